/*
 * Shows a one-time guide over the reader: a full-size image view with a slide-left picture on a
 * translucent dark background. It is added to a FrameLayout only for ad style 6, and only while a
 * stored first-show flag is still set. showIfFirst first removes any guide already in the
 * container, so repeated calls leave at most one. The first touch on the guide clears the flag, so
 * later calls add nothing.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

public final class FirstShowFullScreenAdUserGuide extends ImageView {
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared on every touch event, down included, and the event still goes to
        // ImageView's normal handling.
        MMKVDefaultManager.getInstance().setFirstShowReaderFullScreenAd(false);
        return super.onTouchEvent(event);
    }
    
    public static final class Companion {
        public final void showIfFirst(int adStyle, FrameLayout viewGroup) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
            // Iterating from the last child down means a removal only shifts indices already
            // visited, e.g. with three children, removing index 2 leaves 0 and 1 in place.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
                View child = viewGroup.getChildAt(i);
                if(child instanceof FirstShowFullScreenAdUserGuide) {
                    viewGroup.removeView(child);
                }
            }
            // only ad style 6 (full-screen reader ad) shows the guide
            if(adStyle == 6
                    && MMKVDefaultManager.getInstance().isFirstShowReaderFullScreenAd()) {
                Context context = viewGroup.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "viewGroup.context");
                viewGroup.addView(new FirstShowFullScreenAdUserGuide(context,null,0));
            }
        }

        private Companion() {
        }
    }
    
    public static final Companion Companion = new Companion();

    public FirstShowFullScreenAdUserGuide(Context context) {
        this(context, (AttributeSet)null);
    }

    public FirstShowFullScreenAdUserGuide(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FirstShowFullScreenAdUserGuide(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context,"context");
        this.setImageResource(R.mipmap.ic_slide_left);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        setBackgroundColor(Color.parseColor("#30000000"));
        setLayoutParams(params);
    }
}
