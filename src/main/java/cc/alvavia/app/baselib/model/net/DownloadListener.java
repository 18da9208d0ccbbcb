package cc.alvavia.app.baselib.model.net;

public interface DownloadListener {
    /**
     * @param progress 下载进度（百分比）
     */
    void onProgress(int progress);
}
