/*
 * Read-only description of an available app update: version, notes, a forced-update flag and the
 * package address. There are no setters, so values come only from field-level parsing.
 */
package cc.alvavia.app.baselib.model.entity;

public class UpdateRequestEntity {
    /**
     * 线上版本号，与 versionCode 比较
     */
    private int version;
    private String remark;
    /**
     * 0：可跳过本次更新
     */
    private int forcedUpdate;
    /**
     * 安装包地址
     */
    private String address;

    public int getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public String getAddress() {
        return address;
    }
}
