/*
 * Holds Tinker setup state in static fields: the ApplicationLike, the default uncaught-exception
 * handler and a flag that blocks a second install. setTinkerApplicationLike must be called before
 * setUpgradeRetryEnable, which uses that object. Both install methods check and set the same flag,
 * so whichever runs first wins and a later call only logs a warning.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";
    private static ApplicationLike applicationLike;
    private static SampleUncaughtExceptionHandler uncaughtExceptionHandler;
    private static boolean isInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static void initFastCrashProtect() {
        // The handler is created and set as the process-wide default only once. Repeat calls do
        // nothing.
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = new SampleUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    @SuppressWarnings("unused")
    public static void setUpgradeRetryEnable(boolean enable) {
        // applicationLike must already be set here through setTinkerApplicationLike.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    /**
     * all use default class, simply Tinker install method
     */
    public static void sampleInstallTinker(ApplicationLike appLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        isInstalled = true;
    }

    /**
     * install tinker with the sample reporters, listener and result service
     */
    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // This install uses the app's own load reporter, patch reporter, listener and result
        // service, with UpgradePatch as the patch processor.
        TinkerInstaller.install(appLike,
                new SampleLoadReporter(appLike.getApplication()),
                new SamplePatchReporter(appLike.getApplication()),
                new SamplePatchListener(appLike.getApplication()),
                SampleResultService.class,
                new UpgradePatch());
        isInstalled = true;
    }

}
