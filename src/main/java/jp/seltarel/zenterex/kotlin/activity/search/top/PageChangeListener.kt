/*
 * Keeps the tab strip in step with the ViewPager by handling only page selection; scroll callbacks
 * are left empty. For each selected page, the matching tab is selected, the fragment restyles its
 * tabs, and hideKeyboardAndSearch is called with false.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import jp.seltarel.zenterex.databinding.ProductSearchHomeBinding
import jp.seltarel.zenterex.util.LogUtil

class PageChangeListener(
    private val binding: ProductSearchHomeBinding,
    private val fragment: SearchTopFragment,
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        LogUtil.logDebug("!!!!! Page Position : %d !!!!!", position)
        try {
            // getTabAt returns null for a position with no tab, and select is then skipped; the
            // fragment calls still run.
            val tab: TabLayout.Tab? = binding.tabLayoutKeywordSearchView.getTabAt(position)
            tab?.select()
            fragment.updateTabStyle(position)
            fragment.hideKeyboardAndSearch(false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
