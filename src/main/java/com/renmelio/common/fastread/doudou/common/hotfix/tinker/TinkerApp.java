/*
 * Tinker's application delegate, which runs the app's startup in place of the real Application.
 * onBaseContextAttached sets things up in a fixed order: multidex, the static application holders,
 * crash protection, retry, logging and finally the Tinker install. onCreate then runs the app's
 * main init. The memory callbacks pass on to the Glide image cache.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class TinkerApp extends DefaultApplicationLike {
    public static MainApplication application = null;

    public TinkerApp(Application application, int tinkerFlags,
                     boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                     long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        SampleApplicationContext.application = getApplication();
        SampleApplicationContext.context = getApplication();
        MainApplication.setApplication(getApplication());
        // This must come before setUpgradeRetryEnable, which reads the stored ApplicationLike.
        TinkerManager.setTinkerApplicationLike(this);
        // 崩溃保护
        TinkerManager.initFastCrashProtect();
        //should set before tinker is installed
        //设置是否启用热修复计数器
        TinkerManager.setUpgradeRetryEnable(true);
        // 设置Tinker日志实现
        MyLogImp imp = new MyLogImp();
        // The logger is set before installTinker so that install messages go through it.
        TinkerInstaller.setLogIml(imp);
        //安装tinker
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
        Utils.fixTimeoutException();
    }

    /**
     * 将生命周期回调注册到真正的Application
     *
     * @param callback 生命周期回调
     */
    @TargetApi (Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // DefaultApplicationLike is not an Application, so lifecycle callbacks are registered on
        // the real one.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app's own init runs after Tinker's onCreate.
        MainApplication.init2(getApplication());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory and trim callbacks release Glide's in-memory image cache.
        GlideImageLoader.clearMemory(getApplication());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideImageLoader.trimMemory(getApplication(), level);
    }


}
