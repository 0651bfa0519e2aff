/*
 * Puts the bitmap fetched by an AQuery image request on its ImageView only while that view is
 * visible, so hidden or gone views keep their current image.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.graphics.Bitmap
import android.widget.ImageView
import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback

class NativeAdImageCallback : BitmapAjaxCallback() {

    override fun callback(url: String?, iv: ImageView, bm: Bitmap?, status: AjaxStatus?) {
        if (iv.visibility == ImageView.VISIBLE)
            iv.setImageBitmap(bm)
    }
}
