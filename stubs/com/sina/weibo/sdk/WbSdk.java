// Stand-in for the old Weibo SDK's set-up (com.sina.weibo.sdk.WbSdk): keeps the app's AuthInfo for SsoHandler.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The AuthInfo given to install, or null before it. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
