package cc.alvavia.app.saas.main.model.entity.response;

/**
 * Number of the user's rejected exception records.
 */
public class ExceptionRejectCount {
    private int rejectNum;

    public int getRejectNum() {
        return rejectNum;
    }
}
