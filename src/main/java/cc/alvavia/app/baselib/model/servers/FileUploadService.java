/*
 * Retrofit service that uploads one file as a multipart part. The business code, catalog id and
 * folder are sent as URL query parameters, not as form fields. The reply comes wrapped in
 * BaseResponseEntity, parameterised with FileUploadResponseEntity, whose MessageBean gives the
 * stored id, relative path and name. The call runs only when the returned Observable is
 * subscribed, for example through BasePresenter.addSubscription.
 */
package cc.alvavia.app.baselib.model.servers;

import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileUploadService {

    /**
     * 上传文件
     *
     * @param file         文件（表单字段 file）
     * @param businessCode 业务编码
     * @param catalogId    文件目录
     * @param dicPath      存放文件夹
     */
    @Multipart
    @POST("sys/systemFile/uploadFile")
    Observable<BaseResponseEntity<FileUploadResponseEntity>> uploadPicture(@Part MultipartBody.Part file,
                                                                            @Query("businessCode") String businessCode,
                                                                            @Query("catalogId") String catalogId,
                                                                            @Query("dicPath") String dicPath);
}
