/*
 * Shows a tab bar above a ViewPager of CommonWebViewFragment pages, with the set of tabs chosen
 * from the page type in the launch intent. onAppReady reads that type and an extra id, and
 * onPreCreate relies on it to build the layout, create one fragment per tab and link tab taps and
 * page swipes so each moves the other. selectedTab and webViewType are shared state that the tab
 * listener updates, and webViewType is saved and read back when the activity is recreated. Back
 * presses first step back in the current page's web history, and every fragment's web view is
 * destroyed along with the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.FAQ
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.FREE_PLUS_TICKET
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.HELP
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.PRE_ORDER_LIST
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.REREAD_TICKET
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.TIME_SAVING_TICKET
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.UNKNOWN
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.USER_COIN_LIST
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType.USER_GIFT_LIST
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

class CommonTabBarWebViewActivity : BaseActivity() {
    private var targetId: Long = 0
    private var webUrl: String? = null
    private var extraId: Long = 0
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private var selectedTab = 0
    private var contentId: Long = 0
    private var webViewType = UNKNOWN
    /**
     * Holds one fragment per tab in tab order, so a tab's position is also its pager position and
     * its list index. PageAdapter holds this same list, not a copy.
     */
    private val fragments = ArrayList<CommonWebViewFragment>()

    /**
     * Pairs a page type with the string resource shown as its tab title.
     */
    private class TabItem(
        val webViewType: WebPageType,
        @StringRes val titleResId: Int
    )

    /**
     * Rebuilds the fragment list and, for an empty tab list, hides the tab bar instead. For each
     * item it adds a titled tab and a fragment whose arguments carry the ids and that item's type
     * code.
     */
    private fun setupTabs(tabs: ArrayList<TabItem>) {
        fragments.clear()
        if (tabs.isEmpty()) {
            tabLayout.visibility = View.GONE
            return
        }
        for (tabItem in tabs) {
            val tab = tabLayout.newTab()
            // Inflates the tab layout. The nullable cast means a layout without R.id.title leaves
            // the tab untitled rather than throwing.
            tab.setCustomView(R.layout.common_webview_tab)
            (tab.customView?.findViewById<View>(R.id.title) as TextView?)?.text =
                resources
                    .getString(tabItem.titleResId)
            tabLayout.addTab(tab)
            fragments.add(
                CommonWebViewFragment().apply {
                    arguments = Bundle().apply {
                        putLong(IntentManager.productId, contentId)
                        putLong(IntentManager.pickId, targetId)
                        putString(IntentManager.pickTitle, webUrl)
                        putLong(IntentManager.faqId, extraId)
                        // The tab listener reads this code back to learn which page type the
                        // selected tab shows.
                        putInt(IntentManager.webViewRedirectUrlType, tabItem.webViewType.code)
                    }
                },
            )
        }
    }

    /**
     * Makes every title bold and colours only the selected one black. Example: with six tabs and
     * selectedTab 2, index 2 is black and 0, 1, 3, 4 and 5 are light gray.
     */
    private fun updateTabColors() {
        for (index in 0..<tabLayout.tabCount) {
            val colorRes =
                if (index == selectedTab) R.color.app_font_color_black else R.color.app_font_color_light_gray_80
            tabLayout.getTabAt(index)?.customView?.let { customView ->
                (customView.findViewById<View>(R.id.title) as TextView?)?.apply {
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(ContextCompat.getColor(applicationContext, colorRes))
                }
            }
        }
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("CommonTabBarWebViewActivity - initObject")
        // If the extra is absent, 0 is passed to fromCode.
        webViewType = WebPageType.fromCode(intent.getIntExtra(IntentManager.webViewRedirectUrlType, 0))
        extraId = intent.getLongExtra(IntentManager.faqId, 0)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("CommonTabBarWebViewActivity - initUI")
        setContentView(R.layout.v2_activity_common_tab_bar_web_view)

        tabLayout = findViewById(R.id.tab_layout)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            tabLayout.elevation = 0.1f
        }
        // Any of the six account types gives the same six tabs in a fixed order, FAQ or HELP gives
        // two fixed-width tabs, and any other type gives none.
        val tabs: ArrayList<TabItem> =
            when (webViewType) {
                USER_COIN_LIST,
                USER_GIFT_LIST,
                FREE_PLUS_TICKET,
                TIME_SAVING_TICKET,
                REREAD_TICKET,
                PRE_ORDER_LIST,
                ->
                    arrayListOf(
                        TabItem(USER_COIN_LIST, R.string.common_web_view_activity_coin_and_ticket_tab_01_title),
                        TabItem(USER_GIFT_LIST, R.string.common_web_view_activity_coin_and_ticket_tab_02_title),
                        TabItem(FREE_PLUS_TICKET, R.string.web_view_title_free_plus_list),
                        TabItem(TIME_SAVING_TICKET, R.string.web_view_title_time_saving_list),
                        TabItem(REREAD_TICKET, R.string.common_web_view_activity_coin_and_ticket_tab_03_title),
                        TabItem(PRE_ORDER_LIST, R.string.web_view_title_pre_order_list),
                    )

                FAQ, HELP -> {
                    tabLayout.tabMode = TabLayout.MODE_FIXED
                    arrayListOf(
                        TabItem(FAQ, R.string.common_web_view_activity_support_help_tab_01_title),
                        TabItem(HELP, R.string.common_web_view_activity_support_help_tab_02_title),
                    )
                }

                else -> arrayListOf()
            }
        // indexOfFirst returns -1 when the type has no tab, so this falls back to 0. Example:
        // REREAD_TICKET gives 4, and UNKNOWN gives -1, which becomes 0.
        selectedTab = tabs.indexOfFirst { it.webViewType == webViewType }.coerceAtLeast(0)
        setupTabs(tabs)
        // The listener is added after setupTabs, so the automatic selection of the first added tab
        // never reaches it. The listener also uses viewPager, which is only assigned below.
        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab == null) {
                        return
                    }
                    val position = tab.position
                    // Guards against a tab position with no matching fragment.
                    if (position < fragments.size) {
                        viewPager.currentItem = position
                        selectedTab = position
                        updateTabColors()
                        // Keeps webViewType set to the visible tab's type, so onSaveInstanceState
                        // stores the tab the user is on.
                        fragments[position].arguments?.let {
                            webViewType = WebPageType.fromCode(it.getInt(IntentManager.webViewRedirectUrlType))
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            },
        )
        viewPager = findViewById(R.id.view_pager)
        viewPager.apply {
            adapter = PageAdapter(supportFragmentManager, fragments)
            addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Selecting the tab runs onTabSelected, which sets currentItem to this
                        // same position and refreshes the colours and type.
                        tabLayout.getTabAt(position)?.select()
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                },
            )
            pageMargin = 100
            // Keeps up to three pages on each side of the current one alive, so all six account
            // tabs can stay loaded.
            offscreenPageLimit = 3
        }
        // When selectedTab is already the selected tab, TabLayout calls only onTabReselected,
        // which does nothing. That is why the colours are applied directly on the next line.
        tabLayout.getTabAt(selectedTab)?.select()
        updateTabColors()
        // Selects the same tab again on the main thread 100 ms later. If it is still selected,
        // this reaches only the empty onTabReselected.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                tabLayout.getTabAt(selectedTab)?.select()
            },
            100,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // On success this reloads the first tab's page, whichever tab is showing. Any exception,
        // such as from an empty fragment list, is only logged.
        if (requestCode == IntentManager.statusCode204) {
            if (resultCode == IntentManager.successCode) {
                try {
                    fragments[0].webView?.reload()
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            } else if (resultCode == IntentManager.failedCode ||
                resultCode == IntentManager.networkErrorCode
            ) {
                // no action
            } else if (resultCode == IntentManager.unsetCode) {
                // no action
            }
        }
    }

    /**
     * A page that can go back in its history consumes the press. Otherwise, or when the list is
     * empty or the web view is null, the default back handling runs.
     */
    override fun onBackPressed() {
        val fragment = fragments.getOrNull(selectedTab)
        if (fragment?.webView != null) {
            try {
                if (fragment.goBackIfPossible()) {
                    return
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
        super.onBackPressed()
    }

    /**
     * Left empty so the base class's restore step is skipped.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    /**
     * Reads the saved type before super.onCreate runs. Passing null to super means no fragment
     * state from the saved bundle is restored, so pages are created again from scratch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.log("CommonTabBarWebViewActivity - onCreate")
        if (savedInstanceState != null) {
            webViewType = WebPageType.fromCode(savedInstanceState.getInt(IntentManager.webViewRedirectUrlType, 0))
        }
        super.onCreate(null)
    }

    /**
     * Each fragment's web view is destroyed before the list is emptied, and PageAdapter sees the
     * same empty list.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (fragment in fragments) {
            fragment.destroyWebView()
        }
        fragments.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(IntentManager.webViewRedirectUrlType, webViewType.code)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the current page reaches the resumed state. getItem returns the existing instances from
     * the shared list rather than creating new ones.
     */
    private inner class PageAdapter(
        fm: FragmentManager,
        private val fragmentList: ArrayList<CommonWebViewFragment>,
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment = fragmentList[position]

        override fun getCount(): Int = fragmentList.size
    }
}
