/*
 * HTTP status codes that BaseEmptyCallback turns into user messages or a return to the login
 * screen.
 */
package cc.alvavia.app.baselib.model.net;

public class ApiRequestErrorCodes {

    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;
    //服务器内部错误
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int GATEWAY_TIMEOUT = 504;

}
