// Stand-in for the ByteDance AppLog auto-track hooks (com.bytedance.applog.tracker.Tracker): records each event in `recorded`, sends nothing.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    /** One entry per event, e.g. "onClick sign_btn" (the view's id name) or "onPageFinished <url>". */
    public static final List<String> recorded = new ArrayList<>();

    private Tracker() {
    }

    private static String name(View view) {
        if (view == null) {
            return "null";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        return view.getClass().getSimpleName();
    }

    public static void onClick(View view) {
        recorded.add("onClick " + name(view));
    }

    public static void onClick(DialogInterface dialog, int which) {
        recorded.add("onClick dialog " + which);
    }

    public static void onCheckedChanged(CompoundButton button, boolean isChecked) {
        recorded.add("onCheckedChanged " + name(button) + " " + isChecked);
    }

    public static void onStopTrackingTouch(SeekBar seekBar) {
        recorded.add("onStopTrackingTouch " + name(seekBar) + " " + seekBar.getProgress());
    }

    /** Only the first touch of a gesture is recorded. */
    public static void dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            recorded.add("touch " + (int) event.getX() + "," + (int) event.getY());
        }
    }

    public static void onPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
        recorded.add("onPageStarted " + url);
    }

    public static void onPageFinished(WebViewClient client, WebView view, String url) {
        recorded.add("onPageFinished " + url);
    }
}
