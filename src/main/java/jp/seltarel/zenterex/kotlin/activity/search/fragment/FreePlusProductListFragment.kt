/*
 * Builds a tabbed product list screen where each ViewPager page is a ProductSearchListFragment
 * filtered by the gender code of its position, with custom tab views read from a string array.
 * setArguments picks the starting tab from the saved index or an explicit gender before the views
 * exist, and every page change recolors the tabs and saves the new index to AppSettings. A
 * floating ad reward gacha button follows scrolling from two sources: screen-position changes of
 * the tab layout as the app bar collapses, and scroll deltas reported by each page. onCreateView
 * wires the action bar, app bar, button and pager in order, and the button's listener must exist
 * before any page can report a scroll.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType as ItemViewType
import app.lib.core.data.model.ListLayoutType
import app.lib.core.data.model.PageType
import app.lib.core.data.manager.AdRewardGacha
import app.lib.core.data.manager.LoginNavigator
import app.lib.core.common.AppSettings
import app.lib.core.common.ArgKeys
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.search.SwipeRefreshListener
import jp.seltarel.zenterex.kotlin.view.AdRewardGachaFloatingButton
import jp.seltarel.zenterex.kotlin.view.gacha.AdRewardGachaClickListener
import jp.seltarel.zenterex.util.LogUtil as AppLogger
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout

class FreePlusProductListFragment : BaseFragment() {

    /**
     * index equals the pager position of the tab for that filter, and code is the value passed to
     * each page as its gender code.
     */
    enum class GenderFilter(val code: String, val index: Int) {
        ALL("A", 0),
        FEMALE("F", 1),
        MALE("M", 2);

        companion object {
            /**
             * Unmatched indexes fall back to ALL, so position 5 would give ALL("A", 0).
             */
            fun fromIndex(i: Int): GenderFilter {
                for (b in values()) {
                    if (b.index == i) return b
                }
                return ALL
            }

            /**
             * Matching is exact and case sensitive, so "f" or an unknown code gives ALL.
             */
            fun fromCode(value: String): GenderFilter {
                for (b in values()) {
                    if (b.code == value) return b
                }
                return ALL
            }
        }
    }

    private lateinit var rootView: View
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var bannerImageLayout: View
    private lateinit var adRewardGachaButton:AdRewardGachaFloatingButton
    private lateinit var adRewardGachaClickListener: AdRewardGachaClickListener
    private lateinit var ticketInfoLayout: View
    private lateinit var ticketInfo: TextView
    /**
     * Starting and current page index, set by setArguments and kept in step by updateTabColors.
     */
    private var selectedTab = 0
    /**
     * Last on-screen Y of the tab layout, used to turn app bar offset changes into deltas; it
     * starts at 0, so the first change reports the full Y as the delta.
     */
    private var scrollPosition = 0
    /**
     * Runs the delayed hide of the gacha button on the main thread; pending posts are dropped in
     * onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Does nothing while a gacha click is being handled; once the place is no longer enabled, any
     * scroll hides the button instead of moving it.
     */
    private fun moveAdRewardButton(dy: Int) {
        if (adRewardGachaClickListener.isProcessing()) return
        if (AdRewardGacha.getStatus(AdRewardGacha.Place.FREE_PLUS_LIST) == AdRewardGacha.Status.ENABLED) {
            adRewardGachaButton.onScrolled(dy)
        } else {
            hideAdRewardGacha()
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }
        override fun onPageSelected(position: Int) {
            updateTabColors(position)
        }
    }

    /**
     * Also saves the index to AppSettings so the next open restores it. n is incremented inside
     * getTabAt, so n - 1 is the current tab: for position 1 the second pass gets tab 1, n becomes
     * 2, and 1 == 2 - 1 makes that title black while the rest turn gray.
     */
    private fun updateTabColors(position: Int) {
        AppSettings.getInstance().setFreePlusListTabIndex(position)
        selectedTab = position
        var n = 0
        for (mCategoryName in AppGlobalApplication.getAppApplication().resources.getStringArray(R.array.arr_free_plus_product_list_tab)) {
            var view: View? = tabLayout.getTabAt(n++)?.customView
            if (position == n - 1) {
                view?.findViewById<TextView>(R.id.title)?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getAppApplication(), R.color.app_font_color_black))
            } else {
                view?.findViewById<TextView>(R.id.title)?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getAppApplication(), R.color.app_font_color_light_gray_80))
            }
        }
    }

    private fun getTabScreenY(): Int {
        val location = IntArray(2)
        tabLayout.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * Called on pause, on a delay after setup, and whenever a scroll finds the gacha not enabled.
     */
    private fun hideAdRewardGacha() {
        adRewardGachaButton.hide()
    }

    /**
     * When the gacha is enabled and a positive delay is set, the button is hidden after that
     * delay; a delay of zero or less leaves it shown.
     */
    private fun setupAdRewardGacha(view:View) {
        adRewardGachaButton = view.findViewById<AdRewardGachaFloatingButton>(R.id.button_ad_reward_gacha)
        adRewardGachaClickListener = AdRewardGachaClickListener(baseActivity, AdRewardGacha.Place.FREE_PLUS_LIST)
        adRewardGachaButton.setOnClickListener(adRewardGachaClickListener)
        if (AdRewardGacha.getStatus(AdRewardGacha.Place.FREE_PLUS_LIST) == AdRewardGacha.Status.ENABLED) {
            val delayMillis = AdRewardGacha.getDelayMillis()
            if (delayMillis > 0) {
                handler.postDelayed({ hideAdRewardGacha() }, delayMillis)
            }
        }
    }

    private fun setupActionBar(view: View) {
        view.findViewById<TextView>(R.id.action_bar_title).text = getString(R.string.free_plus_product_list_title)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener {
            baseActivity.finish()
        }
    }

    /**
     * setupWithViewPager creates tabs from the adapter, which are cleared at once so the custom
     * tabs built from the string array replace them, all starting bold and gray.
     */
    private fun setupTabLayout(view: View, viewPager: ViewPager) {

        tabLayout = view.findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.removeAllTabs()

        var n = 0
        for (mCategoryName in AppGlobalApplication.getAppApplication().resources.getStringArray(R.array.arr_free_plus_product_list_tab)) {

            // The tag holds the tab index, matching the page position.
            val tabView: TabLayout.Tab = tabLayout.newTab().setTag(n++)
            tabView.setCustomView(R.layout.daily_update_product_weekly_tab)
            tabView.customView?.findViewById<TextView>(R.id.title)?.text = mCategoryName
            tabView.customView?.findViewById<ImageView>(R.id.badge_icon)?.visibility = View.INVISIBLE
            tabView.customView?.findViewById<ImageView>(R.id.current_page_mark)?.visibility = View.INVISIBLE
            tabView.customView?.findViewById<TextView>(R.id.title)?.setTypeface(null, Typeface.BOLD)
            tabView.customView?.findViewById<TextView>(R.id.title)?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getAppApplication(), R.color.app_font_color_light_gray_80))
            tabLayout.addTab(tabView)
        }

        // Must follow adding the tabs, since getTabAt returns null for missing tabs and no title
        // would be colored.
        updateTabColors(selectedTab)
        setViewPagerItem(selectedTab)
    }

    private fun setupAppBar(view: View) {

        appBarLayout = view.findViewById(R.id.app_bar_layout)
        // dy is previous minus current Y, so the tab moving up from 400 to 350 on screen gives dy
        // = 50; unchanged Y is skipped so only real movement reaches the button.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, _ ->
            val screenY = getTabScreenY()
            if (screenY == scrollPosition) return@OnOffsetChangedListener
            val dy = scrollPosition - screenY
            moveAdRewardButton(dy)
            scrollPosition = screenY
        })

        bannerImageLayout = view.findViewById(R.id.banner_image_layout)
        bannerImageLayout.visibility = View.GONE

        ticketInfoLayout = view.findViewById(R.id.ticket_info_layout)
        ticketInfo = view.findViewById(R.id.ticket_info)
    }

    private fun setupViewPager(view: View) {
        // Uses the child fragment manager so the page fragments belong to this fragment.
        val adapter = FreePlusProductListPagerAdapter(childFragmentManager)

        viewPager = view.findViewById(R.id.view_pager)
        viewPager.pageMargin = DisplayUtils.intDpToPixels(20)
        // Three off-screen pages on each side keeps every page alive once created, so switching
        // tabs does not rebuild lists.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        // Removing first stops repeated setup calls, such as a refresh, from registering the
        // listener twice.
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)

        setupTabLayout(view, viewPager)
    }

    /**
     * A refresh rebuilds the pager with a new adapter and tab set, fades the root view in from 30%
     * to full alpha over 300 ms, and reselects the current tab; any exception is logged instead of
     * thrown.
     */
    private val swipeRefreshListener = object : SwipeRefreshListener {
        override fun onRefresh(swipeRefreshLayout: CustomSwipeRefreshLayout) {
            try {
                val view = rootView
                try {
                    setupViewPager(view)
                    val anim = AlphaAnimation(0.3f, 1.0f)
                    anim.duration = 300
                    view.animation = anim
                    setViewPagerItem(selectedTab)
                } catch (e: Exception) {
                    AppLogger.error(e)
                }
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
    }

    /**
     * Only opens the login screen when the gacha place requires login; the list is still built
     * either way.
     */
    private fun showLoginIfNeeded() {
        if (AdRewardGacha.isLoginRequired(AdRewardGacha.Place.FREE_PLUS_LIST)) {
            LoginNavigator.open(LoginNavigator.Destination.LOGIN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_free_plus_product_list, container, false)
        rootView = view

        // setupAdRewardGacha runs before setupViewPager because pages created there call
        // moveAdRewardButton, which reads the click listener set during gacha setup.
        showLoginIfNeeded()
        setupActionBar(view)
        setupAppBar(view)
        setupAdRewardGacha(view)
        setupViewPager(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed hide so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * ViewPager clamps the index to the page range; exceptions are logged and the current page is
     * kept.
     */
    private fun setViewPagerItem(index: Int) {
        try {
            viewPager.setCurrentItem(index)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    override fun onPause() {
        super.onPause()
        hideAdRewardGacha()
    }

    override fun onResume() {
        super.onResume()
        // A fixed step of -4 reruns the enabled check on every resume, nudging the button when the
        // gacha is enabled and hiding it otherwise.
        moveAdRewardButton(-4)
    }

    /**
     * Runs when arguments are assigned, before the view is built. The saved index is reset to 0
     * when above 2, and a non-empty gender code overrides it, so "M" gives tab 2 and an unknown
     * code gives 0. Null arguments leave the tab unchanged.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args == null) return
        selectedTab = AppSettings.getInstance().getFreePlusListTabIndex()
        if (selectedTab > 2) selectedTab = 0
        val gender = args.getString(ArgKeys.INITIAL_GENDER)
        if (gender?.isNotEmpty() == true) {
            selectedTab = GenderFilter.fromCode(gender).index
        }
    }

    // ViewPager Adapter
    inner class FreePlusProductListPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Read from the same array as the tabs, so the page count always equals the tab count.
         */
        private val pageCount = AppGlobalApplication.getAppApplication().resources.getStringArray(R.array.arr_free_plus_product_list_tab).size

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Each page is a new tile-mode list whose gender code, tab id and tab index all derive
         * from its position.
         */
        override fun getItem(position: Int): Fragment {

            val endlessFragment = ProductSearchListFragment()

            val bundle = Bundle()
            bundle.putInt(ArgKeys.PAGE_TYPE, PageType.FREE_PLUS_LIST.value)
            val gender = GenderFilter.fromIndex(position)
            bundle.putString(ArgKeys.GENDER_CODE, gender.code)
            bundle.putLong(ArgKeys.TAB_ID, position.toLong())
            bundle.putInt(ArgKeys.TAB_INDEX, position)
            bundle.putString(ArgKeys.LIST_LAYOUT_TYPE, ListLayoutType.TILE.value)
            bundle.putInt(ArgKeys.SPAN_COUNT, 3)
            endlessFragment.setShowHeader(false)
            endlessFragment.setTileLayout(true)
            // Forwards each list scroll delta to the floating button.
            endlessFragment.setOnScrollListener { _, dy ->
                moveAdRewardButton(dy)
            }

            // Positions beyond the current item list get the full row as well, which keeps lookups
            // safe while items are still loading.
            endlessFragment.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (endlessFragment.itemList.size > position) {
                        val data: BaseRecyclerViewItem = endlessFragment.itemList[position]
                        if (data.viewType == ItemViewType.COMM_LIST_ITEM_FOR_TILE) return 1
                    }
                    return 3
                }
            }) // Tile items take one of three spans, all other items fill the whole row
            endlessFragment.arguments = bundle

            return endlessFragment
        }
    }
}
