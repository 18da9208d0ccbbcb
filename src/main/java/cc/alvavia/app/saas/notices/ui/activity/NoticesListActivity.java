/*
 * Shows notices ten at a time and opens a tapped notice in the content page while marking it read.
 * initData resets the inherited counter current to 1, the load-more listener increments it, and
 * getData requests that page. getNoticesListSuccess replaces the list for page 1 and appends for
 * later pages. onError steps the counter back after a failed later page, so the same page is asked
 * for again.
 */
package cc.alvavia.app.saas.notices.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.mvp.presenter.NoticesListPresenter;
import cc.alvavia.app.saas.notices.mvp.view.NoticesListView;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表
 */
public class NoticesListActivity extends BaseActivity<NoticesListPresenter> implements NoticesListView {

    private BaseQuickAdapter<NoticesInfoEntity, BaseViewHolder> mAdapter;    // 适配器

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_notices_list;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("通知");
        setRefreshEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<NoticesInfoEntity, BaseViewHolder>(R.layout.item_notices) {
            @Override
            protected void convert(BaseViewHolder helper, NoticesInfoEntity item) {
                helper.setText(R.id.tvTitle, item.getTitle());
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        // Advances the page before fetching; a failed fetch reverts it in onError.
        mAdapter.setOnLoadMoreListener(() -> {
            current++;
            getData();
        }, recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens straight from the list row with no detail request, using the content already
            // loaded with the list.
            NoticesInfoEntity item = mAdapter.getData().get(position);
            Intent intent = new Intent(this, WebWithFilesActivity.class);
            String content = item.getContent();
            // Null or empty content passes through; content starting with % is url-decoded, and
            // other content is passed unchanged.
            intent.putExtra("INTENT_WEB_CONTENT", StringUtils.isEmpty(content) ? content : content.startsWith("%") ? EncodeUtils.urlDecode(content) : content);
            intent.putExtra("INTENT_WEB_TITLE", item.getTitle());
            intent.putExtra("INTENT_WEB_FILES", (Serializable) item.getFileIds());
            startActivity(intent);
            // 打开即标记为已读
            mvpPresenter.noticeReadMarkUpdate(item.getId());
        });
    }

    @Override
    protected void initData() {
        current = 1;
        getData();
    }

    private void getData() {
        // Only page 1 shows the full-screen loading state; later pages use the load-more footer.
        if (current == 1) {
            setLoadingIndicator(0);
        }
        // Page size 10 must match the short-page check in getNoticesListSuccess.
        mvpPresenter.getNoticesList(current, 10);
    }

    @Override
    protected NoticesListPresenter createPresenter() {
        return new NoticesListPresenter();
    }

    @Override
    public void getNoticesListSuccess(List<NoticesInfoEntity> data) {
        setRefreshing(false);
        mAdapter.loadMoreComplete();
        // Page 1 replaces the data and picks state 2 when empty and 1 otherwise; later pages
        // append to the adapter's list.
        if (current == 1) {
            mAdapter.setNewData(data);
            setLoadingIndicator(data == null || data.size() == 0 ? 2 : 1);
        } else if (data != null) {
            mAdapter.getData().addAll(data);
        }
        // 不足一页时没有更多
        if (data != null && data.size() < 10) {
            // A page of fewer than 10 rows, say 4, ends load-more; a full page of 10 keeps it on.
            mAdapter.loadMoreEnd();
        }
        // Refreshes after addAll, which changes the adapter's list without notifying it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        setRefreshing(false);
        ToastUtils.showShort(msg);
        // A first-page failure shows the error state; later failures roll current back and let the
        // footer offer a retry.
        if (current == 1) {
            setLoadingIndicator(3);
        } else {
            current--;
            mAdapter.loadMoreFail();
        }
    }
}
