/*
 * Base activity for the MVP screens. onCreate builds a vertical root with an optional title bar
 * above a SwipeRefreshLayout that wraps the subclass layout. It then binds ButterKnife, creates
 * and attaches the presenter and optionally registers with EventBus, and only then calls
 * initViewAndEvent and initData, in that order. onDestroy undoes these steps in reverse.
 * Subclasses steer the setup through overridable flags and use the helpers for the title, loading
 * dialog, state view and pull-to-refresh.
 */
package cc.alvavia.app.baselib.mvp.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressDialog;
import cc.alvavia.app.baselib.widget.StatesView;

import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * Null when createPresenter returns null, as on screens without logic, so subclasses must
     * check it before use.
     */
    protected P mvpPresenter;
    /**
     * 分页：当前页
     */
    protected int current = 1;
    private Unbinder unbinder;
    private TextView tvTitle;
    private View ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created on the first showLoadDialog call and reused after that.
     */
    private CustomizedProgressDialog loadDialog;

    protected abstract int getContentViewLayoutId();

    protected abstract void initViewAndEvent();

    protected abstract void initData();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window draws a transparent background behind the
        // content.
        if (isWindowIsTranslucent()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (isNeedStatusBar()) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (isNeedTitleBar()) {
            // Inflated with root as parent but not attached, so the layout params come from the
            // title bar XML; addView then places the bar first.
            View titleBar = getLayoutInflater().inflate(R.layout.base_title_bar, root, false);
            tvTitle = titleBar.findViewById(R.id.tvTitle);
            ivBack = titleBar.findViewById(R.id.ivBack);
            ivBack.setOnClickListener(v -> finish());
            root.addView(titleBar);
        }
        swipeRefreshLayout = new SwipeRefreshLayout(this);
        swipeRefreshLayout.setId(R.id.swipeRefreshLayout);
        // Pull-to-refresh stays off until a subclass calls setRefreshEnabled(true); after that,
        // each pull reruns initData.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this::initData);
        // Attached directly, so the root of the subclass layout becomes the only child of the
        // refresh layout.
        getLayoutInflater().inflate(getContentViewLayoutId(), swipeRefreshLayout, true);
        // A height of 0 with weight 1 makes the refresh area take all the height left below the
        // title bar.
        root.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Binding runs after setContentView, because ButterKnife looks up views in the content
        // just set.
        unbinder = ButterKnife.bind(this);
        // The presenter is attached before initViewAndEvent and initData, so both can already
        // issue requests through it.
        mvpPresenter = createPresenter();
        if (mvpPresenter != null) {
            mvpPresenter.attachView(this);
        }
        if (isNeedEventBus()) {
            // EventBus throws if the subclass has no @Subscribe method, so isNeedEventBus should
            // return true only when it has one.
            EventBus.getDefault().register(this);
        }
        initViewAndEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Checks the same flag as onCreate, so unregister always matches register.
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mvpPresenter != null) {
            // Detaching disposes the pending requests, so no result reaches this activity after it
            // is gone.
            mvpPresenter.detachView();
        }
        // Dismisses a dialog that is still open so its window is not leaked when the activity
        // ends.
        hideLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedStatusBar() {
        return true;
    }

    protected boolean isWindowIsTranslucent() {
        return false;
    }

    protected boolean isNeedEventBus() {
        return false;
    }

    public void setTitleText(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setBtnBackShow(boolean show) {
        if (ivBack != null) {
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            ivBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The message is set on every call, so a second call changes the text of a dialog that is
     * already visible.
     */
    public void showLoadDialog(String msg) {
        if (loadDialog == null) {
            loadDialog = new CustomizedProgressDialog(this);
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
        // Looked up on every call; a screen without a view of id statesView ignores the call.
        StatesView statesView = findViewById(R.id.statesView);
        if (statesView != null) {
            statesView.setState(state);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        // The refresh layout is always created in onCreate, so this may be called any time after
        // it.
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
