/*
 * Turns pages with no visible motion: startAnim sets the scroller's end to the current touch point
 * and then aborts it, so the view moves straight to its static state. The static state shows the
 * current page if the turn was cancelled and the next page otherwise, and drawMove paints the same
 * page for any frame drawn while running.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;

public class NonePageAnim extends HorizonPageAnim{

    public NonePageAnim(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
    }

    @Override
    public int getKey(){
        return 12;
    }

    @Override
    public void drawStatic() {
        getCurTextPage().setVisibility(isCancel() ? View.VISIBLE : View.INVISIBLE);
        getNextTextPage().setVisibility(isCancel() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void drawMove(@NonNull Canvas canvas) {
        if (isCancel()) {
            getCurTextPage().draw(canvas);
        } else {
            getNextTextPage().draw(canvas);
        }
    }


    @Override
    public void startAnim() {
        super.startAnim();
        // If super.startAnim left the scroller running, aborting here ends it at the touch point
        // at once instead of animating.
        getMScroller().setFinalX((int) getMTouchX());
        getMScroller().setFinalY((int) getMTouchY());
        abortAnim();
    }
}
