// Stand-in for the Pangle ad SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd): plays the placeholder video of sdkstub.AdPlaceholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import sdkstub.AdPlaceholder;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Played to the end it verifies the slot's reward; skipped, it gives none. */
    public void showRewardVideoAd(Activity activity) {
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
                    listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                } else {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        /**
         * This stub never calls onVideoError; the SDK reports playback errors through it.
         */
        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }
}
