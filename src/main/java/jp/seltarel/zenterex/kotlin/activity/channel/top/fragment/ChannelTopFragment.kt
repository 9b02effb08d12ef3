/*
 * Shows the channel top screen: a horizontal strip of the user's registered channels above two tab
 * fragments, recommended and full list, held by the child fragment manager. Channel data comes
 * from the channelTop API call, is stored in ChannelCacheManager and is kept in channelResponse
 * along with its response time. onResume reloads the data when it is missing or expired, and
 * otherwise just hands it out again. refreshTabs fills each tab and then rebuilds the strip. Tabs
 * call back through a listener that can start a reload, rebuild the strip or pass scroll offsets
 * on to it.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.databinding.ChannelTopBinding
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.ChannelCacheManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannelList
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import app.ui.extension.appGlobalApplication
import app.ui.extension.setOnSafeClickListener
import ui.decoration.ListEdgeSpacingDecoration
import adapter.MyChannelHorizontalRecyclerViewAdapter

/**
 * Display the top page of the channel.
 */
class ChannelTopFragment : BaseFragment() {

    /**
     * Time taken from the last successful response, or 0 when the response has none;
     * DateUtils.isSessionExpired judges it in onResume to decide whether to reload.
     */
    private var responseTimeMs = 0L
    /**
     * Last channel response; null before the first load and again after onDestroyView, which makes
     * the next onResume request it again.
     */
    private var channelResponse: VoChannelList? = null

    private var adapter: MyChannelHorizontalRecyclerViewAdapter? = null
    /**
     * True only while a reload started by a tab's pull-to-refresh is running; the request's
     * onFinish sets it back to false.
     */
    private var needsRefresh = false

    /**
     * Backing list for the strip adapter; applyItems refills this same instance rather than
     * replacing it.
     */
    private val items = arrayListOf<ChannelItem.ChannelInfoItem>()
    /**
     * Tab shown when the tab fragments are first added; selectTab updates it, and the impression
     * log reads it.
     */
    private var currentTab: ChannelTabFragment.ChannelTabType = ChannelTabFragment.ChannelTabType.ALL_LIST

    // MARK: - ViewBinding
    private var _binding: ChannelTopBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; delayed work uses _binding
     * instead.
     */
    private val binding get() = _binding!!
    // MARK: - FragmentLifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChannelTopBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        try {
            _binding = null

            // The tab listeners hold the binding taken in createTabFragment, so they are detached
            // along with the view.
            tabFragments.forEach { it.tabListener = null }
            channelResponse = null
            adapter = null
            items.clear()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Either path ends in refreshTabs: requestChannels calls it on success, and the else
            // branch calls it directly with the cached response.
            if (channelResponse == null || DateUtils.isSessionExpired(responseTimeMs)) {
                requestChannels()
            } else {
                refreshTabs()
            }
            AnalyticsManager.trackScreenView(activityHost, AnalyticsManager.ScreenName.CHANNEL_TOP)
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            binding.actionBarBackButton.setOnSafeClickListener {
                try { activityHost.finish() } catch (e: Exception) { LogUtil.p(e) }
            }
            setupTabs()
            setupRecyclerView()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    // MARK: - Functions
    private fun createTabFragment(type: ChannelTabFragment.ChannelTabType): ChannelTabFragment {
        // The binding is taken when the tab is created
        val viewBinding = binding
        // setupTabs also calls this for tabs that are kept, only to take the new listener off a
        // fresh instance that is never added.
        return ChannelTabFragment
            .newInstance(type)
            .apply {
                tabListener = object : ChannelTabFragment.TabListener {
                    override fun onRefresh() {
                        // Marks the refresh so that refreshTabs skips the impression log and
                        // passes isRefresh = true to every tab.
                        needsRefresh = true
                        requestChannels()
                    }

                    override fun onRegistered() {
                        createItemList(needsAnimation = true)
                    }

                    override fun onScrolled(dy: Int) {
                        viewBinding.myChannelLayout.onScrolled(dy)
                    }
                }
            }
    }

    /**
     * ChannelInfoItem Converter
     */
    private val allListItems: ArrayList<ChannelItem>
        get() = ChannelCacheManager
                    .getChannelsByIds(channelResponse?.allIdList ?: arrayListOf())
                    .map { ChannelItem.ChannelInfoItem.Companion.fromChannelVo(it) } as ArrayList<ChannelItem>

    /**
     * Found by type, not by tag, so it covers tabs that were restored as well as tabs that were
     * newly added.
     */
    private val tabFragments: List<ChannelTabFragment>
        get() = childFragmentManager.fragments.mapNotNull { it as? ChannelTabFragment }.ifEmpty { emptyList() }

    private fun hasEnoughItems(): Boolean {
        val itemCount = adapter?.itemCount ?: 0
        // Counts the header and footer rows, so a value over 2 means the strip showed at least one
        // channel.
        return itemCount > 2
    }

    /**
     * ChannelInfoItem Converter
     */
    private val recommendItems: ArrayList<ChannelItem>
        get() {
            // Only the first recommended channel gets the tooltip, and only until the flag is set
            // by leaving the tab, switching tabs or an adapter transition.
            val shouldDisplayRecommendTooltip = !UserManager2.getInstance().isDisplayedChannelRecommendTooltip
            return ChannelCacheManager
                .getChannelsByIds(channelResponse?.recommendIdList ?: arrayListOf())
                .mapIndexed { idx, vo ->
                    val isNeedShowTooltip = idx == 0 && shouldDisplayRecommendTooltip
                    ChannelItem.ChannelInfoItem.Companion.fromChannelVoWithFlag(
                        vo = vo,
                        visibleRecommendTooltip = isNeedShowTooltip,
                    )
                } as ArrayList<ChannelItem>
        }

    private fun setupRecyclerView() {
        with(binding.myChannelLayout.recyclerView) {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = MyChannelHorizontalRecyclerViewAdapter(
                channelList = items,
                onTransition = {
                    UserManager2.getInstance().isDisplayedChannelRecommendTooltip = true
                }
            ).also {
                this@ChannelTopFragment.adapter = it
            }
            (0 until itemDecorationCount).forEach { removeItemDecorationAt(it) }
            addItemDecoration(ListEdgeSpacingDecoration())
        }
    }

    private fun setupTabs() {
        binding.tabRecommendTextView.setOnClickListener {
            selectTab(ChannelTabFragment.ChannelTabType.RECOMMEND)
        }
        binding.tabListTextView.setOnClickListener {
            selectTab(ChannelTabFragment.ChannelTabType.ALL_LIST)
            // タブが手動で選択されたらおすすめのツールチップは表示済みにする
            UserManager2.getInstance().isDisplayedChannelRecommendTooltip = true
        }
        // タブ用の Fragment をコンテナに追加する. A tab that childFragmentManager kept or restored
        // while the view was recreated is not added again; it only gets a listener on the new view.
        ChannelTabFragment.ChannelTabType.entries.forEach { type ->
            val kept = childFragmentManager.findFragmentByTag(type.key) as? ChannelTabFragment
            if (kept != null) {
                kept.tabListener = createTabFragment(type).tabListener
                return@forEach
            }
            val tabFragment = createTabFragment(type)
            childFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, tabFragment, type.key).apply {
                    // Only currentTab starts visible; every other tab is added hidden in its own
                    // transaction.
                    if (type == currentTab) show(tabFragment)
                    else hide(tabFragment)
                }
                .commit()
        }
    }

    private fun requestChannels() {
        ZenterexApi.channelTop().apply {
            setOwner(this@ChannelTopFragment)
            onStart(this@ChannelTopFragment::showWaitingDialog)
            // Clears the refresh mark whether the request succeeds or fails.
            onFinish { hideWaitingDialog(); needsRefresh = false }
            onSuccess {
                responseTimeMs = it.responseTimeMs ?: 0L
                channelResponse = it.data.also { vo ->
                    with(ChannelCacheManager) {
                        // The cache is filled before refreshTabs runs, because allListItems,
                        // recommendItems and createItemList all read channels back out of it by
                        // id.
                        putChannels(vo.channelList)
                        updateRegistration(vo.myIdList)
                    }
                }
                refreshTabs()
            }
            onError {
                LogUtil.p(it)
                true
            }
            send()
        }
    }

    private fun selectTab(type: ChannelTabFragment.ChannelTabType) {
        val tabFragment = childFragmentManager.findFragmentByTag(type.key)
        // A tab that has not been added yet cannot be selected; the error is logged and the
        // colours and visibility stay as they were.
        if(tabFragment == null) {
            LogUtil.p(Exception("findFragmentByTag is null"))
            return
        }
        val clickBlack = ContextCompat.getColor(requireContext(), R.color.app_font_color_black)
        val lighterGray = ContextCompat.getColor(requireContext(), R.color.color_ffbababa)
        if (type == ChannelTabFragment.ChannelTabType.RECOMMEND) {
            binding.tabRecommendTextView.setTextColor(clickBlack)
            binding.tabListTextView.setTextColor(lighterGray)
        } else {
            binding.tabRecommendTextView.setTextColor(lighterGray)
            binding.tabListTextView.setTextColor(clickBlack)
        }
        // Every visible tab is hidden first, so after the show below only the chosen tab is
        // visible.
        tabFragments.filter { !it.isHidden }.forEach {
            childFragmentManager.beginTransaction().hide(it).commit()
        }
        currentTab = type
        childFragmentManager.beginTransaction().show(tabFragment).commit()
        // Refills the tabs and logs an impression for the newly chosen tab.
        refreshTabs()
    }
    
    private fun sendImpressionLog() {
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CHANNEL_TOP,
            hashMapOf(
                AnalyticsManager.Param.__EVENT_NAME to "IMP_${currentTab.label}",
                AnalyticsManager.Param.DIMEN_02 to "IMP_${currentTab.label}",
                AnalyticsManager.Param.ACTION to "IMP",
                AnalyticsManager.Param.TARGET to currentTab.label
            )
        )
    }

    private fun createItemList(needsAnimation: Boolean) {
        // Last update times keyed by channel id as a string; a channel with no entry gets a null
        // time.
        val map = UserManager2.getInstance().getChannelHomeUpdateAtMap()
        val items = ArrayList<ChannelItem.ChannelInfoItem>().apply {
            // The strip always has a header and a footer, so with no registered channels its size
            // is 2.
            add(ChannelItem.ChannelInfoItem(type = ChannelItem.ChannelInfoItem.ChannelType.Header))
            val channelList = ChannelCacheManager.let {
                it.getChannelsByIds(it.getRegisteredIds())
            }
            addAll(channelList.map { vo ->
                val timeString = map[vo.id.toString()]
                val timeLong = timeString?.toLong()
                ChannelItem.ChannelInfoItem.fromChannelVoWithTime(
                    vo = vo,
                    channelHomeUpdateAtMs = timeLong
                )
            })
            add(ChannelItem.ChannelInfoItem(type = ChannelItem.ChannelInfoItem.ChannelType.Footer))
        }

        // Display rules
        val hasEnough = hasEnoughItems()
        // hasEnough describes what the adapter shows now, and shouldDisplay describes the list
        // just built.
        val shouldDisplay = items.size > 2
        val placement: ScrollPlacement? = when {
            // Example: the adapter shows header, footer and 1 channel (3 rows) and the new list
            // has 4 rows, so hasEnough and shouldDisplay are both true and the items are swapped
            // in with no show or hide.
            hasEnough && shouldDisplay -> ScrollPlacement.None
            // Example: the adapter has 2 rows and the new list has 3, so the items are applied and
            // the layout's hide runs after the popup slide duration.
            !hasEnough && shouldDisplay -> ScrollPlacement.After
            // The layout's show runs first, and the items are applied in its callback.
            hasEnough && !shouldDisplay -> ScrollPlacement.Before
            else -> null
        }
        // When neither the old list nor the new one has a channel, placement is null and the
        // adapter keeps its current rows.
        placement?.let {
            when (it) {
                ScrollPlacement.None -> applyItems(items)
                ScrollPlacement.Before -> binding.myChannelLayout.show(needsAnimation) { applyItems(items) }
                ScrollPlacement.After -> {
                    applyItems(items)
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Goes through _binding, so the delayed call does nothing if the view was
                        // destroyed before it ran.
                        _binding?.myChannelLayout?.hide(needsAnimation)
                    }, appGlobalApplication.resources.getInteger(R.integer.popup_window_slide_duration).toLong())
                }
            }
        }
    }

    private fun applyItems(items: ArrayList<ChannelItem.ChannelInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Redraws every row, since the whole list is replaced.
        adapter?.notifyDataSetChanged()
    }

    private fun refreshTabs() {
        // Sends an impression for currentTab unless a tab's pull-to-refresh reload is in progress.
        if(needsRefresh.not()) sendImpressionLog()
        tabFragments.forEach { tabFragment ->
            tabFragment.updateItems(
                listItem = when (tabFragment.tabType) {
                    ChannelTabFragment.ChannelTabType.RECOMMEND -> arrayListOf<ChannelItem>().apply {
                        // The banner row, when the response has one, comes before the recommended
                        // channels.
                        val banner = channelResponse?.banner
                        if(banner != null) {
                            add(ChannelItem.ChannelBannerItem.fromChannelBannerVo(banner))
                        }
                        addAll(recommendItems)
                    }
                    ChannelTabFragment.ChannelTabType.ALL_LIST -> allListItems
                },
                isRefresh = needsRefresh
            )
        }
        // Every refresh also rebuilds the strip, with no animation.
        createItemList(needsAnimation = false)
    }

    private enum class ScrollPlacement {
        None,
        Before,
        After,
    }

    fun scheduleSelectAllList() {
        // Posted to the main looper, so the tab switch runs after the current message has
        // finished; a failure is logged and an error message is shown on the host activity.
        Handler(Looper.getMainLooper()).post {
            try {
                selectTab(ChannelTabFragment.ChannelTabType.ALL_LIST)
            } catch (e: Exception) {
                LogUtil.p(e)
                activityHost?.showErrorMessage()
            }
        }
    }
}
