/*
 * Retrofit declarations for two list queries that both POST to the same dynamic resource endpoint
 * and differ only in the element type the response is parsed into. The server picks the resource
 * from the resCode query value, so the caller must pass the code that matches the method. All
 * parameters travel in the query string, none in the body.
 */
package cc.alvavia.app.saas.module.shared.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.model.entity.WasteClassEntity;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 共享资源：法律法规、废物类别
 */
public interface SharedService {
    String RES_URL = "system/resource/listByDynamicParam";

    /**
     * 法律法规（resCode WEBCHAT_V2_014）
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<LawsEntity>> getLawsList(
            @Query("resVer") String resVer,
            @Query("resProjectId") String resProjectId,
            @Query("resCode") String resCode,
            @Query("certCode") String certCode,
            @Query("jsonParam") String jsonParam
    );

    /**
     * 废物类别（resCode WEBCHAT_V2_011）
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<WasteClassEntity>> getWasteClassList(
            @Query("resVer") String resVer,
            @Query("resProjectId") String resProjectId,
            @Query("resCode") String resCode,
            @Query("certCode") String certCode,
            @Query("jsonParam") String jsonParam
    );
}
