/*
 * Observer base for API calls whose responses extend BaseResponseEntity. It turns network errors,
 * null bodies, session expiry and unsuccessful responses into onFailure or a jump to login, and
 * passes successful responses to onSuccess. Subclasses implement the three abstract hooks.
 * onFinish runs after an error and on completion, so UI reset code belongs there.
 */
package cc.alvavia.app.baselib.model.net;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class BaseEmptyCallback<M extends BaseResponseEntity> extends DisposableObserver<M> {

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // 504 maps to the timeout text, and 500, 502 or 404 map to the generic server text. 401
        // clears all activities and opens login, then still calls onFailure with the exception's
        // own message. Any other code keeps that message too.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            LogUtils.d("httpException.code() : " + code);
            String msg = httpException.getMessage();
            if (code == ApiRequestErrorCodes.GATEWAY_TIMEOUT) {
                msg = Utils.getApp().getString(R.string.net_error_504);
            } else if (code == ApiRequestErrorCodes.BAD_GATEWAY || code == ApiRequestErrorCodes.NOT_FOUND || code == ApiRequestErrorCodes.INTERNAL_SERVER_ERROR) {
                msg = Utils.getApp().getString(R.string.net_error_500_502_404);
            } else if (code == ApiRequestErrorCodes.UNAUTHORIZED) {
                ActivityUtils.finishAllActivities();
                ActivityUtils.startActivity(LoginActivity.class);
                ToastUtils.showShort(R.string.net_error_unauthorized);
            }
            onFailure(msg);
        } else if (e instanceof SocketTimeoutException) {
            // A socket timeout shows the same text as a 504.
            onFailure(Utils.getApp().getString(R.string.net_error_504));
        } else {
            onFailure(e.getMessage());
        }
        onFinish();
    }

    @Override
    public void onNext(M modules) {
        if (modules == null) {
            // A null body is reported with the same text as a server error.
            onFailure(Utils.getApp().getString(R.string.net_error_500_502_404));
            return;
        }

        // The server signals an expired session through this exact msg text rather than HTTP 401.
        // This path skips onFailure, so only onFinish from onComplete reaches the subclass.
        if ("会话失效".equals(modules.getMsg())) {
            ToastUtils.showShort(Utils.getApp().getString(R.string.login_time_out));
            ActivityUtils.finishAllActivities();
            ActivityUtils.startActivity(LoginActivity.class);
            return;
        }
        // onFinish is not called here; the stream's onComplete follows onNext and calls it.
        if (!modules.isSuccess()) {
            onFailure(modules.getMsg());
            return;
        }
        onSuccess(modules);
    }


    @Override
    public void onComplete() {
        onFinish();
    }


    public abstract void onSuccess(M modules);

    public abstract void onFailure(String errorMsg);

    public abstract void onFinish();

}
