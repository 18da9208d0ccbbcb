package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;

/**
 * View of ExceptionDetailPresenter. uploadFail, uploadSuccess and delImgStatus arrive off the main
 * thread; status ints are 1 for success and 0 for failure.
 */
public interface ExceptionDetailView {
    void onLoadSuccess(ExceptionDetailResponse data);

    void onLoadFail();

    void uploadFail();

    void uploadSuccess(FileUploadResponse response);

    void delImgStatus(int status, String id, boolean isAll);

    void handleExceptionStatus(int status);
}
