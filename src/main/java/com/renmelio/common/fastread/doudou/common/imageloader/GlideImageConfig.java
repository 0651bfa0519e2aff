/*
 * Holds the options for one Glide load, fixed once it is built. Callers set what they need on
 * Builder and call build(). GlideImageLoader reads the package-private fields and turns them into
 * Glide request options.
 */
package com.renmelio.common.fastread.doudou.common.imageloader;

/**
 * How GlideImageLoader loads one image: corner radius, crop, bitmap or drawable, placeholder,
 * error image, appear animation, disk caching and priority. A resource id of 0 means none.
 */
public class GlideImageConfig {
    /** Crop types: fill the view and crop, or fit inside it. */
    public static final int CENTER_CROP = 0;
    public static final int FIT_CENTER = 1;

    /**
     * These fields are package-private and final, so only code in this package reads them and a
     * built config cannot change. A radius of 0 or less means no rounding, and cropType matters
     * only when the radius is above 0.
     */
    final int roundedRadius;
    final int cropType;
    final boolean asBitmap;
    final int placeHolderResId;
    final int errorResId;
    final int animResId;
    final DiskCache diskCache;
    final LoadPriority priority;

    private GlideImageConfig(Builder b) {
        roundedRadius = b.roundedRadius;
        cropType = b.cropType;
        asBitmap = b.asBitmap;
        placeHolderResId = b.placeHolderResId;
        errorResId = b.errorResId;
        animResId = b.animResId;
        diskCache = b.diskCache;
        priority = b.priority;
    }

    public enum DiskCache {
        ALL
    }

    public enum LoadPriority {
        NORMAL
    }

    public static class Builder {
        private int roundedRadius;
        /**
         * Defaults when a setter is not called: centre crop, DiskCache.ALL, LoadPriority.NORMAL,
         * no rounding, and 0 for the three resource ids. A bare build() therefore gives a config
         * with no placeholder, error image or animation.
         */
        private int cropType = CENTER_CROP;
        private boolean asBitmap;
        private int placeHolderResId;
        private int errorResId;
        private int animResId;
        private DiskCache diskCache = DiskCache.ALL;
        private LoadPriority priority = LoadPriority.NORMAL;

        public Builder setRoundedRadius(int roundedRadius) {
            this.roundedRadius = roundedRadius;
            return this;
        }

        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setAnimResId(int animResId) {
            this.animResId = animResId;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder setPriority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new config, so one builder can be
         * changed and built again without touching the configs built before.
         */
        public GlideImageConfig build() {
            return new GlideImageConfig(this);
        }
    }
}
