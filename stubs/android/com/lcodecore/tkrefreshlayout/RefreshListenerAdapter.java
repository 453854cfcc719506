// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter, written from this app's calls.
package com.lcodecore.tkrefreshlayout;

/** Refresh callbacks with empty defaults; subclasses override the ones they need. */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
