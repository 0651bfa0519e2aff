package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.os.SystemClock;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;

/**
 * Fast crash protection: a crash within a few seconds of a start with a loaded patch removes
 * the patch, then the crash goes on to the handler that was there before.
 */
public class SampleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ApplicationLike appLike = TinkerManager.getTinkerApplicationLike();
        if (appLike != null && appLike.getApplication() != null
                && TinkerApplicationHelper.isTinkerLoadSuccess(appLike)
                && SystemClock.elapsedRealtime() - appLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
            Log.e("Tinker patch", "crash right after the start, the patch is removed");
            TinkerApplicationHelper.cleanPatch(appLike);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
