/*
 * Shows the user's presents screen as a swipe-refreshable list with fixed rows for gift tickets,
 * coupons, gacha and a notice section. Each resume or pull-to-refresh fetches the list from
 * ZenterexApi, keeps the response in presentData and rebuilds the rows through showItems and
 * updateList. Hiding an unreceived gift ticket goes through a confirmation dialog and a hide
 * request, then edits presentData locally and redraws it the same way. The binding is set in
 * onPreCreate, so that must run before any list code touches viewBinding.
 */
package jp.seltarel.zenterex.kotlin.activity.present

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.PresentListBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import user.coupon.PresentItemData
import user.coupon.PresentListResponse

class PresentListActivity : BaseActivity() {
    private lateinit var viewBinding: PresentListBinding
    /**
     * Latest list response; null until the first successful fetch, and the removal path edits it
     * in place.
     */
    private var presentData: PresentListResponse? = null
    private var loadCount = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // viewBinding is lateinit, so a configuration change before onPreCreate would throw
        // UninitializedPropertyAccessException; the catch logs it instead of crashing.
        try {
            viewBinding.recyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Inflating here rather than in onCreate initialises viewBinding before any other callback
        // reads it.
        viewBinding = PresentListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Pulling down reloads the user state and the list, the same work as onResume.
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.PRESENT_HOME)
        // Runs on every resume, not just the first, so returning to the screen always refetches.
        loadUserState {}
        requestPresentList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(list: ArrayList<PresentListAdapter.Data>) {
        // Reuses the adapter created on the first call and only swaps its list; the first call
        // also attaches a vertical LinearLayoutManager.
        val adap = viewBinding.recyclerView.adapter
        if (adap != null) {
            (adap as PresentListAdapter).updateItems(list)
            // updateItems only replaces the list reference, so this full refresh is what makes the
            // new rows appear.
            adap.notifyDataSetChanged()
        } else {
            val newAdap = PresentListAdapter(this, list)
            viewBinding.recyclerView.run {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(this@PresentListActivity)
                adapter = newAdap
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun requestPresentList() {
        ZenterexApi.instance.presentList().also {
            it.setOwner(this)
            it.onStart {
                showLoadingDefault()
            }
            it.onSuccess { response: ApiResponse<PresentListResponse> ->
                loadCount++
                presentData = response.data
                // One server timestamp marks coupon, gift ticket and gacha as checked at once.
                saveResponseTime(response.responseTimeMs)
                showItems(response.data)
                // If the response carries no time, the old value is kept, as saveResponseTime
                // does.
                response.responseTimeMs?.let { t -> UserManager2.getInstance().presentListLastOpenedAt = t }
            }
            it.onError { e ->
                LogUtil.e(e)
                return@onError true
            }
            it.onFinish {
                // Posting to the main looper keeps the spinner and loading-view updates on the UI
                // thread whichever thread onFinish runs on.
                val h = Handler(mainLooper)
                h.post {
                    viewBinding.swipeRefreshLayout.isRefreshing = false
                    hideLoadingDefault()
                }
            }
            it.send()
        }
    }

    private fun requestRemoveUnreceivedGift(notiId: Long) {
        ZenterexApi.instance.hideUnreceivedGift(notiId).also {
            it.setOwner(this)
            it.onStart {
                showLoadingDefault()
            }
            it.onSuccess {
                // If no list has been loaded yet, presentData is null and nothing is redrawn after
                // the hide succeeds.
                presentData?.let { v ->
                    var foundIndex: Int = -1

                    // 리스트에서 배열 인덱스 찾음.
                    for ((index, value) in v.giftTicket.unreceivedItemList.withIndex()) {
                        // The loop does not stop at a match, so if two items share notiId the
                        // later index wins.
                        if (value.notiId == notiId) {
                            foundIndex = index
                        }
                    }

                    if (foundIndex >= 0) {
                        v.giftTicket.unreceivedItemList.removeAt(foundIndex)
                    }

                    // Redraws from the edited cached response instead of fetching the list again.
                    showItems(v)
                }
            }
            it.onError { e ->
                LogUtil.e(e)
                return@onError true
            }
            it.onFinish {
                // Unlike the list request, this only hides the loading view and leaves the swipe
                // refresh state alone.
                val h = Handler(mainLooper)
                h.post {
                    hideLoadingDefault()
                }
            }
            it.send()
        }
    }

    private fun saveResponseTime(responseTime: Long?) {
        try {
            // A null time leaves all three stored dates unchanged; any exception from the user
            // store is logged and swallowed.
            responseTime?.let {
                UserManager2.getInstance().userLastCheckDateCoupon = it
                UserManager2.getInstance().userLastCheckDateGiftTicket = it
                UserManager2.getInstance().userLastCheckDateGacha = it
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun showItems(d: PresentListResponse) {
        // Rows are always built in this order, giving four positions: gift 0, coupon 1, gacha 2,
        // notice 3.
        val list = ArrayList<PresentListAdapter.Data>()

        list.add(PresentListAdapter.Data(PresentListAdapter.ItemType.GIFT, d.giftTicket))
        list.add(PresentListAdapter.Data(PresentListAdapter.ItemType.COUPON, d.coupon))
        list.add(PresentListAdapter.Data(PresentListAdapter.ItemType.GACHA, d.gacha))
        // 이용안내 부분.
        list.add(PresentListAdapter.Data(PresentListAdapter.ItemType.NOTICE_INFO))

        updateList(list)
    }

    /**
     * The dialog shows three middle-truncated lines, the first with the product title filled in,
     * one alert-style button that hides the item, and a cancel footer.
     */
    fun showGiftTicketDialog(item: PresentItemData) {
        val detailTextList = arrayListOf(
            CustomAlertDialog.DialogData.SingleLineTitle(
                String.format(getString(R.string.present_gift_ticket_unreceived_dialog_description_1), item.product.title),
                TextUtils.TruncateAt.MIDDLE
            ),
            CustomAlertDialog.DialogData.SingleLineTitle(
                getString(R.string.present_gift_ticket_unreceived_dialog_description_2),
                TextUtils.TruncateAt.MIDDLE
            ),
            CustomAlertDialog.DialogData.SingleLineTitle(
                getString(R.string.present_gift_ticket_unreceived_dialog_description_3),
                TextUtils.TruncateAt.MIDDLE
            )
        )
        // 삭제버튼.
        val buttonDataArray = arrayListOf(
            CustomAlertDialog.DialogData.ButtonData(
                getString(R.string.present_gift_ticket_unreceived_dialog_button_title),
                Runnable { onDialogConfirm(item) },
                buttonType = ButtonHolder.ButtonType.ALERT
            )
        )

        val dialogData = CustomAlertDialog.DialogData(
            titleSingleLineList = detailTextList,
            buttonList = buttonDataArray,
            footerButtonType = ButtonRowItem.ButtonRole.CANCEL
        )

        val d: CustomDialog = CustomAlertDialog(this, dialogData)
        d.setCancelable(true)
        d.show()
    }

    private fun onDialogConfirm(item: PresentItemData) {
        // Only the notification id is sent; the rest of the item is not needed for removal.
        requestRemoveUnreceivedGift(item.notiId)
    }

    private fun onRefreshRequested() {
        loadUserState {}
        requestPresentList()
    }
}
