/*
 * Shows the episodes and products that have been downloaded, and falls back to a list of
 * recommended products from the server when nothing is stored. Each onResume calls reloadAll,
 * which runs dataLoader off the UI thread to read the Room download tables in the chosen sort
 * order. Its onPostExecute fills the list, or on an empty result in online mode calls
 * requestProductData, whose Volley response is parsed by responseCallback. Both paths end in
 * refreshAdapter, which needs the shared result field set first. A download-service listener
 * redraws the list as episodes finish, and the delete dialog removes selected products on a worker
 * thread before reloading.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import app.ui.extension.runAndCatchUiThread
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ProductDownloadListBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BookshelfSortType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductDownloadEditDelegate
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.ProductItemViewHolder
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.service.ViewerDownloadForegroundService
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskInterface
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.CoroutineAsyncTask
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.OfflineNoticeManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * 다운받은 작품/에피소드 상위 리스트 클래스입니다.
 */
open class ProductDownloadListActivity : BaseActivity() {

    /**
     * 다운로드 작품 리스트 Adapter
     */
    private lateinit var recyclerViewAdapter: ProductDownloadListAdapter

    /**
     * 리사이클러 뷰 타입별 처리를 위한 레이아웃 리소스
     */
    protected open var layoutResourceMap: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf(
        BaseRecyclerViewItemType.COMM_LIST_ITEM to R.layout.download_product_item_view_holder,
        BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY to R.layout.download_product_item_data_empty_holder_offline,
        BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY_TYPE2 to R.layout.download_product_item_data_empty_holder_online,
        BaseRecyclerViewItemType.COMM_SUB_HEADER to R.layout.download_product_item_data_empty_holder_online_sub_header,
        BaseRecyclerViewItemType.COMM_SUB_FOOTER to R.layout.download_product_item_sub_footer,
        BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC to R.layout.download_recommend_product_item_view_holder,
    )

    /**
     * 정렬 옵션 목록
     */
    private val sortTypes: ArrayList<BookshelfSortType> = arrayListOf(BookshelfSortType.DOWNLOAD_DATE_DESC, BookshelfSortType.READ_DATE_DESC)

    /**
     * Holds the two popup menu rows, filled by updateSortOptions in the same index order as
     * sortTypes.
     */
    private val sortTextViews = ArrayList<TextView>()
    /**
     * Restored from the sort code saved by changeSortType, so the last chosen order survives
     * restarts.
     */
    private var sortType = BookshelfSortType.fromCode(UserManager2.getInstance().productDownloadListLastSelectedSortType)
    /**
     * Together with showMode, decides whether this screen acts as the offline root: no back
     * button, and the double-back exit in onBackPressed.
     */
    protected var itemsVisible = true
    /**
     * Set by the first back press in offline root mode and cleared again by a delayed task 5
     * seconds later.
     */
    private var backPressedOnce = false

    //region 비동기 관련

    /**
     * 비동기 작업 수행 class
     */
    private lateinit var asyncTask: CoroutineAsyncTask

    /**
     * 로컬 다운받은 작품 작업결과 리스트
     */
    private val dataLoader: AsyncTaskInterface = object : AsyncTaskInterface {
        // Runs on the UI thread after finishResult, and must store the result field before calling
        // refreshAdapter, which returns early while that field is null.
        override fun onPostExecute(result: AsyncTaskResult) {
            // 이미 destroy된 경우 중지
            if (isFinishing) return
            this@ProductDownloadListActivity.result = result
            // resultCode is the raw stored row count, so the sort header appears only when more
            // than one product row exists; with a single product, sorting has nothing to reorder.
            if (result.resultCode > 1) {
                showSubHeader()
            } else {
                hideSubHeader()
            }
            // The list is empty only when no product passed the filters, because finishResult adds
            // the footer only to a non-empty list. Offline, the offline empty-state row is shown;
            // online, the empty list is drawn now and the recommendation request replaces it
            // later.
            if (showMode && result.list.size <= 0) {
                val list = ArrayList<BaseRecyclerViewItem>()
                list.add(BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY))
                result.list = list
            } else if (!showMode && result.list.size <= 0) {
                requestProductData()
            }

            // 아이템수 및 라벨설정
            updateItemCount(result)

            //리스트 표시
            refreshAdapter(result)

            hideLoading()
            activityLayoutViewDelegate.bind(getString(R.string.product_download_activity_title), recyclerViewAdapter)
        }

        // Runs off the UI thread and reads the database directly, so it must not touch views.
        override fun finishResult(paramResult: AsyncTaskResult): AsyncTaskResult {
            // 이미 destroy된 경우 중지
            if (isFinishing) {
                asyncTask.cancel()
                return AsyncTaskResult()
            }
            val list = ArrayList<BaseRecyclerViewItem>()
            // Any sort type other than the two offered in sortTypes falls back to the DAO's
            // unsorted getAll order.
            val myProductInfos = when (sortType) {
                BookshelfSortType.READ_DATE_DESC -> AppRoomDatabaseManager.appInstance.downloadProductDao().getAllByLastReadAt()
                BookshelfSortType.DOWNLOAD_DATE_DESC -> AppRoomDatabaseManager.appInstance.downloadProductDao().getAllByLastDownloadAt()
                else -> AppRoomDatabaseManager.appInstance.downloadProductDao().getAll()
            }
            for (myProductInfo in myProductInfos) {
                // Rows with a product id of zero or below are skipped, but they still count toward
                // resultCode.
                if (myProductInfo.productId <= 0) {
                    continue
                }
                val arrItem = BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
                // When no product can be loaded for the id, a bare ProductVO carrying only the id
                // is used, so the row still appears and can be deleted.
                ProductVO.loadProduct(myProductInfo.productId)?.let {
                    arrItem.data = ProductVO.loadProduct(myProductInfo.productId)
                } ?: run {
                    LogUtil.logError(java.lang.Exception("MyProductInfo Object is null"))
                    val productVO = ProductVO()
                    productVO.id = myProductInfo.productId
                    arrItem.data = productVO
                }
                // The stored download record rides along as extra so the adapter can read it
                // alongside the product.
                arrItem.extra = myProductInfo

                // In offline mode, only products with at least one fully downloaded episode are
                // listed, since nothing else can be opened without a network.
                if (isInDownloadMode()) {
                    if (AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getDownloadFinishEpisodeCount(myProductInfo.productId) > 0) {
                        list.add(arrItem)
                    }
                } else {
                    list.add(arrItem)
                }
            }

            if (list.isNotEmpty()) {
                // The footer is appended only after real items. An empty result therefore keeps
                // size 0 for the empty checks in onPostExecute.
                list.add(BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_SUB_FOOTER))
            }

            val taskResult = AsyncTaskResult()
            taskResult.list = list
            // Example: three stored rows, one with id 0, give resultCode 3 and a list of two
            // products plus the footer.
            taskResult.resultCode = myProductInfos.size
            return taskResult
        }

        override fun onPreExecute() {
            // 이미 destroy된 경우 중지
            if (isFinishing) return
            showLoadingOverlayDefault()
        }
    }//AsyncTaskInterface

    /**
     * Volley 정상결과 처리를 위한 리스너
     */
    private val responseListener =
        Response.Listener<JSONObject> {
            LogUtil.debug(it.toString())
            // Parsing runs in a second task built from the JSON, handled by responseCallback, so
            // the Volley callback stays short.
            CoroutineAsyncTask(it, responseCallback).execute()
        }//JSONObjectRequest responseListener

    /**
     * Volley 에러 처리를 위한 리스너
     */
    private val errorListener = Response.ErrorListener {
        // This listener is only reached through requestProductData, which runs after result is
        // set, so refreshAdapter here does not return early.
        LogUtil.logError(it)
        // 추천 목록을 받지 못한 경우 온라인 빈 화면을 표시한다.
        if (!isFinishing) {
            val list = ArrayList<BaseRecyclerViewItem>()
            list.add(BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY_TYPE2))
            val taskResult = AsyncTaskResult()
            taskResult.list = list
            refreshAdapter(taskResult)
        }
    }//JSONObjectRequest errorListener

    /**
     * Handles the recommendation response. createResult turns the JSON into ProductVO objects, and
     * prepareResult reads the json and list stored there to build the rows shown.
     */
    private val responseCallback: AsyncTaskInterface = object : AsyncTaskInterface {
        override fun onPostExecute(result: AsyncTaskResult) {
            // 이미 destroy된 경우 중지
            if (isFinishing) return

            hideLoading()
            // Recommended products are not downloads, so the search options and edit button stay
            // hidden while they are shown.
            hideEmptyViews()

            refreshAdapter(result)

            activityLayoutViewDelegate.bind(getString(R.string.product_download_activity_title), recyclerViewAdapter)
        }

        override fun createResult(json: JSONObject): AsyncTaskResult {
            // 이미 destroy된 경우 중지
            if (isFinishing) return AsyncTaskResult()

            // Missing data or arrays become empty objects, so a malformed response yields an empty
            // list instead of an exception.
            var data = json.optJSONObject("data") ?: JSONObject()
            var responseTime = json.optString("response_time")
            // Free ranking is preferred. The purchased array is used only when the ranking is
            // missing or empty.
            var rankingData = data.optJSONArray("free_ranking") ?: JSONArray()
            if (rankingData.length() <= 0) {
                rankingData = data.optJSONArray("purchased") ?: JSONArray()
            }
            val list = ArrayList<Any?>()

            for (i in 0 until rankingData.length()) {
                val jsonObject = rankingData.getJSONObject(i) ?: JSONObject()
                val productVO = ProductVO()

                // Every parsed product is marked OPEN before its ranking fields are parsed.
                productVO.productState = ProductVO.ProductState.OPEN
                productVO.updateTimeSavingInfo(jsonObject)
                productVO.parseRankingJson(jsonObject)

                list.add(productVO)
            }
            val taskResult = AsyncTaskResult(json)
            taskResult.json = json
            taskResult.list = list
            return taskResult
        }

        override fun prepareResult(paramResult: AsyncTaskResult): AsyncTaskResult {
            // 이미 destroy된 경우 중지
            if (isFinishing) return AsyncTaskResult()

            val data = paramResult.json
            val dataObject = data.optJSONObject("data") ?: JSONObject()
            // Recomputes which array createResult used: FREE_RANKING when free_ranking has
            // entries, otherwise PURCHASED. This choice drives the header title and each item
            // caption.
            var type = ProductItemViewHolder.ProductListType.PURCHASED
            val rankingData = dataObject.optJSONArray("free_ranking") ?: JSONArray()
            if (rankingData.length() > 0) {
                type = ProductItemViewHolder.ProductListType.FREE_RANKING
            }

            val list = ArrayList<BaseRecyclerViewItem>()
            // Row order is fixed: the online empty-state row, then the sub header, then one
            // recommended product row per parsed product.
            list.add(BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY_TYPE2))

            val subHeader = BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_SUB_HEADER)
            subHeader.title = getString(R.string.product_download_activity_empty_data_sub_header_title)

            if (type == ProductItemViewHolder.ProductListType.FREE_RANKING) {
                subHeader.title = getString(R.string.product_download_activity_empty_data_sub_header_title_rank)
            }

            list.add(subHeader)

            for (o in paramResult.list) {
                val productItem = BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC)
                // The list entries come from createResult, which adds only non-null ProductVO
                // objects.
                productItem.data = o!!
                productItem.caption = type.label
                list.add(productItem)
            }

            val taskResult = AsyncTaskResult()
            taskResult.json = data
            taskResult.list = list
            return taskResult
        }

        override fun onPreExecute() {
            // 이미 destroy된 경우 중지
            if (isFinishing) return
            showLoadingOverlayDefault()
        }
    }//AsyncTaskInterface

    //endregion 비동기 관련

    /**
     * 에피소드 다운로드 서비스 listener
     */
    protected open var downloadServiceListener: ViewerDownloadForegroundService.DownloadListener =
        object : ViewerDownloadForegroundService.DownloadListener {
            // Each callback that redraws checks the adapter with isInitialized, because the
            // service can call back before the first load has created it. The whole list is
            // redrawn on the UI thread.
            override fun onSuccess(episodeVO: ProductEpisode) {
                if (!isFinishing && this@ProductDownloadListActivity::recyclerViewAdapter.isInitialized) {
                    this@ProductDownloadListActivity.runAndCatchUiThread {
                        recyclerViewAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onCurrentEpisodeChanged(episodeVO: ProductEpisode?) {
                if (!isFinishing && this@ProductDownloadListActivity::recyclerViewAdapter.isInitialized) {
                    this@ProductDownloadListActivity.runAndCatchUiThread {
                        recyclerViewAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Progress ticks do not redraw the list.
            override fun onProgress(episodeVO: ProductEpisode) {
                // 이미 destroy된 경우 중지
                if (isFinishing) return
            }

            override fun onDownloadFinished(isSuccess: Boolean?, episodeVO: ProductEpisode?, type: DownloadEpisode.DownloadEpisodeErrorType?) {
                if (!isFinishing && this@ProductDownloadListActivity::recyclerViewAdapter.isInitialized) {
                    this@ProductDownloadListActivity.runAndCatchUiThread {
                        recyclerViewAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Unlike the other callbacks, this one does not check whether the adapter was created
            // before redrawing.
            override fun onError(episodeVO: ProductEpisode, type: DownloadEpisode.DownloadEpisodeErrorType) {
                // 이미 destroy된 경우 중지
                if (isFinishing) return

                this@ProductDownloadListActivity.runAndCatchUiThread {
                    recyclerViewAdapter.notifyDataSetChanged()
                }
            }
        }//ServiceListener

    //region 변수 선언
    /**
     * 넘어온 값에 따른 프로덕트 리스트 데이터 선택
     */
    protected open var showMode = false

    /**
     * 비동기 task 결과값
     */
    private var result: AsyncTaskResult? = null

    protected lateinit var viewBinding: ProductDownloadListBinding
    //endregion

    //region 라이프사이클 관련
    /**
     * 뷰 레이아웃 delegate
     */
    protected lateinit var activityLayoutViewDelegate: ProductDownloadEditDelegate

    /**
     * 인텐트로 넘어온 모드 값 설정
     */
    override fun onAppReady() {
        super.onAppReady()
        // The intent flag decides offline mode for this screen, and the same value is stored
        // globally for other screens to read.
        showMode = intent.getBooleanExtra(IntentManager.INTENT_KEY_IS_OFFLINE_MODE, false)
        AppGlobalApplication.isOfflineMode = showMode
    }

    /**
     * 툴바의 버튼영역, 리스트 세팅
     */
    override fun onPreCreate() {
        super.onPreCreate()

        // The binding is created here, so every later method that touches viewBinding depends on
        // onPreCreate having run.
        viewBinding = ProductDownloadListBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)

        viewBinding.actionBarTitle.setText("")

        viewBinding.productListSearchOptionLayout.visibility = View.VISIBLE
        viewBinding.episodeListSearchOptionLayout.visibility = View.GONE

        viewBinding.allDownloadLayout.visibility = View.GONE

        // As the offline root screen there is nowhere to go back to, so the back button is hidden
        // and the title gets 16dp left padding in its place.
        if (showMode && itemsVisible) {
            viewBinding.actionBarBackButton.visibility = View.GONE
            viewBinding.actionBarTitle.setPadding(DisplayUtils.intDpToPixels(16), 0, 0, 0)
        } else {
            viewBinding.actionBarBackButton.visibility = View.VISIBLE
            viewBinding.actionBarTitle.setPadding(0, 0, 0, 0)
        }

        viewBinding.actionBarBackButton.setOnClickListener {
            finish()
        }

        //다운로드 작품/화가 없는 상태로 뷰 표현
        hideEmptyViews()

        //delegate 생성
        initDelegate()

        //sort 옵션 업데이트
        updateSortOptions()
    }

    /**
     * Open so subclasses can supply their own delegate. It must run before anything uses
     * activityLayoutViewDelegate, including updateSortOptions and refreshAdapter.
     */
    protected open fun initDelegate() {
        activityLayoutViewDelegate = ProductDownloadEditDelegate(this, viewBinding)
    }

    /**
     * 다운로드 작품 리스트 요청
     */
    open fun reloadAll() {
        // 비동기 로딩 처리
        asyncTask = CoroutineAsyncTask(dataLoader)
        // A new task is created on every call, so a reload after a sort change or delete always
        // rereads the database.
        asyncTask.execute()
    }

    open fun onDownloadStart() {
    }

    /**
     * 임프레션 로그를 전송한다.
     */
    protected open fun sendImpressionLog() {
        // Sent once per creation from onCreate, not on each resume.
        val custom_params: HashMap<FirebaseAnalyticsManager.Param, String> = hashMapOf(
            FirebaseAnalyticsManager.Param.__EVENT_NAME to "IMP_PRODUCT_LIST",
            FirebaseAnalyticsManager.Param.DIMEN_02 to "IMP_PRODUCT_LIST",
            FirebaseAnalyticsManager.Param.ACTION to "IMP",
            FirebaseAnalyticsManager.Param.TARGET to "PRODUCT_LIST"
        )
        FirebaseAnalyticsManager.logEvent(
            event = FirebaseAnalyticsManager.Event.DOWNLOAD,
            params = custom_params
        )
    }

    override fun onBackPressed() {
        // 더블백을 누르면 종료 처리
        if (showMode && itemsVisible) {
            // The second press within 5 seconds finishes the activity, then kills the process 200
            // ms later so the finish can proceed first.
            if (backPressedOnce) {
                finish()
                // 프로세스 완전종료
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        Process.killProcess(Process.myPid())
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                    }
                }, 200)
            } else {
                // The first press only arms the flag and shows the exit toast. The delayed reset
                // means presses more than 5 seconds apart never exit.
                backPressedOnce = true
                showErrorToast(R.string.message_for_app_show_down)
                Handler(Looper.getMainLooper()).postDelayed({
                    backPressedOnce = false
                }, 5000)
            }
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sendImpressionLog()
    }

    override fun onResume() {
        super.onResume()
        // Leaves edit mode on each return so an old selection is not kept across a reload.
        activityLayoutViewDelegate.setNormalMode()

        //비동시 online notice가 보여지면 더이상 진행하지 않습니다.
        if (showOnlineNotice()) return

        //에피소드 다운로드 리스트 가져오기
        reloadAll()
        //에피소드 다운로드 서비스 연결
        AppEpisodeDownloadManager.setDownloadListener(downloadServiceListener)
    }
    //endregion

    //region 업무 로직
    /**
     * 다운로드 작품이 없을 때 표시할 작품 목록을 요청한다.
     */
    @Synchronized
    private fun requestProductData() {
        // The request is sent with an empty parameter map.
        val params = HashMap<String, String>()
        ZenterexApi.getInstance().downloadRecommendList(params, responseListener, errorListener)
    }

    /**
     * 리스트 갱신 및 Adapter 최초 데이터 셋팅
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter(result: AsyncTaskResult) {
        // The check reads the field, not the parameter. Nothing is drawn until dataLoader has
        // delivered at least once.
        if (this.result == null) return
        // The first call creates the adapter and attaches it to the RecyclerView. Later calls only
        // swap the item list, so layout and scroll setup happen once.
        if (!this::recyclerViewAdapter.isInitialized) {
            recyclerViewAdapter = ProductDownloadListAdapter(this, result, layoutResourceMap, activityLayoutViewDelegate)
            val recyclerView = viewBinding.recyclerView
            recyclerView.setHasFixedSize(false)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = recyclerViewAdapter
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerViewAdapter.setItemList(result.list as ArrayList<BaseRecyclerViewItem>)
        }
        recyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * 전체 작품 아이템수 설정
     * @param result 비동기 결과 값
     */
    private fun updateItemCount(result: AsyncTaskResult) {

        // Only rows whose data is a ProductVO are counted, so the footer and empty-state rows are
        // excluded. Two products plus the footer display as 2.
        var realDataCount = 0
        for (item in result.list) {
            if (item is BaseRecyclerViewItem) {
                if (item.data is ProductVO) {
                    realDataCount++
                }
            }
        }
        // The %,d format adds grouping separators, so 1234 becomes 1,234 in an English locale.
        viewBinding.productTotalCountInfo.text = String.format("%,d", realDataCount)

        // The click listener is replaced on every load. It toggles the sort popup based on its
        // current visibility.
        viewBinding.sortChangeButton.setOnClickListener {
            if (viewBinding.sortChangePopup.visibility != View.VISIBLE) {
                setSortOpened(true)
            } else {
                setSortOpened(false)
            }
            // 상태 초기화
            activityLayoutViewDelegate.setNormalMode()
        }

        // With no counted products the search options and edit button are hidden, and they are
        // shown otherwise.
        if (realDataCount <= 0) {
            hideEmptyViews()
        } else {
            showEmptyViews()
        }
    }

    /**
     * sort 옵션을 업데이트 합니다.
     */
    protected open fun updateSortOptions() {
        viewBinding.sortChangeButton.text = sortType.label
        sortTextViews.clear()
        sortTextViews.add(viewBinding.sortChangePopupMenu1)
        sortTextViews.add(viewBinding.sortChangePopupMenu2)
        // Pairs sortTypes with the two menu text views by index. sortTypes must therefore never
        // hold more entries than the views added above.
        for ((i, c) in sortTypes.withIndex()) {
            sortTextViews[i].text = c.label
            // Only the current sort type gets bold text and the check icon. The others are reset,
            // since views keep their old state between calls.
            if (sortType == c) {
                sortTextViews[i].setTypeface(null, Typeface.BOLD)
                sortTextViews[i].setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.drawable.bookshelf_ico_sort_check),
                    null
                )
            } else {
                sortTextViews[i].setTypeface(null, Typeface.NORMAL)
                sortTextViews[i].setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            sortTextViews[i].setOnSafeClickListener {
                // Order matters: the new type is saved, the menu is redrawn to move the check, the
                // popup is closed, and then the list is reloaded in the new order.
                changeSortType(c)
                updateSortOptions()
                setSortOpened(false)
                reloadAll()
                activityLayoutViewDelegate.setNormalMode()
            }
        }
    }

    /**
     * 선택한 sort 타입을 저장합니다.
     */
    private fun changeSortType(e: BookshelfSortType) {
        sortType = e
        // The code is persisted so the field initializer can restore this choice on the next
        // launch.
        UserManager2.getInstance().productDownloadListLastSelectedSortType = e.code
    }

    /**
     * 온라인/오프라인 공지를 표시합니다.
     */
    protected open fun showOnlineNotice(): Boolean {
        // Offline, the notice gets a callback that reruns onResume, which reloads the list and
        // registers the listener again. This method returns false in every branch, so onResume
        // always continues here.
        if (OfflineNoticeManager.isOnline()) {
            OfflineNoticeManager.showNotice(this, viewBinding.onlineNotification)
        } else if (OfflineNoticeManager.isOffline()) {
            OfflineNoticeManager.showNotice(this, viewBinding.onlineNotification) {
                onResume()
            }
        }
        return false
    }

    /**
     * 선택된 작품 전체삭제
     */
    protected open fun deleteDownloadedProducts() {
        // Nothing happens when no product is selected, so the loading overlay is never left
        // showing.
        if (recyclerViewAdapter.getSelectedProducts().size <= 0) return

        showLoading(null, -1, false)

        // Database and disk deletes run on a worker thread. Each product is wrapped in its own
        // try, so one failure is logged and the rest are still removed.
        thread {
            // 선택된 작품삭제 목록을 순회한다.
            for ((key, value) in recyclerViewAdapter.getSelectedProducts()) {
                try {
                    // 선택된 작품, 에피소드 다운로드 취소및 삭제
                    AppEpisodeDownloadManager.cancelRequestEpisodeDownloadFromProductId(key)
                    // 다운로드 리스트 삭제
                    AppRoomDatabaseManager.appInstance.downloadProductDao().getByProductId(key)?.let {
                        AppRoomDatabaseManager.appInstance.downloadProductDao().delete(it)
                        AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().deleteByProductId(it.productId)
                    }
                    // 에피소드 리스트 삭제
                    AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodesByProductId(key).takeIf { it.isNotEmpty() }?.let {
                        AppRoomDatabaseManager.appInstance.downloadEpisodeDao().deleteEpisodes(*it.toTypedArray())
                    }
                    // 작품 및 에피소드 이미지 캐시, 경로삭제
                    DownloadDiskUtil.deleteProduct(value.productId)
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }

            // UI and download-queue work goes back to the main thread after all deletions finish.
            Handler(Looper.getMainLooper()).post {
                // 다음 다운로드 처리
                AppEpisodeDownloadManager.nextRequestEpisodeDownload()
                // 작품 목록을 다시 가져온다.
                reloadAll()
                // 모든 삭제 된 경우
                if (AppRoomDatabaseManager.appInstance.downloadProductDao().getAll().isEmpty()) {
                    activityLayoutViewDelegate.setNormalMode()
                } else {
                    recyclerViewAdapter.clearSelection()
                }
                hideLoadingDefault()
            }
        }
    }

    /**
     * 다운로드 모드 여부 확인하기 (true : 다운로드/ false : 목록)
     */
    fun isInDownloadMode(): Boolean = showMode
    //endregion

    protected fun hideEmptyViews() {
        // Called when there is nothing to edit: no counted products, or only recommendations on
        // screen.
        viewBinding.searchOptionLayout.visibility = View.GONE
        viewBinding.actionBarEdit.visibility = View.GONE
    }

    /**
     * Hides the sort controls, which onPostExecute does when one or no product rows are stored.
     */
    protected open fun hideSubHeader() {
        viewBinding.sortChangeLayout.visibility = View.GONE
    }

    protected fun showEmptyViews() {
        viewBinding.searchOptionLayout.visibility = View.VISIBLE
        viewBinding.actionBarEdit.visibility = View.VISIBLE
    }

    protected open fun showSubHeader() {
        viewBinding.sortChangeLayout.visibility = View.VISIBLE
    }

    /**
     * 정렬 옵션 팝업을 오픈/클로즈 한다
     */
    fun setSortOpened(opened: Boolean) {
        // The popup visibility and the arrow icon change together, and the sort button reads that
        // visibility to decide whether to open or close.
        if (opened) {
            viewBinding.sortChangePopup.visibility = View.VISIBLE
            viewBinding.sortChangeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.bookshelf_ico_sort_arrow_close_open), null)
        } else {
            viewBinding.sortChangePopup.visibility = View.GONE
            viewBinding.sortChangeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.bookshelf_ico_sort_arrow), null)
        }
    }

    open fun showDeleteDialog() {
        // Uses the default action, deleteDownloadedProducts.
        showDeleteDialog(null)
    }

    open fun showDeleteDialog(customDeleteCallback: Runnable?) {

        val title = getString(R.string.episode_download_activity_delete_dialog_message)
        val deleteButtonText = getString(R.string.episode_download_activity_delete_dialog_delete_button_title)
        // A custom callback replaces the default delete entirely. The default deletes the products
        // currently selected in the adapter.
        val callback: Runnable = customDeleteCallback ?: Runnable { deleteDownloadedProducts() }

        val deleteButtonData = CustomAlertDialog.DialogData.ButtonData(
            title = deleteButtonText,
            clickListener = callback,
            buttonType = ButtonHolder.ButtonType.ALERT
        )

        // The dialog holds a single alert-style delete button, and its footer role is CANCEL.
        val dialogData = CustomAlertDialog.DialogData(
            title = title,
            footerButtonType = ButtonRowItem.ButtonRole.CANCEL,
            buttonList = arrayListOf(deleteButtonData)
        )

        CustomAlertDialog(this, dialogData).show()
    }
}
