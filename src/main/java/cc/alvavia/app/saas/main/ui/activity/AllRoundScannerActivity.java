/*
 * Reads a QR code or barcode: the system camera writes a photo to an app-private file, ZXing
 * decodes that file, and the text is posted back over EventBus. Control runs from initViewAndEvent
 * to openCamera once camera permission is held, either directly or through the presenter and the
 * explain dialog. It then goes on to onActivityResult, decode and sendResult. picturePath is the
 * one piece of shared state. openCamera sets it, onSaveInstanceState and onCreate carry it across
 * recreation, and its presence stops a recreated screen from starting the camera again. Each
 * handled outcome, whether denied, cancelled, failed or decoded, ends in sendResult, which posts
 * and finishes.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.mvp.presenter.AllRoundScannerPresenter;
import cc.alvavia.app.saas.main.mvp.view.AllRoundScannerView;

import com.blankj.utilcode.util.AppUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：用系统相机拍下二维码 / 条码，识别后以 ScannerResultEvent 返回给发起页面（INTENT_REQUEST_ID）
 */
public class AllRoundScannerActivity extends BaseActivity<AllRoundScannerPresenter> implements AllRoundScannerView {

    private static final int REQUEST_CAMERA_PERMISSION = 1;//与 AllRoundScannerPresenter 申请权限的请求码一致
    /**
     * onActivityResult matches this code and ignores results for any other.
     */
    private static final int REQUEST_TAKE_PICTURE = 2;
    /**
     * The longest side in pixels allowed before decoding; larger photos are downsampled by powers
     * of two.
     */
    private static final int MAX_DECODE_SIZE = 1600;
    /**
     * Bundle key under which picturePath survives recreation.
     */
    private static final String STATE_PICTURE_PATH = "STATE_PICTURE_PATH";

    /**
     * The file the camera writes to, null until openCamera runs. A non-null value after recreation
     * means the camera was already started for this screen.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 相机返回前本页面被回收重建时，沿用已交给相机的文件
        if (savedInstanceState != null) {
            // Restored ahead of super.onCreate, so the path is in place for whatever setup that
            // call performs.
            picturePath = savedInstanceState.getString(STATE_PICTURE_PATH);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path, so a recreated screen can still find the photo the camera is writing.
        outState.putString(STATE_PICTURE_PATH, picturePath);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_all_round_scanner;
    }

    @Override
    protected void initViewAndEvent() {
        // A saved path means the camera is already open. Calling openCamera again would replace
        // the path, and the pending result would then read a new, empty file.
        if (picturePath != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The presenter handles the request; the grant or refusal comes back through
            // onRequestPermissionsResult.
            mvpPresenter.requestCameraPermission(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected AllRoundScannerPresenter createPresenter() {
        return new AllRoundScannerPresenter();
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    public void showPermissionExplainDialog() {
        new DefaultDialogBuilder(this)
                .setDialogType("TITLE_AND_MESSAGE")
                .setTitle("需要相机权限")
                .setMessage("扫一扫需要使用相机拍摄二维码，请允许使用相机")
                .setCustomizedNegativeButton(R.string.btn_text_cancel, (view, dialog) -> {
                    // The dialog cannot be cancelled, so one of its two buttons must be pressed;
                    // cancel ends the scan with a null result.
                    dialog.dismiss();
                    sendResult(null);
                })
                .setCustomizedPositiveButton(R.string.btn_text_confirm, (view, dialog) -> {
                    dialog.dismiss();
                    // Asks again with the same request code, so the answer is handled by
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other requests are left to the super call above.
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults array, which Android gives when the request is interrupted, counts
        // as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            sendResult(null);
        }
    }

    /**
     * 调用系统相机拍照，照片写入 picturePath
     */
    private void openCamera() {
        // Each photo gets a fresh name, scan_ followed by the current milliseconds and .jpg, in
        // the app's own pictures folder.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.format("scan_%s.jpg", System.currentTimeMillis()));
        // Creates the folder before the camera app tries to write into it.
        file.getParentFile().mkdirs();
        picturePath = file.getPath();
        Uri uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to that one URI so it can store the photo.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // With no camera app, the launch throws, and the scan ends with a null result instead
            // of a crash.
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        // Only RESULT_OK decodes; a cancelled capture gives null without reading the file.
        String code = resultCode == RESULT_OK ? decode(picturePath) : null;
        // The photo is deleted whether or not decoding ran.
        new File(picturePath).delete();
        sendResult(code);
    }

    /**
     * 识别图片中的二维码 / 条码，无法识别时返回 null
     */
    private static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For a 4000x3000 photo: 4000/1 and
        // 4000/2 are above 1600, and 4000/4 = 1000 is not. So sampleSize is 4 and the bitmap is
        // about 1000x750. If the first pass failed, the sizes are not positive and the loop is
        // skipped.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeFile(path, options);
        // A missing, unreadable or non-image file ends here with null.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the pixels out as ARGB ints, the form RGBLuminanceSource takes. The bitmap is
        // recycled at once because only the array is used after this.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time on the single photo for a better chance of a read; the
        // character set applies where a code does not declare its own.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // MultiFormatReader tries each supported format. Not found, checksum and format errors
            // all fall to the catch and give null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // Try-with-resources closes the stream on success and on failure alike.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private void sendResult(String code) {
        // The request id from the starting intent travels with the result, or -1 if it is absent.
        // The third argument is true only when a code was read.
        EventBus.getDefault().post(new ScannerResultEvent(getIntent().getLongExtra("INTENT_REQUEST_ID", -1), code, code != null));
        finish();
    }
}
