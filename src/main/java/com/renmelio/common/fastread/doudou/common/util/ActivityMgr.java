package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.dialog.AdHotSplashDialog;
import com.renmelio.common.fastread.doudou.common.business.event.HomeKeyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of living activities. The application registers it as its activity lifecycle
 * callback. A page is known by the tag its activity sets on the window's decor view.
 * It also watches the home key: the first screen resumed after the user left with it gets the
 * hot-start splash (AdHotSplashDialog), unless that screen is the launch splash itself.
 */
public class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    private static final ActivityMgr INSTANCE = new ActivityMgr();
    private final List<Activity> mActivities = new ArrayList<>();
    private boolean mLeftByHomeKey;

    /** The system closes its dialogs with reason "homekey" when the home key is pressed. */
    private final BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                EventBus.getDefault().post(new HomeKeyEvent());
            }
        }
    };

    public static ActivityMgr getInstance() {
        return INSTANCE;
    }

    public void watchHomeKey(Application app) {
        app.registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onHomeKeyEvent(HomeKeyEvent event) {
        mLeftByHomeKey = true;
    }

    public boolean existPageByTag(String tag) {
        for (Activity activity : mActivities) {
            if (!activity.isFinishing() && activity.getWindow() != null
                    && TextUtils.equals(tag, String.valueOf(activity.getWindow().getDecorView().getTag()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishAll(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (clazz.isInstance(activity)) activity.finish();
        }
    }

    public int getActivityCount(Class<?> clazz) {
        int count = 0;
        for (Activity activity : mActivities) {
            if (activity.getClass() == clazz) count++;
        }
        return count;
    }

    /**
     * Shows or hides the night overlay of every open page that has one.
     */
    public void setNightMode(boolean night) {
        for (Activity activity : mActivities) {
            View overlay = activity.findViewById(R.id.night_mode_place_holder);
            if (overlay != null) overlay.setVisibility(night ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mLeftByHomeKey) {
            mLeftByHomeKey = false;
            if (!"splash_page".equals(activity.getWindow().getDecorView().getTag())) {
                new AdHotSplashDialog(activity).show();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
