/*
 * Drives the rejected-exception screen: it loads the user's rejected exceptions, submits a
 * handling result for one business record, and uploads or deletes attachment images. The list and
 * submit calls go through MainService and addSubscription like the other presenters, and their
 * outcomes become onLoadSuccess or onError, or handleExceptionStatus with 1 or 0. Image upload and
 * delete take a different route. Each builds its own OkHttpClient, posts a multipart form with the
 * session token in the ticketId query parameter, and parses the JSON reply with Gson. OkHttp runs
 * those callbacks on its own worker thread, so the view methods they reach are called off the
 * Android main thread.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileDelResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ExceptionRejectView;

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

/**
 * 工单驳回处理界面
 */
public class ExceptionRejectPresenter extends BasePresenter<ExceptionRejectView> {

    /**
     * 查询异常驳回列表
     */
    public void queryExceptionRejectInfo(){
        Map<String, String> require = new HashMap<>();
        require.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        String str = GsonUtils.toJson(require);

        // This request code differs from the reject-count call in ExceptionPresenter, although
        // both send only the user id.
        String reqNo = "androidCheckSingular002";

        String reqId = "";

        addSubscription(apiClient.getService(MainService.class).queryExceptionRejectList("1",reqId, reqNo, "sc-res-18888888888", MyApp.getInstance().getToken(), str),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionListResponse> response) {
                //加载异常详情
                mvpView.onLoadSuccess(response);
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message);
            }

            @Override
            public void onFinish() { }
        });
    }

    /**
     * 异常上报
     *
     * busId - 业务id
     */
    public void handleException(String busId, String exceptionRes){
        // The token comes first and the business id last in this call, so the argument order must
        // match the MainService declaration.
        addSubscription(apiClient.getService(MainService.class).handleException(MyApp.getInstance().getToken(),"1",exceptionRes, busId),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionListResponse> response) {
                //上报异常状态
                if(response.isSuccess()){
                    // The view gets a plain flag: 1 only when the server envelope reports success,
                    // and 0 for a server refusal or a failed request alike.
                    mvpView.handleExceptionStatus(1);
                }else {
                    mvpView.handleExceptionStatus(0);
                }

            }

            @Override
            public void onFailure(String message) {
                mvpView.handleExceptionStatus(0);
            }

            @Override
            public void onFinish() { }
        });
    }

    /**
     * 上传图片
     * @param imageFile  - 图片文件
     * @param busId - 业务Id
     */
    public void uploadImg(String imageFile, String busId) {

        // Every file is declared as image/png, whatever its real format or extension.
        String mineType = "image/png";
        MediaType MEDIA_TYPE = MediaType.parse(mineType );
        OkHttpClient httpClient = new OkHttpClient();

        //创建request body
        MultipartBody.Builder imgBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File uploadFile = new File(imageFile);
        // The form field "file" carries the file contents under the file's own name, taken from
        // the last part of the given path.
        imgBuilder.addFormDataPart(
                "file",
                uploadFile.getName(),
                RequestBody.create(MEDIA_TYPE, uploadFile));
        imgBuilder.addFormDataPart("catalogId", "singular");
        // The business id links the uploaded image to its record, while catalogId and an empty
        // dicPath are sent the same way on every upload.
        imgBuilder.addFormDataPart("businessCode", busId);
        imgBuilder.addFormDataPart("dicPath", "");
        MultipartBody multipartBody = imgBuilder.build();

        String ticketId = MyApp.getInstance().getToken();

        // The session token travels as the ticketId query parameter, not in a header.
        String url = "https://saas.example/saas_file/upload/systemFile/uploadSpring?mobileFlag=1&ticketId=" + ticketId;

        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        Call call = httpClient.newCall(request);
        // enqueue returns at once, and the result arrives later through one of the two callbacks
        // below.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network or I/O failure before any response reaches the view as uploadFail,
                // with no detail.
                mvpView.uploadFail();
            }

            @Override
            public void onResponse(Call call, Response response){

                String res = null;
                try {
                    // The body is read fully into a string here, so it cannot be read a second
                    // time further down.
                    res = response.body().string();
                    // 会话失效时服务端返回 1002
                    if(res.contains("1002") && res.contains("会话失效")) {
                        mvpView.uploadFail();
                    }else{
                        Gson gson = new Gson();
                        FileUploadResponse fileUploadResponse = gson.fromJson(res,FileUploadResponse.class);

                        // Whatever Gson returns is passed on as is; an empty body parses to null
                        // and would reach uploadSuccess as null.
                        mvpView.uploadSuccess(fileUploadResponse);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mvpView.uploadFail();
                } catch (IllegalStateException | JsonParseException e) {
                    e.printStackTrace();
                    mvpView.uploadFail();
                }
            }
        });
    }

    /**
     * 删除图片
     * id - 图片Id
     */
    public void delImg(String id) {

        OkHttpClient httpClient = new OkHttpClient();

        //创建request body
        MultipartBody.Builder imgBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //formData中参数
        imgBuilder.addFormDataPart("id", id);

        MultipartBody multipartBody = imgBuilder.build();

        String ticketId = MyApp.getInstance().getToken();

        String url = "https://saas.example/saas/upload/systemFile/deleteRow?mobileFlag=1&ticketId=" + ticketId;

        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The log text says upload although this path is the delete request.
                Log.e("url ---", "上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                mvpView.delImgStatus(0);
            }

            @Override
            public void onResponse(Call call, Response response){

                String res = null;
                try {
                    res = response.body().string();
                    Gson gson = new Gson();
                    FileDelResponse fileDelResponse = gson.fromJson(res,FileDelResponse.class);

                    // The delete counts only when the reply parses to a non-null object that
                    // reports success; any other reply gives 0.
                    if(fileDelResponse != null && fileDelResponse.isSuccess()){
                        mvpView.delImgStatus(1);
                    }else{
                        mvpView.delImgStatus(0);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    mvpView.delImgStatus(0);
                }
            }
        });
    }
}
