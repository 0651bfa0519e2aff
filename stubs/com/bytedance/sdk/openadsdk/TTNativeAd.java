// Stand-in for the Pangle ad SDK's native ad (com.bytedance.sdk.openadsdk.TTNativeAd): a plain ad made from the slot (sdkstub.AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import sdkstub.AdPlaceholder;

public class TTNativeAd {
    final Context context;
    final String codeId;
    private final TTImage image;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        this.image = new TTImage(AdPlaceholder.imageUrl(context));
    }

    public String getTitle() {
        return AdPlaceholder.title(codeId);
    }

    public String getDescription() {
        return AdPlaceholder.text(codeId);
    }

    public String getSource() {
        return "推广";
    }

    public TTImage getIcon() {
        return image;
    }

    /** 3: a tap opens a page (4 would download an app, 5 call a phone). */
    public int getInteractionType() {
        return 3;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    /**
     * Taps on a creative view report onAdCreativeClick, on another click view onAdClicked; the
     * container's first showing reports onAdShow. The dislike view keeps the caller's own handling.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, ad));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, ad));
            }
        }
        AdPlaceholder.whenShown(container, () -> listener.onAdShow(ad));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
