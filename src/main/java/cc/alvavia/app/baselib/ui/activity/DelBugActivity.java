/*
 * Debug screen whose switch shows and changes the ignore-HTTPS-error preference held through
 * BaseApp.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.widget.Switch;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;

/**
 * 调试：忽略https证书错误的开关（保存在SP中）
 */
public class DelBugActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_del_bug;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(getString(R.string.del_bug_title));
        Switch swIgnoreHttpsError = findViewById(R.id.sw_ignoreHttpsError);
        // The initial state is set before the listener is added, so loading the saved value does
        // not write it back.
        swIgnoreHttpsError.setChecked(BaseApp.getInstance().isIgnoreHttpsError());
        // Each toggle is written to preferences at once; there is no separate save step.
        swIgnoreHttpsError.setOnCheckedChangeListener((buttonView, isChecked) -> BaseApp.getInstance().setIgnoreHttpsError(isChecked));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed, and BaseActivity accepts null.
        return null;
    }
}
