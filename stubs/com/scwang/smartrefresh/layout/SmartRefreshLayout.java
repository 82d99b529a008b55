package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the SmartRefreshLayout library, which no registry serves: pull to refresh on the
 * support SwipeRefreshLayout, whose setOnRefreshListener it keeps.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Load more at the bottom on or off: the support layout has none, so it stays off.
     */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /**
     * Ends the refresh.
     */
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
