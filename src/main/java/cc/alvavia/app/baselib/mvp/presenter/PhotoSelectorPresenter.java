/*
 * Uploads one image file as a multipart part through the file-upload service. The view then
 * receives either the message inside the server's obj or an error text. Errors come from
 * BaseEmptyCallback's handling or from a successful response with no obj.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import android.util.Log;

import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.FileUploadService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.PhotoSelectorView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoSelectorPresenter extends BasePresenter<PhotoSelectorView> {

    /**
     * 上传检查信息
     */
    public void uploadPicture(String fileName, String index, String bizId, String cameras) {
        Log.e("saveBitmappath", fileName);
        Map<String, RequestBody> params = new HashMap<>();

        params.put("businessCode", RequestBody.create(null, cameras));
        // The file is read when the request body is written, so it must still exist at that time.
        File file = new File(fileName);
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);


        // Sent through a regular cached service, so the token query parameters are appended. The
        // cameras value is passed together with fixed "checkstep" values.
        addSubscription(apiClient.getService(FileUploadService.class)
                        .uploadPicture(body, cameras, "checkstep", "checkstep/"),

                new BaseEmptyCallback<BaseResponseEntity<FileUploadResponseEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<FileUploadResponseEntity> entitys) {
                        // A successful response without obj is reported to the view with a fixed
                        // upload-failed text.
                        if (entitys.getObj() == null) {
                            mvpView.uploadPictureError("上传失败");
                        } else {
                            mvpView.uploadPictureSuccess(entitys.getObj().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mvpView.uploadPictureError(errorMsg);
                    }

                    // Left empty because this presenter has no loading state to reset.
                    @Override
                    public void onFinish() {

                    }
                });

    }
}
