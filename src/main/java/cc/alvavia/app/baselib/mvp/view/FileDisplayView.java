/*
 * Callbacks that FileDisplayPresenter drives: a progress percent, the end of progress, and either
 * success with the local path or failure text.
 */
package cc.alvavia.app.baselib.mvp.view;

/**
 * 文件下载显示
 */
public interface FileDisplayView {

    void showProgress(int progress);

    void dismissProgress();

    void onDownloadSuccess(String fileName);

    void onDownloadError(String error);
}
