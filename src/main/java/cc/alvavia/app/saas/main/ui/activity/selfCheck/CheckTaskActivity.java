/*
 * Lists self-check tasks loaded through CheckTaskOfflinePresenter and, when it is given a site id,
 * also opens ScanDetailActivity for that site. initData shows the loading state and asks for the
 * list. onLoadSuccess or onLoadFail then stops the refresh and sets the indicator. The save,
 * upload and delete callbacks of the shared view interface do nothing on this screen.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.mvp.presenter.CheckTaskOfflinePresenter;
import cc.alvavia.app.saas.main.mvp.view.CheckTaskOfflineView;
import cc.alvavia.app.saas.main.ui.adapter.task.CheckTaskAdapter;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-check task list (menu CUS_PRODUCTS_QYZJ_APP). Started with an "id" extra (a scanned site
 * code) it opens that site's check at once. The list reloads when the screen comes back.
 */
public class CheckTaskActivity extends BaseActivity<CheckTaskOfflinePresenter> implements CheckTaskOfflineView {
    private CheckTaskAdapter adapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_check_task;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("巡检任务");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so the view has an adapter before the first load returns.
        adapter = new CheckTaskAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        setRefreshEnabled(true);
        String siteId = getIntent().getStringExtra("id");
        // The site screen opens on top, and the list still loads behind it.
        if (!TextUtils.isEmpty(siteId)) {
            Intent intent = new Intent(this, ScanDetailActivity.class);
            intent.putExtra("ScanResult", siteId);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        setLoadingIndicator(0);
        mvpPresenter.queryTaskOffline();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the screen returns from being stopped, so the first load is not
        // repeated here.
        initData();
    }

    @Override
    protected CheckTaskOfflinePresenter createPresenter() {
        return new CheckTaskOfflinePresenter();
    }

    @Override
    public void onLoadSuccess(List<CheckTaskOfflineResponse> data) {
        setRefreshing(false);
        setLoadingIndicator(1);
        // A null list becomes an empty one, and a copy is passed, so the adapter's list is
        // separate from the presenter's.
        adapter.setBeans(data == null ? new ArrayList<>() : new ArrayList<>(data));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String msg) {
        setRefreshing(false);
        setLoadingIndicator(3);
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSaveResponse(String id, boolean success) {
    }

    @Override
    public void onUploadFileResponse(String fileId, String filePath) {
    }

    @Override
    public void onDelResponse(String parentId, String fileId, boolean success) {
    }
}
