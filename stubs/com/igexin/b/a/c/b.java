// Stand-in for a GeTui push SDK internal (com.igexin.b.a.c.b): its log.
package com.igexin.b.a.c;

import android.util.Log;

public final class b {
    private b() {
    }

    public static void a(String message) {
        Log.d("GTSdk", message);
    }
}
