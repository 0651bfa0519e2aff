/*
 * Circular loading spinner drawn in a square whose side is the smaller measured dimension. It
 * draws a translucent white ring with a 100-degree white arc on top. A repeating linear
 * ValueAnimator supplies progress from 0 to 1, which becomes the arc's start angle and triggers a
 * redraw. Measuring schedules the animation to start, and detaching stops it.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingView extends View {

private Paint mPaint;
private float mStartAngle;
private float mWidth;
private float mPadding;
private ValueAnimator mValueAnimator;

public LoadingView(Context context) {
    super(context);
    init();
}

public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
}

public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Using the smaller side keeps the circle inside the view. For a 100 by 60 view the side is
    // 60, giving a ring centred at (30, 30) with radius 25, anchored at the top-left corner.
    if (getMeasuredWidth() > getMeasuredHeight()) {
        mWidth = getMeasuredHeight();
    } else {
        mWidth = getMeasuredWidth();
    }
    // A padding of 5 exceeds half the 8-pixel stroke, so the stroke stays inside the square.
    mPadding = 5;
    // Each measure pass schedules a start 100 ms later, unless the spinner is already running.
    postDelayed(new Runnable() {
        @Override
        public void run() {
            if (mValueAnimator == null || !mValueAnimator.isRunning()) {
                startAnim(0, 1, 900);
            }
        }
    }, 100);
}

private void init() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStrokeWidth(8);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setColor(Color.WHITE);
}

@Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    mPaint.setColor(Color.argb(100, 255, 255, 255));
    canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - mPadding, mPaint);
    mPaint.setColor(Color.WHITE);
    RectF rect = new RectF(mPadding, mPadding, mWidth - mPadding, mWidth - mPadding);
    canvas.drawArc(rect, mStartAngle, 100, false, mPaint);
}

public void startAnim(float start, float end, long time) {
    mValueAnimator = ValueAnimator.ofFloat(start, end);
    mValueAnimator.setDuration(time).setInterpolator(new LinearInterpolator());
    // The animation repeats until stopAnim.
    mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
    mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
    mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float progress = (float) valueAnimator.getAnimatedValue();
            // One cycle is a full turn: progress 0.25 puts the arc from 90 to 190 degrees.
            mStartAngle = progress * 360;
            invalidate();
        }
    });
    if (!mValueAnimator.isRunning()) {
        mValueAnimator.start();
    }
}

/**
 * Does nothing if no animation was ever created; otherwise updates stop and the arc stays at its
 * last angle.
 */
public void stopAnim() {
    if (mValueAnimator != null) {
        this.clearAnimation();
        mValueAnimator.cancel();
        mValueAnimator.end();
    }
}

@Override
    protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAnim();
}
}
