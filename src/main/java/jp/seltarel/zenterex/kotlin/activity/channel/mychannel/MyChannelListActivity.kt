/*
 * Shows the user's registered channels in a grid, taking them from the shared channel cache and
 * fetching from the server when the cache has none or the last response has expired. A fetch
 * stores every received channel and the registered IDs in the cache, and the list is then rebuilt
 * from the cache, so both paths end in bindChannels. Pulling to refresh on the root layout also
 * starts a fetch.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.mychannel

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.ActivityMyChannelListBinding
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.manager.ChannelCacheManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil

class MyChannelListActivity : BaseActivity() {
    private lateinit var binding: ActivityMyChannelListBinding

    private val items = ArrayList<ChannelItem.ChannelInfoItem>()
    private var adapter: ChannelListAdapter? = null
    /**
     * A value of 0 means no response has been recorded, and onResume then skips the expiry check;
     * a missing response time also stores 0.
     */
    private var lastResponseTimeMs: Long = 0

    private fun loadChannels() {
        val request = ZenterexApi.channelTop()
        request.setOwner(this)
        request.onStart(this::showWaitingDialog)
        request.onSuccess {
            lastResponseTimeMs = it.responseTimeMs ?: 0

            val data = it.data
            ChannelCacheManager.putChannels(data.channelList)
            ChannelCacheManager.updateRegistration(data.myIdList)
            // Only registered channels are shown, even though every received channel is cached.
            val channelVoList = ChannelCacheManager.getChannelsByIds(ChannelCacheManager.getRegisteredIds())
            bindChannels(channelVoList)
        }
        request.onError { e ->
            LogUtil.logException(e)
            return@onError true
        }
        request.onFinish {
            // 로딩 hide
            hideLoadingDefault()

            binding.root.stopRefreshing()
        }
        request.send()
    }

    private fun bindChannels(channels: ArrayList<VoChannel>) {
        val channelHomeUpdateAtMap = UserManager2.getInstance().getChannelHomeUpdateAtMap()
        val itemList = channels.map { channelVo ->
            // 마지막 업데이트 시간이 있으면 long 타입으로 바꾸고 아니면 null
            val updateTime: Long? = channelHomeUpdateAtMap[channelVo.id.toString()]?.toLong()
            ChannelItem.ChannelInfoItem.fromChannelVoWithTime(channelVo, updateTime)
        }

        // An empty result shows the not-found layout instead of a blank grid.
        binding.layoutNotFoundDataError.root.visibility = if (itemList.isEmpty()) View.VISIBLE else View.GONE

        // Refilled in place, so the list object handed to the adapter stays the same.
        items.clear()
        items.addAll(itemList)
        adapter?.notifyDataSetChanged()
    }

    fun setupRecyclerView() {
        adapter = ChannelListAdapter(items) {
        }

        val swipe = binding.recyclerView
        swipe.adapter = adapter
        // With listSpan 3, each item gets 15 / 3 = 5 of the 15 columns, so three fit per row;
        // ScreenSizeUtil is created on every lookup, so the count follows the current screen.
        val grid = GridLayoutManager(swipe.context, 15)
        grid.setOrientation(RecyclerView.VERTICAL)
        grid.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 15 / ScreenSizeUtil(this@MyChannelListActivity).listSpan
            }
        })
        swipe.setLayoutManager(grid)

        val count = swipe.itemDecorationCount
        for (i in 0 until count) {
            swipe.removeItemDecorationAt(i)
        }
        swipe.addItemDecoration(ItemSpacingDecoration())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Span sizes are worked out again only when the layout is redone, so the whole adapter is
        // marked changed to lay the grid out for the new configuration.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivityMyChannelListBinding.inflate(layoutInflater)
            setContentView(binding.root)

            binding.root.setOnRefreshListener { loadChannels() }

            // setupRecyclerView reads binding, so it must run after inflation.
            setupRecyclerView()

        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            val channelVoList = ChannelCacheManager.getChannelsByIds(ChannelCacheManager.getRegisteredIds())
            // On the first resume with an empty cache, the time is still 0 and the empty list
            // alone triggers a fetch; once a response exists, an expired session also forces one.
            if ((lastResponseTimeMs != 0L && DateUtils.isSessionExpired(lastResponseTimeMs)) || channelVoList.isEmpty()) {
                loadChannels()
            } else {
                bindChannels(channelVoList)
            }
            
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
