/*
 * Shows a tabbed pager of product lists, one tab per genre, for a segment and a BM type taken from
 * the fragment arguments. The genre lists are built at construction from cached JSON; the novel
 * segment uses its own list, and both lists start with an "all" entry whose id is 0. Tapping the
 * action bar title opens a dropdown that switches between two BM types, which updates the title
 * and rebuilds the pager. Sort order lives in a companion field shared by every instance; a child
 * page reports sort changes, and the whole pager is rebuilt. setArguments must run before
 * onCreateView, because setupMenu reaches setupViewPager, which reads segmentType and bmType.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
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
import app.common.core.model.type.BmType
import app.common.core.model.type.PageType
import app.common.core.model.type.SegmentType
import app.common.core.model.type.SortType
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ApiCacheManager as ConfigManager
import app.common.core.item.GenreItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.search.fragment.SortChangeListener
import jp.seltarel.zenterex.kotlin.activity.search.SwipeRefreshListener
import jp.seltarel.zenterex.util.LogUtil as AppLogger
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import org.json.JSONArray

class BmProductListFragment : BaseFragment() {

    /**
     * Held in the companion, so one value is shared by every instance in the process and outlives
     * any single fragment; getItem copies it into each new page's arguments.
     */
    companion object {
        // ソート状態
        var sortType = SortType.READ_COUNT
    }

    private var segmentType = SegmentType.UNKNOWN
    private var bmType = BmType.UNKNOWN

    /**
     * Set in setupTabs to whichever genre list is in use; getItem and updateTabTextColors index it
     * by page position, so its size must match the adapter's pageCount.
     */
    private var productList = ArrayList<GenreItem>() // セグメントのジャンル一覧
    private lateinit var mViewPagerAdapter: BmProductPagerAdapter
    private var allGenres = ArrayList<GenreItem>() // 小説以外のセグメント用
    private var novelGenres = ArrayList<GenreItem>() // 小説セグメント用

    private lateinit var mCoordinatorLayout: CoordinatorLayout
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    /**
     * Kept across pager rebuilds so that a BM-type switch or sort change reopens the same tab.
     */
    private var selectedPage = 0

    private lateinit var mRootView: View
    private lateinit var mBannerImageLayout: View

    /**
     * Runs at construction, before setArguments, so both lists are always built whatever the
     * segment turns out to be. The JSONArray constructor throws if a cached value is not valid
     * JSON array text, which fails construction.
     */
    init {
        // 先頭の「すべて」ジャンル
        val allGenre = GenreItem()
        allGenre.id = 0
        allGenre.name = AppGlobalApplication.getInstance().getResources().getString(R.string.waitfree_tab_genre_category_all)
        // The same allGenre instance is added to the novel list as well. For example, a main genre
        // cache with 5 entries gives allGenres 6 items, with tab 0 meaning all genres.
        allGenres.add(allGenre)

        val response = JSONArray(ConfigManager.getInstance().getCacheValue(ConfigManager.ApiCacheKey.getMainGenreList))
        for (i in 0 until response.length()) {
            val genre = GenreItem()
            genre.initFromJson(response.optJSONObject(i))
            allGenres.add(genre)
        }

        // 小説用: 先頭に「すべて」を追加
        novelGenres.add(allGenre)

        val mainResponse = JSONArray(ConfigManager.getInstance().getCacheValue(ConfigManager.ApiCacheKey.getMainGenreListForNovel))
        for (i in 0 until mainResponse.length()) {
            val genre = GenreItem()
            genre.initFromJson(mainResponse.optJSONObject(i))
            novelGenres.add(genre)
        }
    }

    private fun bindViews(view: View) {
        mBannerImageLayout = view.findViewById(R.id.banner_image_layout)
        mBannerImageLayout.setVisibility(View.GONE)

        mCoordinatorLayout = view.findViewById(R.id.coordinator_layout)
        mAppBarLayout = view.findViewById(R.id.app_bar_layout)
    }

    private fun setupViewPager(view: View) {
        mViewPager = view.findViewById(R.id.view_pager)
        mViewPager.setPageMargin(DisplayUtils.intDpToPixels(20))
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2)

        // 既存のアダプターがある場合は検索リストのFragmentを先に取り除く
        if (mViewPager.getAdapter() != null) {
            mViewPagerAdapter.removeSearchFragments(mViewPager)
        }
        // The new adapter fixes its page count at construction from segmentType, so the segment
        // must already be parsed from the arguments.
        mViewPagerAdapter = BmProductPagerAdapter(getChildFragmentManager())
        mViewPagerAdapter.clearRenderedPages()
        mViewPager.setAdapter(mViewPagerAdapter)
        // Removing before adding stops repeated rebuilds from stacking duplicate listeners.
        mViewPager.removeOnPageChangeListener(pageChangeListener)
        mViewPager.addOnPageChangeListener(pageChangeListener)

        setupTabs(view, mViewPager)
    }

    private fun setupTabs(view: View, viewPager: ViewPager) {
        mTabLayout = view.findViewById(R.id.tab_layout)

        // Linking first keeps tab and page selection in step; the default tabs it creates are then
        // cleared and replaced with custom ones.
        mTabLayout.setupWithViewPager(viewPager)

        val genres = if (segmentType == SegmentType.NOVEL) novelGenres else allGenres

        mTabLayout.removeAllTabs()
        for (genreIndex in genres.indices) {
            val genre = genres.get(genreIndex)
            val tab = mTabLayout.newTab().setTag(genreIndex)
            tab.setCustomView(R.layout.daily_update_product_weekly_tab)
            tab.getCustomView()?.findViewById<ImageView>(R.id.badge_icon)?.setVisibility(View.INVISIBLE)
            tab.getCustomView()?.findViewById<ImageView>(R.id.current_page_mark)?.setVisibility(View.INVISIBLE)
            tab.getCustomView()?.findViewById<TextView>(R.id.title)?.setText(genre.name)
            tab.getCustomView()?.findViewById<TextView>(R.id.title)?.setTypeface(null, Typeface.BOLD)
            tab.getCustomView()?.findViewById<TextView>(R.id.title)?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_80))
            mTabLayout.addTab(tab)
        }

        // Assigned after the tabs are built; getItem reads this list to get each page's genre id.
        this.productList = genres

        // Restores the previous tab. If the user was on tab 3 and switches BM type, the rebuilt
        // pager opens on tab 3 again.
        updateTabTextColors(selectedPage)
        setCurrentPage(selectedPage)
    }

    private fun setCurrentPage(index: Int) {
        // A failure while moving to the page is logged and not rethrown.
        try {
            mViewPager.setCurrentItem(index)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Records the new type and then rebuilds the pager, so that newly created pages receive it in
     * their arguments.
     */
    private fun updateTitle(view: View, bmType: BmType) {
        this.bmType = bmType

        val actionBarTitle = view.findViewById<TextView>(R.id.action_bar_title)
        val defaultTitle: String
        // Joins the two display names with "・", for example segment name, then "・", then BM type
        // name.
        defaultTitle = segmentType.getDisplayName() + "・" + this.bmType.getDisplayName()
        actionBarTitle.setText(defaultTitle)
        actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
        actionBarTitle.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(12))
        actionBarTitle.setPadding(0, 0, 0, 0)

        // Every title update rebuilds the pager. The first build also happens here, through
        // setupMenu during onCreateView.
        setupViewPager(view)
    }

    /**
     * Resets the coordinator scroll and expands the app bar with animation before the content is
     * swapped.
     */
    private fun scrollAppBarToTop() {
        mCoordinatorLayout.scrollTo(0, 0)
        mAppBarLayout.setExpanded(true, true)
    }

    /**
     * Stores the position, then colours the selected tab black and all other tabs gray. It loops
     * over productList, so it touches only tabs that have a genre.
     */
    private fun updateTabTextColors(position: Int) {
        selectedPage = position // 選択中のタブ位置を保存

        for (i in productList.indices) {
            val tab = mTabLayout.getTabAt(i)
            val tabView = tab?.getCustomView()

            if (position == i) {
                tabView?.findViewById<TextView>(R.id.title)?.setTextColor(
                    ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
            } else {
                tabView?.findViewById<TextView>(R.id.title)?.setTextColor(
                    ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_80))
            }
        }
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            updateTabTextColors(position)
            // Recording the page stops destroyItem from discarding it later.
            mViewPagerAdapter.markPageRendered(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private var keyword = ""

    /**
     * An inner class, so it reads the outer fragment's segmentType, bmType and productList live;
     * only pageCount is frozen when it is created.
     */
    inner class BmProductPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val pageCount =
            if (segmentType == SegmentType.NOVEL) novelGenres.size else allGenres.size
        /**
         * Holds the positions that have been selected since the last clearRenderedPages;
         * destroyItem consults it.
         */
        private val renderedPages = HashMap<Int, Boolean>()

        fun clearRenderedPages() {
            renderedPages.clear()
        }
        /**
         * Removes every ProductSearchListFragment child and has the base adapter release the state
         * kept for that fragment's tab index. A null container does nothing, and exceptions are
         * logged.
         */
        fun removeSearchFragments(container: ViewGroup?) {
            if (container == null) {
                return // ViewPagerが取得できない場合は処理しない
            }
            try {
                val fmAdapter = getChildFragmentManager()
                if (fmAdapter != null) {
                    val fragments = fmAdapter.fragments

                    for (fragment in fragments) {
                        if (fragment is ProductSearchListFragment) {
                            // Fragmentをremove
                            fmAdapter.beginTransaction().remove(fragment).commit()

                            // Calls the base class directly, which bypasses the rendered-page
                            // check in the override below.
                            super.destroyItem(container, fragment.getTabIndex(), fragment)
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }
        fun markPageRendered(position: Int) {
            renderedPages[position] = true
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                // A page is destroyed only when it has never been selected. For example, after tab
                // 2 is visited, renderedPages[2] is true, so scrolling far from it leaves its
                // fragment in place, while a tab that was never selected is destroyed normally.
                if (renderedPages[position] == null) {
                    // まだ表示されていないページのみ破棄する
                    super.destroyItem(container, position, `object`)
                }
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Builds each page from the current fragment state. The sort is read at creation time, so
         * existing pages keep their earlier sort until the pager is rebuilt.
         */
        override fun getItem(position: Int): Fragment {
            val fragmentArgs = Bundle()
            fragmentArgs.putInt(IntentManager.INTENT_PARAM_PAGE_TYPE, PageType.BM_PRODUCT_LIST.getCode())
            fragmentArgs.putString(IntentManager.INTENT_PARAM_SEGMENT_TYPE, segmentType.getCode())
            fragmentArgs.putString(IntentManager.INTENT_PARAM_BM_TYPE, this@BmProductListFragment.bmType.getCode())
            // The genre id for the leading "all" tab is 0.
            fragmentArgs.putLong(IntentManager.INTENT_PARAM_GENRE_ID, productList[position].id)
            fragmentArgs.putString(IntentManager.INTENT_PARAM_SORT_TYPE, sortType.getCode())
            fragmentArgs.putInt(IntentManager.INTENT_PARAM_TAB_INDEX, position)

            val productSearchListFragment = ProductSearchListFragment()
            productSearchListFragment.setSearchMode(false)
            productSearchListFragment.setSortEnabled(true)
            productSearchListFragment.setEmbeddedInTab(true)
            // A sort change on any page updates the shared sort and rebuilds the whole pager, so
            // every tab reloads with the new order.
            productSearchListFragment.setSortChangeListener(object : SortChangeListener {
                override fun onSortChanged(sortType: SortType) {
                    BmProductListFragment.sortType = sortType
                    setupViewPager(mRootView)
                }
            })
            productSearchListFragment.setArguments(fragmentArgs)
            return productSearchListFragment
        }
    }

    private val swipeRefreshListener: SwipeRefreshListener = object : SwipeRefreshListener {

        override fun onSwipeRefresh(swipeRefreshLayout: CustomSwipeRefreshLayout) {
            try {
                setupViewPager(mRootView)
                val animation = AlphaAnimation(0.3F, 1.0F)
                animation.setDuration(300)
                mRootView.setAnimation(animation)
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }
    }

    private fun setupMenu(view: View) {
        // Scales Y from 0 to 1 around the top edge over 150 ms, so the menu grows downward; the
        // out animation scales Y from 1 to 0, also pivoting on the top edge.
        val animationIn = ScaleAnimation(
            1.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
        )
        animationIn.setDuration(150)
        val animationOut = ScaleAnimation(
            1.0f, 1.0f, 1.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animationOut.setDuration(150)

        val menuLayout = view.findViewById<View>(R.id.bm_menu_layout)
        menuLayout.setVisibility(View.GONE)

        val menuBackgroundLayout = view.findViewById<View>(R.id.bm_menu_background_layout)
        menuBackgroundLayout.setVisibility(View.GONE)
        menuBackgroundLayout.setOnClickListener { setOnMenuBackgroundClick(it) }

        // タイトルのタップでメニューを開閉する
        val actionBarTitle = view.findViewById<TextView>(R.id.action_bar_title)
        // Toggles the menu open or closed based on its current visibility, and switches the title
        // arrow between the sort and sort_up icons.
        actionBarTitle.setOnClickListener {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuBackgroundLayout.setVisibility(View.GONE)
                menuLayout.setAnimation(animationOut)
                menuLayout.setVisibility(View.GONE)
                actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
            } else {
                menuBackgroundLayout.setVisibility(View.VISIBLE)
                menuLayout.setAnimation(animationIn)
                menuLayout.setVisibility(View.VISIBLE)
                // Gives focus to the root view so that its key listener receives the back key
                // while the menu is open.
                view.requestFocus()
                actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort_up), null)

                // 選択されている項目の色を設定
                val bmMenuWaitFree = view.findViewById<TextView>(R.id.bm_menu_waitfree)
                // Highlights the item for the current BM type in bold black and shows the other
                // items in normal gray; these listeners are set again each time the menu opens.
                if (bmType === BmType.WAIT_FREE) {
                    bmMenuWaitFree.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
                    bmMenuWaitFree.setTypeface(null, Typeface.BOLD)
                } else {
                    bmMenuWaitFree.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_80))
                    bmMenuWaitFree.setTypeface(null, Typeface.NORMAL)
                }
                bmMenuWaitFree.setOnClickListener {
                    // メニューを閉じる
                    menuBackgroundLayout.setVisibility(View.GONE)
                    menuLayout.setAnimation(animationOut)
                    menuLayout.setVisibility(View.GONE)
                    actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
                    // Choosing the type that is already active only closes the menu.
                    if (bmType === BmType.WAIT_FREE) {
                        // 既に選択済みなので、何もしない
                        return@setOnClickListener
                    }

                    scrollAppBarToTop()

                    // メニューを閉じた後にタイトルを変更する
                    Handler(Looper.getMainLooper()).postDelayed({
                        updateTitle(view, BmType.WAIT_FREE)
                    }, 150)
                }
                val bmMenuReedCount = view.findViewById<TextView>(R.id.bm_menu_volume)
                // 選択されている項目の色を設定
                if (bmType === BmType.VOLUME) {
                    bmMenuReedCount.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
                    bmMenuReedCount.setTypeface(null, Typeface.BOLD)
                } else {
                    bmMenuReedCount.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_80))
                    bmMenuReedCount.setTypeface(null, Typeface.NORMAL)
                }
                bmMenuReedCount.setOnClickListener {
                    // メニューを閉じる
                    menuBackgroundLayout.setVisibility(View.GONE)
                    menuLayout.setAnimation(animationOut)
                    menuLayout.setVisibility(View.GONE)
                    actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
                    // As with wait-free, choosing the current VOLUME type only closes the menu.
                    if (bmType === BmType.VOLUME) {
                        // 既に選択済みなので、何もしない
                        return@setOnClickListener
                    }

                    scrollAppBarToTop()

                    // メニューを閉じた後にタイトルを変更する
                    Handler(Looper.getMainLooper()).postDelayed({
                        updateTitle(view, BmType.VOLUME)
                    }, 150)
                }

                val bmMenuClose = view.findViewById<TextView>(R.id.bm_menu_close)
                bmMenuClose.setOnClickListener {
                    menuBackgroundLayout.setVisibility(View.GONE)
                    menuLayout.setAnimation(animationOut)
                    menuLayout.setVisibility(View.GONE)
                    actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
                }
                // Replaces the no-op listener, so a tap outside the menu closes it.
                menuBackgroundLayout.setOnClickListener {
                    menuBackgroundLayout.setVisibility(View.GONE)
                    menuLayout.setAnimation(animationOut)
                    menuLayout.setVisibility(View.GONE)
                    actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
                }
            }
        }

        // メニュー表示中に戻るボタンをタップしたら、メニューを閉じる
        view.setFocusableInTouchMode(true)
        // Only ACTION_UP of the back key is acted on, and the event is consumed only while the
        // menu is visible; otherwise false is returned, so back handling continues elsewhere.
        view.setOnKeyListener { v, keyCode, event ->
            var isHandled = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event != null && event.action == KeyEvent.ACTION_UP) {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuBackgroundLayout.setVisibility(View.GONE)
                        menuLayout.setAnimation(animationOut)
                        menuLayout.setVisibility(View.GONE)
                        actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AppGlobalApplication.getInstance(), R.drawable.bm_ico_sort), null)
                        isHandled = true
                    }
                }
            }
            isHandled
        }
        // Builds the initial title and pager from the bmType that was parsed from the arguments.
        updateTitle(view, bmType)
    }

    private fun setupActionBarBack(view: View) {
        // The back button finishes the hosting activity through baseActivity.
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { baseActivity.finish() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bm_product_list, container, false)
        mRootView = view

        bindViews(view)

        setupActionBarBack(view)

        setupMenu(view)

        return view
    }

    /**
     * Parses the segment and BM type codes from the arguments. Null arguments leave both as
     * UNKNOWN. This must run before onCreateView, because the pager's page count and tabs depend
     * on segmentType.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        if (args == null) {
            return
        }

        // セグメントタイプ
        val segmentTypeString = args.getString(IntentManager.INTENT_PARAM_SEGMENT_TYPE, "")
        this.segmentType = SegmentType.fromCode(segmentTypeString)

        val bmTypeString = args.getString(IntentManager.INTENT_PARAM_BM_TYPE, "")
        this.bmType = BmType.fromCode(bmTypeString)
    }

    /**
     * Setting any click listener makes the backdrop clickable, so it consumes taps instead of
     * passing them to the views beneath.
     */
    private fun setOnMenuBackgroundClick(view: View?) {
        // クリック(に伴う選択)を無視する
    }
}
