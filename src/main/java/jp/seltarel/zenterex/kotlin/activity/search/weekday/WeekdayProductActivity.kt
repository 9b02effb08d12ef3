/*
 * Builds a weekly tab screen: a ViewPager with one WeekdayDailyFragment page per WeekdayTabType
 * entry, a custom tab strip matched to pages by index, and an optional banner image. onPreCreate
 * inflates the binding and fills tabLayoutList before setupViewPager runs, because updateTabs
 * reads that list. Tapping a tab area moves the pager, and each page selection restyles the tabs
 * and logs an analytics event. A sort chosen in one fragment is applied at once to fragments that
 * accept it and is stored as pending data on the others. Banner impressions are logged once per
 * title for the life of the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.model.WeeklySortType
import app.ui.extension.setOnSafeClickListener
import banner.BannerItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.WeekdayProductActivityBinding
import jp.seltarel.zenterex.databinding.WeekdayUpdateProductTabBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

class WeekdayProductActivity : BaseActivity(), WeekdayDailyFragment.SortListener {

    /**
     * Assigned in onPreCreate; every view helper below reads it, so none of them may run before
     * inflation.
     */
    lateinit var binding: WeekdayProductActivityBinding
    /**
     * Position i holds the tab binding for WeekdayTabType.entries[i]; updateTabs and
     * updateTabIndicators index it by that position.
     */
    private lateinit var tabLayoutList: ArrayList<WeekdayUpdateProductTabBinding>
    private var pagerAdapter: ViewPagerAdapter? = null
    /**
     * Banner titles already logged as impressions; the list is never cleared, so reloading the
     * same banner does not log it again.
     */
    private val impressionTitles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Emptying the bundle before super.onCreate leaves the framework nothing to restore, so
        // the pager pages are the fresh ones built in setupViewPager.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters: initializeViews must run before setupViewPager, whose updateTabs call indexes
     * tabLayoutList. An exception in any step is logged and skips the steps after it.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        try {
            binding = WeekdayProductActivityBinding.inflate(layoutInflater)
            setContentView(binding.root)
            updateBannerLayout()
            initializeViews()
            setupListeners()
            setupViewPager()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(
            this,
            AnalyticsManager.ScreenName.WEEKLY_HOME
        )
        // Badge visibility is reapplied on each resume.
        updateTabIndicators()
    }

    /**
     * Screen size can change with the configuration, so the banner width cap is recalculated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            updateBannerLayout()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Pass one: each fragment whose changeSortType returns true has applied the sort, and its tab
     * code is recorded. Pass two: every fragment whose tab code is not in that list only stores
     * the sort and is flagged with needsUpdateLayout, so it can refresh later. For example, if
     * only one fragment accepts, all the others get the pending flag.
     */
    override fun onSortSelected(sortType: WeeklySortType) {
        try {
            val updatedTabs = mutableListOf<Int>()

            pagerAdapter?.getFragments()?.forEach { fragment ->
                if (fragment.changeSortType(sortType)) {
                    fragment.tabType?.let { updatedTabs.add(it.code) }
                }
            }

            pagerAdapter?.getFragments()?.forEach { fragment ->
                if (fragment.getFragmentData()?.tabType?.code !in updatedTabs) {
                    fragment.getFragmentData()?.sortType = sortType
                    fragment.getFragmentData()?.needsUpdateLayout = true
                }
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * A null banner hides the image; a non-null one is shown, made clickable and logged as an
     * impression.
     */
    override fun onBannerLoaded(bannerItem: BannerItem?) {
        try {
            bannerItem?.let { banner ->
                binding.bannerImage.visibility = View.VISIBLE
                ZenterexApi.getInstance().loadImageOptionalAnimation(
                    banner.serverImageUrl,
                    binding.bannerImage,
                    true
                )

                // The click event is logged even when schemeUriIntent returns null and no activity
                // starts.
                binding.bannerImage.setOnSafeClickListener {
                    try {
                        IntentManager.schemeUriIntent(this@WeekdayProductActivity, banner.schemeUri)?.let { intent ->
                            startActivity(intent)
                        }
                        logBannerEvent(AnalyticsManager.LogCategory.CLK_BANNER, banner)
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                    }
                }

                
                // An empty imageTitle falls back to a fixed string, so all untitled banners share
                // one impression key and only the first is logged.
                val fga = banner.imageTitle.takeIf { it.isNotEmpty() }
                    ?: getString(R.string.fga_element_unknown)
                if (!impressionTitles.contains(fga)) {
                    logBannerEvent(AnalyticsManager.LogCategory.IMP_BANNER, banner)
                    impressionTitles.add(fga)
                }
            } ?: run {
                binding.bannerImage.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Applies the screen-size based dimension ratio to the banner image
     */
    private fun updateBannerLayout() {
        binding.bannerImage.let {
            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout.
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Caps the match-constraint maximum width at the value from ScreenSizeUtil.
                matchConstraintMaxWidth = ScreenSizeUtil(this@WeekdayProductActivity).screenSizePx
            }
        }
    }

    /**
     * Initializes the view components of the activity
     */
    private fun initializeViews() {
        // Order must match both the clickArea list in setupTabClickListeners and the
        // WeekdayTabType.entries order, since all three are paired by index.
        tabLayoutList = arrayListOf(
            binding.tabLayoutArea.weekdayNewTab, binding.tabLayoutArea.weekdayMonTab,
            binding.tabLayoutArea.weekdayTueTab, binding.tabLayoutArea.weekdayWedTab,
            binding.tabLayoutArea.weekdayThuTab, binding.tabLayoutArea.weekdayFriTab,
            binding.tabLayoutArea.weekdaySatTab, binding.tabLayoutArea.weekdaySunTab,
            binding.tabLayoutArea.weekdayEndTab
        )
        
        setupTabClickListeners()
    }
    
    /**
     * Sets up click listeners for view components
     */
    private fun setupListeners() {
        binding.actionBarBackButton.setOnClickListener { onBackButtonClick(it) }
        binding.actionBarSearchButton.setOnClickListener { onInfoButtonClick(it) }
    }

    /**
     * Sets up click listeners for tab buttons
     */
    private fun setupTabClickListeners() {
        try {
            val tabViews: List<View> = listOf(
                binding.tabLayoutArea.clickAreaNew,
                binding.tabLayoutArea.clickAreaMon,
                binding.tabLayoutArea.clickAreaTue,
                binding.tabLayoutArea.clickAreaWed,
                binding.tabLayoutArea.clickAreaThu,
                binding.tabLayoutArea.clickAreaFri,
                binding.tabLayoutArea.clickAreaSat,
                binding.tabLayoutArea.clickAreaSun,
                binding.tabLayoutArea.clickAreaEnd
            )
            
            // The index of a click area is used directly as the pager position.
            tabViews.forEachIndexed { index, it ->
                it.setOnSafeClickListener {
                    try {
                        binding.viewPager.setCurrentItem(index, true)
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Sets up the ViewPager with adapter and page change listener
     */
    private fun setupViewPager() {
        try {
            pagerAdapter = ViewPagerAdapter(this).apply {
                // Fragments are added in entries order, so a page position equals its tab type's
                // ordinal.
                WeekdayTabType.entries.forEach { weekTabType ->
                    addFragment(weekTabType, WeekdayDailyFragment())
                }
            }
            
            // A missing extra gives -1, which takeIf rejects, so the default tab is used; any
            // negative value does the same.
            val tabType = intent
                .getIntExtra(IntentManager.weekday, -1)
                .takeIf { it >= 0 }
                ?.let { WeekdayTabType.fromCode(it) }
                ?: WeekdayTabType.default()

            binding.viewPager.apply {
                // Turns off the pager's own state saving, in line with the cleared bundle in
                // onCreate.
                isSaveEnabled = false
                adapter = pagerAdapter
                // The initial page is set before the listener is attached, so opening the screen
                // logs no tab event; this is also why updateTabs is called by hand after this
                // block.
                setCurrentItem(tabType.ordinal, false)
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageSelected(position: Int) {
                        updateTabs(position)
                        try {
                            // The tab title becomes part of the logged location element, for
                            // example "WEEKLY_HOME-" followed by that title.
                            val weekTabType = WeekdayTabType.entries[position]
                            AnalyticsManager.logEvent(
                                AnalyticsManager.LogCategory.CLK_WEEKLY_TAB,
                                mapOf(
                                    AnalyticsManager.LogParam.LOCATION_ELEMENT to "WEEKLY_HOME-${weekTabType.title}"
                                )
                            )
                        } catch (e: Exception) {
                            LogUtil.logError(e)
                        }
                    }
                })
            }

            updateTabs(tabType.ordinal)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Updates tab appearance when tab is selected
     * Updates visual indicators for all tabs
     * @param position Selected tab position
     */
    private fun updateTabs(position: Int) {
        try {
            // A position outside entries throws here, and the exception is caught and logged
            // without changing any tab.
            val weekTabType = WeekdayTabType.entries[position]
            
            WeekdayTabType.entries.forEachIndexed { index, tabType ->
                val tabBinding = tabLayoutList[index]
                val isSelected = tabType == weekTabType
                
                // The NEW tab uses the large page mark and the other tabs use the normal one;
                // INVISIBLE keeps the hidden mark's space so the layout does not shift.
                if (tabType == WeekdayTabType.NEW) {
                    tabBinding.currentPageMarkLarge.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                } else {
                    tabBinding.currentPageMark.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                }
                
                tabBinding.title.text = tabType.title
                tabBinding.title.setTextColor(
                    ContextCompat.getColor(
                        AppGlobalApplication.getInstance(),
                        if (isSelected) R.color.W100 else R.color.G50
                    )
                )
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Shows the marker only on the default tab
     */
    private fun updateTabIndicators() {
        try {
            WeekdayTabType.entries.forEachIndexed { index, tabType ->
                val tabBinding = tabLayoutList[index]
                // Compares with the default tab rather than the selected page, so the badge stays
                // on one fixed tab whichever page is shown.
                val isSelected = tabType == WeekdayTabType.default()
                
                tabBinding.badgeIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Handles back button click event
     * @param v Clicked view
     */
    private fun onBackButtonClick(v: View?) {
        // Closes only this activity.
        finish()
    }

    /**
     * Handles search button click event by opening the search screen
     * @param v Clicked view
     */
    private fun onInfoButtonClick(v: View?) {
        try {
            startActivity(IntentManager.searchTopIntent(this))
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }
    /**
     * Shared by the impression and click paths: it builds an element name from the banner id and
     * title and logs it under the given category with a "WEEKLY_HOME-" prefix.
     */
    private fun logBannerEvent(
        category: AnalyticsManager.LogCategory,
        banner: BannerItem
    ){
        try {
            val bn = AnalyticsManager.getElementName(
                id = banner.id,
                name = banner.imageTitle
            )
            AnalyticsManager.logEvent(
                event = category,
                params = mapOf(
                    AnalyticsManager.LogParam.BANNER_LOCATION_ELEMENT to "WEEKLY_HOME-$bn"
                )
            )
        } catch (e: Exception){
            LogUtil.logError(e)
        }

    }

    /**
     * ViewPager adapter for weekly update screen fragments
     * @param activity FragmentActivity
     */
    class ViewPagerAdapter(
        activity: FragmentActivity
    ) : FragmentStatePagerAdapter(activity.supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Holds the fragment instances made in setupViewPager; getItem returns these same objects
         * and does not create new ones. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page
         * on screen is resumed.
         */
        private val fragments: ArrayList<WeekdayDailyFragment> =  arrayListOf()

        override fun getCount(): Int = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Adds a fragment to the adapter
         * @param weekDayTabType Tab type for the fragment
         * @param content WeekdayDailyFragment instance
         */
        fun addFragment(weekDayTabType: WeekdayTabType, content: WeekdayDailyFragment) {
            // Each fragment is given FragmentData carrying its tab type before it is stored;
            // onSortSelected relies on that tab type to tell fragments apart.
            val fragmentData = WeekdayDailyFragment.FragmentData()
            fragmentData.tabType = weekDayTabType
            content.setFragmentData(fragmentData)
            fragments.add(content)
        }

        /**
         * Returns the adapter's own list rather than a copy, so changing it changes what the
         * adapter shows.
         */
        fun  getFragments(): ArrayList<WeekdayDailyFragment> = fragments
    }
}
