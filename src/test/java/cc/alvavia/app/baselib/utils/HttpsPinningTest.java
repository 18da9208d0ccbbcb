/*
 * Starts a local HTTPS server whose key pair keytool has just generated, so its certificate is one
 * the app's HTTP client does not accept. The test then downloads from that server through the
 * app's download service. It expects the stream to end with an SSLHandshakeException. It also
 * expects an HttpErrorEvent on the default EventBus carrying the untrusted-certificate message,
 * which onHttpError collects into errors.
 */
package cc.alvavia.app.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.alvavia.app.baselib.model.entity.HttpErrorEvent;
import cc.alvavia.app.baselib.model.net.ApiCenter;
import cc.alvavia.app.baselib.model.net.servers.DownloadService;
import cc.alvavia.app.saas.AppTestBase;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpsPinningTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Messages of the HttpErrorEvents received while this test is registered on the bus, in
     * arrival order.
     */
    private final List<String> errors = new ArrayList<>();

    @Subscribe
    public void onHttpError(HttpErrorEvent event) {
        errors.add(event.getMsg());
    }

    @Test
    public void foreignCertificateFailsAndPostsAnError() throws Exception {
        File ks = new File(tmp.getRoot(), "foreign.p12");
        // The SAN entry makes the certificate name match localhost, so the host name is right and
        // only the trust in the certificate is at stake.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "x",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=service.example", "-ext", "SAN=dns:localhost",
                "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
        // Reading the merged output to its end keeps keytool from blocking on a full pipe before
        // waitFor; exit code 0 means the keystore file was written.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the URL
        // is built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        // Any path answers 200 with no body (length -1); this handler only runs if a handshake
        // completes.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // The subscriber is registered only around the download and unregistered in finally, so it
        // does not outlive this test on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            // ignoreElements().blockingGet() waits for the stream to end and returns the error
            // that ended it, or null on success; the assertion message prints that value.
            Throwable failure = ApiCenter.getInstance().getDownloadService(DownloadService.class, progress -> { })
                    .downloadFile("https://localhost:" + server.getAddress().getPort() + "/x")
                    .ignoreElements().blockingGet();
            assertTrue(String.valueOf(failure), failure instanceof javax.net.ssl.SSLHandshakeException);
            assertEquals("当前网站证书不可信任,系统校验未通过", errors.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
            // stop(0) closes the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
