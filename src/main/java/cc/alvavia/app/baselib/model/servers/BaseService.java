/*
 * Retrofit interface for login, organization switching, password change and update checks. Proxies
 * come from ApiCenter, so relative paths resolve against its base URL and every call also carries
 * the token query parameters. Passwords arrive as MD5 hex already computed by the caller.
 */
package cc.alvavia.app.baselib.model.servers;

import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BaseService {

    /**
     * 登录
     *
     * @param loginName 用户名
     * @param password  密码（MD5）
     */
    @POST("enterprises/customLoginUser/loginForLoginName")
    Observable<BaseResponseEntity<UserInfoEntity>> login(
            @Query("loginName") String loginName, @Query("password") String password,
            @Query("orgId") String orgId, @Query("rootOrgId") String rootOrgId);

    /**
     * 更换登录组织
     */
    @POST("enterprises/customLoginUser/updateLoginEntForUser")
    Observable<BaseResponseEntity<UserInfoEntity>> changeOrg(
            @Query("orgId") String orgId, @Query("rootOrgId") String rootOrgId);

    /**
     * 修改密码
     *
     * @param newPwd 密码（MD5）
     * @param oldPwd 旧密码（MD5）
     */
    @POST("system/user/updatepsw")
    Observable<BaseResponseEntity> changePassWord(@Query("password") String newPwd, @Query("oldPassword") String oldPwd);

    /**
     * 检测更新
     */
    @POST("http://203.0.113.10:7771/region/weighbridge/api")
    Observable<UploadResponseEntity<UpdateRequestEntity>> checkUpdate(@Body Map<String, Object> map);

    @GET
    Observable<ResponseBody> getOnlineVersionMag(@Url String url);


}
