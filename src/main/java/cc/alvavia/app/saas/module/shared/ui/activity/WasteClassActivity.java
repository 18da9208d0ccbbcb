/*
 * Shows a searchable, paged list of waste classes with code and name. The inherited page counter
 * current drives it: initData, also run by the search action, resets it to 1, the load-more
 * listener increments it, and getData asks the presenter for ten rows of that page filtered by the
 * search text. getWasteClassListSuccess replaces the list for page 1 and appends for later pages.
 * onError rolls the counter back, so a failed page is asked for again. The full-screen states view
 * changes only for the first page.
 */
package cc.alvavia.app.saas.module.shared.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.model.entity.WasteClassEntity;
import cc.alvavia.app.saas.module.shared.mvp.presenter.WasteClassPresenter;
import cc.alvavia.app.saas.module.shared.mvp.view.WasteClassView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 废物类别：可搜索、分页加载
 */
public class WasteClassActivity extends BaseActivity<WasteClassPresenter> implements WasteClassView {

    // -----------------------------------view-----------------------------------
    RecyclerView recyclerView;   // 列表
    StatesView swRc;   // 状态布局
    EditText etSearch;    // 搜索名称
    // -------------------------------variable---------------------------------------
    private WasteClassAdapter mAdapter;    // 适配器

    /**
     * Forwards the code straight to the states view; callers pass 0 for loading and 3 for error, 2
     * for an empty first page and 1 for a filled one.
     */
    @Override
    public void setLoadingIndicator(int sc_state) {
        swRc.setState(sc_state);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_waste_class;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("废物类别");
        setRefreshEnabled(true);
        // Views are found here rather than through a binding, so these fields are null until this
        // method has run.
        recyclerView = findViewById(R.id.recyclerView);
        swRc = findViewById(R.id.swRc);
        etSearch = findViewById(R.id.etSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WasteClassAdapter(R.layout.item_waste_class);
        recyclerView.setAdapter(mAdapter);
        // Inflated without a parent; the adapter shows it whenever its data list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.default_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvMsg)).setText("暂无废物类别");
        mAdapter.setEmptyView(emptyView);
        mAdapter.setEnableLoadMore(true);
        // Advances to the next page before fetching; onError undoes the increment if that page
        // fails.
        mAdapter.setOnLoadMoreListener(() -> {
            current++;
            getData();
        }, recyclerView);
        // Only the search action reloads from page 1 with the current text, but every action
        // returns true, so all of them are consumed.
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                initData();
                KeyboardUtils.hideSoftInput(WasteClassActivity.this);   // 隐藏键盘
            }
            return true;
        });
    }

    private void getData() {
        // Only the first page switches the whole screen to loading; later pages use the adapter's
        // load-more footer.
        if (current == 1) {
            setLoadingIndicator(0);   // 加载中
        }
        // Page size 10 must match the check in getWasteClassListSuccess that ends paging on a
        // short page.
        mvpPresenter.getWasteClassList(current, 10, etSearch.getText().toString());
    }

    @Override
    protected void initData() {
        // Resetting to page 1 makes the next result replace the list instead of appending to it.
        current = 1;
        getData();
    }

    @Override
    protected WasteClassPresenter createPresenter() {
        return new WasteClassPresenter();
    }

    /**
     * 废物类别列表{@link WasteClassPresenter#getWasteClassList(int, int, String)}
     */
    @Override
    public void getWasteClassListSuccess(List<WasteClassEntity> data) {
        // Stops both the pull-to-refresh spinner and the load-more footer before the data is
        // applied.
        setRefreshing(false);
        mAdapter.loadMoreComplete();
        // Page 1 replaces the data and picks the empty or filled state; a later page is added in
        // place to the adapter's own list, and a null later page adds nothing.
        if (current == 1) {
            mAdapter.setNewData(data);
            setLoadingIndicator(data == null || data.size() == 0 ? 2 : 1);
        } else if (data != null) {
            mAdapter.getData().addAll(data);
        }
        // 不足一页时没有更多
        if (data != null && data.size() < 10) {
            // A page of 7 rows switches the footer to no-more; a full page of 10 leaves load-more
            // on, and a null page leaves it unchanged.
            mAdapter.loadMoreEnd();
        }
        // Needed because addAll on getData() changes the list without telling the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        setRefreshing(false);
        ToastUtils.showShort(msg);
        // A first-page failure shows the error state; a later-page failure steps current back, so
        // the next load-more asks for the same page again.
        if (current == 1) {
            setLoadingIndicator(3);   // 出错
        } else {
            current--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * 废物类别条目
     */
    static class WasteClassAdapter extends BaseQuickAdapter<WasteClassEntity, BaseViewHolder> {

        WasteClassAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, WasteClassEntity item) {
            // Binds the code and name of one entry into its item_waste_class row.
            helper.setText(R.id.tvCode, item.getCode());
            helper.setText(R.id.tvName, item.getName());
        }
    }
}
