package cc.alvavia.app.saas.utils;

import android.app.Activity;
import android.graphics.Color;

import com.blankj.utilcode.util.BarUtils;

/**
 * Status bar styles of screens that draw their own title bar.
 */
public class SystemBarUtils {
    /**
     * A white status bar with dark icons, for screens with a light header.
     */
    public static void setShadowStatusBar(Activity activity) {
        BarUtils.setStatusBarColor(activity, Color.WHITE);
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
