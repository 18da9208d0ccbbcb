package cc.alvavia.app.baselib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.entity.HttpErrorEvent;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;
import cc.alvavia.app.baselib.ui.activity.SplashActivity;
import cc.alvavia.app.baselib.utils.AppUpdateUtils;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Tests SplashActivity's start-up outcomes: an offline dialog, the move to login or main after a
 * delay, a start blocked by an HTTPS error event, and the new-version dialog with download and
 * forced update. waitSplash advances the main looper in 100 ms steps for up to 5 s of real time,
 * until some activity has been started. The version tests change the version record in db() and
 * restore version 124 and forcedUpdate 0 in finally.
 */
public class SplashTest extends AppTestBase {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Lets clock and network run for up to 5 s, until a screen is started. */
    private Intent waitSplash() {
        // The limit is real time, while each step moves the simulated clock by 100 ms, so a
        // delayed start is reached without actually sleeping.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && started().peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Consumes the started intent, or returns null when nothing started before the deadline.
        return started().getNextStartedActivity();
    }

    private ShadowApplication started() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    @Test
    public void offlineShowsDialogWhoseButtonFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertEquals("网络未连接，请检查网络后重试", title(dialog()));
        click(dialog(), R.id.btnDialogPositive);
        assertTrue(splash.isFinishing());
        // Finishing from the dialog starts no next screen.
        assertNull(waitSplash());
    }

    @Test
    public void withoutNewVersionOpensLoginAfterTheStay() {
        SplashActivity splash = launch();
        // With no stored token and no newer version, login opens once the delay passes.
        assertEquals(LoginActivity.class.getName(), waitSplash().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTokenOpensMain() {
        // A stored token sends start-up to MainActivity instead of login.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.TOKEN", "stored-token");
        launch();
        assertEquals(MainActivity.class.getName(), waitSplash().getComponent().getClassName());
    }

    @Test
    public void httpsErrorBlocksNavigation() {
        launch();
        // Posted right after launch, the certificate error event stops any later screen start.
        EventBus.getDefault().post(new HttpErrorEvent("当前网站证书不可信任,证书公钥不匹配"));
        assertNull(waitSplash());
    }

    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        // Raising the served version from 124 to 130 makes the update dialog appear.
        db().getAsJsonObject("version").addProperty("version", 130);
        try {
            launch();
            waitFor(() -> dialog() != null && "发现新版本".equals(title(dialog())));
            assertEquals(View.VISIBLE, dialog().findViewById(R.id.btnDialogPositive).getVisibility());
            // After the negative button, the download runs and an install intent follows, which
            // the test waits for.
            click(dialog(), R.id.btnDialogNegative);
            File apk = AppUpdateUtils.getDownAppFile(RuntimeEnvironment.getApplication(), "new.apk");
            waitFor(() -> started().peekNextStartedActivity() != null);
            Intent install = started().getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file holds the body served for version 130.
            assertEquals("APK 130", new String(Files.readAllBytes(apk.toPath())));
        } finally {
            db().getAsJsonObject("version").addProperty("version", 124);
        }
    }

    @Test
    public void forcedUpdateCannotBeSkipped() {
        db().getAsJsonObject("version").addProperty("version", 130);
        // forcedUpdate 1 hides the positive button and makes the dialog non-cancelable.
        db().getAsJsonObject("version").addProperty("forcedUpdate", 1);
        try {
            launch();
            waitFor(() -> dialog() != null && "发现新版本".equals(title(dialog())));
            assertEquals(View.GONE, dialog().findViewById(R.id.btnDialogPositive).getVisibility());
            assertFalse(shadowOf(dialog()).isCancelable());
        } finally {
            db().getAsJsonObject("version").addProperty("version", 124);
            db().getAsJsonObject("version").addProperty("forcedUpdate", 0);
        }
    }
}
