/*
 * Opens the INTENT_WEB_URL address in a WebView titled with INTENT_WEB_TITLE, and lets the back
 * key walk the page history before leaving.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;

/**
 * 网页：INTENT_WEB_URL 地址，INTENT_WEB_TITLE 标题
 */
public class WebViewActivity extends BaseActivity<BasePresenter> {
    private WebView webView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(getIntent().getStringExtra("INTENT_WEB_TITLE"));
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Pages loaded here get JavaScript and DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Depends on initViewAndEvent having assigned webView before this runs.
        webView.loadUrl(getIntent().getStringExtra("INTENT_WEB_URL"));
    }

    @Override
    protected BasePresenter createPresenter() {
        // This page uses no presenter.
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and the activity closes only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
