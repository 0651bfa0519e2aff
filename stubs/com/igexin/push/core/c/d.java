// Stand-in for a GeTui push SDK internal (com.igexin.push.core.c.d): the store of recorded items.
package com.igexin.push.core.c;

import com.igexin.push.core.bean.j;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private static final d INSTANCE = new d();
    public final List<j> items = new ArrayList<>();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void a(j item) {
        items.add(item);
    }
}
