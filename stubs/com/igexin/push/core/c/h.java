// Stand-in for a GeTui push SDK internal (com.igexin.push.core.c.h): keeps the messages waiting to be sent and saves the phone info value.
package com.igexin.push.core.c;

import com.igexin.push.core.f;

import java.util.LinkedHashMap;
import java.util.Map;

public final class h {
    private static final h INSTANCE = new h();
    /** Messages waiting to be sent, by key; nothing sends them in the stand-in. */
    public final Map<String, com.igexin.push.e.c.d> pending = new LinkedHashMap<>();

    private h() {
    }

    public static h a() {
        return INSTANCE;
    }

    public void a(String key, com.igexin.push.e.c.d message) {
        pending.put(key, message);
    }

    public void d(String value) {
        f.A = value;
    }
}
