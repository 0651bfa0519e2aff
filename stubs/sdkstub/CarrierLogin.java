// Stand-in for the carrier one-tap login SDK (the code names no package of it; the app's com.bytedance.bdtracker.nv calls this): answers in the carrier's place, sending no request out.
package sdkstub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * login answers on the main thread: code 0 with a new carrier token for this phone, or
 * CODE_USER_CANCEL (the user closed the carrier's page) with no token when a test set it.
 */
public final class CarrierLogin {
    public static final int CODE_OK = 0;
    public static final int CODE_USER_CANCEL = 3;
    private static boolean userCancelsForTest;

    private CarrierLogin() {
    }

    public interface Callback {
        void onResult(int code, int result, String token);
    }

    /** For tests only: one-tap logins are cancelled by the user while true. */
    public static void setUserCancelsForTest(boolean cancels) {
        userCancelsForTest = cancels;
    }

    public static void login(Context context, final Callback callback) {
        final boolean cancelled = userCancelsForTest;
        final String token = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                callback.onResult(CODE_USER_CANCEL, 0, null);
            } else {
                callback.onResult(CODE_OK, 0, token);
            }
        });
    }
}
