// Stand-in for the dl7 recycler library's item click listener (the library is served by no registry).
package com.dl7.recycler.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    /** Called with the clicked row's view and its adapter position (header rows included). */
    void onItemClick(View view, int position);
}
