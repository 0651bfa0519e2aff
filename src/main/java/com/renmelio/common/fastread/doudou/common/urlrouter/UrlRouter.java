package com.renmelio.common.fastread.doudou.common.urlrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a link of the app. An http(s) page opens in the H5 page ("/common/h5", extra "url").
 * A client://renmelio/... link opens the page that claims it: comm_url is the H5 page with the
 * link's query (title, url, is_jump_home) as extras; the other paths (splash, main, reader,
 * book_detail) go to the activity that filters them, with the link as its data.
 */
public class UrlRouter {
    private static final String SCHEME = "client";
    private static final String HOST = "renmelio";
    private static final String H5_PATH = "/common/h5";

    private final Context mContext;

    private UrlRouter(Context context) {
        mContext = context;
    }

    public static UrlRouter from(Context context) {
        return new UrlRouter(context);
    }

    public void jump(String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            ARouter.getInstance().build(H5_PATH).withString("url", url).navigation(mContext);
        } else if (SCHEME.equals(scheme) && HOST.equals(uri.getHost())) {
            if ("/comm_url".equals(uri.getPath())) {
                Postcard postcard = ARouter.getInstance().build(H5_PATH);
                for (String name : uri.getQueryParameterNames()) {
                    postcard.withString(name, uri.getQueryParameter(name));
                }
                postcard.navigation(mContext);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(mContext.getPackageName());
                if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            }
        }
    }
}
