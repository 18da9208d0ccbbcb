/*
 * Generic reply envelope with a success flag, a message and a code. The payload comes either as a
 * single obj or as a list in data together with total. Every field has a setter.
 */
package cc.alvavia.app.baselib.model.net;

import java.util.List;

public class BaseResponseEntity<T> {
    private boolean success;
    private String msg;
    private String code;
    private T obj;
    /**
     * Shares the type T with obj, so one response cannot carry a single object of one type and a
     * list of another.
     */
    private List<T> data;
    private int total;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
