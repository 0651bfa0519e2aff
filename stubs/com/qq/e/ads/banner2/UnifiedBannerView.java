// Stand-in for the GDT ad SDK's banner (com.qq.e.ads.banner2.UnifiedBannerView): the placeholder view with a close control; unknown slots get onNoAD (rule in sdkstub.AdPlaceholder).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import sdkstub.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!AdPlaceholder.isKnownSlot(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(posId))));
            return;
        }
        AdPlaceholder.post(() -> {
            removeAllViews();
            View ad = AdPlaceholder.view(getContext(), AdPlaceholder.title(posId));
            ad.setOnClickListener(v -> listener.onADClicked());
            addView(ad, new LayoutParams(-1, -2));
            addView(AdPlaceholder.control(getContext(), "×", v -> listener.onADClosed()),
                    new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            listener.onADReceive();
            AdPlaceholder.whenShown(ad, listener::onADExposure);
        });
    }

    /**
     * Only clears the child views, whereas the SDK's destroy also releases the loaded ad.
     */
    public void destroy() {
        removeAllViews();
    }
}
