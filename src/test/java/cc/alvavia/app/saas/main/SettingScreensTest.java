/*
 * Opens three screens from the Settings tab. The version screen first reports the latest version;
 * then, with the version record raised by one, it offers an update whose download is checked by
 * its content and whose install intent is checked by MIME type. The about screen shows the app
 * label and version. On the debug screen a switch decides whether a rejected TLS handshake posts
 * an HttpErrorEvent, which this class collects by registering itself on the default EventBus
 * during that one test.
 */
package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.HttpErrorEvent;
import cc.alvavia.app.baselib.ui.activity.AboutUsActivity;
import cc.alvavia.app.baselib.ui.activity.DelBugActivity;
import cc.alvavia.app.baselib.ui.activity.VersionActivity;
import cc.alvavia.app.baselib.utils.AppUpdateUtils;
import cc.alvavia.app.baselib.utils.HttpsUtil;
import cc.alvavia.app.saas.R;
import okhttp3.Request;

public class SettingScreensTest extends SettingTestBase {
    /**
     * Holds the generated keystore; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The version screen offers the stand-in's newer version, downloads and installs it; else "latest". */
    @Test
    public void versionScreenUpdatesOrSaysLatest() throws Exception {
        openSettings();
        click(R.id.hsVersion);
        VersionActivity v = next(VersionActivity.class);
        assertEquals("当前版本：V1.2.4", text(v, R.id.tv_version));
        v.findViewById(R.id.btn_checkUpdate).performClick();
        waitFor(() -> "当前已是最新版本".equals(toast()));

        JsonObject version = db().getAsJsonObject("version");
        int old = version.get("version").getAsInt();
        // Raised only while the second check runs, and restored in finally so the same record
        // serves later tests.
        version.addProperty("version", old + 1);
        try {
            v.findViewById(R.id.btn_checkUpdate).performClick();
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegative) != null);
        } finally {
            version.addProperty("version", old);
        }
        ShadowApplication started = shadowOf(v.getApplication());
        while (started.getNextStartedActivity() != null) {
            // the login screen's permission request
        }
        clickDialog(R.id.btnDialogNegative);
        // In this dialog the negative button leads to the download, so the test waits until the
        // next activity, the installer, is queued.
        waitFor(() -> started.peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", started.getNextStartedActivity().getType());
        // The downloaded file holds "APK " plus the raised number; for example, version 5 raised
        // to 6 gives "APK 6", which ties the file to this request.
        assertEquals("APK " + (old + 1), new String(Files.readAllBytes(
                AppUpdateUtils.getDownAppFile(v, "new.apk").toPath()), StandardCharsets.UTF_8));
    }

    /** About shows app name and version. */
    @Test
    public void aboutShowsNameAndVersion() {
        openSettings();
        click(R.id.hsAboutWe);
        AboutUsActivity a = next(AboutUsActivity.class);
        assertEquals(a.getString(a.getApplicationInfo().labelRes), text(a, R.id.tv_appName));
        assertEquals("当前版本：V1.2.4", text(a, R.id.tv_version));
    }

    /**
     * Filled by onHttpError while this instance is registered. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<HttpErrorEvent> events = new ArrayList<>();

    @Subscribe
    public void onHttpError(HttpErrorEvent e) {
        events.add(e);
    }

    /** With the debug switch on, a pinning failure posts no HttpErrorEvent; off, it does. */
    @Test
    public void debugSwitchSilencesPinningFailures() throws Exception {
        openSettings();
        click(R.id.hsDeBug);
        DelBugActivity d = next(DelBugActivity.class);
        Switch sw = d.findViewById(R.id.sw_ignoreHttpsError);
        assertTrue(!sw.isChecked());
        sw.performClick();
        assertTrue(BaseApp.getInstance().isIgnoreHttpsError());

        File ks = new File(tmp.getRoot(), "other.p12");
        char[] pw = "changeit".toCharArray();
        // Runs the JDK's keytool to create a new RSA key pair. The server therefore presents a
        // certificate the app's client has not seen. waitFor blocks until keytool exits, so the
        // file exists before it is loaded.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname",
                "CN=x", "-keystore", ks.getPath(), "-storepass", "changeit").start().waitFor();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(ks, pw), pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, which is read back through getAddress below.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.start();
        // Registered only around the two handshakes and unregistered in finally, so events from
        // other tests never reach this instance.
        EventBus.getDefault().register(this);
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
            // With the switch on, the failed handshake must post nothing.
            handshake(url);
            assertEquals(0, events.size());
            // The second click turns the switch off, and the same failure must now post at least
            // one event.
            sw.performClick();
            handshake(url);
            assertTrue(events.size() > 0);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
    }

    private void handshake(String url) {
        try {
            // Any exception, the handshake failure included, is the expected outcome; a completed
            // response means the foreign certificate was accepted.
            HttpsUtil.getHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } catch (Exception expected) {
            return;
        }
        throw new AssertionError("pinning accepted a foreign certificate");
    }
}
