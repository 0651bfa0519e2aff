package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renmelio.common.fastread.doudou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of living activities. The application registers it as its activity lifecycle
 * callback. A page is known by the tag its activity sets on the window's decor view.
 */
public class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    private static final ActivityMgr INSTANCE = new ActivityMgr();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityMgr getInstance() {
        return INSTANCE;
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
