/*
 * Supplies the shared behavior of the present-list tab fragments: a view binding holding a
 * swipe-to-refresh list and an empty view, plus analytics logging. onViewCreated wires the refresh
 * gesture, puts the subclass title into the empty view, then lets the subclass build its
 * RecyclerView. Subclasses later receive data through bindPresent, where they toggle the empty
 * view and stop the refresh spinner. Pulling to refresh asks the hosting PresentActivity to fetch
 * the list again.
 */
package jp.seltarel.zenterex.kotlin.activity.present.fragment

import android.os.Bundle
import android.view.View
import jp.seltarel.zenterex.databinding.ActivityPresentListChildBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.present.PresentActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as FgaManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import present.PresentVo

@Deprecated("Ver7.0から削除")
abstract class BasePresentFragment : BaseBindingFragment<ActivityPresentListChildBinding>(ActivityPresentListChildBinding::inflate) {

    private var listener: PresentActivity.ListType? = null

    private lateinit var swipeRefreshLayout: CustomSwipeRefreshLayout

    /**
     * The as? cast yields null when the fragment is detached or hosted by another activity, so
     * callers go through ?.let.
     */
    fun getPresentActivity() = activity as? PresentActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // スワイプ
        setupSwipeRefresh()
        // タイトル
        this.binding.emptyView.emptyMessage.text = this.getTitle()
        // 一覧
        setupRecyclerView()
    }

    /**
     * スワイプの設定
     */
    private fun setupSwipeRefresh() {
        this.swipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener { this.onSwipeRefresh() }
    }

    /**
     * スワイプ動作
     */
    private fun onSwipeRefresh() {
        // プレゼント一覧再取得
        getPresentActivity()?.let { activity ->
            activity.setOnRefreshCompleted {}
            // An empty completion callback is passed before the request; the spinner is stopped by
            // the subclass's bindPresent when the new list arrives.
            activity.requestPresentList()
        }
    }

    /**
     * タイトルの取得
     */
    abstract fun getTitle(): String

    /**
     * 一覧設定
     */
    abstract fun setupRecyclerView()

    /**
     * MainTabにいるか判定
     */
    abstract fun isMainTabShown(): Boolean

    /**
     * リスナーの設定
     */
    fun setListener(listener: PresentActivity.ListType?) {
        this.listener = listener
    }

    /**
     * プレゼント一覧Fragmentのリスナーの取得
     */
    fun getListener(): PresentActivity.ListType? {
        return listener
    }

    /**
     * 空表示を隠す
     */
    fun hideView() {
        this@BasePresentFragment.binding.emptyView.root.visibility = View.GONE
    }

    /**
     * 空表示を出す
     */
    fun showView() {
        this@BasePresentFragment.binding.emptyView.root.visibility = View.VISIBLE
    }

    /**
     * イベントトラッキング
     *
     * @param action : CLK
     */
    fun sendFgaEvent(action: String, target: String, type: String = "", index: Int? = null, couponTitle: String = "") {
        try {
            // For example, action "CLK" and target "COUPON_HELP" give "CLK_COUPON_HELP", which is
            // sent as both the event name and DIMEN_02.
            val eventName = action + "_" + target
            val params = hashMapOf(
                FgaManager.Param.__EVENT_NAME to eventName,
                FgaManager.Param.DIMEN_02 to eventName,
                FgaManager.Param.ACTION to action,
                FgaManager.Param.TARGET to target,
                FgaManager.Param.TYPE to target
            )
            // 追加
            try {
                // TYPE starts as the target and is overwritten only by a non-empty type, and index
                // is sent as a string only when not null. This inner try lets the base event still
                // be logged if adding an optional parameter throws.
                if (type.isNotEmpty()) params[FgaManager.Param.TYPE] = type
                if (index != null)  params[FgaManager.Param.INDEX] = index.toString()
                if (couponTitle.isNotEmpty()) params[FgaManager.Param.COUPON_TITLE] = couponTitle
            }
            catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            // イベント
            FgaManager.logEvent(FgaManager.Event.PRESENT_LIST, params)
        }
        catch (e: Exception) {
            // A failure while building or sending the event is only logged and not rethrown, so it
            // does not interrupt the click that triggered it.
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * プレゼント一覧の表示
     */
    abstract fun bindPresent(voPresent: PresentVo)
}
