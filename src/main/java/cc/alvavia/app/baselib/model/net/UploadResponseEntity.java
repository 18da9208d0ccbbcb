/*
 * Minimal generic reply holding only a data payload, with no setter and no status fields.
 */
package cc.alvavia.app.baselib.model.net;

public class UploadResponseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }
}
