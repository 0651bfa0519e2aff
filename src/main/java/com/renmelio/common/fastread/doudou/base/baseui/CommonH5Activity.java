/*
 * Opens a web page in a full-screen WebView. onCreate first copies each query parameter of a
 * launching link into the intent extras, so a link and explicit extras are read the same way. It
 * then sets the title, enables JavaScript and loads the url extra. start() is the in-app entry
 * that passes the extras directly.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The web page screen (route /common/h5, extras "url" and "title", or a client://renmelio/comm_url
 * link with them in its query); the page reaches the app through JsBridge.
 */
@Route(path = "/common/h5")
public class CommonH5Activity extends BaseActivity {
    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, CommonH5Activity.class).putExtra("title", title).putExtra("url", url));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link != null && link.isHierarchical()) {
            // A query key that matches an existing extra overwrites it; e.g. ?title=Help replaces
            // the title extra.
            for (String name : link.getQueryParameterNames()) {
                getIntent().putExtra(name, link.getQueryParameter(name));
            }
        }
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The JsBridge object named android is added only when there is no link, or when the
        // intent lacks the browsable category.
        if (link == null || !getIntent().hasCategory(Intent.CATEGORY_BROWSABLE)) {
            webView.addJavascriptInterface(new JsBridge(this), "android");
        }
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without a url extra the screen stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

}
