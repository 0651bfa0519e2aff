// Stand-in for a GeTui push SDK internal (com.igexin.push.core.f): its state: r the client id, z the current value of the phone info sent, A the last one saved.
package com.igexin.push.core;

public final class f {
    public static String r;
    public static String z;
    public static String A;

    private f() {
    }
}
