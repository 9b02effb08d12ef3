/*
 * Shows a popup list of attendance prizes for one attendance card, taking the card from a static
 * shared slot in the companion object and checking it against the id passed in the intent.
 * onAppReady validates and stores the card, and onPreCreate builds the title bar colour, the prize
 * list and its adapter from that card. Later resumes re-fetch the card through ZenterexApi.
 * responseListener refills the card and the same item list object the adapter holds, so each
 * reload changes the shown rows without replacing the adapter.
 */
package jp.seltarel.zenterex.kotlin.activity.event.attendance.prize

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard
import org.json.JSONObject

class AttendancePrizeActivity : BaseActivity() {

    /**
     * Set only in onAppReady after the id check, then refilled from the server in
     * responseListener.
     */
    private lateinit var attendanceVO: AttendanceCard
    /**
     * Read once, on first use; a missing extra yields 0, which onAppReady and
     * loadAttendancePrizeInfo treat as invalid.
     */
    private val strAttendanceCardId by lazy { intent.getLongExtra(IntentManager.attendanceId, 0) }
    private var recyclerView: RecyclerView? = null
    private var adapter: AttendancePrizeAdapter? = null
    /**
     * The adapter keeps a reference to this list, so reloads must mutate it in place rather than
     * assign a new list.
     */
    private var itemList: ArrayList<RecyclerViewItem> = arrayListOf()

    /** true: onResume() が一度も呼ばれていない. false: onResume() が一度以上呼ばれたことがある*/
    private var isNoResumed = true

    companion object {
        /**
         * Static slot that hands the card to this activity; onAppReady reads the field directly,
         * not through the synchronized getter.
         */
        private var sharedAttendanceVO: AttendanceCard? = null

        @Synchronized
        fun getSharedAttendance(): AttendanceCard? {
            return sharedAttendanceVO
        }

        @Synchronized
        fun setSharedAttendance(attendanceVO: AttendanceCard?) {
            sharedAttendanceVO = attendanceVO
        }
    }

    // ====================================================================================================
    // 37. Call back
    // ====================================================================================================

    private val errorResponseListener = Response.ErrorListener { error ->
        LogUtil.m(error.toString())
        // Any network failure closes the popup after showing a generic error.
        showErrorMessageDelayed(R.string.common_error_message)
        finish()
    }

    private val responseListener = Response.Listener<JSONObject> { response ->
        LogUtil.a(response.toString())

        try {
            // Every lookup is optional, so a missing "data" object gives null for all four values
            // instead of throwing.
            val attendanceObj = response.optJSONObject("data")?.optJSONObject("attendance_card")
            val attendancePrizeArray = response.optJSONObject("data")?.optJSONArray("attendance_prizes")
            val userAttendancePrizeArray = response.optJSONObject("data")?.optJSONArray("user_attendance_prizes")
            val isAnimated = response.optJSONObject("data")?.optString("is_animated")

            attendanceVO.initFromJson(attendanceObj)
            attendanceVO.animationFlag = isAnimated
            attendanceVO.initFromAttendancePrizeInfoJsonArray(attendancePrizeArray)
            attendanceVO.initFromUserAttendancePrizeInfoJsonArray(userAttendancePrizeArray)

            // Cleared and refilled rather than reassigned, because the adapter was built on this
            // exact list object.
            itemList.clear()

            ArrayList<RecyclerViewItem>().apply {
                addAll(attendanceVO.userAttendancePrizeListForFilteredBlank.map {
                    RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).also { item ->
                        item.data = it!!
                    }
                })
            }.also {
                itemList.addAll(it)
            }

            // A full refresh, since the whole list is rebuilt from the new card data.
            recyclerView?.adapter?.notifyDataSetChanged()

        } catch (e: Exception) {
            // A parse or mapping failure is only logged, and the list keeps whatever state it
            // reached.
            LogUtil.p(e)
        }
    }

    // ====================================================================================================
    // 80. Data Loader
    // ====================================================================================================

    private var loaderRequest: JsonParamsRequest? = null

    // ====================================================================================================
    // 11. API Caller
    // ====================================================================================================

    @Synchronized
    fun loadAttendancePrizeInfo(_strAttendanceCardId: Long) {

        // Ids of zero or below are rejected before any request is made.
        if (_strAttendanceCardId <= 0L) {
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
            return
        }

        val params = HashMap<String, String>()
        params["attendance_card_id"] = _strAttendanceCardId.toString()
        // Cancels any pending load first, so that with Volley the listeners of an older request
        // are not called and cannot overwrite a newer result.
        loaderRequest?.cancel()
        loaderRequest = ZenterexApi.getInstance().attendanceInfoV2(params, responseListener, errorResponseListener)
    }

    // ====================================================================================================
    // 10. Lifecycle
    // ====================================================================================================

    override fun onAppReady() {
        super.onAppReady()

        val attendanceVO = sharedAttendanceVO
        // Opens only when the intent id is non-zero and matches the shared card; for example,
        // intent id 5 with a shared card whose id is 7 shows the error and finishes.
        if (strAttendanceCardId == 0L || attendanceVO == null || strAttendanceCardId != attendanceVO.id) {
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
            return
        }
        this.attendanceVO = attendanceVO
    }

    override fun onPreCreate() {
        super.onPreCreate()

        setContentView(
            R.layout.activity_attendance_prize_feed)

        try {
            // タイトルバーの色を変える
            val bingoInfoLayoutView =
                findViewById<View>(R.id.title_bar_layout_view)
            (bingoInfoLayoutView.background as GradientDrawable).also {
                // The colour is stored without the leading "#", which Color.parseColor needs; a
                // malformed value throws and falls into the catch below.
                it.setColor(Color.parseColor("#" + attendanceVO.color3))
            }

            // CLOSEボタンを押下時のイベント
            findViewById<ImageButton>(R.id.close_button).setOnClickListener { finish() }

            // A new list is assigned here, before the adapter is created, so the adapter and later
            // reloads share this one object.
            itemList = ArrayList<RecyclerViewItem>().apply {
                addAll(attendanceVO.userAttendancePrizeListForFilteredBlank.map {
                    RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).also { item ->
                        item.data = it!!
                    }
                })
            }

            adapter = AttendancePrizeAdapter(
                this,
                itemList,
                hashMapOf(BaseRecyclerViewItemType.COMM_LIST_ITEM to R.layout.list_item_activity_bingo_prize_feed_recycler_view_normal)
            )

            recyclerView = findViewById<RecyclerView>(R.id.list_recycler_view).also {
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(this)
            }

            // animation
            val view = findViewById<View>(R.id.layout_view)
            val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.bingo_prize_popup)
            view.startAnimation(animation)

        } catch (e: java.lang.Exception) {
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        // Opening the prize list resets the user's new-prize badge count to 0.
        UserManager2.getInstance().setUserAttendancePrizeNewBadgeCount(0)
    }

    override fun onResume() {
        super.onResume()
        if (isFinishing) {
            return
        }

        // The first resume skips loading because the list was already built from the shared card;
        // each later resume fetches fresh data.
        if (!isNoResumed) {
            loadAttendancePrizeInfo(strAttendanceCardId)
        } else {
            isNoResumed = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // ローダーキャンセルとリソース解放
            loaderRequest?.cancel()
            recyclerView = null
            adapter = null

        } catch (e: java.lang.Exception) {
            LogUtil.p(e)
        }
    }
}
