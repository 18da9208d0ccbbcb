/*
 * Lists announcements by title and, when one is tapped, fetches its detail before opening it. The
 * list is one request for ten rows at the inherited counter current and is never paged, so each
 * result replaces the adapter data. A tap shows a loading dialog and asks the presenter for the
 * detail by id. The detail callback closes the dialog and opens either the web view for a jump
 * link or the content page with its attachments and original link.
 */
package cc.alvavia.app.saas.notices.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.mvp.presenter.AdvertingListPresenter;
import cc.alvavia.app.saas.notices.mvp.view.AdvertingListView;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表
 */
public class AdvertingListActivity extends BaseActivity<AdvertingListPresenter> implements AdvertingListView {

    private BaseQuickAdapter<AdvertingInfoEntity, BaseViewHolder> mAdapter;    // 适配器

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_notices_list;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("公告");
        setRefreshEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<AdvertingInfoEntity, BaseViewHolder>(R.layout.item_notices) {
            @Override
            protected void convert(BaseViewHolder helper, AdvertingInfoEntity item) {
                helper.setText(R.id.tvTitle, item.getTitle());
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Uses the row's position in the adapter data to pick the id; the loading dialog stays up
        // until a detail callback hides it.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            showLoadDialog("加载中...");
            mvpPresenter.getAdvertingInfoDetail(mAdapter.getData().get(position).getId());
        });
    }

    @Override
    protected void initData() {
        // Puts the whole screen into the loading state before the list request.
        setLoadingIndicator(0);
        mvpPresenter.getAdvertingInfoList(current, 10);
    }

    @Override
    protected AdvertingListPresenter createPresenter() {
        return new AdvertingListPresenter();
    }

    @Override
    public void getAdvertingInfoListSuccess(List<AdvertingInfoEntity> data) {
        setRefreshing(false);
        // Replaces the list wholesale; null or empty data gives state 2, otherwise state 1.
        mAdapter.setNewData(data);
        setLoadingIndicator(data == null || data.size() == 0 ? 2 : 1);
    }

    @Override
    public void onError(String msg) {
        setRefreshing(false);
        ToastUtils.showShort(msg);
        // Any list failure shows the error state, since there is no earlier page to fall back to.
        setLoadingIndicator(3);
    }

    @Override
    public void getAdvertingInfoDetailSuccess(AdvertingInfoEntity advertingInfoDetail) {
        hideLoadingDialog();
        // 跳转类公告打开链接，其余显示内容、附件和原文链接
        if ("2".equals(advertingInfoDetail.getBusiType())) {
            // Only busiType "2" opens the jump link in the web view, titled with the announcement
            // title; the return keeps the content page from opening as well.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("INTENT_WEB_URL", advertingInfoDetail.getJump_link());
            intent.putExtra("INTENT_WEB_TITLE", advertingInfoDetail.getTitle());
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, WebWithFilesActivity.class);
        String content = advertingInfoDetail.getContent();
        // Null or empty content passes through unchanged; content starting with % is url-decoded
        // so the page receives html, and anything else is passed as is.
        intent.putExtra("INTENT_WEB_CONTENT", StringUtils.isEmpty(content) ? content : content.startsWith("%") ? EncodeUtils.urlDecode(content) : content);
        // Cast so the list goes into the Intent as a Serializable extra, which
        // WebWithFilesActivity reads back under the same key.
        intent.putExtra("INTENT_WEB_FILES", (Serializable) advertingInfoDetail.getFileIds());
        intent.putExtra("INTENT_WEB_ORIGINAL", advertingInfoDetail.getOriginal_link());
        intent.putExtra("INTENT_WEB_TITLE", advertingInfoDetail.getTitle());
        startActivity(intent);
    }

    @Override
    public void getAdvertingInfoDetailError(String msg) {
        // Closes the dialog the tap opened before reporting the failure.
        hideLoadingDialog();
        ToastUtils.showShort(msg);
    }
}
