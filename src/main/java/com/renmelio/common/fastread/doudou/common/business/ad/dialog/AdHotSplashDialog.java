/*
 * Shows a full-screen splash-ad dialog that the user cannot cancel, and starts the ad request only
 * once the dialog is on screen, passing itself in as the SplashAdListener. Callbacks from that
 * request drive the skip countdown text, show or hide the skip control, and reveal the logo when
 * loading succeeds. A failed load or a closed ad dismisses the dialog. A tap on the ad area
 * schedules a one-second check that closes the dialog if no ad has loaded by then. dismiss also
 * cancels any Timer handed over through onFastADClosed.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class AdHotSplashDialog extends Dialog implements View.OnClickListener, SplashAdListener {
    /**
     * Format for the skip label; the %d slot takes the remaining time in whole seconds, filled in
     * by onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    ViewGroup mAdContainer;
    TextView mSkipView;
    Space mSkipLayout;
    View mLogoView;

    private Timer mTimer;
    /**
     * Set only by onAdLoadSucceeded and read by the delayed check that onClick schedules, so a tap
     * before the ad loads can close the dialog.
     */
    private boolean isAdLoadFinish;

    public AdHotSplashDialog(@NonNull Context context) {
        super(context, R.style.full_dialog_style);
        init(context);
    }

    public AdHotSplashDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AdHotSplashDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 布局
     */
    @SuppressLint("InflateParams")
    private void init(final Context context) {
        setContentView(R.layout.layout_splash_embed_page);

        mAdContainer = findViewById(R.id.ad_container_layout);
        mSkipView = findViewById(R.id.skipView);
        mSkipLayout = findViewById(R.id.skipLayout);
        mLogoView = findViewById(R.id.app_logo);
        findViewById(R.id.rel_ad).setOnClickListener(this);
        DisplayUtils.visible(mAdContainer);
        DisplayUtils.invisible(mSkipView);
        // The fetch waits for the show event so the container is attached to a visible window; the
        // Context given to any constructor must be an Activity, or this cast throws
        // ClassCastException when the dialog is shown.
        setOnShowListener(dialogInterface ->
                AdUtils.fetchAdUtil((Activity) context, mAdContainer, mSkipView, 2, 0, 0, AdHotSplashDialog.this));
        //沾满屏幕显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        setCanceledOnTouchOutside(false);
        // With both flags off, back presses and outside taps do nothing, so only the ad callbacks,
        // the skip control or the delayed check in onClick can close the dialog.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // mTimer stays null unless onFastADClosed ran first, so the null check lets the dialog
        // close when no timer was handed over.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.dismiss();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest second instead of truncating: 2400 ms becomes 2.4 and shows 2,
        // while 2600 ms becomes 2.6 and shows 3.
        mSkipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onFastADClosed(Timer timer) {
        mTimer = timer;
    }

    @Override
    public void isShowSkipView(boolean isVisible) {
        if (isVisible) {
            mSkipView.setBackgroundResource(R.drawable.ad_background_circle);
            DisplayUtils.visible(mSkipView, mSkipLayout);
            // The click listener is attached only when the skip control is made visible, and it
            // closes the dialog only while the ad container is visible.
            mSkipLayout.setOnClickListener(view -> {
                if (mAdContainer.getVisibility() == View.VISIBLE)
                    dismiss();
            });
        } else {
            DisplayUtils.invisible(mSkipView, mSkipLayout);
        }
    }

    @Override
    public void onAdLoadSucceeded(View gdtView) {
        //加载完成
        isAdLoadFinish = true;
        DisplayUtils.visible(mLogoView);
    }

    @Override
    public void onAdLoadFailed() {
        dismiss();
    }

    @Override
    public void onADClosed() {
        dismiss();
    }

    @Override
    public void onAdClicked() {
        //点击
    }

    @Override
    public void onJump(boolean isJump) {

    }

    @Override
    public void onSplashHolder(boolean hoderVisible) {

    }

    @Override
    public void onBackAd(Object ad) {

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the app log tracker before the dialog handles it.
        Tracker.onClick(v);
        if (v.getId() == R.id.rel_ad) {
            // 一秒后广告仍未加载完成则关闭
            AndroidSchedulers.mainThread()
                    .scheduleDirect(() -> {
                        // This runs on the main thread 1000 ms after the tap; if an ad has loaded
                        // by then, the dialog stays open.
                        if (!isAdLoadFinish) {
                            dismiss();
                        }
                    }, 1000L, TimeUnit.MILLISECONDS);

        }
    }

}
