/*
 * Shows a grid of channel items for one of two tab types, picked from the fragment arguments set
 * by newInstance. When the view is created, pull-to-refresh and scroll events are wired to the
 * host's TabListener and the RecyclerView is built. The host then pushes data through updateItems,
 * which refills the same items list the adapter was given. Tapping an item opens the channel home
 * screen. The adapter's register callback runs requestChannelRegister, which calls the API,
 * updates the channel cache and reports the outcome back to the adapter.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ChannelTabRecyclerViewAdapter
import ui.decoration.ActivityGridSpacingDecoration
import ui.decoration.ChannelTabSpacingDecoration
import app.ui.extension.scrollTo
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FragmentChannelTabBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.manager.ChannelCacheManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.MessageUtils

class ChannelTabFragment : BaseBindingFragment<FragmentChannelTabBinding>(FragmentChannelTabBinding::inflate) {

    enum class ChannelTabType(val key: String, val label: String) {
        RECOMMEND("recommend", "RECOMMEND"),
        ALL_LIST("all_list", "LIST"),
    }

    interface TabListener {
        fun onRefresh()
        fun onScrolled(dy: Int)
        fun onRegistered()
    }

    var tabListener: TabListener? = null

    private var adapter: ChannelTabRecyclerViewAdapter? = null
    private var items = ArrayList<ChannelItem>()

    /**
     * Read on first use; the cast throws if the arguments hold no tab type, so instances need to
     * come from newInstance.
     */
    val tabType: ChannelTabType by lazy {
        arguments?.getSerializable(ARG_CHANNEL_TAB_TYPE) as ChannelTabType
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener {
            tabListener?.onRefresh()
        }
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val decoration = when (tabType) {
            ChannelTabType.RECOMMEND -> ChannelTabSpacingDecoration(SPAN_COUNT)
            ChannelTabType.ALL_LIST -> ActivityGridSpacingDecoration(SPAN_COUNT, requireActivity())
        }
        // The adapter keeps a reference to items, so updateItems changes that list in place rather
        // than replacing it; a new list is only assigned in onDestroyView, after the adapter is
        // dropped.
        adapter = ChannelTabRecyclerViewAdapter(
            tabType,
            items,
            {
                activity?.startActivity(IntentManager.channelHomeIntent(context, it))
                // Opening a channel also records that the recommend tooltip has been shown.
                UserManager2.getInstance().setDisplayedChannelRecommendTooltip(true)
            },
            ::requestChannelRegister
        )
        binding.recyclerView.let {
            it.adapter = adapter
            it.layoutManager = GridLayoutManager(activity, SPAN_COUNT).apply {
                setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    // Each item's width comes from its view type, looked up by ordinal in ViewType
                    // and sized by ScreenSizeUtil against the 12-unit grid. For example, a result
                    // of 6 puts two items per row. A null adapter falls back to view type 0, and
                    // any exception, such as an ordinal out of range, gives a width of 1.
                    override fun getSpanSize(position: Int): Int {
                        try {
                            val viewTypeValue: Int = adapter?.getItemViewType(position) ?: 0
                            return ScreenSizeUtil(activity).getSpanCount(
                                ChannelTabRecyclerViewAdapter.ViewType.values()[viewTypeValue]
                            )
                        } catch (e: Exception) {
                            LogUtil.logException(e)
                            return 1
                        }
                    }
                })
                setOrientation(RecyclerView.VERTICAL)
            }
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    tabListener?.onScrolled(dy)
                }
            })
            val itemDecorationCount = it.itemDecorationCount
            for (i in 0 until itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            it.addItemDecoration(decoration)
            updateGridMargins()
        }
    }

    fun scrollToTop() {
        binding.recyclerView.scrollTo(0)
    }

    fun updateItems(listItem: ArrayList<ChannelItem>, isRefresh: Boolean) {
        try {
            // An empty list shows the not-found layout in place of the grid.
            binding.layoutNotFoundDataError.root.visibility = if (listItem.isEmpty()) View.VISIBLE else View.GONE
            items.clear()
            items.addAll(listItem)
            adapter?.notifyDataSetChanged()

            if (isRefresh) {
                binding.swipeRefreshLayout.stopRefreshing()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun updateGridMargins() {
        try {
            // Integer division decides the side margin: an AllListInfo span of 6 gives 12 / 6 = 2
            // and no margin, and so does 5, since 12 / 5 = 2. A span of 4 gives 3, so 15dp is
            // applied on both sides.
            val layoutMargin = if (SPAN_COUNT / ScreenSizeUtil(activity).getSpanCount(ChannelTabRecyclerViewAdapter.ViewType.AllListInfo) == 2) {
                0
            } else {
                DisplayUtils.intDpToPixels(15)
            }
            (binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(layoutMargin, 0, layoutMargin, 0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun requestChannelRegister(channelItem: ChannelItem.ChannelInfoItem, onFinished: (Boolean, ChannelItem.ChannelInfoItem) -> Unit) {
        // This toggles the registration: it registers an unregistered channel and unregisters
        // otherwise.
        val isRegister = !channelItem.isRegistered
        val request = ZenterexApi.channelRegistration(channelItem.id, isRegister)
        request.bindLifecycle(this)
        request.onSuccess { response ->
            ChannelCacheManager.updateRegistration(response.data.myList, channelItem.id)
            // If the refreshed cache has no channel with this id, the handler returns early and
            // neither onRegistered nor onFinished is called.
            val updatedChannel = ChannelCacheManager.getChannels().find { it.id == channelItem.id } ?: return@onSuccess
            tabListener?.onRegistered()
            onFinished(true, ChannelItem.ChannelInfoItem.fromChannelVo(updatedChannel))
        }
        request.onError { error ->
            LogUtil.logException(error)
            // On failure the adapter gets back the original item with false, so its shown state is
            // left unchanged.
            onFinished(false, channelItem)
            MessageUtils.showToastResource(R.string.common_error_message)
            true
        }
        request.send()
    }

    /**
     * Span counts and margins depend on the screen size, so both are recomputed and every item is
     * rebound.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridMargins()
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view-scoped adapter and its list; the next onViewCreated builds a fresh
        // adapter.
        adapter = null
        items = ArrayList()
    }

    companion object {
        /**
         * Number of grid units per row; every span size returned by the lookup is measured against
         * it.
         */
        const val SPAN_COUNT = 12

        private const val ARG_CHANNEL_TAB_TYPE = "CHANNEL_TAB_TYPE"
        private val DEFAULT_VIEW_TYPE = ScreenSizeUtil.ScreenSize.EXPANDED.minDp

        fun newInstance(tabType: ChannelTabType): ChannelTabFragment {
            return ChannelTabFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_CHANNEL_TAB_TYPE, tabType) }
            }
        }

        fun defaultViewType(): Int = DEFAULT_VIEW_TYPE
    }
}
