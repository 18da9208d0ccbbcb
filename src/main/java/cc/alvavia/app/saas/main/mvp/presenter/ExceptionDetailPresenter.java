/*
 * Backs the exception detail screen: it loads one exception record, uploads and deletes its
 * images, and submits how the record was handled. Detail and handling go through MainService via
 * addSubscription, while image upload and delete send their own multipart OkHttp requests with the
 * token appended to the URL. Results reach the view as load or upload success and failure, or as
 * integer statuses of 1 for success and 0 for failure.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ExceptionDetailView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExceptionDetailPresenter extends BasePresenter<ExceptionDetailView> {
    /**
     * 查询异常详情
     *
     * @param id 异常记录id
     */
    public void queryExceptionDetailInfo(String id) {
        // The id is wrapped in a map and serialized for jsonParam; for example id "7" becomes
        // {"id":"7"}, and it is sent with resCode "checkSingular002" to RES_URL.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        addSubscription(apiClient.getService(MainService.class).queryExceptionDetailInfo("1", "", "checkSingular002", "sc-res-18888888888", MyApp.getInstance().getToken(), GsonUtils.toJson(map))
                , new BaseEmptyCallback<BaseResponseEntity<ExceptionDetailResponse>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionDetailResponse> data) {
                        // A missing or empty data list counts as a load failure; otherwise only
                        // the first record reaches the view, and any further records are ignored.
                        if (data.getData() == null || data.getData().size() == 0 || data.getData().isEmpty()) {
                            mvpView.onLoadFail();
                        } else {
                            mvpView.onLoadSuccess(data.getData().get(0));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Unlike CheckTaskOfflinePresenter.uploadFile, this always sends image/png, posts to a
     * different upload path, and sends no fileOfflinePath.
     */
    public void uploadImg(final String filePath, String businessCode) {
        MediaType mediaType = MediaType.parse("image/png");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(filePath);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
        builder.addFormDataPart("catalogId", "singular");
        builder.addFormDataPart("businessCode", businessCode);
        builder.addFormDataPart("dicPath", "");
        RequestBody requestBody = builder.build();//构建请求体
        String url = "https://saas.example/saas_file/upload/systemFile/uploadSpring?mobileFlag=1&ticketId=" + MyApp.getInstance().getToken();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();//构建请求
        // OkHttp calls back on a background thread, so uploadFail and uploadSuccess are invoked
        // off the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.uploadFail();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    // Same text check as the offline upload: 1002 together with the
                    // expired-session message is reported as a failure before any parsing.
                    if (result.contains("1002") && result.contains("会话失效")) {
                        mvpView.uploadFail();
                    } else {
                        // The parsed bean goes to uploadSuccess without a success check, so the
                        // view decides whether the upload worked; Gson yields null for an empty
                        // body.
                        FileUploadResponse bean = new Gson().fromJson(result, FileUploadResponse.class);
                        mvpView.uploadSuccess(bean);
                    }
                } catch (IOException | IllegalStateException | JsonParseException e) {
                    e.printStackTrace();
                    mvpView.uploadFail();
                }
            }
        });
    }

    /**
     * isAll is never sent to the server; it and id are only echoed to delImgStatus, with 1 for a
     * successful delete and 0 otherwise.
     */
    public void delImg(String id, boolean isAll) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id", id);
        RequestBody requestBody = builder.build();//构建请求体
        String url = "https://saas.example/saas/upload/systemFile/deleteRow?mobileFlag=1&ticketId=" + MyApp.getInstance().getToken();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();//构建请求
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("url ---", "上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                mvpView.delImgStatus(0, id, isAll);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    FileDelResponse bean = new Gson().fromJson(result, FileDelResponse.class);
                    // Status 1 needs both a parsed bean and isSuccess(); a network error, a parse
                    // error or a null bean all give 0.
                    if (bean != null && bean.isSuccess()) {
                        mvpView.delImgStatus(1, id, isAll);
                    } else {
                        mvpView.delImgStatus(0, id, isAll);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    mvpView.delImgStatus(0, id, isAll);
                }
            }
        });
    }

    /**
     * miniFlag is fixed to "1" and handleMethod passes through unchanged. Status 1 is reported
     * only when the reply's isSuccess() is true, and 0 for a false flag or a request failure.
     */
    public void handleException(final String handleMethod, String id) {
        addSubscription(apiClient.getService(MainService.class).handleException(MyApp.getInstance().getToken(), "1", id, handleMethod)
                , new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionListResponse> data) {
                        if (data.isSuccess()) {
                            mvpView.handleExceptionStatus(1);
                        } else {
                            mvpView.handleExceptionStatus(0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.handleExceptionStatus(0);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
