/*
 * Base presenter holding a view reference and the shared ApiCenter. Every request subscription
 * goes into one CompositeDisposable, which detachView disposes, so callbacks stop once the screen
 * goes away. addDownloadSubscription builds on addSubscription by writing the body to a file
 * before the callback receives it.
 */
package cc.alvavia.app.baselib.mvp.base;

import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.ApiCenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class BasePresenter<V> {

    protected V mvpView;
    protected ApiCenter apiClient;
    private CompositeDisposable mCompositeDisposable;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // apiClient is fetched on attach and stays null until attachView runs.
        apiClient = ApiCenter.getInstance();
    }

    public void detachView() {
        this.mvpView = null;
        if (mCompositeDisposable != null) {
            // A disposed CompositeDisposable disposes anything added to it later at once, so a
            // presenter cannot be reused after detachView.
            mCompositeDisposable.dispose();
        }
    }

    /**
     * 请求在io线程执行，结果回到主线程
     */
    protected void addSubscription(Observable observable, DisposableObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // subscribeWith returns the observer itself, which is cast back and stored so it can be
        // disposed later.
        mCompositeDisposable.add((DisposableObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * 下载：响应体写入文件后回调
     */
    protected void addDownloadSubscription(File file, Observable<ResponseBody> observable, ApiCallback callback) {
        addSubscription(observable.map(body -> {
            // Runs on the io thread inside map, so an IOException thrown while copying reaches the
            // callback as onError.
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1. Try-with-resources closes both
                // streams even when the copy fails.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The File becomes the item passed to the callback's onSuccess.
            return file;
        }), callback);
    }
}
