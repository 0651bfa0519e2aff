/*
 * Decides on every touch, before normal dispatch, whether the parent may intercept. A down records
 * the start point and blocks interception, so the parent cannot take the gesture before its
 * direction is known. Each move decides again by comparing the horizontal and vertical distance
 * from the start. Up, cancel and every other action release the block.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal list inside a vertical one: while the finger moves more sideways than up or
 * down, the parents may not take the gesture.
 */
public class MyHorizontalRecyclerView extends RecyclerView {
    private float mDownX;
    private float mDownY;

    public MyHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public MyHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A tie counts as sideways. From a start of (0,0), a move to (30,30) keeps the
                // block, while a move to (10,30) lets the parent take over.
                boolean sideways = Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY);
                getParent().requestDisallowInterceptTouchEvent(sideways);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
