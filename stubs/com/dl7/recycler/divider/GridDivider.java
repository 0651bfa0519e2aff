// Stand-in for the dl7 recycler library's GridDivider (the library is served by no registry).
package com.dl7.recycler.divider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid: horizontalSpace between columns, verticalSpace below
 * each row and, with includeEdge, also at the outer edges. Full-width rows get no spacing.
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public GridDivider(int horizontalSpace, int verticalSpace, int spanCount, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.getSpanSize() >= mSpanCount) {
                return;
            }
            column = params.getSpanIndex();
        }
        if (mIncludeEdge) {
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / mSpanCount;
            outRect.right = (column + 1) * mHorizontalSpace / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mVerticalSpace;
            }
        } else {
            outRect.left = column * mHorizontalSpace / mSpanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / mSpanCount;
        }
        outRect.bottom = mVerticalSpace;
    }
}
