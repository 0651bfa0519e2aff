package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.bdtracker.MainApplication;

/**
 * Short toasts. showMessage reuses one toast, so a new text replaces the one on screen;
 * showStaticMessage shows a toast of its own. Both may be called from any thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showMessage(String msg) {
        showMessage(MainApplication.getAppContext(), msg);
    }

    public static void showMessage(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || context == null) return;
        final Context app = context.getApplicationContext();
        runOnMain(() -> {
            if (sToast == null) {
                sToast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(msg);
            }
            sToast.show();
        });
    }

    public static void showStaticMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        runOnMain(() -> Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show());
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
