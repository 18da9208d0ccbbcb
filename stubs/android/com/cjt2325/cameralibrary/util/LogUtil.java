// Stand-in for CameraLibrary (cjt2325) LogUtil: debug logging under the library's tag.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public class LogUtil {

    private static final String DEFAULT_TAG = "CJT";

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }
}
