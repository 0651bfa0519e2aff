/*
 * Sets a downloaded bitmap on its ImageView only while that view is visible, leaving hidden views
 * unchanged.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback

class GdtNativeImageCallback : BitmapAjaxCallback() {

    override fun callback(url: String?, iv: ImageView, bm: Bitmap?, status: AjaxStatus?) {
        if (iv.visibility == View.VISIBLE) {
            iv.setImageBitmap(bm)
        }
    }
}
