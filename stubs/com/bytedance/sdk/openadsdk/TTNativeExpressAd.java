// Stand-in for the Pangle ad SDK's express (template) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): the placeholder view, rendered by the stand-in.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sdkstub.AdPlaceholder;

/**
 * Here rendering never fails: render() always posts onRenderSuccess with the view's current size,
 * and onRenderFail is never called, while the SDK can report a failed render.
 */
public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 3;
    private final View expressAdView;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId) {
        expressAdView = AdPlaceholder.view(context, AdPlaceholder.title(codeId));
        expressAdView.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE));
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        AdPlaceholder.whenShown(expressAdView, () -> this.listener.onAdShow(expressAdView, INTERACTION_TYPE));
    }

    public void render() {
        AdPlaceholder.post(() -> listener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight()));
    }

    public void destroy() {
        expressAdView.setOnClickListener(null);
        if (expressAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
