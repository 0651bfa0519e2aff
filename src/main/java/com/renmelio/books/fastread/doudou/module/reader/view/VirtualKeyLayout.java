/*
 * RelativeLayout that reports its new bottom edge to one registered listener whenever a layout
 * pass changes its size or position.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class VirtualKeyLayout extends RelativeLayout {

    public VirtualKeyLayout(Context context) {
        super(context);
    }

    public VirtualKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualKeyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Holds a single listener: setting another replaces it, and setting null stops reporting.
     */
    private ILayoutKeyChange mLayoutKeyChange;

    public interface ILayoutKeyChange {
        void onLayoutKeyChange(int b);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass is logged at error level, whether or not anything changed.
        Log.e("onLayout", "onLayout: b " + b);
        // Only passes where the bounds changed reach the listener, and b is the bottom edge in the
        // parent's coordinates.
        if (changed) {
            if (mLayoutKeyChange != null) {
                mLayoutKeyChange.onLayoutKeyChange(b);
            }
        }
    }

    public void setonLayoutKeyChange(ILayoutKeyChange layoutKeyChange) {
        mLayoutKeyChange = layoutKeyChange;
    }


}
