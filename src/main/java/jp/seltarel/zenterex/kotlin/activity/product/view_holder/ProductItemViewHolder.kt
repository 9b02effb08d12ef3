/*
 * Binds one product row of the download list: the title, a description, an optional rank badge and
 * a thumbnail, plus a click that opens the product's scheme URI and logs an analytics event. The
 * item's caption string picks the variant by matching ProductListType labels, so one holder serves
 * both the purchased list and the free ranking.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListAdapter
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * 作品一覧画面のアイテム を管理するViewHolder
 */
open class ProductItemViewHolder(private val adapter: ProductDownloadListAdapter, view: View) : BaseViewHolder(view) {

    /**
     * Labels are compared with RecyclerViewItem.caption; a caption matching neither label leaves
     * the description alone and logs the free-product click event.
     */
    enum class ProductListType(val label: String) {
        PURCHASED("purchased"),
        FREE_RANKING("free_ranking"),
    }

    private val itemRootView: View = itemView.findViewById(R.id.item_root_view)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val descriptionView: TextView = itemView.findViewById(R.id.description)
    private val imageView: ImageView = itemView.findViewById(R.id.image)
    private val rankLayout: View = itemView.findViewById(R.id.rank_layout)
    private val rankView: TextView = itemView.findViewById(R.id.rank)
    private val spaceView: View = itemView.findViewById(R.id.space_view)

    /**
     * サムネイル画像を読み込み
     */
    private fun loadThumbnail(productVO: ProductVO) {
        // ひとまずPlaceHolder画像をセット
        imageView.setImageResource(R.drawable.product_thumbnail_placeholder)
        // サムネイル読み込み
        ZenterexApi.getInstance().loadImageOptionalAnimation(productVO.thumbnailUrlX2, imageView, true)
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        // Expects viewItem.data to be a ProductVO; any other type throws ClassCastException here.
        val productVO = viewItem.data as ProductVO
        // The click handler uses the productVO and viewItem captured in this call, so each rebind
        // sets up a handler for the newly bound product.
        itemRootView.setOnSafeClickListener {
            val intent = IntentManager.schemeUriIntent(context, productVO.schemeUri)
            // schemeUriIntent may return null; then nothing is started, but the analytics event
            // below is still logged.
            if (intent != null) {
                context.startActivity(intent)
            }

            if (viewItem.caption == ProductListType.PURCHASED.label) {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.DOWNLOAD, hashMapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_PURCHASED_PRODUCT",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_PURCHASED_PRODUCT",
                        FirebaseAnalyticsManager.Param.ACTION to "CLK",
                        FirebaseAnalyticsManager.Param.TARGET to "MULTI_DELETE_BTN",
                    )
                )
            } else {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.DOWNLOAD, hashMapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_FREE_PRODUCT",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_FREE_PRODUCT",
                        FirebaseAnalyticsManager.Param.ACTION to "CLK",
                        FirebaseAnalyticsManager.Param.TARGET to "CLK_FREE_PRODUCT",
                    )
                )
            }
        }
        titleView.text = productVO.title
        // A caption other than the two labels leaves the description text, its colour and the
        // space view as the recycled view last had them.
        if (viewItem.caption == ProductListType.PURCHASED.label) {
            spaceView.visibility = View.VISIBLE
            descriptionView.setTextColor(ContextCompat.getColor(getAppGlobalApplication(), R.color.app_font_color_light_gray_a6))
            descriptionView.text = String.format(getAppGlobalApplication().getString(R.string.product_download_recommend_description), productVO.purchasedCount)
        } else if (viewItem.caption == ProductListType.FREE_RANKING.label) {
            spaceView.visibility = View.GONE
            descriptionView.setTextColor(ContextCompat.getColor(getAppGlobalApplication(), R.color.app_font_color_red_4c))
            descriptionView.text = String.format(getAppGlobalApplication().getString(R.string.product_download_recommend_description_for_free), productVO.freeCount)
        }
        // The badge is hidden first and shown only for the free ranking, so a purchased row never
        // keeps a rank from a recycled row.
        rankLayout.visibility = View.GONE
        if (viewItem.caption == ProductListType.FREE_RANKING.label) {
            rankLayout.visibility = View.VISIBLE
            // %,d groups digits with the default locale's separator, e.g. rank 1234 shows as 1,234
            // in an English locale.
            rankView.text = String.format("%,d", productVO.rank)
        }
        // The placeholder set inside loadThumbnail replaces any image left from the row this view
        // showed before.
        loadThumbnail(productVO)
    }
}
