/*
 * A FrameLayout that inflates a viewer layout and drives its ViewPager2 through a
 * ViewerPagerAdapter, showing either a single cover image or all pages of an episode. Both
 * showCoverImage and showEpisode store a Param with setParam before building the pager, because
 * the adapter and the page callback read the current param. showEpisode either uses a given
 * EpisodeResponse or loads one through ViewerManager on the main looper. When a response has
 * isWcruTarget set, reaching the last page records the episode in a map shared by every instance
 * and sends one product preview request per episode until clearCounts runs.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.maga_viewer

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ViewerLayoutBinding
import jp.seltarel.zenterex.kotlin.manager.ConfigManager
import jp.seltarel.zenterex.kotlin.manager.ViewerManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import jp.seltarel.zenterex.vo.product.PageImage as ProductPageDownloadVO
import app.productpreview.PageDownloadData as DownloadData
import episode.Episode
import episode.EpisodeResponse
import jp.seltarel.zenterex.vo.product.ProductVO as Product
import jp.seltarel.zenterex.application.AppGlobalApplication as ActivityHolder

/**
 * 作品（話）共通モジュール
 */

class MagaViewerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's children are inside this view from
     * construction on.
     */
    private val binding = ViewerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * setParam replaces this reference. An adapter that is already built keeps the Param object it
     * was given.
     */
    private var param = Param()
    /**
     * Kept so the previous callback can be unregistered before a new one is added. Without this,
     * each setup would stack another listener on the same pager.
     */
    private var pageChangeCallback: OnPageChangeCallback? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process. It maps an
         * episode ID to the number of times it was counted.
         */
        private val mHashMap = HashMap<Long, Int>()

        fun isUnseen(episodeId: Long): Boolean {
            // True when the ID has not been counted since the last clearCounts.
            return mHashMap[episodeId] == null
        }

        /**
         * 開いた話数カウント配列を初期化
         */
        @JvmStatic
        fun clearCounts() {
            mHashMap.clear()
        }

        /**
         * 話数カウントを追加
         */
        @JvmStatic
        fun incrementCount(episodeId: Long) {
            val cnt = mHashMap[episodeId]
            // An absent key gives null, so the key is set to 1. A present count is replaced by
            // count plus one, and put returns the old non-null value, so the branch is skipped.
            // For example, absent becomes 1, and 1 becomes 2.
            if (cnt == null || mHashMap.put(episodeId, cnt + 1) == null) {
                mHashMap[episodeId] = 1
            }
        }
    }

    init {
        ErrorLogger.log("MagaViewerView - init")
    }

    /**
     * ページ変更リスナー
     *
     * @param position 現在アロケートされたページ番号
     */
    private fun onPageChanged(position: Int) {
        // Position 0 never counts. An episode with pageCount 1 therefore never reaches the
        // last-page branch.
        if (position <= 0) return
        val pageCount = param.episodeData.pageCount
        // A non-positive pageCount is skipped.
        if (pageCount <= 0) return

        // 設定ページ数-1へスワイプされたかどうかの判定
        if (position >= pageCount - 1) {
            // With pageCount 10, positions 9 and above pass. Only the first arrival for each
            // episode ID gets past isUnseen.
            if (isUnseen(param.episodeId)) {
                // 重複カウントを回避
                incrementCount(param.episodeId)
                // The episode is counted before the request is sent, so swiping again while the
                // request runs does not send it twice. A failed request is not retried.
                loadProduct(param.productId)
            }
        }
    }

    /**
     * 話数マスターコンテンツ取得
     *
     * @param productId 作品ID
     */
  private fun loadProduct(productId: Long) {
    // A non-positive ID, such as the Param default of 0, sends nothing.
    if (productId <= 0) return
    val request = ZenterexApi.productPreview(productId)
    request.onSuccess {
    }
    request.onError {
      // Errors are only logged here.
      ErrorLogger.logError(it)
      false
    }
    request.onFinish {
    }
    // Sent only after every handler is attached.
    request.send()
  }

    /**
     * 画像読み込みViewの設定/切り替え
     *
     * @param activity     表示を担うActivity
     * @param viewPageType 表示する画像ViewPagerの表示種別
     * @param downloadData 表示する画像情報
     * @param pageSelectedListener 画像表示通知コールバック
     */
    private fun setupViewPager(
        activity: BaseActivity,
        viewPageType: ViewerPagerAdapter.PageType?,
        downloadData: ArrayList<DownloadData> = ArrayList(),
        pageSelectedListener: (Int, Int) -> Unit = { _, _ -> },
        episodeResponse: EpisodeResponse = EpisodeResponse(),
    ) {
        pageChangeCallback?.let {
            binding.viewPager.unregisterOnPageChangeCallback(it)
        }
        // Captures this call's listener and response. The listener receives the response episode's
        // pageCount and the position. Cover calls pass a default EpisodeResponse.
        pageChangeCallback = object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                ErrorLogger.log("initViewPager2 - onPageSelected - $position")
                pageSelectedListener.invoke(episodeResponse.episode.pageCount, position)
                if (episodeResponse.isWcruTarget) {
                    onPageChanged(position)
                }
            }
        }
        with(binding.viewPager) {
            // A new adapter is created on every call and gets the current param object.
            adapter = ViewerPagerAdapter(
                activity = activity,
                viewPagerType = viewPageType,
                param = param,
                episodeResponse = episodeResponse,
                downloadData = downloadData
            )
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            // A margin of 0 leaves no gap between pages.
            setPageTransformer(MarginPageTransformer(0))
            setCurrentItem(param.defaultPageIndex, false)
            // Registered after the jump to defaultPageIndex, so a selection dispatched during that
            // jump does not reach this callback.
            pageChangeCallback?.let { registerOnPageChangeCallback(it) }
            // Clears any earlier disallow flag so parent views may intercept touches again.
            requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     *  1画像表示
     *
     * @param activity     表示を担うActivity
     * @param viewPageType 表示する画像ViewPagerの表示種別
     * @param response     表示する画像情報
     * @param pageSelectedListener 画像表示通知コールバック
     */
    private fun showPages(
        activity: BaseActivity,
        viewPageType: ViewerPagerAdapter.PageType,
        response: EpisodeResponse,
        pageSelectedListener: (Int, Int) -> Unit = { _, _ -> },
    ) {
        // The response supplies both the page images and the episode data the callback reads.
        setupViewPager(activity, viewPageType, response.downloadData, pageSelectedListener, response)
    }

  /**
   * 画面に表示する
   *
   * @param activity     表示を担うActivity
   * @param productData  作品情報
   * @param episodeData  話情報
   * @param downloadData 表紙情報
   * @param onPageSelected 画像表示通知コールバック
   */
  fun showCoverImage(
    activity: BaseActivity,
    productData: Product,
    episodeData: Episode,
    downloadData: DownloadData,
    onPageSelected: (Int, Int) -> Unit = { _, _ -> }
  ) {
    // A fresh Param is used, so defaultPageIndex is 0, the click callbacks are empty, and earlier
    // values are dropped.
    setParam(
      Param().apply {
        this.productId = episodeData.productId
        this.episodeId = episodeData.id
        this.productData = productData
        this.episodeData = episodeData
      },
    )
    // Filled after setParam, so its IDs come from episodeData.
    val vo = ProductPageDownloadVO()
    vo.apply {
      productId = param.productId
      episodeId = param.episodeId
      imgWidth = downloadData.imageWidth
      imgHeight = downloadData.imageHeight
      orderValue = downloadData.orderValue
      setImagePath(downloadData.encPath)
    }
    // This mutates the caller's downloadData object.
    downloadData.productEpisodePageDownloadDataVO = vo

    val downloadDataList = ArrayList<DownloadData>()
    downloadDataList.add(downloadData)

    ViewerManager.prepare(episodeData)

    // The activity argument is the one given to the adapter.
    setupViewPager(
      activity = activity,
      viewPageType = ViewerPagerAdapter.PageType.COVER_IMAGE,
      downloadData = downloadDataList,
      pageSelectedListener = onPageSelected
    )
    // Runs on the main thread 100 ms after the pager is set up.
    activity.getMainLooper().let {
      Handler(it).postDelayed({
                  ViewerManager.saveDownload(episodeData, downloadData)
              }, 100L)
    }
  }

    /**
     * レスポンス取得
     *
     * @param activity     表示を担うActivity
     * @param param        事前設定済みデータ
     * @param onPageSelected 画像表示通知コールバック
     */
    fun showEpisode(
        activity: BaseActivity,
        param: Param,
        onPageSelected: (Int, Int) -> Unit = { _, _ -> },
        onResponse: (EpisodeResponse) -> Unit = {},
        episodeResponse: EpisodeResponse? = null
    ) {
        // The caller's Param becomes this.param. The assignments below change the caller's object
        // too.
        setParam(param)
        if (episodeResponse != null) {
            param.episodeId = episodeResponse.episode.id
            param.episodeData = episodeResponse.episode
            // The episode is cached only when productEpisodeVO is present.
            episodeResponse.episode.productEpisodeVO?.let {
                AppGlobalApplication.cacheProductEpisode(it)
            }
            if (ConfigManager.isBackgroundSaveEnabled) {
                val productId = param.productId
                val episodeId = param.episodeId
                // The save runs on a new thread while pages show at once.
                Thread {
                    // Uses the IDs read before the thread starts, so a later setParam() does not
                    // change which IDs are saved.
                    ViewerManager.saveViewerData(productId, episodeId, episodeResponse)
                }.start()

            } else {
                // Otherwise the save runs synchronously, before the pages are shown.
                ViewerManager.saveViewerData(param.productId, param.episodeId, episodeResponse)
            }
            // onResponse is not called in this branch.
            showPages(activity, ViewerPagerAdapter.PageType.VIEWER, episodeResponse, onPageSelected)
        } else {
            // A 0 ms delay still defers the load until the main queue reaches this runnable.
            Handler(activity.mainLooper).postDelayed({
                // this.param.productId is read when the runnable runs, so a setParam call before
                // then changes which product is loaded.
                ViewerManager.loadEpisode(
                    activity,
                    activity, this.param.productId,
                    {response ->
                        this.param.episodeId = response.episode.id
                        // The success path fills the param, shows the pages, then calls
                        // onResponse. No save or cache happens here.
                        this.param.episodeData = response.episode
                        showPages(activity, ViewerPagerAdapter.PageType.VIEWER, response, onPageSelected)
                        onResponse(response)
                    },
                    {
                        // On failure the error is only logged and the pager is left as it was.
                        ErrorLogger.logError(it)
                    }
                )
            }, 0L)
        }
    }

    /**
     * 事前設定
     *
     * @param param        事前設定済みデータ
     */
    fun setParam(param: Param) {
        // Only replaces the reference. An adapter that is already built keeps the old Param.
        this.param = param
    }

    /**
     * 事前設定データクラス
     *
     * @param productId            作品ID
     * @param episodeId            話ID
     * @param productData          作品データ
     * @param episodeData          話データ
     * @param defaultPageIndex     最初に表示するページ番号
     * @param onProductHomeBtnClicked 画像ViewPagerとは離れた表示の作品ホームボタンのクリックイベント
     * @param onViewerSchemeClicked 画像ViewPagerとは離れた表示の遷移ボタンのクリックイベント
     */
    data class Param(
        var productId: Long = 0L,
        var episodeId: Long = 0L,
        var defaultPageIndex: Int = 0,
        var productData: Product = Product(),
        var episodeData: Episode = Episode(),
        var onProductHomeBtnClicked: (Int) -> Unit = {},
        var onViewerSchemeClicked: (Int) -> Unit = {},
    )
}
