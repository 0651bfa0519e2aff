// Stand-in for the Pangle ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative): a known slot loads plain ads, an unknown one gets onError (rule in sdkstub.AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sdkstub.AdPlaceholder;

/**
 * The Pangle SDK's TTAdNative is an interface you get from the ad manager's createAdNative, while
 * this stub is a class built straight from a Context.
 */
public class TTAdNative {
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /** Posts onError for an unknown slot and answers false; true when the slot may load. */
    private static boolean known(AdSlot slot, ErrorListener listener) {
        final String codeId = slot.getCodeId();
        if (AdPlaceholder.isKnownSlot(codeId)) {
            return true;
        }
        AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(codeId)));
        return false;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (known(slot, listener)) {
            AdPlaceholder.post(() -> {
                List<TTFeedAd> ads = new ArrayList<>();
                // This stub always hands back max(1, adCount) ads, so 0 gives 1, while the Pangle
                // SDK returns only what the server fills, which can be fewer.
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(context, slot.getCodeId()));
                }
                listener.onFeedAdLoad(ads);
            });
        }
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (known(slot, listener)) {
            AdPlaceholder.post(() -> {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeAd(context, slot.getCodeId()));
                }
                listener.onNativeAdLoad(ads);
            });
        }
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (known(slot, listener)) {
            AdPlaceholder.post(() -> {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot.getCodeId()));
                }
                listener.onNativeExpressAdLoad(ads);
            });
        }
    }

    /**
     * This stub never calls onTimeout, while the Pangle SDK calls it when a splash ad is not
     * loaded in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        if (known(slot, listener)) {
            AdPlaceholder.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId())));
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (known(slot, listener)) {
            AdPlaceholder.post(() -> {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            });
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (known(slot, listener)) {
            AdPlaceholder.post(() -> {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
                listener.onFullScreenVideoCached();
            });
        }
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
