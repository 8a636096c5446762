package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for the lcodecore refresh layout library, which no registry serves: the listener a
 * TwinklingRefreshLayout calls when the user pulls for a refresh or for more, written from the
 * callers here. Both methods do nothing unless overridden.
 */
public abstract class RefreshListenerAdapter {

    /** A pull down at the top (or startRefresh); end it with refreshLayout.finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up at the end; end it with refreshLayout.finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
