/*
 * Shows a searchable, paged list of laws and regulations and opens an entry's attached file as a
 * PDF. A page counter, current, ties the flow together: initData and the search key reset it to 1,
 * load-more increments it, and getData asks LawsPresenter for that page with a fixed size of 10
 * and the search box text. Results come back through getLawsListSuccess, which replaces or appends
 * rows and drives the StatesView, while onError rolls the counter back. Tapping a row either warns
 * that no file is available or launches the viewer with a download URL.
 */
package cc.alvavia.app.saas.module.shared.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PDFAndPicViewActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.mvp.presenter.LawsPresenter;
import cc.alvavia.app.saas.module.shared.mvp.view.LawsView;
import cc.alvavia.app.saas.module.shared.ui.adapter.LawsAdapter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class LawsActivity extends BaseActivity<LawsPresenter> implements LawsView {

    // -----------------------------------view-----------------------------------
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;   // 列表
    @BindView(R.id.swRc)
    StatesView swRc;   // 状态布局
    @BindView(R.id.etSearch)
    EditText etSearch;    // 搜索名称
    // -------------------------------variable---------------------------------------
    private LawsAdapter mAdapter;    // 适配器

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
        setTitleText(getTitle().toString());
        setRefreshEnabled(true);
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LawsAdapter(R.layout.item_laws);
        recyclerView.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.default_empty, null);
        TextView tvMsg = emptyView.findViewById(R.id.tvMsg);
        tvMsg.setText("暂无法规");
        mAdapter.setEmptyView(emptyView);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
            // The counter is incremented before getData reads it, so the first load-more requests
            // page 2.
            current++;
            getData();
        }, recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LawsEntity item = mAdapter.getData().get(position);
            // Only the first attachment is used; a null or empty attachMain list leaves fileId
            // null, which leads to the dialog.
            String fileId = null;
            if (item.getAttachMain() != null && item.getAttachMain().size() > 0) {
                fileId = item.getAttachMain().get(0).getFileId();
            }
            // 没有附件时提示文件尚未收录
            if (StringUtils.isEmpty(fileId)) {
                new DefaultDialogBuilder(this)
                        .setDialogType("TITLE_ONLY")
                        .setTitle("该法律法规文件尚未收录")
                        .setCustomizedPositiveButton(R.string.btn_text_confirm,
                                ((dialogView, dialog) -> dialog.dismiss()))
                        .create()
                .show();
                return;
            }
            // The link combines the file id, the current session token from BaseApp, mobileFlag=1
            // and an extension forced to ".pdf". For example, fileId "a1" gives
            // download?fileId=a1&ticketId=<token>&mobileFlag=1&ext=.pdf.
            String url = String.format("%supload/systemFile/download?fileId=%s&ticketId=%s&mobileFlag=1&ext=.%s",
                    "https://api.example/saas/", fileId, BaseApp.getInstance().getToken(), "pdf");
            Intent intent = new Intent(LawsActivity.this, PDFAndPicViewActivity.class);
            intent.putExtra("pdfUrl", url);
            startActivity(intent);
        });
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only the search action reloads; initData resets to page 1 so the new filter replaces
            // the list instead of appending to it.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                initData();
                KeyboardUtils.hideSoftInput(LawsActivity.this);   // 隐藏键盘
            }
            // Returning true consumes every editor action, including ones other than search.
            return true;
        });
    }

    private void getData() {
        // The full-screen loading state is shown only for the first page, so a load-more keeps the
        // rows already shown visible.
        if (current == 1) {
            setLoadingIndicator(0);   // 加载中
        }
        // The page size of 10 here must match the size check in getLawsListSuccess that ends
        // load-more.
        mvpPresenter.getLawsList(current, 10, etSearch.getText().toString());
    }

    @Override
    protected void initData() {
        current = 1;
        getData();
    }

    @Override
    protected LawsPresenter createPresenter() {
        return new LawsPresenter();
    }

    /**
     * 法规列表{@link LawsPresenter#getLawsList(int, int, String)}
     */
    @Override
    public void getLawsListSuccess(List<LawsEntity> data) {
        hideLoadingDialog();
        setRefreshing(false);
        mAdapter.loadMoreComplete();
        // Page 1 replaces the adapter data, which covers a new search or a refresh; the empty
        // state is chosen when no rows come back.
        if (current == 1) {
            if (data == null || data.size() == 0) {
                mAdapter.setNewData(data);
                setLoadingIndicator(2);   // 无数据
            } else {
                mAdapter.setNewData(data);
                setLoadingIndicator(1);   // 成功
            }
        } else if (data != null) {
            // Later pages are appended straight to the adapter's backing list, and the
            // notifyDataSetChanged below redraws it.
            mAdapter.getData().addAll(data);
        }

        // A short page means there is no more data. For example, 7 rows ends load-more, while
        // exactly 10 allows one more request; if that request returns 0 rows, this check ends it.
        if (data != null && data.size() < 10) {
            mAdapter.loadMoreEnd();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        hideLoadingDialog();
        setRefreshing(false);
        ToastUtils.showShort(msg);
        // Errors on later pages keep the loaded rows, go back one page, and load-more asks for it
        // again.
        if (current == 1) {
            // On page 1 there are no rows to keep, so the error state replaces the list.
            setLoadingIndicator(3);   // 出错
        } else {
            current--;
            mAdapter.loadMoreFail();
        }
    }
}
