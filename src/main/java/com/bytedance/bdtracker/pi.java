package com.bytedance.bdtracker;

/**
 * The native bridge: forwards each call to the native library's meta. Without the library that
 * call throws, and com.welvarix.sys.ces.a.njss answers null, as it does when the library is
 * missing.
 */
public final class pi {
    private static final pi INSTANCE = new pi();

    public static pi a() {
        return INSTANCE;
    }

    public Object a(int method, Object args) {
        return com.welvarix.sys.ces.a.meta(method, MainApplication.getAppContext(), args);
    }
}
