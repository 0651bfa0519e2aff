/*
 * Draws a slide turn: drawMove shifts the current and incoming text page views by the finger's
 * travel, clamped to one screen width, and drawStatic leaves visible only the page the turn
 * settled on, the current one when the turn was cancelled.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Turns pages side by side: both pages move with the finger, the new one following the old one.
 */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, Context context, OnPageChangeListener listener) {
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
        int width = getScreenWidth();
        if (getDirection() == Direction.NEXT) {
            // Forward travel is kept in [-width, 0]; with width 1080 and a drag of -300, the
            // current page sits at -300 and the next at 780.
            dis = Math.max(Math.min(dis, 0), -width);
            drawAt(canvas, getCurTextPage(), dis);
            drawAt(canvas, getNextTextPage(), dis + width);
        } else {
            // Backward travel is kept in [0, width], and the incoming page is drawn one width to
            // the left of the current one.
            dis = Math.min(Math.max(dis, 0), width);
            drawAt(canvas, getNextTextPage(), dis - width);
            drawAt(canvas, getCurTextPage(), dis);
        }
    }

    private static void drawAt(Canvas canvas, View page, float x) {
        canvas.save();
        canvas.translate(x, 0);
        page.draw(canvas);
        canvas.restore();
    }

    @Override
    public void startAnim() {
        super.startAnim();
        CoverPageAnim.startSlide(this);
    }
}
