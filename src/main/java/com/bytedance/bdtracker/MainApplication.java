package com.bytedance.bdtracker;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;

/**
 * Holds the application context for the whole app and starts what the app needs at launch.
 * TrackerApplication calls init2 from onCreate.
 */
public class MainApplication {
    private static Application application;

    public static void init2(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(ActivityMgr.getInstance());
        ActivityMgr.getInstance().watchHomeKey(app);
        ARouter.init(app);
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Context getAppContext() {
        return application;
    }
}
