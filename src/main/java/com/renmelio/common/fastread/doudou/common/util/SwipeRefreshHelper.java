package com.renmelio.common.fastread.doudou.common.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Pull-to-refresh set-up and end of the screens' refresh layouts (TwinklingRefreshLayout is one
 * too).
 */
public class SwipeRefreshHelper {

    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    /**
     * Stops the refresh indicator; the adapter's own list state is left to the caller.
     */
    public static void swipeRefreshCompleted(SwipeRefreshLayout layout, RecyclerView.Adapter adapter) {
        if (layout != null) layout.setRefreshing(false);
    }
}
