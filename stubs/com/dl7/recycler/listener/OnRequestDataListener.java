// Stand-in for the dl7 recycler library's load-more listener (the library is served by no registry).
package com.dl7.recycler.listener;

public interface OnRequestDataListener {
    /** Called when the list's load-more row is reached. */
    void onLoadMore();
}
