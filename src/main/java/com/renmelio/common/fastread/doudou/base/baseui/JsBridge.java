/*
 * Exposes an Android activity to page script in a web view: each @JavascriptInterface method can
 * be called from JavaScript to act on the hosting activity, post an event on the default EventBus,
 * or return user, device, app and version values as strings. The activity given to the constructor
 * is held for the bridge's whole life and is the target of jump, exit and backToNative.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.Utils;

public class JsBridge {
    private Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void jump(String url) {
        // Calls from the page are dropped once the activity is finishing, so no route is started
        // from a closing screen.
        if(activity.isFinishing())
            return;
        Log.d("wcy", "url="+url);
        UrlRouter.from(activity).jump(url);
    }

    @JavascriptInterface
    public void exit() {
        if(activity.isFinishing())
            return;
        activity.finish();
    }
    @JavascriptInterface
    public String getUserId() {
        return UserUtils.getUserId();
    }

    @JavascriptInterface
    public String getUserLoginState(){
        // Concatenating with an empty string hands the page the text form of the login state.
        return  MMKVUserManager.getInstance().getLoginState()+"";
    }
    @JavascriptInterface
    public void refreshPersonCenter(){
        // Posts an empty TaskEvent, and any subscriber registered for it decides what to refresh.
        EventBus.getDefault().post(new TaskEvent());
    }

    @JavascriptInterface
    public String getDeviceId() {
        return UserUtils.getDeviceId();
    }

    @JavascriptInterface
    public String getAppId() {
        return  MainApplication.getAppContext().getResources().getString(R.string.app_id);
    }

    @JavascriptInterface
    public String getChannelId() {
        return UserUtils.getChannelId();
    }

    @JavascriptInterface
    public String getVersionName() {
        return Utils.getVersionName(MainApplication.getAppContext());
    }
    @JavascriptInterface
    public void backToNative(){
        // JavaScript interface methods run off the UI thread, so the back press is posted to the
        // UI thread with runOnUiThread.
        activity.runOnUiThread(activity::onBackPressed);
    }
}
