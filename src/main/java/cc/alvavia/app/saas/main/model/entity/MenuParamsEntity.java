package cc.alvavia.app.saas.main.model.entity;

/**
 * 菜单 JSON 形式的应用地址
 */
public class MenuParamsEntity {
    private String androidUrl;  // 安卓端页面地址

    public String getAndroidUrl() {
        return androidUrl;
    }
}
