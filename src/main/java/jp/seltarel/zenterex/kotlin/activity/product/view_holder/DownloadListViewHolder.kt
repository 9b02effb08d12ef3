/*
 * Binds one downloaded-product row: its title, a count of finished episodes, a status line, a
 * thumbnail and an edit-mode checkbox. bind reads both counts from the Room download-episode DAO
 * and asks AppEpisodeDownloadManager whether the product is still requested for download. It then
 * loads the thumbnail and syncs the checkbox. Selection lives in the adapter's getSelectedProducts
 * map keyed by productId, and both updateCheckBox and onItemClick read and write it, so a recycled
 * row shows selection from the map, not from leftover view state. In download mode thumbnails come
 * from disk; otherwise they come from the network, and each fetched bitmap is written to disk on a
 * background thread.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.extension.getAppGlobalApplication2
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.EditMode
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListActivity
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListAdapter
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProduct
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import kotlin.concurrent.thread

open class DownloadListViewHolder(private val activity: ProductDownloadListActivity, private val adapter: ProductDownloadListAdapter, view: View) : BaseRecyclerViewAdapter.BaseViewHolder(view) {
    private val itemRootView: View = itemView.findViewById(R.id.item_root_view)
    private val titleText: TextView = itemView.findViewById(R.id.product_title)
    private val descriptionText: TextView = itemView.findViewById(R.id.description)
    private val statusText: TextView = itemView.findViewById(R.id.status)
    private val thumbnailImage: ImageView = itemView.findViewById(R.id.product_image)
    private val editCheckBox: CheckBox = itemView.findViewById(R.id.edit_checkbox)

    /**
     * Any mode other than NORMAL, including null, shows the checkbox. It is made non-clickable so
     * selection changes only through the row's click listener.
     */
    private fun updateCheckBox(productVO: ProductVO, editMode: EditMode?) {
        when (editMode) {
            EditMode.NORMAL -> editCheckBox.visibility = View.GONE
            else -> editCheckBox.visibility = View.VISIBLE
        }
        editCheckBox.isClickable = false
        // Checked state is rebuilt from the adapter's map because a recycled holder may last have
        // shown another product.
        editCheckBox.isChecked = adapter.getSelectedProducts()[productVO.productId] != null
        itemRootView.setBackgroundColor(ContextCompat.getColor(itemRootView.context, if (editCheckBox.isChecked) R.color.G97 else android.R.color.transparent))
    }

    private fun loadThumbnail(productVO: ProductVO) {
        try {
            // The placeholder goes in first so a recycled row never shows the previous product's
            // image while loading or when no image is found.
            thumbnailImage.setImageResource(R.drawable.product_thumbnail_placeholder)
            if (activity.isInDownloadMode()) {
                // 다운로드 이미지
                val imagePath = DownloadDiskUtil.getProductThumbnailAbsolutePath(productVO.productId)
                // In download mode the image comes only from local storage. A missing path or a
                // file that fails to decode leaves the placeholder, and no network request is
                // made.
                if (imagePath != null) {
                    val bm = BitmapFactory.decodeFile(imagePath)
                    if (bm != null) {
                        thumbnailImage.setImageBitmap(bm)
                    }
                }
                return
            }
            val imageUrl = productVO.thumbnailUrlX2
            // The tag records which URL this view is waiting for. The callback compares against it
            // and drops a late response for a product the holder no longer shows.
            thumbnailImage.tag = imageUrl
            ZenterexApi.getInstance().getImage(imageUrl, object: ImageLoader.ImageListener {
                override fun onErrorResponse(error: VolleyError) {
                    LogUtil.logException(error)
                }

                override fun onResponse(container: ImageLoader.ImageContainer, isImmediate: Boolean) {
                    try {
                        if (thumbnailImage.tag.equals(imageUrl)) {
                            val bm = container.bitmap
                            // Volley's ImageLoader can call onResponse at once with a null bitmap
                            // before the load finishes, so null is ignored and the later call sets
                            // the image.
                            if (bm == null) {
                                return
                            }
                            thumbnailImage.setImageBitmap(bm)
                            // DOWNLOAD: Save thumbnail
                            thread {
                                DownloadDiskUtil.saveProductThumbnail(bm, productVO.productId)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
            })
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        val productVO = viewItem.data as ProductVO
        val downloadProduct = viewItem.extra as DownloadProduct
        itemRootView.setOnClickListener { view: View? -> onItemClick(this, itemRootView, productVO, view) }

        // product title
        titleText.text = productVO.title

        // product describe
        val episodeCount = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().countByProductId(productVO.productId)
        // Both counts are blocking DAO queries run on the calling thread during bind.
        val downloadedCount = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getDownloadFinishEpisodeCount(productVO.productId)
        descriptionText.visibility = View.GONE
        val formatString = getAppGlobalApplication2().getString(R.string.product_download_description)
        // Example: with 3 finished episodes the format string receives 3. The text stays hidden
        // when the count is 0.
        descriptionText.text = String.format(formatString, downloadedCount)
        descriptionText.setTextColor(ContextCompat.getColor(getAppGlobalApplication2(), R.color.app_font_color_light_gray_a6))
        if (downloadedCount > 0) {
            descriptionText.visibility = View.VISIBLE
        }

        // status
        statusText.setTextColor(ContextCompat.getColor(getAppGlobalApplication2(), R.color.app_font_color_light_gray_a6))
        statusText.visibility = View.VISIBLE
        // An active download request takes priority and shows the downloading text. Otherwise,
        // equal counts hide the status with INVISIBLE, which keeps its space; anything else shows
        // the paused text. Example: 5 episodes with 5 finished and no request hides it, while 5
        // with 3 finished shows paused. Zero of zero also hides it.
        if (AppEpisodeDownloadManager.isRequestDownloadProduct(productVO.productId)) {
            statusText.text = getAppGlobalApplication2().getString(R.string.episode_download_list_activity_download_status_downloading)
        } else if (episodeCount == downloadedCount) {
            statusText.visibility = View.INVISIBLE
        } else {
            statusText.text = getAppGlobalApplication2().getString(R.string.product_download_list_activity_download_status_pause_status)
        }
        loadThumbnail(productVO)
        updateCheckBox(productVO, adapter.getEditMode())
    }

    companion object {
        /**
         * In NORMAL mode a tap logs the analytics event and opens the offline episode list,
         * passing the activity's download-mode flag. In edit mode it toggles selection, changing
         * the checkbox, the adapter map and the background together, and then asks the adapter to
         * refresh its selection count.
         */
        private fun onItemClick(holder: DownloadListViewHolder, thisApply: View, productVO: ProductVO, view: View?) {
            if (holder.adapter.getEditMode() == EditMode.NORMAL) {
                // 다운로드완료 작품 클릭
                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DOWNLOAD, hashMapOf<FirebaseAnalyticsManager.Param, Any>(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_DOWNLOADED_PRODUCT",
                    FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_DOWNLOADED_PRODUCT",
                    FirebaseAnalyticsManager.Param.ACTION to "CLK",
                    FirebaseAnalyticsManager.Param.TARGET to "DOWNLOADED_PRODUCT"
            ))

                startActivitySafely(thisApply.context, IntentManager.offlineDownloadListIntent(thisApply.context, productVO.productId, holder.activity.isInDownloadMode()))
                return
            }

            // 편집모드 선택
            if (holder.editCheckBox.isChecked) {
                holder.editCheckBox.isChecked = false
                holder.adapter.getSelectedProducts().remove(productVO.productId)
                holder.itemRootView.setBackgroundColor(ContextCompat.getColor(thisApply.context, android.R.color.transparent))
            } else {
                holder.editCheckBox.isChecked = true
                holder.adapter.getSelectedProducts()[productVO.productId] = productVO
                holder.itemRootView.setBackgroundColor(ContextCompat.getColor(thisApply.context, R.color.G97))
            }
            holder.adapter.updateSelectionCount()
        }

        // Starts the activity only when an intent was built
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            // This marker line is logged on every call, before the null check.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            context.startActivity(intent)
        }
    }
}
