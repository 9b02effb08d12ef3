/*
 * Manages the main screen's four tabs. It builds two tab bars for the same tabs, a bottom bar and
 * a left rail, and creates one fragment per tab the first time that tab is selected. The
 * constructor inflates both bars, picks which bar is visible for the current configuration, and
 * then selects the starting tab. Selecting a tab releases the old tab's fragment, redraws every
 * button in both bars, then creates or shows the new fragment and hides the other tab containers.
 * The maps keyed by `MainTabType` hold the shared state, and many methods catch exceptions and
 * only log them.
 */
package jp.seltarel.zenterex.kotlin.activity.main

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentTransaction
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.databinding.V2ActivityMainTabBinding
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.MainHomeFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

/**
 * `tabIndex` indexes into `tabs`. If it is out of range, the first statement of `init` throws, so
 * no tab buttons are inflated and `currentTab` stays `HOME`.
 */
class MainTabViewDelegate(
    val activity: MainTabActivity,
    private val viewBinding: V2ActivityMainTabBinding,
    tabIndex: Int = 0
) {
    /**
     * Stays false until the first `selectTab` call finishes. While it is false, even selecting the
     * current tab goes down the pause-and-log branch.
     */
    private var inited = false
    /**
     * Holds one fragment per tab. Entries are added by `initFragment` on the tab's first selection
     * and are never removed here.
     */
    private val fragments: HashMap<MainTabType, BaseMainTabFragment> = HashMap()
    /**
     * The order here sets the tab indexes (`HOME` 0, `RANKING` 1, `BOOKSHELF` 2, `MYPAGE` 3).
     * `tabIndex`, `selectTabAt` and `getCurrentTabIndex` all use these indexes.
     */
    private val tabs = arrayListOf(
        MainTabType.HOME, MainTabType.RANKING, MainTabType.BOOKSHELF, MainTabType.MYPAGE
    )
    private val leftTabViews: HashMap<MainTabType, View> = HashMap()
    private val bottomTabViews: HashMap<MainTabType, View> = HashMap()
    /**
     * Filled only by the bottom bar's inflation pass. These are the containers whose width
     * `onConfigurationChanged` adjusts.
     */
    private val tabContainers: HashMap<MainTabType, View> = HashMap()
    private var currentTab: MainTabType = MainTabType.HOME

    init {
        LogUtil.log("MainTabViewDelegate - init")
        try {
            currentTab = tabs[tabIndex]

            // The bottom pass runs with `bottom = true`, so it alone records its containers in
            // `tabContainers`.
            inflateTabs(viewBinding.bottomTabLayout, bottomTabViews, true)
            inflateTabs(viewBinding.leftTabLayout, leftTabViews, false)

            // Runs after both bars are inflated because the width calculation divides by the
            // number of entries in `leftTabViews`.
            onConfigurationChanged(activity.resources.configuration)

            // On this first call, `oldTab` equals `newTab` and `inited` is false. So the new
            // fragment is created, paused and logged, and `destroyFragment` finds no fragment to
            // release.
            selectTab(currentTab)
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun logTab(mainTabType: MainTabType) {
        try {
            // The `when` covers all four tab types, so every tab maps to its own click category.
            val category: AnalyticsManager.LogCategory = when (mainTabType) {
                MainTabType.HOME -> AnalyticsManager.LogCategory.CLK_HOME_TAB
                MainTabType.RANKING -> AnalyticsManager.LogCategory.CLK_RANKING_TAB
                MainTabType.MYPAGE -> AnalyticsManager.LogCategory.CLK_MYPAGE_TAB
                MainTabType.BOOKSHELF -> AnalyticsManager.LogCategory.CLK_BOOKSHELF_TAB
            }

            AnalyticsManager.logEvent(category)
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun logEvent(mainTabType: MainTabType) {
        val element: String = when (mainTabType) {
            MainTabType.HOME ->
                activity.resources.getString(R.string.fga_element_tab_home)
            MainTabType.RANKING ->
                activity.resources.getString(R.string.fga_element_tab_ranking)
            MainTabType.MYPAGE ->
                activity.resources.getString(R.string.fga_element_tab_mypage)
            MainTabType.BOOKSHELF ->
                activity.resources.getString(R.string.fga_element_tab_bookshelf)
        }

        // The location value is the tab's string resource prefixed with `ETC-`. It is sent with
        // the generic tab-menu click category, in addition to `logTab`'s per-tab category.
        val extra = hashMapOf(
            AnalyticsManager.LogParam.LOCATION_ELEMENT to "ETC-$element"
        )
        AnalyticsManager.logEvent(AnalyticsManager.LogCategory.CLK_TAB_MENU, extra)
    }

    /**
     * Each tab's fragment lives in the view with that tab's `viewId`. The selected one is made
     * VISIBLE and the rest INVISIBLE, so they keep their layout space. A null type changes
     * nothing.
     */
    private fun showTab(mainTabType: MainTabType?) {
        try {
            if (mainTabType == null) return
            tabs.forEach {
                val viewById = viewBinding.root.findViewById<View>(it.viewId)
                if (it == mainTabType) {
                    viewById.visibility = View.VISIBLE
                } else {
                    viewById.visibility = View.INVISIBLE
                }
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun selectTab(newTab: MainTabType) {
        val oldTab = currentTab

        // The old tab's fragment is released even when the same tab is selected again.
        destroyFragment(oldTab)

        currentTab = newTab

        // Both bars are redrawn after `currentTab` changes, so exactly one button per bar shows
        // the selected icon, color and bold title.
        tabs.forEach { type ->
            bottomTabViews[type]?.let { v -> drawTab(type, v, bottomTabViews) }
        }

        tabs.forEach { type ->
            leftTabViews[type]?.let { v -> drawTab(type, v, leftTabViews) }
        }

        // This must come after `currentTab` is updated, because the pause or resume below uses
        // `getCurrentFragment`, which reads `currentTab`.
        initFragment(newTab, oldTab)

        // Tapping the already-selected tab after startup resumes its fragment. Switching tabs, or
        // the first call, pauses the newly current fragment and logs the tab click.
        if (oldTab == newTab && inited == true) {
            resumeCurrentFragment()
        } else {
            pauseCurrentFragment()
            logTab(newTab)
        }

        inited = true
    }

    /**
     * Throws a `NullPointerException` on a null `itemView`; it is caught and logged.
     */
    private fun drawTab(value: MainTabType, itemView: View?, viewMapObj: HashMap<MainTabType, View>) {
        try {
            val iconIv = itemView!!.findViewById<ImageView>(R.id.icon)
            if (currentTab == value) {
                iconIv.setImageResource(value.selectedIcon)
            } else {
                iconIv.setImageResource(value.unselectedIcon)
            }
            val titleTv = itemView.findViewById<TextView>(R.id.title)
            if (currentTab == value) {
                titleTv.setTextColor(ResourcesCompat.getColor(titleTv.resources, value.selectedTextColor, null))
                titleTv.setTypeface(null, Typeface.BOLD)
            } else {
                titleTv.setTextColor(ResourcesCompat.getColor(titleTv.resources, value.unselectedTextColor, null))
                titleTv.setTypeface(null, Typeface.NORMAL)
            }
            when (value) {
                MainTabType.MYPAGE -> {
                    val mypageBadgeIv = itemView.findViewById<ImageView>(R.id.badge_icon)
                    // The badge appears only for a positive count. For example, a count of 3 shows
                    // it, and 0 hides it with GONE.
                    val visible =
                        if (UserManager2.getInstance().userEtcTabBadgeCount > 0) View.VISIBLE
                        else View.GONE
                    mypageBadgeIv.visibility = visible
                }
                else -> {}
            }
            // The listener is replaced on every redraw. Each listener captures its own `value`, so
            // a click selects that tab and logs it.
            itemView.setOnClickListener(null)
            itemView.setOnClickListener {
                activity.resetExitState()
                selectTab(value)
                logEvent(value)
            }
            // During inflation, this is the step that fills the bar's map. On later redraws, it
            // stores the same view again.
            viewMapObj[value] = itemView
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    @SuppressLint("CommitTransaction")
    private fun initFragment(newType: MainTabType?, oldType: MainTabType?) {
        try {
            val ft: FragmentTransaction

            // The first visit to a tab creates its fragment with `newInstance`. Later visits reuse
            // the stored instance.
            if (fragments[newType] == null) {
                val fm = activity.supportFragmentManager
                ft = fm.beginTransaction()
                val fragment = newType!!.getFragment().newInstance() as BaseMainTabFragment

                // Only the home fragment gets a refresh callback, which asks the activity to
                // update the badge count.
                if (fragment is MainHomeFragment) {
                    fragment.setRefreshAction(refreshAction = {
                        activity.updateBadgeCount()
                    })
                }
                // The fragment is added into the tab's own `viewId` container, the same view
                // `showTab` toggles. `executePendingTransactions` attaches it before the pause or
                // resume that `selectTab` calls next.
                ft.add(newType.viewId, fragment)
                ft.commit()
                fm.executePendingTransactions()
                fragments[newType] = fragment

            } else {
                // An existing fragment is shown only when switching from another tab.
                if (newType != oldType) {
                    fragments[newType]?.show()
                }
            }
            showTab(newType)
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun destroyFragment(oldType: MainTabType?) {
        try {
            if (oldType == null) return
            fragments[oldType]?.release()
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun pauseCurrentFragment() {
        try {
            getCurrentFragment()?.pause()
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun resumeCurrentFragment() {
        try {
            getCurrentFragment()?.resume()
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    fun hideCurrentFragment() {
        try {
            getCurrentFragment()?.hide()
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    fun showCurrentFragment() {
        try {
            getCurrentFragment()?.show()
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    /**
     * Calls `destroy` on every stored fragment. The map keeps its entries.
     */
    fun destroyAllFragments() {
        try {
            fragments.forEach {
                it.value.destroy()
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    private fun inflateTabs(view: View, viewMapObject: HashMap<MainTabType, View>, bottom: Boolean = false) {
        try {
            var itemView: View?
            tabs.forEach {
                val container = view.findViewById<LinearLayout>(it.containerId)
                val layoutInflater = activity.layoutInflater
                itemView = layoutInflater.inflate(it.layout, container, false)
                drawTab(it, itemView!!, viewMapObject)
                container.addView(itemView)

                if (bottom) {
                    tabContainers[it] = container
                }
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    /**
     * Returns the position of `currentTab` in `tabs`, or 0 if it is not found.
     */
    fun getCurrentTabIndex(): Int {
        var i = 0
        tabs.forEach {
            if (currentTab == it) {
                return i
            }
            i += 1
        }
        return 0
    }

    fun getCurrentFragment(): BaseMainTabFragment? {
        return try {
            fragments[currentTab]
        } catch (ex: Exception) {
            LogUtil.logException(ex)
            null
        }
    }

    fun getFragment(mainTabType: MainTabType): BaseMainTabFragment? {
        return fragments[mainTabType]
    }

    fun getViewBinding(): V2ActivityMainTabBinding {
        return viewBinding
    }

    /**
     * `selectTab` runs only when `tabType` is one of `tabs`.
     */
    fun reselectTab(tabType: MainTabType) {
        try {
            tabs.forEach {
                if (tabType == it) {
                    selectTab(tabType)
                }
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    /**
     * An out-of-range index is caught and logged, and the selection stays as it was.
     */
    fun selectTabAt(index: Int) {
        try {
            selectTab(tabs[index])
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    /**
     * The left rail is used only in landscape on a medium-or-larger screen. Otherwise the bottom
     * bar is used.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        // 화면의 방향을 확인
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation && ScreenSizeUtil(activity).isMediumOrLarger()) {
            showLeftTabs()
        } else {
            showBottomTabs()
        }

        // 화면의 크기에 따라 동적으로 너비를 조절
        var tabConWidth: Int = DisplayUtils.intDpToPixels(newConfig.screenWidthDp / leftTabViews.size)

        // Widths of 560 dp and above use a fixed 120 dp per tab. Below that, the width is split
        // evenly with integer division; for example, 400 dp over 4 tabs gives 100 dp each.
        if (newConfig.screenWidthDp >= 560)
            tabConWidth = DisplayUtils.intDpToPixels(120)

        // Only bottom-bar containers are resized. The cast expects their parent to be a
        // `LinearLayout`.
        tabContainers.values.forEach { frameLayout ->
            val params = frameLayout.layoutParams as LinearLayout.LayoutParams
            params.width = tabConWidth
            frameLayout.layoutParams = params
            frameLayout.requestLayout()
        }
    }

    private fun showBottomTabs() {
        viewBinding.leftTabLayout.visibility = View.GONE
        viewBinding.bottomTabLayout.visibility = View.VISIBLE
    }

    private fun showLeftTabs() {
        viewBinding.leftTabLayout.visibility = View.VISIBLE
        viewBinding.bottomTabLayout.visibility = View.GONE
    }

    /**
     * Redraws both bars without changing the selection, so the icons, colors and MYPAGE badge
     * reflect current state.
     */
    fun refreshTabViews() {
        try {
            tabs.forEach { type ->
                bottomTabViews[type]?.let { v -> drawTab(type, v, bottomTabViews) }
            }

            tabs.forEach { type ->
                leftTabViews[type]?.let { v -> drawTab(type, v, leftTabViews) }
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }
}
