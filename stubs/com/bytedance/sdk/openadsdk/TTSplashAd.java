// Stand-in for the Pangle ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): the placeholder view with a skip control, over after sdkstub.AdPlaceholder.PLAY_MILLIS.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import sdkstub.AdPlaceholder;

/**
 * The type passed to onAdClicked and onAdShow is always 3 in this stub, while the SDK passes each
 * ad's own interaction type; finish reports skip or time-over only once.
 */
public class TTSplashAd {
    private static final int INTERACTION_TYPE = 3;
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean finished;

    TTSplashAd(Context context, String codeId) {
        splashView = new FrameLayout(context);
        View ad = AdPlaceholder.view(context, AdPlaceholder.title(codeId));
        ad.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE));
        splashView.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        splashView.addView(AdPlaceholder.control(context, "跳过", v -> finish(true)),
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return splashView;
    }

    /** Shown, it reports onAdShow and times out PLAY_MILLIS later unless skipped first. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        AdPlaceholder.whenShown(splashView, () -> {
            this.listener.onAdShow(splashView, INTERACTION_TYPE);
            AdPlaceholder.postDelayed(() -> finish(false), AdPlaceholder.PLAY_MILLIS);
        });
    }

    private void finish(boolean skipped) {
        if (finished || listener == null) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
