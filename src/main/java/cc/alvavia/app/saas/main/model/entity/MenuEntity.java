/*
 * Holds one home-page menu entry: its code and names, app address, opening status, icon and
 * message count. Most fields have getters and setters, while the icon and the message count can
 * only be read.
 */
package cc.alvavia.app.saas.main.model.entity;

/**
 * 首页菜单（应用）
 */
public class MenuEntity {
    private String menuCode;    // 菜单编码
    private String menuName;    // 菜单名称
    private String appName;     // 应用名称
    private String appUrl;      // 应用地址：类名（可带 ?a=b 参数）、http 地址或 JSON（androidUrl）
    private String busiStatus;  // 开通状态 1 已开通
    private String productMenuIcon;  // 图标：http 地址或图片资源名
    /**
     * This is a primitive, so it reads 0 when never set.
     */
    private int msgCount;       // 消息数

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getBusiStatus() {
        return busiStatus;
    }

    public void setBusiStatus(String busiStatus) {
        this.busiStatus = busiStatus;
    }

    public String getProductMenuIcon() {
        return productMenuIcon;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
