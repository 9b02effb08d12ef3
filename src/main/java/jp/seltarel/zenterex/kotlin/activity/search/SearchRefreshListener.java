/*
 * Contract for handing an implementer the non-null CustomSwipeRefreshLayout it is to use.
 */
package jp.seltarel.zenterex.kotlin.activity.search;

import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

import androidx.annotation.NonNull;

public interface SearchRefreshListener {
    void setSwipeRefreshLayout(@NonNull CustomSwipeRefreshLayout refreshLayout);
}
