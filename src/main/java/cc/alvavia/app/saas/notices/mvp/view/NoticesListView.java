/*
 * Callbacks for the notice list: one page of notices, or an error message.
 */
package cc.alvavia.app.saas.notices.mvp.view;

import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;

import java.util.List;

/**
 * 通知列表
 */
public interface NoticesListView {

    void getNoticesListSuccess(List<NoticesInfoEntity> data);

    void onError(String msg);
}
