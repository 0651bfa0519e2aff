// Stand-in for the Pangle ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): the plain native ad with its own view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import sdkstub.AdPlaceholder;

public class TTFeedAd extends TTNativeAd {
    private View adView;

    TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    public View getAdView() {
        if (adView == null) {
            adView = AdPlaceholder.view(context, getTitle());
        }
        return adView;
    }

    /** The stand-in's ads open a page and download nothing, so the listener only hears idle. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }
}
