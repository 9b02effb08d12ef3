/*
 * Lays out product tiles in a horizontal RecyclerView and sizes each tile from the screen width
 * and the span count. onCreateViewHolder inflates a tile binding and passes it the click callback.
 * onBindViewHolder sets the margins and width, then lets the holder draw the item. onViewRecycled
 * clears the thumbnail only when a remote config flag is on.
 */
package jp.seltarel.zenterex.kotlin.activity.common.holder

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model3.ProductItem
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.DisplayUtil
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil

open class HorizontalProductListRecyclerViewAdapter(
    val context: Context,
    var productList: ArrayList<ProductItem>,
    private val onClickProduct: (ProductItem) -> Unit = {}
) : RecyclerView.Adapter<ProductBaseVOTileHolder>() {

    private val outerMargin = context.resources.getDimension(R.dimen.alter16dp).toInt()
    private val innerMargin = context.resources.getDimension(R.dimen.alter10dp).toInt()

    // Uses 3 spans when no current activity is available.
    private fun getSpanCount() = getCurrentActivity()?.let { ScreenSizeUtil(it).gridSpan } ?: 3

    // Leaves a fraction of the next tile visible so the list reads as scrollable
    private fun calculateItemWidth(): Int {
        val screenWidth = DisplayUtil.getScreenWidth(context)
        // For example, with a 1080 px screen, an outer margin of 48, an inner margin of 30 and 3
        // spans: (1080 - 48 - 90) / 3.2 = 294 px per tile.
        return ((screenWidth - outerMargin - innerMargin * getSpanCount()) / (getSpanCount() + 0.2)).toInt()
    }

    override fun getItemCount(): Int = productList.size

    override fun onBindViewHolder(holder: ProductBaseVOTileHolder, position: Int) {
        try {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Only the first tile gets the outer margin on its left, and only the last tile gets
            // it on its right, so a single-item list gets it on both sides.
            lp.setMargins(
                if (position == 0) outerMargin else innerMargin,
                0,
                if (position == productList.size - 1) outerMargin else 0,
                0
            )
            lp.width = calculateItemWidth()
            holder.itemView.layoutParams = lp

            val item = productList[position]
            holder.bind(item)
        } catch (e: Exception) {
            // If sizing or binding fails, the error is logged and the holder keeps whatever it
            // showed before.
            LogUtil.logException(e)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductBaseVOTileHolder {
        val binding = parent.inflateBinding(ProductListTileBinding::inflate)
        return ProductBaseVOTileHolder(binding, onClickProduct)
    }

    override fun onViewRecycled(holder: ProductBaseVOTileHolder) {
        if (FirebaseRemoteConfigManager.cancelableImageRequest) {
            // 이미지 캔슬 기능 활성화
            holder.recycle()
        }

        super.onViewRecycled(holder)
    }
}
