/*
 * Carries an error message fixed at construction and an ignore flag that defaults to false.
 */
package cc.alvavia.app.baselib.model.entity;

public class HttpErrorEvent {
    private final String msg;
    private boolean ignore;

    public HttpErrorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isIgnore() {
        return ignore;
    }
}
