// Stand-in for the GDT ad SDK's splash ad (com.qq.e.ads.splash.SplashAD): shows the placeholder view, ticks each second and ends after sdkstub.AdPlaceholder.PLAY_MILLIS; unknown slots get onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import sdkstub.AdPlaceholder;

/**
 * Builds the splash from the slot id alone with no network fetch, unlike the GDT SDK, posts each
 * callback to the main thread, and starts exposure and ticks only once the view is attached.
 */
public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    /** The skip container, when given, ends the splash at a tap. */
    public void fetchAndShowIn(ViewGroup container) {
        if (!AdPlaceholder.isKnownSlot(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(posId))));
            return;
        }
        AdPlaceholder.post(() -> {
            View ad = AdPlaceholder.view(activity, AdPlaceholder.title(posId));
            ad.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            AdPlaceholder.whenShown(ad, () -> {
                listener.onADExposure();
                for (long t = 0; t < AdPlaceholder.PLAY_MILLIS; t += 1000) {
                    final long left = AdPlaceholder.PLAY_MILLIS - t;
                    AdPlaceholder.postDelayed(() -> {
                        if (!dismissed) {
                            listener.onADTick(left);
                        }
                    }, t);
                }
                AdPlaceholder.postDelayed(this::dismiss, AdPlaceholder.PLAY_MILLIS);
            });
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
