/*
 * Holds shared constant values; at present only the splash delay, in milliseconds.
 */
package cc.alvavia.app.baselib.constant;

public class CommonConstants {
    /**
     * 启动页停留时间
     */
    public static final long SPLASH_PAGE_STAY_MILLIS = 1500;
}
