/*
 * Retrofit interface declaring the backend calls of the main module; each method returns an RxJava
 * Observable of a BaseResponseEntity, which presenters pass to addSubscription together with a
 * callback. Many methods share the dynamic resource endpoint and differ only by the resCode,
 * certCode and JSON-encoded jsonParam they send, and by the type the reply is mapped into.
 * Check-site, exception and to-do calls carry the session token as ticketId plus a mobileFlag or
 * miniFlag, which the presenters shown set to "1".
 */
package cc.alvavia.app.saas.main.model.service;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.main.model.entity.BannerEntity;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.model.entity.response.DayStatisticsResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;
import cc.alvavia.app.saas.notices.model.entity.TodoTotalResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainService {
    /**
     * Shared path of the dynamic resource endpoint: the server side is chosen only by the query
     * values, so a caller must send a resCode whose reply fits the response type its method
     * declares.
     */
    String RES_URL = "system/resource/listByDynamicParam";

    /**
     * 获取资源
     *
     * @param resVer       版本号 1
     * @param resProjectId 无
     * @param resCode      菜单对应资源文件目录的编码 moduleTree
     * @param certCode     验证码
     * @param jsonParam    传值
     * @return 资源目录
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<MenuEntity>> listMenuByRes(
            @Query("resVer") int resVer,
            @Query("resProjectId") String resProjectId,
            @Query("resCode") String resCode,
            @Query("certCode") String certCode,
            @Query("jsonParam") String jsonParam
    );

    /**
     * Same endpoint and parameters as listMenuByRes, but the reply is mapped into BannerEntity, so
     * the resCode passed must yield banner-shaped data.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<BannerEntity>> listBanner(
            @Query("resVer") int resVer,
            @Query("resProjectId") String resProjectId,
            @Query("resCode") String resCode,
            @Query("certCode") String certCode,
            @Query("jsonParam") String jsonParam
    );

    /**
     * Takes only the prodType query value, unlike the resource calls, and maps the reply into the
     * same MenuEntity type as listMenuByRes.
     */
    @POST("product/enterpriseOpenApp/listOrder")
    Observable<BaseResponseEntity<MenuEntity>> listMenuOrder(@Query("prodType") String prodType);

    /**
     * The params map is sent as the request body through the configured converter rather than as
     * query values, so every key in it becomes a body field.
     */
    @POST("product/enterpriseOpenApp/listAppMenuTree")
    Observable<BaseResponseEntity<MenuEntity>> listAppMenuTree(@Body Map<String, Object> params);

    /**
     * sortType and size are passed straight through as query values; size is sent as an int.
     */
    @POST("enterprises/systemTodo/list")
    Observable<BaseResponseEntity<ToDoEntity>> getTodoList(
            @Query("sortType") String sortType,
            @Query("size") int size
    );

    /**
     * Fetches the site list for offline checking in one call; CheckTaskOfflinePresenter sends the
     * token as ticketId and "1" as mobileFlag.
     */
    @GET("check/checkSite/listSiteByOffline")
    Observable<BaseResponseEntity<CheckTaskOfflineResponse>> queryTaskOffline(@Query("ticketId") String ticketId,
                                                                              @Query("mobileFlag") String mobileFlag);

    /**
     * Paged online counterpart: current and size are strings here, and the raw BaseResponseEntity
     * leaves reading the body shape to the caller.
     */
    @GET("check/checkSite/pageCheckSite")
    Observable<BaseResponseEntity> queryTaskOnline(@Query("ticketId") String ticketId,
                                                   @Query("mobileFlag") String mobileFlag,
                                                   @Query("siteCycle") String siteCycle,
                                                   @Query("status") String status,
                                                   @Query("current") String current,
                                                   @Query("size") String size);

    /**
     * Posts a prebuilt RequestBody unchanged; CheckTaskOfflinePresenter builds it from a JSON
     * array string with a JSON media type.
     */
    @POST("check/checkSite/saveSite")
    Observable<BaseResponseEntity> saveTask(@Body RequestBody body);


    /**
     * Uses the same ticketId and mobileFlag pair as the other check-site calls and maps the reply
     * into DayStatisticsResponse.
     */
    @GET("check/checkSite/getDayStatistics")
    Observable<BaseResponseEntity<DayStatisticsResponse>> queryDayStatistics(@Query("ticketId") String ticketId,
                                                                             @Query("mobileFlag") String mobileFlag);

    /**
     * One check site is selected by id, alongside the usual ticketId and mobileFlag.
     */
    @GET("check/checkSite/getSiteDetail")
    Observable<BaseResponseEntity<TaskDetailResponse>> queryTaskDetail(@Query("ticketId") String ticketId,
                                                                       @Query("mobileFlag") String mobileFlag,
                                                                       @Query("id") String id);

    /**
     * scanQC and getSingularDetail both map into ScanTaskDetailResponse, so both replies must fit
     * that one shape.
     */
    @GET("check/checkSite/scanQC")
    Observable<BaseResponseEntity<ScanTaskDetailResponse>> queryScanTaskDetail(@Query("ticketId") String ticketId,
                                                                               @Query("mobileFlag") String mobileFlag,
                                                                               @Query("id") String id);

    @GET("check/checkSite/getSingularDetail")
    Observable<BaseResponseEntity<ScanTaskDetailResponse>> getSingularDetail(@Query("ticketId") String ticketId,
                                                                             @Query("mobileFlag") String mobileFlag,
                                                                             @Query("id") String id);

    /**
     * The exception list, rejected list, reject count, filter info and detail calls all post to
     * RES_URL with resVer as a String and an extra ticketId, differing only in the resCode sent
     * and the response type; for example ExceptionDetailPresenter sends resVer "1", resCode
     * "checkSingular002" and jsonParam {"id":...}.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<ExceptionListResponse>> queryExceptionList(@Query("resVer") String resVer,
                                                                             @Query("resProjectId") String resProjectId,
                                                                             @Query("resCode") String resCode,
                                                                             @Query("certCode") String certCode,
                                                                             @Query("ticketId") String ticketId,
                                                                             @Query("jsonParam") String jsonParam
    );

    /**
     * Same signature and response type as queryExceptionList; only the resCode the caller passes
     * tells the two requests apart.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<ExceptionListResponse>> queryExceptionRejectList(@Query("resVer") String resVer,
                                                                                   @Query("resProjectId") String resProjectId,
                                                                                   @Query("resCode") String resCode,
                                                                                   @Query("certCode") String certCode,
                                                                                   @Query("ticketId") String ticketId,
                                                                                   @Query("jsonParam") String jsonParam
    );

    /**
     * Same parameters as the other exception resource calls, but the reply is mapped into
     * ExceptionRejectCount instead of a list response.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<ExceptionRejectCount>> queryExceptionRejectInfo(@Query("resVer") String resVer,
                                                                                  @Query("resProjectId") String resProjectId,
                                                                                  @Query("resCode") String resCode,
                                                                                  @Query("certCode") String certCode,
                                                                                  @Query("ticketId") String ticketId,
                                                                                  @Query("jsonParam") String jsonParam
    );

    /**
     * Reply mapped into ExceptionFilterInfoResponse; parameters as in the other exception resource
     * calls.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<ExceptionFilterInfoResponse>> queryExceptionFilterInfo(@Query("resVer") String resVer,
                                                                                         @Query("resProjectId") String resProjectId,
                                                                                         @Query("resCode") String resCode,
                                                                                         @Query("certCode") String certCode,
                                                                                         @Query("ticketId") String ticketId,
                                                                                         @Query("jsonParam") String jsonParam
    );


    /**
     * ExceptionDetailPresenter reads only the first entry of this reply's data and treats a null
     * or empty result as a load failure.
     */
    @POST(RES_URL)
    Observable<BaseResponseEntity<ExceptionDetailResponse>> queryExceptionDetailInfo(@Query("resVer") String resVer,
                                                                                     @Query("resProjectId") String resProjectId,
                                                                                     @Query("resCode") String resCode,
                                                                                     @Query("certCode") String certCode,
                                                                                     @Query("ticketId") String ticketId,
                                                                                     @Query("jsonParam") String jsonParam
    );

    /**
     * The record is chosen by id and handleMethod is passed through as given; this call sends
     * miniFlag instead of mobileFlag, and ExceptionDetailPresenter sets it to "1".
     */
    @POST("check/checkSingular/handle")
    Observable<BaseResponseEntity> handleException(@Query("ticketId") String ticketId,
                                                   @Query("miniFlag") String miniFlag,
                                                   @Query("id") String id,
                                                   @Query("handleMethod") String handleMethod);

    @POST("enterprises/systemTodo/pageTotal")
    Observable<BaseResponseEntity<TodoTotalResponse>> getTodoTotal();

    /**
     * The Java parameter reason goes out under the query name doContent.
     */
    @POST("enterprises/systemTodo/update")
    Observable<BaseResponseEntity> updateTodo(@Query("id") String id,
                                              @Query("doContent")String reason);

    /**
     * Sends the scanned QR code string as qrCode; the path is used literally as written.
     */
    @POST("enterprises/customLoginUser/appScanning")
    Observable<BaseResponseEntity> appScanning(@Query("qrCode")String code);

    /**
     * Uses the same qrCode query name as appScanning; the path spelling appComfirmLogin is sent
     * exactly as written.
     */
    @POST("enterprises/customLoginUser/appComfirmLogin")
    Observable<BaseResponseEntity> appComfirmLogin(@Query("qrCode")String code);
}
