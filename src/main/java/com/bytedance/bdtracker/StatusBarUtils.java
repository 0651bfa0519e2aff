/*
 * Tints a window's status bar in a way that depends on the API level, and pads views so content
 * clears the bar. On API 21 and up the window paints its own status bar color, and layout extends
 * beneath it. On API 19–20 the bar is made translucent, and a colored view added to the decor view
 * shows through it. withAlpha scales the color's alpha before either path uses it.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Defaults read by applyStatusBar. Unless they are set, alpha is 0, which makes the bar fully
     * transparent.
     */
    public static float alpha;
    public static int color;

    public static void applyStatusBar(Activity activity) {
        applyStatusBarColor(activity, color, alpha);
    }

    public static void applyStatusBarColor(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setWindowStatusBarColor(activity.getWindow(), color, alpha);
    }

    public static void setWindowStatusBarColor(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window only draws the color passed to setStatusBarColor while this flag is set
            // and the translucent flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(withAlpha(color, alpha));
            //内容布局延伸到状态栏下方，并保持布局稳定
            int flag = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flag);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // A translucent bar shows whatever lies beneath it, so the view added next supplies
            // the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            addStatusBarView((ViewGroup) window.getDecorView(), color, alpha);
        }else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT > 16) {
            int flag = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }

    public static void applyStatusBarPadding(Context context, View view){
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only a fixed positive height grows. MATCH_PARENT and WRAP_CONTENT are negative, so
            // they are left alone. Padding is added on every call, so a second call doubles the
            // offset.
            if(layoutParams != null && layoutParams.height > 0){
                layoutParams.height += getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                            view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void addStatusBarView(ViewGroup container, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= 19) {
            int statusColor = withAlpha(color, alpha);
            // The android.R.id.custom id marks the added view, so later calls recolor it instead
            // of stacking new views. No view is created when the resulting color is fully
            // transparent.
            View statusView = container.findViewById(android.R.id.custom);
            if (statusView == null && statusColor != 0) {
                statusView = new View(container.getContext());
                statusView.setId(android.R.id.custom);
                container.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(container.getContext())));
            }
            if (statusView != null) {
                statusView.setBackgroundColor(statusColor);
            }
        }

    }


    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // If the system dimension is not found, 24dp is assumed.
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return statusBarHeight;
    }

    public static int withAlpha(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // 颜色不带透明度时按完全不透明计算
        int a = (color & 0xff000000) != 0 ? (color >>> 24) : 255;
        // For example, 0x80FF0000 with alpha 0.5 gives a=128 and alphaInt=64, which yields
        // 0x40FF0000. 0x00FF0000 with alpha 0.5 is treated as a=255 and gives 0x7FFF0000.
        int alphaInt = (int) (a  * alpha);
        return (color & 0x00ffffff) | alphaInt << 24;
    }
}
