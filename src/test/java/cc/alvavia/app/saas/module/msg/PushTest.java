/*
 * Sends JPush broadcast intents to the application and checks what the manifest-registered
 * receiver does with their JSON extras: which screen an opened notification starts, and which
 * badge number received pushes set. push() puts the extras string under
 * JPushInterface.EXTRA_EXTRA, sends the broadcast and runs pending work with idle. It returns the
 * next started activity, which may be null.
 */
package cc.alvavia.app.saas.module.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.msg.ui.activity.MsgDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push broadcasts reach MyReceiver through the manifest. */
public class PushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts a push with its extras; the screen it started, if any. */
    private Intent push(String action, String extras) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String opened(String extras) {
        // Expects the push to start a screen; a null from push() fails here.
        return push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras).getComponent().getClassName();
    }

    @Test
    public void openedNotificationStartsItsScreen() {
        login("13800000001", "123456");
        // Clears the activities that login started, so push() returns the one started by the
        // notification.
        shadowOf(app).clearNextStartedActivities();
        // A messageId extra opens the message detail, which then loads that message's title.
        Intent intent = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"messageId\":\"m3\"}");
        assertEquals(MsgDetailActivity.class.getName(), intent.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        waitFor(() -> "检查提醒3".equals(((TextView) detail.findViewById(R.id.tvTitle)).getText().toString()));

        // Type CHANGE_NOTIFICATION opens the exception list, and type NOTICE opens the splash
        // screen.
        assertEquals("cc.alvavia.app.saas.main.ui.activity.selfCheck.ExceptionActivity",
                opened("{\"type\":\"CHANGE_NOTIFICATION\"}"));
        assertEquals("cc.alvavia.app.baselib.ui.activity.SplashActivity", opened("{\"type\":\"NOTICE\"}"));
    }

    @Test
    public void badgeComesFromExtras() {
        // Message broadcasts and notification broadcasts both set the badge from a numeric badge
        // extra.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"badge\":\"5\"}");
        assertEquals(5, JPushInterface.getBadgeNumber());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"badge\":\"3\"}");
        assertEquals(3, JPushInterface.getBadgeNumber());
        // 无角标或角标不是数字：不变
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"badge\":\"x\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"t\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        // The three pushes above are ignored, so the badge keeps the 3 from the last valid one.
        assertEquals(3, JPushInterface.getBadgeNumber());
    }
}
