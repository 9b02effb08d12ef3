/*
 * Shows the episodes of one product that can be downloaded or are already on the device, and
 * drives per-episode and all-episode downloads. reloadAll picks the source: outside download mode,
 * requestProductData fetches the server list, productResultCallback merges it into the Room tables
 * and rebuilds rows from them; in download mode, episodeListCallback lists only locally stored
 * episodes. Both paths end in refreshAdapter, which creates the adapter on first use, and then
 * updateAllDownloadLayout, which tallies episode states to set downloadState and the all-download
 * button. Service callbacks and NotificationCenter observers redraw rows or reload, and sortOrder
 * plus downloadState are shared across all of these paths.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.android.volley.VolleyError
import app.ui.extension.getAppContext
import app.ui.extension.runAndCatchUiThread
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.EditMode
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductDownloadEditDelegate
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.DownloadEpisodeItemViewHolder.LottieStatusIndexType as ButtonState
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AppLogManager
import jp.seltarel.zenterex.kotlin.service.ViewerDownloadForegroundService
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskInterface
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.CoroutineAsyncTask
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.OfflineNoticeManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

/**
 * Product download list specialised to the episodes of one product whose id arrives in the intent.
 */
class EpisodeDownloadListActivity : ProductDownloadListActivity() {
    /**
     * Read from the intent in onAppReady; 0 means no id was passed, and the redirect handler
     * treats any value of 0 or less as invalid.
     */
    private var productId: Long = 0
    /**
     * Created lazily by refreshAdapter on the first result, so every other user checks
     * isInitialized first or runs only after a result has arrived.
     */
    private lateinit var mRecyclerViewAdapter: EpisodeDownloadListAdapter
    /**
     * Last result passed to updateAllDownloadLayout, kept so refreshAllDownloadLayout can redraw
     * the button without reloading; it stays null until the first list is shown.
     */
    private var lastResult: AsyncTaskResult? = null
    /**
     * Starts from the code saved by setSortOrder, so the chosen order survives between visits to
     * this screen.
     */
    private var sortOrder: ProductVO.SortOrder = ProductVO.SortOrder.fromCode(UserManager2.getInstance().episodeDownloadListLastSelectedSortType)
    /**
     * Maps the two row types this screen produces to their layouts: the episode row and the single
     * placeholder row shown when the list is empty.
     */
    override var layoutResourceMap: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf(
            BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME to R.layout.download_episode_item_view_holder,
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY to R.layout.download_episode_item_data_empty_holder_offline
    )

    /**
     * State of the all-download button; it is recomputed by updateAllDownloadLayout and reset to
     * OK after downloads finish or episodes are deleted.
     */
    private var downloadState: DownloadState = DownloadState.OK

    /**
     * Receives the episode list response and hands the JSON to a CoroutineAsyncTask running
     * productResultCallback, which does the database work.
     */
    private val productListener: Response.Listener<JSONObject> = Response.Listener { jsonObject ->
        LogUtil.debug(jsonObject.toString())
        CoroutineAsyncTask(jsonObject, productResultCallback).execute()
    }

    /**
     * Network errors are only logged, so a failed request leaves the list as it was.
     */
    private val errorListener: Response.ErrorListener = Response.ErrorListener { volleyError: VolleyError? -> handleVolleyError(volleyError) }

    /**
     * Called from onAppReady; both observers are keyed to this activity and removed in onDestroy.
     */
    private fun registerEventListeners() {
        // 다운로드 진행도 이벤트
        NotificationCenter.getInstance().addObserver("ACTIVITY_EPISODE_DOWNLOAD_PROGRESS_INFO_REFRESH", this, object : Handler(Looper.getMainLooper()) {
            // Handlers are bound to the main looper, so the adapter is touched on the UI thread
            // even when the event is posted from elsewhere.
            @SuppressLint("NotifyDataSetChanged")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (isFinishing()) return
                // Progress events can arrive before the first list result, when the adapter does
                // not exist yet.
                if (this@EpisodeDownloadListActivity::mRecyclerViewAdapter.isInitialized) {
                    mRecyclerViewAdapter.notifyDataSetChanged()
                }
            }
        })
        // 구매 리다이렉트
        NotificationCenter.getInstance().addObserver("ACTIVITY_EPISODE_DOWNLOAD_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", this, object : Handler(Looper.getMainLooper()) {
            @SuppressLint("NotifyDataSetChanged")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (isFinishing()) return
                // msg.obj is expected to be a map of string keys to string values; a message
                // without an object is ignored.
                val data = msg.obj ?: return
                try {
                    @Suppress("UNCHECKED_CAST")
                    val bundle = data as HashMap<String?, String>
                    // A missing key becomes 0 or empty text so the check below rejects it, while a
                    // non-numeric id throws and is only logged by the catch block.
                    val productId = bundle["product_id"]?.toLong() ?: 0L
                    val episodeId = bundle["episode_id"]?.toLong() ?: 0L
                    val useType = bundle["use_type"] ?: ""
                    val from = bundle[IntentManager.INTENT_PARAM_FROM] ?: ""
                    // The event must be for the product on this screen and carry positive ids and
                    // a use type; otherwise an error is shown and the screen closes.
                    if (productId != this@EpisodeDownloadListActivity.productId || productId <= 0 || episodeId <= 0 || useType.isBlank()) {
                        showErrorMessageDelayed(R.string.common_error_message)
                        finish()
                        return
                    }
                    // 예약/예약 취소
                    if (useType == ProductEpisodeVO.PurchaseState.PRE_ORDER.value)
                        // The three request codes let onActivityResult tell the flows apart; only
                        // the before-buy result is acted on in this class.
                        startActivityForResult(IntentManager.preOrderIntent(this@EpisodeDownloadListActivity, productId, episodeId), IntentManager.REQUEST_PRE_ORDER)
                    else if (useType == ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE.value)
                        // An already pre-ordered episode that can still be cancelled opens the
                        // cancel flow instead.
                        startActivityForResult(IntentManager.preOrderCancelIntent(this@EpisodeDownloadListActivity, productId, episodeId), IntentManager.REQUEST_PRE_ORDER_CANCEL)
                    else
                        startActivityForResult(IntentManager.beforeBuyIntent(this@EpisodeDownloadListActivity, productId, episodeId, from), IntentManager.REQUEST_BEFORE_BUY)
                } catch (e: Exception) {
                    // A cast or number-format failure lands here and is only logged, without
                    // closing the screen.
                    LogUtil.printException(e)
                }
            }
        })
    }

    /**
     * Requests the episode list of the current product from the server; the response is handled by
     * productListener or errorListener.
     */
    private fun requestProductData() {
        val queries = hashMapOf(
                "product_id" to productId.toString(), // 작품 아이디
                "episode_type" to "V"
        )
        // The query always sends episode type "V" along with the product id.
        ZenterexApi.getInstance().downloadEpisodes(queries, productListener, errorListener)
    }

    /**
     * Server-list path: createResult writes the response into the database, prepareResult builds
     * the rows back from the database, and onPostExecute shows them.
     */
    private val productResultCallback: AsyncTaskInterface = object : AsyncTaskInterface {
        // Returns an empty result if the screen is closing; prepareResult and onPostExecute treat
        // a result without a ProductVO as nothing to do.
        override fun createResult(json: JSONObject): AsyncTaskResult {
            if (isFinishing()) return AsyncTaskResult()
            val apiData = json.optJSONObject("data") ?: JSONObject()
            val responseTime = json.optString("response_time")
            val productJson = apiData.optJSONObject("product")
            val episodeJsonList = apiData.optJSONArray("episode_list") ?: JSONArray()
            var hasAlreadySavedProduct = false
            // The product is written only when no copy is saved yet, with its status forced to
            // open; an existing copy is left unchanged.
            if (ProductVO.loadProduct(productId) != null)
                hasAlreadySavedProduct = true
            if (!hasAlreadySavedProduct && productJson != null) {
                try {
                    productJson.put("status", ProductVO.ProductState.OPEN.value)
                    ProductVO(productJson).saveToDatabase()
                }
                catch (ignored: Exception) {
                    LogUtil.printException(ignored)
                }
            }
            val db = AppRoomDatabaseManager.appInstance
            val savedDownloadProductInfo = db.downloadProductDao().getByProductId(productId)
            // The stored download record only gets the new product JSON when that record already
            // exists; none is created here.
            if (savedDownloadProductInfo != null) {
                if (productJson != null) {
                    savedDownloadProductInfo.jsonText = productJson.toString()
                    db.downloadProductDao().update(savedDownloadProductInfo)
                }
            }
            // Existing episode rows keyed by episode id; every id found in the response is
            // removed, so whatever is left afterwards was dropped by the server.
            val existingEpisodeMap = HashMap<Long, ApiDownloadEpisode>()
            for (o in db.apiDownloadEpisodeDao().findAllByProductId(productId)) {
                existingEpisodeMap[o.episodeId] = o
            }
            var i = 0
            // Upserts each episode from the response. For example, with stored ids 1, 2, 3 and a
            // response of 2, 3, 4: 4 is inserted, 2 and 3 are updated, and 1 stays in the map.
            while (i < episodeJsonList.length()) {
                val episodeJson = episodeJsonList.getJSONObject(i)
                val episodeId = episodeJson.optLong("id", 0)
                // A missing "id" becomes 0, and a new row object is used when the id is not stored
                // for this product.
                val episode = existingEpisodeMap[episodeId] ?: ApiDownloadEpisode()
                episode.productId = productId
                episode.episodeId = episodeJson.optLong("id", 0)
                episode.orderValue = episodeJson.optInt("order_value", 0)
                episode.jsonText = episodeJson.toString()
                episode.isDownloadable = true
                // Both the literal text "null" and empty text are replaced with the all-zero
                // timestamp, so the column always holds a timestamp string.
                val expiredAt = episodeJson.optString("expired_at", "0000-00-00 00:00:00")
                episode.expiredAt = if (expiredAt == "null" || expiredAt.isEmpty()) "0000-00-00 00:00:00" else expiredAt
                val updatedAt = episodeJson.optString("updated_at", "0000-00-00 00:00:00")
                episode.updatedAt = if (updatedAt == "null" || updatedAt.isEmpty()) "0000-00-00 00:00:00" else updatedAt

                // A missing type falls back to the volume value, and an empty string keeps the
                // type the row already had.
                val episodeType = episodeJson.optString("episode_type", ProductEpisodeVO.ContentUnitType.VOLUME.value)
                if (episodeType.isNotEmpty()) episode.episodeType = episodeType

                // DB Insert or Update
                val duplicateItem = db.apiDownloadEpisodeDao().findByEpisodeId(episode.episodeId)
                // The insert-or-update decision uses the episode-id lookup, not the product map,
                // so a row found this way is updated in place field by field.
                if (duplicateItem != null) {
                    duplicateItem.orderValue = episode.orderValue
                    duplicateItem.jsonText = episode.jsonText
                    duplicateItem.isDownloadable = episode.isDownloadable
                    duplicateItem.expiredAt = episode.expiredAt
                    duplicateItem.updatedAt = episode.updatedAt
                    duplicateItem.episodeType = episode.episodeType
                    db.apiDownloadEpisodeDao().update(duplicateItem)
                } else {
                    db.apiDownloadEpisodeDao().insert(episode)
                }
                // Marks this id as still offered, so it is not flagged below.
                existingEpisodeMap.remove(episode.episodeId)
                i++
            }

            // 응답에 없는 회차는 다운로드 불가로 표시
            for (episode in existingEpisodeMap.values) {
                // Episodes no longer in the response are kept but flagged as not downloadable;
                // prepareResult then shows them only if they are already downloaded.
                episode.isDownloadable = false
                AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().update(episode)
            }

            // Builds the product from the response for the title and episode list; the id is set
            // from this screen's productId and not taken from the JSON.
            val product = ProductVO(productJson)
            product.id = productId
            product.setResponseTime(responseTime)
            product.updateEpisodes(product, episodeJsonList)
            product.jsonText = apiData.toString()

            // The JSON and the ProductVO travel on the result so later steps can use them.
            val result = AsyncTaskResult(json)
            result.json = json
            result.data = product
            return result
        }

        // Builds the rows from the stored episode table rather than from the response, so rows
        // reflect the merged database state.
        override fun prepareResult(paramResult: AsyncTaskResult): AsyncTaskResult {
            if (isFinishing()) return AsyncTaskResult()
            // Anything other than a ProductVO, including the empty result from a closing screen,
            // yields an empty result that onPostExecute ignores.
            if (paramResult.data !is ProductVO) {
                // error process
                return AsyncTaskResult()
            }

            val json = paramResult.json
            val product = paramResult.data as ProductVO

            val episodeList = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findAllByProductId(productId)
            val items = ArrayList<RecyclerViewItem>()
            // DESC simply reverses the order the DAO returns; ASC keeps it.
            val episodeListForSort = if (sortOrder == ProductVO.SortOrder.DESC) episodeList.reversed() else episodeList // asc 정방향, desc: 역방향
            for (downloadListItem in episodeListForSort) {
                val item: RecyclerViewItem
                val episode = ProductEpisodeVO(JSONObject(downloadListItem.jsonText))
                episode.productId = productId
                item = RecyclerViewItem(BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME)
                item.data = episode

                // An episode is listed if it is still downloadable or already has a downloaded
                // copy; dropped episodes that were never downloaded are left out.
                if (!(downloadListItem.isDownloadable || AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episode.id) != null))
                    continue
                items.add(item)
            }

            val result = AsyncTaskResult()
            result.json = json
            result.data = product
            result.list = items
            // resultCode carries the row count; onPostExecute shows the sort sub-header only when
            // there are two or more rows.
            result.resultCode = items.size
            return result
        }

        // Runs with the rows from prepareResult; on an empty list the rows are replaced by one
        // placeholder row.
        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: AsyncTaskResult) {
            if (isFinishing()) return
            if (result.data !is ProductVO) return

            val product = result.data as ProductVO

            // With zero or one episode there is nothing to sort, so the sub-header is hidden.
            if (result.resultCode > 1) {
                showSubHeader()
            } else {
                hideSubHeader()
            }
            if (result.list.size <= 0) {
                //데이터 없을 때
                val items = ArrayList<Any?>()
                items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY))
                result.list = items
                hideEmptyViews()
            } else {
                showEmptyViews()
            }

            // The adapter must exist before bind and updateAllDownloadLayout, because both use
            // mRecyclerViewAdapter.
            refreshAdapter(result)

            val layout = activityLayoutViewDelegate
            layout.bind(product.title, mRecyclerViewAdapter)
            // Recounts states and redraws the all-download button, then refreshes the adapter's
            // selection count.
            updateAllDownloadLayout(result)

            mRecyclerViewAdapter.updateSelectionCount()
        }
    }

    /**
     * Download-mode path: lists only episodes stored in the downloaded-episode table, with no
     * network request.
     */
    private val episodeListCallback: AsyncTaskInterface = object : AsyncTaskInterface {
        override fun onPreExecute() {
            isFinishing()
        }

        // Runs when reloadAll is called in download mode.
        override fun finishResult(paramResult: AsyncTaskResult): AsyncTaskResult {
            if (isFinishing()) return AsyncTaskResult()
            val items = ArrayList<RecyclerViewItem>()
            // Rows come from downloaded episodes only, reversed for DESC in the same way as the
            // server path.
            val episodeList = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodesByProductId(productId)
            val episodeListForSort = if (sortOrder == ProductVO.SortOrder.DESC) episodeList.reversed() else episodeList // asc 정방향, desc: 역방향
            for (downloadListItem in episodeListForSort) {
                // The server copy of the episode, if stored, refreshes the episode built from the
                // downloaded JSON with newer fields.
                val helperDownloadListItem = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(downloadListItem.episodeId)

                val item = RecyclerViewItem(BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME)
                val episode = ProductEpisodeVO(JSONObject(downloadListItem.jsonText))

                if (helperDownloadListItem != null) episode.initFromJson(JSONObject(helperDownloadListItem.jsonText))

                item.data = episode
                // The downloaded-episode record rides along as extra for the adapter.
                item.extra = downloadListItem

                items.add(item)
            }
            val result = AsyncTaskResult()
            // Falls back to a bare ProductVO holding only the id, so onPostExecute's cast always
            // succeeds even when the product was never saved.
            val product = ProductVO.loadProduct(productId)
            if (product != null) {
                result.data = product
            } else {
                result.data = ProductVO().apply {
                    id = productId
                }
            }
            result.list = items
            // Same row-count convention as the server path: two or more rows show the sort
            // sub-header.
            result.resultCode = items.size

            return result
        }

        // Shows the downloaded rows, using the placeholder row only when in download mode and
        // nothing is stored.
        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: AsyncTaskResult) {
            if (isFinishing()) return
            val product = result.data as ProductVO

            if (result.resultCode > 1) {
                showSubHeader()
            } else {
                hideSubHeader()
            }
            // Outside download mode an empty list stays empty instead of getting the placeholder
            // row.
            if (isInDownloadMode() && result.list.size <= 0) {
                //데이터 없을 때
                val items = ArrayList<Any?>()
                items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY))
                result.list = items
                hideEmptyViews()
            } else {
                showEmptyViews()
            }

            // Same order as the server path: adapter first, then bind, button layout and selection
            // count.
            refreshAdapter(result)
            val layout = activityLayoutViewDelegate
            layout.bind(product.title, mRecyclerViewAdapter)

            updateAllDownloadLayout(result)

            mRecyclerViewAdapter.updateSelectionCount()
        }
    }

    /**
     * First call builds the adapter with the layout map and wires the recycler view; later calls
     * only swap the data into the existing adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter(result: AsyncTaskResult) {
        if (!::mRecyclerViewAdapter.isInitialized) {
            mRecyclerViewAdapter = EpisodeDownloadListAdapter(this, result, layoutResourceMap, activityLayoutViewDelegate)
            val recyclerView = viewBinding.recyclerView
            recyclerView.setHasFixedSize(false)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = mRecyclerViewAdapter
        } else {
            // Reuses the adapter so its edit and selection state stay on it between reloads.
            mRecyclerViewAdapter.refreshData(result)
        }
        // A full redraw is requested in both branches, since the new result may change every row.
        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Counts each episode's download state to choose the all-download button state, then sets the
     * button's look, dialog and click action.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateAllDownloadLayout(result: AsyncTaskResult) {
        // Saved first so refreshAllDownloadLayout can redraw later even if this call hides the
        // button.
        lastResult = result

        // The button only applies outside download mode and in normal edit mode; otherwise it is
        // hidden at the end.
        if (!isInDownloadMode() && mRecyclerViewAdapter.getEditMode() == EditMode.NORMAL) {
            val episodeList = ArrayList<ProductEpisodeVO>()
            var notDownloadedCount = 0
            var pausedCount = 0
            var downloadingCount = 0
            var completeCount = 0
            var deletedCount = 0
            // Skips the placeholder row, so an empty list leaves every count at 0.
            for (item in result.list) {
                if (item !is RecyclerViewItem) continue
                if (item.data !is ProductEpisodeVO) continue
                val episode = item.data as ProductEpisodeVO
                episodeList.add(episode)
                val db = AppRoomDatabaseManager.appInstance
                val downloadEpisode = db.downloadEpisodeDao().getEpisodeById(episode.id)
                val apiEpisode = db.apiDownloadEpisodeDao().findByEpisodeId(episode.id)
                // Episodes without a downloaded record count as not downloaded; those with one are
                // sorted by status below.
                if (downloadEpisode != null) {
                    // Finished downloads get their status from getFinishedStatusInfo, other
                    // records from getPausedStatusInfo unless they are downloading or queued.
                    val status = if (downloadEpisode.status == DownloadEpisode.DownloadEpisodeStatus.FINISH.value) {
                        DownloadStatusHelper.getFinishedStatusInfo(downloadEpisode, apiEpisode)
                    } else {
                        // An episode being downloaded or waiting in the queue counts as
                        // downloading whatever its stored status says.
                        if (AppEpisodeDownloadManager.isDownloadingEpisode(episode.id) || AppEpisodeDownloadManager.isRequestDownload(episode.id)) {
                            downloadingCount++
                            continue
                        }
                        DownloadStatusHelper.getPausedStatusInfo(downloadEpisode, apiEpisode)
                    }
                    // DEFAULT leaves the when and falls through to count as not downloaded; any
                    // value without a branch is skipped and counted nowhere.
                    when (ButtonState.fromValue(status.lottieMakerIndex)) {
                        ButtonState.DEFAULT -> {}
                        ButtonState.DOWNLOADING -> {
                            downloadingCount++
                            continue
                        }
                        ButtonState.COMPLETE -> {
                            completeCount++
                            continue
                        }
                        ButtonState.PAUSE -> {
                            pausedCount++
                            continue
                        }
                        ButtonState.DELETE -> {
                            deletedCount++
                            continue
                        }
                        else -> continue
                    }
                }
                // Reached for episodes with no downloaded record and for the DEFAULT button state.
                notDownloadedCount++
            }

            // 다운로드할 회차가 남았는지에 따라 전체 다운로드 버튼 상태 결정
            val remainCount = notDownloadedCount + pausedCount
            // Not downloaded and paused episodes both still need a download. For example, 2 not
            // downloaded, 1 paused and 2 complete gives 3 remaining, so the state is OK.
            if (remainCount > 0) {
                downloadState = DownloadState.OK
            } else if (downloadingCount > 0 && remainCount == 0) {
                downloadState = DownloadState.ALL_DOWNLOAD
            } else {
                // FINISH needs every listed episode to be complete or deleted: 3 complete and 1
                // deleted of 4 episodes gives FINISH, while an uncounted status or an empty list
                // hides the button.
                if (completeCount + deletedCount != episodeList.size || episodeList.size <= 0) {
                    viewBinding.allDownloadLayout.visibility = View.GONE
                    return
                }
                downloadState = DownloadState.FINISH
            }
            // The button is shown and enabled here; FINISH disables it again below.
            viewBinding.allDownloadLayout.visibility = View.VISIBLE
            viewBinding.allDownloadLayout.isEnabled = true
            // Each state sets its own background, text colour and label, so switching states needs
            // no reset.
            when (downloadState) {
                DownloadState.OK -> {
                    val textView = viewBinding.allDownloadTitle
                    textView.setBackgroundResource(R.color.app_background_color_yellow_FDDD09)
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.app_font_color_black_332c))
                    textView.text = getString(R.string.episode_download_activity_all_download)
                }
                DownloadState.ALL_DOWNLOAD -> {
                    val textView = viewBinding.allDownloadTitle
                    textView.setBackgroundResource(R.color.app_background_color_yellow_FDDD09)
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.app_font_color_black_332c))
                    textView.text = getString(R.string.episode_download_activity_all_download_doing)
                }
                DownloadState.FINISH -> {
                    viewBinding.allDownloadLayout.isEnabled = false
                    val textView = viewBinding.allDownloadTitle
                    textView.setBackgroundResource(R.color.app_line_color_light_gray_db)
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.app_font_color_light_gray_8d))
                    textView.text = getString(R.string.episode_download_activity_all_download_finish)
                }
            }
            // The confirmation dialog is rebuilt on every call, so it always matches the current
            // state; FINISH gets no buttons.
            val dialogData = CustomAlertDialog.DialogData()
            when (downloadState) {
                DownloadState.OK -> {
                    dialogData.title = getString(R.string.episode_download_activity_all_download_message)
                    val okText = getString(R.string.episode_download_activity_all_download_popup_ok_button)
                    // Confirming queues every listed episode, sets the state to ALL_DOWNLOAD and
                    // redraws with the same result.
                    dialogData.buttonList = arrayListOf(CustomAlertDialog.DialogData.ButtonData(okText, Runnable {
                        AppEpisodeDownloadManager.requestEpisodeDownloadAll(episodeList)
                        downloadState = DownloadState.ALL_DOWNLOAD
                        updateAllDownloadLayout(result)
                        mRecyclerViewAdapter.notifyDataSetChanged()
                    }))
                }
                DownloadState.ALL_DOWNLOAD -> {
                    dialogData.title = getString(R.string.episode_download_activity_all_download_message_stop)
                    val stopText = getString(R.string.episode_download_activity_all_download_message_stop_ok_button)
                    dialogData.buttonList = arrayListOf(CustomAlertDialog.DialogData.ButtonData(stopText, Runnable {
                        // Stopping runs on a worker thread: it cancels each listed episode's
                        // request, calls nextRequestEpisodeDownload, resets the state to OK and
                        // posts the redraw back to the main looper.
                        thread {
                            for (episode in episodeList) {
                                AppEpisodeDownloadManager.cancelRequestEpisodeDownload(episode.id)
                            }
                            AppEpisodeDownloadManager.nextRequestEpisodeDownload()
                            downloadState = DownloadState.OK
                            // The redraw must run on the main looper because it touches views and
                            // the adapter.
                            Handler(Looper.getMainLooper()).post {
                                updateAllDownloadLayout(result)
                                mRecyclerViewAdapter.notifyDataSetChanged()
                            }
                        }
                    }, buttonType = ButtonHolder.ButtonType.WHITE))
                }
                else -> {}
            }
            // Replaces any earlier listener, so the click reads downloadState when it happens, not
            // when the listener was set.
            viewBinding.allDownloadLayout.setOnSafeClickListener {
                when (downloadState) {
                    DownloadState.OK -> AppLogManager.logEvent(AppLogManager.Event.DOWNLOAD, hashMapOf(
                            AppLogManager.Param.__EVENT_NAME to "CLK_ALL_DOWNLOAD_BTN",
                            AppLogManager.Param.DIMEN_02 to "CLK_ALL_DOWNLOAD_BTN",
                            AppLogManager.Param.ACTION to "CLK",
                            AppLogManager.Param.TARGET to "ALL_DOWNLOAD_BTN"))
                    DownloadState.ALL_DOWNLOAD -> AppLogManager.logEvent(AppLogManager.Event.DOWNLOAD, hashMapOf(
                            AppLogManager.Param.__EVENT_NAME to "CLK_ALL_PAUSE_BTN",
                            AppLogManager.Param.DIMEN_02 to "CLK_ALL_PAUSE_BTN",
                            AppLogManager.Param.ACTION to "CLK",
                            AppLogManager.Param.TARGET to "ALL_PAUSE_BTN"))
                    else -> {}
                }
                // Only OK and ALL_DOWNLOAD open the dialog; a click in FINISH does nothing, and
                // the layout is disabled then anyway.
                when (downloadState) {
                    DownloadState.OK, DownloadState.ALL_DOWNLOAD -> {
                        dialogData.footerButtonType = ButtonRowItem.ButtonRole.CANCEL
                        CustomAlertDialog(this@EpisodeDownloadListActivity, dialogData).show()
                    }
                    else -> {}
                }
            }
            // Skips the hide step below, which is reached only in download mode or edit mode.
            return
        }
        viewBinding.allDownloadLayout.visibility = View.GONE
    }

    /**
     * Reloads the list when a download starts so row and button states match.
     */
    override fun onDownloadStart() {
        reloadAll()
    }

    /**
     * Download service callbacks: each one returns early while the screen is closing or before the
     * adapter exists, and only touches the adapter through runAndCatchUiThread.
     */
    override var downloadServiceListener: ViewerDownloadForegroundService.DownloadListener = object : ViewerDownloadForegroundService.DownloadListener {
        // A single success only redraws the rows; no reload happens.
        @SuppressLint("NotifyDataSetChanged")
        override fun onSuccess(episodeVO: ProductEpisodeVO) {
            if (isFinishing()) return
            if (!this@EpisodeDownloadListActivity::mRecyclerViewAdapter.isInitialized) return
            this@EpisodeDownloadListActivity.runAndCatchUiThread {
                mRecyclerViewAdapter.notifyDataSetChanged()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onCurrentEpisodeChanged(episodeInfo: ProductEpisodeVO?) {
            if (isFinishing()) return
            if (!this@EpisodeDownloadListActivity::mRecyclerViewAdapter.isInitialized) return
            this@EpisodeDownloadListActivity.runAndCatchUiThread {
                mRecyclerViewAdapter.notifyDataSetChanged()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onDownloadFinished(isSuccess: Boolean?, episode: ProductEpisodeVO?, status: DownloadEpisode.DownloadEpisodeErrorType?) {
            if (isFinishing()) return
            if (!this@EpisodeDownloadListActivity::mRecyclerViewAdapter.isInitialized) return
            // Finished downloads trigger a full reload only for a logged-in user, after the button
            // state is reset to OK.
            if (!UserManager2.getInstance().isLoggedIn) return

            // Reset before the reload so updateAllDownloadLayout recomputes from a known state.
            downloadState = DownloadState.OK
            this@EpisodeDownloadListActivity.runAndCatchUiThread {
                reloadAll()
            }
        }

        // Updates just the row of the episode in progress instead of redrawing the list.
        override fun onProgress(episode: ProductEpisodeVO) {
            if (isFinishing()) return
            if (!this@EpisodeDownloadListActivity::mRecyclerViewAdapter.isInitialized) return

            try {
                // Linear search by episode id; -1 means the episode is not shown on this screen
                // and nothing is updated.
                var targetPosition = -1
                val items = mRecyclerViewAdapter.getItemList()
                for (i in items.indices) {
                    val data = items[i].data
                    if (data !is ProductEpisodeVO) continue
                    if (episode.id == data.id) {
                        targetPosition = i
                        break
                    }
                }
                // Placeholder rows are skipped above, so a match is always an episode row.
                if (targetPosition != -1) {
                    this@EpisodeDownloadListActivity.runAndCatchUiThread {
                        mRecyclerViewAdapter.replaceItem(BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME, targetPosition, episode)
                    }
                }
            } catch (ignored: Exception) {
                LogUtil.printException(ignored)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onError(episode: ProductEpisodeVO, type: DownloadEpisode.DownloadEpisodeErrorType) {
            if (isFinishing()) return
            if (!this@EpisodeDownloadListActivity::mRecyclerViewAdapter.isInitialized) return
            this@EpisodeDownloadListActivity.runAndCatchUiThread {
                mRecyclerViewAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Volley failures are only logged; no message is shown and no retry is made.
     */
    private fun handleVolleyError(e: VolleyError?) {
        LogUtil.printException(e)
    }

    /**
     * Saves the chosen order to UserManager2 so the sortOrder field starts from it next time, then
     * reloads and restyles the controls.
     */
    private fun setSortOrder(sort: ProductVO.SortOrder) {
        sortOrder = sort
        //정렬값 저장 추가
        UserManager2.getInstance().episodeDownloadListLastSelectedSortType = sort.code

        // Reload comes first so the rows are rebuilt in the new order before the controls are
        // restyled.
        reloadAll()
        updateSortOptions()
    }

    /**
     * Hides the product-home link in download mode, points it at the product home screen
     * otherwise, and styles the two sort labels to show which order is active.
     */
    override fun updateSortOptions() {
        if (isInDownloadMode()) {
            viewBinding.episodeSearchOptionProductHome.visibility = View.GONE
        } else {
            viewBinding.episodeSearchOptionProductHome.visibility = View.VISIBLE
        }
        // The link opens the product home for volumes with "download_list" as the source; a null
        // intent is ignored.
        viewBinding.episodeSearchOptionProductHome.setOnSafeClickListener {
            val intent = IntentManager.productHomeIntent(this@EpisodeDownloadListActivity, productId, "", "", ProductEpisodeVO.ContentUnitType.VOLUME, "", "download_list")
            if (intent != null) {
                startActivity(intent)
            }
        }
        // ASC is styled as active by default; the block at the end flips the styles when DESC is
        // current.
        val sortAsc = viewBinding.episodeSearchOptionSortAsc
        sortAsc.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_font_color_black))
        sortAsc.setTypeface(null, Typeface.BOLD)
        sortAsc.setOnSafeClickListener {
            if (sortOrder == ProductVO.SortOrder.ASC) return@setOnSafeClickListener
            setSortOrder(ProductVO.SortOrder.ASC)
            activityLayoutViewDelegate.setNormalMode()
        }
        val sortDesc = viewBinding.episodeSearchOptionSortDesc
        sortDesc.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_font_color_light_gray_99))
        sortDesc.setTypeface(null, Typeface.NORMAL)
        sortDesc.setOnSafeClickListener {
            if (sortOrder == ProductVO.SortOrder.DESC) return@setOnSafeClickListener
            setSortOrder(ProductVO.SortOrder.DESC)
            activityLayoutViewDelegate.setNormalMode()
        }
        // Without this branch both labels would keep the ASC styling even when DESC is current.
        if (sortOrder == ProductVO.SortOrder.DESC) {
            viewBinding.episodeSearchOptionSortAsc.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_font_color_light_gray_99))
            viewBinding.episodeSearchOptionSortAsc.setTypeface(null, Typeface.NORMAL)
            viewBinding.episodeSearchOptionSortDesc.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_font_color_black))
            viewBinding.episodeSearchOptionSortDesc.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * Returns true only when online, after showing a notice whose callback runs onResume; the
     * offline notice gets no callback and returns false.
     */
    override fun showOnlineNotice(): Boolean {
        val noticeManager = OfflineNoticeManager
        if (noticeManager.isOffline()) {
            noticeManager.showNotice(this, viewBinding.onlineNotification)
        } else if (noticeManager.isOnline()) {
            noticeManager.showNotice(this, viewBinding.onlineNotification) {
                onResume()
            }
            return true
        }
        return false
    }

    /**
     * Deletes the selected episodes on a worker thread, removes the product's records when none
     * are left, then reloads on the main looper.
     */
    override fun deleteDownloadedProducts() {
        // Nothing happens with an empty selection, so the loading indicator is never shown without
        // a matching hide.
        if (mRecyclerViewAdapter.getSelectedProducts().size <= 0) return
        showLoading(null, -1, false)
        thread {
            var deleteCount = 0
            // For each selection, the downloaded record, any queued request and the files on disk
            // are all removed, and deleteCount counts every selection even if one had no record.
            for ((episodeId, product) in mRecyclerViewAdapter.getSelectedProducts()) {
                val db = AppRoomDatabaseManager.appInstance
                val downloadEpisode = db.downloadEpisodeDao().getEpisodeById(episodeId)
                if (downloadEpisode != null) {
                    db.downloadEpisodeDao().deleteEpisodes(downloadEpisode)
                }
                AppEpisodeDownloadManager.cancelRequestEpisodeDownload(episodeId)
                DownloadDiskUtil.deleteEpisode(product.productId, episodeId)
                deleteCount++
            }
            // Lets the download queue continue after the cancellations.
            AppEpisodeDownloadManager.nextRequestEpisodeDownload()
            val db = AppRoomDatabaseManager.appInstance
            // If no downloaded episodes remain, the product record and its stored server episodes
            // are deleted too, but only when the product record exists.
            val remainCount = db.downloadEpisodeDao().countByProductId(productId)
            // 남은 회차가 없으면 작품 정보도 삭제
            if (remainCount <= 0) {
                val downloadProduct = db.downloadProductDao().getByProductId(productId)
                if (downloadProduct != null) {
                    db.downloadProductDao().delete(downloadProduct)
                    db.apiDownloadEpisodeDao().deleteByProductId(productId)
                }
            }
            // Back on the main looper: the button state is reset, the list is reloaded and the
            // selection or edit mode is updated.
            Handler(Looper.getMainLooper()).post {
                AppEpisodeDownloadManager.nextRequestEpisodeDownload()
                downloadState = DownloadState.OK
                reloadAll()
                // In download mode, deleting as many episodes as the adapter holds returns to
                // normal mode; otherwise only the selection is cleared.
                if (isInDownloadMode()) {
                    // itemCount is read right after reloadAll has only started its reload, so it
                    // may still reflect the list before the deletion.
                    if (deleteCount == mRecyclerViewAdapter.itemCount) {
                        activityLayoutViewDelegate.setNormalMode()
                    } else {
                        mRecyclerViewAdapter.clearSelection()
                    }
                } else if (remainCount == 0) {
                    activityLayoutViewDelegate.setNormalMode()
                } else {
                    mRecyclerViewAdapter.clearSelection()
                }
                hideLoadingDefault()
            }
        }
    }

    /**
     * Installs the edit delegate that bind, setNormalMode and the other layout calls in this class
     * go through.
     */
    override fun initDelegate() {
        activityLayoutViewDelegate = ProductDownloadEditDelegate(this, viewBinding)
    }

    /**
     * Swaps the product-level search bar for the episode-level one.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        viewBinding.productListSearchOptionLayout.visibility = View.GONE
        viewBinding.episodeListSearchOptionLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the sort controls together with the episode option bar.
     */
    override fun showSubHeader() {
        viewBinding.episodeSearchSortChangeLayout.visibility = View.VISIBLE
        viewBinding.episodeListSearchOptionLayout.visibility = View.VISIBLE
    }

    /**
     * Hides the sort controls but keeps the option bar, which holds the product-home link, visible
     * outside download mode.
     */
    override fun hideSubHeader() {
        viewBinding.episodeSearchSortChangeLayout.visibility = View.GONE
        if (isInDownloadMode()) {
            viewBinding.episodeListSearchOptionLayout.visibility = View.GONE
        } else {
            viewBinding.episodeListSearchOptionLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Download mode reads only local tables; otherwise the server list is fetched and merged
     * first.
     */
    override fun reloadAll() {
        if (isInDownloadMode()) {
            CoroutineAsyncTask(episodeListCallback).execute()
        } else {
            requestProductData()
        }
    }

    /**
     * Redraws the all-download button from the last result without reloading; it does nothing
     * before the first list has been shown.
     */
    fun refreshAllDownloadLayout() {
        val result = lastResult
        if (result != null) {
            updateAllDownloadLayout(result)
        }
    }

    /**
     * Logs one impression event for the episode list.
     */
    override fun sendImpressionLog() {
        AppLogManager.logEvent(AppLogManager.Event.DOWNLOAD, hashMapOf(
                AppLogManager.Param.__EVENT_NAME to "IMP_EPISODE_LIST",
                AppLogManager.Param.DIMEN_02 to "IMP_EPISODE_LIST",
                AppLogManager.Param.ACTION to "IMP",
                AppLogManager.Param.TARGET to "EPISODE_LIST"))
    }

    /**
     * Registers the observers, then reads the product id; both observer handlers run later on the
     * main looper, so they see the id set here.
     */
    override fun onAppReady() {
        super.onAppReady()
        registerEventListeners()
        // An intent without the id leaves productId at 0, which the redirect handler treats as
        // invalid.
        this.productId = intent.getLongExtra(IntentManager.PRODUCT_ID, 0)
        itemsVisible = false
    }

    /**
     * OK: episodes still need downloading; ALL_DOWNLOAD: downloads are running with none left to
     * start; FINISH: every listed episode is complete or deleted.
     */
    enum class DownloadState {
        OK,
        ALL_DOWNLOAD,
        FINISH
    }

    /**
     * Removes both observers added in registerEventListeners before the activity is torn down.
     */
    override fun onDestroy() {
        NotificationCenter.getInstance().removeObserver("ACTIVITY_EPISODE_DOWNLOAD_PROGRESS_INFO_REFRESH", this)
        NotificationCenter.getInstance().removeObserver("ACTIVITY_EPISODE_DOWNLOAD_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", this)
        super.onDestroy()
    }

    /**
     * A viewer result opens the product home; a before-buy result for this product opens the
     * bought episode. Other request codes are left to the superclass call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The viewer must return OK and a positive product id before the product home is opened.
        if (requestCode == IntentManager.REQUEST_VIEWER) {
            if (resultCode != IntentManager.RESULT_OK) return
            if (intent == null) return
            val productId = intent.getLongExtra(IntentManager.PRODUCT_ID, 0)
            if (productId <= 0) return
            val from = intent.getStringExtra(IntentManager.FIREBASE_FROM) ?: ""
            startActivity(IntentManager.productHomeFgaIntent(this, productId, from))
        } else if (requestCode == IntentManager.REQUEST_BEFORE_BUY) {
            // The bought episode must belong to this product and have a positive id, and both must
            // be found through AppGlobalApplication, or nothing happens.
            if (resultCode != IntentManager.RESULT_OK) return
            if (intent == null) return
            val productId = intent.getLongExtra(IntentManager.PRODUCT_ID, 0)
            val episodeId = intent.getLongExtra(IntentManager.EPISODE_ID, 0)
            if (productId <= 0 || this.productId != productId) return
            if (episodeId <= 0) return
            val product = AppGlobalApplication.getProduct(this.productId)
            val episode = AppGlobalApplication.getProductEpisode(episodeId)
            if (product == null || episode == null) return
            // The episode object from AppGlobalApplication is marked as bought before it is opened
            // with openEpisodeWithTrial.
            episode.setPurchaseState(ProductEpisodeVO.PurchaseState.ALREADY_BUY.value)
            openEpisodeWithTrial(product, episode, episodeId, false, false)
        }
    }
}
