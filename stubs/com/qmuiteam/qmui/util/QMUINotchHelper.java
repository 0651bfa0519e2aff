// Stand-in for QMUINotchHelper of the QMUI library (its served builds need androidx; this app uses the support library).
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/** Notch (display cutout) checks through the platform's own cutout API. */
public class QMUINotchHelper {

    public static boolean isNotchOfficialSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean hasNotch(Activity activity) {
        if (!isNotchOfficialSupport()) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
