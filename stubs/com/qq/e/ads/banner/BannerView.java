// Stand-in for the GDT ad SDK's older banner (com.qq.e.ads.banner.BannerView): only destroyed by the callers.
package com.qq.e.ads.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
