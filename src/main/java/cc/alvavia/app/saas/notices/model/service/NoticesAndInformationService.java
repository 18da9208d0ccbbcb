/*
 * Retrofit declarations for notices and announcements: two lists fetched from the shared dynamic
 * resource endpoint, a call that marks a notice read, and a GET for one announcement by id. The
 * two list calls differ only in result type, and the resCode the caller passes decides which
 * resource the server returns. The read-mark call declares a raw BaseResponseEntity, so its
 * response has no declared payload type.
 */
package cc.alvavia.app.saas.notices.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 通知、公告
 */
public interface NoticesAndInformationService {
    String RES_URL = "system/resource/listByDynamicParam";

    /**
     * 通知列表（resCode app_notice_page）
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<NoticesInfoEntity>> getNoticesList(
            @Query("resVer") String resVer,
            @Query("resProjectId") String resProjectId,
            @Query("resCode") String resCode,
            @Query("certCode") String certCode,
            @Query("jsonParam") String jsonParam
    );

    /**
     * 通知标记为已读
     */
    @POST("system/noticeReadMark/update")
    Observable<BaseResponseEntity> noticeReadMarkUpdate(@Query("noticeId") String noticeId);

    /**
     * 公告列表（resCode advertingInfo）
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<AdvertingInfoEntity>> getAdvertingInfoList(
            @Query("resVer") String resVer,
            @Query("resProjectId") String resProjectId,
            @Query("resCode") String resCode,
            @Query("certCode") String certCode,
            @Query("jsonParam") String jsonParam
    );

    /**
     * 公告详情
     */
    @GET("system/advertingInfo/getById")
    Observable<BaseResponseEntity<AdvertingInfoEntity>> getAdvertingInfoDetail(@Query("id") String id);
}
