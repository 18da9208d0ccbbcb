/*
 * Shows the user's messages as a paged list split by read state across three tabs, with load-more
 * and a mark-all-read button. The selected tab sets messageState. initData resets the inherited
 * page counter current to 1, then getData asks MsgListPresenter for a 10-row page. Results come
 * back through getMsgListSuccess or onError, where page 1 replaces the rows and later pages are
 * appended. Tapping a row opens MsgDetailActivity with that row's messageId.
 */
package cc.alvavia.app.saas.module.msg.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;
import cc.alvavia.app.saas.module.msg.mvp.presenter.MsgListPresenter;
import cc.alvavia.app.saas.module.msg.mvp.view.MsgListView;
import cc.alvavia.app.saas.module.msg.ui.adapter.MsgListAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MsgListFragment extends BaseFragment<MsgListPresenter> implements MsgListView {


    @BindView(R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.tbState)
    TabLayout tbState;
    @BindView(R.id.constraintLayout2)
    ConstraintLayout constraintLayout2;
    @BindView(R.id.svState)
    StatesView svState;
    @BindView(R.id.tvAllRead)
    TextView tvAllRead;

    private MsgListAdapter mAdapter;
    /**
     * Read-state filter sent with each request: "" for all, "0" for unread and "1" for read, as
     * set by the tab listener.
     */
    private String messageState = "0";

    public static MsgListFragment getInstance() {
        return new MsgListFragment();
    }

    @Override
    protected void initViewAndEvent() {
        int statusBarHeight = BarUtils.getStatusBarHeight();
        //顶部布局让出状态栏高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constraintLayout2.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        setRefreshEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MsgListAdapter(R.layout.item_msg);
        recyclerView.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.default_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvMsg)).setText("暂无消息");
        mAdapter.setEmptyView(emptyView);
        mAdapter.setEnableLoadMore(true);
        // Load-more advances current before fetching, and onError steps it back if that page
        // fails.
        mAdapter.setOnLoadMoreListener(() -> {
            current++;
            getData();
        }, recyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MsgEntity msgEntity = mAdapter.getData().get(position);
            Intent intent = new Intent(getActivity(), MsgDetailActivity.class);
            // The detail screen reads this extra under the same "messageId" key.
            intent.putExtra("messageId", msgEntity.getMessageId());
            startActivity(intent);
        });

        tbState.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                messageState = "";
                switch (tab.getPosition()) {
                    case 0:
                        messageState = "";
                        break;
                    case 1:
                        messageState = "0";
                        break;
                    case 2:
                        messageState = "1";
                        break;
                }
                // Any tab change reloads from page 1 with the new filter.
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting the second tab runs onTabSelected above, so the list opens on the unread
        // filter.
        tbState.getTabAt(1).select();
        tvAllRead.setOnClickListener(v -> {
            sureDialog();
        });
    }

    private void sureDialog() {
        AlertDialog alertDialog = new DefaultDialogBuilder(getActivity())
                .setDialogType("TITLE_AND_MESSAGE")
                .setTitle("提示")
                .setMessage("您确认将全部消息标记为已读吗？")
                .setCustomizedNegativeButton(R.string.btn_text_cancel, (v, dialog) -> dialog.dismiss())
                .setCustomizedPositiveButton(R.string.btn_text_confirm, (v, dialog) -> {
                    dialog.dismiss();
                    // This loading dialog is closed by allReadSuccess or onError.
                    showLoadDialog("操作中，请稍后..");
                    mvpPresenter.allRead();
                }).create();
        alertDialog.show();
    }

    @Override
    protected void initData() {
        current = 1;
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the fragment starts, so read changes made on the detail screen
        // show on return.
        initData();
    }

    private void getData() {
        // On a first-page load the old rows are cleared at once, so the previous filter's rows are
        // not shown while the request runs.
        if (current == 1 && mAdapter.getData() != null) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            svState.setState(0);
        }
        // This page size of 10 must match the 10 that getMsgListSuccess compares against to end
        // load-more.
        mvpPresenter.getMsgList(current, 10, messageState);
    }

    @Override
    protected MsgListPresenter createPresenter() {
        return new MsgListPresenter();
    }


    @Override
    public void getMsgListSuccess(List<MsgEntity> msgEntities, int total) {
        svState.setState(1);
        // Only the unread tab updates the host's count, using the server total. The cast requires
        // the fragment to sit inside MainActivity.
        if ("0".equals(messageState)) {
            ((MainActivity) getActivity()).setMsgCount(total);
        }
        hideLoadingDialog();
        // 刷新、加载完毕
        setRefreshing(false);
        mAdapter.loadMoreComplete();
        // A null later page adds nothing.
        if (current == 1) {
            if (msgEntities == null || msgEntities.size() == 0) {
                mAdapter.setNewData(msgEntities);
            } else {
                mAdapter.setNewData(msgEntities);
            }
        } else if (msgEntities != null) {
            mAdapter.getData().addAll(msgEntities);
        }
        // A page with fewer than 10 rows is the last one. For example, with 23 messages, pages 1
        // and 2 return 10 rows each and page 3 returns 3, which ends load-more.
        if (msgEntities != null && msgEntities.size() < 10) {
            mAdapter.loadMoreEnd();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errMsg) {
        svState.setState(1);
        hideLoadingDialog();
        setRefreshing(false);
        ToastUtils.showShort(errMsg);
        // A failed later page goes back one page, and load-more asks for it again.
        if (current > 1) {
            current--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void allReadSuccess() {
        hideLoadingDialog();
        // Reloads page 1 with the current filter, so the list and the unread count reflect the
        // change.
        initData();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_msg_list;
    }
}
