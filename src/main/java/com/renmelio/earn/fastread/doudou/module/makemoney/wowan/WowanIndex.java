/*
 * Hosts a WebView-based game center page whose address carries a signed query built from the user,
 * device and app in onCreate, which closes the screen if any piece is empty. initView2 configures
 * the WebView, sends every non-empty link it tries to open to oa.a, exposes an ob object to page
 * scripts, and wires the back arrow, pull-to-refresh and a download broadcast receiver. The static
 * ob.a field points at this WebView while the screen is resumed and is cleared on destroy. When a
 * download finishes, the receiver looks up a stored file path by download id and passes an
 * existing file to oa.a.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.wowan;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.oa;
import com.bytedance.bdtracker.ob;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.earn.fastread.doudou.R;

import java.io.File;

/**
 * Registered under this router path so other modules open the screen by path rather than by class.
 */
@Route(path = "/make_money/wowan_game_center")
public class WowanIndex extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private String url;
    private String queryParams;
    private String signature;
    EmptyLayout emptyLayout;

    /**
     * False until the first onResume after creation; later resumes use it to notify the page
     * instead of staying silent.
     */
    private boolean loaded;

    /**
     * Static, so the value read from resources in each onCreate is shared by every instance and
     * kept after the screen closes.
     */
    public static String wowanKey = "YOUR_WOWAN_KEY";
    private String cid = "";
    private String uid = "";
    private String deviceId = "";
    private BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("游戏中心");
        setContentView(R.layout.activity_wowan);
        cid = getResources().getString(R.string.wowan_cid);
        wowanKey = getResources().getString(R.string.wowan_key);
        // An empty user id falls back to "1"; with app_id "7" and version "2.3.0" the final uid
        // reads "1_7_2.3.0".
        uid = TextUtils.isEmpty(UserUtils.getUserId()) ? "1" : UserUtils.getUserId();
        uid = uid + "_" + getResources().getString(R.string.app_id) + "_" + Utils.getVersionName(MainApplication.getAppContext());
        deviceId = UserUtils.getDeviceId();
        // Leaving here skips initView2, so the WebView, refresh layout and receiver stay null, and
        // onDestroy's null checks cover that.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(wowanKey)) {
            finish();
            return;
        }

        loaded = false;
        // The timestamp is in milliseconds, so each screen opening produces a different query and
        // signature.
        queryParams = "t=2&cid=" + cid + "&cuid=" + uid + "&deviceid=" + deviceId + "&unixt=" + System.currentTimeMillis();
        // The signature input is the query so far with the key appended directly, with no
        // separator.
        signature = oa.a(queryParams + wowanKey);
        // keycode and the sdk fields are added after signing, so they are not part of the signed
        // text.
        queryParams = queryParams + "&keycode=" + signature + "&issdk=1&sdkver=1.0";
        url = "https://m.playmy.cn/View/Wall_AdList.aspx?" + queryParams;
        initView2();
    }

    private void initView2() {
        emptyLayout = findViewById(R.id.empty_layout);
        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置默认的文本编码名称，以便在解码html页面时使用。
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the loading overlay once progress reaches 90 so content shows before
                // onPageFinished fires.
                if (newProgress >= 90 && emptyLayout != null) {
                    emptyLayout.hide();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Tracker.onPageFinished(this, view, url);
                super.onPageFinished(view, url);

                // Stops the pull-to-refresh spinner started by onRefresh; null-checked because the
                // layout is looked up later in initView2.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (emptyLayout != null) {
                    emptyLayout.hide();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not loaded; the user gets no
                // prompt.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Tracker.onPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true keeps the WebView from loading the link itself, so every
                // non-empty link is handled only by oa.a.
                if (!TextUtils.isEmpty(link)) {
                    oa.a(WowanIndex.this, link);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, link);
            }
        });

        // Page JavaScript reaches the ob object through the global name "android".
        webView.addJavascriptInterface(new ob(this, webView), "android");

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            // The page load is still issued; the empty layout only switches to status 2 when no
            // network is reported.
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                emptyLayout.setEmptyStatus(2);
            }
        }

        mTitle.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The back arrow walks the WebView's history first and only closes the screen once
                // there is nothing left to go back to.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_srl);
        refreshLayout.setOnRefreshListener(this);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered once per creation and unregistered in onDestroy, so the receiver lives
        // exactly as long as the screen.
        registerDownloadReceiver();
    }


    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downloadReceiver = new WowanIndex.DownloadReceiver();
        registerReceiver(downloadReceiver, intentFilter);
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
        unregisterDownloadReceiver();
        // Only cleared if it still points at this WebView, so a newer instance that already took
        // over ob.a is not reset.
        if (ob.a == webView) {
            ob.a = null;
        }
        if (webView != null) {
            webView.destroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Set on every resume so ob.a tracks whichever instance's WebView is in front.
        ob.a = webView;

        if (!loaded) {
            loaded = true;
            super.onResume();
        } else {
            if (webView != null) {
                // Posted to the view's queue so the script call runs on the UI thread after resume
                // finishes; it assumes the page defines pageViewDidAppear.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:pageViewDidAppear()");
                    }
                });
            }
            super.onResume();
        }
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(url)) {
            // Reloads the original signed address, so the timestamp and keycode are not refreshed.
            webView.loadUrl(url);
        }
    }

    class DownloadReceiver extends BroadcastReceiver {
        /**
         * Only created by registerDownloadReceiver; as an inner class it calls the activity's
         * getSharedPreferences and passes the activity to oa.a.
         */
        private DownloadReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id gives -1, which looks up the key "-1path".
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    //下载完成后自动打开
                    try {
                        SharedPreferences sp = getSharedPreferences("wowan", 0);
                        // Paths are stored under the download id plus "path", for example id 42
                        // gives "42path"; a missing entry yields an empty path whose File does not
                        // exist, so nothing is opened.
                        String apkPath = sp.getString(id + "path", "");
                        File file = new File(apkPath);
                        if(file.exists()){
                            oa.a(WowanIndex.this, file);
                        }
                    } catch (Exception e) {
                        // Any failure while reading the path or opening the file is printed and
                        // ignored, so the broadcast never crashes the screen.
                        e.printStackTrace();
                    }
                    break;
                // Notification clicks are received by the filter but currently do nothing.
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    break;
                default:
                    break;
            }
        }
    }
}
