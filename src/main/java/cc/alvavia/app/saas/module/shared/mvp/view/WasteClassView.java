/*
 * Callbacks WasteClassActivity implements to receive a page of waste classes or an error message.
 */
package cc.alvavia.app.saas.module.shared.mvp.view;

import cc.alvavia.app.saas.module.shared.model.entity.WasteClassEntity;

import java.util.List;

/**
 * 废物类别列表
 */
public interface WasteClassView {

    void getWasteClassListSuccess(List<WasteClassEntity> data);

    void onError(String msg);
}
