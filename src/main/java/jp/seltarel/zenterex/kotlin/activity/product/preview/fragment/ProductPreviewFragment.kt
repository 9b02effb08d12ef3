/*
 * Shows a product preview as a scrolling list of page images inside an action-sheet dialog.
 * Assigning `param` resolves the local download folder, and creating the view calls the preview
 * API. A successful response passes through a coroutine task whose callback turns it into list
 * rows before the adapter is attached. After short delays, the page downloader is built, every
 * page is queued and the bottom button is set up. Downloader callbacks and `loadImage` feed
 * `refreshItem`, which draws visible rows from a content URI or warms the memory cache for rows
 * off screen, while the bottom button opens the viewer at the current page and closes the dialog.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.safedk.android.utils.Logger
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.getCurrentActivity
import app.ui.extension.setOnSafeClickListener
import imageloader.ImageCacheUtil
import jp.seltarel.zenterex.net.ImageLoaderManager
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ProductPreviewFragmentLayoutBinding
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.ProductPreviewListItemViewHolder
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskInterface
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.CoroutineAsyncTask
import jp.seltarel.zenterex.kotlin.view.layout.CustomScrollSpeedLinearLayoutManager
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import app.productpreview.PageDownloadData
import app.productpreview.ProductPreviewResponse as VoProductPreviewResponse
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.imageviewer.helper.ImagePageLoader
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil
import jp.seltarel.zenterex.vo.product.PageImage
import app.model3.ProductItem
import app.popup2.CrossPopupItem
import java.io.File
import java.util.regex.Pattern
import org.json.JSONObject

class ProductPreviewFragment
    : BaseFragment() {

    // Input supplied by the caller. Only assigning a whole new Param to `param` runs
    // `prepareDownloadPath`; changing fields of the current instance does not.
    data class Param(
        var product: ProductItem = ProductItem(),
        var dialog: ProductPreviewActionSheetDialog? = null,
        var currentPage: Int = 0,
        var pageCount: Int = 0,
        var rcmId: String = "",
        var pickSlotId: Long? = null,
        var pickSlotType: String? = null,
        var previewType: ProductPreviewActionSheetDialog.PreviewType = ProductPreviewActionSheetDialog.PreviewType.ETC_LIST,
        var crossPopupItem: CrossPopupItem? = null
    )

    private var binding: ProductPreviewFragmentLayoutBinding? = null
    // Counts successful preview responses; incremented once per success callback.
    private var requestCount: Int = 0
    // Set by the request error callback and cleared on success; `onResume` reloads only while this
    // is true and no result has arrived.
    private var hasError = false
    // The last result handed to `onPostExecute`; once it is non-null, `onResume` no longer
    // retries.
    private var pendingResult: AsyncTaskResult? = null
    private var asyncTask: CoroutineAsyncTask? = null
    private var imageDownloader: ImagePageLoader? = null
    // Stays 0 until `getContentUri` finds a trailing numeric segment. For a download path ending
    // in "/123/0", it ends up at the first digit of "123".
    private var offset: Int = 0 // 수신된 이미지를 캐시하기 위한 URL의 시작위치
    private var scrollTracked = false
    // Replaced by each successful response and passed to every adapter that `setupAdapter`
    // creates, including the error list's adapter.
    private var data: VoProductPreviewResponse = VoProductPreviewResponse()
    // Root folder for page files: used by `isFileDownloaded`, the downloader and the content URI.
    private var downloadPath: String? = ""
    // Pages from the latest response, in the same order as their list rows; entry i sits at
    // adapter position i + 2.
    private var downloadItems: ArrayList<PageDownloadData> = ArrayList()
    // Built once by `getContentUri`; blank means it has not been built yet, so a later path change
    // is not picked up.
    private var contentUri = ""

    // Every assignment recomputes `downloadPath` for the new product id.
    var param: Param = Param()
        set(value) {
            field = value
            prepareDownloadPath(value.product.id)
        }

    private val taskCallback = object : AsyncTaskInterface {
        override fun createResult(json: JSONObject): AsyncTaskResult {
            return super.createResult(json)
        }

        // Keeps both the raw JSON and the parsed response on the result so that `prepareResult`
        // and `onPostExecute` can read the parsed data.
        override fun createResultWithGson(json: JSONObject, gsonZenterexVoResponse: ApiResponse<*>): AsyncTaskResult {
            LogUtil.d("[PickListRankingFragment - doInBackgroundGsonZenterexVoResponseParsing]")
            val result = AsyncTaskResult()
            result.json = json
            result.gsonResponse = gsonZenterexVoResponse
            return result
        }

        // Builds the row list: indicator, header, one row per page, then a footer, or an
        // empty-data row when there are no pages. For example, 3 pages give 6 rows, and 0 pages
        // give indicator, header and the empty row.
        override fun prepareResult(paramResult: AsyncTaskResult): AsyncTaskResult {
            if (paramResult.gsonResponse == null) {
                return paramResult
            }

            val list = ArrayList<RecyclerViewItem>()

            val res = paramResult.gsonResponse
            if (res != null) {
                // Assumes the payload is a preview response; any other type throws
                // ClassCastException here.
                val data = res!!.data as VoProductPreviewResponse

                list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_INDICATOR).also { it.data = data })

                list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_HEADER).also { it.data = data })

                // Episode
                data.downloadData.forEach { pageDownloadData ->
                    pageDownloadData.productEpisodePageDownloadDataVO = PageImage().apply {
                        productId = param.product.id
                        // Episode id 0 matches the "0" episode folder that `prepareDownloadPath`
                        // asks for.
                        episodeId = 0L
                        imgWidth = pageDownloadData.imageWidth
                        imgHeight = pageDownloadData.imageHeight
                        orderValue = pageDownloadData.orderValue
                        setImagePath(pageDownloadData.encPath)
                        hiddenFlag = pageDownloadData.isHidden
                    }
                    pageDownloadData.productPreviewEpisode = data.episode
                    list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).also { it.data = pageDownloadData })
                }

                // if no data
                val errorForDataEmpty = RecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY)
                if (data.downloadData.size <= 0) {
                    list.add(errorForDataEmpty)
                } else {
                    list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_FOOTER).also { it.data = data })
                }

                // Kept so that `findDownloadIndex` and `requeueDownloads` walk the pages in the
                // same order as the rows.
                downloadItems = data.downloadData
            }

            paramResult.list = list

            return paramResult
        }

        // Stores the result, caches the summary and attaches the adapter, then defers the button
        // update and the downloads to the main looper.
        override fun onPostExecute(result: AsyncTaskResult) {
            pendingResult = result
            val res = result.gsonResponse
            if (res != null) {
                val response = res.data as VoProductPreviewResponse
                data = response
                AppGlobalApplication.cacheProductSummary(data)

                // Show bottom view
                Handler(Looper.getMainLooper()).postDelayed({
                    binding?.let { updateBottomButton(it, response) }
                }, 200)
            }

            val dlgFrm = param.dialog
            if (dlgFrm != null && dlgFrm.param?.selectedProduct != null) {
                val productId = param.product.id
            }

            // If the view is gone, this stops before the adapter is attached and before any
            // download is queued.
            val binding = binding ?: return

            setupAdapter(binding, result)

            // The loader and downloader must exist before `requeueDownloads`; otherwise
            // `loadImage` finds `imageDownloader` null and queues nothing.
            Handler(Looper.getMainLooper()).postDelayed({
                // Prepare images
                initImageLoader()
                initImageDownloader()

                // Download all items
                requeueDownloads()
            }, 100)
        }

        override fun finishResult(result: AsyncTaskResult): AsyncTaskResult {
            return super.finishResult(result)
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    // Clears a page's loaded flag when its download starts. On failure it marks the page loaded
    // and refreshes its row, but only while the page still belongs to the current product.
    private var downloadListener: ImagePageLoader.PageLoadListener = object : ImagePageLoader.PageLoadListener {
        override fun onPageStarted(imageDownloadDataVO: PageImage?) {
            if (imageDownloadDataVO != null) {
                imageDownloadDataVO.unmarkLoaded()
            }
        }

        override fun onPageFailed(imageDownloadDataVO: PageImage?) {
            if (imageDownloadDataVO != null) {
                imageDownloadDataVO.markLoaded()
                LogUtil.i("onDownloadCompleted - ProductID : ${imageDownloadDataVO.productId} / EpisodeID : ${imageDownloadDataVO.episodeId} / Index : ${imageDownloadDataVO.orderValue}")
                if (imageDownloadDataVO.productId == param.product.id) {
                    refreshItem(imageDownloadDataVO)
                }
            }
        }

        override fun onAllFinished() {
        }
    }

    // Rebinds every row after a configuration change such as a rotation; any failure is only
    // logged.
    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            binding?.let {
                it.recyclerView?.let {
                    it.adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ProductPreviewFragmentLayoutBinding.inflate(inflater, container, false)
        // The scroll listener is attached before any data exists, so the first scroll of the list
        // after each resume is logged.
        setupScrollTracking(binding!!)
        return binding!!.root
    }

    // Nulling `binding` here turns the delayed callbacks and `refreshItem` into no-ops once the
    // fragment is destroyed; the downloader and the running task are stopped as well.
    override fun onDestroy() {
        super.onDestroy()
        binding = null
        imageDownloader?.let {
            it.cancelDownloads()
            it.resumeDownloads()
        }
        imageDownloader = null
        asyncTask?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Resetting the flag lets one scroll event be logged for each resume.
        scrollTracked = false
        if (pendingResult == null && hasError) {
            loadPreviewData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPreviewData()
    }

    // Maps the page to its adapter position and reads the visible range. A visible row gets its
    // image decoded directly; otherwise the image is preloaded into the memory cache if it is
    // missing, and the whole list is rebound. For example, page index 0 maps to position 2, which
    // counts as visible when rows 0 to 4 are on screen.
    @SuppressLint("NotifyDataSetChanged")
    fun refreshItem(imageDownloadDataVO: PageImage) {
        try {
            val dwIdx = findDownloadIndex(imageDownloadDataVO)

            // Get visibility of the list.
            var firstPos = -1
            var lastPos = -1
            binding?.let {
                it.recyclerView?.let {
                    // Assumes a LinearLayoutManager subclass, which `setupAdapter` installs;
                    // before that, the cast fails and the exception is only logged.
                    val layoutManager = it.layoutManager as LinearLayoutManager
                    firstPos = layoutManager.findFirstVisibleItemPosition()
                    lastPos = layoutManager.findLastVisibleItemPosition()
                }
            }

            // Ignore if not visible
            if (dwIdx < 0 || firstPos < 0 || lastPos < 0) {
                return
            }

            val imageUri = buildImagePath(imageDownloadDataVO)
            if (dwIdx in firstPos..lastPos) {
                // It's visible. Now update the image
                binding?.recyclerView?.findViewHolderForAdapterPosition(dwIdx)?.let {
                    if (it is ProductPreviewListItemViewHolder) {
                        it.imageView?.let { imageView ->
                            imageView.tag = imageUri
                            loadThumbnail(imageDownloadDataVO, imageUri, imageView, it.progressBar)
                        }
                    }
                }
            } else {
                // Not visible, load it into the cache if needed.
                if (!isImageCached(imageUri)) {
                    requestImageLoad(imageDownloadDataVO, imageUri)
                }
                binding?.let {
                    it.recyclerView?.let {
                        it.adapter?.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    // A product id of 0 or below closes the dialog without making a request. Progress is shown on
    // start and hidden on finish, whatever the outcome.
    private fun loadPreviewData() {
        val productId = param.product.id
        if (productId <= 0) {
            param.dialog?.dismiss()
            return
        }

        val request = ZenterexApi.instance.productPreview(param.product.id)
        request.tag = this
        request.onStart {
            showProgress()
        }
        request.onSuccess { res: ApiResponse<VoProductPreviewResponse> ->
            hasError = false

            requestCount++
            asyncTask = CoroutineAsyncTask(taskCallback, res)
            asyncTask?.execute()
        }
        request.onError {
            LogUtil.e(it)

            hasError = true
            // Replaces the list with an indicator row and an error row.
            showErrorList()
            true
        }
        request.onFinish {
            // Hide progress
            try {
                hideProgress()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
        request.send()
    }

    /**
     * Load thumbs.
     */
    fun loadImage(imageDownloadDataVO: PageImage, forcePriority: Boolean = false) {
        try {
            if (isFileDownloaded(imageDownloadDataVO)) {
                refreshItem(imageDownloadDataVO)
            } else {
                if (forcePriority) {
                    imageDownloader?.startDownload(imageDownloadDataVO)
                } else {
                    imageDownloader?.startTrackedDownload(imageDownloadDataVO)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    // Loads the image into the library's cache only; the empty listener means nothing is shown and
    // failures go unreported.
    private fun requestImageLoad(imgDownloadVO: PageImage, imageUri: String) {
        ImageLoaderManager.getInstance().loadImage(
            imageUri,
            buildImageSize(imgDownloadVO),
            ImageLoaderManager.getInstance().displayOptions,
            SimpleImageLoadingListener()
        )
    }

    // Hides the button when there are no pages. Otherwise, a click computes a page index from the
    // scroll position and builds the viewer intent with tracking extras. It then starts the
    // intent, logs the click and closes the dialog.
    private fun updateBottomButton(binding: ProductPreviewFragmentLayoutBinding, data: VoProductPreviewResponse) {
        if (data.downloadData.size <= 0) {
            binding.startViewerLayout?.visibility = View.GONE
            return
        }

        binding.startViewerLayout?.visibility = View.VISIBLE
        binding.startViewerLayout?.setOnSafeClickListener {
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            val firstPos = layoutManager.findLastCompletelyVisibleItemPosition()
            // Examples with 10 pages: if the last fully visible position is 5, the index becomes
            // 4; if it is 12, the index becomes 10; if it is -1, the first visible position minus
            // 1 is used.
            var index = layoutManager.findFirstVisibleItemPosition() - 1

            if (firstPos > -1 && data.downloadData.size > firstPos) {
                index = firstPos - 1
            } else if (firstPos > -1 && data.downloadData.size <= firstPos) {
                index = data.downloadData.size
            }

            // If the scheme yields no intent, the click does nothing.
            val intent = IntentManager.schemeUriIntent(context, data.bottomBtn.scheme)

            intent?.let {
                it.putExtra(IntentManager.page, index.toString())
                it.putExtra(IntentManager.ignoreTorosClickEvent, true)

                var fgaString: String? = null
                try {
                    // Cross-popup previews with a recommend id switch to a fixed source label,
                    // pass the bare id and allow the click event; other previews append the item
                    // position to the id.
                    fgaString = "preview_${param.dialog?.param?.location}_${FirebaseRemoteConfigManager.getProductPreviewType().getCode()}"
                    if (param.rcmId.isNotEmpty()) {
                        if (param.previewType == ProductPreviewActionSheetDialog.PreviewType.PRODUCT_HOME_CROSS_POPUP) {
                            it.putExtra(IntentManager.ignoreTorosClickEvent, false)
                            it.putExtra(IntentManager.torosRecommendId, param.rcmId)
                            fgaString = "cross_popup_preview";
                        } else {
                            it.putExtra(IntentManager.torosRecommendId, "${param.rcmId}:${data.product.torosItemPosition}")
                        }
                    }
                    if (param.pickSlotId != null) {
                        it.putExtra(IntentManager.pickSlotId, param.pickSlotId.toString())
                    }
                    param.pickSlotType?.let { p -> if (p.isNotBlank()) it.putExtra(IntentManager.pickSlotType, p) }
                    it.putExtra(IntentManager.fgaFrom, fgaString)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                startActivityWithLog(context, it)

                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.PRODUCT_PREVIEW, mapOf(
                        AnalyticsManager.LogParam.DIMEN_04 to "CLK_VIEWER_${FirebaseRemoteConfigManager.getProductPreviewType().getCode()}_${param.dialog?.param?.location}"
                    )
                )

                param.dialog?.dismiss()
            }
        }
        binding.startViewerMessage?.text = data.bottomBtn.text
    }

    private fun hideProgress() {
        binding?.progressIndicator?.visibility = View.GONE
    }

    private fun showProgress() {
        binding?.progressIndicator?.visibility = View.VISIBLE
    }

    /**
     * Config the recyclerview.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupAdapter(binding: ProductPreviewFragmentLayoutBinding, res: AsyncTaskResult) {
        try {
            val adapter = ProductPreviewRecyclerAdapter(activityHost, this, res, data, param.rcmId, param.pickSlotId, param.pickSlotType)
            val recyclerView = binding.recyclerView
            recyclerView.setHasFixedSize(false)
            val ctx = recyclerView?.context
            val layoutManager = CustomScrollSpeedLinearLayoutManager(ctx!!, 0.1f)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
            binding.recyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Init image manager.
     */
    private fun initImageDownloader() {
        // The downloader's root is the download folder plus a trailing slash; `downloadListener`
        // receives its callbacks.
        imageDownloader = ImagePageLoader(downloadPath + "/").apply {
            setListener(downloadListener)
        }
    }

    /**
     * Initializes the image loader if it is not ready yet.
     */
    private fun initImageLoader() {
        // The shared loader is set up once per process; later calls skip it.
        if (!ImageLoaderManager.getInstance().isInited) {
            ImageLoaderManager.getInstance().init(getAppGlobalApplication2())
        }
    }

    /**
     * Setup scroll listener. Mainly for screen tracking.
     */
    private fun setupScrollTracking(binding: ProductPreviewFragmentLayoutBinding) {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                try {
                    // Logs the first vertical scroll step larger than 30 pixels, then stays silent
                    // until `onResume` clears the flag.
                    if (!scrollTracked && Math.abs(dy) > 30) {
                        scrollTracked = true
                        AnalyticsManager.logEvent(
                            AnalyticsManager.LogCategory.PRODUCT_PREVIEW, mapOf(
                                AnalyticsManager.LogParam.DIMEN_04 to "SCROLL_${FirebaseRemoteConfigManager.getProductPreviewType().getCode()}_${param.dialog?.param?.location}"
                            )
                        )

                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }
        })

        // Hidden until `updateBottomButton` confirms that pages exist.
        binding.startViewerLayout.visibility = View.GONE
    }

    // Shows the error list when loading the preview failed.
    private fun showErrorList() {
        // The indicator row gets an empty response because no data is available.
        val list = ArrayList<RecyclerViewItem>()
        list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_INDICATOR).also { it.data = VoProductPreviewResponse() })
        list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_ERROR))
        val res = AsyncTaskResult()
        res.list = list
        binding?.let {
            setupAdapter(it, res)
        }
    }

    /**
     * Start download image page tasks.
     */
    private fun requeueDownloads() {
        // Sends every page through `loadImage`, so files already on disk are drawn right away and
        // the rest are downloaded.
        for (pageDownload in downloadItems) {
            loadImage(pageDownload.productEpisodePageDownloadDataVO)
        }
    }

    /**
     * Get contentProvider Uri.
     */
    private fun getContentUri(): String {
        if (contentUri.isBlank()) {
            // Prepare url only once
            contentUri = "content://jp.seltarel.zenterex.viewer/$downloadPath/"
            val matcher = Pattern.compile("[0-9]+/$").matcher(contentUri)
            if (matcher.find()) {
                offset = matcher.start()
                // remove product id offset
                offset -= (param.product.id.toString().length + 1)
            }
        }
        return contentUri
    }

    /**
     * Return the id from a image url.
     *
     * @param uri image url.
     * @return the embedded product id.
     */
    private fun parseIdFromUrl(uri: String?): Long {
        if (uri.isNullOrBlank()) {
            return 0
        }

        try {
            val paths = uri.split("/")
            val idString = paths[paths.size - 3] // 3rd last is the ID section
            return idString.toLong()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return 0
    }

    // Sets up the loader if needed, then checks only the memory cache, using `offset` as the start
    // of the key.
    private fun isImageCached(imageUri: String): Boolean {
        if (!ImageLoaderManager.getInstance().isInited) {
            ImageLoaderManager.getInstance().init(getAppGlobalApplication2())
        }
        return ImageCacheUtil.isCached(ImageLoaderManager.getInstance().memoryCache, imageUri, offset)
    }

    /**
     * Prepare directory.
     *
     * @param productId a product id
     */
    private fun prepareDownloadPath(productId: Long) {
        downloadPath = FileManagerUtil.getEpisodePath(getAppGlobalApplication2(), productId.toString(), "0")
        if (downloadPath.isNullOrBlank()) {
            getCurrentActivity()?.showMessageWithRunnable(getAppGlobalApplication2().getString(R.string.viewer_error_message_download_path_fail)) { param.dialog?.dismiss() }
        }
    }

    /**
     * Check if a file is downloaded.
     *
     * @param imageDownloadDataVO Image object.
     * @return Return true if the file exists.
     */
    fun isFileDownloaded(imageDownloadDataVO: PageImage): Boolean {
        // Existence is the only check, so a partly written file also counts as downloaded.
        val filePath = downloadPath + "/" + imageDownloadDataVO.imageFileName
        val file = File(filePath)
        return file.exists()
    }

    /**
     * Find the download item index from the list.
     */
    private fun findDownloadIndex(imgDownloadVO: PageImage): Int {
        var dwIdx = -1
        for ((index, pageDownload) in downloadItems.withIndex()) {
            if (imgDownloadVO.imageUrl == pageDownload.getFileDownloadUrl() &&
                imgDownloadVO.orderValue == pageDownload.orderValue) {
                dwIdx = index
            }
        }
        return dwIdx + 2 // +2 to skip the indicator and header items
    }

    /**
     * Get full image path.
     *
     * @param imageDownloadDataVO - Image item
     */
    fun buildImagePath(imageDownloadDataVO: PageImage): String {
        return getContentUri() + imageDownloadDataVO.imageFileName
    }

    /**
     * Get image size.
     *
     * @param imageDownloadDataVO - Image item
     */
    fun buildImageSize(imageDownloadDataVO: PageImage): ImageSize {
        // Scales the page to the screen width while keeping its aspect ratio. For example, a
        // 720×1440 page on a 1080-pixel screen gives 1080×2160. Any exception falls back to 0×0.
        try {
            val screenWidth = DisplayUtils.getScreenWidth(getCurrentActivity())
            val height = Math.round(screenWidth.toFloat() / imageDownloadDataVO.imgWidth * imageDownloadDataVO.imgHeight)
            return ImageSize(screenWidth, height)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return ImageSize(0, 0)
    }

    /**
     * Begin to load the snap thumbnail.
     */
    fun loadThumbnail(
        imageDownloadDataVO: PageImage,
        contentProviderUrl: String,
        imageView: ImageView,
        progressBar: ProgressBar
    ) {
        try {
            if (contentProviderUrl.isBlank()) {
                return
            }

            if (!ImageLoaderManager.getInstance().isInited) {
                return
            }

            ImageLoaderManager.getInstance().cancelDisplayTask(imageView)
            ImageLoaderManager.getInstance().clearMemoryCache()

            val options = ImageLoaderManager.getInstance().displayOptions
            ImageLoaderManager.getInstance().displayImage(contentProviderUrl, ImageViewAware(imageView), options, buildImageSize(imageDownloadDataVO), object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    // Only I/O failures reset the loaded flag and raise the open count;
                    // `failReason!!` throws if the library passes null.
                    if (failReason!!.type == FailReason.FailType.IO_ERROR) {
                        imageDownloadDataVO.unmarkLoaded()
                        imageDownloadDataVO.increaseOpenCount()
                    }
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    try {
                        // Ignores results from another product, then checks the view's tag again
                        // so that a recycled row never shows the wrong page.
                        val productId = parseIdFromUrl(imageUri)
                        if (param.product.id != productId) {
                            LogUtil.d("ALEX - " + param.product.id + " / " + productId)
                            return
                        }

                        if (view?.tag != null && contentProviderUrl == view.tag) {
                            // The bitmap is read back from the memory cache by URL and `offset`,
                            // rather than taken from `loadedImage`.
                            val bitmap = loadCachedBitmap(view.tag.toString())
                            (view as ImageView).setImageBitmap(bitmap)
                        }
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {}
            }, null)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    // Sets up the loader if needed, then reads the bitmap from the memory cache using `offset`;
    // the result is null when nothing is cached.
    fun loadCachedBitmap(url: String): Bitmap? {
        if (!ImageLoaderManager.getInstance().isInited) {
            ImageLoaderManager.getInstance().init(getAppGlobalApplication2())
        }

        return ImageCacheUtil.getCachedBitmap(ImageLoaderManager.getInstance().memoryCache, url, offset)
    }

    // Logs the call before checking for null, and starts the activity only when an intent is
    // present.
    private fun startActivityWithLog(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent)
    }
}
