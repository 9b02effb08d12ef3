/*
 * Runs the account disconnection screen, which shows an HTML-formatted notice and a disconnect
 * button. A tap on the button runs a chain of steps: a confirmation dialog, the disconnect API
 * request, a completion dialog, and finally navigation to the my page deep link. Each step
 * receives the next one as a callback. The request shows a loading indicator when it starts and
 * hides it when it finishes. A special server status gets its own error dialog instead of
 * advancing the chain.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.os.Bundle
import androidx.core.text.HtmlCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.databinding.AccountDisconnectionBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.net.http.ResponseStatus
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.LogUtil

class AccountDisconnectionActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any other method reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vb: AccountDisconnectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = AccountDisconnectionBinding.inflate(layoutInflater)
        setContentView(vb.root)
        // Any exception from setting up the notice or the click listener is logged rather than
        // propagated, so onCreate still completes.
        try {
            // 注意文言を設定
            vb.webDescriptionOne.text = HtmlCompat.fromHtml(String.format(getString(R.string.account_disconnection_activity_web_hint_1)), HtmlCompat.FROM_HTML_MODE_LEGACY)

            // Each stage runs its callback only on success. The completion dialog appears only
            // after the request succeeds, and my page opens only when that dialog's close button
            // is pressed.
            vb.disconnectButton.setOnSafeClickListener {
                showConfirmDialog {
                    disconnectAccount {
                        showDisconnectCompleteDialog {
                            openMyPage()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Builds a dialog with a single YES button whose click runs the callback, plus a CANCEL footer
     * button that does not run it.
     */
    private fun showConfirmDialog(callback: () -> Unit) {
        val title = getString(R.string.account_disconnection_activity_delete_confirm)
        // YES button
        val yesButtonTitle = getString(R.string.hai)
        val dialogData = CustomAlertDialog.DialogData(
            title = title,
            buttonList = arrayListOf(
                // YESボタン
                CustomAlertDialog.DialogData.ButtonData(
                    title = yesButtonTitle,
                    clickListener = {
                        callback()
                    },
                    buttonType = ButtonHolder.ButtonType.WHITE,
                )
            ),
            footerButtonType = ButtonRowItem.ButtonRole.CANCEL,
        )

        val customAlertDialog = CustomAlertDialog(this, dialogData)
        customAlertDialog.show()
    }

    /**
     * The dialog's footer CLOSE button runs the callback.
     */
    private fun showDisconnectCompleteDialog(callback: () -> Unit) {
        val title = getString(R.string.account_disconnection_activity_delete_complete)
        val dialogData = CustomAlertDialog.DialogData(
            title = title,
            footerButtonType = ButtonRowItem.ButtonRole.CLOSE,
            footerButtonClickListener = {
                callback()
        })
        val customAlertDialog = CustomAlertDialog(this, dialogData)
        // With the standard Dialog setCancelable(false), the back key and outside touches do not
        // dismiss the dialog. The footer button is then the way out, and it also triggers the
        // navigation.
        customAlertDialog.setCancelable(false)
        customAlertDialog.show()
    }

    /**
     * Registers all handlers on the request before send(). Only onSuccess runs the callback, so
     * other responses and errors leave the user on this screen.
     */
    private fun disconnectAccount(callback: () -> Unit) {
        val req = ZenterexApi.instance.disconnectAccount()
        req.setOwner(this)
        req.onStart {
            // The loading indicator shown here is hidden in onFinish.
            showLoadingWithDelay(null, -1)
        }
        req.onSuccess { _ ->
            callback()
        }
        // Returns false only for ALREADY_WEB_SUBSCRIPTION, after showing this screen's own error
        // dialog. Every other status returns true.
        req.onOtherResponse = { voResponse ->
            if (voResponse.status == ResponseStatus.ALREADY_WEB_SUBSCRIPTION) {
                // 定期購読が登録済みのため解除できない旨を表示
                val errorTitle = getString(R.string.account_disconnection_activity_delete_error_already_subscription)
                val dialogData = CustomAlertDialog.DialogData(
                    title = errorTitle,
                    footerButtonType = ButtonRowItem.ButtonRole.CLOSE,
                )
                val customAlertDialog = CustomAlertDialog(this, dialogData)
                customAlertDialog.show()
                false
            } else {
                true
            }
        }
        // Errors return true and do not run the callback.
        req.onError{
            true
        }
        req.onFinish {
            hideLoadingDefault()
        }
        req.send()
    }

    private fun openMyPage() {
        val intent2Pass = DeepLinkRouter.DeepLinkTarget.MY_PAGE
        val uri = "${AppConfig.SCHEME_NAME}://${intent2Pass.path}"
        ScreenNavigator.openUri(this@AccountDisconnectionActivity, uri)
    }
}
