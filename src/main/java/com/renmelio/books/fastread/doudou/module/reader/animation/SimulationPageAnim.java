package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Turns pages like paper: the page corner follows the finger and folds over along the line halfway
 * between the finger and the corner. Under the fold the other page shows; the folded-over part
 * shows the back of the paper.
 */
public class SimulationPageAnim extends HorizonPageAnim {
    private final Path mFoldPath = new Path();
    private final Matrix mMirror = new Matrix();
    private float mCornerY;

    public SimulationPageAnim(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
    }

    @Override
    public void setStartPoint(float x, float y) {
        super.setStartPoint(x, y);
        // The turned corner is the top one when the finger starts in the upper half.
        mCornerY = y < getScreenHeight() / 2f ? 0 : getScreenHeight();
    }

    @Override
    public void drawStatic() {
        getCurTextPage().setVisibility(isCancel() ? View.VISIBLE : View.INVISIBLE);
        getNextTextPage().setVisibility(isCancel() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void drawMove(@NonNull Canvas canvas) {
        int width = getScreenWidth();
        View turned;
        View under;
        float touchX;
        float touchY;
        if (getDirection() == Direction.NEXT) {
            // The page being left is turned away from its right corner.
            turned = getCurTextPage();
            under = getNextTextPage();
            touchX = getMTouchX();
            touchY = getMTouchY();
        } else {
            // The previous page comes back: it is the turned page, fully folded at the start.
            turned = getNextTextPage();
            under = getCurTextPage();
            touchX = -width + 2 * Math.max(0, getMTouchX() - getMStartX());
            touchY = mCornerY;
        }
        float dx = width - touchX;
        float dy = mCornerY - touchY;
        float length = (float) Math.hypot(dx, dy);
        if (length < 1) {
            turned.draw(canvas);
            return;
        }
        // The fold line goes through the middle of finger and corner, across the line joining
        // them; everything on the corner's side of it is turned over.
        float nx = dx / length;
        float ny = dy / length;
        float mx = (touchX + width) / 2;
        float my = (touchY + mCornerY) / 2;
        float far = 3f * (width + getScreenHeight());
        mFoldPath.reset();
        mFoldPath.moveTo(mx + ny * far, my - nx * far);
        mFoldPath.lineTo(mx - ny * far, my + nx * far);
        mFoldPath.lineTo(mx - ny * far + nx * far, my + nx * far + ny * far);
        mFoldPath.lineTo(mx + ny * far + nx * far, my - nx * far + ny * far);
        mFoldPath.close();

        canvas.save();
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipOutPath(mFoldPath);
        } else {
            canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
        }
        turned.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.clipPath(mFoldPath);
        under.draw(canvas);
        canvas.restore();

        // The back of the turned part is the same area mirrored across the fold line.
        float a = ny * ny - nx * nx;
        float b = -2 * nx * ny;
        mMirror.setValues(new float[]{a, b, mx - a * mx - b * my, b, -a, my - b * mx + a * my, 0, 0, 1});
        canvas.save();
        canvas.concat(mMirror);
        canvas.clipPath(mFoldPath);
        canvas.clipRect(0, 0, width, getScreenHeight());
        canvas.drawColor(getListener().getStyle().titlePage.bottomBgColor);
        canvas.drawColor(Color.argb(40, 0, 0, 0));
        canvas.restore();
    }

    @Override
    public void startAnim() {
        super.startAnim();
        int width = getScreenWidth();
        int dx;
        int dy = 0;
        if (getDirection() == Direction.NEXT) {
            // The corner goes back to its place, or across to the far left edge.
            dx = (int) ((isCancel() ? width : -width) - getMTouchX());
            dy = (int) (mCornerY - getMTouchY());
        } else {
            float dis = getMTouchX() - getMStartX();
            dx = (int) ((isCancel() ? 0 : width) - dis);
        }
        int duration = Math.max(100, 400 * Math.abs(dx) / Math.max(1, width));
        getMScroller().startScroll((int) getMTouchX(), (int) getMTouchY(), dx, dy, duration);
    }
}
