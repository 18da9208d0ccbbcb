/*
 * Reports whether a click on a view comes too soon after that view's last accepted click, keeping
 * per-view times in a weak map.
 */
package cc.alvavia.app.baselib.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止重复点击
 */
public class AntiShakeUtils {
    private static final long INTERNAL_TIME = 1000;    // 两次点击的最短间隔（毫秒）
    private static final Map<View, Long> LAST_CLICK_TIMES = new WeakHashMap<>();

    /**
     * 是否为无效点击：同一个控件在间隔内再次点击
     */
    public static boolean isInvalidClick(View target) {
        long time = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK_TIMES.get(target);
        if (last != null && time - last < INTERNAL_TIME) {
            return true;
        }
        // Only accepted clicks update the stored time, so clicks at 0, 600 and 1100 ms are
        // accepted, rejected and accepted.
        LAST_CLICK_TIMES.put(target, time);
        return false;
    }
}
