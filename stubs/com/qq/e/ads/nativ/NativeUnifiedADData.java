// Stand-in for the GDT ad SDK's native ad (com.qq.e.ads.nativ.NativeUnifiedADData): a plain picture ad made from the slot (sdkstub.AdPlaceholder).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

import sdkstub.AdPlaceholder;

public class NativeUnifiedADData {
    private final String posId;
    private final String imageUrl;
    private NativeADEventListener listener;

    NativeUnifiedADData(Context context, String posId) {
        this.posId = posId;
        this.imageUrl = AdPlaceholder.imageUrl(context);
    }

    /** 1: one picture (2 would be a video, 3 three pictures, 4 an icon only). */
    public int getAdPatternType() {
        return 1;
    }

    public String getImgUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public List<String> getImgList() {
        return Arrays.asList(imageUrl, imageUrl, imageUrl);
    }

    public String getTitle() {
        return AdPlaceholder.title(posId);
    }

    public String getDesc() {
        return AdPlaceholder.text(posId);
    }

    /** Taps on the click views report onADClicked; the container's first showing onADExposed. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
        }
        AdPlaceholder.whenShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /** Shows the placeholder in the media view and reports the video started. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        mediaView.removeAllViews();
        mediaView.addView(AdPlaceholder.view(mediaView.getContext(), getTitle()));
        AdPlaceholder.post(() -> {
            mediaListener.onVideoInit();
            mediaListener.onVideoStart();
        });
    }

    /** The placeholder plays nothing, so there is nothing to resume. */
    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
