// Stand-in for the 360 Torch ad SDK's native ad loader (com.ak.torch.core.loader.nati.TorchNativeAdLoader): a known slot loads one plain ad, an unknown one fails (rule in sdkstub.AdPlaceholder).
package com.ak.torch.core.loader.nati;

import android.content.Context;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.Collections;
import java.util.List;

import sdkstub.AdPlaceholder;

public class TorchNativeAdLoader {
    private final Context context;
    private final String adSpaceId;
    private TorchAdLoaderListener<List<TorchNativeAd>> listener;

    public TorchNativeAdLoader(Context context, String adSpaceId, TorchAdLoaderListener<List<TorchNativeAd>> listener) {
        this.context = context;
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public void loadAds() {
        AdPlaceholder.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdPlaceholder.isKnownSlot(adSpaceId)) {
                listener.onAdLoadSuccess(Collections.singletonList(new TorchNativeAd(context, adSpaceId)));
            } else {
                listener.onAdLoadFailed(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(adSpaceId));
            }
        });
    }

    /** A destroyed loader reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
