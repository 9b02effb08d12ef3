/*
 * Shows the unlimited-view purchase dialog, built from a replaceable DialogDataVO. Without buyData
 * it shows the title, a loading holder and the close row. With buyData, the held coins and a buy
 * button take the place of the loading holder. A payment notice is attached as an outside section.
 * updateDialogData swaps the data and, while the dialog is showing, clears and re-attaches the
 * sections and reapplies visibility.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.os.Bundle
import android.view.View
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.CustomDialogButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.LoadingHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView
import jp.seltarel.zenterex.util.LogUtil

class UnlimitedViewDialog2(activity: BaseActivity, dialogDataVO: DialogDataVO) : CustomDialog(activity) {
    /**
     * Replaced as a whole by updateDialogData; the section builders read it each time they run.
     */
    private var dialogData: DialogDataVO = dialogDataVO

    override fun getSections(): List<ViewBindingDialog<*>> {
        val buyData = dialogData.buyData
        return when (buyData) {
            null -> listOf(
                createSpacer(),
                createTitle(),
                createEmptyHolder(),
                createCloseButton(),
            )

            else -> listOf(
                createSpacer(),
                createTitle(),
                createCoinInfo(buyData.haveCoin),
                createBuyItem(
                    buyData.isAllTarget,
                    buyData.useCoin,
                    buyData.timeLimitText,
                    buyData.buyButtonListener,
                ),
                createCloseButton(),
            )
        }
    }

    override fun getOutsideSections(): ArrayList<ViewBindingDialog<*>> {
        return arrayListOf(PaymentNoticeDialogFactory.buildNotice(activity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // INVISIBLE rather than GONE, so the hidden content keeps its layout space.
        setContentVisibility(if (dialogData.isVisible) View.VISIBLE else View.INVISIBLE)
    }

    fun updateDialogData(dialogDataVO: DialogDataVO) {
        dialogData = dialogDataVO
        // Any exception from rebuilding is logged and swallowed, with dialogData already replaced.
        try {
            // When the dialog is not showing, only the field changes; nothing is rebuilt here.
            if (isShowing) {
                clearContainer()
                attachSections()
                setContentVisibility(if (dialogData.isVisible) View.VISIBLE else View.INVISIBLE)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun createSpacer() = HeaderHolder()

    private fun createEmptyHolder() = LoadingHolder()

    private fun createTitle() = TextHolder(
        DialogTextView.TextStyle.TITLE,
        activity.getString(R.string.unlimited_view_reuse_dialog_title),
    )

    /**
     * Inserts coinCount into the coin-info format string taken from the application instance.
     */
    private fun createCoinInfo(coinCount: Int) = TextHolder(
        DialogTextView.TextStyle.TEXT_BELOW_TITLE,
        String.format(AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_coin_info), coinCount),
    )

    /**
     * isAllTarget picks UNLIMITED_VIEW_ALL or UNLIMITED_VIEW_PARTIAL. useCoin becomes the shown
     * price, and timeLimitText, which may be null, becomes the rental time.
     */
    private fun createBuyItem(
        allTarget: Boolean,
        useCoin: Int,
        timeLimitText: String?,
        buyButtonListener: Runnable,
    ) = CustomDialogButtonHolder(
        if (allTarget) CustomDialogButtonHolder.ButtonType.UNLIMITED_VIEW_ALL else CustomDialogButtonHolder.ButtonType.UNLIMITED_VIEW_PARTIAL,
        clickListener = buyButtonListener,
        originalPrice = useCoin,
        rentalTime = timeLimitText,
    )

    /**
     * Reads cancelButtonListener when built, so a rebuild after updateDialogData uses the new
     * listener.
     */
    private fun createCloseButton() = ButtonRowItem(
        ButtonRowItem.ButtonRole.VIEWER_CLOSE,
        onCheck = dialogData.cancelButtonListener,
    )

    /**
     * The fields are var, but editing them in place triggers nothing; updateDialogData is the path
     * that re-attaches sections.
     */
    data class DialogDataVO(
        var isVisible: Boolean,
        var buyData: BuyDataVO?,
        var cancelButtonListener: Runnable,
    ) {
        // Present only when purchase data is available; null selects the loading layout.
        data class BuyDataVO(
            var isAllTarget: Boolean,
            var haveCoin: Int,
            var useCoin: Int,
            var timeLimitText: String?,
            var buyButtonListener: Runnable,
        )
    }
}
