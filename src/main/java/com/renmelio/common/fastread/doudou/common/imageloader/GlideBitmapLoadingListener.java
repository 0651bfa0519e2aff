package com.renmelio.common.fastread.doudou.common.imageloader;

import android.graphics.Bitmap;

/**
 * Told when an image loaded as a bitmap is ready, or failed.
 */
public interface GlideBitmapLoadingListener {
    void onSuccess(Bitmap bitmap);

    void onError();
}
