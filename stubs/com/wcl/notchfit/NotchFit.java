// Stand-in for the NotchFit library (served by no registry).
package com.wcl.notchfit;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

/** Measures the screen's notch once the window is laid out and reports it to the callback. */
public class NotchFit {

    public static void fit(Activity activity, NotchScreenType type, final OnNotchCallBack callBack) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(() -> callBack.onNotchReady(measure(decorView)));
    }

    private static NotchProperty measure(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                return new NotchProperty(true, cutout.getSafeInsetTop());
            }
        }
        return new NotchProperty(false, 0);
    }
}
