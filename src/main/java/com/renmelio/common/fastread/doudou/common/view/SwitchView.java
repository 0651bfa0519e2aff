/*
 * Draws a switch in onDraw from one boolean and sizes itself to 48 by 28 dp unless the parent's
 * spec limits it. The view is its own click listener: each tap flips the state through setChecked,
 * which redraws, and then reports the new state, while direct setChecked calls only redraw. The
 * track color follows the state, and the thumb sits at the right end when on and the left end when
 * off.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renmelio.common.fastread.doudou.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap turns it and tells the
 * listener; setChecked only shows a state and tells no one.
 */
public class SwitchView extends View implements View.OnClickListener {
    /**
     * One paint serves both the track and the thumb; its color is set again before each shape is
     * drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!mChecked);
        // The listener gets the state after the flip.
        if (mListener != null) mListener.onCheckedChanged(this, mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default for an unspecified spec, takes an exact size, and takes
        // the smaller of the two under an at-most limit. At density 2, for example, the default is
        // 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(getResources().getColor(mChecked ? R.color.util_switch_on : R.color.util_switch_off));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(getResources().getColor(R.color.util_switch_thumb));
        // The thumb radius is 40% of the height, which leaves a gap of a tenth of the height to
        // the track edge. For example, h=56 gives r=22.4, centered 28 px from the chosen end.
        float r = h / 2 - h / 10;
        canvas.drawCircle(mChecked ? getWidth() - h / 2 : h / 2, h / 2, r, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean checked);
    }
}
