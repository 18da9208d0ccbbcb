package cc.alvavia.app.baselib.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;
import cc.alvavia.app.saas.AppTestBase;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Tests how BaseEmptyCallback turns request errors into failure messages, finish calls and a
 * switch to the login screen. Probe records which callbacks ran. error() feeds a throwable
 * straight into onError, and http() builds a Retrofit HttpException with the given status and an
 * empty body.
 */
public class BaseEmptyCallbackTest extends AppTestBase {

    /**
     * failure stays null and success stays false until the matching callback runs, so a test can
     * tell when a callback never fired.
     */
    static class Probe extends BaseEmptyCallback<BaseResponseEntity> {
        String failure;
        boolean success;
        boolean finished;

        @Override
        public void onSuccess(BaseResponseEntity modules) {
            success = true;
        }

        @Override
        public void onFailure(String errorMsg) {
            failure = errorMsg;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private Probe error(Throwable e) {
        Probe probe = new Probe();
        probe.onError(e);
        return probe;
    }

    private HttpException http(int code) {
        // Uses a null media type and an empty body, since only the status code matters here.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    /**
     * Returns the class name of the next activity started through the application; throws
     * NullPointerException if none was started.
     */
    private String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void errorsMapToMessagesAndFinish() {
        // Status 504 and socket timeouts map to the timeout message, and 404 and 502 map to the
        // server-error message; any other IOException passes its own message through.
        assertEquals("网络连接超时，请稍后重试", error(http(504)).failure);
        assertEquals("服务器开小差了，请稍后重试", error(http(404)).failure);
        assertEquals("服务器开小差了，请稍后重试", error(http(502)).failure);
        assertEquals("网络连接超时，请稍后重试", error(new SocketTimeoutException()).failure);
        Probe other = error(new IOException("断开"));
        assertEquals("断开", other.failure);
        // onFinish also runs on the error path.
        assertTrue(other.finished);
    }

    @Test
    public void unauthorizedOpensLogin() {
        error(http(401));
        // Runs queued main-thread work so the login start and the toast happen before the
        // assertions.
        idle();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void expiredSessionOpensLoginWithoutCallingBack() {
        // The server treats this token as expired; the request goes through the real service on an
        // io thread.
        BaseApp.getInstance().setToken("expired-token");
        Probe probe = new Probe();
        ApiCenter.getInstance().getService(BaseService.class).changePassWord("A", "B")
                .subscribeOn(Schedulers.io()).subscribe(probe);
        waitFor(() -> "登录超时，请重新登录".equals(toast()));
        assertEquals(LoginActivity.class.getName(), nextScreen());
        // Neither onSuccess nor onFailure ran, so an expired session only redirects to login.
        assertFalse(probe.success);
        assertEquals(null, probe.failure);
    }
}
