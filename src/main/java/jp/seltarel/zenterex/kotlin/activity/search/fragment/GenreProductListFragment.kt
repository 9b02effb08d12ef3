/*
 * Shows a tabbed genre browser. Each tab is a genre, and each page is a ProductSearchListFragment
 * filtered by that genre. The init block builds two genre lists from cached JSON, and setArguments
 * reads the home type and the requested genre. onCreateView then binds views, sets up the toolbar
 * and builds the pager and custom tabs from genreTabs. pageChangeListener keeps the tab colours
 * and the action-bar count in step with the visible page. Callers use updateBanner to show a
 * random banner in the collapsing app bar and updateTotalCount to record per-genre counts.
 * setArguments must run before the view is created, because highlightTab reads the lateinit
 * totalCountMap during tab setup.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.GenreProductListBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.GenreFilter
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.LayoutType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType2
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SortType
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity
import jp.seltarel.zenterex.kotlin.activity.search.RankingFilterListener
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.ApiCacheManager
import jp.seltarel.zenterex.manager.ApiCacheManager.ApiCacheKey
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.vo.Banner
import jp.seltarel.zenterex.vo.Category
import org.json.JSONArray

/**
 * Extends BaseFragment, whose activityHost is the Context used both to finish the screen and to
 * launch banner intents.
 */
class GenreProductListFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroy; every use goes through binding?, so toolbar
     * updates after destruction do nothing.
     */
    private var binding:GenreProductListBinding? = null
    private lateinit var rootView: View
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: ViewPagerAdapter
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var bannerLayout: View
    private lateinit var coordinatorLayout: CoordinatorLayout
    /**
     * Index of the highlighted tab, written by highlightTab. When the pager is rebuilt with no
     * pending genre, setupTabs restores this page.
     */
    private var currentIndex = 0
    private var bannerLoaded = false
    /**
     * Maps genre code to its total product count, where -1 means unknown and hides the count.
     * setArguments seeds it, and updateTotalCount adds to it.
     */
    private lateinit var totalCountMap: HashMap<String, Int>
    private var homeType: HomeTab = HomeTab.MY_HOME
    /**
     * Requested genre code, consumed once by the task that setupTabs posts and then cleared, so
     * later rebuilds fall back to currentIndex.
     */
    private var pendingGenreCode = ""
    /**
     * Holds the same argument as pendingGenreCode but is never cleared; it only feeds the banner
     * analytics labels.
     */
    private var genreKey = ""
    /**
     * Passed to every page in getItem; a sort change reported by any page replaces it and rebuilds
     * the whole pager.
     */
    private var sortType = ProductSearchListActivity.defaultSortType

    /**
     * Genres currently shown as tabs
     */
    private var displayedGenres = ArrayList<Category>()

    /**
     * Webtoon genre list
     */
    private val genreTabs = ArrayList<Category>()

    /**
     * Novel genre list
     */
    private val novelGenreTabs = ArrayList<Category>()

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Order matters: the tab is highlighted first, then the page is marked loaded so the
        // adapter's destroyItem keeps its fragment, then the genre is looked up.
        override fun onPageSelected(position: Int) {
            highlightTab(position)
            pagerAdapter.markPageLoaded(position)
            checkGenreAt(homeType, position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private var bannerUrl = ""

    /**
     * Switches the banner to exit-until-collapsed and flings the app bar's behaviour with a large
     * downward velocity so it collapses, then hides the banner. If a layout-params or behaviour
     * cast fails, the exception is logged and the remaining steps are skipped.
     */
    private fun hideBanner() {
        try {
            val params = bannerLayout.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            val appBarParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = appBarParams.behavior as AppBarLayout.Behavior
            // Collapse the app bar completely before hiding the banner
            behavior.onNestedFling(coordinatorLayout, appBarLayout, viewPager, 0f, 10000f, true)
            bannerLayout.visibility = View.GONE
            appBarLayout.setExpanded(false, false)
            appBarLayout.isActivated = false
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Reverses hideBanner with an animated expand. Setting only the scroll flag lets the banner
     * scroll away with the list content; unlike hideBanner, these steps are not wrapped in a try.
     */
    private fun showBanner() {
        bannerLayout.visibility = View.VISIBLE
        appBarLayout.setExpanded(true, true)
        appBarLayout.isActivated = true
        val params = bannerLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
    }

    /**
     * Linear search by code. An unknown code returns 0, the "all" tab that init places first; for
     * example, a code absent from displayedGenres opens page 0.
     */
    private fun findGenreIndex(genreCode: String): Int {
        for (i in displayedGenres.indices) {
            if (genreCode == displayedGenres[i].code) {
                return i
            }
        }
        return 0
    }

    /**
     * Sets up the title and back button of the action bar
     */
    private fun setupToolbar() {
        binding?.apply{
            customActionBarLayout.actionBarTitle.text = homeType.title
            customActionBarLayout.actionBarBackButton.setOnClickListener {
                activityHost.finish()
            }
        }
    }

    /**
     * Builds one custom tab per genreTabs entry, each with a bold grey title and its badge and
     * page mark hidden. It then points displayedGenres at that same list and selects either the
     * pending genre or currentIndex.
     */
    private fun setupTabs(view: View, pag: ViewPager) {
        tabLayout = view.findViewById(R.id.tab_layout)
        // setupWithViewPager fills the strip from the adapter; removeAllTabs right after discards
        // those tabs so only the custom ones below remain.
        tabLayout.setupWithViewPager(pag)
        val genres = genreTabs
        tabLayout.removeAllTabs()
        for (i in genres.indices) {
            val genre = genres[i]
            val tab = tabLayout.newTab().setTag(i)
            tab.setCustomView(R.layout.daily_update_product_weekly_tab)
            val tabView = tab.customView
            val iconView = tabView?.findViewById<ImageView>(R.id.badge_icon)
            iconView?.visibility = View.INVISIBLE
            val currentPageMarkView = tabView?.findViewById<ImageView>(R.id.current_page_mark)
            currentPageMarkView?.visibility = View.INVISIBLE

            val titleView = tabView?.findViewById<TextView>(R.id.title)
            titleView?.text = genre.name
            val title = tabView?.findViewById<TextView>(R.id.title)
            title?.setTypeface(null, Typeface.BOLD)
            val titleColor = tabView?.findViewById<TextView>(R.id.title)
            titleColor?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(),
                R.color.app_font_color_light_gray_80))
            tabLayout.addTab(tab)
        }
        // Must be assigned before highlightTab and before the pager asks getItem for pages, since
        // both index into displayedGenres.
        displayedGenres = genres

        highlightTab(currentIndex)

        var firstSelectedIndex = 0

        // The pending selection is posted 100 ms later on the main looper so the pager has time to
        // lay out. If the target is page 0, ViewPager fires no onPageSelected for an item that is
        // already current, so checkGenreAt is called directly.
        if (pendingGenreCode.isNotEmpty()) {
            // Select the requested genre once the pager has been laid out
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                try {
                    val code = pendingGenreCode
                    val index = findGenreIndex(code)
                    pendingGenreCode = ""
                    setCurrentPage(index)
                    firstSelectedIndex = index
                    if (firstSelectedIndex == 0) {
                        checkGenreAt(homeType, index)
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }, 100)
        } else {
            setCurrentPage(currentIndex)
            firstSelectedIndex = currentIndex
        }
        // The posted task has not run yet at this point, so this only covers the non-pending
        // branch. Page 0 gets the same direct check because selecting it fires no page-selected
        // event.
        if (pendingGenreCode.isEmpty() && firstSelectedIndex == 0) {
            checkGenreAt(homeType, firstSelectedIndex)
        }
    }

    /**
     * The banner starts hidden and appears only once updateBanner receives data.
     */
    private fun bindViews(view:View){
        bannerLayout = view.findViewById(R.id.banner_image_layout)
        bannerLayout.visibility = View.GONE
        coordinatorLayout = view.findViewById(R.id.coordinator_layout)
        appBarLayout = view.findViewById(R.id.app_bar_layout)
    }

    private fun setupViewPager(view: View) {
        viewPager = view.findViewById(R.id.view_pager)
        // Offscreen limit 1 keeps one page alive on each side of the current page.
        viewPager.pageMargin = DisplayUtils.intDpToPixels(20)
        viewPager.offscreenPageLimit = 1
        // On a rebuild, the old adapter removes its page fragments before it is replaced. On the
        // first call the pager has no adapter, so the still-uninitialised pagerAdapter is never
        // touched.
        if (viewPager.adapter != null) {
            pagerAdapter.restoreFragments(viewPager)
        }
        // The new adapter fixes its page count from genreTabs when it is constructed.
        pagerAdapter = ViewPagerAdapter(childFragmentManager)
        pagerAdapter.clearLoadedPages()
        viewPager.adapter = pagerAdapter
        // Removing before adding keeps a single listener registration across rebuilds triggered by
        // sort changes.
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)

        setupTabs(view, viewPager)
    }

    /**
     * Jumps without a smooth scroll; any exception from the pager is logged.
     */
    private fun setCurrentPage(i: Int) {
        try {
            viewPager.setCurrentItem(i, false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Reads the genre at the index; an out-of-range index throws IndexOutOfBoundsException, which
     * is logged.
     */
    private fun checkGenreAt(type: HomeTab, index: Int) {
        try {
            val c = displayedGenres[index]
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Highlights the selected tab and refreshes its total count
     */
    private fun highlightTab(j: Int) {
        // Stored first so a later pager rebuild returns to this tab.
        currentIndex = j
        val genres = displayedGenres
        for (i in genres.indices) {
            val tab = tabLayout.getTabAt(i)
            val tabView = tab?.customView
            if (j == i) {
                val titleView = tabView?.findViewById<TextView>(R.id.title)
                titleView?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
                val code = displayedGenres[i].code
                // A genre code missing from the map yields -1, which hides the count in
                // updateTotalCount.
                val count = totalCountMap[code] ?: -1
                updateTotalCount(code, count)
            } else {
                val titleView = tabView?.findViewById<TextView>(R.id.title)
                titleView?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_80))
            }
        }
    }

    /**
     * FragmentStatePagerAdapter that builds a fresh ProductSearchListFragment per page.
     * loadedPages records positions that have been selected so their fragments are not destroyed.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
        fm
    ) {
        /**
         * Fixed when the adapter is constructed. For example, the "all" tab plus five cached
         * genres gives six pages; later changes to genreTabs need a new adapter.
         */
        private val itemCount: Int
        private val loadedPages = HashMap<Int, Boolean>()
        /**
         * Only positions never marked loaded reach super.destroyItem. A page that was once
         * selected therefore keeps its fragment after scrolling beyond the offscreen limit.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                if (loadedPages[position] == null) {
                    super.destroyItem(container, position, `object`)
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun getCount(): Int {
            return itemCount
        }

        /**
         * Packs the list type, home type, current sort, genre code and tile layout into the page
         * arguments. The position is stored too, so restoreFragments can later pass it back to
         * destroyItem.
         */
        override fun getItem(position: Int): Fragment {
            val args = Bundle()
            args.putInt(
                IntentManager.productSearchType,
                ListType2.GENRE_PRODUCT_LIST.code
            )
            args.putString(IntentManager.homeType, homeType.value)
            args.putString(IntentManager.sortType, sortType.value)
            args.putString(
                IntentManager.genreCode,
                displayedGenres[position].code
            )
            args.putString(IntentManager.listLayoutType, LayoutType.TILE.value)
            args.putInt(IntentManager.viewPagerFragmentIndex, position)
            val fragment = ProductSearchListFragment()
            fragment.setSortLayoutVisible(false)
            fragment.setDescriptionVisible(true)
            fragment.setHasLoadingState(true)
            // A sort change from any page stores the new sort and rebuilds the pager from
            // rootView, so every page is recreated with it.
            fragment.setProductListListener(object : RankingFilterListener{
                override fun onSortTypeChanged(sortType: SortType) {
                    this@GenreProductListFragment.sortType = sortType
                    setupViewPager(rootView)
                }
            })
            fragment.arguments = args
            return fragment
        }

        fun clearLoadedPages() {
            loadedPages.clear()
        }

        /**
         * Removes every ProductSearchListFragment from the child fragment manager and calls
         * super.destroyItem with the page's stored index, bypassing the loaded-page check. A null
         * container does nothing, and errors are logged.
         */
        fun restoreFragments(vg: ViewGroup?) {
            if (vg == null) {
                return
            }
            try {
                val fragmentManager =
                    (this@GenreProductListFragment).childFragmentManager
                if (fragmentManager != null) {
                    val list =
                        fragmentManager.fragments
                    val parentFragment =
                        this@GenreProductListFragment
                    for (o: Fragment in list) {
                        if (o is ProductSearchListFragment) {
                            val fm = parentFragment.childFragmentManager
                            if (fm != null) {
                                fm.beginTransaction().remove(o).commit()
                            }
                            super.destroyItem(vg, o.viewPagerFragmentIndex, o)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        val pageCount: Int
            get() = itemCount

        fun markPageLoaded(position: Int) {
            loadedPages[position] = true
        }

        /**
         * Runs at construction and reads the outer fragment's genreTabs, so the count matches the
         * tabs built in setupTabs.
         */
        init {
            val size = genreTabs.size
            itemCount = size
        }
    }

    /**
     * Picks one random entry, so an array of three uses index 0, 1 or 2. A null or empty array, or
     * a null entry, hides the banner; any exception is logged and also hides it. Shares the
     * fragment's monitor with updateTotalCount.
     */
    @Synchronized
    fun updateBanner(dataExtra: JSONArray?) {
        try {
            if (dataExtra != null && dataExtra.length() > 0) {
                val index = (0 until (dataExtra.length())).random()
                val data = dataExtra.getJSONObject(index)
                if (data != null) {
                    val banner = Banner()
                    banner.initFromJson(data)
                    // The same banner is already shown
                    if (bannerUrl.isNotEmpty() && bannerUrl == banner.thumbnailUrl) {
                        return
                    }
                    bannerUrl = banner.thumbnailUrl
                    bannerLoaded = true
                    val background = bannerLayout.findViewById<ResizableCustomImageView>(R.id.banner_image)
                    background.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.freeticket_img_banner_placeholder))

                    showBanner()

                    ZenterexApi.getInstance().loadImageOptionalAnimation(banner.thumbnailUrl, background, true)
                    background.setOnClickListener{
                        // The tapped view ignores clicks until the posted task below runs 500 ms
                        // later.
                        it.isClickable = false
                        // If no intent can be built from the scheme, nothing is launched and no
                        // analytics event is logged.
                        IntentManager.schemeUriIntent(activityHost, banner.scheme)?.let{
                            safedkStartActivity(activityHost, it)
                            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_BANNER, hashMapOf(
                                FirebaseAnalyticsManager.Param.PARAMS to "HOME_${homeType.value}_${genreKey} - onepiece - ${banner.title}",
                                FirebaseAnalyticsManager.Param.TARGET to "HOME_${homeType.value}_${genreKey} - onepiece"
                            ))
                        }
                        // Re-enable clicks after a short delay to avoid double taps
                        Handler(Looper.getMainLooper()).postDelayed({
                            it.isClickable = true
                        }, 500)
                    }
                } else {
                    hideBanner()
                }
            } else {
                hideBanner()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            hideBanner()
        }
    }

    /**
     * Always stores the count, but only updates the header when the code matches the genre of the
     * pager's current page. A negative count hides the header count; otherwise it is shown with
     * grouping separators, so 12345 becomes "12,345" in the default locale.
     */
    @Synchronized
    fun updateTotalCount(code: String, count: Int) {
        totalCountMap[code] = count
        val pageIndex = viewPager.currentItem
        val c = displayedGenres[pageIndex]
        if (c.code == code) {
            binding?.apply{
                if (count<0){
                    customActionBarLayout.actionBarTotalCount.visibility = View.INVISIBLE
                }else{
                    customActionBarLayout.actionBarTotalCount.visibility = View.VISIBLE
                    customActionBarLayout.actionBarTotalCount.text = String.format("%,d", count)
                }
            }
        }
    }

    /**
     * Moves the tab strip's indicator back to the current page after the layout changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.tabLayout?.setScrollPosition(viewPager.currentItem, 0f, true)
    }

    /**
     * bindViews runs first because the banner helpers need those views, and setupViewPager needs
     * rootView for later rebuilds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GenreProductListBinding.inflate(inflater, container, false)
        rootView = binding!!.root

        bindViews(rootView)
        setupToolbar()
        setupViewPager(rootView)

        return rootView
    }

    /**
     * Releases the binding so later toolbar and count updates through binding?. are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Captures the arguments at the moment they are attached. A null bundle returns early, leaving
     * totalCountMap uninitialised and homeType at MY_HOME.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        if (bundle == null) {
            return
        }
        homeType = HomeTab.fromValue(bundle.getString(IntentManager.segmentType, ""))
        pendingGenreCode = bundle.getString(IntentManager.genreCode, "")
        genreKey = bundle.getString(IntentManager.genreCode, "")
        // Seeds -1 (unknown) for each code in novelGenreTabs; codes from other lists get entries
        // only when updateTotalCount stores them.
        val map = HashMap<String, Int>()
        for (c in novelGenreTabs) {
            val code = c.code
            map[code] = -1
        }
        totalCountMap = map
    }

    /**
     * Builds both genre lists at construction, with a synthetic "all" entry first, followed by the
     * cached genre JSON. Cache text that is not a JSON array makes JSONArray throw JSONException,
     * which is not caught here.
     */
    init {
        run {
            val all = Category()
            all.id = GenreFilter.ALL.id
            all.code = GenreFilter.ALL.code
            all.name = GenreFilter.ALL.title
            genreTabs.add(all)
            val cache = ApiCacheManager.getInstance()
                .getCacheValue(ApiCacheKey.getV6GenreList)
            val json = JSONArray(cache)
            val length = json.length()
            for (i in 0 until length) {
                // optJSONObject returns null for entries that are not objects; that value goes to
                // initFromJson unchanged.
                val obj = json.optJSONObject(i)
                val c = Category()
                c.initFromJson(obj)
                genreTabs.add(c)
            }
        }
        run {
            // The "all" tab is the same object as in the webtoon list
            novelGenreTabs.add(genreTabs[0])
            val cache = ApiCacheManager.getInstance()
                .getCacheValue(ApiCacheKey.getV6NovelGenreList)
            val json = JSONArray(cache)
            val length = json.length()
            for (i in 0 until length) {
                val obj = json.optJSONObject(i)
                val c = Category()
                c.initFromJson(obj)
                novelGenreTabs.add(c)
            }
        }
        // Starts empty, so the first banner passed to updateBanner is always shown.
        bannerUrl = ""
    }

    companion object {
        /**
         * Logs a fixed debug line through the imported Logger, then starts the intent from the
         * given context; a null intent returns after logging.
         */
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
