/*
 * Shows the user's message list. On creation it binds the layout, attaches an adapter over the
 * activity's own notification list, wires pull-to-refresh and fetches notifications from the
 * server. Each fetch, whether the first or a refresh, replaces the list contents with only the
 * EVENT and NEWS entries, toggles the empty-state view and tells the adapter to redraw.
 * initRecyclerView must run before a fetch succeeds, because applyNotifications notifies the
 * adapter only if it exists.
 */
package jp.seltarel.zenterex.kotlin.activity.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.ActivityAppNotificationBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.vogson.noti.VoNotification
import jp.seltarel.zenterex.kotlin.vogson.noti.VoNotificationList
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class MessageListActivity : BaseActivity() {
    private lateinit var binding: ActivityAppNotificationBinding
    private var adapter: MessageListRecyclerViewAdapter? = null
    /**
     * The adapter holds this same list by reference, so clearing and refilling it here changes
     * what the list shows once the adapter is notified.
     */
    private val notifications = arrayListOf<VoNotification>()

    // private
    private fun hideEmptyMessage() {
        binding.layoutNoDataError.root.visibility = View.GONE
    }

    private fun showEmptyMessage() {
        binding.layoutNoDataError.root.visibility = View.VISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyNotifications(list: VoNotificationList) {
        // The list is replaced rather than appended to, so a pull-to-refresh does not duplicate
        // entries. The empty view is hidden first and shown again only if nothing passes the
        // filter.
        notifications.clear()
        hideEmptyMessage()
        for (item in list.notificationList) {
            // Notifications of any other type are dropped from this screen.
            if (item.notificationType === VoNotification.NotificationType.EVENT || item.notificationType === VoNotification.NotificationType.NEWS) {
                notifications.add(item)
            }
        }
        if (notifications.isEmpty()) {
            showEmptyMessage()
        }

        adapter?.notifyDataSetChanged()
    }

    // fun
    fun initRecyclerView() {
        adapter = MessageListRecyclerViewAdapter(notifications) {
            val uriString = it.schemeUrl
            // An eventId of 0 counts as absent, so the tag falls back to the title. For example,
            // eventId 42 gives "message_list - 42", and eventId 0 with title "Sale" gives
            // "message_list - Sale".
            val deepLink = it.eventId.takeIf { it != 0L } ?: it.title
            ScreenNavigator.openUriWithFrom(this, uriString, "message_list - $deepLink")
        }
        with(binding.listRecyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@MessageListActivity)
            adapter = this@MessageListActivity.adapter
        }
    }

    // override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppNotificationBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        binding.layoutNoDataError.errorText.text = getAppGlobalApplication2().getString(R.string.error_message_for_empty_message)
        initRecyclerView()
        setupRefresh()
        requestNotifications()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.MESSAGE_LIST)
    }

    private fun setupRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener { requestNotifications() }
    }

    private fun requestNotifications() {
        ZenterexApi.notificationList().apply {
            setOwner(this@MessageListActivity)
            onStart { showLoadingDefault() }
            onSuccess {
                applyNotifications(it.data)
                // The last-check time is stamped only after a successful load.
                UserManager2.getInstance().userLastCheckDateAppNotification = System.currentTimeMillis()
            }
            onError {
                LogUtil.logException(it)
                false
            }
            // This runs after both success and error, so the loading indicator and the swipe
            // spinner stop either way.
            onFinish {
                hideLoadingDefault()
                binding.swipeRefreshLayout.stopRefreshing()
            }
        }.send()
    }
}
