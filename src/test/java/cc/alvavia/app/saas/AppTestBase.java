package cc.alvavia.app.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Starts the server stand-in once per JVM and drives the app the way a user does. The stand-in binds
 * 127.0.0.1:443 and :7771, so one test JVM runs at a time on a machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** In a test, not before the class: the stand-in's TLS must use the provider Robolectric installs. */
    @Before
    public void startServer() {
        StandInServer.startIfNeeded();
        // a test without this base leaves the router on its own application
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // SPUtils keeps its SharedPreferences across tests: start each test with none stored
        SPUtils.getInstance().clear(true);
    }

    @After
    public void resetRouter() {
        idle();
        ARouter.getInstance().destroy();
    }

    protected static JsonObject db() {
        return StandInServer.data();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds: network replies are delivered there. */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected LoginActivity typeLogin(String loginName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_userName)).setText(loginName);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }

    /** Logs in through the login screen and waits for the token. */
    protected void login(String loginName, String password) {
        typeLogin(loginName, password);
        waitFor(() -> !BaseApp.getInstance().getToken().isEmpty());
        idle();
    }

    /** Waits for the next started intent, checks its screen and starts that screen. */
    protected <T extends Activity> T next(Class<T> cls) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger drags the list down from its top and lets go, as a user pulls to refresh; waits for the spinner to stop. */
    protected void pull(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, at[0] + 10, at[1] + 10 + i * 40, 0));
        }
        List<SwipeRefreshLayout> spinners = new ArrayList<>();
        for (ViewParent p = list.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof SwipeRefreshLayout) {
                spinners.add((SwipeRefreshLayout) p);
            }
        }
        // Robolectric draws nothing: a spinner that took the drag ends its move as a draw would
        for (SwipeRefreshLayout s : spinners) {
            if (s.isRefreshing()) {
                ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(s, "mCircleView"), "onAnimationEnd");
            }
        }
        waitFor(() -> spinners.stream().noneMatch(SwipeRefreshLayout::isRefreshing));
    }

    /** Answers path with a server error (HTTP 500, a plain-text page) until the returned route is put back. */
    protected static StandInServer.Api failing(String path) {
        return StandInServer.route(path, c -> {
            throw new IllegalStateException("stand-in: server error");
        });
    }

    /** Lays every row out (binding the last row asks for the next page). */
    protected static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    /** Lays the list out and taps its row. */
    protected static void tapRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The load-more footer's retry tap after a failed page: the list binds its last row again. */
    protected static void retryLoadMore(RecyclerView list) {
        list.getAdapter().notifyItemChanged(list.getAdapter().getItemCount() - 1);
        layout(list);
    }

    /** The dialog shown last, and a click on one of its views. */
    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idle();
    }

    /** Text of the latest toast (blankj's toasts carry it in their own view). */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
