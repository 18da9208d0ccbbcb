/*
 * Declares the Retrofit endpoints for the message module, each returning an RxJava Observable that
 * the presenters subscribe to. The list query goes to a generic resource endpoint, with its
 * filters packed into one JSON string. The two status calls mark one record, or every record, as
 * read.
 */
package cc.alvavia.app.saas.module.msg.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MsgService {
    String RES_URL="system/resource/listByDynamicParam";
    /**
     * Sent as the certCode query value on every getMsgList call that the two presenters make.
     */
    String WEB_CERT_CODE="YOUR_CERT_CODE";
    /**
     * 获取消息列表接口
     * @param params
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<MsgEntity>> getMsgList(@Query("resVer") String resVer, @Query("resProjectId") String resProjectId,
                                                         @Query("resCode") String resCode, @Query("certCode") String certCode,
                                                         @Query("jsonParam") String params);

    /**
     * 更新消息状态接口
     * @param id
     */
    @POST("enterprise/enterpriseAppJpushRecord/updateBusiStatus")
    Observable<BaseResponseEntity> updateBusiStatus(@Query(value = "id") String id);


    /**
     * 全部消息标记为已读
     */
    @POST("enterprise/enterpriseAppJpushRecord/updateBatchMessageState")
    Observable<BaseResponseEntity> allRead();
}
