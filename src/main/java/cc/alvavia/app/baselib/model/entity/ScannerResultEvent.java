/*
 * Immutable scan result holding the decoded text, a success flag and the requester's id, all fixed
 * in the constructor. EventBus hands each posted event to every subscriber, so a receiver compares
 * requestId with its own id before acting.
 */
package cc.alvavia.app.baselib.model.entity;

/**
 * 扫码结果事件：requestId 为发起扫码页面传入的 INTENT_REQUEST_ID
 */
public class ScannerResultEvent {

    private final long requestId;
    private final String codeStr;
    private final boolean success;

    public ScannerResultEvent(long requestId, String codeStr, boolean success) {
        this.requestId = requestId;
        this.codeStr = codeStr;
        this.success = success;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getCodeStr() {
        return codeStr;
    }

    public boolean isSuccess() {
        return success;
    }
}
