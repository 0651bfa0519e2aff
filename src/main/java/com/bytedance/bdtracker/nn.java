package com.bytedance.bdtracker;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder of an nj list item: finds and keeps the item's views by id.
 */
public class nn {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public nn(View itemView) {
        this.itemView = itemView;
    }

    public View a(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
