/*
 * Static screen showing the app name and current version under the title bar; it has no presenter
 * and loads no data.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.widget.TextView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;

import com.blankj.utilcode.util.AppUtils;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_about_us;
    }

    @Override
    protected void initViewAndEvent() {
        // The version line is formatted from the version_current string resource, with the version
        // name as its argument.
        setTitleText(getString(R.string.about_us_title));
        ((TextView) findViewById(R.id.tv_appName)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_current, AppUtils.getAppVersionName()));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; BaseActivity skips attach and detach when this returns null.
        return null;
    }
}
