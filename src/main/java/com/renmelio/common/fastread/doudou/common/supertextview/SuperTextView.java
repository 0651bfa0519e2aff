package com.renmelio.common.fastread.doudou.common.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.renmelio.common.fastread.doudou.R;

/**
 * A text label (or button) on a rounded background with a fill and a stroke that the code can
 * change (or set with the stv_ attributes). It is a Button so that screens may use it as one,
 * but it looks like plain text, on the layout's own background, until a fill or a stroke is set.
 */
public class SuperTextView extends Button {
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mStrokeWidth;
    private int mStrokeColor;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        mBackground.setCornerRadius(a.getDimension(R.styleable.SuperTextView_stv_corner, 0));
        mBackground.setColor(a.getColor(R.styleable.SuperTextView_stv_solid, Color.TRANSPARENT));
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_stroke_width, 0);
        mStrokeColor = a.getColor(R.styleable.SuperTextView_stv_stroke_color, Color.TRANSPARENT);
        boolean styled = a.getIndexCount() > 0;
        a.recycle();
        setAllCaps(false);
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        if (styled) setBackground(mBackground);
    }

    public void setSolid(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    /**
     * A stroke of no width gets one of 1 dp, so the colour shows.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        if (mStrokeWidth == 0) mStrokeWidth = Math.round(getResources().getDisplayMetrics().density);
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(mBackground);
    }
}
