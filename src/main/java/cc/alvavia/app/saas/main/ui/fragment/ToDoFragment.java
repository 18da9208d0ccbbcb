/*
 * Lists to-do items in a RecyclerView with pull-to-refresh and opens a detail screen for the
 * tapped item. The list is reloaded on every resume through the presenter, which answers with
 * getTodoListSuccess or onError, and both end the refresh indicator. The inherited current field
 * decides whether a result replaces the list or is appended to it.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.mvp.presenter.ToDoPresenter;
import cc.alvavia.app.saas.main.mvp.view.ToDoView;
import cc.alvavia.app.saas.main.ui.activity.ToDoDetailActivity;
import cc.alvavia.app.saas.main.ui.adapter.ToDoAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class ToDoFragment extends BaseFragment<ToDoPresenter> implements ToDoView{

    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(R.id.constraintLayout2)
    ConstraintLayout constraintLayout2;
    private ToDoAdapter toDoAdapter;

    public static ToDoFragment getInstance()
    {
        return new ToDoFragment();
    }
    @Override
    public void setLoadingIndicator(int status) {
        // 0: loading
        if (status != 0){
            setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again whenever the screen comes back into view.
        initData();
    }

    @Override
    protected void initViewAndEvent() {
        // The top container is pushed down by the status bar height so it is not drawn underneath
        // the status bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) constraintLayout2.getLayoutParams();
        params.setMargins(0, statusBarHeight,0,0);

        setRefreshEnabled(true);
        rc.setLayoutManager(new LinearLayoutManager(getActivity()));
        toDoAdapter = new ToDoAdapter(R.layout.item_to_do);
        rc.setAdapter(toDoAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.default_empty, null);
        ((TextView)emptyView.findViewById(R.id.tvMsg)).setText("暂无待办");
        toDoAdapter.setEmptyView(emptyView);
        // Load-more is switched off, so only refresh and resume fetch data.
        toDoAdapter.setEnableLoadMore(false);
        toDoAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(),ToDoDetailActivity.class);
            intent.putExtra("INTENT_TODO_INFO",toDoAdapter.getData().get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // Status 0 is reported only when current is 1, and it does not stop the refresh.
        if (current == 1){
            setLoadingIndicator(0);
        }
        mvpPresenter.getTodoList();
    }

    @Override
    protected ToDoPresenter createPresenter() {
        return new ToDoPresenter();
    }

    @Override
    public void onError(String msg) {
        setLoadingIndicator(3);
        ToastUtils.showShort(msg);
    }

    @Override
    public void getTodoListSuccess(List<ToDoEntity> toDoList) {
        setRefreshing(false);
        toDoAdapter.loadMoreComplete();
        if (current == 1){
            // Both branches set the new data and differ only in the status reported: 2 for an
            // empty or null list, 1 otherwise.
            if (toDoList == null || toDoList.size() == 0){
                toDoAdapter.setNewData(toDoList);
                setLoadingIndicator(2);
            }else {
                toDoAdapter.setNewData(toDoList);
                setLoadingIndicator(1);
            }
        } else {
            toDoAdapter.getData().addAll(toDoList);
        }
        // Fewer than ten items ends loading more; for example, seven results call loadMoreEnd
        // while ten do not.
        if (toDoList != null && toDoList.size() < 10){
            toDoAdapter.loadMoreEnd();
        }
        // The append branch adds to the adapter's list directly, so this notify is what makes
        // those rows appear.
        toDoAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_todo;
    }
}
