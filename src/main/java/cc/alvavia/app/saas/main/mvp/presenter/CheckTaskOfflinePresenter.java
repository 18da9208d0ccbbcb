/*
 * Drives the offline check-task screen: it loads the site list, saves task results, and uploads or
 * deletes attached files. List and save go through MainService via addSubscription, while upload
 * and delete build their own multipart OkHttp requests with the session token appended to the URL.
 * Each save, upload or delete result echoes back the identifiers the caller passed, so the view
 * can match results to pending items.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.TaskSubmitBean;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.OfflineFileUploadResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.CheckTaskOfflineView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckTaskOfflinePresenter extends BasePresenter<CheckTaskOfflineView> {
    public void queryTaskOffline() {
        // The token from MyApp goes in as ticketId; success forwards the data object unchanged,
        // and failure forwards the message string.
        addSubscription(apiClient.getService(MainService.class).queryTaskOffline(MyApp.getInstance().getToken(), "1")
                , new BaseEmptyCallback<BaseResponseEntity<CheckTaskOfflineResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<CheckTaskOfflineResponse> data) {
                        mvpView.onLoadSuccess(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * body must be a non-empty JSON array of TaskSubmitBean objects. It is sent unchanged and also
     * parsed so that the first element's id can be reported with the outcome; an empty array makes
     * get(0) throw before any request is made.
     */
    public void saveTask(String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        List<TaskSubmitBean> keyValueList = new Gson().fromJson(body, new TypeToken<List<TaskSubmitBean>>() {
        }.getType());
        TaskSubmitBean data = keyValueList.get(0);
        addSubscription(apiClient.getService(MainService.class).saveTask(requestBody)
                , new BaseEmptyCallback<BaseResponseEntity>() {

                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        // A reply that arrives with isSuccess false counts as a failed save, just
                        // like a transport failure; for an id of "42" both cases give
                        // onSaveResponse("42", false).
                        if (entity.isSuccess()) {
                            mvpView.onSaveResponse(data.getId(), true);
                        } else {
                            mvpView.onSaveResponse(data.getId(), false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onSaveResponse(data.getId(), false);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Uploads one local file and reports either the server file id or an empty string on any
     * failure, always together with the original filePath. isAudio picks the content type:
     * octet-stream for audio and image/png otherwise.
     */
    public void uploadFile(final String filePath, String businessCode, boolean isAudio) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(filePath);
        if (isAudio) {
            MediaType mediaType = MediaType.parse("application/octet-stream");
            builder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
        } else {
            MediaType mediaType = MediaType.parse("image/png");
            builder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
        }
        builder.addFormDataPart("catalogId", "singular");
        builder.addFormDataPart("businessCode", businessCode);
        builder.addFormDataPart("dicPath", "");
        // The local path also goes to the server as fileOfflinePath, next to catalogId "singular"
        // and an empty dicPath.
        builder.addFormDataPart("fileOfflinePath", filePath);
        RequestBody requestBody = builder.build();//构建请求体
        // This request bypasses apiClient, so the session token is added to the query string by
        // hand.
        String url = "https://saas.example/saas/sys/systemFile/uploadAboutOffLine?mobileFlag=1&ticketId=" + MyApp.getInstance().getToken();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();//构建请求
        // OkHttp runs these callbacks on a background thread, not the Android main thread, so the
        // view methods are called off the UI thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mvpView.onUploadFileResponse("", filePath);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    // An expired session is detected by text: a body containing both the code 1002
                    // and the expired-session message counts as a failure without parsing.
                    if (result.contains("1002") && result.contains("会话失效")) {
                        mvpView.onUploadFileResponse("", filePath);
                    } else {
                        OfflineFileUploadResponse bean = new Gson().fromJson(result, OfflineFileUploadResponse.class);
                        // Success needs the parsed bean, its obj, and obj.isSuccess() to hold; the
                        // reported id then comes from obj.getMessage().getId().
                        if (bean != null && bean.getObj()!=null&&bean.getObj().isSuccess()) {
                            mvpView.onUploadFileResponse(bean.getObj().getMessage().getId(), filePath);
                        } else {
                            mvpView.onUploadFileResponse("", filePath);
                        }
                    }
                } catch (IOException | IllegalStateException | JsonParseException e) {
                    // Read or parse errors fall back to the same empty-id failure report.
                    e.printStackTrace();
                    mvpView.onUploadFileResponse("", filePath);
                }
            }
        });
    }

    /**
     * Deletes one uploaded file by fileId. parentId is never sent; it is only echoed to
     * onDelResponse so the view knows which item owned the file.
     */
    public void delFile(final String parentId, final String fileId) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id", fileId);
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
                mvpView.onDelResponse(parentId, fileId, false);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    FileDelResponse bean = new Gson().fromJson(result, FileDelResponse.class);
                    // A null bean (Gson returns null for an empty body) and an isSuccess of false
                    // both report false.
                    if (bean != null && bean.isSuccess()) {
                        mvpView.onDelResponse(parentId, fileId, true);
                    } else {
                        mvpView.onDelResponse(parentId, fileId, false);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    mvpView.onDelResponse(parentId, fileId, false);
                }
            }
        });
    }
}
