/*
 * Reserves a file in the app's external pictures or movies folder, gives the camera app a
 * FileProvider uri to write into, and returns the file path through setResult. The path must
 * survive recreation, so it is saved in onSaveInstanceState and restored in onCreate, and the
 * restored case does not launch the camera again. onActivityResult accepts a capture only when the
 * file ends up non-empty, first copying from a returned uri if needed.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 录像页面：调用系统相机，INTENT_FEATURES 为 "photo" 时拍照，否则录像。
 * 成功时返回 RESULT_OK 与保存的文件路径 path，取消时返回 RESULT_CANCELED。
 */
public class RecordVideoActivity extends AppCompatActivity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PATH = "STATE_PATH";

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 相机返回前本页面被回收重建，沿用原文件
            path = savedInstanceState.getString(STATE_PATH);
            return;
        }
        boolean isPhoto = "photo".equals(getIntent().getStringExtra("INTENT_FEATURES"));
        // The name is IMG_ or VID_ followed by the millisecond clock, so captures made in
        // different milliseconds get different files.
        File file = new File(getExternalFilesDir(isPhoto ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES),
                String.format(isPhoto ? "IMG_%s.jpg" : "VID_%s.mp4", System.currentTimeMillis()));
        // Makes sure the folder returned by getExternalFilesDir exists before the camera writes
        // into it.
        file.getParentFile().mkdirs();
        path = file.getPath();
        // FileProvider throws if no provider declared with this authority covers the folder.
        Uri uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", file);
        Intent intent = new Intent(isPhoto ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app read and write access to the uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            ToastUtils.showShort("未找到相机应用");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(path);
        // 部分相机不写 EXTRA_OUTPUT，而是返回自己保存的文件地址
        if (resultCode == RESULT_OK && file.length() == 0 && data != null && data.getData() != null) {
            copy(data.getData(), file);
        }
        // Only a non-empty file counts as success; otherwise the reserved file is deleted, so a
        // cancelled capture leaves nothing behind.
        if (resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        } else {
            file.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Copies in 8192-byte chunks. A failure is printed and swallowed, and the length check in the
     * caller then decides the result.
     */
    private void copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
