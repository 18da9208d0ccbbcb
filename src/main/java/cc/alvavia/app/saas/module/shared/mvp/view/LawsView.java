/*
 * Callbacks for a laws list screen: a loaded list or an error message.
 */
package cc.alvavia.app.saas.module.shared.mvp.view;

import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;

import java.util.List;

/**
 * 法规列表
 */
public interface LawsView {

    void getLawsListSuccess(List<LawsEntity> data);

    void onError(String msg);
}
