/*
 * Read-only pair of a waste code and name, shown one per row by the waste-class list.
 */
package cc.alvavia.app.saas.module.shared.model.entity;

/**
 * 废物类别
 */
public class WasteClassEntity {
    private String code;  // 废物代码
    private String name;  // 废物名称

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
