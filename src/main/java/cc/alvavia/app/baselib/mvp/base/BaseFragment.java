/*
 * Fragment counterpart of BaseActivity. onCreateView wraps the subclass layout in a
 * SwipeRefreshLayout and binds views. onViewCreated attaches a presenter, registers with EventBus
 * if asked, and runs initViewAndEvent then initData. onDestroyView reverses these steps. Because
 * setup follows the view lifecycle, a fragment whose view is recreated gets a new presenter and
 * loads its data again.
 */
package cc.alvavia.app.baselib.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressDialog;
import cc.alvavia.app.baselib.widget.StatesView;

import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mvpPresenter;
    /**
     * 分页：当前页
     */
    protected int current = 1;
    /**
     * 本页面发起的请求（扫码等）的标识
     */
    protected final long REQUEST_ID = System.nanoTime();
    private Unbinder unbinder;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built with the host activity on first use and reused after that.
     */
    private CustomizedProgressDialog loadDialog;

    protected abstract int getContentViewLayoutId();

    protected abstract void initViewAndEvent();

    protected abstract void initData();

    protected abstract P createPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        // Given explicit MATCH_PARENT params because the view is returned without a parent. The
        // margin-capable type lets addMarginTopEqualStatusBarHeight set a top margin.
        swipeRefreshLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setId(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this::initData);
        // With attachToRoot true, inflate returns the refresh layout itself, so ButterKnife binds
        // against the whole tree.
        View content = inflater.inflate(getContentViewLayoutId(), swipeRefreshLayout, true);
        if (isAddStatusBar()) {
            // Pushes the content below the status bar by adding the bar's height as a top margin;
            // override isAddStatusBar to return false to skip this.
            BarUtils.addMarginTopEqualStatusBarHeight(swipeRefreshLayout);
        }
        unbinder = ButterKnife.bind(this, content);
        return swipeRefreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate, so each new view gets a fresh presenter.
        mvpPresenter = createPresenter();
        if (mvpPresenter != null) {
            mvpPresenter.attachView(this);
        }
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
        initViewAndEvent();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (isNeedEventBus()) {
            // Mirrors the registration in onViewCreated. Without it, a recreated view would
            // register the same fragment twice, and EventBus throws on a duplicate registration.
            EventBus.getDefault().unregister(this);
        }
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        hideLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    protected boolean isNeedEventBus() {
        return false;
    }

    protected boolean isAddStatusBar() {
        return true;
    }

    public void showLoadDialog(String msg) {
        if (loadDialog == null) {
            // getActivity() is null once the fragment is detached, so this must be called only
            // while it is attached.
            loadDialog = new CustomizedProgressDialog(getActivity());
        }
        loadDialog.setMessage(msg);
        loadDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * @param state 0 加载中，1 内容，2 无数据，3 出错
     */
    public void setLoadingIndicator(int state) {
        // getView() is null before onCreateView and after onDestroyView, and the call then does
        // nothing.
        StatesView statesView = getView() == null ? null : getView().findViewById(R.id.statesView);
        if (statesView != null) {
            statesView.setState(state);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        // swipeRefreshLayout is assigned in onCreateView, so this works only once the view exists.
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
