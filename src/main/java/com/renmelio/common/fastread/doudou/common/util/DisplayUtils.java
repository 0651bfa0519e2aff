/*
 * Converts between dp and pixels and reads screen and status bar sizes. It sets visibility and
 * click listeners on groups of views, skipping null views. It also maps reading brightness between
 * the system's 0 to 255 scale and the app's 0 to 100 window scale; brightness changes apply to the
 * activity's window only.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Sizes, visibility, click wiring and the window brightness of screens.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 1.5 dp at density 3 is 4.5, plus 0.5 is
        // 5.0, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        // Needs no context, because the density comes from the system resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // The same rounding in the other direction: 45 px at density 3 gives 15.5, cast to 15.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    public static int dpToPx(int dp, Context context) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name, and returns 0 when no such
        // resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        // A null array and null entries are both skipped, so callers can pass views that are
        // optional.
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) bind(listener, view);
    }

    /**
     * Ids that the host does not hold are skipped.
     */
    public static void setOnClickListener(View.OnClickListener listener, Activity host, int... ids) {
        for (int id : ids) bind(listener, host.findViewById(id));
    }

    public static void setOnClickListener(View.OnClickListener listener, Dialog host, int... ids) {
        for (int id : ids) bind(listener, host.findViewById(id));
    }

    public static void setOnClickListener(View.OnClickListener listener, View host, int... ids) {
        for (int id : ids) bind(listener, host.findViewById(id));
    }

    private static void bind(View.OnClickListener listener, View view) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * The system brightness, 0 to 255.
     */
    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // When the setting is missing, full brightness is assumed.
            return 255;
        }
    }

    /**
     * The starting reading brightness, 0 to 100, from the system brightness.
     */
    public static int getScreenBrightness(Context context) {
        // Integer division truncates: a system value of 128 gives 12800 / 255 = 50.
        return getSystemBrightness(context) * 100 / 255;
    }

    /**
     * Sets this window's brightness, 0 to 100; the system setting is not touched.
     */
    public static void setScreenBrightness(int progress, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 1 to 100, then scaled to 0.01 to 1.0: a progress of 0 becomes 0.01, and 150
        // becomes 1.0.
        lp.screenBrightness = Math.max(1, Math.min(progress, 100)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The window follows the system brightness again.
     */
    public static void startAutoBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE drops the window's own value, so the system brightness applies
        // again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The window keeps the current system brightness as its own until the next setScreenBrightness.
     */
    public static void stopAutoBrightness(Activity activity) {
        // Reads the system brightness on the 0 to 100 scale and pins it on the window; for
        // example, a system value of 255 gives 100, which sets the window to 1.0.
        setScreenBrightness(getScreenBrightness(activity), activity);
    }
}
