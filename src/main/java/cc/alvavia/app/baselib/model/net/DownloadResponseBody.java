/*
 * Wraps an OkHttp ResponseBody, passing the content type and length straight through. Its source
 * is wrapped so that each read reports the percentage downloaded to a DownloadListener. The
 * wrapped source is built once and cached, so all reads share one running byte count.
 */
package cc.alvavia.app.baselib.model.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取响应体时按百分比回调下载进度
 */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownloadListener listener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Created lazily. Later calls return the same buffered source; a new one would reset
            // the count and drop bytes already buffered.
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // At end of stream read returns -1, which is not added. Example: 512 of 2048
                    // bytes read gives 512*100/2048 = 25.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // OkHttp reports an unknown length as -1, and a length of zero would divide by
                    // zero, so progress is sent only while the length is positive.
                    if (listener != null && contentLength() > 0) {
                        listener.onProgress((int) (totalBytesRead * 100 / contentLength()));
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
