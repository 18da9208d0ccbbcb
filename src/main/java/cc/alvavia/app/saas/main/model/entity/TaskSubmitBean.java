/*
 * Carries one task's id and its answers per step, each step a StepBean holding the step id,
 * result, value, remark and attached file ids.
 */
package cc.alvavia.app.saas.main.model.entity;

import java.util.List;

/**
 * One task's answers for saveTask: id is the task id.
 */
public class TaskSubmitBean {
    private String id;
    private List<StepBean> stepSetList;

    public TaskSubmitBean(String id, List<StepBean> stepSetList) {
        this.id = id;
        this.stepSetList = stepSetList;
    }

    public String getId() {
        return id;
    }

    /**
     * stepSetResult: "1" yes, "2" no.
     */
    public static class StepBean {
        private String stepSetId;
        private String stepSetResult;
        private String stepSetValue;
        private String stepSetRemark;
        private List<String> fileIds;

        /**
         * All values are fixed here. The class has no getters or setters, and the file id list is
         * stored as the same reference that was passed in.
         */
        public StepBean(String stepSetId, String stepSetResult, String stepSetValue, String stepSetRemark, List<String> fileIds) {
            this.stepSetId = stepSetId;
            this.stepSetResult = stepSetResult;
            this.stepSetValue = stepSetValue;
            this.stepSetRemark = stepSetRemark;
            this.fileIds = fileIds;
        }
    }
}
