package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Turns pages like cards: the page being left slides off to the left over the next page, and a
 * previous page slides in from the left over the current one.
 */
public class CoverPageAnim extends HorizonPageAnim {

    public CoverPageAnim(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
    }

    @Override
    public void drawStatic() {
        getCurTextPage().setVisibility(isCancel() ? View.VISIBLE : View.INVISIBLE);
        getNextTextPage().setVisibility(isCancel() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void drawMove(@NonNull Canvas canvas) {
        float dis = getMTouchX() - getMStartX();
        if (getDirection() == Direction.NEXT) {
            // The next page lies still below; the page being left moves with the finger.
            getNextTextPage().draw(canvas);
            canvas.save();
            canvas.translate(Math.min(dis, 0), 0);
            getCurTextPage().draw(canvas);
            canvas.restore();
        } else {
            getCurTextPage().draw(canvas);
            canvas.save();
            canvas.translate(Math.min(Math.max(dis, 0), getScreenWidth()) - getScreenWidth(), 0);
            getNextTextPage().draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void startAnim() {
        super.startAnim();
        startSlide(this);
    }

    /**
     * Scrolls the touch point to where the turn ends: the page fully off (or fully in), or back to
     * the start when the turn is cancelled. Also used by SlidePageAnim.
     */
    static void startSlide(HorizonPageAnim anim) {
        float dis = anim.getMTouchX() - anim.getMStartX();
        float target;
        if (anim.isCancel()) {
            target = 0;
        } else if (anim.getDirection() == Direction.NEXT) {
            target = -anim.getScreenWidth();
        } else {
            target = anim.getScreenWidth();
        }
        int dx = (int) (target - dis);
        int duration = Math.max(100, 400 * Math.abs(dx) / Math.max(1, anim.getScreenWidth()));
        anim.getMScroller().startScroll((int) anim.getMTouchX(), (int) anim.getMTouchY(), dx, 0, duration);
    }
}
