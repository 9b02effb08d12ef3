/*
 * Manages five navigation tabs that init builds in a fixed order and keeps both by position in
 * tabList and by MainTab in tabsByType. Switching goes through NavigationTab.select, with a
 * NavigationEvent that says why the switch happened. currentIndex is set from MainTab.ordinal and
 * then used to index tabList, so the add order in init must match the enum's declaration order.
 * Tab styles and the channel tab's Lottie animation are also set here.
 */
package jp.seltarel.zenterex.kotlin.navigation

import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil

class NavigationHandler(private val delegate: NavigationHost) : TabListener {

    /**
     * Each state names the start and end markers of one segment in the channel tab's Lottie
     * animation.
     */
    private enum class AnimationState(
        var startEvent: String,
        var endEvent: String
    ) {
        Active("tap", "tap_end"),
        InActive("open", "open_end"),
    }
    companion object {
        const val NO_INDEX = -1
    }

    private val tabsByType = HashMap<MainTab, NavigationTab>()
    private val tabList = mutableListOf<NavigationTab>()
    private var animationState: AnimationState? = null
    /**
     * A non-negative value makes the next resume restore that tab once; NO_INDEX makes resume
     * reselect the current tab.
     */
    private var restoreIndex = NO_INDEX
    var currentIndex = MainTab.HOME.ordinal
        private set

    override fun onTabEnter(tabType: MainTab) {
        tabList.find { it.tabType == tabType }?.select(NavigationEvent.NONE)
    }

    override fun onTabExit(tabType: MainTab) {
        tabList.find { it.tabType == tabType }?.notifyFragmentResumed()
    }

    val currentFragment: Fragment?
        get() = tabList[currentIndex].fragment

    val currentTabType: MainTab
        get() = tabList[currentIndex].tabType

    fun getFragment(tabType: MainTab): Fragment? {
        return tabsByType[tabType]?.fragment
    }

    fun selectByIndex(index: Int) {
        animationState = null

        // Out-of-range indexes are clamped, e.g. 7 selects tabList[4] and -2 selects tabList[0].
        // Clearing animationState first lets the next channel animation play even if it repeats
        // the last one.
        val safeIndex = index.coerceIn(tabList.indices)
        tabList[safeIndex].select(NavigationEvent.NAVIGATION_TYPE_CHANGED)
    }

    fun refreshCurrent() {
        tabList[currentIndex].notifyFragmentPaused()
    }

    fun resume() {
        // After setRestoreIndex(3), resume selects tabList[3] with RESTORE and resets the index,
        // so later resumes use currentIndex again.
        if (restoreIndex < 0) {
            tabList[currentIndex].select(NavigationEvent.ON_RESUME)
        } else {
            tabList[restoreIndex].select(NavigationEvent.RESTORE)
            restoreIndex = NO_INDEX
        }
    }

    fun setBookshelfListener(listener: ((Fragment) -> Unit)? = null) {
        selectTab(MainTab.BOOKSHELF, listener)
    }

    fun setChannelListener(onTabSelected: (Fragment) -> Unit) {
        selectTab(MainTab.CHANNEL, onTabSelected)
    }

    fun setHomeListener(listener: ((Fragment) -> Unit)? = null) {
        selectTab(MainTab.HOME, listener)
    }

    fun showMypage() {
        selectTab(MainTab.MYPAGE)
    }

    fun setSearchListener(onTabSelected: (Fragment) -> Unit) {
        selectTab(MainTab.SEARCH, onTabSelected)
    }

    fun setChannelBadge(visible: Boolean) {
        val tab = tabsByType[MainTab.CHANNEL] ?: return
        setBadgeVisible(tab, visible)
    }

    fun setMypageBadge(visible: Boolean) {
        val tab = tabsByType[MainTab.MYPAGE] ?: return
        setBadgeVisible(tab, visible)
    }

    fun setRestoreIndex(index: Int) {
        restoreIndex = index
    }

    private fun addTab(tabType: MainTab) {
        val tab = NavigationTab(
            tabType = tabType,
            fragmentClass = delegate.getFragmentClass(tabType),
            delegate = delegate,
            selectCompleteCallback = { selectedTabType ->
                currentIndex = selectedTabType.ordinal
            }
        )

        tab.applyUnselectedStyle()

        if (tabType == MainTab.CHANNEL) {
            setChannelAnimation(AnimationState.InActive)
        }

        tabsByType[tabType] = tab
        tabList += tab
    }

    private fun selectTab(tabType: MainTab, listener: ((Fragment) -> Unit)? = null) {
        // currentIndex is set right away, even if the type has no tab, and set again by the tab's
        // completion callback.
        tabsByType[tabType]?.select(NavigationEvent.SCHEME, listener)
        currentIndex = tabType.ordinal
    }

    private fun setBadgeVisible(tab: NavigationTab, visible: Boolean) {
        delegate.getNavigationView(tab.tabType)
            .findViewById<View>(R.id.badge_icon)
            ?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun activateTab(selectedTabType: MainTab) {
        tabList.find { it.tabType == selectedTabType }?.let { tab ->
            tab.applySelectedStyle()

            if (selectedTabType == MainTab.CHANNEL) {
                setChannelAnimation(AnimationState.Active)
            } else {
                setChannelAnimation(AnimationState.InActive)
            }
        }

        // Resets every other tab to the unselected style, so only one tab looks selected.
        tabList.filterNot { it.tabType == selectedTabType }
            .forEach { it.applyUnselectedStyle() }
    }

    private fun setChannelAnimation(state: AnimationState) {
        try {
            val channelItem = delegate.getNavigationView(MainTab.CHANNEL)
            // 같은 애니메이션이 반복되는 것을 막기 위해
            if (state == animationState) {
                return
            }

            // A missing channel_lottie view throws here. The catch logs it, and animationState
            // keeps its old value, so the next call tries again.
            val lottieAnimationView: LottieAnimationView = channelItem.findViewById<LottieAnimationView>(R.id.channel_lottie)!!

            if (lottieAnimationView.isAnimating) {
                lottieAnimationView.cancelAnimation()
            }

            lottieAnimationView.setMinAndMaxFrame(state.startEvent, state.endEvent, false)
            lottieAnimationView.playAnimation()

            animationState = state
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Placed after the property declarations because Kotlin runs initializers in source order, and
     * addTab needs tabsByType, tabList and animationState already set. The host must supply
     * navigation views at construction time.
     */
    init {
        addTab(MainTab.HOME)
        addTab(MainTab.SEARCH)
        addTab(MainTab.CHANNEL)
        addTab(MainTab.BOOKSHELF)
        addTab(MainTab.MYPAGE)
    }

}
