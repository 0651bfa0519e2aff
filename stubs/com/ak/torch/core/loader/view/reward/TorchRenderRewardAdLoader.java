// Stand-in for the 360 Torch ad SDK's reward video loader (com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader): plays the placeholder video of sdkstub.AdPlaceholder; unknown slots fail.
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;

import sdkstub.AdPlaceholder;

/**
 * Ready is set by a successful load and cleared by show before playing, so each load allows one
 * show; the video reports to the listener captured then, even after destroy.
 */
public class TorchRenderRewardAdLoader {
    private final Activity activity;
    private final String adSpaceId;
    private TorchAdRewordLoaderListener listener;
    private boolean ready;

    public TorchRenderRewardAdLoader(Activity activity, String adSpaceId, TorchAdRewordLoaderListener listener) {
        this.activity = activity;
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public void loadAds() {
        AdPlaceholder.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdPlaceholder.isKnownSlot(adSpaceId)) {
                ready = true;
                listener.onAdLoadSuccess(adSpaceId);
            } else {
                listener.onAdLoadFailed(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(adSpaceId));
            }
        });
    }

    /** True from a successful load until the video is shown or the loader destroyed. */
    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final TorchAdRewordLoaderListener shownTo = listener;
        AdPlaceholder.playVideo(activity, AdPlaceholder.title(adSpaceId), new AdPlaceholder.VideoCallback() {
            @Override
            public void onShow() {
                shownTo.onAdShow();
                shownTo.onAdVideoPlay();
            }

            @Override
            public void onClick() {
                shownTo.onAdClick();
            }

            @Override
            public void onEnd(boolean completed) {
                shownTo.onAdVideoStop();
                shownTo.onAdClose(completed);
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
