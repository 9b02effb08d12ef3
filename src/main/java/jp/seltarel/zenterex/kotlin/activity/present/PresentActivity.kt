/*
 * Shows a three-page pager of gift tickets, coupons and coin gacha tickets, opening on the tab
 * given by the launching intent, else the stored last tab, else the gift tab. Each resume requests
 * the present list. The response updates MainActivity's shared couponLastAt, gacha items and gift
 * items, and is then handed to every page fragment. Selecting a page logs an analytics event,
 * stores the page as the last tab, recolors tab titles and recomputes badges, which also refresh
 * after every response.
 */
package jp.seltarel.zenterex.kotlin.activity.present

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import app.ui.extension.setOnSafeClickListener

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.main.MainActivity
import jp.seltarel.zenterex.databinding.ActivityPresentBinding
import jp.seltarel.zenterex.databinding.TabItemBinding
import jp.seltarel.zenterex.kotlin.activity.present.fragment.BasePresentFragment
import jp.seltarel.zenterex.kotlin.activity.present.fragment.CoinGachaTicketListFragment
import jp.seltarel.zenterex.kotlin.activity.present.fragment.CouponListFragment
import jp.seltarel.zenterex.kotlin.activity.present.fragment.GiftTicketListFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi as RequestFactory
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import jp.seltarel.zenterex.kotlin.vogson.noti.GiftNotification
import jp.seltarel.zenterex.manager.AppManager
import jp.seltarel.zenterex.common.IntentKeys
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import present.PresentItem
import vo.PresentVo

/**
 * Ver7.0 대응으로 필요없는 Activity
 */
@Deprecated("Ver7.0から削除")
class PresentActivity : BaseActivity() {
    private lateinit var binding: ActivityPresentBinding
    private var adapter: PresentPagerAdapter? = null
    /**
     * Evaluated once, on first use in initViews. An unknown or missing short code gives null and
     * falls through to the next source, so an intent extra of "CG" opens OTHER (code 2) whatever
     * tab was saved.
     */
    private val listType by lazy {
        val typeCode = intent?.getStringExtra(IntentKeys.INTENT_KEY_PRESENT_TYPE)
        val savedType = ListType.fromShortCode(AppManager.getInstance().lastPresentTab)
        ListType.fromShortCode(typeCode)
            ?: savedType
            ?: ListType.GIFT
    }

    private fun initViews() {
        binding.closeButton.setOnSafeClickListener {
            finish()
        }

        // Fragments are added in ListType.entries order, so adapter index, enum ordinal and code
        // all match; fromCode, getTabAt and fragments.get rely on this.
        adapter = PresentPagerAdapter(this).apply {
            ListType.entries.forEach { listType ->
                val fragment = when (listType) {
                    ListType.GIFT -> GiftTicketListFragment()
                    ListType.COUPON -> CouponListFragment()
                    ListType.OTHER -> CoinGachaTicketListFragment()
                }
                fragment.setListener(listType)
                addFragment(fragment)
            }
        }
        binding.viewPager.apply {
            // The pager does not restore its own page; the starting page always comes from
            // listType below.
            isSaveEnabled = false
            adapter = this@PresentActivity.adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    ListType.fromCode(position).run {
                        trackAction(this.action, this.target)
                        updateTabColors(position)
                        updateBadges()
                    }
                }
            })
            // With three pages, a limit of 2 keeps every page in range of whichever page is
            // selected.
            offscreenPageLimit = 2
        }
        // Each tab gets the custom tab_item layout, titled from the ListType whose code equals the
        // tab position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_item)
            tab.customView?.findViewById<TextView?>(R.id.tab_title)?.run {
                setText(ListType.fromCode(position).labelRes)
            }
        }.attach()

        // When listType is GIFT the pager is already on item 0, so no page change fires. The
        // explicit calls below make sure colors and badges are drawn on first display in every
        // case.
        binding.viewPager.setCurrentItem(listType.code, false)
        updateTabColors(binding.viewPager.currentItem)
        updateBadges()
    }

    /**
     * couponLastAt falls back to 0 when the date does not parse. It is set before updateBadges,
     * which reads it. Any exception is logged instead of reaching the caller.
     */
    private fun onResponse(response: VoResponse<PresentVo>) {
        try {
            MainActivity.instance?.run {
                couponLastAt = DateUtils.parseDate(response.data.couponLastAt)?.time ?: 0L
            }
            dispatchResponse(response.data)
            updateBadges()
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    private fun onError(error: VolleyError?): Boolean {
        showToastMessage(R.string.request_error)
        return true
    }

    /**
     * Callbacks are attached before send(), so the waiting dialog shows on start and hides on
     * finish, with the activity as the request's owner.
     */
    fun requestPresentList() {
        RequestFactory.presentList().apply {
            setOwner(this@PresentActivity)

            onSuccess(this@PresentActivity::onResponse)
            onStart(this@PresentActivity::showWaitingDialog)
            onFinish(this@PresentActivity::hideWaitingDialog)
            onError(this@PresentActivity::onError)
            send()
        }
    }

    /**
     * The selected page's short code is saved first, so the next opening without an intent extra
     * returns to this tab. Only the tab whose ordinal equals position gets the selected color.
     */
    private fun updateTabColors(position: Int) {
        ListType.fromCode(position).shortCode.run {
            AppManager.getInstance().lastPresentTab = this
        }
        ListType.entries.forEachIndexed { index, listType ->
            binding.tabLayout.getTabAt(index)?.customView?.let { TabItemBinding.bind(it) }?.run {
                tabTitle.setTextColor(
                    ContextCompat.getColor(
                        this@PresentActivity,
                        if (listType.ordinal == position) R.color.tab_text_selected else R.color.tab_text_unselected
                    )
                )
            }
        }
    }

    private fun dispatchResponse(response: PresentVo) {
        drawCache(response)
        adapter?.fragments?.forEach { fragment ->
            fragment.bindPresent(response)
        }
    }

    /**
     * Only receivable entries of the matching notification type are kept: GACHA from the coin
     * gacha list, GIFT from the gift list. Each list replaces the previous one. If mapping gift
     * entries throws, the gacha list is already replaced while the gift list keeps its old value.
     */
    private fun drawCache(response: PresentVo) {
        try {
            val gachaItems = response.coinGachaRereadTicketList.filter { model ->
                model.canReceive && model.notificationType == GiftNotification.NotificationType.GACHA
            }.map { model ->
                PresentItem().apply {
                    expiredDateTime = model.expiredAt
                    gachaCode = model.gachaCode
                }
            }
            MainActivity.instance?.gachaItems = gachaItems
            val giftItems = response.giftList.filter { model ->
                model.canReceive && model.notificationType == GiftNotification.NotificationType.GIFT
            }.map { model ->
                PresentItem().apply {
                    expiredDateTime = model.expiredAt
                    productId = model.productId
                }
            }
            MainActivity.instance?.giftItems = giftItems
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    /**
     * Viewing the coupon page stores couponLastAt (0 when MainActivity has no instance) in
     * AppManager. Each tab's badge is visible only when the fragment at the same index reports
     * isMainTabShown as true.
     */
    private fun updateBadges() {
        val listType = ListType.fromCode(binding.viewPager.currentItem)
        val lastTime = MainActivity.instance?.couponLastAt ?: 0L
        if (listType == ListType.COUPON) {
            AppManager.getInstance().setCouponLastTime(lastTime)
        }
        ListType.entries.forEach { type ->
            binding.tabLayout.getTabAt(type.ordinal)?.customView?.let { TabItemBinding.bind(it) }?.run {
                badgeIcon.visibility = if (adapter?.fragments?.get(type.ordinal)?.isMainTabShown == true) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Action and target are joined with an underscore; for example, SELECT and COUPON give
     * "SELECT_COUPON", sent both as the event name and as DIMEN_02.
     */
    fun trackAction(action: String, target: String) {
        val event = "${action}_${target}"
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.PRESENT_LIST,
            mapOf(
                AnalyticsManager.Param.__EVENT_NAME to event,
                AnalyticsManager.Param.DIMEN_02 to event,

                AnalyticsManager.Param.ACTION to action,
                AnalyticsManager.Param.TARGET to target
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPresentBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // Must run after binding is assigned, since initViews reads binding directly.
        initViews()
    }

    override fun onResume() {
        super.onResume()

        checkAndRun { }

        // Runs on every resume, so the lists and badges refresh whenever the screen returns to the
        // foreground.
        requestPresentList()
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.PRESENT_LIST)
    }

    /**
     * Each code equals the entry's ordinal, which keeps code-based and ordinal-based lookups in
     * agreement.
     */
    enum class ListType(val code: Int, @StringRes val labelRes: Int, val shortCode: String, val action: String, val target: String) {
        GIFT(0, R.string.present_tab_gift, "T", "SELECT", "GIFT_TICKET"),
        COUPON(1, R.string.present_tab_coupon, "C", "SELECT", "COUPON"),
        OTHER(2, R.string.present_tab_other, "CG", "SELECT", "COIN_GACHA_TICKET");

        companion object {
            /**
             * Returns null for a null or unmatched code, so callers can chain fallbacks.
             */
            fun fromShortCode(shortCode: String?) = entries.firstOrNull { it.shortCode == shortCode }
            /**
             * An out-of-range position maps to GIFT; for example, 5 gives GIFT.
             */
            fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: GIFT
        }
    }

    /**
     * createFragment hands back the stored instances rather than new ones, so the activity can
     * call bindPresent on the same fragments the pager shows.
     */
    class PresentPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        private val _fragments = arrayListOf<BasePresentFragment>()
        val fragments get() = _fragments

        fun addFragment(fragment: BasePresentFragment) {
            _fragments += fragment
            // Notifies the insertion at the new last index, which is size - 1 after the add.
            notifyItemInserted(_fragments.size - 1)
        }

        override fun getItemCount() = _fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
