package jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.activity.search.fragment.ProductSearchListFragment
import jp.seltarel.zenterex.vo.product.ProductVO

class RankingSearchListFragment(
    private val cacheData: RankingFragment.RankingCacheData? = null,
    onClickProduct: ((ProductVO) -> Unit)
) : ProductSearchListFragment() {
    init {
        setOnClickProduct(onClickProduct)
        // Only a non-empty cache seeds the list here; a null or empty cache leaves the state
        // untouched, and loadData then runs the normal search load instead.
        cacheData?.takeIf { it.items.isNotEmpty() }?.let {
            // cache있으면 productSearchReqData로 loadData하지 않고 cacheData값으로 초기화 시킴
            setProductItems(it.items)
            setGenreCode(it.genreCode)
            setComplete(it.isComplete)
            setTotalCount(it.totalCount)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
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

    override fun loadData() {
        cacheData?.takeIf { it.items.isNotEmpty() }?.let {
            // A cache that was not complete gets paging turned off, so only the cached items are
            // shown.
            if (!it.isComplete) {
                // cache된 녀석은 "추가로딩" 기능 끔
                products.setLoadMore(false)
            }
            searchWord = it.searchWord
            loadProducts(false, rankingCode = it.rankingCode)
            loadingProgressBar?.visibility = View.GONE
        } ?: run {
            super.loadData()
        }
    }

}
