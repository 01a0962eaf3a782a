// Stand-in for SmartRefreshLayout's RefreshLayout interface: the calls the app makes on its
// pull-to-refresh / load-more container.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    /** Ends the refresh started by a pull or autoRefresh(). */
    RefreshLayout finishRefresh();

    /** Ends the load started by a pull or autoLoadMore(). */
    RefreshLayout finishLoadMore();

    /** Ends the load and turns load-more off until the next refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Sets or clears the no-more-data state (false turns load-more on again). */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
