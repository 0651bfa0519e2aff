package com.bytedance.bdtracker;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The game wall page's JavaScript interface ("android"); a is the wall's WebView while its screen
 * is shown.
 */
public class ob {
    public static WebView a;

    private final Activity activity;
    private final WebView webView;

    public ob(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
