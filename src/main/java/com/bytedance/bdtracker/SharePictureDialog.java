package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

/**
 * Shows a picture (a file path or an address) over the screen; a tap closes it.
 */
public class SharePictureDialog extends Dialog {

    public SharePictureDialog(Activity activity, String path) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
        GlideImageLoader.load(path, imageView);
    }

    public static void showDialog(Activity activity, String path) {
        if (activity != null && !activity.isFinishing()) {
            new SharePictureDialog(activity, path).show();
        }
    }
}
