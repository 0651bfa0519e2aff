/*
 * Pools up to ten full-size overlay views so callers can reuse them instead of constructing new
 * ones. Each view is either a translucent dark tint for night mode or fully transparent. The pool
 * is a singly linked stack threaded through each view's next field and guarded by sPoolSync.
 * obtain pops the head or builds a new view on the application context, and recycle pushes a view
 * back and detaches it from its parent.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.MainApplication;

import sjj.alog.Log;

public final class AdMask extends View {
    
    private AdMask(boolean isNight, Context context) {
        super(context, null, 0);
        setBackgroundColor(Color.parseColor(isNight?"#99000000":"#00000000"));
        // -1 is MATCH_PARENT for both width and height, so the mask covers its FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }
    
    private static AdMask sPool;
    private static int sPoolSize;
    private static int sMaxPoolSize = 10;
    private AdMask next;

    public final void recycle() {
        synchronized(sPoolSync) {
           if (sPoolSize < sMaxPoolSize) {
              // The membership check stops a view that is recycled twice from being pushed again,
              // which would link it to itself and corrupt the count.
              if (!contain(sPool, this)) {
                 this.next = sPool;
                 sPool = this;
                 sPoolSize++;
                 Log.i("recycle sPoolSize " + sPoolSize);
              } else {
                 Log.i("already contain");
              }
           }
           // Detaching happens even when the pool is full, so a recycled mask leaves the screen
           // whether or not it is kept.
           ViewParent parent = getParent();
           if(parent instanceof ViewGroup) {
               ((ViewGroup)parent).removeView(this);
           }
        }
    }

    private final boolean contain(AdMask cache, AdMask target) {
        return cache != null && (Intrinsics.areEqual(cache, target) || this.contain(cache.next, target));
    }
    
    public static final Companion Companion;


    private static final Object sPoolSync;

    public static final AdMask obtain(boolean isNight) {
       return Companion.obtain(isNight);
    }
    
    static {
       Companion = new Companion();
       sPoolSync = new Object();
       sMaxPoolSize = 10;
    }

    public static final class Companion {

        public final AdMask obtain(boolean isNight) {
            synchronized(AdMask.sPoolSync) {
                AdMask mask = AdMask.sPool;
                if (mask != null) {
                    AdMask.sPool = mask.next;
                    mask.next = (AdMask)null;
                    AdMask.sPoolSize--;
                    // A reused mask may have been made for the other mode, so its color is reset
                    // on every obtain.
                    mask.setBackgroundColor(Color.parseColor(isNight?"#99000000":"#00000000"));
                    return mask;
                }
            }
            
            Context context = MainApplication.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "Xutils.getContext()");
            return new AdMask(isNight,context);
        }

        public final void release() {
            synchronized(AdMask.sPoolSync) {
                // Empties the pool by dropping the head reference; later obtain calls create fresh
                // views.
                AdMask.sPool = (AdMask)null;
                AdMask.sPoolSize = 0;
            }
        }

        private Companion() {
        }
    }
}
