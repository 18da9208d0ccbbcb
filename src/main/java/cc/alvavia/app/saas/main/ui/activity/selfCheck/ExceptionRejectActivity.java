/*
 * Lists the user's rejected exception records and lets one of them be handled again.
 * queryExceptionRejectInfo fills the adapter. Tapping a row stores it in selected, clears the
 * pictures and the text, and shows the handling panel. Picked pictures come back as EventBus
 * events and are uploaded against the selected record. A delete keeps its file id in deletingId
 * until delImgStatus answers. A successful handle hides the panel, clears the selection and
 * reloads the list.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.mvp.presenter.ExceptionRejectPresenter;
import cc.alvavia.app.saas.main.mvp.view.ExceptionRejectView;
import cc.alvavia.app.saas.main.ui.adapter.task.ExceptionAdapter;
import cc.alvavia.app.saas.utils.PhotoItemUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's rejected exception records; a tapped one is handled again with a text and optional
 * pictures.
 */
public class ExceptionRejectActivity extends BaseActivity<ExceptionRejectPresenter> implements ExceptionRejectView {
    /**
     * Matches picker events to this screen; onPhotoSelected ignores any other id.
     */
    private final long requestId = System.nanoTime();
    private ExceptionAdapter adapter;
    /**
     * The row being handled: null until a row is tapped and again after a successful handle, and
     * while it is null onPhotoSelected ignores picks.
     */
    private ExceptionListResponse selected;
    /**
     * Needed because delImgStatus reports only a status; it holds one id at a time.
     */
    private String deletingId;
    private LinearLayout photoLyt;
    private EditText handleEt;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_exception_reject;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("驳回待处理");
        photoLyt = findViewById(R.id.photoLyt);
        handleEt = findViewById(R.id.handleEt);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Picking another row clears the pictures shown for the previous one from the panel; no
        // delete request is sent for them.
        adapter = new ExceptionAdapter(bean -> {
            selected = bean;
            photoLyt.removeAllViews();
            handleEt.setText("");
            ((TextView) findViewById(R.id.selectedTv)).setText("重新处理：" + bean.getSiteName() + " " + bean.getContent());
            findViewById(R.id.handleLyt).setVisibility(View.VISIBLE);
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.addPhotoTv).setOnClickListener(v -> {
            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("INTENT_REQUEST_ID", requestId);
            intent.putExtra("INTENT_MAX_COUNT", 1);
            startActivity(intent);
        });
        findViewById(R.id.handleBtn).setOnClickListener(v -> {
            String text = handleEt.getText().toString().trim();
            // An empty handling text is refused here, before any request is made.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入处理方式");
                return;
            }
            showLoadDialog("提交中...");
            // The presenter sends its first argument as handleMethod and its second as id.
            mvpPresenter.handleException(text, selected.getId());
        });
    }

    @Override
    protected void initData() {
        setLoadingIndicator(0);
        mvpPresenter.queryExceptionRejectInfo();
    }

    @Override
    protected ExceptionRejectPresenter createPresenter() {
        return new ExceptionRejectPresenter();
    }

    @Override
    public void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> response) {
        // The list is replaced, not appended to. getBeans returns the adapter's own list, so
        // notifyDataSetChanged must follow the clear and the refill.
        adapter.getBeans().clear();
        if (response.getData() != null)
            adapter.getBeans().addAll(response.getData());
        adapter.notifyDataSetChanged();
        // Indicator 2 is used for an empty list and 1 otherwise, together with the empty text
        // view.
        setLoadingIndicator(adapter.getBeans().isEmpty() ? 2 : 1);
        findViewById(R.id.emptyTv).setVisibility(adapter.getBeans().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        setLoadingIndicator(3);
        ToastUtils.showShort(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelected(BaseEvent<PhotoSelectEdInfo> event) {
        // Besides the request id and path checks, a pick is ignored when no row is selected, since
        // the upload needs that record's id.
        if (event.getRequestId() != requestId || selected == null || event.getObj() == null || TextUtils.isEmpty(event.getObj().getPath()))
            return;
        showLoadDialog("上传中...");
        mvpPresenter.uploadImg(event.getObj().getPath(), selected.getId());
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
            // A null response, a false success flag or a missing file object all count as a
            // failure.
            if (response == null || !response.isSuccess() || response.getObj() == null) {
                ToastUtils.showShort("上传失败");
                return;
            }
            String fileId = response.getObj().getId();
            // The delete click captures this item's fileId and stores it in deletingId just before
            // the request.
            PhotoItemUtils.add(photoLyt, ExceptionDetailActivity.FILE_URL + response.getObj().getRelativePath(), fileId, v -> {
                deletingId = fileId;
                mvpPresenter.delImg(fileId);
            });
        });
    }

    @Override
    public void delImgStatus(int status) {
        runOnUiThread(() -> {
            // Status 1 removes the view tagged with the remembered deletingId.
            if (status == 1)
                photoLyt.removeView(photoLyt.findViewWithTag(deletingId));
            else
                ToastUtils.showShort("删除失败");
        });
    }

    @Override
    public void handleExceptionStatus(int status) {
        hideLoadingDialog();
        if (status == 1) {
            ToastUtils.showShort("处理成功");
            findViewById(R.id.handleLyt).setVisibility(View.GONE);
            selected = null;
            // Reloads the list through the presenter, with the indicator reset to 0.
            initData();
        } else {
            ToastUtils.showShort("处理失败");
        }
    }
}
