// Stand-in for a GeTui push SDK internal (com.igexin.b.b.a): compares two stored values.
package com.igexin.b.b;

import android.text.TextUtils;

public final class a {
    private a() {
    }

    public static boolean a(String first, String second) {
        return TextUtils.equals(first, second);
    }
}
