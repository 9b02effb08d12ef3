/*
 * Shows the coin-purchase list for this screen and handles the results of purchases started from
 * it. onCreate builds the RecyclerView and requests coin data. A successful response is flattened
 * by buildItemList into typed rows in the shared items list, which the adapter draws. After a
 * purchase, onActivityResult either returns success to the caller or shows a message and fetches
 * the data again. The binding must be inflated before setupRecyclerView runs, and the adapter must
 * exist before buildItemList runs, or the update step is skipped.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.store.StoreItem.BonusType
import app.ralnoza.RalnoZaItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.ActivityPaymentBuyCoinBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.dialog.ImageButtonDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi as ApiClient
import jp.seltarel.zenterex.util.LogUtil

class BuyCoinActivity : BaseActivity() {
    lateinit var binding : ActivityPaymentBuyCoinBinding
    private var adapter: BuyCoinActivityRecyclerViewAdapter? = null
    /**
     * The adapter constructor gets this same list instance, and so does setItemList later.
     * buildItemList clears and refills it in place instead of replacing it.
     */
    private val items: ArrayList<RecyclerViewItem> = arrayListOf()
    /**
     * Holds the last response that had a non-empty charge list. onConfigurationChanged rebuilds
     * from it, and while it is null (before the first load) a configuration change does nothing.
     */
    private var coinData: RalnoZaItem? = null

    private fun setupRecyclerView() {
        // Maps each row type to its layout. COMM_LIST_ITEM and COMM_LIST_ITEM_FOR_ETC share one
        // layout, so the adapter must tell them apart by row type, not by layout.
        val viewTypeMap: HashMap<BaseRecyclerViewItemType, Int> = HashMap()
        viewTypeMap[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.list_item_activity_payment_buy_coin_list_recycler_view_header
        viewTypeMap[BaseRecyclerViewItemType.COMM_FOOTER] = R.layout.list_item_activity_payment_buy_coin_list_recycler_view_footer
        viewTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM_TITLE] = R.layout.view_holder_buy_coin_recommend_title
        viewTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.list_item_activity_payment_buy_coin_list_recycler_view_normal
        viewTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC] = R.layout.list_item_activity_payment_buy_coin_list_recycler_view_normal
        viewTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_EVENT] = R.layout.list_item_activity_payment_buy_coin_list_recycler_view_event
        viewTypeMap[BaseRecyclerViewItemType.BUY_COIN_PICKUP] = R.layout.list_item_activity_payment_buy_coin_list_recycler_view_pickup
        // A new adapter is built on every call, which is how onConfigurationChanged picks up
        // layouts inflated for the new configuration.
        adapter = BuyCoinActivityRecyclerViewAdapter(this, items, viewTypeMap)
        binding.listRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@BuyCoinActivity)
            adapter = this@BuyCoinActivity.adapter
        }
    }

    /**
     * Row order is header, special items, optional recommend title and recommended items, optional
     * offerwall row and normal items, then footer. Example: two special items (one PICKUP), one
     * recommended and two normal charge items, a recommend header and offerwall on gives header,
     * pickup, event, title, item, etc, item, item, footer, which is nine rows.
     */
    private fun buildItemList(data: RalnoZaItem) {
        try {
            // This method runs again after each refetch and configuration change, so without the
            // clear the rows would be duplicated.
            items.clear()

            // header
            items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_HEADER).also {
                it.data = data
            })

            // special
            data.specialChargeCoinList.forEach { specialItem ->
                items.add(when (specialItem.getBonusType()) {
                    // Only PICKUP bonuses use the pickup layout. Every other bonus type, including
                    // none, falls through to the event layout.
                    BonusType.PICKUP -> RecyclerViewItem(BaseRecyclerViewItemType.BUY_COIN_PICKUP)
                    else -> RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_EVENT)
                }.also {
                    it.data = specialItem
                })
            }

            // recommend
            data.chargeCoinList.filter { it.isRecommend() }.forEachIndexed { index, ralnoZaChargeCoinItem ->
                if(index == 0) {
                    // The title goes in only once, before the first recommended item, and only if
                    // the response has a header. If no item is recommended, no title row appears.
                    data.recommendItemsHeader?.let {
                        items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_TITLE).also { it.data = data.recommendItemsHeader })
                    }
                }
                items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).also {
                    it.data = ralnoZaChargeCoinItem
                })
            }

            // normal
            data.chargeCoinList.filter { !it.isRecommend() }.forEachIndexed { index, ralnoZaChargeCoinItem ->
                if(index == 0) {
                    // offerwall item
                    if(data.isOfferwall()) {
                        // This row has no data. It is added only before the first non-recommended
                        // item, so if every item is recommended, no offerwall row appears even
                        // when isOfferwall is true.
                        items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC))
                    }
                }
                items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).also {
                    it.data = ralnoZaChargeCoinItem
                })
            }

            // footer
            items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_FOOTER))

            // update
            adapter?.let {
                // This is a full refresh, because the list can change in any position. The coin
                // limit is passed separately from the rows.
                it.setItemList(items)
                it.setQuantity(data.coinLimit)
                it.notifyDataSetChanged()
            }

        } catch (e: Exception) {
            // An exception is logged and swallowed, so the list can be left partly built and not
            // pushed to the adapter.
            LogUtil.logError(e)
        }
    }

    private fun requestCoinData() {
        ZenterexApi.ralnoZaItemList().apply {
            setOwner(this@BuyCoinActivity)
            onStart(this@BuyCoinActivity::showWaitingDialog)
            onSuccess {
                try {
                    // The user's coin total is stored before the list is checked, so it updates
                    // even when the screen then closes because the list is empty.
                    UserManager2.getInstance().userCoinTotal = it.data.userCoinAmt
                    if(it.data.isOfferwall()) {
                        // This runs on every successful load with offerwall enabled.
                        // showOfferwallDialog itself stops the dialog from appearing again after
                        // the tutorial is complete.
                        showOfferwallDialog()
                    }
                    // An empty charge list counts as an error. The screen shows a delayed message
                    // and closes, and hideLoading is not called on this path.
                    if(it.data.chargeCoinList.size > 0) {
                        coinData = it.data
                        buildItemList(it.data)
                        hideLoading()
                    } else {
                        showErrorMessageDelayed(R.string.common_error_message)
                        finish()
                    }
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }
            onError {
                LogUtil.logError(it)
                finish()
                true
            }
            onFinish(this@BuyCoinActivity::hideWaitingDialog)
        }.send()
    }

    private fun showOfferwallDialog() {
        // The flag is set only when the dialog is dismissed, so the dialog keeps appearing on each
        // load until the user closes it once.
        if(UserManager2.getInstance().isPaymentOfferWallTutorialComplete) {
            return
        }
        ImageButtonDialog(this, ImageButtonDialog.ImageResType.OFFER_WALL, ImageButtonDialog.ButtonType.CLOSE).apply {
            setOnDismissListener {
                UserManager2.getInstance().isPaymentOfferWallTutorialComplete = true
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for this request code are handled; results for any other code are ignored.
        if (requestCode == IntentManager.statusCode204) {
            if (resultCode == IntentManager.successCode) {
                // 정상적으로 코인 결제에 성공 했을 경우
                setResult(IntentManager.successCode, Intent())
                finish()
            } else if (resultCode == IntentManager.failedCode) {
                // 코인 결제 시도 중 에러가 발생한 경우
                var message = getString(R.string.payment_buy_coin_activity_buy_coin_error_message)
                data?.let { intent ->
                    if(intent.hasExtra(IntentManager.jsonErrorCode)) { // ZENTEREX API 서버에서의 에러 코드
                        // If the extra is absent this defaults to 0, and 0 adds no code to the
                        // message.
                        val errorCode = intent.getIntExtra(IntentManager.jsonErrorCode, 0)
                        if (errorCode != 0) {
                            message += "\n(error code : $errorCode)"
                        }
                        // The no-retry code replaces the whole message, which also drops the error
                        // code appended just above.
                        if (errorCode == ApiClient.ErrorCode.PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY.code) {
                            message = getString(R.string.payment_buy_coin_activity_buy_coin_error_message_no_retry)
                        }
                    } else if(intent.hasExtra(IntentManager.intentParamBillingErrorCode)) { // IAP API 에서의 에러 코드
                        // -99 stands for no billing code. For example, code 7 turns the message
                        // into billing_error_msg followed by "Error Code = 7", replacing the
                        // generic text.
                        val billingErrorCode = intent.getIntExtra(IntentManager.intentParamBillingErrorCode, -99)
                        if (billingErrorCode != -99) {
                            var errorMessage = "Error Code = $billingErrorCode"
                            errorMessage = this.getString(R.string.billing_error_msg) + errorMessage
                            message = errorMessage
                        }
                    }
                }
                showMessageDialog(message)
                // After a failed purchase the list is fetched again so it matches the server's
                // current state.
                requestCoinData()
            } else if (resultCode == IntentManager.networkErrorCode) {
                // 결제한 항목이 이미 결제가 되어 있지만 처리되지 않았을 경우
                showErrorDialog(R.string.payment_buy_coin_activity_buy_coin_already_payment_exception_error_message);
                requestCoinData()
            } else if (resultCode == IntentManager.unsetCode) {
                // 사용자가 코인 결제를 중단한 경우 & 예기치 않게 result가 오지 않았을 경우
                if (data == null) {
                    showErrorDialog(R.string.payment_buy_coin_activity_buy_coin_cancel_message)
                    requestCoinData()
                }
            } else if (resultCode == IntentManager.serverErrorCode) {
                // 서버 에러
            } else if (resultCode == IntentManager.maintenanceCode) {
                // Pending 상태
                showErrorDialog(R.string.payment_buy_coin_activity_buy_coin_error_pending_state_message)
                requestCoinData()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            coinData?.let {
                // The first visible row and its pixel offset are saved before rebuilding, so the
                // user's scroll position survives the new adapter.
                val layoutManager = binding.listRecyclerView.layoutManager as LinearLayoutManager?
                val pos = layoutManager!!.findFirstVisibleItemPosition()
                var offset = 0
                binding.listRecyclerView.getChildAt(0)?.let { firstView ->
                    offset = firstView.top - binding.listRecyclerView.paddingTop
                }
                setupRecyclerView()
                coinData?.let { coinData -> buildItemList(coinData) }
                val manger = binding.listRecyclerView.layoutManager as LinearLayoutManager?
                manger!!.scrollToPositionWithOffset(pos, offset)
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay is shown before any content exists. Only the success path with a non-empty
        // list calls hideLoading.
        showLoadingOverlay(R.color.app_dialog_loading_animation, -1)
        binding = ActivityPaymentBuyCoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRecyclerView()
        requestCoinData()

        NotificationCenter.getInstance().postNotification("ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops references on destroy. Callbacks tied to setOwner are not touched here.
        coinData = null
        adapter = null
        items.clear()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, so returning from the purchase screen counts again.
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.COIN_CHARGE)
    }
}
