/*
 * Builds and caches Retrofit service proxies against one base URL. Callers take the singleton and
 * ask for a service interface. getService either returns the proxy cached under the interface
 * name, or builds a new OkHttp client and Retrofit instance. Regular clients get an interceptor
 * that appends the session token and a mobile flag to every request. Download clients instead wrap
 * each response body so a listener sees progress, and they are never cached. Both kinds share the
 * same TLS setup and ten-second connect timeout.
 */
package cc.alvavia.app.baselib.model.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.utils.HttpsUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.internal.EverythingIsNonNull;

public class ApiCenter {

    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls produce
     * one instance.
     */
    private static ApiCenter mApiClient;

    /**
     * Keyed by the service interface's full class name and holding only non-download proxies.
     */
    private HashMap<String, Object> mServiceMap = new HashMap<>();

    private ApiCenter() {

    }

    public static synchronized ApiCenter getInstance() {
        if (mApiClient == null) {
            mApiClient = new ApiCenter();
        }
        return mApiClient;
    }

    public <S> S getService(Class<S> serviceClass) {
        return getService(serviceClass, false, null);
    }

    public <S> S getDownloadService(Class<S> serviceClass, DownloadListener listener) {
        return getService(serviceClass, true, listener);
    }

    private <S> S getService(Class<S> serviceClass, boolean isDownload, @Nullable DownloadListener listener) {
        // Download proxies are rebuilt on every call because each one's interceptor captures its
        // own listener; a cached proxy would keep reporting to the first caller's listener.
        if (mServiceMap.containsKey(serviceClass.getName()) && !isDownload) {//如果是下载不需要缓存
            return (S) mServiceMap.get(serviceClass.getName());
        }
        S service = createService(serviceClass, isDownload, listener);
        if (!isDownload) {
            mServiceMap.put(serviceClass.getName(), service);
        }
        return service;
    }


    /**
     * 请求参数默认添加一些参数
     */
    private static final Interceptor defaultParameterInterceptor = chain -> {
        // The token is read on every request, so a token set after a proxy was cached is still
        // sent.
        Request originalRequest = chain.request();
        // For example, a request to .../user/info?x=1 becomes
        // .../user/info?x=1&mobileFlag=1&ticketId=<token>.
        HttpUrl newHttpUrl = originalRequest.url()
                .newBuilder()
                .addQueryParameter("mobileFlag", "1")
                .addQueryParameter("ticketId", BaseApp.getInstance().getToken())
                .build();
        String newUrl = newHttpUrl.url().toString();
        // The token is sent twice, as a query parameter and as a ticketId header, and Referer is
        // set to the rewritten URL.
        Request request = originalRequest.newBuilder()
                .url(newUrl)
                .addHeader("ticketId", BaseApp.getInstance().getToken())
                .addHeader("Referer", newHttpUrl.url().toString())
                .build();
        return chain.proceed(request);
    };

    private <S> S createService(Class<S> serviceClass, boolean isDownload, @Nullable DownloadListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // This branch and the next are mutually exclusive, so a download client never gets the
        // token parameters.
        if (!isDownload) {//非下载才添加默认参数
            builder.addInterceptor(defaultParameterInterceptor);
        }

        if (isDownload) {
            builder.addInterceptor(new Interceptor() {
                @EverythingIsNonNull
                @NonNull
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Progress is reported through DownloadResponseBody as the caller reads the
                    // body, not inside this interceptor.
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new DownloadResponseBody(response.body(), listener))
                            .build();
                }
            });
        }
        // When HttpsUtil gives no context, OkHttp's default TLS settings and hostname verification
        // apply.
        SSLContext sslContext = HttpsUtil.getSSLContext();
        if (sslContext != null) {
            //ssl证书认证
            builder.sslSocketFactory(sslContext.getSocketFactory()).hostnameVerifier((hostname, session) -> {
                if (StringUtils.isEmpty(hostname)) {
                    return false;
                }
                if (OkHostnameVerifier.INSTANCE.verify(hostname, session)) {
                    if (session.isValid()) {
                        return true;
                    }
                }
                ToastUtils.showShort("https证书错误");
                return false;
            });
        }

        // Only the connect timeout is changed; read and write timeouts keep OkHttp's defaults.
        builder.retryOnConnectionFailure(true).connectTimeout(10L, TimeUnit.SECONDS);
        return createService(serviceClass, builder.build());
    }

    private <S> S createService(Class<S> serviceClass, OkHttpClient client) {
        // The Gson converter parses bodies, and the RxJava2 adapter lets interface methods return
        // Observable. Absolute URLs in annotations or in @Url parameters override this base.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://service.example/saas/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }
}
