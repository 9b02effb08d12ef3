/*
 * Fetches the user's notification messages from the server and shows them in a list that can be
 * filtered to all, news or present messages. onCreateView resets the per-filter lists, registers a
 * reload handler, builds the adapter and filter buttons, and then sends the first request. A
 * successful Volley response goes to ResponseParseTask, which sorts the entries into listsByType
 * in the background and then calls refreshList on the main thread. refreshList shows the bucket
 * for the current filter and marks messages as read using IDs stored in AppSettings.
 * Swipe-to-refresh and the "ACTIVITY_MESSAGE_LIST_RELOAD" broadcast both clear the buckets before
 * requesting again, because parsing only appends to them.
 */
package jp.seltarel.zenterex.kotlin.activity.message.fragment

import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError

import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType as ItemViewType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import shared.app.base.common.LocalBroadcaster
import shared.app.base.common.ArgKeys
import shared.app.base.common.AppSettings
import jp.seltarel.zenterex.net.ZenterexApi as ApiClient
import shared.app.base.model.NotiInfo

import java.util.ArrayList
import java.util.HashMap

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.message.MessageListActivity.FilterType
import jp.seltarel.zenterex.util.LogUtil as AppLogger
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout

import org.json.JSONArray
import org.json.JSONObject

class MessageListFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: NotiAdapter
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    private lateinit var swipeRefreshLayout: CustomSwipeRefreshLayout
    /**
     * Decides which bucket refreshList shows. It starts as ALL, can be replaced by setArguments,
     * and changes when a filter button is clicked.
     */
    private var filterType = FilterType.ALL
    /**
     * Maps each row type to its layout resource. The adapter receives this same map in
     * initRecyclerView.
     */
    private val viewTypeLayouts: HashMap<ItemViewType, Int> = HashMap()
    private val notificationList: ArrayList<BaseRecyclerViewItem> = ArrayList()
    /**
     * Holds one bucket per filter, rebuilt by clearLists. One parsed item can sit in the ALL
     * bucket and also in either NEWS or PRESENT.
     */
    private val listsByType: HashMap<FilterType, ArrayList<BaseRecyclerViewItem?>> = HashMap()
    private val filterButtons: HashMap<FilterType, Button> = HashMap()

    // 서버 응답 Listener
    private val volleySuccessListener = Response.Listener<JSONObject> { handleResponse(this, it) }
    /**
     * Both listeners go through companion helpers that take the fragment as an explicit argument.
     */
    private val volleyErrorListener = Response.ErrorListener { onLoadError(this, it) }

    private fun initFilterButtons(view: View) {
        filterButtons.clear()
        filterButtons[FilterType.ALL] = view.findViewById(R.id.list_filter_menu_all_button)
        filterButtons[FilterType.NEWS] = view.findViewById(R.id.list_filter_menu_news_button)
        filterButtons[FilterType.PRESENT] = view.findViewById(R.id.list_filter_menu_present_button)
        // The selected filter's button is shown in bold black and every other button in normal
        // gray.
        for ((key, value) in filterButtons) {
            if (filterType == key) {
                value.setTypeface(null, Typeface.BOLD)
                value.setTextColor(ContextCompat.getColor(AppGlobalApplication.getAppContext(), R.color.app_font_color_black))
            } else {
                value.setTypeface(null, Typeface.NORMAL)
                value.setTextColor(ContextCompat.getColor(AppGlobalApplication.getAppContext(), R.color.app_font_color_light_gray_99))
            }
            // 메세지 필터 클릭 이벤트
            value.setOnClickListener {
                // Selecting a filter restyles all buttons, which also binds the listeners again.
                // It then redraws from the data already loaded, without a new network request.
                filterType = key
                initFilterButtons(view)
                refreshList()
            }
        }
    }

    /**
     * Must run before each request. ResponseParseTask only appends to the buckets, so skipping
     * this step would duplicate every message on reload.
     */
    private fun clearLists() {
        listsByType.clear()
        listsByType[FilterType.ALL] = ArrayList()
        listsByType[FilterType.NEWS] = ArrayList()
        listsByType[FilterType.PRESENT] = ArrayList()
    }

    private fun registerReloadHandler() {
        LocalBroadcaster.getInstance().registerHandler(
            "ACTIVITY_MESSAGE_LIST_RELOAD",
            this,
            object : Handler(Looper.getMainLooper()) {
                // The handler runs on the main looper and ignores the message's contents. Any
                // exception from reloading is logged and not thrown further.
                override fun handleMessage(msg: Message) {
                    try {
                        reloadAllFromFragment(this@MessageListFragment)
                    } catch (e: Exception) {
                        AppLogger.error(e)
                    }
                }
            }
        )
    }

    // region:: RecyclerView 설정
    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.list_recycler_view)
        // Uses baseActivity!!, so this throws if the fragment has no base activity when the view
        // is created.
        recyclerViewAdapter = NotiAdapter(
            baseActivity!!, notificationList, viewTypeLayouts
        )
        recyclerViewLayoutManager = LinearLayoutManager(baseActivity)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = recyclerViewLayoutManager
        recyclerView.adapter = recyclerViewAdapter
    }
    // endregion

    // 메세지리스트 로딩
    private fun loadNotifications() {
        requestNotifications()
    }

    // region:: viewTypeLayouts 초기화
    private fun initViewTypeLayouts() {
        viewTypeLayouts.clear()
        // 헤더
        viewTypeLayouts[ItemViewType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        // 메세지 카드
        viewTypeLayouts[ItemViewType.COMM_LIST_ITEM] = R.layout.list_item_fragment_main_bookshelp_app_notification_list_recycler_view_normal
        // 푸터
        viewTypeLayouts[ItemViewType.COMM_ERROR_FOR_DATA_EMPTY] = R.layout.list_item_common_recycler_view_footer
    }
    // endregion

    // region:: swipeRefreshLayout 설정
    private fun initSwipeRefresh(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            onSwipeRefresh(this)
        }
    }
    // endregion

    @Synchronized
    private fun refreshList() {
        // Copies the selected bucket into a new list, so the adapter never holds the bucket that
        // parsing writes into.
        val list: ArrayList<BaseRecyclerViewItem?> = ArrayList()
        when (filterType) {
            FilterType.ALL -> listsByType[FilterType.ALL]?.let { list.addAll(it) }
            FilterType.PRESENT -> listsByType[FilterType.PRESENT]?.let { list.addAll(it) }
            FilterType.NEWS -> listsByType[FilterType.NEWS]?.let { list.addAll(it) }
            else -> listsByType[FilterType.ALL]?.let { list.addAll(it) }
        }
        val checkedMessage = HashMap<Long, Boolean>()
        // Builds the read-message lookup from a comma-separated ID string. For example, "12,40,"
        // gives keys 12 and 40, and the empty piece after the last comma is skipped.
        val readIDs: String = AppSettings.getInstance().checkedMessageFeedIdListString
        for (id in readIDs.split(",")) {
            if (id.trim().isNotEmpty()) {
                checkedMessage[id.toLong()] = true
            }
        }
        recyclerViewAdapter.setCheckedMessages(checkedMessage)
        // 알림이 없을 경우
        if (list.size <= 0) {
            list.add(BaseRecyclerViewItem(ItemViewType.COMM_ERROR_FOR_DATA_EMPTY))
        }
        // 메세지리스트 갱신
        recyclerViewAdapter.setItems(list)
        // Rebinds every row, then jumps back to the top so a newly chosen filter starts from its
        // first message.
        recyclerViewAdapter.notifyDataSetChanged()
        // 스크롤 위치 초기화
        recyclerView.scrollToPosition(0)
    }

    // 메세지리스트 새로고침(데이터 요청)
    private fun reload() {
        clearLists()
        requestNotifications()
    }

    // 메세지 리스트 요청
    private fun requestNotifications() {
        // The request is sent with no parameters.
        val params = HashMap<String, String>()
        ApiClient.getInstance().notificationList(params, volleySuccessListener, volleyErrorListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_app_notification, container, false)
        baseActivity?.setHeader(null, -1)
        // 메세지리스트 초기화
        clearLists()
        // 리로드 핸들러
        registerReloadHandler()
        // viewTypeLayouts 초기화
        initViewTypeLayouts()
        // 메세지리스트(RecyclerView) 초기화
        initRecyclerView(view)
        // 메세지분류 필터버튼 초기화
        initFilterButtons(view)
        // 메세지리스트 로딩
        loadNotifications()
        // swipeRefreshLayout 초기화
        initSwipeRefresh(view)
        return view
    }

    // region:: inner class
    // 백그라운드 처리
    inner class ResponseParseTask : AsyncTask<JSONObject, Void, JSONObject>() {
        /**
         * Reads the data.noti array and wraps each entry in a list-item row. Every entry goes into
         * ALL. EVENT and NEWS entries also go into NEWS, COIN, GACHA and GIFT entries also go into
         * PRESENT, and any other category stays only in ALL. For example, entries NEWS, GIFT and
         * one of another category give ALL 3, NEWS 1 and PRESENT 1.
         */
        override fun doInBackground(vararg objs: JSONObject): JSONObject {
            val obj = objs[0]
            val lists: JSONArray = obj.optJSONObject("data").optJSONArray("noti")
            if (lists.length() > 0) {
                for (i in 0 until lists.length()) {
                    val cont = NotiInfo()
                    cont.initFromJson(lists.optJSONObject(i))
                    val inBook = BaseRecyclerViewItem(ItemViewType.COMM_LIST_ITEM)
                    inBook.setData(cont)
                    listsByType[FilterType.ALL]?.add(inBook)
                    when (cont.category) {
                        NotiInfo.NotiCategory.EVENT, NotiInfo.NotiCategory.NEWS -> listsByType[FilterType.NEWS]?.add(inBook)
                        NotiInfo.NotiCategory.COIN, NotiInfo.NotiCategory.GACHA, NotiInfo.NotiCategory.GIFT -> listsByType[FilterType.PRESENT]?.add(inBook)
                        else -> {
                        }
                    }
                }
            }
            // Returns the input unchanged. onPostExecute does not use it.
            return obj
        }

        /**
         * Runs on the main thread. It records the current time as the last notification check,
         * redraws the list and hides the loading indicator.
         */
        override fun onPostExecute(result: JSONObject) {
            AppSettings.getInstance().setLastNotiCheckTime(System.currentTimeMillis())
            // 메세지리스트(RecyclerView) 갱신
            refreshListView(this@MessageListFragment)
            getBaseActivity(this@MessageListFragment)?.hideLoading()
        }
    }
    // endregion

    override fun setArguments(args: Bundle?) {
        // 메세지 분류타입 받기
        super.setArguments(args)
        // Reads the filter name from the arguments, defaulting to ALL's value. An UNKNOWN result
        // is turned back into ALL.
        filterType = FilterType.fromValue(args?.getString(ArgKeys.FILTER_TYPE, FilterType.ALL.value)!!)
        if (filterType == FilterType.UNKNOWN) {
            filterType = FilterType.ALL
        }
    }

    companion object {
        // 새로고침
        private fun reloadAllFromFragment(fragment: MessageListFragment) {
            fragment.reload()
        }

        // 컨텐츠 영역 동적추가
        private fun refreshListView(fragment: MessageListFragment) {
            fragment.refreshList()
        }

        private fun getBaseActivity(fragment: MessageListFragment): BaseActivity? {
            return fragment.baseActivity
        }

        /**
         * Shows the activity's loading overlay and stops the swipe spinner at once. It sets a 300
         * ms fade from 0.3 to full opacity on the layout, then reloads. The overlay is hidden
         * again by onPostExecute or by onLoadError.
         */
        private fun onSwipeRefresh(fragment: MessageListFragment) {
            fragment.baseActivity?.showLoading()
            fragment.swipeRefreshLayout.isRefreshing = false
            val fadeIn = AlphaAnimation(0.3f, 1.0f)
            fadeIn.duration = 300
            fragment.swipeRefreshLayout.animation = fadeIn
            fragment.reload()
        }

        /**
         * On failure the list is not redrawn, so the adapter keeps the rows it was last given,
         * even though reload has already cleared the buckets.
         */
        private fun onLoadError(fragment: MessageListFragment, error: VolleyError) {
            AppLogger.error(error)
            fragment.baseActivity?.hideLoading()
        }

        /**
         * Logs the whole response, then parses it in a new ResponseParseTask so the JSON work
         * stays off the main thread.
         */
        private fun handleResponse(fragment: MessageListFragment, response: JSONObject) {
            AppLogger.log(response.toString())
            val task = fragment.ResponseParseTask()
            task.execute(response)
        }
    }
}
