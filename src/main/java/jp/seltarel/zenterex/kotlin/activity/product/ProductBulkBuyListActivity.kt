/*
 * Turns the inherited episode list screen into a bulk purchase screen, in buy or rental mode
 * picked by an intent flag. onAppReady reads the flag, and setupActionBox attaches the bulk action
 * box and builds the layout delegate with it. fetchEpisodeList requests the list with a list type,
 * onEpisodeListReady marks which purchasable episodes are readable, and updateRecyclerView wires
 * one bulk adapter to both the delegate and the RecyclerView. Countdown, rental info parsing,
 * screen view logging and activity results are turned into no-ops. A close notification finishes
 * the screen, and onDestroy removes that observer.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import app.episode.EpisodeStatusHelper
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ProductBuyBulkBottomActionBoxBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductEpisodeListActivityLayoutViewDelegate
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONObject
import promo.Coupon

/**
 * エピソードリストを一括購入画面用にオーバーライドするところ
 */
class ProductBulkBuyListActivity: ProductEpisodeListActivity() {
    /**
     * Read from the intent in onAppReady, then used for the R list type, the adapter's forRent and
     * the delegate's mode.
     */
    private var isRentalList = false
    private lateinit var mViewBindingActionBoxLayout: ProductBuyBulkBottomActionBoxBinding
    override lateinit var asyncTaskResult: AsyncTaskResult
    /**
     * Maps the same item types as the base screen to bulk buy row layouts.
     */
    override var layoutByItemType: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf(
        BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_EPISODE to R.layout.v3_list_item_bulk_buy_episode_list,
        BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME to R.layout.v3_list_item_bulk_buy_episode_list_volume,
        BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE to R.layout.v3_list_item_bulk_buy_episode_list_webtoon)

    override fun startCountdownIfNeeded() {}

    override fun onEpisodeListReady(
        productVO: ProductVO,
        episodeList: ArrayList<ProductEpisode>,
        sortType: ProductVO.SortOrder
    ) {
        // A zero sale time starts with freeEnded already true. Otherwise freeEnded turns true only
        // after the episode whose id equals this value has been handled.
        val episodeSaleTime = productVO.getEpisodeSaleTime(productVO.episodeSaleType)
        var freeEnded: Boolean = episodeSaleTime == 0L
        var freeCount = 0
        for (episode in episodeList) {
            // Episodes that are not purchasable are never readable, whatever their place in the
            // list.
            if (EpisodeStatusHelper.isPurchasable(isRentalList, productVO, episode)) {
                if (episode.isRead) {
                    episode.readable = false
                } else if (freeEnded) {
                    // With a limit of 2 and freeEnded true, the first two unread purchasable
                    // episodes become readable and every later one does not. Read episodes never
                    // count toward the limit.
                    if (freeCount < ProductEpisodeListActivityLayoutViewDelegate.freeEpisodeLimit) {
                        episode.readable = true
                        freeCount++
                    } else {
                        episode.readable = false
                    }
                } else {
                    episode.readable = false
                }
            } else {
                episode.readable = false
            }
            // episodes after this one may be marked readable
            if (episode.episodeId == episodeSaleTime) {
                freeEnded = true
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateRecyclerView(result: AsyncTaskResult, stateParcelable: Parcelable?) {
        // Does nothing until asyncTaskResult is initialized. The adapter is still built from the
        // result argument.
        if (!::asyncTaskResult.isInitialized) {
            return
        }

        val bulkAdapter = ProductBulkBuyListActivityRecyclerViewAdapter(
            this,
            result, layoutByItemType
        )
        bulkAdapter.forRent = isRentalList
        bulkAdapter.restoreSelection()
        bulkAdapter.applySort(sortType)
        bulkAdapter.setLayoutViewDelegate(activityLayoutViewDelegate)
        bulkAdapter.updateItemStates()
        // The bulk adapter is also stored as recyclerViewAdapter, which is what the delegate
        // receives as its episode adapter below.
        recyclerViewAdapter = bulkAdapter

        // The delegate gets the same instance twice, once as the episode adapter and once as the
        // bulk adapter, before bindSelectAll is given the adapter's product.
        val delegate = activityLayoutViewDelegate
        delegate.setEpisodeAdapter(recyclerViewAdapter)
        delegate.setBulkBuyAdapter(bulkAdapter)
        delegate.bindSelectAll(bulkAdapter.product)

        with(viewBinding.recyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            adapter = bulkAdapter
        }
        // Each update sets a new LinearLayoutManager and adapter, and the full notify then redraws
        // every row.
        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Returning null means no rental coupon is parsed on this screen.
     */
    override fun parseRentalInfo(data: JSONObject?): Coupon? {
        return null
    }

    override fun onAppReady() {
        super.onAppReady()
        isRentalList = intent.getBooleanExtra(IntentManager.isRentBuyMode, false)
    }

    override fun setupActionBox() {
        // Inflated without attaching, then added to bottomActionBoxLayout by the next line.
        mViewBindingActionBoxLayout = ProductBuyBulkBottomActionBoxBinding.inflate(layoutInflater, viewBinding.bottomActionBoxLayout, false)
        viewBinding.bottomActionBoxLayout.addView(mViewBindingActionBoxLayout.root)
        // The delegate takes the action box binding and the rental flag when it is built, so
        // isRentalList must already hold its final value when this runs.
        val delegate = ProductEpisodeListActivityLayoutViewDelegate(this, viewBinding, null, mViewBindingActionBoxLayout, isRentalList)
        activityLayoutViewDelegate = delegate
    }

    /**
     * オブザーバー設定
     */
    override fun registerObservers() {
        // This event name must match the one removed in onDestroy, or the observer stays
        // registered.
        NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE", this,
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                LogUtil.d("!!!!! Called Observer Event : ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE !!!!!")
                // アクティビティーが終了した時は処理しない
                if (isFinishing) {
                    return
                }
                finish()
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.d("ProductBulkBuyListActivity - onActivityResult")
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE", this)
    }

    override fun logScreenView() {}

    protected override fun isCountdownFinished(): Boolean {
        return false
    }

    override fun fetchEpisodeList(params: HashMap<String, String>) {
        // B is the default list type, and rental mode overwrites it with R before the request.
        params["list_type"] = "B"
        if (isRentalList) {
            params["list_type"] = "R"
        }
        // Responses go to the inherited successListener and errorListener.
        ZenterexApi.getInstance().productBulkEpisodes(params, successListener, errorListener)
    }
}
