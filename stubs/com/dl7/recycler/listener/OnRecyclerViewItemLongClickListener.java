// Stand-in for the dl7 recycler library's item long-click listener (the library is served by no registry).
package com.dl7.recycler.listener;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener {
    /** Called with the pressed row's view and its adapter position; true consumes the press. */
    boolean onItemLongClick(View view, int position);
}
