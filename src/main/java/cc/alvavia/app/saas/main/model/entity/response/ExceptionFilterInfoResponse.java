package cc.alvavia.app.saas.main.model.entity.response;

/**
 * The day's exception counts shown on the status filter.
 */
public class ExceptionFilterInfoResponse {
    private int totalNum;
    private int untreatedNum;
    private int handledNum;

    public int getTotalNum() {
        return totalNum;
    }

    public int getUntreatedNum() {
        return untreatedNum;
    }

    public int getHandledNum() {
        return handledNum;
    }
}
