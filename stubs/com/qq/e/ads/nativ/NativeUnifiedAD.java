// Stand-in for the GDT ad SDK's native ad loader (com.qq.e.ads.nativ.NativeUnifiedAD): a known slot loads plain ads, an unknown one gets onNoAD (rule in sdkstub.AdPlaceholder).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import sdkstub.AdPlaceholder;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (!AdPlaceholder.isKnownSlot(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError(AdPlaceholder.ERROR_UNKNOWN_SLOT, AdPlaceholder.unknownSlotMessage(posId))));
            return;
        }
        AdPlaceholder.post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData(context, posId));
            }
            listener.onADLoaded(ads);
        });
    }
}
