// A stand-in for xUtils' LogUtils, written for this project from its callers.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * The tag is fixed here, while xUtils builds it from the calling class and method.
     */
    private static final String TAG = "xUtils";

    public static boolean allowD = true;
    public static boolean allowI = true;

    public static void d(String content) {
        if (allowD) {
            // android.util.Log does not accept a null message
            Log.d(TAG, String.valueOf(content));
        }
    }
}
