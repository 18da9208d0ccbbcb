package cc.alvavia.app.saas.main.mvp.view;

/**
 * 设置页面的视图接口
 */
public interface SettingView {

    /**
     * 有新版本时标记版本项
     */
    void showHasNewVersion();
}
