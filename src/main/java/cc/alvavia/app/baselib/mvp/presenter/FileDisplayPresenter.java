/*
 * Downloads a file to a local path for viewing and reports progress, success, error and the end of
 * the download to FileDisplayView. Progress comes from the listener handed to the download
 * service; the file is written by BasePresenter.addDownloadSubscription.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.DownloadListener;
import cc.alvavia.app.baselib.model.net.servers.DownloadService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.FileDisplayView;

import java.io.File;

/**
 * 下载要查看的文件
 */
public class FileDisplayPresenter extends BasePresenter<FileDisplayView> {

    /**
     * 下载文件 保存到本地
     *
     * @param url      下载路径
     * @param fileName 本地文件全路径
     */
    public void downloadFile(String url, String fileName) {
        // Resets the display to 0 before any bytes arrive.
        mvpView.showProgress(0);
        // Forwards each percent value from the response body straight to the view.
        DownloadListener listener = progress -> mvpView.showProgress(progress);
        addDownloadSubscription(new File(fileName), apiClient.getDownloadService(DownloadService.class, listener).downloadFile(url), new ApiCallback() {
            @Override
            public void onSuccess(Object entitys) {
                // Reports the path passed in, which is where addDownloadSubscription wrote the
                // file.
                mvpView.onDownloadSuccess(fileName);
            }

            @Override
            public void onFailure(String errorMsg) {
                mvpView.onDownloadError(errorMsg);
            }

            @Override
            public void onFinish() {
                // Reached through ApiCallback.onFinish, on completion and also from the error
                // path.
                mvpView.dismissProgress();
            }
        });
    }
}
