package com.renmelio.common.fastread.doudou.common.util;

import android.util.Log;

/**
 * Logcat output of the app's own code.
 */
public class LogUtil {
    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
