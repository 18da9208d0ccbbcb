/*
 * Callbacks for a message detail screen: the loaded message or an error text.
 */
package cc.alvavia.app.saas.module.msg.mvp.view;

import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;

/**
 * 消息详情页
 */
public interface MsgDetailView {

    void getMsgSuccess(MsgEntity msgEntity);

    void onError(String errMsg);
}
