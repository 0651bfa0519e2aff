/*
 * Watches every global layout pass of the activity's decor view and compares the visible window
 * height with the last remembered one. The first pass only records the baseline. After that, a
 * shrink of more than 200 px is reported as the keyboard showing and a growth of more than 200 px
 * as it hiding, each with the size of the change. The baseline moves only when something is
 * reported, and with no listener set nothing is reported or recorded.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing, from the change of the window's visible
 * height (a change of more than 200 px).
 */
public class SoftKeyBoardListener {
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    public SoftKeyBoardListener(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // Zero marks the baseline as unset. For example, a first pass of 1920 becomes the
            // baseline, and a later 1100 reports keyBoardShow(820).
            if (mVisibleHeight == 0) {
                mVisibleHeight = height;
                return;
            }
            // Changes of 200 px or less are ignored and leave the baseline untouched, so they can
            // add up until one comparison passes the threshold.
            if (mListener != null && mVisibleHeight - height > 200) {
                mListener.keyBoardShow(mVisibleHeight - height);
                mVisibleHeight = height;
            } else if (mListener != null && height - mVisibleHeight > 200) {
                mListener.keyBoardHide(height - mVisibleHeight);
                mVisibleHeight = height;
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
