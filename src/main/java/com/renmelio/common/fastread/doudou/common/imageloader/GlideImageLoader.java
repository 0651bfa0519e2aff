/*
 * Wraps Glide behind static methods that take a URL or resource id, an ImageView and an optional
 * GlideImageConfig. Each load first has to pass canLoad, then options() turns the config into
 * Glide RequestOptions. The config also picks bitmap or drawable loading and the appear
 * transition. The memory and disk cache helpers forward to the Glide singleton.
 */
package com.renmelio.common.fastread.doudou.common.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renmelio.common.fastread.doudou.R;

/**
 * Loads images into views through Glide. The plain load shows the default picture while
 * loading and on error, and fades the image in.
 */
public class GlideImageLoader {
    /**
     * Built once when the class loads, DEFAULT_CONFIG uses the default picture as both the
     * placeholder and the error image.
     */
    private static final GlideImageConfig DEFAULT_CONFIG = new GlideImageConfig.Builder()
            .setPlaceHolderResId(R.mipmap.ic_default_pic).setErrorResId(R.mipmap.ic_default_pic).build();
    /** A config without placeholder, error image or animation (Kotlin reads the field, Java the getter). */
    public static final GlideImageConfig emptyConfig = new GlideImageConfig.Builder().build();

    public static GlideImageConfig getEmptyConfig() {
        return emptyConfig;
    }

    public static void load(String url, ImageView view) {
        load(url, view, DEFAULT_CONFIG);
    }

    /** Loads an image of the app's own resources. */
    public static void load(int resId, ImageView view) {
        if (!canLoad(view)) return;
        // Uses the default options but sets no transition, unlike the URL load with the same
        // config.
        Glide.with(view).load(resId).apply(options(DEFAULT_CONFIG)).into(view);
    }

    public static void loadNoAnim(String url, ImageView view) {
        if (!canLoad(view)) return;
        Glide.with(view).load(url).apply(options(DEFAULT_CONFIG).dontAnimate()).into(view);
    }

    public static void load(String url, ImageView view, GlideImageConfig config) {
        if (!canLoad(view)) return;
        RequestOptions options = options(config);
        // A bitmap load gets the options only; neither animResId nor the cross-fade applies on
        // this path.
        if (config.asBitmap) {
            Glide.with(view).asBitmap().load(url).apply(options).into(view);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url).apply(options);
        if (config.animResId != 0) {
            request = request.transition(GenericTransitionOptions.with(config.animResId));
        } else if (config != emptyConfig) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }

    /**
     * Loads the image as a bitmap into the view and hands it to the listener.
     */
    public static void load(String url, ImageView view, final GlideBitmapLoadingListener listener) {
        if (!canLoad(view)) return;
        // No options are applied here, so there is no placeholder, error image or transform. Super
        // sets the bitmap or error drawable on the view before the listener is told, and a null
        // listener is allowed.
        Glide.with(view).asBitmap().load(url).into(new BitmapImageViewTarget(view) {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                if (listener != null) listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) listener.onError();
            }
        });
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /**
     * Glide clears its disk cache only off the main thread.
     */
    public static void clearDiskCache(Context context) {
        final Context app = context.getApplicationContext();
        // The application context keeps the thread from holding on to an activity. Each call
        // starts a new thread and does not report when clearing ends.
        new Thread(() -> Glide.get(app).clearDiskCache()).start();
    }

    @SuppressWarnings("unchecked")
    private static RequestOptions options(GlideImageConfig config) {
        RequestOptions options = new RequestOptions();
        if (config.roundedRadius > 0) {
            // Rounding needs the crop first; without it the view's own scale type applies.
            Transformation<Bitmap> crop = config.cropType == GlideImageConfig.CENTER_CROP ? new CenterCrop() : new FitCenter();
            // The crop runs before RoundedCorners, so the corners are cut from the cropped image.
            // For example, radius 16 with CENTER_CROP fills the view and then rounds the corners
            // by 16 pixels.
            options = options.transforms(crop, new RoundedCorners(config.roundedRadius));
        }
        if (config.placeHolderResId != 0) options = options.placeholder(config.placeHolderResId);
        if (config.errorResId != 0) options = options.error(config.errorResId);
        // DiskCache.ALL maps to Glide's ALL and any other value maps to AUTOMATIC. NORMAL priority
        // maps to Glide's NORMAL and any other maps to HIGH.
        return options.diskCacheStrategy(config.diskCache == GlideImageConfig.DiskCache.ALL ? DiskCacheStrategy.ALL : DiskCacheStrategy.AUTOMATIC)
                .priority(config.priority == GlideImageConfig.LoadPriority.NORMAL ? Priority.NORMAL : Priority.HIGH);
    }

    /**
     * Glide refuses loads for a closed activity; such a load is dropped.
     */
    private static boolean canLoad(ImageView view) {
        if (view == null) return false;
        Context context = view.getContext();
        // A context that is not an Activity, such as the application context, always passes; only
        // a destroyed activity blocks the load.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
