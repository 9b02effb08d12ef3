/*
 * Shows an attendance-card popup. The card comes from AttendanceManager's cache when the intent
 * has no card ID, or else from the attendanceInfoV2 API; the JSON response is parsed on a one-shot
 * background thread and then bound on the main thread into a three-row RecyclerView. The live
 * request and the parse Future are held in fields, so a new requestAttendance cancels both, and
 * onDestroy cancels the request. After a card that needs animation is bound, its stamp animation
 * starts one second later and the card is then marked checked. Every error path shows a message
 * whose callback finishes the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.event.attendance

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.Future
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.AttendanceManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard
import jp.seltarel.zenterex.vo.event.attendance.AttendancePrize
import org.json.JSONObject

class AttendanceActivity : BaseActivity() {

    /** アダプタ */
    private var attendanceAdapter: AttendanceAdapter? = null

    // アダプタに表示するアイテムのリスト
    private var itemList = ArrayList<RecyclerViewItem>()

    /** リクエスト */
    private var attendanceRequest: JsonParamsRequest? = null

    /** ペンディング中の処理 */
    private var pendingFuture: Future<*>? = null

    /** 出席カード情報 */
    private var attendance: AttendanceCard? = null

    /** 出席カードID */
    private val cardId: Long by lazy {
        // A missing extra gives 0, which requestAttendance reads as "use the cached card" rather
        // than calling the API.
        intent.getLongExtra(IntentManager.ATTENDANCE_ID, 0)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        setContentView(R.layout.activity_attendance)
        // The root stays hidden until bindAttendance has valid data and makes it visible, so an
        // empty popup is never shown while loading.
        findViewById<View>(R.id.attendance_root).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.close_button).setOnClickListener { v: View? ->
            closeActivity(
                this
            )
        }

        val showAnim = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.bingo_prize_popup
        )
        findViewById<LinearLayout>(R.id.layout_view).startAnimation(showAnim)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        requestAttendance()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (attendanceRequest != null) {
                attendanceRequest!!.cancel()
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFinishing) {
            return
        }
        // The adapter only exists after a successful bind, so on the first resume, before any data
        // arrives, this does nothing.
        attendanceAdapter?.updateNewPrizeBadge()

        FirebaseAnalyticsManager.trackScreenView(
            this,
            FirebaseAnalyticsManager.ScreenName.ATTENDANCE_POPUP
        )
    }

    @Synchronized
    fun requestAttendance() {
        try {
            showLoadingOverlayDefault()
            val cachedResponse = AttendanceManager.getCachedCard()
            // cardIDがない場合
            if (cardId == 0L) {
                // With no card ID there is no network call at all: a cached card is bound
                // directly, and an empty cache goes to the error-and-finish path.
                if (cachedResponse == null) {
                    showError(Exception("cachedResponse == null"))
                } else {
                    bindAttendance(cachedResponse)
                }
                return
            }
            val params = HashMap<String, String>()
            params["attendance_card_id"] = cardId.toString()
            // Cancelling the earlier request and the parse that is still running keeps an older
            // response from being bound after a newer request has started.
            if (attendanceRequest != null) {
                attendanceRequest!!.cancel()
            }
            if (pendingFuture != null) {
                pendingFuture!!.cancel(true)
            }
            val context = this
            // A success response goes to background parsing through submitResponseTask, and a
            // Volley error goes straight to showError through handleError.
            attendanceRequest = ZenterexApi.getInstance().attendanceInfoV2(
                params,
                { response -> submitResponseTask(context, response) },
                { error -> handleError(context, error) })

        } catch (e: java.lang.Exception) {
            showError(e)
        }
    }

    /**
     * 処理中のレスポンスを処理するためのRunnableを生成します。<br></br>
     */
    inner class AttendanceResponseTask(val responseObject: JSONObject?) : Runnable {
        /**
         * This runs on the executor thread so that JSON parsing stays off the main thread. Only
         * the result is posted back to mainLooper, where the views are touched.
         */
        override fun run() {
            // レスポンスの解析
            val parsedAttendanceCard = parseResponse(responseObject)
            // UIスレッドで処理開始
            val mainHandler = Handler(mainLooper)
            mainHandler.post { deliverResult(this@AttendanceActivity, parsedAttendanceCard) }
        }

        /**
         * 処理中のレスポンスを解析する。<br></br>
         */
        private fun parseResponse(response: JSONObject?): AttendanceCard? {
            try {
                // エラーなどの確認
                val data = response?.optJSONObject("data") ?: return null

                val _attendance = AttendanceCard()

                _attendance.initFromJson(data.optJSONObject("attendance_card"))
                _attendance.initFromAttendancePrizeInfoJsonArray(data.optJSONArray("attendance_prizes"))
                _attendance.initFromUserAttendancePrizeInfoJsonArray(data.optJSONArray("user_attendance_prizes"))
                _attendance.setCheckedAt(data.optString("checked_at"))

                with(AttendanceManager) { _attendance.updateNewFlag() }

                if (_attendance.needAnimation()) {
                    // The cache is only refreshed for cards that still need animation, and it is
                    // this cache that the no-card-ID path in requestAttendance reads.
                    AttendanceManager.saveCard(_attendance)
                }

                return _attendance

            } catch (e: java.lang.Exception) {
                // Any parse failure is logged and turned into a null result, which reaches the
                // user as the API error message.
                LogUtil.p(e)
            }
            return null
        }

    }



    /**
     * [JsonParamsRequest]使用時の受信毎の処理をまとめたメソッド。<br></br>
     */
    fun submitResponseTask(
        attendanceActivity: AttendanceActivity,
        response: JSONObject?
    ) {
        // Each response gets its own single-thread executor. shutdown right after submit lets the
        // queued task finish and then frees the thread, and the stored Future is what the next
        // requestAttendance cancels.
        attendanceActivity.pendingFuture = Executors.newSingleThreadExecutor().let { executor ->
            executor.submit(attendanceActivity.AttendanceResponseTask(response))
                .also { executor.shutdown() }
        }
    }

    /**
     * [JsonParamsRequest]使用時のエラー毎の処理をまとめたメソッド。<br></br>
     */
    fun handleError(activity: AttendanceActivity, e: VolleyError) {
        activity.showError(e)
    }

    /**
     * エラーの表示と終了。
     */
    private fun showError(e: Exception?) {
        if (e != null) {
            LogUtil.p(e)
        }
        hideLoading()
        // The callback finishes the activity, so every failure closes the popup once the message
        // is dismissed.
        showMessageResWithCallback(
            R.string.attendance_activity_api_error_message
        ) { finishActivity(this) }
    }

    /**
     * とりあえずActivityを終わらせる。
     */
    fun finishActivity(activity: AttendanceActivity) {
        activity.finish()
    }

    /**
     * RecyclerViewのセットアップ。
     */
    private fun setupRecyclerView() {
        // view type / Resource ID mapの設定
        val viewTypeMap: HashMap<BaseRecyclerViewItemType, Int> = HashMap()
        viewTypeMap[BaseRecyclerViewItemType.COMM_HEADER] =
            R.layout.list_item_attendance_recycler_view_header
        viewTypeMap[BaseRecyclerViewItemType.COMM_BODY] =
            R.layout.list_item_attendance_recycler_view_normal
        viewTypeMap[BaseRecyclerViewItemType.COMM_FOOTER] =
            R.layout.list_item_attendance_recycler_view_footer
        attendanceAdapter = AttendanceAdapter(this, itemList, viewTypeMap)
        val recyclerView: RecyclerView = findViewById(R.id.list_recycler_view)
        recyclerView.adapter = attendanceAdapter
        // LayoutManagerの設定
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun closeActivity(activity: AttendanceActivity) {
        activity.finish()
    }

    /**
     * データをバインドする。<br></br>
     */
    private fun bindAttendance(_attendance: AttendanceCard?) {
        try {
            // An id below 1 counts as invalid. Only a null card also clears the cached card, and
            // it passes an exception so the failure is logged.
            if (_attendance == null || _attendance.id < 1) {
                if (_attendance == null) {
                    AttendanceManager.saveCard(null)
                    showError(java.lang.Exception("attendanceVO == null"))
                } else {
                    showError(null)
                }
                return
            }
            // A valid card with no prize list counts as expired. The message shows endAt formatted
            // as yyyy/MM/dd, and the activity finishes when it is dismissed.
            if (_attendance.id >= 1 && (_attendance.attendancePrizeList == null || _attendance.attendancePrizeList.isEmpty())) {
                hideLoading()
                val dstr = String.format(
                    getString(R.string.attendance_expire_error_message),
                    SimpleDateFormat(
                        "yyyy/MM/dd", Locale("JP")
                    ).format(_attendance.endAt)
                )


                val activity = this
                showMessageWithRunnable(dstr) { finishOnExpire(activity) }
                return
            }

            // The list always has three rows in this order: header, a body row that carries the
            // card, and footer. These match the three view types mapped in setupRecyclerView.
            val newList: ArrayList<RecyclerViewItem> = ArrayList<RecyclerViewItem>()

            val rvItemHeader = RecyclerViewItem(
                BaseRecyclerViewItemType.COMM_HEADER
            )

            newList.add(rvItemHeader)

            val rvItemNormal =
                RecyclerViewItem(BaseRecyclerViewItemType.COMM_BODY)

            rvItemNormal.data = _attendance
            newList.add(rvItemNormal)
            val rvItemFooter = RecyclerViewItem(
                BaseRecyclerViewItemType.COMM_FOOTER
            )

            newList.add(rvItemFooter)
            // itemList must be replaced before setupRecyclerView, because that method builds a new
            // adapter from this field.
            itemList = newList
            attendance = _attendance
            findViewById<View>(R.id.attendance_root).visibility = View.VISIBLE

            setupRecyclerView()


            hideLoading()
            if (!_attendance.needAnimation()) {
                return
            }
            // The lookup key is the number of prizes the user already holds. For example, with 3
            // entries in userAttendancePrizeList, the key is 3.
            val currentPrizeElementVO = _attendance.attendancePrizeVOHashMap[_attendance.userAttendancePrizeList.size]
            // If no prize is found for that key, prizeType is null, which differs from both
            // UNKNOWN and BLANK, so the badge count is still set to 1.
            if (currentPrizeElementVO?.prizeType != AttendancePrize.PrizeType.UNKNOWN &&
                currentPrizeElementVO?.prizeType != AttendancePrize.PrizeType.BLANK ) {
                UserManager2.getInstance().setUserAttendancePrizeNewBadgeCount(1)
            }
            val context = this
            // The stamp animation and the checked marking wait 1000 ms after the list is set up.
            Handler(mainLooper).postDelayed(
                { refreshPrize(_attendance, context) },
                1000
            )

        } catch (e: java.lang.Exception) {
            showError(e)
        }

    }

    /**
     * 現在の特典のスタンプアニメーションを再生し、出席カードを確認済みにする。
     */
    fun refreshPrize(_attendance: AttendanceCard, activity: AttendanceActivity) {
        // This uses the same key as bindAttendance, the count of prizes already received, so the
        // stamped prize matches the one that set the badge.
        val currentPrizeElementVO: AttendancePrize? = _attendance
            .attendancePrizeVOHashMap[_attendance.userAttendancePrizeList.size]
        activity.attendanceAdapter?.startStampAnimation(currentPrizeElementVO)
        // The card is marked checked only after the animation has started, which happens only for
        // cards where needAnimation was true.
        with(AttendanceManager) { _attendance.markChecked() }
    }

    /**
     * Activityを終わらせる。
     */
    fun finishOnExpire(activity: AttendanceActivity) {
        activity.finish()
    }

    /**
     * レスポンスの解析結果処理用。 UIスレッドで処理する必要あり。
     */
    fun deliverResult(activity: AttendanceActivity, _attendance: AttendanceCard?) {
        // This has to run on the main thread because bindAttendance touches views.
        // AttendanceResponseTask calls it through a Handler post on mainLooper.
        activity.bindAttendance(_attendance)
    }


}
