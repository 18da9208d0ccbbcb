/*
 * Declares the home screen's callbacks. It receives menus, notices, adverts, an advert detail,
 * laws, the to-do total and updated user info. Notices, the advert list and the advert detail each
 * have their own error method, and a general onError sits beside them.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.TodoTotalResponse;

import java.util.List;

/**
 * 首页
 */
public interface HomeView {
    void listMenuByUserSuccess(List<MenuEntity> data);

    void getNoticesListSuccess(List<NoticesInfoEntity> data);

    void getNoticesListError(String msg);

    void getAdvertingInfoListSuccess(List<AdvertingInfoEntity> data);

    void getAdvertingInfoListError(String msg);

    /**
     * It takes a single advert, unlike the list callbacks above it.
     */
    void getAdvertingInfoDetailSuccess(AdvertingInfoEntity advertingInfoDetail);

    void getAdvertingInfoDetailError(String msg);

    void getLawsListSuccess(List<LawsEntity> data);

    void getTodoTotalSuccess(TodoTotalResponse data);

    void showChangeEntSuccess(UserInfoEntity userInfoEntity);

    void onError(String message);
}
