/*
 * Shows a ranking screen with three segments (comic, smartoon, novel), each backed by a cached
 * list of ranking codes that drives a looping view pager of list pages. The chosen segment and,
 * for each segment, the chosen code are stored in UserManager2, so currentSegmentType,
 * currentItems and currentTabIndex read that stored state again on every call. applySegment saves
 * the segment, recolors the menu icons and slides a highlight behind the active button; when
 * animated it also rebuilds the pager. setupPager builds a new adapter, selects the saved tab and
 * attaches the tab strip, while each page reports its list state back into a cache held by that
 * adapter.
 */
package jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.ui.extension.runAndCatchUiThread
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.databinding.FragmentRankingMainTabBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.FilterType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.LayoutType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType2
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.RankingType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SortType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.main.common.animation.AnimationBuilder
import jp.seltarel.zenterex.kotlin.activity.search.RankingFilterListener
import jp.seltarel.zenterex.kotlin.activity.search.SearchRefreshListener
import jp.seltarel.zenterex.kotlin.activity.search.fragment.ProductSearchListFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Event
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.ScreenName
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.view.LoopTabLayout
import jp.seltarel.zenterex.manager.ApiCacheManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import ranking.RankingItem

/**
 * ランキングタブ
 */
class RankingFragment : BaseMainTabFragment() {
    /**
     * Sort and period live in the companion, so they are shared by every instance and survive
     * pager rebuilds; getItem reads sortType into each page's arguments, and rankingPeriodType is
     * used here only in the analytics event name.
     */
    companion object {
        private const val ANIMATION_DURATION = 300L
        var rankingPeriodType = FilterType.DAILY
        var sortType = SortType.POPULAR
    }

    lateinit var binding: FragmentRankingMainTabBinding

    private lateinit var mViewPagerAdapter: RankingPagerAdapter

    /**
     * Chosen once, when the fragment is constructed, from remote config; it goes into every page's
     * arguments and into the page-select event name.
     */
    private val layoutType: LayoutType = if (FirebaseRemoteConfigManager.isTileLayoutEnabled) {
        LayoutType.TILE
    } else {
        LayoutType.NORMAL
    }

    /**
     * Each change hides the pager and rebuilds it with the new static value; selectTab shows it
     * again after 100 ms, but if the current segment has no items, setupPager returns early and
     * the pager stays invisible.
     */
    private val filterListener: RankingFilterListener = object : RankingFilterListener {
        override fun onSortTypeChanged(sortType: SortType) {
            binding.viewPagerRanking.visibility = View.INVISIBLE
            RankingFragment.sortType = sortType
            setupPager()
        }

        override fun onRankingPeriodChanged(rankingPeriodType: FilterType) {
            binding.viewPagerRanking.visibility = View.INVISIBLE
            RankingFragment.rankingPeriodType = rankingPeriodType
            setupPager()
        }
    }

    /**
     * A swipe refresh rebuilds the whole pager, and with it a new adapter with an empty cache,
     * instead of reloading only the visible page.
     */
    private val searchRefreshListener: SearchRefreshListener = object : SearchRefreshListener {
        override fun setSwipeRefreshLayout(swipeRefreshLayout: CustomSwipeRefreshLayout) {
            try {
                binding.root.run {
                    try {
                        binding.viewPagerRanking.visibility = View.INVISIBLE
                        setupPager()
                        swipeRefreshLayout.fadeInLong()
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * Snapshot of one page's list state (scroll offsets, next page number starting at 1, total
     * count, whether more can load, items, sort text), handed to a recreated page so it can
     * restore itself.
     */
    data class FragmentData(
        var scrolled: Pair<Int, Int> = Pair(0, 0),
        var currentPage: Int = 1,
        var totalCount: Int = 0,
        var isEnabledMoreData: Boolean = true,
        var itemList: ArrayList<RecyclerViewItem> = ArrayList(),
        var sortDescription: String = ""
    )

    /**
     * Maps the loop pager's virtual positions to real list indexes through toRealPosition; the
     * cache belongs to this adapter instance, so every setupPager call drops all cached page
     * state.
     */
    inner class RankingPagerAdapter(
        fm: FragmentManager,
        private val currentTabSegmentType: RankingType,
        private val currentCodeList: ArrayList<RankingItem>
    ) : LoopTabLayout.LoopPagerAdapter(fm) {

        private val cachedData = hashMapOf<Int, FragmentData>()

        init {
            cachedData.clear()
        }

        override fun getTabCount(): Int = currentCodeList.size

        override fun getPageTitle(position: Int): String {
            return currentCodeList[toRealPosition(position)].name
        }

        /**
         * Builds the page for the real index: arguments carry the segment, layout, current static
         * sort and the ranking code and name, and the callbacks write the page's state into the
         * cache entry for that index.
         */
        override fun getItem(position: Int): Fragment {
            val realPosition = toRealPosition(position)

            val args = Bundle().apply {
                putInt(IntentManager.productSearchType,
                       ListType2.RANKING.value)
                putString(IntentManager.segmentType, currentTabSegmentType.label)
                putString(IntentManager.listLayoutType, layoutType.value)
                putString(IntentManager.sortType, sortType.value)
                putString(IntentManager.rankingCode, currentCodeList[realPosition].code)
                putString(IntentManager.title, currentCodeList[realPosition].name)
            }

            // The cache is read before the entry is created further down, so the first page built
            // for an index gets null and any later rebuild of that index gets the stored state.
            val fragment = RankingSearchListFragment(cachedData[realPosition]) {
                logRankingTabClick()
            }.apply {
                setSortLayoutVisible(true)
                setDescriptionVisible(false)

                setProductListListener(filterListener)
                setRefreshListener(searchRefreshListener)

                // Same key that scrollToTop posts, so a tap on the active main tab scrolls the
                // pages to the top.
                setMessageKey("FRAGMENT_MAIN_RANKING_LIST_NOTIFICATION_EVENT_LIST_SCROLL_TO_TOP")

                // Callbacks use safe calls, so they do nothing if the entry for this index is
                // missing.
                listener = object : ProductSearchListFragment.OnProductListChangeListener {
                    override fun onScrolled(x: Int, y: Int) {
                        cachedData[realPosition]?.scrolled = Pair(x, y)
                    }

                    override fun onProductsChanged(itemList: ArrayList<RecyclerViewItem>) {
                        cachedData[realPosition]?.let {
                            // The cache keeps its own new list filled with the items, so later
                            // changes to the page's list object do not reach the cache.
                            it.itemList = arrayListOf()
                            it.itemList.addAll(itemList)
                        }
                    }

                    override fun onSortTypeChanged(type: SortType) {
                        // Only updates the shared sort; nothing is rebuilt here, but pages created
                        // later get the new value.
                        RankingFragment.sortType = type
                    }

                    override fun onTotalCountChanged(totalCount: Int) {
                        cachedData[realPosition]?.totalCount = totalCount
                    }

                    override fun onPageChanged(nextPage: Int) {
                        cachedData[realPosition]?.currentPage = nextPage
                    }

                    override fun onLoadMoreChanged(isEnabledMoreData: Boolean) {
                        cachedData[realPosition]?.isEnabledMoreData = isEnabledMoreData
                    }
                }
            }
            // Creates the entry after the fragment was given the old value, so the callbacks above
            // have somewhere to write.
            if (cachedData[realPosition] == null) {
                cachedData[realPosition] = FragmentData()
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * On each selection the real index's code is saved first, so the contentId read afterwards
     * through currentTabIndex is the new code; the event name has the form
     * SELECT_<layout>_<segment>_<period>_<code>, and it is logged only when the adapter reports
     * the position as a center page.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            kotlin.run {
                try {
                    saveRankingCode(mViewPagerAdapter.toRealPosition(position))

                    if (mViewPagerAdapter.isCenterPage(position)) {
                        // タブクリック時にトラッキング
                        val layoutType = layoutType.value
                        val segmentType = currentSegmentType().label
                        val period = rankingPeriodType.value
                        val contentId =
                            codeAt(currentItems(),
                                   currentTabIndex())
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.RANKING,
                            hashMapOf(
                                FirebaseAnalyticsManager.Param.__EVENT_NAME to
                                "SELECT_${layoutType}_${segmentType}_${period}_$contentId"
                            )
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }
    }

    /**
     * The three code lists are read from the API cache once, at construction, and are not reloaded
     * by anything in this class.
     */
    private var comicItems: ArrayList<RankingItem> =
        ApiCacheManager.getInstance().getCachedList(ApiCacheManager.ApiCacheKey.getRankingComicCodeList,
                                                        RankingItem::class.java)
    private var smartoonItems: ArrayList<RankingItem> =
        ApiCacheManager.getInstance().getCachedList(ApiCacheManager.ApiCacheKey.getRankingSmartoonCodeList,
                                                        RankingItem::class.java)
    private var novelItems: ArrayList<RankingItem> =
        ApiCacheManager.getInstance().getCachedList(ApiCacheManager.ApiCacheKey.getRankingNovelCodeList,
                                                        RankingItem::class.java)

    override fun scrollToTop() {
        super.scrollToTop()

        NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_RANKING_LIST_NOTIFICATION_EVENT_LIST_SCROLL_TO_TOP")
    }

    override fun sendScreenView() {
        super.sendScreenView()

        FirebaseAnalyticsManager.trackScreenView(activity, currentScreenName())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // After a configuration change, waits 100 ms and reapplies the current segment without
        // animation so the highlight is measured again; it is skipped if the view was never
        // created.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!::binding.isInitialized) {
                return@postDelayed
            }

            applySegment(currentSegmentType(),
                         false)
        },
                                                    100L)
    }

    /**
     * The segment menu is set up (and the stored segment applied) before the pager is built,
     * because setupPager reads the stored segment.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        binding = FragmentRankingMainTabBinding.inflate(layoutInflater)

        initCustomActionBar()
        resetPager()

        return binding.root
    }

    /**
     * Runs block once, on the first layout pass where the view has a non-zero size, and
     * unregisters itself so it never fires again.
     */
    private fun <T : View> T.afterMeasured(block: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    block()
                }
            }
        })
    }

    /**
     * Gives an empty string when the index is at or past the end of the list, for example index 3
     * on a list of 3.
     */
    private fun codeAt(list: ArrayList<RankingItem>, index: Int): String {
        return if (index < list.size) {
            list[index].code
        } else {
            ""
        }
    }

    /**
     * Falls back in order: the matching code, then the first item marked default, then 0. For
     * codes [a, b, c] with b marked default, looking up x gives 1; an empty list also gives 0.
     */
    private fun indexOfCode(list: ArrayList<RankingItem>, code: String): Int {
        val index = list.indexOfFirst { it.code == code }

        return if (index >= 0) {
            index
        } else {
            val defaultIndex = list.indexOfFirst { it.isDefault }

            if (defaultIndex >= 0) {
                defaultIndex
            } else {
                0
            }
        }
    }

    private fun currentScreenName(): ScreenName {
        return when (currentSegmentType()) {
            RankingType.NOVEL -> ScreenName.RANKING_NOVEL
            RankingType.SMARTOON -> ScreenName.RANKING_SMARTOON
            RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> ScreenName.RANKING_MANGA
        }
    }

    /**
     * COMIC_K and UNKNOWN are folded into COMIC, so callers of this function only ever see COMIC,
     * SMARTOON or NOVEL.
     */
    private fun currentSegmentType(): RankingType {
        return when (val value = RankingType.fromValue(UserManager2.getInstance().mainRankingLastSelectedTabPosition)) {
            RankingType.COMIC_K, RankingType.UNKNOWN -> RankingType.COMIC
            else -> value
        }
    }

    /**
     * Returns the list object itself, not a copy, for the current segment.
     */
    private fun currentItems(): ArrayList<RankingItem> {
        return when (currentSegmentType()) {
            RankingType.NOVEL -> novelItems
            RankingType.SMARTOON -> smartoonItems
            RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> comicItems
        }
    }

    /**
     * Turns the stored code for the current segment back into an index; the !! throws if the
     * stored code is null, and an unknown or empty code falls back through indexOfCode.
     */
    private fun currentTabIndex(): Int {
        val code = when (currentSegmentType()) {
            RankingType.NOVEL -> UserManager2.getInstance().rankingLastSelectedNovelCode
            RankingType.SMARTOON -> UserManager2.getInstance().rankingLastSelectedSmartoonCode
            RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> UserManager2.getInstance().rankingLastSelectedComicCode
        }

        return indexOfCode(currentItems(), code!!)
    }

    /**
     * Each menu button ignores a tap on the segment that is already active, logs an event named
     * for the segment being left, then switches with animation.
     */
    private fun initCustomActionBar() {
        binding.run {
            menuComic.setOnSafeClickListener {
                if (currentSegmentType() == RankingType.COMIC) {
                    return@setOnSafeClickListener
                }

                // The event depends on the segment being left; when no event matches, the result
                // is null and nothing is logged.
                when (currentSegmentType()) {
                    RankingType.NOVEL -> Event.CLK_MANGA_BTN_IN_RANKING_NOVEL
                    RankingType.SMARTOON -> Event.CLK_MANGA_BTN_IN_RANKING_SMARTOON
                    RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> null
                }?.let {
                    FirebaseAnalyticsManager.logEvent(it)
                }

                applySegment(RankingType.COMIC,
                             true)
            }

            menuSmartoon.setOnSafeClickListener {
                if (currentSegmentType() == RankingType.SMARTOON) {
                    return@setOnSafeClickListener
                }

                when (currentSegmentType()) {
                    RankingType.NOVEL -> Event.CLK_SMARTOON_BTN_IN_RANKING_NOVEL
                    RankingType.COMIC -> Event.CLK_SMARTOON_BTN_IN_RANKING_MANGA
                    RankingType.SMARTOON, RankingType.COMIC_K, RankingType.UNKNOWN -> null
                }?.let {
                    FirebaseAnalyticsManager.logEvent(it)
                }

                applySegment(RankingType.SMARTOON,
                             true)
            }

            menuNovel.setOnSafeClickListener {
                if (currentSegmentType() == RankingType.NOVEL) {
                    return@setOnSafeClickListener
                }
                when (currentSegmentType()) {
                    RankingType.COMIC -> Event.CLK_NOVEL_BTN_IN_RANKING_MANGA
                    RankingType.SMARTOON -> Event.CLK_NOVEL_BTN_IN_RANKING_SMARTOON
                    RankingType.NOVEL, RankingType.COMIC_K, RankingType.UNKNOWN -> null
                }?.let {
                    FirebaseAnalyticsManager.logEvent(it)
                }

                applySegment(RankingType.NOVEL,
                             true)
            }

            // The highlight stays hidden until applySegment has placed it, and the UI-thread block
            // there makes it visible.
            fakeBackground.visibility = View.INVISIBLE

            // Applied without animation, so the highlight is placed but the pager is not rebuilt
            // here; onCreateView calls resetPager next.
            applySegment(currentSegmentType(), false)
        }
    }

    /**
     * Hides both the pager and the tab strip so the jump to the saved tab is not seen; selectTab
     * shows them again.
     */
    private fun resetPager() {
        binding.viewPagerRanking.visibility = View.INVISIBLE
        binding.loopTabLayout.visibility = View.INVISIBLE

        setupPager()
    }

    /**
     * The adapter must be assigned before selectTab, which reads mViewPagerAdapter, and the page
     * listener is removed before it is added so repeated rebuilds do not register it twice.
     */
    private fun setupPager() {
        if (currentItems().isEmpty()) {
            return
        }

        mViewPagerAdapter = RankingPagerAdapter(childFragmentManager,
                                                currentSegmentType(),
                                                currentItems())

        binding.viewPagerRanking.run {
            // 20 dp gap between pages, converted to pixels.
            pageMargin = DisplayUtils.intDpToPixels(20)
            offscreenPageLimit = 1
            adapter = mViewPagerAdapter
            removeOnPageChangeListener(pageChangeListener)
            addOnPageChangeListener(pageChangeListener)
        }

        selectTab(currentTabIndex())

        binding.loopTabLayout.run {
            setupWithViewPager(binding.viewPagerRanking) { position: Int ->
                mViewPagerAdapter.getPageTitle(position)
            }
        }
    }

    /**
     * The current item comes from currentTabIndex() while the saved code comes from position;
     * setupPager passes currentTabIndex(), so both point to the same tab. Exceptions, including an
     * adapter not yet set, are logged.
     */
    private fun selectTab(position: Int) {
        try {
            binding.viewPagerRanking.visibility = View.INVISIBLE

            binding.viewPagerRanking.setCurrentItem(mViewPagerAdapter.getOffsetPosition(currentTabIndex()), false)
            saveRankingCode(mViewPagerAdapter.toRealPosition(position))

            // Shows the pager and tab strip 100 ms later, after the jump without smooth scroll has
            // taken effect.
            Handler(Looper.getMainLooper()).postDelayed({
                                                            binding.viewPagerRanking.visibility =
                                                                View.VISIBLE
                                                            binding.loopTabLayout.visibility =
                                                                View.VISIBLE
                                                        },
                                                        100L)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Called by a page fragment; logs screen name, segment value and the current tab's name, and
     * only when the saved index is inside the current list.
     */
    private fun logRankingTabClick() {
        try {
            val segmentType = currentSegmentType().value

            currentItems().takeIf { currentTabIndex() < currentItems().size }?.let { items ->
                items[currentTabIndex()]?.name?.let { name ->
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_RANKING_TAB_V2,
                        hashMapOf(
                            FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "${currentScreenName().name}-${segmentType}-${name}"
                        )
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Stores the enum's value; currentSegmentType reads it back through RankingType.fromValue.
     */
    private fun saveSegmentType(value: RankingType) {
        UserManager2.getInstance().mainRankingLastSelectedTabPosition = value.value
    }

    /**
     * Stores the code at the real index for the current segment; an index past the end stores an
     * empty string, which indexOfCode later resolves to the default item unless some item has an
     * empty code.
     */
    private fun saveRankingCode(value: Int) {
        val code = codeAt(currentItems(), value)

        when (currentSegmentType()) {
            RankingType.NOVEL -> UserManager2.getInstance().rankingLastSelectedNovelCode = code
            RankingType.SMARTOON -> UserManager2.getInstance()
                .rankingLastSelectedSmartoonCode = code
            RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> UserManager2.getInstance().rankingLastSelectedComicCode = code
        }
    }

    /**
     * Moves the highlight horizontally from one offset to the other while resizing it to the
     * target button's width.
     */
    private fun animateFakeBackground(view: View, from: Float, to: Float, width: Int, duration: Long) {
        AnimationBuilder()
            .addHorizontalTranslate(from, to)
            .addWidth(view, width)
            .setDuration(duration)
            .playOn(view)
    }

    /**
     * Left edge of a segment's button: left spacer width plus the widths of the buttons before it
     * plus one margin after each. With a spacer of 16, comic 100, smartoon 120 and margin 8, comic
     * gives 16, smartoon 124 and novel 252.
     */
    private fun measureSegmentOffset(segmentType: RankingType): Float {
        val leftSpaceWidth = binding.leftSpace.width
        val margin = resources.getDimensionPixelSize(R.dimen.ranking_segment_tab_margin)

        val distance = when (segmentType) {
            RankingType.NOVEL -> {
                val comicWidth = binding.menuComic.width

                comicWidth + binding.menuSmartoon.width + margin * 2
            }
            RankingType.SMARTOON -> {
                val comicWidth = binding.menuComic.width

                comicWidth + margin
            }
            RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> {
                0
            }
        }

        return (distance + leftSpaceWidth).toFloat()
    }

    @SuppressLint("RtlHardcoded")
    fun applySegment(segmentType: RankingType, animate: Boolean = false) {
        // Measured before saveSegmentType, so it is the offset of the old segment; after saving,
        // currentSegmentType returns the new one.
        val current = measureSegmentOffset(currentSegmentType())

        saveSegmentType(segmentType)

        // Sets the icons and yields the active button, whose width and offset place the highlight.
        when (segmentType) {
            RankingType.NOVEL -> {
                binding.menuComic.setImageResource(R.drawable.gnb_manga_gray)
                binding.menuNovel.setImageResource(R.drawable.gnb_novel_black)
                binding.menuSmartoon.setImageResource(R.drawable.gnb_smartoon_gray)
                binding.menuNovel
            }
            RankingType.SMARTOON -> {
                binding.menuComic.setImageResource(R.drawable.gnb_manga_gray)
                binding.menuNovel.setImageResource(R.drawable.gnb_novel_gray)
                binding.menuSmartoon.setImageResource(R.drawable.gnb_smartoon_black)
                binding.menuSmartoon
            }
            RankingType.COMIC, RankingType.COMIC_K, RankingType.UNKNOWN -> {
                binding.menuComic.setImageResource(R.drawable.gnb_manga_black)
                binding.menuNovel.setImageResource(R.drawable.gnb_novel_gray)
                binding.menuSmartoon.setImageResource(R.drawable.gnb_smartoon_gray)
                binding.menuComic
            }
        }.let { view ->
            if (view.width > 0) {
                // Button already laid out: slide over ANIMATION_DURATION, 300 ms.
                val width = view.width
                val offset = measureSegmentOffset(segmentType)

                mainTabActivity.runAndCatchUiThread {
                    animateFakeBackground(binding.fakeBackground,
                                          current,
                                          offset,
                                          width,
                                          ANIMATION_DURATION)

                    binding.fakeBackground.visibility = View.VISIBLE
                }
            } else {
                // Not laid out yet, as on first creation: wait for the first measured layout, then
                // place the highlight with zero duration.
                view.afterMeasured {
                    val width = view.width
                    val offset = measureSegmentOffset(segmentType)

                    mainTabActivity.runAndCatchUiThread {
                        animateFakeBackground(binding.fakeBackground,
                                              current,
                                              offset,
                                              width,
                                              0L)

                        binding.fakeBackground.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Only the animated path, a menu tap, rebuilds the pager, 350 ms later, just after the 300
        // ms slide ends.
        if (animate) {
            Handler(Looper.getMainLooper()).postDelayed({
                                                            resetPager()
                                                        },
                                                        350L)
        }
    }
}
