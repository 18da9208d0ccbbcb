/*
 * Models a finished check task as a tree. The task holds its site and a list of step answers, and
 * each answer holds its own list of attached files. Every level is read through getters only.
 */
package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

/**
 * A finished check task with its answers and their files.
 */
public class TaskDetailResponse {
    private String id;
    private String singularType;
    /**
     * Reuses the site type from CheckTaskResponse, so site data has the same shape here as in the
     * task list.
     */
    private CheckTaskResponse.BelongCheckSiteBean belongCheckSite;
    /**
     * One bean per step answer. The getter returns the field's own list, so a change a caller
     * makes to it is seen by this object too.
     */
    private List<StepSetListBean> stepSetList;

    public String getId() {
        return id;
    }

    public String getSingularType() {
        return singularType;
    }

    public CheckTaskResponse.BelongCheckSiteBean getBelongCheckSite() {
        return belongCheckSite;
    }

    public List<StepSetListBean> getStepSetList() {
        return stepSetList;
    }

    public static class StepSetListBean {
        private String content;
        private String stepSetResult;
        private String stepSetValue;
        private String stepSetRemark;
        /**
         * Files belong to this one answer, not to the task as a whole.
         */
        private List<FileListBean> fileList;

        public String getContent() {
            return content;
        }

        public String getStepSetResult() {
            return stepSetResult;
        }

        public String getStepSetValue() {
            return stepSetValue;
        }

        public String getStepSetRemark() {
            return stepSetRemark;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public static class FileListBean {
            private String fileExtension;
            /**
             * The extension is a separate field, so the file type can be read without parsing this
             * path.
             */
            private String relativePath;

            public String getFileExtension() {
                return fileExtension;
            }

            public String getRelativePath() {
                return relativePath;
            }
        }
    }
}
