/*
 * Navigates to the "/app/MainActivity" route through the ARouter singleton, with no extras or
 * flags.
 */
package cc.alvavia.app.baselib.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterUtils {
    /**
     * 跳转到首页
     */
    public static void toMainActivity() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
    }
}
