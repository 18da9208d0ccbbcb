/*
 * Checks that the guide is wanted until it is marked as shown, and wanted again once the installed
 * version code rises. It also checks that leaving the guide marks it as shown, finishes it, and
 * starts the login screen or the main screen depending on whether a token is set.
 */
package cc.alvavia.app.baselib.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.saas.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideLoadUtilTest extends AppTestBase {

    @Test
    public void guideShowsOncePerVersion() {
        assertTrue(GuideLoadUtil.isNeedGuideShow());
        GuideLoadUtil.setGuideIsShowed();
        assertFalse(GuideLoadUtil.isNeedGuideShow());
        Application app = RuntimeEnvironment.getApplication();
        // Raising the version code in the shadow package manager makes the stored marker belong to
        // an older version, so the guide counts as needed again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        assertTrue(GuideLoadUtil.isNeedGuideShow());
    }

    @Test
    public void guideLeadsToLoginWithoutTokenElseToMain() {
        // An empty token must lead to the login screen and a non-empty one to the main screen;
        // each pass uses a fresh guide activity.
        for (String token : new String[]{"", "tk"}) {
            BaseApp.getInstance().setToken(token);
            Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
            GuideLoadUtil.guideToNextPage(guide);
            // guideToNextPage also records the guide as shown, so the next check is false.
            assertFalse(GuideLoadUtil.isNeedGuideShow());
            assertTrue(guide.isFinishing());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(token.isEmpty() ? ".LoginActivity" : ".MainActivity"));
        }
    }
}
