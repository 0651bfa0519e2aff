/*
 * Keeps one reusable ARGB_8888 bitmap for the current page and one for the next page, so the
 * reader can draw pages without allocating a new bitmap each time. Each getter returns its cached
 * bitmap when it is at least as wide and as tall as asked. Otherwise it recycles the cached bitmap
 * and creates one of exactly the requested size. Both getters are synchronized on the object, so
 * calls from different threads cannot swap a bitmap out from under each other.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils

import android.graphics.Bitmap
import com.bytedance.bdtracker.MainApplication
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import java.util.ArrayList
import sjj.alog.Log

object BitmapPool {
    private val bitmapsPool = ArrayList<Bitmap>(4)
    private val screenHeight: Int
        get() {
            return DisplayUtils.getScreenHeight(MainApplication.getAppContext()) + MMKVDefaultManager.getInstance().getNotchHeight()
        }

    private fun createBitmap(
        width: Int,
        height: Int = 0
    ): Bitmap {
        // ARGB_8888 takes four bytes per pixel, so a 1080x2340 page costs about 10 MB.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    private var index = 0

    private var curBitmap: Bitmap? = null
    private var nextBitmap: Bitmap? = null

    /**
     * 复用当前页的bitmap，尺寸不够时重建
     */
    @JvmStatic
    @Synchronized
    fun getCurBitmap(width: Int, height: Int): Bitmap {
        if (curBitmap != null) {
            // A larger cached bitmap is returned as is, so callers may get one bigger than they
            // asked for; for example, a cached 1080x2400 bitmap serves a 1080x2340 request.
            if (curBitmap?.height!! >= height && curBitmap?.width!! >= width) {
                return curBitmap!!
            } else {
                // The old bitmap is recycled before it is replaced, so any caller still holding it
                // must not draw with it again.
                curBitmap?.recycle()
                Log.e("重建bitmap")
                curBitmap = createBitmap(width, height)
            }
        } else {
            curBitmap = createBitmap(width, height)
        }

        return curBitmap!!
    }

    /**
     * 复用下一页的bitmap，尺寸不够时重建
     */
    @JvmStatic
    @Synchronized
    fun getNextBitmap(width: Int, height: Int): Bitmap {
        // Same reuse rule as getCurBitmap, but on its own slot, so the two pages never share
        // pixels.
        if (nextBitmap != null) {
            if (nextBitmap?.height!! >= height && nextBitmap?.width!! >= width) {
                return nextBitmap!!
            } else {
                nextBitmap?.recycle()
                Log.e("重建bitmap")
                nextBitmap = createBitmap(width, height)
            }
        } else {
            nextBitmap = createBitmap(width, height)
        }
        return nextBitmap!!
    }
}
