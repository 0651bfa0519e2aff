// Stand-in for the old Weibo SDK's sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler): authorize hands back a token made for the request, in Weibo's place, sending no request out.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.util.UUID;

/**
 * authorize answers on the main thread through its listener: onSuccess with a token whose uid
 * is the same for this app key and package, cancel when a test set it, or onFailure when
 * WbSdk.install was not called. No result comes back through onActivityResult.
 */
public class SsoHandler {
    private static final long VALID_MILLIS = 30L * 24 * 60 * 60 * 1000;
    private static boolean userCancelsForTest;
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: sign-ins are cancelled by the user while true. */
    public static void setUserCancelsForTest(boolean cancels) {
        userCancelsForTest = cancels;
    }

    public void authorize(final WbAuthListener listener) {
        final boolean cancelled = userCancelsForTest;
        final AuthInfo info = WbSdk.getAuthInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null) {
                listener.onFailure(new WbConnectErrorMessage("WbSdk is not installed"));
            } else if (cancelled) {
                listener.cancel();
            } else {
                long uid = UUID.nameUUIDFromBytes((info.getAppKey() + "/" + activity.getPackageName()).getBytes())
                        .getMostSignificantBits() >>> 30;
                listener.onSuccess(new Oauth2AccessToken(String.valueOf(uid),
                        UUID.randomUUID().toString().replace("-", ""),
                        System.currentTimeMillis() + VALID_MILLIS));
            }
        });
    }

    /** Nothing of the stand-in's comes back through an activity result. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
