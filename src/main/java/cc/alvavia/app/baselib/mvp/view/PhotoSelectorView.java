/*
 * Receives upload results: the stored file's MessageBean on success, or an error message.
 */
package cc.alvavia.app.baselib.mvp.view;

import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;

/**
 * 图片选择页面
 */
public interface PhotoSelectorView {

    void uploadPictureSuccess(FileUploadResponseEntity.MessageBean messageBean);

    void uploadPictureError(String error);
}
