package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;

/**
 * View of ExceptionRejectPresenter. uploadFail, uploadSuccess and delImgStatus arrive off the main
 * thread; status ints are 1 for success and 0 for failure.
 */
public interface ExceptionRejectView {
    void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> response);

    void onError(String message);

    void handleExceptionStatus(int status);

    void uploadFail();

    void uploadSuccess(FileUploadResponse response);

    void delImgStatus(int status);
}
