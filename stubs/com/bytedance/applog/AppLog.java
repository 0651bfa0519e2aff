// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog.AppLog): records what it is given in `recorded`, sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    /** One entry per call, e.g. "init 123456 channel_a" or "setUserUniqueID 42"; a test reads it. */
    public static final List<String> recorded = new ArrayList<>();
    private static boolean enableLog;

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        recorded.add("init " + config.appId + " " + config.channel);
        if (enableLog) {
            Log.d("AppLog", "init " + config.appId + " " + config.channel + " uri " + config.uriConfig);
        }
    }

    public static void setUserUniqueID(String id) {
        recorded.add("setUserUniqueID " + id);
    }

    public static void onEventV3(String event, org.json.JSONObject params) {
        recorded.add("onEventV3 " + event + " " + params);
    }
}
