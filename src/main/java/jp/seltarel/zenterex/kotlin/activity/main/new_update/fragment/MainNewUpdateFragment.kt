/*
 * A tab fragment with a three-button menu. RECOMMEND and ALL each show a child fragment in their
 * own container, and SEARCH opens a separate search screen. MenuPanel builds one MenuItem per
 * MenuType once the view exists, and currentMenu decides which item the panel treats as current. A
 * tap sends an analytics event, slides a shared fake background image toward the tapped icon, and
 * only after the animation calls selectMenu to attach and show that item's fragment. Scroll
 * callbacks from child slots feed updateMenuAppearance, which sets the icon, background and header
 * alpha from the current child's scroll alpha.
 */
package jp.seltarel.zenterex.kotlin.activity.main.new_update.fragment

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.tracking.event.Analytics
import jp.seltarel.zenterex.navigation.ProductNavigator
import jp.seltarel.zenterex.util.LogUtil as AppLog
import jp.seltarel.zenterex.kotlin.activity.SlotEventType
import jp.seltarel.zenterex.kotlin.activity.SlotSortType
import jp.seltarel.zenterex.kotlin.activity.common.tab.animation.BackgroundTransition
import jp.seltarel.zenterex.kotlin.activity.common.tab.fragment.AlphaTabFragment
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.fragment.SlotFragment
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.view.ViewClickListener
import kotlin.math.max
import kotlin.math.min

class MainNewUpdateFragment : BaseMainTabFragment(), SlotFragment.SlotEvents {
    companion object

    /**
     * Keyed by view id. Kotlin's getOrPut treats a stored null as absent, so an id not yet found
     * is looked up again on the next call instead of staying cached as null.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    private lateinit var menu: MenuPanel
    var currentMenu: MenuType = MenuType.RECOMMEND
        private set
    /**
     * Read once when the fragment is constructed. animateMenuSwitch uses it as the fake
     * background's target width for ALL, and recommendWidth below for RECOMMEND.
     */
    private val listWidth: Int =
        AppGlobalApplication.getInstance().applicationContext.resources.getDimension(2131167108).toInt()

    private val recommendWidth: Int =
        AppGlobalApplication.getInstance().applicationContext.resources.getDimension(2131167109).toInt()

    private fun blurFakeBackground() {
        try {
            // Translating from the current icon's x to the same x keeps the background where it is
            // while still running the transition on it.
            BackgroundTransition()
                .translateX(menu.currentItem().iconX, menu.currentItem().iconX)
                .start(findViewCached(R.id.fake_background) as ImageView)
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    /**
     * Same transition as blurFakeBackground, then the header image is made visible; onSlotReady
     * uses this, while onSlotLoading uses the plain version.
     */
    private fun blurFakeBackgroundAndShow() {
        try {
            BackgroundTransition()
                .translateX(menu.currentItem().iconX, menu.currentItem().iconX)
                .start(findViewCached(R.id.fake_background) as ImageView)

            (findViewCached(R.id.header_image) as ResizableCustomImageView).visibility = View.VISIBLE
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun selectMenu(type: MenuType) {
        // The old child is hidden before currentMenu changes, because currentFragment() reads
        // currentMenu; after the change the same call returns the new child.
        menu.currentFragment()?.onTabHidden()
        currentMenu = type
        // The new child is only told it is idle if it is already added, since on its first
        // selection attachFragment has not committed it yet.
        menu.currentFragment()?.takeIf { it.isAdded }?.onSlotIdle()
        val item = menu.currentItem()

        try {
            // At alpha 0 the appearance is left untouched here and is refreshed later by
            // hideOtherMenus once the content is shown.
            if (item.alpha > 0) {
                updateMenuAppearance()
            }
            item.attachFragment()
            // Runs after the switch so that a pending recommend refresh is applied as soon as
            // RECOMMEND becomes current.
            maybeRefreshRecommend()
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun refreshRecommendSlot() {
        (menu.getItem(MenuType.RECOMMEND).fragment as? SlotFragment)?.reload()
    }

    private fun animateMenuSwitch(menuType: MenuType) {
        // SEARCH never changes currentMenu, so the menu stays on the previous item after the
        // search screen opens.
        if (menuType == MenuType.SEARCH) {
            ProductNavigator.openSearch(context)
        } else {
            // currentMenu only changes in the end callback, so during the 300 ms slide
            // currentItem() still returns the item being left.
            BackgroundTransition()
                .resizeWidth(
                    findViewCached(R.id.fake_background) as ImageView,
                    if (menuType == MenuType.RECOMMEND) recommendWidth else listWidth
                )
                .translateX(menu.currentItem().iconX, menu.getItem(menuType).iconX)
                .setDuration(300)
                .setOnEnd {
                    selectMenu(menuType)
                }
                .start(findViewCached(R.id.fake_background) as ImageView)
        }
    }

    private fun updateMenuAppearance() {
        try {
            // Only items created with a nonzero resource id have a background2; for SEARCH the
            // frame keeps its previous drawable.
            menu.currentItem().background2?.let {
                (findViewCached(R.id.menu_background) as FrameLayout).background = it
            }

            // Worked values: alpha 180 is scrolled, icons use max(180,150)=180, the fake
            // background uses the scrolled image at 180 and the header is hidden; alpha 60 is not
            // scrolled, icons use 150, the fake background uses 255-60=195 and the header shows;
            // alpha 0 sets both to 255.
            val itemAlpha = menu.currentItem().alpha
            val alpha = min(itemAlpha, 255)
            val isScrolled = itemAlpha > 100

            (findViewCached(R.id.menu_background) as FrameLayout).background.alpha = alpha
            for (menuItem in menu.itemMap) {
                menuItem.value.iconImageView.let {
                    // Each icon's image depends on whether it is the current menu and on the
                    // single scroll flag shared by all icons.
                    val status = MenuStatus.fromFlags(menuItem.key == currentMenu, isScrolled)
                    it.setImageResource(menuItem.value.getImageResource(status))
                    it.imageAlpha = if (alpha == 0) 255 else max(alpha, 150)
                }
            }

            val fab = findViewCached(R.id.fake_background) as ImageView
            fab.setImageResource(if (isScrolled) 2131232018 else 2131232017)
            fab.imageAlpha = if (alpha == 0) 255 else if (isScrolled) alpha else (255 - alpha)

            (findViewCached(R.id.header_image) as ResizableCustomImageView).visibility = if (isScrolled) View.INVISIBLE else View.VISIBLE
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun setupBackgroundClick() {
        val background = findViewCached(R.id.menu_background) as FrameLayout
        // Starts fully transparent, and updateMenuAppearance raises it as the child scrolls.
        background.background.alpha = 0
        // Setting a click listener makes the frame clickable, so taps on it are handled by the
        // no-op handler below.
        background.setOnClickListener(this::onBackgroundClicked)
    }

    private fun onBackgroundClicked(view: View) {
        // Intentionally does nothing
    }

    /**
     * Must run after the view is inflated, because MenuPanel's initializer resolves every icon and
     * container through findViewCached.
     */
    private fun initMenu() {
        menu = MenuPanel()
    }

    private fun setupMenuClicks() {
        for (menuItem in menu.itemMap) {
            menuItem.value.iconLayoutView.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View) {
                    try {
                        // The event is chosen by the item being left, keyed by the tapped type:
                        // tapping SEARCH while on ALL sends CLK_SEARCH_BTN_IN_NEW_HOME_ALL. An
                        // analytics failure is logged and does not stop the switch.
                        menu.currentItem().getFgaEvent(menuItem.key)?.let {
                            Analytics.sendEvent(it)
                        }
                    } catch (e: Exception) {
                        AppLog.logError(e)
                    }
                    animateMenuSwitch(menuItem.key)
                }
            })
        }
    }

    fun maybeRefreshRecommend() {
        // A one-shot flag: it is cleared only when consumed on RECOMMEND, so on another menu it
        // stays pending until selectMenu or onTabResumed lands on RECOMMEND.
        if (TutorialPrefs.isRecommendRefreshPending() && currentMenu == MenuType.RECOMMEND) {
            refreshRecommendSlot()
            TutorialPrefs.clearRecommendRefreshPending()
        }
    }

    override fun onSlotScrolled(x: Int, y: Int) {
        updateMenuAppearance()
    }

    override fun onSlotReady() {
        // Posted to the main looper so the transition runs after the current slot callback
        // returns; showContent also hides the other containers.
        Handler(Looper.getMainLooper()).post { blurFakeBackgroundAndShow() }
        menu.currentItem().showContent()
    }

    override fun onSlotLoading() {
        Handler(Looper.getMainLooper()).post { blurFakeBackground() }
        menu.currentItem().showContent()
    }

    override fun onSlotIdle() {
        // no specific handling
    }

    override fun onSlotEvent(type: SlotEventType) {
        // no specific handling
    }

    /**
     * Tab lifecycle calls go only to the current child; the other child fragment is not notified.
     */
    override fun onTabHidden() {
        try {
            menu.currentFragment()?.onTabHidden()
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    override fun onTabPaused() {
        try {
            menu.currentFragment()?.onTabPaused()
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    override fun onTabResumed() {
        maybeRefreshRecommend()
        try {
            // Unlike selectMenu, this does not check isAdded first.
            menu.currentFragment()?.onSlotIdle()
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131558932, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: menu construction needs the inflated views, click wiring needs the menu,
        // and the default RECOMMEND fragment is attached last.
        setupBackgroundClick()

        initMenu()

        setupMenuClicks()

        menu.currentItem().attachFragment()

        (findViewCached(R.id.menu_recommend) as ImageView).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            try {
                // When the recommend icon's layout changes, this replays the switch to the current
                // menu, so the background moves to the icons' new positions; start and end x are
                // the same item's icon.
                if (currentMenu!=MenuType.RECOMMEND){
                    animateMenuSwitch(currentMenu)
                }
            } catch (e: Exception) {
                AppLog.logError(e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null while the fragment has no view, and that null is not kept, as noted on
     * viewCache.
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    private inner class MenuPanel {
        /**
         * Every MenuType gets an entry, so the !! in getItem cannot fail for any enum value.
         */
        val itemMap = MenuType.values().associateWithTo(HashMap<MenuType, MenuItem>()) { type ->
            when (type) {
                MenuType.RECOMMEND -> MenuItem(
                    findViewCached(R.id.menu_recommend) as ImageView,
                    findViewCached(R.id.menu_recommend) as ImageView,
                    findViewCached(R.id.recommend_container) as FrameLayout?,
                    SlotFragment.newInstance(SlotSortType.RECENT),
                    2131230828,
                    object : (MenuStatus) -> Int {
                        override fun invoke(menuStatus: MenuStatus): Int = when (menuStatus) {
                            MenuStatus.NO_SELECTED_NO_SCROLLED -> 2131231401
                            MenuStatus.SELECTED_SCROLLED -> 2131231399
                            MenuStatus.NO_SELECTED_SCROLLED -> 2131231400
                            MenuStatus.SELECTED_NO_SCROLLED -> 2131231401
                        }
                    },
                    object : (MenuType) -> Analytics.AnalyticsEvent? {
                        override fun invoke(menuType: MenuType) = when (menuType) {
                            MenuType.RECOMMEND -> Analytics.AnalyticsEvent.CLK_RECOMMEND_BTN_IN_NEW_HOME_RECOMMEND
                            MenuType.ALL -> Analytics.AnalyticsEvent.CLK_ALL_BTN_IN_NEW_HOME_RECOMMEND
                            MenuType.SEARCH -> Analytics.AnalyticsEvent.CLK_SEARCH_BTN_IN_NEW_HOME_RECOMMEND
                        }
                    }
                )

                MenuType.ALL -> MenuItem(
                    findViewCached(R.id.menu_all) as ImageView,
                    findViewCached(R.id.menu_all) as ImageView,
                    findViewCached(R.id.all_container) as FrameLayout?,
                    NewUpdateListFragment(),
                    2131099959,
                    object : (MenuStatus) -> Int {
                        override fun invoke(menuStatus: MenuStatus): Int = when (menuStatus) {
                            MenuStatus.NO_SELECTED_NO_SCROLLED -> 2131231396
                            MenuStatus.SELECTED_SCROLLED -> 2131231394
                            MenuStatus.NO_SELECTED_SCROLLED -> 2131231395
                            MenuStatus.SELECTED_NO_SCROLLED -> 2131231396
                        }
                    },
                    object : (MenuType) -> Analytics.AnalyticsEvent? {
                        override fun invoke(menuType: MenuType) = when (menuType) {
                            MenuType.RECOMMEND -> Analytics.AnalyticsEvent.CLK_RECOMMEND_BTN_IN_NEW_HOME_ALL
                            MenuType.ALL -> Analytics.AnalyticsEvent.CLK_ALL_BTN_IN_NEW_HOME_ALL
                            MenuType.SEARCH -> Analytics.AnalyticsEvent.CLK_SEARCH_BTN_IN_NEW_HOME_ALL
                        }
                    }
                )

                // SEARCH has no container and no fragment, so attachFragment and showContent
                // return at once for it, and resource id 0 gives it no background drawable.
                MenuType.SEARCH -> MenuItem(
                    findViewCached(R.id.menu_search_area) as FrameLayout,
                    findViewCached(R.id.menu_search) as ImageView,
                    null,
                    null,
                    0,
                    { menuStatus: MenuStatus ->
                        when (menuStatus) {
                            MenuStatus.NO_SELECTED_NO_SCROLLED -> 2131231279
                            MenuStatus.SELECTED_SCROLLED -> 2131231278
                            MenuStatus.NO_SELECTED_SCROLLED -> 2131231278
                            MenuStatus.SELECTED_NO_SCROLLED -> 2131231279
                        }
                    },
                    { null }
                )
            }
        }
        /**
         * A live view of the map's values, used by hideOtherMenus to walk every container.
         */
        val itemValues = itemMap.values

        fun currentFragment(): BaseMainTabFragment? {
            return currentItem().fragment
        }

        fun currentItem(): MenuItem {
            return getItem(currentMenu)
        }

        fun getItem(menuType: MenuType): MenuItem {
            return itemMap[menuType]!!
        }

    }

    private inner class MenuItem(
        val iconLayoutView: View,
        val iconImageView: ImageView,
        val contentView: View?,
        val fragment: BaseMainTabFragment?,
        imageResourceId: Int,
        val getImageResource: (MenuStatus) -> Int,
        val getFgaEvent: (MenuType) -> Analytics.AnalyticsEvent?
    ) {
        /**
         * Set once in init from the resource id; stays null when the id is 0 or less.
         */
        var background2: Drawable? = null

        init {
            if (imageResourceId > 0) {
                background2 = ResourcesCompat.getDrawable(resources, imageResourceId, null)
            }
        }

        fun attachFragment() {
            if (contentView == null) {
                return
            }

            if (fragment == null) {
                return
            }
            // Replaces only when the container is empty, so returning to a menu reuses the
            // fragment already committed there. The posted executePendingTransactions flushes the
            // commit after the current call returns.
            if (childFragmentManager.findFragmentById(contentView.id) == null) {
                childFragmentManager.beginTransaction()
                    .replace(contentView.id, fragment)
                    .commit()
                Handler(Looper.getMainLooper()).post {
                    try {
                        childFragmentManager.executePendingTransactions()
                    } catch (e: Exception) {
                        AppLog.logError(e)
                    }
                }
            }
            showContent()
        }

        /**
         * Makes this container visible, then in a posted step hides every other container and
         * recomputes the menu appearance.
         */
        fun showContent() {
            if (contentView == null) {
                return
            }

            contentView.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).post { hideOtherMenus() }
        }

        private fun hideOtherMenus() {
            for (menuItem in menu.itemValues) {
                // Comparing against contentView keeps this item's own container visible; items
                // without a container are skipped.
                menuItem.contentView?.takeIf { it != contentView }?.visibility = View.INVISIBLE
            }
            updateMenuAppearance()
        }


        /**
         * The left edge of the icon's visible rectangle in window coordinates, used as the fake
         * background's translation target.
         */
        val iconX: Float
            get() {
                val rect = Rect()
                iconImageView.getGlobalVisibleRect(rect)
                return rect.left.toFloat()
            }

        /**
         * Children that are not AlphaTabFragment report 255, which updateMenuAppearance treats as
         * scrolled because it is above 100.
         */
        val alpha: Int
            get() {
                return (fragment as? AlphaTabFragment)?.scrollAlpha() ?: 255
            }
    }

    enum class MenuType {
        RECOMMEND,
        ALL,
        SEARCH
    }

    /**
     * The code has the selected flag in the ones digit and the scrolled flag in the tens digit:
     * fromFlags(true, true) gives 1+10=11, so SELECTED_SCROLLED. All four flag combinations match
     * a constant, so the fallback is never reached for them.
     */
    private enum class MenuStatus(private val code: Int) {
        NO_SELECTED_NO_SCROLLED(0), SELECTED_NO_SCROLLED(1),
        NO_SELECTED_SCROLLED(10), SELECTED_SCROLLED(11);

        fun getCode(): Int {
            return code
        }

        companion object {
            fun fromFlags(selected: Boolean, scrolled: Boolean): MenuStatus {
                val i = (if(selected) 1 else 0) + (if(scrolled) 10 else 0)
                return values().firstOrNull { it.getCode() == i }
                    ?: NO_SELECTED_NO_SCROLLED
            }
        }
    }
}
