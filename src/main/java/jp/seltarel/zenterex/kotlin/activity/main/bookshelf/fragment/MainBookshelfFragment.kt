/*
 * Runs the bookshelf tab screen: a three-page ViewPager (history, bookmark and purchased lists)
 * kept in step with a TabLayout, a custom action bar with edit, select-all, delete and download
 * buttons, and a time-saving ticket banner. onCreateView builds the action bar before the pager
 * because the ViewPagerAdapter constructor dereferences the two action-bar frame views it hands to
 * each list fragment. Page changes go through onPageSelected, which saves the position to
 * UserManager2, rebuilds the action bar, posts NotificationCenter events and sets each list's
 * pendingRefresh flag. Two observers rerun the action bar and banner setup on matching
 * notifications and are removed in onDestroy.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.safedk.android.utils.Logger
import app.ui.extension.scrollTo
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.ServiceHomePopupManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import java.util.Calendar

/**
 * Each list fragment it creates receives the same two action-bar frame views: the normal frame and
 * the edit-mode frame.
 */
class MainBookshelfFragment : BaseMainTabFragment() {
    /**
     * Kept from onCreateView so observers and updateEditButtonText can find views later.
     * updateEditButtonText dereferences it with !!, so that method must run only after
     * onCreateView.
     */
    private var rootView: View? = null

    // ActionBar
    private var customActionBarFrame: View? = null
    /**
     * Its text also holds the edit state. The click handler compares the text with the edit and
     * cancel strings to decide which way to toggle.
     */
    private var customActionBarEditButton: Button? = null
    private var customActionBarDownloadButton: ImageView? = null
    /**
     * Holds the select-all and delete buttons. initEditModeButtons hides it, and it is shown only
     * after the edit button is tapped.
     */
    private var customActionBarEditModeFrame: View? = null
    private var customActionBarEditModeSelectAllButton: Button? = null
    private var customActionBarEditModeDeleteButton: Button? = null

    // tab
    private var tabLayout: TabLayout? = null

    /**
     * Built with custom layouts in initTabLayout. updateTabTextStyles later restyles their title
     * TextViews.
     */
    private var historyTab: TabLayout.Tab? = null
    private var bookmarkTab: TabLayout.Tab? = null
    private var purchasedTab: TabLayout.Tab? = null
    private var viewPager: ViewPager? = null
    /**
     * Created in initViewPager and null before that, which is why several handlers check it before
     * use.
     */
    private var viewPagerAdapter: ViewPagerAdapter? = null

    // time saving ticket
    private var productCount = 0
    /**
     * Found again on each initTimeSavingTicketNotification call. The banner shows only when
     * productCount, which the update notification sets, is above zero.
     */
    private var timeSavingTicketNotificationLayoutView: View? = null

    /**
     * Seeded from the saved tab in init and updated both by tab selection and by page selection.
     */
    private var currentTab = 0 // 0: history, 1: bookmark, 2: purchased

    /**
     * Reads the saved position when the fragment object is constructed, before any view exists.
     */
    init {
        currentTab = UserManager2.getInstance().mainBookshelfTabLastSelectedTabPosition
    }

    /**
     * Holds three fragment instances created once in the constructor, so getItem returns the same
     * object for a position every time and the getters below return the instances getItem
     * supplies. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to the resumed
     * state.
     */
    inner class ViewPagerAdapter : FragmentPagerAdapter {
        private var historyFragment: HistoryFragment
        private var bookmarkFragment: BookmarkFragment
        private var purchasedFragment: PurchasedFragment

        /**
         * Needs initCustomActionBar to have run first: both frame views are dereferenced with !!
         * and throw if still null.
         */
        constructor(fm: FragmentManager) : super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            historyFragment = HistoryFragment(customActionBarFrame!!, customActionBarEditModeFrame!!)
            bookmarkFragment = BookmarkFragment(customActionBarFrame!!, customActionBarEditModeFrame!!)
            purchasedFragment = PurchasedFragment(customActionBarFrame!!, customActionBarEditModeFrame!!)
        }

        override fun getCount(): Int {
            return 3
        }

        /**
         * Positions outside 0..2 fall back to the history fragment instead of throwing.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> historyFragment
                1 -> bookmarkFragment
                2 -> purchasedFragment
                else -> historyFragment
            }
        }

        fun getHistoryFragment(): HistoryFragment {
            return historyFragment
        }

        fun getBookmarkFragment(): BookmarkFragment {
            return bookmarkFragment
        }

        fun getPurchasedFragment(): PurchasedFragment {
            return purchasedFragment
        }
    }

    /**
     * Maps the pager's current item to the adapter's fragment. It returns null when the pager is
     * not built, when the index is outside 0..2, or when an exception (such as a null adapter hit
     * by !!) is caught and logged.
     */
    private fun getCurrentProductListFragment(): BaseBookshelfProductListFragment? {
        return try {
            if (viewPager == null) {
                LogUtil.warning("mViewPager.isInitialized")
                null
            } else {
                when (viewPager!!.currentItem) {
                    0 -> viewPagerAdapter!!.getHistoryFragment()
                    1 -> viewPagerAdapter!!.getBookmarkFragment()
                    2 -> viewPagerAdapter!!.getPurchasedFragment()
                    else -> null
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
            null
        }
    }

    /**
     * Runs at view creation, again on every page change, and on the edit-mode reset notification.
     * Each call restores the edit button's normal text, takes the current list out of edit mode
     * and replaces the click listeners; initEditModeButtons then hides the edit-mode frame again.
     */
    private fun initCustomActionBar(view: View?) {
        if (view == null) {
            return
        }
        // main view
        customActionBarFrame = view.findViewById<View>(R.id.custom_action_bar_frame)

        // default mode
        customActionBarEditButton = view.findViewById<View>(R.id.custom_action_bar_edit_button) as Button
        val editButton = customActionBarEditButton!!
        editButton.text = getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)
        // On the first call from onCreateView the pager is still null, so this yields null and
        // nothing leaves edit mode.
        val currentFragment = getCurrentProductListFragment()
        currentFragment?.exitEditMode()
        // isClickable resolves against the lambda's receiver. It is set back to true before the
        // early return that happens while the pager is not built.
        editButton.setOnSafeClickListener {
            if (viewPager == null) {
                isClickable = true
                return@setOnSafeClickListener
            }
            var isEdit: Boolean = false
            var isEditClose: Boolean = false
            val text = customActionBarEditButton!!.text
            // If the text matches neither string, both flags stay false and the click only
            // refreshes the delete label.
            if (text.toString() == getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)) {
                isEdit = true
            } else if (text.toString() == getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel)) {
                isEditClose = true
            }

            // Entering edit mode turns the button into cancel, shows the select/delete frame and
            // switches the current list to edit mode. On the purchased page (item 2) a dev
            // analytics event is also logged.
            if (isEdit) {
                customActionBarEditButton!!.text = getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel)
                customActionBarEditModeFrame!!.visibility = View.VISIBLE
                val editFragment = getCurrentProductListFragment()
                editFragment?.enterEditMode()

                if (viewPager!!.currentItem == 2) {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.DEV,
                        hashMapOf(
                            FirebaseAnalyticsManager.Param.DEV_DIMEN to "bookshelf_ticket_clk_edit"
                        )
                    )
                }
            } else if (isEditClose) {
                // Leaving edit mode reverses those UI changes and posts the list reload
                // notification.
                customActionBarEditButton!!.text = getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)
                customActionBarEditModeFrame!!.visibility = View.GONE
                val closeFragment = getCurrentProductListFragment()
                closeFragment?.exitEditMode()
                NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")

                if (viewPager!!.currentItem == 2) {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.DEV,
                        hashMapOf(
                            FirebaseAnalyticsManager.Param.DEV_DIMEN to "bookshelf_ticket_clk_close_edit"
                        )
                    )
                }
            }

            // Runs after either branch, so the delete button reads soft delete on page 2 and plain
            // delete on the other pages.
            updateEditButtonText(viewPager!!.currentItem)
        }
        customActionBarDownloadButton = view.findViewById<View>(R.id.custom_action_bar_download_button) as ImageView
        val downloadButton = customActionBarDownloadButton!!
        downloadButton.setOnSafeClickListener {
            // The page name fills both analytics params, and an unknown index logs an empty
            // string. The pager is dereferenced with !!, so a tap is expected only after
            // initViewPager.
            val target = when (viewPager!!.currentItem) {
                0 -> "BOOKSHELF_READ"
                1 -> "BOOKSHELF_BOOKMARK"
                2 -> "BOOKSHELF_PURCHASE"
                else -> ""
            }

            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_DOWNLOADLIST_BTN,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to target,
                    FirebaseAnalyticsManager.Param.TARGET to target
                )
            )

            // startFragmentActivity does nothing when the intent is null.
            startFragmentActivity(this@MainBookshelfFragment, IntentManager.productDownloadIntent(context))
        }

        // edit mode
        initEditModeButtons(view)
    }

    /**
     * Registers two NotificationCenter observers keyed on this fragment, with handlers on the main
     * looper. Because onCreateView calls this, it runs again each time the view is created.
     */
    private fun registerObservers() {
        // Edit Done Event
        NotificationCenter.getInstance().addObserver(
            "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT",
            this@MainBookshelfFragment,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        LogUtil.debug("!!!!! Called Observer Event : FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT !!!!!")
                        // Skips all work when the host activity is missing or finishing.
                        if (mainTabActivity == null || mainTabActivity.isFinishing) {
                            return
                        }
                        // Rebuilding the action bar also takes the current list out of edit mode
                        // and hides the edit-mode frame again.
                        initCustomActionBar(rootView)
                        initTimeSavingTicketNotification(rootView)
                    } catch (e: Exception) {
                        LogUtil.error(e)
                    }
                }
            })
        NotificationCenter.getInstance().addObserver(
            "FRAGMENT_MAIN_BOOKSHELF_UPDATE_TIME_SAVING_TICKET_NOTIFICATION_MESSAGE",
            this@MainBookshelfFragment,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        LogUtil.debug("!!!!! Called Observer Event : FRAGMENT_MAIN_BOOKSHELF_UPDATE_TIME_SAVING_TICKET_NOTIFICATION_MESSAGE !!!!!")
                        if (mainTabActivity == null || mainTabActivity.isFinishing) {
                            return
                        }
                        val dataMap = msg.obj as? HashMap<*, *>
                        // msg.obj is expected to be a map holding product_count as a String; a
                        // missing map or key gives "0". A non-numeric value makes toInt throw, the
                        // catch logs it, and productCount keeps its old value.
                        val str = dataMap?.get("product_count") as String? ?: "0"
                        productCount = str.toInt()

                        // Uses the fragment's current view, which is null once the view is gone;
                        // in that case the banner update returns at once.
                        initTimeSavingTicketNotification(view)
                    } catch (e: Exception) {
                        LogUtil.error(e)
                    }
                }
            })
    }

    /**
     * Finds the edit-mode frame and its two buttons, hides the frame, resets select-all to its
     * select label and gives delete a light-gray, normal-weight style. Both buttons use plain
     * click listeners, while edit and download use setOnSafeClickListener.
     */
    private fun initEditModeButtons(view: View?) {
        if (view == null) {
            return
        }
        customActionBarEditModeFrame = view.findViewById<View>(R.id.custom_action_bar_edit_mode_frame)
        customActionBarEditModeFrame!!.visibility = View.GONE

        // 전체 선택, 삭제
        customActionBarEditModeSelectAllButton = view.findViewById<View>(R.id.custom_action_bar_edit_mode_select_all_button) as Button
        val selectAllButton = customActionBarEditModeSelectAllButton!!
        selectAllButton.text = mainTabActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
        selectAllButton.setOnClickListener { v -> onSelectAllClicked(v) }
        customActionBarEditModeDeleteButton = view.findViewById<View>(R.id.custom_action_bar_edit_mode_delete_button) as Button
        val deleteButton = customActionBarEditModeDeleteButton!!
        deleteButton.setTextColor(ContextCompat.getColor(mainTabActivity, R.color.app_font_color_light_gray_99))
        deleteButton.setTypeface(null, Typeface.NORMAL)
        deleteButton.setOnClickListener { v -> onDeleteClicked(v) }
    }

    /**
     * Branches on how many items are selected. With none selected it asks the adapter to select
     * all and changes the label to cancel only if the list has items; otherwise it unselects all.
     * For example, 0 selected of 5 items gives select-all and a cancel label, while 3 selected
     * gives unselect-all and the label goes back to select.
     */
    private fun onSelectAllClicked(view: View) {
        try {
            if (viewPager == null || viewPagerAdapter == null) {
                return
            }
            val currentFragment =
                getCurrentProductListFragment() ?: return
            val selectedIdSize = currentFragment.getRecyclerViewAdapterPublic().selectedProducts.size
            if (selectedIdSize == 0) {
                currentFragment.getRecyclerViewAdapterPublic().setEditMode(ActivityExtras.EditMode.SELECT_ALL_EDIT)
                if (currentFragment.getRecyclerViewAdapterPublic().getItemList().size > 0) {
                    customActionBarEditModeSelectAllButton?.text = resources.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel)
                }
            } else {
                currentFragment.getRecyclerViewAdapterPublic().setEditMode(ActivityExtras.EditMode.UNSELECT_ALL_EDIT)
                customActionBarEditModeSelectAllButton?.text = resources.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
            }
            // After the mode changes, the list is refreshed and the adapter updates its edit menu.
            currentFragment.updateProductList()
            currentFragment.getRecyclerViewAdapterPublic().updateEditMenu()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * The current list fragment's dialog handles confirmation and deletion. Nothing happens before
     * the pager and adapter exist.
     */
    private fun onDeleteClicked(view: View) {
        if (viewPager == null || viewPagerAdapter == null) {
            return
        }
        val currentFragment =
            getCurrentProductListFragment() ?: return
        currentFragment.showDeleteConfirmDialog()
    }

    /**
     * Creates the three tabs with custom views at indices 0 to 2, matching the pager pages.
     * Existing tabs and listeners are removed first, so running this on a new view does not add
     * duplicates.
     */
    private fun initTabLayout(view: View) {
        tabLayout = view.findViewById<View>(R.id.tab_layout_bookshelf) as TabLayout
        val tabLayout = tabLayout!!

        // 탭을 선언 합니다.
        historyTab = tabLayout.newTab().setText("").setCustomView(R.layout.bookshelf_tab_history)
        bookmarkTab = tabLayout.newTab().setText("").setCustomView(R.layout.bookshelf_tab_bookmark)
        purchasedTab = tabLayout.newTab().setText("").setCustomView(R.layout.bookshelf_tab_purchased)

        // 탭을 추가 합니다.
        tabLayout.removeAllTabs()
        tabLayout.addTab(historyTab!!, 0)
        tabLayout.addTab(bookmarkTab!!, 1)
        tabLayout.addTab(purchasedTab!!, 2)

        // 탭 변화시 이벤트를 붙입니다.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Records the tab even when the pager is not built yet. Setting currentItem to a
            // different page fires the pager's onPageSelected.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                currentTab = tab.position
                if (viewPager == null) {
                    return
                }
                viewPager!!.currentItem = tab.position
                updateTabTextStyles(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Builds the adapter on the activity's supportFragmentManager, not a child manager. With three
     * pages, offscreenPageLimit 3 keeps every page alive beside the current one.
     */
    private fun initViewPager(view: View) {
        // fragment manager
        val fm: FragmentManager = mainTabActivity.supportFragmentManager
        viewPagerAdapter = ViewPagerAdapter(fm)
        viewPager = view.findViewById<View>(R.id.view_pager_bookshelf) as ViewPager
        val viewPager = viewPager!!
        viewPager.offscreenPageLimit = 3
        viewPager.pageMargin = DisplayUtils.intDpToPixels(20)
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Central page-change handler. Its numbered steps keep the tab, action bar, edit
            // state, analytics, banner and per-page refresh flags in line with the new page.
            override fun onPageSelected(position: Int) {
                currentTab = position
                UserManager2.getInstance().mainBookshelfTabLastSelectedTabPosition = position

                // 1.select tab
                tabLayout?.getTabAt(position)?.select()

                // 2. refresh actionbar
                initCustomActionBar(getView())
                // This check comes after initCustomActionBar, so the action bar is rebuilt even
                // when the rest is skipped.
                if (viewPagerAdapter == null) {
                    return
                }
                // A zero delay still defers the reset notification until this callback has
                // returned on the main thread.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        NotificationCenter.getInstance()
                            .postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_VIEW_PAGER_CHANGE_RESET")
                    },
                    0L
                )
                // Scans every fragment in the activity's manager, not only the adapter's three,
                // for one whose mode is not NORMAL; !== compares enum instances by identity. If
                // one is found, a list reload is posted, also deferred.
                val childFragmentList = mainTabActivity.supportFragmentManager.fragments
                var existEditMode = false
                for (fragment in childFragmentList) {
                    if (fragment is BaseBookshelfProductListFragment) {
                        if (fragment.currentDisplayMode() !== ActivityExtras.EditMode.NORMAL) {
                            existEditMode = true
                        }
                    }
                }
                if (existEditMode) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            NotificationCenter.getInstance()
                                .postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
                        },
                        0L
                    )
                }
                // The new current list updates its edit-mode button with false, and the delete
                // label is set for the new page.
                val currentFragment = getCurrentProductListFragment()
                currentFragment?.updateEditModeButton(false)
                updateEditButtonText(position)
                if (position == 0) {
                    FirebaseAnalyticsManager.trackScreenView(
                        activity,
                        FirebaseAnalyticsManager.ScreenName.BOOKSHELF_READ
                    )
                } else if (position == 1) {
                    FirebaseAnalyticsManager.trackScreenView(
                        activity,
                        FirebaseAnalyticsManager.ScreenName.BOOKSHELF_BOOKMARK
                    )
                } else if (position == 2) {
                    FirebaseAnalyticsManager.trackScreenView(
                        activity,
                        FirebaseAnalyticsManager.ScreenName.BOOKSHELF_PAID
                    )
                }
                // The banner is re-checked because it can appear only on page 0.
                initTimeSavingTicketNotification(getView())

                // 3. pending refresh on tab switch
                try {
                    // Only the selected page gets pendingRefresh and refreshed impressions; every
                    // other page clears the flag and releases its bookshelf manager. For example,
                    // moving to page 1 marks bookmark pending and releases history and purchased.
                    val adapter = viewPagerAdapter!!
                    for (i in 0 until adapter.count) {
                        val f = adapter.getItem(i)
                        if (f is BaseBookshelfProductListFragment) {
                            if (i == position) {
                                f.pendingRefresh = true
                                f.refreshImpressions()
                            } else {
                                f.pendingRefresh = false
                                f.releaseBookshelfManager()
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.error(e)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The adapter is attached before the saved page is restored. When that page is 0, history
        // is tracked here and marked pendingRefresh directly.
        viewPager.adapter = viewPagerAdapter
        viewPager.currentItem = currentTab
        if (currentTab == 0) {
            FirebaseAnalyticsManager.trackScreenView(
                activity,
                FirebaseAnalyticsManager.ScreenName.BOOKSHELF_READ
            )
            try {
                viewPagerAdapter!!.getHistoryFragment().pendingRefresh = true
            } catch (e: Exception) {
                LogUtil.error(e)
            }
        }

        // impLaunchLogged lives in the companion object, so the launch impression is logged once
        // per process, not once per fragment. An out-of-range tab is reported as BOOKSHELF_READ.
        if (!impLaunchLogged) {
            val location = when (currentTab) {
                0 -> "BOOKSHELF_READ"
                1 -> "BOOKSHELF_BOOKMARK"
                2 -> "BOOKSHELF_PAID"
                else -> "BOOKSHELF_READ"
            }
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.IMP_BOOKSHELF_LAUNCH,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to location
                )
            )
            impLaunchLogged = true
        }
    }

    /**
     * Finds the delete button through rootView instead of the stored field. Position 2 gets the
     * soft delete label and every other position the plain one; rootView is !!, so this throws
     * before onCreateView.
     */
    private fun updateEditButtonText(position: Int) {
        val deleteButtonStringResourceId = if (position == 2) {
            R.string.main_bookshelf_fragment_edit_menu_layout_soft_delete
        } else {
            R.string.main_bookshelf_fragment_edit_menu_layout_delete
        }
        val deleteButton = rootView!!.findViewById<View>(R.id.custom_action_bar_edit_mode_delete_button) as Button
        deleteButton.setText(getString(deleteButtonStringResourceId))
    }

    /**
     * Makes every tab title bold, colours the one at position black and the rest light gray. Any
     * index whose tab, custom view or title TextView is missing is skipped.
     */
    private fun updateTabTextStyles(position: Int) {
        val temp = tabLayout ?: return
        if (viewPager == null) {
            return
        }
        for (i in 0..temp.tabCount) {
            val tab = temp.getTabAt(i)
            val tabTextView = tab?.customView?.findViewById<TextView>(R.id.title) ?: continue
            tabTextView.setTypeface(null, Typeface.BOLD)
            if (position == i) {
                // current select tab
                tabTextView.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance().applicationContext, R.color.app_font_color_black))
            } else {
                // normal state
                tabTextView.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance().applicationContext, R.color.app_font_color_light_gray_80))
            }
        }
    }

    /**
     * Always rebinds the banner click listener, then hides the banner unless every condition
     * holds: page 0, not closed by the user, a positive ticket count, a history fragment in NORMAL
     * mode, and productCount above zero. For example, 2 tickets with productCount 5 on page 0
     * shows it, and moving to page 1 hides it.
     */
    private fun initTimeSavingTicketNotification(view: View?) {
        if (view == null) {
            return
        }
        timeSavingTicketNotificationLayoutView = view.findViewById<View>(R.id.time_saving_ticket_notification_layout)
        timeSavingTicketNotificationLayoutView!!.setOnClickListener { v -> onTimeSavingTicketLayoutClick(v) }

        // check should show time saving ticket
        if (currentTab != 0 || !timeSavingTicketVisible || UserManager2.getInstance().userTimeSavingTicketCount <= 0 || (viewPagerAdapter?.getHistoryFragment() == null) || (viewPagerAdapter?.getHistoryFragment()?.currentDisplayMode() !== ActivityExtras.EditMode.NORMAL) || productCount <= 0) {
            timeSavingTicketNotificationLayoutView!!.visibility = View.GONE
            return
        }
        timeSavingTicketNotificationLayoutView!!.visibility = View.VISIBLE
        val timeSavingTicketNotificationMessageTextView = timeSavingTicketNotificationLayoutView!!.findViewById<View>(R.id.time_saving_ticket_notification_message) as TextView
        val messageTemplate = getString(R.string.main_bookshelf_fragment_time_saving_notification_message)
        // String.format fills the template with the user's ticket count using the default locale.
        val message = String.format(messageTemplate, UserManager2.getInstance().userTimeSavingTicketCount)
        timeSavingTicketNotificationMessageTextView.text = message
        val ticketInfoLayout = timeSavingTicketNotificationLayoutView!!.findViewById<View>(R.id.time_saving_ticket_notification_ticket_info_frame)
        ticketInfoLayout.setOnClickListener { v -> onTicketInfoClick(v) }
        val timeSavingTicketCloseButton = timeSavingTicketNotificationLayoutView!!.findViewById<View>(R.id.time_saving_ticket_notification_close)
        timeSavingTicketCloseButton.setOnClickListener { v -> onTimeSavingTicketCloseClick(v) }
    }

    private fun onTimeSavingTicketLayoutClick(view: View) {
    }

    /**
     * Opens the tab-bar web view with the time-saving ticket page type, then re-enables the tapped
     * view 500 ms later. The activity start is skipped when context is null.
     */
    private fun onTicketInfoClick(view: View) {
        // NOTE : prevent double-touch
        view.isClickable = false
        val intent = IntentManager.tabBarWebViewIntent(context)
        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.TIME_SAVING_TICKET.code)
        context?.let { startContextActivity(it, intent) }
        Handler(Looper.getMainLooper()).postDelayed({ view.isClickable = true }, 500)
    }

    /**
     * Closing sets the companion-level flag, so the banner stays hidden for other instances and
     * later refreshes until onCreateView sets it true again or setTimeSavingTicketVisible is
     * called.
     */
    private fun onTimeSavingTicketCloseClick(view: View) {
        timeSavingTicketVisible = false
        timeSavingTicketNotificationLayoutView!!.visibility = View.GONE
    }

    /**
     * Scrolls each of the three lists to the top and expands its app bar, skipping a list whose
     * recycler view is null. Errors are logged, not thrown.
     */
    override fun resetScrollPositions() {
        super.resetScrollPositions()
        try {
            if (viewPagerAdapter == null) {
                return
            }
            val historyFragment = viewPagerAdapter?.getHistoryFragment()
            if (historyFragment != null) {
                if (historyFragment.getRecyclerViewPublic() != null) {
                    historyFragment.getRecyclerViewPublic()?.scrollTo(0)
                    historyFragment.expandAppBar()
                }
            }
            val bookmarkFragment = viewPagerAdapter?.getBookmarkFragment()
            if (bookmarkFragment != null) {
                if (bookmarkFragment.getRecyclerViewPublic() != null) {
                    bookmarkFragment.getRecyclerViewPublic()?.scrollTo(0)
                    bookmarkFragment.expandAppBar()
                }
            }
            val purchasedFragment = viewPagerAdapter?.getPurchasedFragment()
            if (purchasedFragment != null) {
                if (purchasedFragment.getRecyclerViewPublic() != null) {
                    purchasedFragment.getRecyclerViewPublic()?.scrollTo(0)
                    purchasedFragment.expandAppBar()
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Each time the bookshelf tab becomes visible, it posts a list reload, tracks the screen for
     * the remembered page and checks whether the auto reload is due.
     */
    override fun onTabShown() {
        super.onTabShown()
        try {
            NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
            if (currentTab == 0) {
                FirebaseAnalyticsManager.trackScreenView(
                    activity,
                    FirebaseAnalyticsManager.ScreenName.BOOKSHELF_READ
                )
            } else if (currentTab == 1) {
                FirebaseAnalyticsManager.trackScreenView(
                    activity,
                    FirebaseAnalyticsManager.ScreenName.BOOKSHELF_BOOKMARK
                )
            } else if (currentTab == 2) {
                FirebaseAnalyticsManager.trackScreenView(
                    activity,
                    FirebaseAnalyticsManager.ScreenName.BOOKSHELF_PAID
                )
            }
            checkAutoReload()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Dismisses any open service home popup and releases the bookshelf manager of all three lists.
     * A null adapter throws at the first !!, which the catch logs, so none of the releases run.
     */
    override fun onTabHidden() {
        super.onTabHidden()
        try {
            if (ServiceHomePopupManager.isDialogShowing()) {
                ServiceHomePopupManager.dismissDialog()
            }

            this.viewPagerAdapter!!.getHistoryFragment().releaseBookshelfManager()
            this.viewPagerAdapter!!.getBookmarkFragment().releaseBookshelfManager()
            this.viewPagerAdapter!!.getPurchasedFragment().releaseBookshelfManager()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Order matters: initCustomActionBar must set both frame views before initViewPager builds the
     * adapter. timeSavingTicketVisible is reset to true for each new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_bookshelf, container, false)
        rootView = view
        timeSavingTicketVisible = true
        registerObservers()
        initCustomActionBar(view)
        initTabLayout(view)
        initViewPager(view)
        initTimeSavingTicketNotification(view)
        updateTabTextStyles(currentTab)

        // check need auto reload
        checkAutoReload()
        return view
    }

    /**
     * Removes both observers added in registerObservers. This happens when the fragment is
     * destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getInstance()
            .removeObserver("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT", this@MainBookshelfFragment)
        NotificationCenter.getInstance()
            .removeObserver("FRAGMENT_MAIN_BOOKSHELF_UPDATE_TIME_SAVING_TICKET_NOTIFICATION_MESSAGE", this@MainBookshelfFragment)
    }

    /*
     * Posts the auto reload event once the next 6:00 or 18:00 boundary after the last update has passed.
     */
    private fun checkAutoReload() {
        try {
            val userManager = UserManager2.getInstance()
            // A missing or unparseable stored time gives null; it is logged as an error and no
            // reload is posted.
            val lastUpdateDate = DateUtils.parseDate(userManager.userLastUpdatedFreePlusTicketInfo)
            if (lastUpdateDate == null) {
                LogUtil.error(Exception("lastUpdateDate is null " + userManager.userLastUpdatedFreePlusTicketInfo))
                return
            }
            val calUpdate = Calendar.getInstance()
            calUpdate.time = lastUpdateDate
            calUpdate[Calendar.MINUTE] = 0
            calUpdate[Calendar.SECOND] = 0
            // The last update time is moved to the next boundary. For example, 03:40 becomes 06:00
            // the same day, 06:00 or 14:35 becomes 18:00, and 20:10 becomes 06:00 the next day.
            if (calUpdate[Calendar.HOUR_OF_DAY] < 6) {
                calUpdate[Calendar.HOUR_OF_DAY] = 6
            } else if (calUpdate[Calendar.HOUR_OF_DAY] in (6..17)) {
                calUpdate[Calendar.HOUR_OF_DAY] = 18
            } else {
                calUpdate.add(Calendar.DAY_OF_MONTH, 1)
                calUpdate[Calendar.HOUR_OF_DAY] = 6
            }

            // update
            if (DateUtils.getServerTimeMillis() >= calUpdate.timeInMillis) {
                NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_AUTO_RELOAD")
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Holds state shared by every instance (the banner flag and the launch-impression flag) plus
     * helpers that start activities.
     */
    companion object {
        fun isTimeSavingTicketVisible(): Boolean {
            return timeSavingTicketVisible
        }

        fun setTimeSavingTicketVisible(visible: Boolean) {
            timeSavingTicketVisible = visible
        }

        /**
         * Shared by all instances and read by initTimeSavingTicketNotification and the accessors
         * above.
         */
        private var timeSavingTicketVisible = true
        private var impLaunchLogged = false

        /**
         * Writes a fixed debug line through Logger, then starts the activity from the given
         * context; a null intent is ignored.
         */
        @JvmStatic
        fun startContextActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        /**
         * Same as startContextActivity, but starts the activity through the fragment.
         */
        private fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
