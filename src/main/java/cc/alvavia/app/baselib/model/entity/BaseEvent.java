/*
 * Generic mutable payload filled through setters. Until they are set, the fields hold 0, false and
 * null, so a receiver must not trust obj unless success is true.
 */
package cc.alvavia.app.baselib.model.entity;

/**
 * EventBus 事件：requestId 对应发起页面，success 表示结果是否可用
 */
public class BaseEvent<T> {

    private long requestId;
    private boolean success;
    private T obj;

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
