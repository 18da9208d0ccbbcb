/*
 * Builds the app's OkHttp client: every request carries a token header, and TLS goes through a
 * custom trust manager plus a hostname check. The trust manager first runs the platform's default
 * trust managers, then compares the server's leaf certificate with one read from assets by public
 * key, subject and issuer. Each rejection reason is posted on EventBus as an HttpErrorEvent unless
 * BaseApp reports that HTTPS errors are to be ignored; the exception is thrown either way, so the
 * handshake still fails.
 */
package cc.alvavia.app.baselib.utils;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.HttpErrorEvent;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.greenrobot.eventbus.EventBus;

/**
 * Https工具类
 */
public class HttpsUtil {
    /**
     * 参数拦截器
     */
    public static final Interceptor defaultParameterInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The token is read on each request, so a token set after login applies to later calls
            // without rebuilding the client; the URL is rebuilt from its own string unchanged, and
            // addHeader appends rather than replaces.
            Request request = chain.request();
            String url = request.url().toString();
            return chain.proceed(request.newBuilder()
                    .url(url)
                    .addHeader("token", BaseApp.getInstance().getToken())
                    //其他统一的Header 可以放到这
                    .build());
        }
    };

    public static OkHttpClient getHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // A new SSLContext and client are made on every call; if getSSLContext returns null, the
        // builder keeps OkHttp's default socket factory and hostname verifier.
        SSLContext sslContext = getSSLContext();
        if (sslContext != null) {
            httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory())
                    .hostnameVerifier((host, session) -> {
                        if (StringUtils.isEmpty(host)) {
                            return false;
                        }
                        // The host must pass OkHttp's standard name match against the certificate
                        // and the session must still be valid; any other outcome shows a short
                        // toast before rejecting.
                        if (OkHostnameVerifier.INSTANCE.verify(host, session) && session.isValid()) {
                            return true;
                        }
                        ToastUtils.showShort("https证书错误");
                        return false;
                    });
        }

        httpClientBuilder.addInterceptor(defaultParameterInterceptor);
        // Connect waits up to 20 seconds, reads and writes up to 10 each, and failed connections
        // are retried.
        httpClientBuilder.retryOnConnectionFailure(true)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS);
        return httpClientBuilder.build();
    }

    /**
     * 从crt文件获取证书
     *
     * @param certCrtName asset目录下的证书文件名
     * @return 证书，读取失败时返回null
     */
    private static X509Certificate getX509CertificateFromCRT(String certCrtName) {
        InputStream inputStream = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Reads the named file from the APK's assets through the application instance; any
            // failure, such as a missing asset or an unparsable certificate, yields null after the
            // stack trace is printed.
            inputStream = BaseApp.getInstance().getAssets().open(certCrtName);
            return (X509Certificate) cf.generateCertificate(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static SSLContext getSSLContext() {
        try {
            // 自定义服务器证书校验，校验不通过时发送错误通知
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are passed, so the client presents no certificate of its own; the
            // single trust manager below decides on server chains.
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    //根据证书链判空
                    if (chain == null) {
                        throw rejectCertificate("证书链为空");
                    }
                    //X509Certificate的证书链长度
                    if (chain.length < 1) {
                        throw rejectCertificate("证书链长度为0");
                    }
                    //X509Certificate的身份验证类型authType
                    if (authType == null || !authType.equals("ECDHE_RSA")) {
                        // Only ECDHE_RSA passes; any other value, e.g. ECDHE_ECDSA, is rejected
                        // here before the trust store is consulted.
                        throw rejectCertificate("authType为" + authType);
                    }
                    try {
                        //使用系统默认信任库校验服务器证书
                        TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
                        // A null KeyStore loads the system's default trust anchors, and each
                        // returned trust manager must accept the chain or the loop stops with an
                        // exception.
                        factory.init((KeyStore) null);
                        TrustManager[] trustManagers = factory.getTrustManagers();
                        for (TrustManager trustManager : trustManagers) {
                            ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);

                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        throw new CertificateException(e);
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                        throw new CertificateException(e);
                    } catch (CertificateException e) {
                        //服务器返回的证书被判定为不可信任的话，同样会抛出异常
                        e.printStackTrace();
                        // A default trust failure is reported and the original exception rethrown,
                        // so the asset comparison below never runs.
                        sendErrorMsg("系统校验未通过");
                        throw e;
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new CertificateException(e);
                    }


                    //以下验证服务器返回的证书是否是客户端之前获取的那个证书
                    //从asset目录获取正确的证书
                    X509Certificate trustedServerCert = getX509CertificateFromCRT("np_eil_swissre_cn.crt");
                    String trustedServerCertPublicKey = "";
                    String trustedServerCertSubjectName = "";
                    String trustedServerCertIssuerName = "";
                    // If the asset cannot be read, the three expected values stay empty strings
                    // and the comparisons below are made against them.
                    if (trustedServerCert != null) {
                        BigInteger bigIntegerTruested = new BigInteger(1, trustedServerCert.getPublicKey().getEncoded());
                        // The encoded key bytes are read as a positive number and printed in hex
                        // without leading zeros, e.g. bytes 0x00 0x1f give "1f"; the server key
                        // goes through the same conversion, so the two strings compare alike.
                        trustedServerCertPublicKey = bigIntegerTruested.toString(16);
                        trustedServerCertSubjectName = trustedServerCert.getSubjectDN().getName();
                        trustedServerCertIssuerName = trustedServerCert.getIssuerDN().getName();
                    }

                    //chain中的第一个证书是服务器的终端证书
                    X509Certificate serverCert = chain[0];

                    PublicKey key = serverCert.getPublicKey();
                    final String publicServerCertPublicKey = new BigInteger(1, key.getEncoded()).toString(16);

                    // The checks run in order public key, subject, issuer, and the first mismatch
                    // decides the reported reason.
                    if (!trustedServerCertPublicKey.equals(publicServerCertPublicKey)) {
                        throw rejectCertificate("证书公钥不匹配");
                    }

                    String publicParamSubjectDN = serverCert.getSubjectDN().getName();
                    if (!trustedServerCertSubjectName.equals(publicParamSubjectDN)) {
                        throw rejectCertificate("证书持有者不匹配");
                    }

                    String publicParamIssuerDN = serverCert.getIssuerDN().getName();
                    if (!trustedServerCertIssuerName.equals(publicParamIssuerDN)) {
                        throw rejectCertificate("证书签发者不匹配");
                    }

                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

            }}, new SecureRandom());
            return sslContext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送错误通知并生成证书校验异常
     *
     * @param msg 错误原因
     * @return 证书校验异常
     */
    private static CertificateException rejectCertificate(String msg) {
        sendErrorMsg(msg);
        return new CertificateException(msg);
    }

    /**
     * 如果不信任证书就发送错误通知
     *
     * @param msg 错误原因
     */
    private static void sendErrorMsg(String msg) {
        if(BaseApp.getInstance().isIgnoreHttpsError()){
            return;
        }
        // The reason is prefixed with a fixed untrusted-certificate message before it is posted.
        msg = "当前网站证书不可信任," + msg;
        EventBus.getDefault().post(new HttpErrorEvent(msg));
    }
}
