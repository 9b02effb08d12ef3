/*
 * Runs a free-word search and shows the result in two tabs, one per PickSearchProductListFragment:
 * product-name matches and author-name matches. searchFreeWord cancels and clears both child
 * lists, then sends one request. On success, the single response is split into two product lists
 * and two totals; these set the tab labels and fill both children. On error, an error view
 * replaces the result area. onViewCreated wires the tabs and the ViewPager so each follows the
 * other, and the same two child instances are reused across searches.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.search.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.FragmentPickSearchFreeWordBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.net.http.PickListApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as ZenterexResponse
import jp.seltarel.zenterex.kotlin.vogson.search.SearchResult
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * PICK編集画面ー作品検索フラグメント
 */
class PickSearchFreeWordFragment : BaseBindingFragment<FragmentPickSearchFreeWordBinding>(FragmentPickSearchFreeWordBinding::inflate) {

    /**
     * Label views taken from each tab's custom view in setupTabs; they stay null if that setup
     * fails, so every use is a safe call.
     */
    private var productTabText: TextView? = null
    private var authorTabText: TextView? = null
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Both children are created with this fragment, so the same instances get the count listeners,
     * the search results and the pager slots.
     */
    private val productFragment = PickSearchProductListFragment()
    private val authorFragment = PickSearchProductListFragment()
    /**
     * Ordered product then author; resetFragments and refreshAll walk it in that order.
     */
    var fragments = arrayOf(productFragment, authorFragment)

    /**
     * Resetting first keeps rows and pending child requests from the previous word out of the new
     * result.
     */
    fun searchFreeWord(searchWord: String) {
        resetFragments()
        search(searchWord)
    }

    /**
     * Sets the result area's visibility; applySearchResult shows it again after showErrorView has
     * hidden it.
     */
    fun setLoadingVisibility(visibility: Int) {
        binding.resultLayout.visibility = visibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Whenever a child reports a new total, its tab label is rewritten through setTabCount.
        productFragment.setOnCountChangedListener { totalCount: Int ->
            setTabCount(TabType.PRODUCT, totalCount)
        }
        authorFragment.setOnCountChangedListener { totalCount: Int ->
            setTabCount(TabType.AUTHOR_NAME, totalCount)
        }
        // Tabs come first because the pager's page listener restyles the label views that
        // setupTabs creates.
        setupTabs()
        setupViewPager()
    }

    fun resetFragments() {
        for (f in fragments) {
            f.cancelRequest()
            f.clearItems()
            f.resetViews()
        }
    }

    fun refreshAll() {
        // A refresh that arrives after the view is released never reaches the children.
        if (isViewReleased()) return
        for (f in fragments) {
            f.refreshItems()
        }
    }

    /**
     * Locks on this fragment instance, so calls to search itself run one at a time.
     */
    @Synchronized
    fun search(searchWord: String) {
        val activity = zenterexActivity
        activity?.updateContent(null, -1)
        binding.errorView.visibility = View.GONE
        // One request fetches page 1, and its response carries both the product-name and the
        // author-name results.
        val request: ZenterexRequest<SearchResult> = PickListApi.searchProducts(searchWord, "B", 1)
        // Tagging with this fragment lets its pending requests be identified by it.
        request.tag = this
        request.onSuccess { response: ZenterexResponse<SearchResult> -> this.applySearchResult(response) }
        request.onError { it: VolleyError? -> this.showErrorView(); false }
        request.send()
    }

    /**
     * Any exception here is logged and swallowed, so a failure midway leaves the screen partly
     * updated.
     */
    private fun applySearchResult(response: ZenterexResponse<SearchResult>) {
        try {
            hideLoading()
            binding.errorView.visibility = View.GONE
            // Re-shows the result layout in case an earlier error hid it.
            setLoadingVisibility(View.VISIBLE)
            val pProducts = ArrayList<ProductVO>()
            val aProducts = ArrayList<ProductVO>()
            // A null total becomes 0. Totals come from the response, not from list sizes, so a
            // label can show more items than the rows received on this page.
            val aProductsTotalCount = if ((response.data.aProductsTotalCount != null)) response.data.aProductsTotalCount!!.toInt() else 0
            val pProductSize = if ((response.data.pProductsTotalCount != null)) response.data.pProductsTotalCount!!.toInt() else 0

            // The word echoed in the response, not the typed searchWord, is handed to both
            // children.
            val selectedFreeWord: String? = response.data.word
            // A null list leaves its result list empty; each entry is unwrapped to its productVO.
            if (response.data.pProducts != null) {
                for (pProduct in response.data.pProducts!!) {
                    pProducts.add(pProduct.productVO)
                }
            }
            if (response.data.aProducts != null) {
                for (aProduct in response.data.aProducts!!) {
                    aProducts.add(aProduct.productVO)
                }
            }

            setTabCount(TabType.PRODUCT, pProductSize)
            setTabCount(TabType.AUTHOR_NAME, aProductsTotalCount)

            // Every new result returns to the product tab. Styles are set explicitly because
            // selecting an already-selected tab neither moves the pager nor fires onPageSelected.
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(TabType.PRODUCT.ordinal))
            updateTabStyles(TabType.PRODUCT.ordinal)

            productFragment.setResults(
                PickSearchProductListFragment.SearchType.PRODUCT_NAME,
                selectedFreeWord,
                pProducts,
                pProductSize
            )

            authorFragment.setResults(
                PickSearchProductListFragment.SearchType.AUTHOR_NAME,
                selectedFreeWord,
                aProducts,
                aProductsTotalCount
            )
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
        }
    }

    /**
     * Position 0 or 1 picks the bold, m5-coloured label and the normal, n5-coloured one. Any other
     * position styles nothing, and failures such as a missing context are only logged.
     */
    private fun updateTabStyles(selectedTabPosition: Int) {
        val selectedTab: TextView?
        val unselectedTab: TextView?

        when (selectedTabPosition) {
            0 -> {
                selectedTab = productTabText
                unselectedTab = authorTabText
            }

            1 -> {
                selectedTab = authorTabText
                unselectedTab = productTabText
            }

            else -> {
                selectedTab = null
                unselectedTab = null
            }
        }

        try {
            selectedTab?.setTypeface(null, Typeface.BOLD)
            unselectedTab?.setTypeface(null, Typeface.NORMAL)

            selectedTab?.setTextColor(ContextCompat.getColor(requireContext(), R.color.m5))
            unselectedTab?.setTextColor(ContextCompat.getColor(requireContext(), R.color.n5))
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
        }
    }

    /**
     * Each label becomes a format resource filled with the count, replacing the plain name set in
     * setupTabs.
     */
    private fun setTabCount(tabType: TabType, count: Int) {
        when (tabType) {
            TabType.PRODUCT -> productTabText?.setText(
                String.format(
                    requireContext().getString(R.string.pf),
                    count
                )
            )

            TabType.AUTHOR_NAME -> authorTabText?.setText(
                String.format(
                    requireContext().getString(R.string.of),
                    count
                )
            )
        }
    }

    private fun setupViewPager() {
        // The child fragment manager makes the two pages children of this fragment.
        val fragmentManager: FragmentManager? = childFragmentManager
        pagerAdapter = PagerAdapter(fragmentManager!!, productFragment, authorFragment)
        binding.viewPager.run {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Swiping selects the matching tab and restyles both labels.
                override fun onPageSelected(position: Int) {
                    binding.tabLayout.getTabAt(position)?.select()
                    updateTabStyles(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // With only two pages, a limit of 2 keeps both children's views alive while swiping.
            setOffscreenPageLimit(2)
            currentItem = 0
            adapter = pagerAdapter
        }
    }

    private fun setupTabs() {
        try {
            // Tags hold the TabType ordinal, and tabs are inserted at those same positions, which
            // selectTab and updateTabStyles rely on.
            val productTab = binding.tabLayout.run {
                newTab().setTag(TabType.PRODUCT.ordinal)
            }
            val authorTab = binding.tabLayout.run {
                newTab().setTag(TabType.AUTHOR_NAME.ordinal)
            }
            binding.tabLayout.run {
                addTab(productTab, 0)
                addTab(authorTab, 1)
                // Listeners are cleared first, so only this one drives the pager.
                clearOnTabSelectedListeners()
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        binding.viewPager.currentItem = tab!!.position
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
            }

            // The custom view is set after the tabs are added; the pA view inside it becomes the
            // label.
            productTab.setCustomView(R.layout.o4)
            authorTab.setCustomView(R.layout.o4)

            productTabText = productTab.customView!!.findViewById(R.id.pA)
            authorTabText = authorTab.customView!!.findViewById(R.id.pA)

            // Initial names come from application resources and are replaced by counted labels
            // once setTabCount runs.
            productTabText?.text = AppGlobalApplication.getInstance().getString(R.string.mf)
            authorTabText?.text = AppGlobalApplication.getInstance().getString(R.string.nf)
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
        }
    }

    private fun showErrorView() {
        // エラーの場合
        hideLoading()

        binding.resultLayout.visibility = View.GONE

        binding.errorView.visibility = View.VISIBLE
    }

    /**
     * Ordinals double as tab and page positions: PRODUCT is 0 and AUTHOR_NAME is 1.
     */
    private enum class TabType {
        PRODUCT,
        AUTHOR_NAME,
    }

    /**
     * Serves a fixed list of children, indexed directly by page position.
     */
    inner class PagerAdapter : FragmentPagerAdapter {
        private val items: ArrayList<PickSearchProductListFragment> = ArrayList()

        /**
         * Used alone, this constructor leaves the list empty, so getCount returns 0.
         */
        constructor(fm: FragmentManager) : super(fm)

        constructor(
            fm: FragmentManager, fragment1: PickSearchProductListFragment,
            fragment2: PickSearchProductListFragment
        ) : this(fm) {
            items.clear()
            items.add(fragment1)
            items.add(fragment2)
        }

        /**
         * Position must be within 0 until the list size, or the lookup throws.
         */
        override fun getItem(position: Int): Fragment {
            return items[position]
        }

        override fun getCount(): Int {
            return items.size
        }
    }


}
