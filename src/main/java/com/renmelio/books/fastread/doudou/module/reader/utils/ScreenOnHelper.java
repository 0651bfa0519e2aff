/*
 * Clears the window's keep-screen-on flag after a configurable number of minutes while the reader
 * is open. A main-looper Handler runs screenOff after the delay. setScreenOnMins reschedules it,
 * and clear cancels it and drops the flag at once. The constructor does not set the flag; screenOn
 * does that. The Activity is held weakly, and every method does nothing when
 * RomUtils.isSmartisan() is true.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.renmelio.common.fastread.doudou.common.util.RomUtils;

import java.lang.ref.WeakReference;

public class ScreenOnHelper {
    private WeakReference<Activity> mActivity;
    /**
     * Shared by the constructor and setScreenOnMins, so a reschedule replaces the pending timeout.
     */
    private Runnable mRunnable = ()->screenOff();
    private Handler mHandler;
    public ScreenOnHelper(Activity activity) {
        if (!RomUtils.isSmartisan()) {
            mActivity = new WeakReference<>(activity);
            mHandler = new Handler(Looper.getMainLooper());
            // The setting is read in minutes, e.g. 5 becomes 300000 ms.
            mHandler.postDelayed(mRunnable, SettingManager.getInstance().getScreenOnParam() * 60 * 1000);
        }
    }

    public void screenOn() {
        if (!RomUtils.isSmartisan()) {
            // Skips a collected or finishing activity, so a late timeout never touches a dead
            // window.
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                mActivity.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void screenOff() {
        if (!RomUtils.isSmartisan()) {
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                mActivity.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void clear() {
        if (!RomUtils.isSmartisan()) {
            // Removes every pending callback on this handler before clearing the flag.
            mHandler.removeCallbacksAndMessages(null);
            screenOff();
        }
    }

    public void setScreenOnMins(int min) {
        if (!RomUtils.isSmartisan()) {
            // Cancels the old timeout before posting the new one, so only one is pending; 0
            // minutes clears the flag on the next loop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mRunnable, min * 60 * 1000);
        }
    }
}
