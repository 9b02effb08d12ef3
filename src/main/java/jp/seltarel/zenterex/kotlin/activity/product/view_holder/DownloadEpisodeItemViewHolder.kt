/*
 * Binds one downloadable episode row in the download list from three sources: the episode data,
 * its local download record and the server's download record. The two records are read from the
 * Room database on every bind. bind sets the row's click behaviour, expiry text, thumbnail and
 * download state, then the edit-mode controls. bindDownloadStatus picks a LottieStatusIndexType,
 * which chooses both the animation marker and the listener the status button gets. Button taps
 * start, cancel or delete downloads, then refresh the whole adapter so every row is rebound from
 * fresh state. Edit-mode selection lives in the adapter's selected-products map, keyed by episode
 * id.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.extension.appGlobalApplication
import app.ui.extension.setOnSafeClickListener
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import java.util.Date
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.DownloadStatusHelper
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeDownloadListActivity
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeDownloadListAdapter
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode.DownloadEpisodeStatus
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO
import kotlin.concurrent.thread

open class DownloadEpisodeItemViewHolder : BaseRecyclerViewAdapter.BaseViewHolder {

    /**
     * Host list activity, used for download-mode checks, dialogs and the reload callbacks after a
     * download starts or is deleted.
     */
    private val activity : EpisodeDownloadListActivity
    private val adapter : EpisodeDownloadListAdapter
    /**
     * Taken from the adapter's activity, not from the activity argument; used for colors and
     * drawables.
     */
    private val context : BaseActivity
    /**
     * Product shared by every row of this holder; it is the value stored in the selection map and
     * the product passed to the viewer.
     */
    private val productVO : ProductVO
    private val itemRootView : View
    private val itemContentView : View
    /**
     * Shows the expiry text written in bind; bindDownloadStatus may blank it afterwards, so bind
     * must set it first.
     */
    private val statusMessageView : TextView


    private val editCheckBox : CheckBox
    private val episodeTitleView : TextView
    private val volumeImageView : ImageView
    private val descriptionView : TextView
    /**
     * Status button: its animation marker and its click listener are both chosen from the same
     * LottieStatusIndexType.
     */
    private val downloadStatusLottie : LottieAnimationView
    private val editModeNoticeView : View

    constructor(_activity : EpisodeDownloadListActivity,
                _adapter : EpisodeDownloadListAdapter,
                _productVO: ProductVO,
                _view: View) : super(_view) {
        this.activity = _activity
        this.adapter = _adapter
        // Resource lookups and dialogs below go through this context.
        this.context = _adapter.mActivity
        this.productVO = _productVO
        itemRootView = itemView.findViewById(R.id.item_root_view)
        itemContentView = itemView.findViewById(R.id.item_content_view)
        episodeTitleView = itemView.findViewById(R.id.episode_title)
        descriptionView = itemView.findViewById(R.id.description)
        statusMessageView = itemView.findViewById(R.id.status_message)
        volumeImageView = itemView.findViewById(R.id.volume_image)
        editCheckBox = itemView.findViewById(R.id.edit_checkbox)
        downloadStatusLottie = itemView.findViewById(R.id.episode_download_lottie_status)
        editModeNoticeView = itemView.findViewById(R.id.edit_mode_notice_message)
    }

    private fun showNetworkError() {
        // Shown when a download is requested while the activity is in download mode, where the
        // list works from stored copies only.
        activity.showMessageDialog(appGlobalApplication.getString(R.string.download_offline_network_error_message))
    }

    private fun setReadClickListener(view: View, productVO: ProductVO, episodeVO: ProductEpisodeVO, downloadEpisode: DownloadEpisode) {
        view.setOnSafeClickListener {
            // Records the entry point before the viewer opens, so the viewer can tell it was
            // launched from the download list.
            AppGlobalApplication.getCurrentActivity().viewerFrom = "download_list"
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DOWNLOAD, mapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_READ_BTN",
                    FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_READ_BTN",
                    FirebaseAnalyticsManager.Param.ACTION to "CLK",
                    FirebaseAnalyticsManager.Param.TARGET to "READ_BTN"
                )
            )
            // Download mode opens the stored copy by ids from the local record, checked against the
            // server's download records kept for it; otherwise those records are dropped and the
            // episode is opened through the normal path.
            if (activity.isInDownloadMode()) {
                EpisodeUseTypeHelper.openDownloadedEpisode(adapter.mActivity, downloadEpisode.productId, downloadEpisode.episodeId)
            } else {
                AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().deleteByProductId(productVO.productId)
                EpisodeUseTypeHelper.openViewer(adapter.mActivity, this@DownloadEpisodeItemViewHolder.productVO, episodeVO)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateDownloadButton(episodeVO: ProductEpisodeVO, downloadEpisode: DownloadEpisode?, status: LottieStatusIndexType) {
        // In edit mode the button is made invisible in bind, so no listener is rebound here.
        if (adapter.getEditMode() != ActivityExtras.EditMode.NORMAL) {
          return
        }
        // The holder is recycled between rows, so the old listener is cleared first; a COMPLETE
        // state with no local record ends up with no listener at all.
        downloadStatusLottie.setOnClickListener(null)
        when (status) {
            LottieStatusIndexType.DEFAULT, LottieStatusIndexType.PAUSE -> downloadStatusLottie.setOnSafeClickListener {
                // In download mode a new or resumed download is refused and the network error
                // dialog is shown instead.
                if (activity.isInDownloadMode()) {
                    showNetworkError()
                    return@setOnSafeClickListener
                }
                requestEpisodeDownload(episodeVO, downloadEpisode)
                // The whole list is refreshed because starting a download changes queue state that
                // other rows display.
                adapter.notifyDataSetChanged()
                activity.onDownloadStart()
                sendDownloadAnalytics(status)
            }
            LottieStatusIndexType.DOWNLOADING -> downloadStatusLottie.setOnSafeClickListener {
                // Tapping while downloading cancels this episode's request and then asks the
                // manager to start the next one in its queue.
                AppEpisodeDownloadManager.cancelRequestEpisodeDownload(episodeVO.episodeId)
                AppEpisodeDownloadManager.nextRequestEpisodeDownload()
                adapter.notifyDataSetChanged()
                activity.onDownloadStart()
                // status is the value captured when the listener was set, so the analytics event
                // names the button as it looked when tapped.
                sendDownloadAnalytics(status)
            }
            LottieStatusIndexType.COMPLETE -> if (downloadEpisode != null) setReadClickListener(downloadStatusLottie, productVO, episodeVO, downloadEpisode)
            LottieStatusIndexType.DELETE -> downloadStatusLottie.setOnSafeClickListener {
                // Deletion waits on a confirmation dialog; only the analytics event is sent at
                // once.
                deleteEpisodeAsync(episodeVO)
                sendDownloadAnalytics(status)
            }
        }
    }

    private fun updateDownloadLottieStatus(episodeVO: ProductEpisodeVO,
                                             downloadEpisode: DownloadEpisode?,
                                             status: LottieStatusIndexType,
                                             percent: Int = 0) {
        if (status == LottieStatusIndexType.DOWNLOADING) {
            // The downloading marker name has the percent appended, e.g. 45 gives
            // "downloading_45", so the composition needs a marker with that exact name.
            val fullStatus = "${status.getValue()}${percent}"
            // The same marker is passed as start and end, which limits playback to that one
            // marker's segment.
            downloadStatusLottie.setMinAndMaxFrame(fullStatus, fullStatus, false)
        } else {
            downloadStatusLottie.setMinAndMaxFrame(status.getValue(), status.getValue(), false)
        }
        // The listener is rebound on every status change, keeping the button action in step with
        // the animation shown.
        updateDownloadButton(episodeVO, downloadEpisode, status)
    }

    /**
     * @param episodeVO 已逻辑刷新的数据
     * @param downloadEpisode 本地缓存数据
     * @param apiEpisode 服务端数据
     */
    private fun bindDownloadStatus(episodeVO: ProductEpisodeVO, downloadEpisode : DownloadEpisode?, apiEpisode: ApiDownloadEpisode?) {
        // Cleared first so a recycled row never keeps the previous episode's message; an empty
        // result hides the view at the end.
        descriptionView.text = ""
        when {
            downloadEpisode == null -> {
                descriptionView.text = ""
                updateDownloadLottieStatus(episodeVO, null, LottieStatusIndexType.DEFAULT)
            }
            downloadEpisode.status == DownloadEpisodeStatus.FINISH.value -> {
                // The helper compares the local record with the server record and returns both the
                // message and the marker name; an unknown marker name maps to DEFAULT.
                val info = DownloadStatusHelper.getFinishedStatusInfo(downloadEpisode, apiEpisode)
                descriptionView.text = info.message
                updateDownloadLottieStatus(episodeVO, downloadEpisode, LottieStatusIndexType.fromValue(info.lottieMakerIndex))
                // This clears the expiry text set in bind when the finished episode can't be
                // read.
                if (!isReadable(downloadEpisode, apiEpisode)) {
                    statusMessageView.text = ""
                }
            }
            else -> when {
                AppEpisodeDownloadManager.isDownloadingEpisode(episodeVO.episodeId) -> {
                    descriptionView.text = appGlobalApplication.getString(R.string.episode_download_list_activity_download_status_downloading)
                    // Progress for the episode being fetched comes from the episode's rank over
                    // its level, e.g. rank 3 of level 4 gives 75.
                    val percentage = (episodeVO.priorityRank.toDouble() / episodeVO.priorityLevel.toDouble()) * 100
                    updateDownloadLottieStatus(episodeVO, downloadEpisode, LottieStatusIndexType.DOWNLOADING, percentage.toInt())
                }
                AppEpisodeDownloadManager.isRequestDownload(episodeVO.episodeId) -> {
                    descriptionView.text = appGlobalApplication.getString(R.string.episode_download_list_activity_download_status_downloading)
                    // For a queued request, progress is the share of the episode's files already
                    // on disk among the product's image count.
                    val epsiode = downloadEpisode.toProductEpisode()
                    var percentage = 0
                    if (epsiode != null) {
                        val productImageSize = epsiode.productInfo?.images?.size ?: 0
                        val fileList = DownloadDiskUtil.listEpisodeFileNames(episodeVO.productId, episodeVO.episodeId)
                        // A zero image count makes this Infinity or NaN. Infinity converts to
                        // Int.MAX_VALUE and is reset to 0 below; NaN converts to 0. For example,
                        // 30 files of 120 images gives 25.
                        val currentPercent : Double = (fileList.size.toDouble() / productImageSize) * 100
                        percentage = currentPercent.toInt()
                        // Anything outside 0..100, such as more files on disk than images, falls
                        // back to 0.
                        if (percentage < 0 || percentage > 100) {
                            percentage = 0
                        }
                    }
                    updateDownloadLottieStatus(episodeVO, downloadEpisode, LottieStatusIndexType.DOWNLOADING, percentage)
                }
                else -> {
                    // Neither downloading nor queued with an unfinished record is treated as
                    // paused; the helper chooses the message and marker.
                    val info = DownloadStatusHelper.getPausedStatusInfo(downloadEpisode, apiEpisode)
                    descriptionView.text = info.message
                    updateDownloadLottieStatus(episodeVO, downloadEpisode, LottieStatusIndexType.fromValue(info.lottieMakerIndex))
                    // The expiry line is not shown for paused episodes.
                    statusMessageView.text = ""
                }
            }
        }
        if (descriptionView.text.isEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
        }
    }

    private fun updateEditCheckbox(episodeVO: ProductEpisodeVO, editMode: ActivityExtras.EditMode) {
        when(editMode) {
            ActivityExtras.EditMode.NORMAL -> editCheckBox.visibility = View.GONE
            else -> {
                // Only episodes with a local record can be selected, so the checkbox is shown for
                // them alone. INVISIBLE keeps the row layout the same for the rest.
                val downloadEpisode = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeVO.episodeId)
                if (downloadEpisode != null) {
                    editCheckBox.visibility = View.VISIBLE
                } else {
                    editCheckBox.visibility = View.INVISIBLE
                }
            }
        }
        // The checkbox takes no taps itself; selection is toggled by the row listener set in
        // updateItemClick.
        editCheckBox.isClickable = false
        // Checked state is rebuilt from the adapter's map on each bind, because recycled holders
        // keep the last row's check mark.
        editCheckBox.isChecked = adapter.getSelectedProducts()[episodeVO.episodeId] != null
        val highlighted = editMode != ActivityExtras.EditMode.NORMAL && editCheckBox.isChecked
        // Selected rows in edit mode get the G97 background; every other row is reset to
        // transparent.
        itemContentView.setBackgroundColor(ContextCompat.getColor(context, if (highlighted) R.color.G97 else android.R.color.transparent))
    }

    /**
     * @param productVO 书籍信息
     * @param episodeVO 逻辑刷新的卷
     */
    private fun updateItemClick(productVO: ProductVO,
                                episodeVO: ProductEpisodeVO,
                                downloadEpisode: DownloadEpisode?,
                                apiEpisode: ApiDownloadEpisode?) {
        // Reset on each bind, so only readable finished rows show the pressed-state selector.
        itemRootView.background = null
        if (adapter.getEditMode() == ActivityExtras.EditMode.NORMAL) {
            // 如果本地存储不为空，且是下载完成状态
            if (downloadEpisode != null && downloadEpisode.status == DownloadEpisodeStatus.FINISH.value && isReadable(downloadEpisode, apiEpisode)) {
                itemRootView.background = ContextCompat.getDrawable(context, R.drawable.selector)
                setReadClickListener(itemRootView, productVO, episodeVO, downloadEpisode)
            } else {
                itemRootView.setOnClickListener(null)
            }
        } else {
            itemRootView.setOnClickListener {
                // Rows without a local record ignore taps in edit mode, matching the invisible
                // checkbox.
                downloadEpisode ?: return@setOnClickListener
                if (editCheckBox.isChecked) {
                    editCheckBox.isChecked = false
                    adapter.getSelectedProducts().remove(episodeVO.episodeId)
                    itemContentView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                } else {
                    editCheckBox.isChecked = true
                    // The map stores the holder's product under the episode id; the map's keys
                    // form the selection.
                    adapter.getSelectedProducts()[episodeVO.episodeId] = this@DownloadEpisodeItemViewHolder.productVO
                    itemContentView.setBackgroundColor(ContextCompat.getColor(context, R.color.G97))
                }
                // Lets the adapter refresh its selection count after every toggle.
                adapter.updateSelectionCount()
            }
        }
    }

    /**
     * @param productVO 书籍信息
     * @param episodeVO 逻辑刷新的卷
     */
    private fun loadThumbnail(productVO: ProductVO, episodeVO: ProductEpisodeVO) {
        try {
            // The placeholder is set first, so a recycled view does not show the previous
            // episode's image while loading, or when loading fails.
            volumeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.episode))
            if (activity.isInDownloadMode()) {
                val path = DownloadDiskUtil.getEpisodeThumbnailAbsolutePath(productVO.productId, episodeVO.episodeId)
                if(path != null) {
                    // decodeFile returns null for a missing or unreadable file, which leaves the
                    // placeholder in place.
                    BitmapFactory.decodeFile(path)?.let {
                        volumeImageView.setImageBitmap(it)
                    }
                }
            } else {
                val episodeList = ProductVO.loadProduct(productVO.getProductId())
                // With no product loaded, the episode is treated as not web-only when choosing the
                // image URL.
                val webOnly = episodeList?.isWebOnly ?: false
                val thumbnailUrl: String = episodeVO.getDisplayImageUrl(this.productVO.getComicType(), webOnly)
                // The tag records which URL this view last asked for; a late response for a URL
                // that is no longer tagged is ignored.
                volumeImageView.tag = thumbnailUrl
                ZenterexApi.getInstance().getImage(thumbnailUrl, object : ImageLoader.ImageListener {
                    override fun onErrorResponse(error: VolleyError) {
                        LogUtil.logError(error)
                    }

                    override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                        try {
                            if (volumeImageView.tag == thumbnailUrl) {
                                // Volley can call back at once with no bitmap while the request is
                                // still pending, so a null bitmap is skipped.
                                response?.bitmap?.let {
                                    volumeImageView.setImageBitmap(it)
                                    thread {
                                        // The fetched thumbnail is written to disk on a background
                                        // thread, so download mode can later show it from a file.
                                        DownloadDiskUtil.saveEpisodeThumbnail(it, productVO.productId, episodeVO.episodeId)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.logError(e)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private fun isReadable(downloadEpisode : DownloadEpisode, apiEpisode: ApiDownloadEpisode?) : Boolean {
        // A finished download counts as readable only if the helper finds its ticket type matches
        // the server record, including when that record is null.
        return EpisodeUseTypeHelper.isMatchingTicketType(downloadEpisode, apiEpisode)
    }

    private fun requestEpisodeDownload(episodeVO: ProductEpisodeVO, downloadEpisode: DownloadEpisode? = null) {
        // Queueing is left to the manager; only the episode data is passed on.
        AppEpisodeDownloadManager.requestEpisodeDownload(episodeVO)
    }

    private fun sendDownloadAnalytics(status: LottieStatusIndexType) {
        // The pair names the button by the state it had when tapped: tapping DOWNLOADING is a
        // pause and tapping PAUSE is a resume.
        val tuple = when (status) {
            LottieStatusIndexType.DEFAULT -> Pair("CLK", "DOWNLOAD_BTN")
            LottieStatusIndexType.DOWNLOADING -> Pair("CLK", "PAUSE_BTN")
            LottieStatusIndexType.PAUSE -> Pair("CLK", "RESUME_BTN")
            // Taps in COMPLETE state log nothing here, because the read listener logs its own
            // event.
            LottieStatusIndexType.COMPLETE -> null
            LottieStatusIndexType.DELETE -> Pair("CLK", "DELETE_BTN")
        }
        // Gives names such as "CLK_DELETE_BTN", used for both the event name and the dimension.
        val name = if (tuple != null) "${tuple.first}_${tuple.second}" else null
        if (name != null) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DOWNLOAD,
                mapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to name,
                    FirebaseAnalyticsManager.Param.DIMEN_02 to name,
                    FirebaseAnalyticsManager.Param.ACTION to tuple!!.first,
                    FirebaseAnalyticsManager.Param.TARGET to tuple.second
                ))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun deleteEpisodeAsync(episodeVO: ProductEpisodeVO) {
        activity.showDeleteDialog {
            // Runs only after the user confirms; the local record is looked up again in case it is
            // already gone.
            val episode = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeVO.episodeId)
            if (episode != null) {
                AppRoomDatabaseManager.appInstance.downloadEpisodeDao().deleteEpisodes(episode)
            }
            // File removal runs on a separate thread, while the database record is removed before
            // the list refreshes.
            Thread {
                DownloadDiskUtil.deleteEpisode(episodeVO.productId, episodeVO.episodeId)
            }.start()
            adapter.notifyDataSetChanged()
            activity.onDownloadStart()
            // Reloads the activity's data after the adapter refresh, since the deleted episode may
            // change the list's contents.
            activity.reloadAll()
        }
    }

    // value 为 Lottie 动画的标记名
    enum class LottieStatusIndexType(private val value : String) {
        DEFAULT("download_default"),
        DOWNLOADING("downloading_"),
        COMPLETE("download_complete"),
        PAUSE("download_pause"),
        DELETE("download_delete");

        companion object {
            fun fromValue(value: String): LottieStatusIndexType {
                // Unknown marker names fall back to DEFAULT rather than failing.
                return values().firstOrNull { it.value == value } ?: DEFAULT
            }
        }

        fun getValue(): String {
            return value
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        // The adapter must supply a ProductEpisode as this item's data; any other type fails the
        // cast.
        val episodeVO = viewItem.data as ProductEpisodeVO

        // 本地缓存数据
        val downloadEpisode = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeVO.episodeId)
        // Both records may be null; every method below handles each null case on its own.
        val apiEpisode = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(episodeVO.episodeId)

        // 注册点击事件
        updateItemClick(productVO, episodeVO, downloadEpisode, apiEpisode)

        // 卷名
        episodeTitleView.text = episodeVO.title

        // 状态消息
        statusMessageView.setTextColor(ContextCompat.getColor(
            appGlobalApplication, R.color.app_font_color_light_gray_a6))
        // Hidden by default, so recycled rows show expiry text only when this episode has one.
        statusMessageView.visibility = View.GONE
        if (apiEpisode != null) {
            // 到期日
            val expiredAt = apiEpisode.getExpiredAtDate()
            // Shown only for a positive expiry time that is still after the server's current time.
            if (expiredAt != null && expiredAt.time > 0 && expiredAt.time > DateUtils.getServerTimeMillis()) {
                statusMessageView.visibility = View.VISIBLE
                // The shown time is one second before expiry, e.g. an expiry at 00:00:00 is
                // displayed as 23:59 of the day before.
                val offsetDate = Date(expiredAt.time - 1000)
                val formatString = appGlobalApplication.getString(R.string.product_download_expire_text)
                val formatValue = String.format(formatString, DateUtils.formatDateMinute(offsetDate))
                statusMessageView.text = formatValue
            }
        }

        // 封面缩略
        loadThumbnail(productVO, episodeVO)

        // 下载流程显示
        bindDownloadStatus(episodeVO, downloadEpisode, apiEpisode)

        // 下载按钮以及文件删除按钮（编辑功能）
        if (adapter.getEditMode() == ActivityExtras.EditMode.NORMAL) {
            downloadStatusLottie.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the row's layout unchanged while editing.
            downloadStatusLottie.visibility = View.INVISIBLE
        }
        updateEditCheckbox(episodeVO, adapter.getEditMode())
        editModeNoticeView.visibility = View.GONE
        // The edit-mode notice appears only under the last row of the list.
        if (adapter.getEditMode() != ActivityExtras.EditMode.NORMAL && position == adapter.itemCount - 1) {
            editModeNoticeView.visibility = View.VISIBLE
        }
    }


}
