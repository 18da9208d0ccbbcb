/*
 * Checks whether particular print apps are installed by asking the package manager about their
 * package names.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 打印应用检测
 */
public class PrintUtils {

    /**
     * 是否安装了 PrinterShare
     */
    public static boolean isSend2PrinterInstalled(Context context) {
        return isInstalled(context, "com.dynamixsoftware.printershare");
    }

    /**
     * 是否安装了 PrinterShare（亚马逊版）
     */
    public static boolean isSendPrinterInstalled(Context context) {
        // Runs the same check for the package name with the extra suffix.
        return isInstalled(context, "com.dynamixsoftware.printershare.amazon");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception is
     * turned into false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
