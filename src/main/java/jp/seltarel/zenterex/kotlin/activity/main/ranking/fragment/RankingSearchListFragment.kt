package jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.activity.search.fragment.ProductSearchListFragment
import jp.seltarel.zenterex.vo.product.ProductVO

// With both defaults there is an empty constructor, so the system can rebuild a page; it then loads
// from its arguments, without the cache or the click callback.
class RankingSearchListFragment(
    private val cacheData: RankingFragment.FragmentData? = null,
    onClickProduct: ((ProductVO) -> Unit) = {}
) : ProductSearchListFragment() {
    init {
        itemClickListener = onClickProduct
        // Only a non-empty cache seeds the list here; a null or empty cache leaves the state
        // untouched, and refreshProductsFromStart then runs the normal search load instead.
        cacheData?.takeIf { it.itemList.isNotEmpty() }?.let {
            // cache있으면 productSearchReqData로 loadData하지 않고 cacheData값으로 초기화 시킴
            items.addAll(it.itemList)
            setPage(it.currentPage)
            setTotalCount(it.totalCount)
        }
    }

    override fun setupRecyclerView(rootView: View) {
        super.setupRecyclerView(rootView)
        // Reports the first visible item's position and its top pixel offset to listener; nothing
        // is reported unless the layout manager is a LinearLayoutManager and that view exists.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val firstVisibleView = layoutManager.findViewByPosition(position)
                    if (firstVisibleView != null) {
                        val offset = firstVisibleView.top
                        listener?.onScrolled(position, offset)
                    }
                }
            }
        })
    }

    override fun refreshProductsFromStart() {
        cacheData?.takeIf { it.itemList.isNotEmpty() }?.let {
            // A cache with no more data gets paging turned off, so only the cached items are
            // shown.
            if (!it.isEnabledMoreData) {
                // cache된 녀석은 "추가로딩" 기능 끔
                setLoadMoreEnabled(false)
            }
            refreshRecyclerView(false, position = it.scrolled)
            loadingProgressBar?.visibility = View.GONE
        } ?: run {
            super.refreshProductsFromStart()
        }
    }

}
