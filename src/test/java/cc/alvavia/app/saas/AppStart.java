/*
 * Launches the splash screen and advances the main looper in 100 ms steps until an activity start
 * is recorded or ten wall-clock seconds pass. It then prints the class of the next screen, or
 * "(stays)".
 */
package cc.alvavia.app.saas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cc.alvavia.app.baselib.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher activity and prints the screen it reaches (README). */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            // idleFor moves the simulated clock, so delayed posts run; the wall-clock limit ends
            // the loop if nothing ever starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("AppStart: SplashActivity -> " + (next == null ? "(stays)" : next.getComponent().getClassName()));
    }
}
