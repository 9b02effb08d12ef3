/*
 * Shows a weekday-tabbed pager of product lists, with one child ProductSearchListFragment per
 * weekday name, plus a tab strip, an optional random banner and a total-count label in the action
 * bar. onCreateView wires the action bar, hides the banner and builds the pager, and
 * setupViewPager in turn builds the tabs, badges today, colors the selected tab and jumps to it.
 * Selecting a page recolors the tabs and flags the page in the adapter's loadedPages, so
 * destroyItem keeps it alive. Counts arrive through setWeekdayCount, are kept in countByWeekday
 * and are shown only for the current page. selectedIndex and todayIndex are shared by
 * setArguments, the tab setup and highlightTodayBadge, and a sort change or swipe refresh rebuilds
 * the adapter from scratch.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity
import jp.seltarel.zenterex.kotlin.activity.search.RankingFilterListener
import jp.seltarel.zenterex.kotlin.activity.search.SearchRefreshListener
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.vo.Banner
import org.json.JSONArray
import org.json.JSONObject

class DailyUpdateProductFragment : jp.seltarel.zenterex.activity.BaseFragment() {

    private var rootView: View? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var viewPagerAdapter: DailyUpdateViewPagerAdapter? = null
    private var bannerImageLayout: View? = null

    /**
     * Becomes true once a non-empty banner array is shown; after that setBannerData returns at
     * once, so the random banner is not re-picked.
     */
    private var bannerLoaded: Boolean = false
    /**
     * Null until initActionBar runs; while it is null, setWeekdayCount still stores counts but
     * updates nothing on screen.
     */
    private var totalCountView: TextView? = null

    /**
     * -1 means no page chosen; highlightTodayBadge replaces it with today's index while todayIndex
     * is still negative, and updateTabColors overwrites it on every page change.
     */
    private var selectedIndex: Int = -1
    /**
     * Comes from the arguments in setArguments, otherwise from the calendar on the first
     * highlightTodayBadge call; it is only assigned while negative.
     */
    private var todayIndex: Int = -1
    /**
     * Tab titles; their order defines page positions, and highlightTodayBadge assumes Monday sits
     * at index 0.
     */
    private val weekdayNames: Array<String> = AppGlobalApplication.getInstance()
        .resources
        .getStringArray(R.array.arr_waitfree_tab_day_of_week)
    /**
     * Counts keyed by weekday name; -1 means not yet known and hides the label.
     */
    private val countByWeekday: HashMap<String, Int> = hashMapOf()

    private var sortType: ActivityExtras.SortType = ProductSearchListActivity.defaultSortType

    /**
     * Seeds every name with -1 so an unvisited day hides the label instead of showing 0; duplicate
     * names in the array would share one entry.
     */
    init {
        weekdayNames.forEach { weekdayName ->
            countByWeekday[weekdayName] = -1
        }
    }

    /**
     * Held in a field so setupViewPager can remove it before adding it again, which keeps it from
     * being registered twice when the pager is rebuilt.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

        override fun onPageSelected(position: Int) {
            updateTabColors(position)
            // Keeps this page's fragment from being destroyed when it scrolls out of range.
            viewPagerAdapter!!.markPageLoaded(position)
        }

        override fun onPageScrollStateChanged(state: Int) = Unit
    }

    /**
     * Swipe-to-refresh rebuilds the pager with a fresh adapter, fades the layout back in and
     * restores the last selected page; any failure is logged.
     */
    private val swipeRefreshListener: SearchRefreshListener = object : SearchRefreshListener {
        override fun setSwipeRefreshLayout(swipeRefreshLayout: CustomSwipeRefreshLayout) {
            try {
                setupViewPager(rootView!!)
                swipeRefreshLayout.fadeInLong()
                setCurrentPage(selectedIndex)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * The back button finishes the host activity.
     */
    private fun initActionBar(view: View) {
        view.findViewById<View>(R.id.action_bar_back_button)
            .setOnClickListener { activityHost.finish() }
        totalCountView = view.findViewById(R.id.action_bar_total_count)
    }

    /**
     * setupWithViewPager fills tabs from the adapter; removeAllTabs discards them so custom tabs
     * tagged with their index take their place. highlightTodayBadge runs first because it may set
     * selectedIndex to today, which the color update and page jump then use.
     */
    private fun setupTabLayout(rootView: View, viewPager: ViewPager) {
        tabLayout = rootView.findViewById(R.id.tab_layout)
        tabLayout!!.setupWithViewPager(viewPager)
        tabLayout!!.removeAllTabs()

        weekdayNames.forEachIndexed { index, text ->
            val tab = tabLayout!!.newTab().setTag(index)
            tab.setCustomView(R.layout.daily_update_product_weekly_tab)
            val tabItemView = tab.customView
            tabItemView?.findViewById<TextView>(R.id.title)?.text = text
            // Badge and page mark start hidden; highlightTodayBadge and updateTabColors turn them
            // on for the right tab.
            tabItemView?.findViewById<ImageView>(R.id.badge_icon)?.visibility = View.INVISIBLE
            tabItemView?.findViewById<ImageView>(R.id.current_page_mark)?.visibility = View.INVISIBLE
            tabLayout!!.addTab(tab)
        }

        highlightTodayBadge()
        updateTabColors(selectedIndex)
        setCurrentPage(selectedIndex)
    }

    /**
     * The banner stays hidden until setBannerData receives a non-empty array.
     */
    private fun setupBannerLayout(rootView: View) {
        bannerImageLayout = rootView.findViewById(R.id.banner_image_layout)
        bannerImageLayout!!.visibility = View.GONE
    }

    /**
     * Also called again on refresh and sort change; an existing adapter first has its child
     * fragments removed and is detached, so pages built with the old sort do not linger.
     * offscreenPageLimit 1 keeps one neighbor on each side.
     */
    private fun setupViewPager(rootView: View) {
        viewPager = rootView.findViewById(R.id.view_pager)
        viewPager!!.pageMargin = DisplayUtils.intDpToPixels(20)
        viewPager!!.offscreenPageLimit = 1

        if (viewPager!!.adapter != null) {
            viewPagerAdapter!!.refreshFragments(viewPager)
            viewPager!!.adapter = null
        }

        viewPagerAdapter = DailyUpdateViewPagerAdapter(childFragmentManager)
        viewPagerAdapter!!.resetLoadedPages()
        viewPager!!.adapter = viewPagerAdapter
        viewPager!!.removeOnPageChangeListener(pageChangeListener)
        viewPager!!.addOnPageChangeListener(pageChangeListener)

        setupTabLayout(rootView, viewPager!!)
    }

    /**
     * Any exception, including a null viewPager, is logged instead of thrown.
     */
    private fun setCurrentPage(index: Int) {
        try {
            viewPager!!.currentItem = index
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Records the selection, then gives the selected tab a white title and a visible mark and
     * pushes its stored count to the label; every other tab gets a gray title and a hidden mark.
     * For example, selecting 2 while weekdayNames[2] still maps to -1 hides the label.
     */
    private fun updateTabColors(selected: Int) {
        selectedIndex = selected

        weekdayNames.indices.forEach { index ->
            val tab: TabLayout.Tab? = tabLayout!!.getTabAt(index)
            val customView = tab?.customView

            if (selected == index) {
                customView?.findViewById<ImageView>(R.id.current_page_mark)?.visibility = View.VISIBLE
                customView?.findViewById<TextView>(R.id.title)?.setTextColor(
                    ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_white)
                )

                val weekdayName: String = weekdayNames[index]
                // Only a name missing from the map falls back to 0, which would display "0".
                val weekdayCount: Int = countByWeekday[weekdayName] ?: 0

                setWeekdayCount(weekdayName, weekdayCount)
            } else {
                customView?.findViewById<ImageView>(R.id.current_page_mark)?.visibility = View.INVISIBLE
                customView?.findViewById<TextView>(R.id.title)?.setTextColor(
                    ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_gray_b3)
                )
            }
        }
    }

    /**
     * Maps the Calendar day to a Monday-first index, for example SUNDAY to 6; the 10000 fallback
     * matches no tab, so no badge is shown. Only the first call with a negative todayIndex adopts
     * today and selects it, while later calls, such as from onResume, only redraw the badges.
     */
    private fun highlightTodayBadge() {
        try {
            val calendar = Calendar.getInstance()

            val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
            val index: Int = when (dayOfWeek) {
                Calendar.MONDAY -> 0
                Calendar.TUESDAY -> 1
                Calendar.WEDNESDAY -> 2
                Calendar.THURSDAY -> 3
                Calendar.FRIDAY -> 4
                Calendar.SATURDAY -> 5
                Calendar.SUNDAY -> 6
                else -> 10000
            }

            if (todayIndex < 0) {
                todayIndex = index
                selectedIndex = index
            }

            weekdayNames.indices.forEach { currentIndex ->
                val tab: TabLayout.Tab? = tabLayout!!.getTabAt(currentIndex)
                val customView = tab?.customView

                if (todayIndex == currentIndex) {
                    customView?.findViewById<ImageView>(R.id.badge_icon)?.visibility = View.VISIBLE
                } else {
                    customView?.findViewById<ImageView>(R.id.badge_icon)?.visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * A null array throws inside the try and is only logged. An empty array hides the layout, and
     * a non-empty one shows a random element, for example index 0, 1 or 2 for a length of 3. It
     * needs onCreateView to have run first, because bannerImageLayout is dereferenced.
     */
    @Synchronized
    fun setBannerData(jsonArray: JSONArray?) {
        try {
            if (bannerLoaded) return
            if (jsonArray!!.length() > 0) {
                bannerLoaded = true
                bannerImageLayout!!.visibility = View.VISIBLE
                val bannerImage: ResizableCustomImageView = bannerImageLayout!!.findViewById(R.id.banner_image)
                val jsonObject: JSONObject = jsonArray.getJSONObject((0 until jsonArray.length()).random())
                val banner = Banner().apply {
                    initFromJson(jsonObject)
                }
                ZenterexApi.getInstance().loadImageOptionalAnimation(banner.thumbnailUrl, bannerImage, true)
                // Clicking disables the view to block repeated taps, opens the banner's scheme
                // intent when one resolves and logs a banner-click event.
                bannerImage.setOnClickListener {
                    it.isClickable = false
                    val intent: Intent? = IntentManager.schemeUriIntent(activityHost, banner.scheme)

                    if (intent != null) {
                        activityHost.startActivity(intent)

                        val map: MutableMap<String, String> = HashMap<String, String>().apply {
                            this["banner_title"] = banner.title
                            this["scheme_uri"] = banner.thumbnailUrl
                        }

                        FirebaseAnalyticsManager.logEvent(
                            event = FirebaseAnalyticsManager.Event.CLK_BANNER,
                            params = hashMapOf(
                                FirebaseAnalyticsManager.Param.PARAMS to "WEEKDAY - onepiece - ${banner.title}",
                                FirebaseAnalyticsManager.Param.TARGET to "WEEKDAY - onepiece"
                            )
                        )
                    }

                    // The view becomes clickable again after 500 ms on the main looper, whether or
                    // not an intent was started.
                    Handler(Looper.getMainLooper()).postDelayed({
                        it.isClickable = true
                    }, 500)
                }
                return
            }
            bannerImageLayout!!.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Always stores the count, but changes the label only when weekdayName matches the current
     * page's name. A negative count hides it; otherwise it is grouped in the default locale, for
     * example 12345 becomes "12,345".
     */
    @Synchronized
    fun setWeekdayCount(weekdayName: String, count: Int) {
        countByWeekday[weekdayName] = count

        // 현재 선택된 slideIndex쪽 데이터일 경우만 적용
        val currentItem: Int = viewPager!!.currentItem
        // currentItem must be a valid index into weekdayNames, or this throws.
        if (weekdayName == weekdayNames[currentItem]) {
            when {
                totalCountView != null -> {
                    when {
                        count < 0 -> {
                            totalCountView?.visibility = View.INVISIBLE
                        }
                        else -> {
                            totalCountView?.apply {
                                visibility = View.VISIBLE
                                text = String.format("%,d", count)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The action bar is set up before the pager so that totalCountView exists when setupTabLayout
     * leads into setWeekdayCount.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_daily_update_product, container, false)
        initActionBar(rootView!!)
        setupBannerLayout(rootView!!)
        setupViewPager(rootView!!)
        return rootView
    }

    /**
     * Redraws badges on return; the selection is not changed, because todayIndex is already set by
     * then.
     */
    override fun onResume() {
        super.onResume()
        highlightTodayBadge()
    }

    /**
     * Copying into todayIndex stops highlightTodayBadge from replacing a non-negative argument
     * with the calendar day, for example 3 selects and badges tab 3. A missing or -1 value lets
     * both fields fall back to the calendar.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args == null) return

        selectedIndex = args.getInt(IntentManager.weekday, -1)
        // 9는 인덱스 7로, 7·8 및 9보다 큰 값은 -1로 변환
        when {
            selectedIndex == 9 -> {
                selectedIndex = 7
            }
            selectedIndex == 7 || selectedIndex == 8 || selectedIndex > 9 -> {
                selectedIndex = -1
            }
        }

        todayIndex = selectedIndex
    }

    /**
     * One page per weekday name; loadedPages holds the positions the user has selected, whose
     * fragments destroyItem keeps alive.
     */
    inner class DailyUpdateViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        val pageCount: Int = weekdayNames.size
        private val loadedPages: HashMap<Int, Boolean> = hashMapOf()

        init {
            LogUtil.logMessage("다시 불리나 ")
        }

        /**
         * Unmarked pages are destroyed normally, while marked ones keep their state after leaving
         * the offscreen range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            try {
                if (loadedPages[position] == null) {
                    super.destroyItem(container, position, obj)
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Builds a fresh list fragment for a weekly list, using the current sortType and passing
         * the position as both id and pager index.
         */
        override fun getItem(position: Int): Fragment {
            val bundle: Bundle = Bundle().apply {
                putInt(IntentManager.productSearchType, ActivityExtras.ListType2.WAIT_FREE_WEEKLY_LIST.code)
                putString(IntentManager.sortType, sortType.code)
                putLong(IntentManager.idExtra, position.toLong())
                putString(IntentManager.listLayoutType, ActivityExtras.LayoutType.TILE.code)
                putInt(IntentManager.viewPagerFragmentIndex, position)
            }

            val fragment = ProductSearchListFragment().apply {
                setSortLayoutVisible(false)
                setDescriptionVisible(true)
                setHasLoadingState(true)
                setProductListListener(object : RankingFilterListener {
                    // A sort change stores the new sort and rebuilds the whole pager, so every
                    // page reloads with it.
                    override fun onSortTypeChanged(sortType: ActivityExtras.SortType) {
                        this@DailyUpdateProductFragment.sortType = sortType
                        this@DailyUpdateProductFragment.setupViewPager(this@DailyUpdateProductFragment.rootView!!)
                    }
                })
                arguments = bundle
            }

            return fragment
        }

        fun resetLoadedPages() {
            loadedPages.clear()
        }

        /**
         * Removes each ProductSearchListFragment child and calls the base destroyItem directly at
         * its recorded index, which bypasses the loadedPages check in the override; other child
         * fragments are left in place.
         */
        fun refreshFragments(viewPagerContainter: ViewGroup?) {
            if (viewPagerContainter == null) return

            try {
                val allFragments: MutableList<Fragment> = childFragmentManager.fragments ?: return
                allFragments.forEach { fragment ->
                    when (fragment) {
                        is ProductSearchListFragment -> {
                            childFragmentManager.beginTransaction().remove(fragment).commit()

                            // destroyItem 하는 이유는 viewPager로 부터 Fragment 삭제하기 위해 호출
                            super.destroyItem(viewPagerContainter, fragment.viewPagerFragmentIndex, fragment)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        fun markPageLoaded(pageIndex: Int) {
            loadedPages[pageIndex] = true
        }
    }
}
