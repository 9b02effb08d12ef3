package jp.seltarel.zenterex.kotlin.activity.search;

import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

import ob.l_2;

/**
 * Receives the swipe-refresh layout so the implementer can drive its refresh state.
 */
public interface SearchRefreshListener {
    void setSwipeRefreshLayout(@l_2 CustomSwipeRefreshLayout refreshLayout);
}
