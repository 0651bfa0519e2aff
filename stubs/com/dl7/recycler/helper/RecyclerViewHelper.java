// Stand-in for the dl7 recycler library's RecyclerViewHelper (the library is served by no registry).
package com.dl7.recycler.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;

/** Sets up a RecyclerView as a vertical list (V) or a grid (G) and gives it its adapter. */
public class RecyclerViewHelper {

    public static void initRecyclerViewV(Context context, RecyclerView view, RecyclerView.Adapter adapter) {
        initRecyclerViewV(context, view, false, adapter);
    }

    public static void initRecyclerViewV(Context context, RecyclerView view, boolean hasFixedSize,
                                         RecyclerView.Adapter adapter) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        view.setHasFixedSize(hasFixedSize);
        view.setAdapter(adapter);
    }

    public static void initRecyclerViewG(Context context, RecyclerView view, RecyclerView.Adapter adapter,
                                         int column) {
        initRecyclerViewG(context, view, false, adapter, column);
    }

    /** The header, footer and load-more rows of a BaseQuickAdapter take the whole width. */
    public static void initRecyclerViewG(Context context, RecyclerView view, boolean hasFixedSize,
                                         final RecyclerView.Adapter adapter, final int column) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, column);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!(adapter instanceof BaseQuickAdapter)) {
                    return 1;
                }
                int type = adapter.getItemViewType(position);
                boolean fullRow = type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                        || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.EMPTY_VIEW;
                return fullRow ? column : 1;
            }
        });
        view.setLayoutManager(layoutManager);
        view.setHasFixedSize(hasFixedSize);
        view.setAdapter(adapter);
    }
}
