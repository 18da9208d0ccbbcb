/*
 * Shows one exception record, loaded by the id from the intent, and lets a pending record get
 * pictures and a handling text. initData asks the presenter for the record. onLoadSuccess fills
 * the labels, adds the existing pictures and, unless busiStatus is "0", locks the form. A picked
 * picture comes back from PhotoSelectorActivity as an EventBus event, which starts an upload.
 * Upload and delete results are posted to the UI thread with runOnUiThread.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.mvp.presenter.ExceptionDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.ExceptionDetailView;
import cc.alvavia.app.saas.utils.PhotoItemUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One exception record ("id" extra): the answer that opened it, its pictures (add, delete) and
 * its handling. A handled record is read-only.
 */
public class ExceptionDetailActivity extends BaseActivity<ExceptionDetailPresenter> implements ExceptionDetailView {
    /**
     * Prefix that a file's relativePath is appended to for display; package-private so
     * ExceptionRejectActivity builds the same picture addresses.
     */
    static final String FILE_URL = "https://files.example/saas/files/";
    /**
     * Taken once per instance and sent with each picture request; onPhotoSelected drops events
     * that carry a different id.
     */
    private final long requestId = System.nanoTime();
    private String id;
    private LinearLayout photoLyt;
    private EditText handleEt;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_exception_detail;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("异常详情");
        // Read once here and used by initData, the upload and the handle call; with no extra it
        // stays null and is passed on as it is.
        id = getIntent().getStringExtra("id");
        photoLyt = findViewById(R.id.photoLyt);
        handleEt = findViewById(R.id.handleEt);
        findViewById(R.id.addPhotoTv).setOnClickListener(v -> {
            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("INTENT_REQUEST_ID", requestId);
            intent.putExtra("INTENT_MAX_COUNT", 1);
            startActivity(intent);
        });
        findViewById(R.id.handleBtn).setOnClickListener(v -> {
            showLoadDialog("提交中...");
            // The trimmed text is sent even when it is empty; handleExceptionStatus hides the
            // dialog shown above.
            mvpPresenter.handleException(handleEt.getText().toString().trim(), id);
        });
    }

    @Override
    protected void initData() {
        setLoadingIndicator(0);
        mvpPresenter.queryExceptionDetailInfo(id);
    }

    @Override
    protected ExceptionDetailPresenter createPresenter() {
        return new ExceptionDetailPresenter();
    }

    @Override
    public void onLoadSuccess(ExceptionDetailResponse data) {
        setLoadingIndicator(1);
        // Only busiStatus "0" counts as pending; "1" is shown as handled, and any other value,
        // null included, gets the rejected label. Example: "2" makes pending false, so pictures
        // get no delete area and the form is locked.
        boolean pending = "0".equals(data.getBusiStatus());
        ((TextView) findViewById(R.id.siteNameTv)).setText(data.getSiteName());
        ((TextView) findViewById(R.id.contentTv)).setText("检查项：" + data.getContent());
        ((TextView) findViewById(R.id.valueTv)).setText("异常情况：" + data.getStepSetValue());
        ((TextView) findViewById(R.id.remarkTv)).setText("备注：" + (TextUtils.isEmpty(data.getStepSetRemark()) ? "无" : data.getStepSetRemark()));
        ((TextView) findViewById(R.id.statusTv)).setText(pending ? "待处理" : "1".equals(data.getBusiStatus()) ? "已处理" : "已驳回");
        ((TextView) findViewById(R.id.timeTv)).setText(data.getCreateTime());
        // Each existing file becomes a picture item whose delete area shows only while the record
        // is pending.
        if (data.getFileList() != null)
            for (FileUploadResponse.ObjBean file : data.getFileList())
                addPhoto(file).findViewById(R.id.delLyt).setVisibility(pending ? View.VISIBLE : View.GONE);
        // A record that is not pending shows its saved handling method in a disabled field and
        // hides the add and submit controls.
        if (!pending) {
            handleEt.setText(data.getHandleMethod());
            handleEt.setEnabled(false);
            findViewById(R.id.addPhotoTv).setVisibility(View.GONE);
            findViewById(R.id.handleBtn).setVisibility(View.GONE);
        }
    }

    /**
     * Serves both loaded and newly uploaded files: the address is FILE_URL plus the relative path,
     * and a delete click calls delImg with the file id and false. delImgStatus later looks the
     * item up by that same id as its tag.
     */
    private View addPhoto(FileUploadResponse.ObjBean file) {
        return PhotoItemUtils.add(photoLyt, FILE_URL + file.getRelativePath(), file.getId(), v -> mvpPresenter.delImg(file.getId(), false));
    }

    @Override
    public void onLoadFail() {
        setLoadingIndicator(3);
        ToastUtils.showShort("加载失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelected(BaseEvent<PhotoSelectEdInfo> event) {
        if (event.getRequestId() != requestId || event.getObj() == null || TextUtils.isEmpty(event.getObj().getPath()))
            return;
        showLoadDialog("上传中...");
        mvpPresenter.uploadImg(event.getObj().getPath(), id);
    }

    @Override
    public void uploadFail() {
        runOnUiThread(() -> {
            hideLoadingDialog();
            ToastUtils.showShort("上传失败");
        });
    }

    @Override
    public void uploadSuccess(FileUploadResponse response) {
        runOnUiThread(() -> {
            hideLoadingDialog();
            // The picture is added only when the response, its success flag and its file object
            // are all present; anything else is reported as a failed upload.
            if (response != null && response.isSuccess() && response.getObj() != null)
                addPhoto(response.getObj());
            else
                ToastUtils.showShort("上传失败");
        });
    }

    @Override
    public void delImgStatus(int status, String fileId, boolean isAll) {
        runOnUiThread(() -> {
            // Status 1 means deleted, so the view tagged with fileId is removed; isAll is not
            // read.
            if (status == 1)
                photoLyt.removeView(photoLyt.findViewWithTag(fileId));
            else
                ToastUtils.showShort("删除失败");
        });
    }

    @Override
    public void handleExceptionStatus(int status) {
        hideLoadingDialog();
        // On success the screen closes; on failure it stays open and keeps the entered text.
        if (status == 1) {
            ToastUtils.showShort("处理成功");
            finish();
        } else {
            ToastUtils.showShort("处理失败");
        }
    }
}
