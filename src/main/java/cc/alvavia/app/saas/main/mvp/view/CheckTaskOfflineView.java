package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;

import java.util.List;

/**
 * View of CheckTaskOfflinePresenter. The upload and delete answers arrive off the main thread.
 */
public interface CheckTaskOfflineView {
    void onLoadSuccess(List<CheckTaskOfflineResponse> data);

    void onLoadFail(String msg);

    void onSaveResponse(String id, boolean success);

    void onUploadFileResponse(String fileId, String filePath);

    void onDelResponse(String parentId, String fileId, boolean success);
}
