package cc.alvavia.app.baselib.utils;

import android.view.View;

/**
 * 防止重复点击
 */
public class AntiShakeUtils {
    private static final long INTERNAL_TIME = 1000;    // 两次点击的最短间隔（毫秒）
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    /**
     * 是否为无效点击：同一个控件在间隔内再次点击
     */
    public static boolean isInvalidClick(View target) {
        long time = android.os.SystemClock.elapsedRealtime();
        boolean invalid = target.getId() == lastViewId && time - lastClickTime < INTERNAL_TIME;
        if (!invalid) {
            lastViewId = target.getId();
            lastClickTime = time;
        }
        return invalid;
    }
}
