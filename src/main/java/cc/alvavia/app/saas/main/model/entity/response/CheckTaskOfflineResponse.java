package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

/**
 * A check task of the offline list together with the steps of its site.
 */
public class CheckTaskOfflineResponse extends CheckTaskResponse {
    private List<StepSetListBean> stepSetList;

    public List<StepSetListBean> getStepSetList() {
        return stepSetList;
    }

    public static class StepSetListBean {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
