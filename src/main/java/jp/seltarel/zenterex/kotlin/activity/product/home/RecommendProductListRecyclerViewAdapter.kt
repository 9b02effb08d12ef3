/*
 * Adapter for one horizontal recommendation row on the product home. The constructor fixes a
 * single pixel width for every tile from the screen width, side padding, item spacing and the grid
 * span, and each bind applies that width with position-dependent margins. Tapping a tile builds an
 * intent from the product's scheme and adds the recommendation id and position when the slot
 * carries TOROS data. It then starts the screen and reports the click through the activity passed
 * to setActivity. The public slotVO is also read by ProductHomeTorosDelegate, which maps visible
 * positions to products for impression logging.
 */
package jp.seltarel.zenterex.kotlin.activity.product.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.product.ProductHomeActivity
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.common.holder.ProductVOTileHolder
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.DisplayUtil
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductSection
import jp.seltarel.zenterex.vo.product.RecommendProductVO
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding as viewBinding

// 가로 추천 리스트용 adapter
class RecommendProductListRecyclerViewAdapter(activity: BaseActivity, itemDataArrayList: ArrayList<RecyclerViewItem>, val slotVO: ProductSection, private val fgaFrom: String) : BaseRecyclerViewAdapter(activity, itemDataArrayList) {
    /**
     * Taken from slotVO.isScrollable; it picks both the padding used for the width and the spacing
     * used for the margins.
     */
    private val wideLayout: Boolean
    /**
     * Computed once in init, so later changes to the screen size or grid span do not resize tiles
     * of an existing adapter.
     */
    private val itemWidth: Int // px

    private var productHomeActivity: ProductHomeActivity? = null

    init {
        this.wideLayout = slotVO.isScrollable
        // 화면 너비에서 좌우 여백과 아이템 간격을 뺀 뒤 컬럼 수로 나눈 아이템 너비
        this.itemWidth = if (wideLayout) {
            // Subtracts both horizontal paddings and the inter-item spacing before dividing. If
            // one dp were 3 px on a 1080 px screen with 3 columns in wide mode, the result is
            // (1080 - 138 - 60) / 3 = 294 px.
            if (columnCount() > 3) ((DisplayUtil.getScreenWidth(activity.applicationContext) - DisplayUtils.intDpToPixels(23 * 2) - DisplayUtils.intDpToPixels(20 * 2)) / columnCount())
            else ((DisplayUtil.getScreenWidth(activity.applicationContext) - DisplayUtils.intDpToPixels(23 * 2) - DisplayUtils.intDpToPixels(10 * 2)) / columnCount())
        } else {
            if (columnCount() > 3) ((DisplayUtil.getScreenWidth(activity.applicationContext) - DisplayUtils.intDpToPixels(16 * 2) - DisplayUtils.intDpToPixels(13 * 2)) / columnCount())
            else ((DisplayUtil.getScreenWidth(activity.applicationContext) - DisplayUtils.intDpToPixels(16 * 2) - DisplayUtils.intDpToPixels(13)) / columnCount())
        }
    }

    // 가로 추천 아이템 동적 레이아웃
    private fun applyItemLayout(itemView: View, position: Int) {
        // A ClassCastException from a view whose params are not RecyclerView.LayoutParams is
        // caught and logged, and the view keeps its previous size and margins.
        try {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams

            layoutParams.width = itemWidth

            // 첫번째 아이템 left margin
            if (position == 0) {
                // The position 0 check comes first, so a list with only one item gets the left
                // margin but no trailing right margin.
                layoutParams.setMargins(DisplayUtils.intDpToPixels(16), 0, 0, 0)
            } else if (position == itemCount - 1) {
                // ※ 마지막 아이템 right margin
                if (wideLayout) layoutParams.setMargins(DisplayUtils.intDpToPixels(10), 0, DisplayUtils.intDpToPixels(16), 0)
                else layoutParams.setMargins(DisplayUtils.dpToPixels(6.5f), 0, DisplayUtils.intDpToPixels(16), 0)
            } else {
                // Middle items get only a left gap, which acts as spacing after the previous item:
                // 10 dp in wide mode, 6.5 dp otherwise.
                if (wideLayout) layoutParams.setMargins(DisplayUtils.intDpToPixels(10), 0, 0, 0)
                else layoutParams.setMargins(DisplayUtils.dpToPixels(6.5f), 0, 0, 0)
            }
            itemView.setLayoutParams(layoutParams)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Falls back to 3 columns when no current activity is available. It is called from init, so
     * the activity present at construction decides the width.
     */
    private fun columnCount(): Int {
        val activity = getCurrentActivity()
        return if (activity != null) ScreenSizeUtil(activity).getGridSpan() else 3
    }

    /**
     * Needed for the click handler to record fgaFrom and send the slot click event; without it
     * those two steps are skipped but navigation still happens.
     */
    fun setActivity(productHomeActivity: ProductHomeActivity) {
        this.productHomeActivity = productHomeActivity
    }

    override fun getLayoutResId(itemType: BaseRecyclerViewItemType): Int {
        return R.layout.v3_product_home_recommend_product_list_view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemType = BaseRecyclerViewItemType.fromCode(viewType)

        val viewHolder: BaseViewHolder

        when (itemType) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> {
                val binding = parent.viewBinding(ProductListTileBinding::inflate)
                viewHolder = ProductVOTileHolder(binding)
            }
            else -> {
                // Every non-tile view type inflates the same recommendation layout.
                val layoutResId = this.getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
                val itemView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
                viewHolder = BaseViewHolder(itemView)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Only tile holders are bound here; generic holders created for other view types receive
        // no data from this method.
        if (holder is ProductVOTileHolder) {
            applyItemLayout(holder.itemView, position)

            val item = getItem(position)

            val recommendProduct = item.data as? RecommendProductVO
            // Items whose data is not a RecommendProductVO are left with the size and margins
            // applied above but no content or click handler.
            if (recommendProduct == null) {
                return
            }

            holder.bindSubItem(recommendProduct) {
                val context = holder.itemView.getContext()
                val intent = IntentManager.schemeUriIntent(context, recommendProduct.scheme)

                // set rcmId, rcmPos
                if (slotVO.getTorosReqType().length > 0 && slotVO.getRcmId().length > 0 && intent != null) {
                    // The extra is "rcmId:rcmPos", so recommendation R1 at position 3 becomes
                    // "R1:3". It is only added when both the request type and the recommendation
                    // id are non-empty.
                    intent.putExtra(IntentManager.torosRecommendId, slotVO.getRcmId() + ":" + recommendProduct.rcmPos)
                }
                // set fga from
                if (intent != null) intent.putExtra(IntentManager.fgaFrom, "product_home - " + fgaFrom)
                // Recorded on the activity even when the scheme produced no intent.
                if (productHomeActivity != null) productHomeActivity!!.setFgaFrom(fgaFrom)

                if (intent != null) startActivityWithLog(holder.itemView.getContext(), intent)

                if (productHomeActivity != null) productHomeActivity!!.sendAnalyticsEvent(AnalyticsManager.LogCategory.CLK_SLOT_PRODUCT, AnalyticsManager.LogParam.SLOT_INFO, slotVO.getTitle())
            }
        }
    }

    /**
     * Lets the tile release its resources before the base class handles recycling.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is ProductVOTileHolder) {
            holder.recycle()
        }
        super.onViewRecycled(holder)
    }

    inner class RecommendViewHolder(view: View) : BaseViewHolder(view) {
        private val productInfoLayout: View
        private val productImage: ImageView
        private val productTitle: TextView
        private val rankIcon: ImageView
        private val badgeThumbnailView: ProductBadgeThumbnailView

        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            // Unlike onBindViewHolder, this cast is unchecked, so data of any other type throws
            // here.
            val descriptor = viewItem.data as RecommendProductVO

            // 2-1-1. 아이템 사이즈 및 여백 처리
            applyItemLayout(itemView, position)
            // 2-1-2. 아이템 클릭 처리 (클릭 시 동작 없음)
            productInfoLayout.setOnClickListener { }
            // 이미지
            ZenterexApi.getInstance().loadImageOptionalAnimation(descriptor.getThumbnailUrl(), productImage, true)
        }

        init {
            productInfoLayout = view.findViewById<View>(R.id.product_info_layout)
            productImage = view.findViewById<ImageView>(R.id.product_image)
            productTitle = view.findViewById<TextView>(R.id.product_title)
            rankIcon = view.findViewById<ImageView>(R.id.rank_icon)
            badgeThumbnailView = view.findViewById<ProductBadgeThumbnailView>(R.id.productBadgeThumbnailView)
        }
    }

    companion object {
        private fun startActivityWithLog(context: Context?, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            // The context must be non-null once an intent is present, or this line throws.
            context!!.startActivity(intent)
        }
    }
}
