/*
 * Callbacks for a message list screen: the loaded messages with a total count, success of marking
 * all as read, or an error text.
 */
package cc.alvavia.app.saas.module.msg.mvp.view;

import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;

import java.util.List;

/**
 * 消息列表页
 */
public interface MsgListView {

    void getMsgListSuccess(List<MsgEntity> msgEntities, int total);

    void allReadSuccess();

    void onError(String errMsg);
}
