/*
 * Turns RxJava observer signals into three callbacks, so presenters can subscribe without handling
 * a Throwable themselves.
 */
package cc.alvavia.app.baselib.model.net;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求回调：不校验 success 字段，错误处理同 BaseEmptyCallback
 */
public abstract class ApiCallback<M> extends DisposableObserver<M> {

    @Override
    public void onError(Throwable e) {
        // Builds a one-off BaseEmptyCallback only to reuse its error translation. Its onSuccess is
        // empty because only onError is called on it, and its failure and finish callbacks forward
        // to this object.
        new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity modules) {
            }

            @Override
            public void onFailure(String errorMsg) {
                ApiCallback.this.onFailure(errorMsg);
            }

            @Override
            public void onFinish() {
                ApiCallback.this.onFinish();
            }
        }.onError(e);
    }

    @Override
    public void onNext(M modules) {
        // Called once per emitted item, so a source that emits several items calls onSuccess
        // several times before onFinish.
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
