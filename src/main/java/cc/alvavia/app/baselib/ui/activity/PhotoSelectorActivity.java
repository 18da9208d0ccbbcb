/*
 * Shows a translucent picker that offers the in-app camera, the video recorder or the album, with
 * the choice governed by the start intent's extras, and reports the chosen media back over
 * EventBus. The flow is initViewAndEvent, which reads the flags and may launch capture at once,
 * then onActivityResult, which fills selectPicList and photographImageName, then toNext. Without
 * upload, toNext posts one event and finishes. With upload, the presenter sends the files one at a
 * time: uploadPictureSuccess posts an event per file and chains the next index, and
 * uploadPictureError retries the current file once. Each posted event carries the caller's
 * INTENT_REQUEST_ID, so the listener can match its own request.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.PhotoSelectorPresenter;
import cc.alvavia.app.baselib.mvp.view.PhotoSelectorView;
import cc.alvavia.app.baselib.utils.GlideLoadEngine;
import cc.alvavia.app.baselib.utils.MediaFile;
import cc.alvavia.app.baselib.utils.MyFileUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片选择控制器
 * 针对不同请求的类型，提供图片选择入口
 */
public class PhotoSelectorActivity extends BaseActivity<PhotoSelectorPresenter> implements PhotoSelectorView {
    private CardView cvContent;

    //系统权限
    private final long REQUEST_ID = System.currentTimeMillis();
    /**
     * Request code that EasyPermissions uses to call requestPermissions again once camera and
     * storage are granted.
     */
    private final int PERMISSION_REQ_CAMERA_AND_STORAGE = 1;

    /**
     * Codes that onActivityResult uses to tell the album, system camera, in-app photo and in-app
     * video results apart.
     */
    private final static int REQUESTCODE_OPENALBUM = 0x01;
    private final static int REQUESTCODE_PHOTOGRAPH = 0x02;
    private final static int REQUESTCODE_PHOTOGRAPH_IN_APP = 0x03;
    private final static int REQUESTCODE_TAKE_VIDEO = 0x04;
    private boolean isOnlyTake = false;//是否仅拍摄
    private boolean isNeedUpload = false;//是否需要上传
    private boolean isVideo = false;
    /**
     * prodID, appKey and businessCode are passed unchanged to every uploadPicture call.
     */
    private String prodID = "ent";
    private String appKey = "YOUR_APP_KEY";
    private String businessCode = "";

    /**
     * Paths from the latest result; the upload chain walks it by the index uplpadPicCount, and an
     * album result replaces the whole list.
     */
    List<String> selectPicList = new ArrayList<>();
    /**
     * Index of the next file to upload; it is reset to 0 after the last one succeeds.
     */
    private int uplpadPicCount = 0;
    /**
     * Set on the first failure of the current file and cleared on each success, so every file gets
     * its own single retry.
     */
    private boolean isUploadRetried = false;//当前图片上传失败后已重试
    /**
     * Read from INTENT_MAX_COUNT and handed to Matisse as maxSelectable; capture paths always
     * yield one file.
     */
    private int maxCount = 1;


    @Override
    protected int getContentViewLayoutId() {
        // Hides the navigation bar and clears the status bar colour before the layout id is
        // returned, so the translucent sheet covers the screen.
        BarUtils.setNavBarVisibility(this, false);
        BarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.colorTransparent));
        return R.layout.activity_photo_selector;
    }

    @Override
    protected void initViewAndEvent() {
        // Starts with an empty list in case this instance is reused.
        selectPicList.clear();
        // Each flag defaults to false when the intent has no extras or lacks the key.
        isNeedUpload = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("INTENT_IS_NEED_UPLOAD", false);
        isVideo = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("INTENT_IS_VIDEO", false);
        isOnlyTake = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("INTENT_IS_ONLY_TAKE", false);
        // Falls back to MyFileUtils.getId() when the extras or the key are missing.
        businessCode = getIntent().getExtras() != null ? getIntent().getExtras().getString("INTENT_MBUSINESS_CODE", MyFileUtils.getId()) : MyFileUtils.getId();
        // 1 when the key is missing. The value is only used as the album's selection limit.
        maxCount = getIntent().getExtras() != null ? getIntent().getExtras().getInt("INTENT_MAX_COUNT", 1) : 1;
        // Asks for camera and storage; the buttons below are wired whether or not the grant has
        // arrived.
        requestPermissions();

        findViewById(R.id.btnOpenCamera).setOnClickListener(view -> openCameraInApp());
        findViewById(R.id.btnOpenAlbum).setOnClickListener(view -> openAlbum());
        findViewById(R.id.btnVideo).setOnClickListener(view -> openRecordVideo());
        // Both the cancel button and the backdrop view post a failed event and close.
        findViewById(R.id.btnCancel).setOnClickListener(view -> sendEventCancel());
        findViewById(R.id.vCancel).setOnClickListener(view -> sendEventCancel());
        cvContent = findViewById(R.id.cvContent);

        /**
         * 根据参数，控制选择框内容显示
         */
        if (isOnlyTake) {
            // In only-take mode the album is hidden and capture starts immediately, so the sheet
            // mainly acts as a fallback if the user returns.
            findViewById(R.id.btnOpenAlbum).setVisibility(View.GONE);
            if (isVideo) {
                openRecordVideo();
                findViewById(R.id.btnOpenCamera).setVisibility(View.GONE);
            } else {
                openCameraInApp();
                findViewById(R.id.btnVideo).setVisibility(View.GONE);
            }
        } else {
            // In chooser mode the album stays visible and only the button for the other media kind
            // is hidden.
            if (isVideo) {
                findViewById(R.id.btnOpenCamera).setVisibility(View.GONE);
            } else {
                findViewById(R.id.btnVideo).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected PhotoSelectorPresenter createPresenter() {
        return new PhotoSelectorPresenter();
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    /**
     * 初始化系统权限
     */
    private String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Returns true when both permissions are already held; otherwise it shows the rationale and
     * returns false, and EasyPermissions calls this method again after the grant.
     */
    @AfterPermissionGranted(PERMISSION_REQ_CAMERA_AND_STORAGE)
    private boolean requestPermissions() {
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            return true;
        } else {
            // 没有申请过权限，现在去申请
            /*
             *这里的Rationale是给用户看的，意思就是我们为什么要申请该权限
             */
            EasyPermissions.requestPermissions(this, "图片选择功能需使用文件写入权限和摄像头权限", PERMISSION_REQ_CAMERA_AND_STORAGE, mPermissions);
            return false;
        }
    }

    /**
     * 使用matisse打开系统相册
     */
    public void openAlbum() {
        // The album result arrives under REQUESTCODE_OPENALBUM, and onActivityResult routes on
        // that code. isVideo limits the grid to videos.
        Matisse.from(this)
                .choose(isVideo ? MimeType.ofVideo() : MimeType.ofImage(), false)
                .capture(false)
                .countable(true)
                .maxSelectable(maxCount)
                .captureStrategy(
                        new CaptureStrategy(false, "com.android.blockednumber"))
                .gridExpectedSize(
                        (int) getResources().getDimension(R.dimen.dp_100))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(REQUESTCODE_OPENALBUM);
    }

    /**
     * 打开手机自带相机拍照
     */
    public void openCamera() {
        //调用系统相机
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        File file = getDestinationUri();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    this,
                    AppUtils.getAppPackageName() + ".fileProvider", //与清单文件中authorities的值保持一致
                    file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // The camera result does not carry the path, so it is stored here for the
        // REQUESTCODE_PHOTOGRAPH branch.
        photographImageName = file.getPath();
        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCapture, REQUESTCODE_PHOTOGRAPH);
    }

    /**
     * 打开应用内嵌自定义拍照功能
     */
    public void openCameraInApp() {
        Intent intent = new Intent();
        try {
            // The capture activity is looked up by class name at runtime; if it is not on the
            // classpath, a toast shows the error and nothing starts.
            intent.setClass(this, Class.forName("cc.alvavia.app.saas.main.ui.activity.selfCheck.RecordVideoActivity"));
            // The "photo" value in INTENT_FEATURES distinguishes this launch from openRecordVideo,
            // which starts the same activity without the extra.
            intent.putExtra("INTENT_FEATURES", "photo");
            startActivityForResult(intent, REQUESTCODE_PHOTOGRAPH_IN_APP);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort("打开拍照功能异常：:" + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * 打开应用内嵌自定义录像功能
     */
    public void openRecordVideo() {
        Intent intent = new Intent();
        try {
            intent.setClass(this, Class.forName("cc.alvavia.app.saas.main.ui.activity.selfCheck.RecordVideoActivity"));
            // Video results come back under REQUESTCODE_TAKE_VIDEO and are read from the "path"
            // extra.
            startActivityForResult(intent, REQUESTCODE_TAKE_VIDEO);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort("打开录像功能异常：:" + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    private File getDestinationUri() {
        // The current millisecond time makes each name unique, giving names such as
        // fr_crop_<millis>.jpg in the app's own Downloads folder.
        String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    @Override
    protected boolean isWindowIsTranslucent() {
        return true;
    }

    /**
     * Path of the latest result, which sendEvent puts into each event; during a multi-file upload
     * it moves to the file currently being sent.
     */
    private String photographImageName = "";//文件路径。如果只能选择一个图片，则用只变量。


    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any source posts a failed event and closes the picker.
        if (resultCode != RESULT_OK) {
            sendEvent(null, true);
            return;
        }
        // 相册选择结果
        if (requestCode == REQUESTCODE_OPENALBUM) {
            selectPicList.clear();
            // The first album path becomes photographImageName, and the whole returned list
            // replaces selectPicList.
            photographImageName = Matisse.obtainPathResult(data).get(0);
            selectPicList = Matisse.obtainPathResult(data);
            toNext();
        } else if (requestCode == REQUESTCODE_PHOTOGRAPH) {
            // 系统相机拍照结果
            selectPicList.clear();
            // The system camera has written to the file chosen in openCamera, so that stored path
            // is the result.
            selectPicList.add(photographImageName);
            toNext();
        } else if (requestCode == REQUESTCODE_PHOTOGRAPH_IN_APP) {
            selectPicList.clear();
            // The in-app capture activity returns its file in the "path" extra.
            photographImageName = data.getStringExtra("path");
            selectPicList.add(photographImageName);
            toNext();
        } else if (requestCode == REQUESTCODE_TAKE_VIDEO) {
            selectPicList.clear();
            photographImageName = data.getStringExtra("path");
            selectPicList.add(photographImageName);
            toNext();
        } else {
            sendEvent(null, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPhotoBack(BaseEvent<PhotoSelectEdInfo> baseEvent) {
        // Only events that are marked successful and whose id equals this instance's REQUEST_ID
        // are handled, where REQUEST_ID is the construction time in milliseconds.
        if (baseEvent.getRequestId() == REQUEST_ID && baseEvent.isSuccess()) {
            String filePath = baseEvent.getObj().getPath();
            if (isNeedUpload) {
                // Hides the chooser card while the loading dialog covers the upload.
                cvContent.setVisibility(View.GONE);
                showLoadDialog("上传中,请稍候...");
                mvpPresenter.uploadPicture(filePath, prodID, appKey, businessCode);
            } else {
                sendEvent(null, true);
            }
        }
    }

    private void toNext() {
        if (isNeedUpload) {
            cvContent.setVisibility(View.GONE);
            showLoadDialog("上传中，请稍后..");
            // Only index 0 is sent here; uploadPictureSuccess chains the rest, with uplpadPicCount
            // still at 0.
            mvpPresenter.uploadPicture(selectPicList.get(0), prodID, appKey, businessCode);
        } else {
            sendEvent(null, true);
        }
    }

    @Override
    public void uploadPictureSuccess(FileUploadResponseEntity.MessageBean messageBean) {
        // For example, with three files the first success sets the count to 1, which is below 3,
        // so index 1 is sent; after the third success the count is 3 and the activity finishes.
        uplpadPicCount++;
        isUploadRetried = false;
        // Posts one event per uploaded file without finishing, so the listener receives every
        // file.
        sendEvent(messageBean, false);
        if (uplpadPicCount < selectPicList.size()) {
            Log.e("zzz", selectPicList.get(uplpadPicCount) + "内-->" + uplpadPicCount);
            photographImageName = selectPicList.get(uplpadPicCount);
            mvpPresenter.uploadPicture(selectPicList.get(uplpadPicCount), prodID, appKey, businessCode);
        } else {
            hideLoadingDialog();
            // Resets the counter before finishing.
            uplpadPicCount = 0;
            hideLoadingDialog();
            finish();
        }
    }

    @Override
    public void uploadPictureError(String error) {
        // The dialog is hidden even when a retry follows, so the retry runs without a loading
        // indicator.
        hideLoadingDialog();
        // A failed upload is retried once; a second failure shows the error and finishes.
        if (!isUploadRetried && uplpadPicCount < selectPicList.size()) {
            isUploadRetried = true;
            // Resends the same index, because the counter only advances on success.
            mvpPresenter.uploadPicture(selectPicList.get(uplpadPicCount), prodID, appKey, businessCode);
        } else {
            hideLoadingDialog();
            ToastUtils.showShort(error);
            finish();
        }


    }

    /**
     * Builds the event from photographImageName. It starts as successful, and a null upload result
     * flips it to unsuccessful, including the no-upload path from toNext.
     */
    private void sendEvent(FileUploadResponseEntity.MessageBean messageBean, boolean needFinish) {
        BaseEvent<PhotoSelectEdInfo> baseEvent = new BaseEvent<>();
        baseEvent.setSuccess(true);
        PhotoSelectEdInfo photoSelectEdInfo = new PhotoSelectEdInfo();
        photoSelectEdInfo.setPath(photographImageName);
        // Tags the item as "video" when the MIME type guessed from the path's extension maps to a
        // video file type; an empty path skips the check.
        if (!StringUtils.isEmpty(photographImageName) && MediaFile.isVideoFileType(MediaFile.getFileTypeForMimeType(MediaFile.getMimeTypeForFile(photographImageName)))) {
            photoSelectEdInfo.setType("video");
        }
        if (messageBean != null) {
            // The viewing URL joins the server's relative path with the file id as a fileId query
            // parameter.
            photoSelectEdInfo.setUrl("https://files.example/saas/files/" + messageBean.getRelativePath() + "?fileId=" + messageBean.getId());
            photoSelectEdInfo.setId(messageBean.getId());
            photoSelectEdInfo.setFileName(messageBean.getFileName());
            photoSelectEdInfo.setFileBean(messageBean);
        } else {
            baseEvent.setSuccess(false);
        }
        baseEvent.setObj(photoSelectEdInfo);
        // Uses the caller's INTENT_REQUEST_ID, or -1 when it is absent, so subscribers can ignore
        // events meant for other requests.
        baseEvent.setRequestId(getIntent().getLongExtra("INTENT_REQUEST_ID", -1));
        EventBus.getDefault().post(baseEvent);

        // Finishes only when asked, so chained uploads can post events without closing the picker.
        if (needFinish)
            finish();
    }

    /**
     * Posts an unsuccessful event with no payload and closes, which lets the caller tell a cancel
     * apart from a result.
     */
    private void sendEventCancel() {
        BaseEvent<PhotoSelectEdInfo> baseEvent = new BaseEvent<>();
        baseEvent.setSuccess(false);
        baseEvent.setRequestId(getIntent().getLongExtra("INTENT_REQUEST_ID", -1));
        EventBus.getDefault().post(baseEvent);
        finish();
    }
}
