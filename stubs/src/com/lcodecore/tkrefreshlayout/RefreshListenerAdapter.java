// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter: told when a refresh or a
// load-more starts.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
