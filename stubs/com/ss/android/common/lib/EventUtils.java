// Stand-in for the old Toutiao analytics SDK's events (com.ss.android.common.lib.EventUtils): records each event in `recorded`, sends nothing.
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.List;

public final class EventUtils {
    /** One entry per event, e.g. "register mobile true" or "purchase ... true 30"; a test reads it. */
    public static final List<String> recorded = new ArrayList<>();

    private EventUtils() {
    }

    public static void setRegister(String method, boolean success) {
        recorded.add("register " + method + " " + success);
    }

    public static void setLogin(String method, boolean success) {
        recorded.add("login " + method + " " + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        recorded.add("purchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
