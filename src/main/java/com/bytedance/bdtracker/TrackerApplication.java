package com.bytedance.bdtracker;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class TrackerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MainApplication.init2(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load by the time init2 runs.
        MultiDex.install(base);
    }
}
