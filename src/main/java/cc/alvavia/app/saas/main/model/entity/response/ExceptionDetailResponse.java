/*
 * Extends the list record with the answer value, remark, handling method and attached files,
 * reusing FileUploadResponse.ObjBean for each file entry.
 */
package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

/**
 * One exception record with its answer and pictures.
 */
public class ExceptionDetailResponse extends ExceptionListResponse {
    private String stepSetValue;
    private String stepSetRemark;
    private String handleMethod;
    private List<FileUploadResponse.ObjBean> fileList;

    public String getStepSetValue() {
        return stepSetValue;
    }

    public String getStepSetRemark() {
        return stepSetRemark;
    }

    public String getHandleMethod() {
        return handleMethod;
    }

    public List<FileUploadResponse.ObjBean> getFileList() {
        return fileList;
    }
}
