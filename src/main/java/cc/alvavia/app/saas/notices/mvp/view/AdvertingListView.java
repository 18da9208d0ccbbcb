/*
 * Callbacks for the announcement screen, with separate error paths for loading the list and
 * loading one announcement's detail.
 */
package cc.alvavia.app.saas.notices.mvp.view;

import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;

import java.util.List;

/**
 * 公告列表
 */
public interface AdvertingListView {

    void getAdvertingInfoListSuccess(List<AdvertingInfoEntity> data);

    void onError(String msg);

    void getAdvertingInfoDetailSuccess(AdvertingInfoEntity advertingInfoDetail);

    void getAdvertingInfoDetailError(String msg);
}
