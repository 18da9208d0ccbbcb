/*
 * Hosts four tab pages in one container and switches between them by hiding every page but the
 * chosen one. initViewAndEvent wires the tab buttons, removes pages left from an earlier call,
 * adds fresh ones and shows the first. setPage keeps the fragments and tabs arrays in step by
 * index, and setMsgCount drives the unread badge. Both need initViewAndEvent to have run first,
 * since they read views and arrays it fills.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.fragment.HomeFragment;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;
import cc.alvavia.app.saas.module.msg.ui.activity.MsgListFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 主页面：首页 0、消息 1、待办 2、我的 3
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity<BasePresenter> {
    /**
     * It has the same length and order as tabs, and setPage walks both with one index.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private TextView tvMsgCount;   // 消息角标

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    /**
     * 创建（切换企业后重建）各页签
     */
    @Override
    public void initViewAndEvent() {
        tvMsgCount = findViewById(R.id.tvMainMsgCount);
        tabs = new TextView[]{findViewById(R.id.tabHome), findViewById(R.id.tabMsg),
                findViewById(R.id.tabTodo), findViewById(R.id.tabSetting)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> setPage(index));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes pages from an earlier call, so a rebuild does not stack duplicate pages in the
        // container.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Home comes from getInstance; the other three are new objects on each call.
        fragments[0] = HomeFragment.getInstance();
        fragments[1] = new MsgListFragment();
        fragments[2] = new ToDoFragment();
        fragments[3] = new SettingFragment();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.flContent, fragment);
        }
        // commitAllowingStateLoss lets the change go through even after state was saved, at the
        // risk of it being lost on restore.
        transaction.commitAllowingStateLoss();
        setMsgCount(0);
        // This is queued after the add commit, so show and hide act on pages already added.
        setPage(0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 切换页签
     */
    public void setPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides all pages but the chosen one and selects only its tab. For example, setPage(2)
        // shows to-do; a page outside 0 to 3 hides every page and selects no tab.
        for (int i = 0; i < fragments.length; i++) {
            if (i == page) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == page);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 未读消息角标，0 时隐藏
     */
    public void setMsgCount(int count) {
        // Hidden at 0 or below. Above 99 the text is capped: 150 shows 99+, while 7 shows 7.
        tvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvMsgCount.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
