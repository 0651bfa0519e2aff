// Stand-in for the Pangle ad SDK's full-screen video (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd): plays the placeholder video of sdkstub.AdPlaceholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import sdkstub.AdPlaceholder;

/**
 * The listener must be set before showing, as each callback calls it directly; an ended video
 * reports complete or skipped, then close.
 */
public class TTFullScreenVideoAd {
    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdPlaceholder.playVideo(activity, AdPlaceholder.title(slot.getCodeId()), new AdPlaceholder.VideoCallback() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onEnd(boolean completed) {
                if (completed) {
                    listener.onVideoComplete();
                } else {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
