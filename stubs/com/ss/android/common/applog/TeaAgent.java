// Stand-in for the old Toutiao analytics SDK (com.ss.android.common.applog.TeaAgent): records the user id in `recorded`, sends nothing.
package com.ss.android.common.applog;

import java.util.ArrayList;
import java.util.List;

public final class TeaAgent {
    /** The user ids given, in order; a test reads it. */
    public static final List<String> recorded = new ArrayList<>();

    private TeaAgent() {
    }

    public static void setUserUniqueID(String id) {
        recorded.add(id);
    }
}
