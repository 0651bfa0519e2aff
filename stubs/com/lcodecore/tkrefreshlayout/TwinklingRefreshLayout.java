// Stand-in for TwinklingRefreshLayout of the tkrefreshlayout library (served by no registry).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container: pulling its list down calls the refresh listener
 * (setOnRefreshListener); the owner finishes the refresh and can switch pulling off.
 */
public class TwinklingRefreshLayout extends SwipeRefreshLayout {

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }
}
