/*
 * Vertical paging with a single TextPageView that follows the finger. On touch down,
 * handleTouchEvent records the start point; on move it translates the page by the drag offset. On
 * up or cancel it compares the offset with a third of getMViewHeight to pick a direction and
 * notify the listener, then puts the page back at rest. getNextBitmap and getBgBitmap both return
 * the same view, so new content is drawn into it. onDraw has the listener draw that page while it
 * is visible.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.renmelio.books.fastread.doudou.module.reader.page.TextPageView;

/**
 * Vertical paging: one page follows the finger up or down inside the area below the top tip
 * (marginHeight), and a drag of a third of that area turns to the next or previous page.
 */
public class ScrollPageAnim extends PageAnimation {
    private final TextPageView mPage;
    /**
     * Drag distance since touch down, negative when dragging up; resetBitmap sets it back to 0.
     */
    private float mOffset;

    public ScrollPageAnim(int w, int h, int marginWidth, int marginHeight, Context context, OnPageChangeListener listener) {
        super(w, h, marginWidth, marginHeight, context, listener);
        mPage = TextPageView.Companion.create(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added at full screen size once attached; recycle removes it again.
        addView(mPage, getScreenWidth(), getScreenHeight());
    }

    @Override
    public void recycle() {
        super.recycle();
        mPage.recycle();
        removeView(mPage);
    }

    /**
     * Puts the page back at rest after it was redrawn with other content.
     */
    public void resetBitmap() {
        mOffset = 0;
        mPage.setTranslationY(0);
    }

    @Override
    public boolean handleTouchEvent(@NonNull MotionEvent event) {
        // The touch point is updated for every action before the switch reads it.
        setTouchPoint(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running scroll, so the scroller no longer moves the page
                // under the finger.
                abortAnim();
                setStartPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a start Y of 900 and a touch Y of 500 give -400, which moves the
                // page up.
                mOffset = getMTouchY() - getMStartY();
                mPage.setTranslationY(mOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, with a view height of 1500 the threshold is 500: an offset of -600
                // turns to the next page, and 300 changes nothing.
                float turn = getMViewHeight() / 3f;
                if (mOffset < -turn) {
                    setDirection(Direction.UP);
                    getListener().hasNext(true);
                } else if (mOffset > turn) {
                    setDirection(Direction.DOWN);
                    getListener().hasPrev(true);
                }
                // Runs on every up or cancel, whether or not a page turned.
                resetBitmap();
                break;
            default:
                break;
        }
        // Every event is consumed, including those the switch ignores.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPage.getVisibility() == View.VISIBLE) {
            getListener().onDrawTextPage(mPage);
        }
    }

    @Override
    public void scrollAnim() {
        if (getMScroller().computeScrollOffset()) {
            // The scroller's current Y is applied directly as the page's translation.
            mPage.setTranslationY(getMScroller().getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!getMScroller().isFinished()) {
            getMScroller().abortAnimation();
        }
    }

    @Override
    public TextPageView getNextBitmap() {
        // Both getters return the one page view.
        return mPage;
    }

    @Override
    public TextPageView getBgBitmap() {
        return mPage;
    }
}
