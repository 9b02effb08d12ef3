/*
 * Shows coupons from a PresentVo in a two-span grid that always starts with a full-width help row;
 * taps lead to the help page, a product or a coupon's "more" page. setupRecyclerView builds the
 * adapter over the fragment's items list, then a GridLayoutManager. Both its span lookup and the
 * spacing decoration read the current column count from GridColumnHelper, so the layout follows
 * the screen. bindPresent rebuilds the items list and notifies the adapter. onConfigurationChanged
 * notifies it again so spans and offsets are recomputed after rotation or resizing.
 */
package jp.seltarel.zenterex.kotlin.activity.present.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.application.AppGlobalApplication as AppContextHolder
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.MainActivity
import jp.seltarel.zenterex.kotlin.util.GridColumnHelper
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.LogUtil
import present.CouponVo
import present.PresentVo
import present.ProductVo

@Deprecated("Ver7.0から削除")
class CouponListFragment : BasePresentFragment() {

    private val title = AppContextHolder.getAppContext().getString(R.string.ol)

    private var items = ArrayList<CouponListAdapter.Item>()

    private lateinit var recyclerView: RecyclerView

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var adapter: CouponListAdapter

    override fun getTitle() = this.title

    override fun setupRecyclerView() {
        // Assigned first because resetSpacing below reads it.
        recyclerView = this.binding.listRecyclerView

        // アダプタ
        adapter = CouponListAdapter(
            items = this.items,
            // レクチャーページへ遷移
            onHelpClick = { this.openHelpUrl(it) },
            // 商品へ遷移
            onProductClick = { product, coupon, position -> this.openProduct(product, coupon, position) },
            // クーポンをもっと見るへ遷移
            onMoreClick = { this.openCouponMore(it) }
        )

        // レイアウトマネージャ
        layoutManager = GridLayoutManager(baseActivity, 2).apply {
            orientation = GridLayoutManager.VERTICAL
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    try {
                        // With 2 spans, one column gives 2 / 1 = 2, so every coupon takes a full
                        // row. Two columns give 2 / 2 = 1, so coupons sit side by side. The help
                        // row always takes both spans.
                        val columns = GridColumnHelper(baseActivity).getColumnCount()
                        val item = adapter.items[position]
                        return when {
                            // 全幅
                            item.type == CouponListAdapter.Item.Type.HELP -> 2
                            else -> 2 / columns
                        }
                    }
                    catch (e: Exception) {
                        // Any exception, such as a position outside adapter.items, falls back to a
                        // span of 1.
                        LogUtil.printStackTrace(e)
                        return 1
                    }
                }
            }
        }

        // 余白
        this.resetSpacing(2)

        // 設定
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindPresent(voPresent: PresentVo) {
        // クリア
        items.clear()
        // レクチャーリンクを追加
        items.add(
            CouponListAdapter.Item(
                type = CouponListAdapter.Item.Type.HELP,
                coupon = null,
                scheme = voPresent.couponHelpScheme
            )
        )
        // クーポン
        val couponList = voPresent.couponList
        // The help row at position 0 is added even when there are no coupons, so items is never
        // empty; in that case the empty view is shown alongside it.
        if (couponList.isNotEmpty()) {
            hideView()
            items.addAll(
                couponList.map {
                    val viewType = when (it.type) {
                        CouponVo.Type.ALL -> CouponListAdapter.Item.Type.COUPON_ALL
                        CouponVo.Type.TARGET -> CouponListAdapter.Item.Type.COUPON_TARGET
                    }
                    CouponListAdapter.Item(
                        type = viewType,
                        coupon = it,
                        scheme = null
                    )
                }
            )
        }
        else {
            showView()
        }
        // リロード
        adapter.notifyDataSetChanged()
        // スワイプ停止
        binding.swipeRefreshLayout.stopRefreshing()
    }

    override fun isMainTabShown(): Boolean {
        return MainActivity.instance?.isCouponTabSelected() ?: false
    }

    /**
     * spacingリセット
     */
    private fun resetSpacing(spanCount: Int) {
        // Existing decorations are cleared first, then one spacing decoration is added with sizes
        // read from the activity resources and converted to whole pixels. Any failure here is only
        // logged.
        try {
            for (i in 0 until recyclerView.itemDecorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
            recyclerView.addItemDecoration(
                GridLayoutSpacingItemDecoration(
                    spanCount = spanCount,
                    spacing = baseActivity.resources.getDimension(R.dimen.HN).toInt(),           // 通常
                    edgeSpacing = baseActivity.resources.getDimension(R.dimen.kN).toInt(),       // 端
                    bottomSpacing = baseActivity.resources.getDimension(R.dimen.PP).toInt(),     // 通常下地
                    firstRowBottomSpacing = baseActivity.resources.getDimension(R.dimen.HN).toInt()  // 最初の行
                )
            )
        }
        catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-binding all rows makes the span lookup and item offsets read the new column count. If
        // this runs before setupRecyclerView, the uninitialized lateinit adapter throws, and the
        // exception is only logged.
        try {
            // リロード
            adapter.notifyDataSetChanged()
        }
        catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * クーポン利用方法へ遷移
     */
    private fun openHelpUrl(scheme: String) {
        // Uses the fragment's context, and logs the event only after the activity has been
        // started.
        val intent = ScreenNavigator.createIntent(context, scheme)
        if (intent != null) {
            startActivity(intent)
            sendFgaEvent(action = "CLK", "COUPON_HELP")
        }
    }

    /**
     * クーポンをもっと見る遷移
     */
    private fun openCouponMore(coupon: CouponVo) {
        // Here the event is logged before startActivity and carries the coupon's type value and
        // title. Nothing happens when no intent can be built from the scheme.
        val intent = ScreenNavigator.createIntent(this@CouponListFragment.getPresentActivity(), coupon.scheme)
        if (intent != null) {
            sendFgaEvent(action = "CLK", "COUPON_MORE", type = coupon.type.value, couponTitle = coupon.title)
            startActivity(intent)
        }
    }

    /**
     * 商品へ遷移
     */
    private fun openProduct(product: ProductVo, coupon: CouponVo, position: Int) {
        val intent = ScreenNavigator.createIntent(this@CouponListFragment.getPresentActivity(), product.scheme)
        if (intent != null) {
            // The position from the adapter is sent as INDEX alongside the coupon's type and
            // title.
            sendFgaEvent(action = "CLK", "COUPON_PRODUCT", type = coupon.type.value, index = position, couponTitle = coupon.title)
            startActivity(intent)
        }
    }

    /**
     * 余白設定
     */
    class GridLayoutSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val edgeSpacing: Int, private val bottomSpacing: Int, private val firstRowBottomSpacing: Int) : RecyclerView.ItemDecoration() {

        /**
         * The offsets assume that position 0 is the full-width help row and that coupons fill the
         * grid from position 1 on.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // 最初の項目はヘルプ項目が横幅サイズになるので別途
            if (position == 0) {
                // The help row gets only a bottom offset and no side offsets.
                outRect.bottom = firstRowBottomSpacing
            }
            else {
                // The column count comes from the application's current activity, not from the
                // parent view. When no activity is available, both sides get the plain spacing.
                val activity = AppContextHolder.getCurrentActivity()
                if (activity != null && GridColumnHelper(activity).getColumnCount() == 2) {
                    // With spanCount 2, position 1 gives (1 + 1) % 2 = 0: left spacing, right
                    // edgeSpacing / 2. Position 2 gives 1: left edgeSpacing / 2, right spacing.
                    // With a spanCount above 2, other remainders match neither branch, and no side
                    // offsets are set.
                    val column = (position + 1) % spanCount
                    when (column) {
                        0 -> {
                            outRect.left = spacing
                            outRect.right = edgeSpacing / spanCount
                        }
                        1 -> {
                            outRect.left = edgeSpacing / spanCount
                            outRect.right = spacing
                        }
                    }
                } else {
                    outRect.left = spacing
                    outRect.right = spacing
                }
                // 下
                outRect.bottom = bottomSpacing
            }
        }
    }
}
