/*
 * ViewPager whose swiping can be switched off. While mScrollable is false, both touch handlers
 * return false, so the pager neither intercepts nor consumes gestures.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnableViewPager extends ViewPager {
    public EnableViewPager(Context context) {
        super(context);
    }

    public EnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mScrollable = true;

    public void setScroll(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable)
            return false;
        else {
            // With no pages attached while on the first item, the event is declined instead of
            // reaching the base pager.
            if (getCurrentItem() ==0 && getChildCount() ==0){
                return false;
            }
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable)
            return false;
        else {
            // Same empty-pager check as in onTouchEvent, so interception is skipped too.
            if (getCurrentItem() ==0 && getChildCount() ==0){
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }
}
