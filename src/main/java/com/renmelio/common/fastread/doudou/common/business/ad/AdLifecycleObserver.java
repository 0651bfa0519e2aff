/*
 * Ties a native ad's lifetime to an Android lifecycle. Once the object is added as an observer, it
 * resumes the ad on ON_RESUME, and on ON_DESTROY it destroys the ad and logs the ad position and
 * position id from its config. All three references are final and set only by the constructor, so
 * the getters return exactly what was passed in.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import android.util.Log;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class AdLifecycleObserver implements LifecycleObserver
{
    private final ADConfigBean adConfig;
    private final NativeUnifiedADData ad;
    private final Lifecycle lifecycle;

    public final ADConfigBean getAdConfig() {
        return this.adConfig;
    }

    public final NativeUnifiedADData getAd() {
        return this.ad;
    }

    public final Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    /**
     * This annotated callback fires only after the object is added to a Lifecycle with
     * addObserver, which the constructor does not do.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        this.ad.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestory() {
        // Destroy runs before the log message is built, so the ad is released even if reading
        // adConfig fails afterwards.
        this.ad.destroy();
        StringBuilder  stringBuilder = new StringBuilder();
        stringBuilder.append("gdt 信息流广告销毁 广告位置：");
        stringBuilder.append(this.adConfig.ad_position);
        stringBuilder.append(" 广告位id：");
        stringBuilder.append(this.adConfig.ad_position_id);
        String msg = stringBuilder.toString();
        String tag = "pVUVAd";
        Log.i(tag,msg);

    }

    public AdLifecycleObserver(final ADConfigBean adConfig, final NativeUnifiedADData ad, final Lifecycle lifecycle) {

        this.adConfig = adConfig;
        this.ad = ad;
        this.lifecycle = lifecycle;
    }
}
