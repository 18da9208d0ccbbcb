/*
 * Lists exception records page by page for the chosen status filter, and loads the day's counts
 * and the rejected count alongside. The page number, current, which is inherited from the base
 * class, and busiStatus are the shared state. initData resets to page 1 and sends all three
 * requests. The more button raises the page and asks for the next one. onLoadSuccess replaces the
 * rows on page 1 and appends them on later pages. onError steps the page back after a failed next
 * page, so the next tap asks for the same page again.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;
import cc.alvavia.app.saas.main.mvp.presenter.ExceptionPresenter;
import cc.alvavia.app.saas.main.mvp.view.ExceptionView;
import cc.alvavia.app.saas.main.ui.adapter.task.ExceptionAdapter;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Exception records in pages of 10 with a status filter (all / pending / handled, with the day's
 * counts) and the count of rejected records, which opens the rejected list. Reloads when it comes
 * back.
 */
public class ExceptionActivity extends BaseActivity<ExceptionPresenter> implements ExceptionView {
    /**
     * The filter views and the status each one sends are paired by index with FILTER_STATUS.
     */
    private static final int[] FILTER_IDS = {R.id.filterAllTv, R.id.filterUntreatedTv, R.id.filterHandledTv};
    private static final String[] FILTER_STATUS = {"", "0", "1"};
    /**
     * An empty string means no status filter, so the screen starts on the all filter.
     */
    private String busiStatus = "";
    private ExceptionAdapter adapter;
    private TextView moreTv;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_exception;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("异常情况");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row opens its detail by id.
        adapter = new ExceptionAdapter(bean -> {
            Intent intent = new Intent(this, ExceptionDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        moreTv = findViewById(R.id.moreTv);
        moreTv.setOnClickListener(v -> {
            // Moves to the next page for the same filter; the first argument is null in both list
            // requests here.
            current++;
            mvpPresenter.queryExceptionList(null, current, busiStatus);
        });
        for (int i = 0; i < FILTER_IDS.length; i++) {
            // Each listener captures its own status value from this iteration.
            String status = FILTER_STATUS[i];
            findViewById(FILTER_IDS[i]).setOnClickListener(v -> {
                busiStatus = status;
                // Changing the filter reloads from page 1 and also refreshes the counts.
                initData();
            });
        }
        findViewById(R.id.rejectTv).setOnClickListener(v -> startActivity(new Intent(this, ExceptionRejectActivity.class)));
        setRefreshEnabled(true);
    }

    @Override
    protected void initData() {
        // The reset comes before the request, so onLoadSuccess clears the old rows when page 1
        // arrives.
        current = 1;
        for (int i = 0; i < FILTER_IDS.length; i++)
            findViewById(FILTER_IDS[i]).setSelected(FILTER_STATUS[i].equals(busiStatus));
        setLoadingIndicator(0);
        mvpPresenter.queryExceptionList(null, current, busiStatus);
        // The counts are always for today's date, whichever filter is chosen.
        mvpPresenter.getExceptionFilterInfo(DateUtil.todayYyyyMmDd());
        mvpPresenter.queryExceptionRejectInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a detail or the rejected list reloads page 1 and the counts.
        initData();
    }

    @Override
    protected ExceptionPresenter createPresenter() {
        return new ExceptionPresenter();
    }

    @Override
    public void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> response) {
        setRefreshing(false);
        // Page 1 replaces the rows; later pages are appended.
        if (current == 1)
            adapter.getBeans().clear();
        if (response.getData() != null)
            adapter.getBeans().addAll(response.getData());
        adapter.notifyDataSetChanged();
        setLoadingIndicator(adapter.getBeans().isEmpty() ? 2 : 1);
        findViewById(R.id.emptyTv).setVisibility(adapter.getBeans().isEmpty() ? View.VISIBLE : View.GONE);
        // More stays visible while fewer rows are loaded than the total. With a total of 23 and
        // pages of 10, it shows after 10 and 20 rows and hides at 23.
        moreTv.setVisibility(adapter.getBeans().size() < response.getTotal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        setRefreshing(false);
        // Only a failed later page is undone: a failed page 3 sets current back to 2, while page 1
        // stays 1.
        if (current > 1)
            current--;
        ToastUtils.showShort(message);
    }

    @Override
    public void onLoadRejectCount(BaseResponseEntity<ExceptionRejectCount> response) {
        // The count is rejectNum of the first element; no data or an empty list shows 0.
        int count = response.getData() == null || response.getData().isEmpty() ? 0 : response.getData().get(0).getRejectNum();
        ((TextView) findViewById(R.id.rejectTv)).setText("被驳回待重新处理：" + count + " 条");
    }

    @Override
    public void onLoadFilterInfoResponse(ExceptionFilterInfoResponse info) {
        ((TextView) findViewById(R.id.filterAllTv)).setText("全部（今日" + (info == null ? "-" : info.getTotalNum()) + "）");
        ((TextView) findViewById(R.id.filterUntreatedTv)).setText("待处理（今日" + (info == null ? "-" : info.getUntreatedNum()) + "）");
        ((TextView) findViewById(R.id.filterHandledTv)).setText("已处理（今日" + (info == null ? "-" : info.getHandledNum()) + "）");
    }
}
