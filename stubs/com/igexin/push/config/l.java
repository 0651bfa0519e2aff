// Stand-in for a GeTui push SDK internal (com.igexin.push.config.l): the SDK's log tag.
package com.igexin.push.config;

public final class l {
    public static String a = "GTSdk";

    private l() {
    }
}
