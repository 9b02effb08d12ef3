/*
 * Runs a channel screen tab: it fetches channel data over HTTP, caches it in ChannelListManager,
 * and feeds item lists to the recommend and all-list ChannelTabFragments and to a horizontal
 * my-channel strip. onViewCreated calls setupTabs, then setupRecyclerView, then onSelected.
 * onSelected either requests fresh data or rebuilds from the cached response. Every successful
 * response and tab switch ends in refreshContent, which rebuilds both tab lists and the strip. The
 * refreshing flag is shared by the tab listener's onRefresh, refreshContent and the request's
 * onFinish. binding is null outside the view lifecycle, so b may only be read between onCreateView
 * and onDestroyView.
 */
package jp.seltarel.zenterex.kotlin.activity.main.channel.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import jp.seltarel.zenterex.application.AppGlobalApplication as AppGlobal
import ui.decoration.ListEdgeSpacingDecoration as ChannelItemDecoration
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.databinding.ChannelTopBinding
import jp.seltarel.zenterex.kotlin.manager.ChannelListManager
import jp.seltarel.zenterex.kotlin.manager.EventLogger
import jp.seltarel.zenterex.kotlin.net.http.PickListApi
import jp.seltarel.zenterex.kotlin.vogson.channel.ChannelData
import jp.seltarel.zenterex.manager.PickerSwapManager
import jp.seltarel.zenterex.util.LogUtil as ExceptionLogger
import jp.seltarel.zenterex.util.DateUtils
import listadapter.ChannelAdapter
import listitem.ChannelListItem

class ChannelTopFragment : BaseMainTabFragment() {
    private var binding: ChannelTopBinding? = null
    /**
     * Throws once the view is destroyed, which is why the delayed strip slide reads binding
     * through a safe call instead.
     */
    private val b get() = binding!!
    /**
     * Time of the last successful response, checked by DateUtils.isSessionExpired in onSelected to
     * decide whether to refetch; it stays 0 when the response carried none.
     */
    private var responseTimeMs: Long = 0
    private var channelData: ChannelData? = null
    private var adapter: ChannelAdapter? = null
    /**
     * One list instance owned here and handed to ChannelAdapter; submitItems mutates it in place,
     * so the adapter always sees the current contents.
     */
    private val items: ArrayList<ChannelListItem.Content> = arrayListOf()
    /**
     * True from onRefresh until the request's onFinish; while set, refreshContent skips the
     * impression log and passes true to submitList.
     */
    private var refreshing: Boolean = false
    private var currentTab: ChannelTabFragment.TabType = ChannelTabFragment.TabType.RECOMMEND
    private val currentTabFragment: ChannelTabFragment?
        get() = childFragmentManager.findFragmentByTag(currentTab.tabTag) as? ChannelTabFragment
    /**
     * Every ChannelTabFragment attached to the child manager, or an empty list before setupTabs
     * has added any.
     */
    private val tabFragments: List<ChannelTabFragment>
        get() =
            childFragmentManager.fragments.filterIsInstance<ChannelTabFragment>()
                .takeIf { it.isNotEmpty() } ?: listOf()

    /**
     * Only the first recommend entry can be highlighted, and only when PickerSwapManager is not
     * swapped; with ids [5, 9] and isSwapped false, channel 5 gets isHighLight true and 9 gets
     * false. With no channelData the list is empty.
     */
    private fun buildRecommendItems(): ArrayList<ChannelListItem> {
        val highlightFirstRank = !PickerSwapManager.getInstance().isSwapped
        return ChannelListManager
            .getChannels(channelData?.recommendIdList ?: arrayListOf())
            .mapIndexed { index, channel ->
                ChannelListItem.Content.fromRecommend(
                    channel = channel,
                    isHighLight = (index == 0) && highlightFirstRank,
                )
            } as ArrayList<ChannelListItem>
    }

    /**
     * Maps the all-list ids, in response order, to content items; with no channelData the result
     * is empty.
     */
    private fun buildAllListItems(): ArrayList<ChannelListItem> {
        return ChannelListManager
            .getChannels(channelData?.allIdList ?: arrayListOf())
            .map { channel -> ChannelListItem.Content.fromAllList(channel) } as ArrayList<ChannelListItem>
    }

    private fun setupRecyclerView() {
        // Horizontal strip with nested scrolling off; the adapter is also stored in the field so
        // submitItems and hasEnoughItems can reach it.
        b.myChannelLayout.recyclerView.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = ChannelAdapter(items = items) {
                // Tapping any strip item marks the channel tab as selected in PickerSwapManager.
                PickerSwapManager.getInstance().isChannelTabSelected = true
            }.also { this@ChannelTopFragment.adapter = it }
            repeat(itemDecorationCount) { removeItemDecorationAt(it) }
            addItemDecoration(ChannelItemDecoration())
        }
    }

    private fun setupTabs() {
        b.recommendButton.setOnClickListener { showTab(ChannelTabFragment.TabType.RECOMMEND) }
        b.allListButton.setOnClickListener {
            showTab(ChannelTabFragment.TabType.ALL_LIST)
            PickerSwapManager.getInstance().isChannelTabSelected = true
        }
        // For each tab type, a fragment the child manager already holds under its tag is reused;
        // otherwise a new one is created and added. Only currentTab is shown and every other tab
        // is hidden, with each type committed in its own transaction.
        ChannelTabFragment.TabType.values().forEach { tabType ->
            val existing = childFragmentManager.findFragmentByTag(tabType.tabTag) as? ChannelTabFragment
            // A reused fragment receives the listener of a freshly built, never-added fragment, so
            // its callbacks reach this view's binding.
            val fragment = existing?.apply { listener = createTabFragment(tabType).listener }
                ?: createTabFragment(tabType)
            val transaction = childFragmentManager.beginTransaction()
            if (existing == null) {
                transaction.add(b.tabContainer.id, fragment, tabType.tabTag)
            }
            if (tabType == currentTab) {
                transaction.show(fragment)
            } else {
                transaction.hide(fragment)
            }
            transaction.commitAllowingStateLoss()
        }
    }

    private fun requestChannelData() {
        // onStart shows the waiting dialog and onFinish hides it and clears refreshing. onSuccess
        // stores the response and saves channels and my-ids into ChannelListManager before
        // refreshContent reads them back by id.
        PickListApi.getChannelTopRequest().apply {
            owner = this@ChannelTopFragment
            onStart(this@ChannelTopFragment::showWaitingDialog)
            onFinish {
                this@ChannelTopFragment.hideWaitingDialog()
                refreshing = false
            }
            onSuccess { res ->
                this@ChannelTopFragment.responseTimeMs = res.responseTimeMs ?: 0
                channelData = res.data.also { data ->
                    ChannelListManager.saveChannels(data.channelList)
                    ChannelListManager.saveMyIds(data.myIdList)
                }
                refreshContent()
            }
            onError { e ->
                ExceptionLogger.logException(e)
                true
            }
        }.execute()
    }

    private fun refreshContent() {
        if (!refreshing) {
            sendImpressionLog()
        }

        // Each attached tab gets a freshly built list; the recommend list starts with a banner
        // item only when the response carried a banner.
        tabFragments.forEach { fragment ->
            fragment.submitList(
                when (fragment.tabType) {
                    ChannelTabFragment.TabType.RECOMMEND -> {
                        channelData?.banner?.let {
                            arrayListOf<ChannelListItem>(ChannelListItem.Banner.fromBanner(it))
                                .apply { addAll(buildRecommendItems()) }
                        } ?: buildRecommendItems()
                    }

                    ChannelTabFragment.TabType.ALL_LIST -> buildAllListItems()
                },
                refreshing
            )
        }

        // The strip is rebuilt here without animation, unlike the onShowMyChannel path.
        updateMyChannel(false)
    }

    private fun showTab(tab: ChannelTabFragment.TabType) {
        // An unknown tag is logged and returns before any button color or visibility changes.
        val targetFragment = childFragmentManager.findFragmentByTag(tab.tabTag) ?: run {
            ExceptionLogger.logException(Exception("findFragmentByTag is null"))
            return
        }
        val activeColor = ContextCompat.getColor(requireContext(), R.color.m3)
        val inactiveColor = ContextCompat.getColor(requireContext(), R.color.K6)
        if (tab == ChannelTabFragment.TabType.RECOMMEND) {
            b.recommendButton.setTextColor(activeColor)
            b.allListButton.setTextColor(inactiveColor)
        } else {
            b.recommendButton.setTextColor(inactiveColor)
            b.allListButton.setTextColor(activeColor)
        }

        // Every visible tab is hidden, each in its own transaction, before the target is shown.
        tabFragments
            .filter { !it.isHidden }
            .forEach { fragment ->
                childFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
            }

        // Set before refreshContent so the impression log names the newly shown tab.
        currentTab = tab
        childFragmentManager.beginTransaction().show(targetFragment).commitAllowingStateLoss()
        refreshContent()
    }

    private fun sendImpressionLog() {
        EventLogger.log(
            category = EventLogger.EventCategory.CHANNEL_TOP,
            params = mapOf(
                EventLogger.EventParam.__EVENT_NAME to "IMP_${currentTab.logName}",
                EventLogger.EventParam.DIMEN_02 to "IMP_${currentTab.logName}",
                EventLogger.EventParam.ACTION to "IMP",
                EventLogger.EventParam.TARGET to currentTab.logName,
            ),
        )
    }

    /**
     * Chooses the strip's transition when it changes between empty (header and footer only) and
     * having channels.
     */
    private enum class ScrollPosition {
        None,
        Before,
        After
    }

    /**
     * Rebuilds the strip as Header, one badge item per saved channel, then Footer. Each badge
     * comes from PickerSwapManager's map keyed by the channel id as a string, and is null when the
     * map has no entry.
     */
    private fun updateMyChannel(animate: Boolean) {
        val statusMap = PickerSwapManager.getInstance().channelIdMap

        val items = arrayListOf<ChannelListItem.Content>(
            ChannelListItem.Content(ChannelListItem.Content.ViewType.Header)
        ).apply {
            val channels = ChannelListManager.getChannels(ChannelListManager.getAllIds())
            val badgeItems = channels.map { channel ->
                val badge = statusMap[channel.id.toString()]?.toLong()
                ChannelListItem.Content.fromAllListWithBadge(channel, badge)
            }
            addAll(badgeItems)
            add(ChannelListItem.Content(ChannelListItem.Content.ViewType.Footer))
        }

        val curHasChannels = hasEnoughItems()
        // more than the header and footer
        val newHasChannels = items.size > 2

        // Compares the adapter's current count with the new list. Going from 2 items to 5 gives
        // After: submit first, then slide later. Going from 4 to 2 gives Before: slide first and
        // submit in the callback. Both empty gives null and nothing is submitted.
        val scrollPosition = if (!curHasChannels && newHasChannels) {
            ScrollPosition.After
        } else if (curHasChannels && !newHasChannels) {
            ScrollPosition.Before
        } else if (curHasChannels && newHasChannels) {
            ScrollPosition.None
        } else {
            null
        }

        when (scrollPosition) {
            ScrollPosition.None -> submitItems(items)
            ScrollPosition.Before -> b.myChannelLayout.slideWithCallback(animate) { submitItems(items) }
            ScrollPosition.After -> {
                submitItems(items)
                // The delay is read from an integer resource and treated as milliseconds; the safe
                // call skips the slide if the view is gone by then.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        binding?.myChannelLayout?.slide(animate)
                    },
                    AppGlobal.getContext().resources.getInteger(R.integer.A0).toLong()
                )
            }

            null -> {}
        }
    }

    private fun submitItems(items: ArrayList<ChannelListItem.Content>) {
        // Copies into the shared list instead of replacing it, since the adapter holds this same
        // instance.
        this@ChannelTopFragment.items.clear()
        this@ChannelTopFragment.items.addAll(items)
        adapter?.notifyDataSetChanged()
    }

    /**
     * True once the adapter holds at least one channel besides the header and footer; false when
     * there is no adapter.
     */
    private fun hasEnoughItems() = (adapter?.itemCount ?: 0) > 2

    private fun createTabFragment(tabType: ChannelTabFragment.TabType): ChannelTabFragment {
        // Captured at creation, so this must run while binding is set; the scroll callback then
        // targets that view's strip.
        val viewBinding = b
        return ChannelTabFragment.create(tabType).apply {
            listener = object : ChannelTabFragment.Listener {
                override fun onShowMyChannel() {
                    updateMyChannel(true)
                }

                override fun onScrollMyChannel(scrollPosition: Int) {
                    viewBinding.myChannelLayout.scrollMyChannelTo(scrollPosition)
                }

                override fun onRefresh() {
                    // Set before the request so the next refreshContent skips the impression log
                    // and tells the tabs this is a refresh.
                    refreshing = true
                    requestChannelData()
                }
            }
        }
    }

    fun reloadAllListLater() {
        // Posted to the main looper so the switch runs after the current message; showAllListTab
        // logs any failure and shows an error dialog.
        Handler(Looper.getMainLooper()).post { showAllListTab() }
    }

    private fun showAllListTab() {
        try {
            showTab(ChannelTabFragment.TabType.ALL_LIST)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            showErrorDialog()
        }
    }

    override fun scrollToTop() {
        try {
            // Delegates to the tab fragment registered under currentTab's tag and does nothing if
            // none is found.
            currentTabFragment?.scrollToTop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onSelected() {
        super.onSelected()

        try {
            // Refetches when nothing is cached or the last response counts as expired; otherwise
            // it rebuilds from cached data without a network call.
            if ((channelData == null) || DateUtils.isSessionExpired(responseTimeMs)) {
                // refresh
                requestChannelData()
            } else {
                refreshContent()
            }

            mainActivity.setCurrentTabListener(null)

            EventLogger.screen(mainActivity, EventLogger.Screen.CHANNEL_TOP)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChannelTopBinding.inflate(layoutInflater)
        return b.root
    }

    /**
     * Detaches child tab listeners so they stop calling into this view, and drops cached data so
     * the next onSelected refetches.
     */
    override fun onDestroyView() {
        try {
            binding = null
            tabFragments.forEach { it.listener = null }
            channelData = null
            adapter = null
            items.clear()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Order matters here: tab fragments must exist before onSelected submits lists to them,
        // and the adapter must exist before updateMyChannel reads its item count.
        try {
            setupTabs()
            setupRecyclerView()
            onSelected()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
