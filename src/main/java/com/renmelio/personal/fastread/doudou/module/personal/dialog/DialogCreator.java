/*
 * Builds two ready-made BaseDialog popups from static factories. One shows a remote image that
 * opens a link when tapped. The other holds an ad container that is torn down when closed. Both
 * are cancelled by a touch outside and are returned unshown, so the caller decides when to call
 * show().
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.versioncheck.BaseDialog;
import com.renmelio.personal.fastread.doudou.R;

public class DialogCreator {

    /**
     * A single no-argument hook for callers that need to react to one action.
     */
    public interface SignCashCallBack{
        void onAction();
    }

    public static BaseDialog getEveryDayDialog(Context context, String imgAds, String link) {
        BaseDialog dialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_every_day);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.cancel());
        ImageView view = dialog.findViewById(R.id.ivContent);
        // Loads the image with 7dp corners converted to pixels, uses the same default picture as
        // placeholder and as error image, and caches it fully on disk.
        GlideImageLoader.load(imgAds, view,
                new GlideImageConfig.Builder().setRoundedRadius(DisplayUtils.dip2px(context,7))
                        .setCropType(0).setAsBitmap(true)
                        .setPlaceHolderResId(R.mipmap.ic_default_pic)
                        .setErrorResId(R.mipmap.ic_default_pic).setAnimResId(R.anim.fade_out)
                        .setDiskCacheStrategy(GlideImageConfig.DiskCache.ALL)
                        .setPriority(GlideImageConfig.LoadPriority.NORMAL).build());
        // Routes to the link first and then cancels, so the dialog closes after navigation has
        // started.
        view.setOnClickListener(v -> {
            UrlRouter.from(context).jump(link);
            dialog.cancel();
        });
        return dialog;
    }

    public static BaseDialog getEveryDayAdDialog(Context context) {
        BaseDialog dialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_every_day_ad);
        dialog.setCanceledOnTouchOutside(true);
        FrameLayout adContainer = dialog.findViewById(R.id.ad_container);
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            // Destroys the ad held in the container before cancelling, so the close button
            // releases the ad.
            AdUtils.destroyAd(adContainer);
            dialog.cancel();
        });
        return dialog;
    }
}
