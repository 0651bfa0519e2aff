// Stand-in for the GDT ad SDK's reward video (com.qq.e.ads.rewardvideo.RewardVideoAD): plays the placeholder video of sdkstub.AdPlaceholder; unknown slots get onError.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import sdkstub.AdPlaceholder;

public class RewardVideoAD {
    /** A loaded ad may be shown for half an hour. */
    private static final long VALID_MILLIS = 30 * 60 * 1000;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!AdPlaceholder.isKnownSlot(posId)) {
            AdPlaceholder.post(() -> listener.onError(new AdError(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(posId))));
            return;
        }
        AdPlaceholder.post(() -> {
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** On the clock of SystemClock.elapsedRealtime(). */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Played to the end it rewards; closed early, it only closes. Needs the Activity it was made with. */
    public void showAD() {
        shown = true;
        AdPlaceholder.playVideo((Activity) context, AdPlaceholder.title(posId), new AdPlaceholder.VideoCallback() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onEnd(boolean completed) {
                if (completed) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
                listener.onADClose();
            }
        });
    }
}
