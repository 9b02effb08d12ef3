/*
 * Shows one page image of the viewer pager and reacts to download events for that page. After
 * setParam supplies the page's ids and download data, onCreateView registers two event observers
 * and starts loading. The URL is built from the download data and decoded directly into a bitmap
 * when possible; otherwise it is loaded asynchronously, but only if the page file is already
 * downloaded. A completion event for the same product, episode and file loads the delivered image
 * URL. A failure event sets needsReload, which onResume consumes by asking ViewerManager to
 * refresh.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.maga_viewer

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener as ImageLoadListener
import jp.seltarel.zenterex.databinding.MagaViewerImageFragmentLayoutBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.manager.ViewerManager
import app.productpreview.PageDownloadData as DownloadData
import model.Episode
import jp.seltarel.zenterex.manager.NotificationCenter as EventManager
import jp.seltarel.zenterex.manager.IntentExtras
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import java.util.regex.Pattern
import jp.seltarel.zenterex.net.ImageLoaderManager
import imageloader.ImageDecoder
import app.ui.extension.getAppContext as appContext
import app.ui.extension.setOnSafeClickListener

/**
 * One fragment per pager page. setParam must run before its view is created, because onCreateView
 * loads at once from param, and the default ids of 0 stop that load.
 */
class MagaViewerImageFragment
    : BaseBindingFragment<MagaViewerImageFragmentLayoutBinding>(MagaViewerImageFragmentLayoutBinding::inflate) {

    // Nullable, so the event handlers and the loading listener reach views only through safe
    // calls.
    private var binding: MagaViewerImageFragmentLayoutBinding? = null
    // Holds what the page needs: the ids used to match download events, the file URL compared
    // against each event's file name, and the click callback that receives the next position.
    data class Param(
        var productId : Long = 0,
        var episodeId : Long = 0,
        var position: Int = 0,
        var fileDownloadUrl: String = "",
        var viewPagerType : ViewerPagerAdapter.PageType = ViewerPagerAdapter.PageType.COVER_IMAGE,

        var episodeData : Episode = Episode(),
        var downloadData : DownloadData = DownloadData(),

        var onClickViewer : ((position : Int) -> Unit)? = null
    )
    private var param = Param()

    // Set when a matching failure event arrives. It is cleared by a later matching completion
    // event or by onResume after it requests a refresh.
    private var needsReload = false

    // Shared by every asynchronous load. Start shows the indicator and blanks the image, while
    // failure, completion and cancellation all hide the indicator.
    private val loadingListener = object : ImageLoadListener {
        override fun onLoadingStarted(imageUri: String?, view: View?) {
            ErrorLogger.log("MagaViewerImageFragment - onLoadingStarted")
            binding?.loadingView?.visibility = View.VISIBLE
            binding?.viewerImage?.setImageDrawable(null)
        }

        override fun onLoadingFailed(
            imageUri: String?,
            view: View?,
            failReason: FailReason?
        ) {
            ErrorLogger.log("MagaViewerImageFragment - onLoadingFailed")
            hideLoading()
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
            ErrorLogger.log("MagaViewerImageFragment - onLoadingComplete")
            hideLoading()
        }

        override fun onLoadingCancelled(imageUri: String?, view: View?) {
            ErrorLogger.log("MagaViewerImageFragment - onLoadingCancelled")
            hideLoading()
        }

    }

    private fun hideLoading() {
        binding?.loadingView?.visibility = View.GONE
    }

    // Decodes synchronously through the shared image loader, initializing the loader first if
    // needed. A null result sends the caller to the download-based path.
    private fun getBitmap(fileDownloadUrl: String): Bitmap? {
        var rotateType = 0

        // url 이 숫자 + / 로 끝나면 그 시작 위치를 rotateType 으로 넘긴다
        val pattern = Pattern.compile("[0-9]+/\$")
        val matcher = pattern.matcher(fileDownloadUrl)
        // rotateType becomes the index where the trailing run of digits and a slash starts; for
        // example, "abc/12/" gives 4. A URL without such an ending keeps 0.
        if (matcher.find()) rotateType = matcher.start()

        if (!ImageLoaderManager.instance().isInitialized) ImageLoaderManager.instance().initialize(appContext())

        var result : Bitmap? = null

        result = ImageDecoder.decode(ImageLoaderManager.instance().loader, fileDownloadUrl, rotateType)

        return result
    }

    private fun registerReceivers() {
        val eventManager = EventManager.getInstance()

        // Runs on the main looper, so the view can be updated here. Parsing errors from toLong or
        // toInt are caught below, which leaves needsReload as it was.
        eventManager.addObserver("FRAGMENT_MAGA_VIEWER_IMAGE_DOWNLOAD_COMPLETED", this, object :
            Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                try {
                    val paramHash = (message.obj as? java.util.HashMap<String, String>)

                    val productId = paramHash?.get(IntentExtras.PRODUCT_ID) ?: ""
                    val episodeId = paramHash?.get(IntentExtras.EPISODE_ID) ?: ""
                    val imageWidth = paramHash?.get(IntentExtras.IMAGE_WIDTH) ?: ""
                    val imageHeight = paramHash?.get(IntentExtras.IMAGE_HEIGHT) ?: ""

                    val imageUrl = paramHash?.get(IntentExtras.IMAGE_URL) ?: ""
                    val filename = paramHash?.get(IntentExtras.FILE_DOWNLOAD_URL) ?: ""

                    // 받은 productId, episodeId, fileDownloadUrl 과 비교해서 매칭이 안되면 처리 안함
                    if (productId.isNotEmpty() && episodeId.isNotEmpty() && imageUrl.isNotEmpty()) {
                        // Events for other pages are ignored: product, episode and the event's
                        // file download URL must all equal this page's param.
                        if (param.productId == productId.toLong() && param.episodeId == episodeId.toLong() && param.fileDownloadUrl == filename) {

                            binding?.let {
                                updateImageView(it.viewerImage, imageUrl, imageWidth.toInt(), imageHeight.toInt())
                            }

                            needsReload = false
                        }
                    }
                } catch (e : Exception) {
                    ErrorLogger.error(e)
                }
            }
        })

        // Only marks the page for reload; the refresh itself waits for onResume.
        eventManager.addObserver("FRAGMENT_MAGA_VIEWER_IMAGE_DOWNLOAD_FAILED", this, object :
            Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                ErrorLogger.log("FRAGMENT_MAGA_VIEWER_IMAGE_DOWNLOAD_FAILED - ${param.productId} / ${param.episodeId}")
                try {
                    val paramHash = (message.obj as? java.util.HashMap<String, String>)
                    val productId = paramHash?.get(IntentExtras.PRODUCT_ID) ?: ""
                    val episodeId = paramHash?.get(IntentExtras.EPISODE_ID) ?: ""
                    val imageUrl = paramHash?.get(IntentExtras.IMAGE_URL) ?: ""
                    val filename = paramHash?.get(IntentExtras.FILE_DOWNLOAD_URL) ?: ""

                    if (productId.isNotEmpty() && episodeId.isNotEmpty() && imageUrl.isNotEmpty()) {
                        if (param.productId == productId.toLong() && param.episodeId == episodeId.toLong() && param.fileDownloadUrl == filename) {
                            needsReload = true
                        }
                    }
                } catch (e : Exception) {
                    ErrorLogger.error(e)
                }
            }
        })
    }

    /**
     * 로딩 돌고, 그 안에 이미지 로딩 돌게 함
     */
    private fun showLoading(binding: MagaViewerImageFragmentLayoutBinding) {
        binding.loadingView.visibility = View.VISIBLE

        // The indicator is switched on before loading, so a successful synchronous decode hides it
        // again right away.
        loadImage(binding.viewerImage)
    }

    private fun loadImage(view : ImageView) {
        view.visibility = View.VISIBLE

        // An empty URL makes loadImageInternal build the URL from downloadData, using that data's
        // width and height as the target size.
        loadImageInternal(view, "", param.let { it.downloadData.imageWidth }, param.downloadData.imageHeight)

        view.setOnSafeClickListener {
            ViewerManager.onClick()

            // The callback receives the next page, position + 1, 100 ms after
            // ViewerManager.onClick, so it always runs after that call on a later main-loop turn.
            Handler(Looper.getMainLooper()).postDelayed({
                param.onClickViewer?.invoke(param.position + 1)
            }, 100)
        }
    }

    /**
     * 이미지 로딩
     *
     * 1. url 이 비어 있으면 downloadData 로 url 생성
     * 2. url 로 비트맵 가져오기
     * 3. 없으면 다운로드된 파일이 있을 때 url 로 로딩
     */
    private fun loadImageInternal(view: ImageView, fileDownloadUrl: String = "", imageWidth : Int = 0, imageHeight : Int = 0) {
        try {
            ErrorLogger.log("alex : IN - ${param.productId} / ${param.episodeId}")

            // Non-positive ids stop the load and hide the indicator before any URL is built.
            if(param.productId <= 0L || param.episodeId <= 0L) {
                ErrorLogger.error(Exception("mParam.productId or mParam.episodeId is null / ${param.productId} / ${param.episodeId}"))
                hideLoading()
                return
            }

            var fileDownloadUrlTemp = fileDownloadUrl

            if(fileDownloadUrlTemp.isEmpty()) {
                val pageData = param.downloadData.productEpisodePageDownloadDataVO
                // Without a positive file size and page count, no URL can be built from pageData.
                if ((pageData.fileSize <= 0L) || (pageData.pageCount <= 0L)) {
                    ErrorLogger.error(Exception("mParam.downloadData is null / ${param.productId} / ${param.episodeId}"))
                    hideLoading()
                    return
                }

                fileDownloadUrlTemp = ViewerManager.buildUrl(pageData)
            }

            val result = getBitmap(fileDownloadUrlTemp)

            if(result != null) {
                view.setImageBitmap(result)
                hideLoading()
            } else {
                // If decoding returns null and the file is not downloaded yet, nothing is loaded
                // here, and the image stays empty until a matching completion event arrives.
                if (ViewerManager.isDownloaded(param.productId, param.episodeId, param.downloadData.fileName)) {
                    ViewerManager.loadImage(fileDownloadUrlTemp, view, loadingListener, imageWidth, imageHeight)
                    hideLoading()
                }
            }
        } catch (e : Exception) {
            ErrorLogger.error(e)
        }
    }

    fun setParam(param: Param) {
        this.param = param
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = getViewBinding()

        registerReceivers()

        // binding was assigned just above, so both non-null assertions hold here.
        showLoading(binding!!)

        return binding!!.root
    }

    // Both observers are keyed by this fragment and stay registered past view destruction until
    // this point.
    override fun onDestroy() {
        super.onDestroy()

        EventManager.getInstance().removeObserver("FRAGMENT_MAGA_VIEWER_IMAGE_DOWNLOAD_COMPLETED", this)
        EventManager.getInstance().removeObserver("FRAGMENT_MAGA_VIEWER_IMAGE_DOWNLOAD_FAILED", this)
    }

    private fun updateImageView(view : ImageView, fileNameForUrlLoading : String = "", width : Int = 0, height : Int = 0) {
        try {
            // An empty name passes only when downloadData has a positive size and page count. The
            // completion handler, its one caller here, always passes a non-empty URL, so the check
            // is skipped there.
            if (fileNameForUrlLoading.isEmpty()) {
                if (param.downloadData.productEpisodePageDownloadDataVO.fileSize <= 0 || param.downloadData.productEpisodePageDownloadDataVO.pageCount <= 0) {
                    ErrorLogger.error(Exception("updateImageViewForDownloadFinished - mParam.downloadData is null / ${param.productId} / ${param.episodeId}"))
                    hideLoading()
                    return
                }
            }

            ViewerManager.loadImage(fileNameForUrlLoading, view, loadingListener, width, height)
            hideLoading()
        } catch (e : Exception) {
            ErrorLogger.error(e)
        }
    }

    override fun onResume() {
        super.onResume()

        // A recorded failure is acted on once: a refresh is requested and the flag is cleared, so
        // later resumes do nothing.
        if (needsReload) {
            ViewerManager.refresh()

            needsReload = false
        }
    }
}
