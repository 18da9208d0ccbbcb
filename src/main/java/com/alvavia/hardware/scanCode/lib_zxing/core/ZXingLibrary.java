/*
 * Keeps the screen metrics of a given context in a static field for the scan screen's layout; a
 * null context leaves the field unchanged.
 */
package com.alvavia.hardware.scanCode.lib_zxing.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    /**
     * 屏幕参数（扫码界面按屏幕尺寸布局）
     */
    public static DisplayMetrics displayMetrics;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
