/*
 * Shows a non-cancelable dialog for users whose data migration has finished. It offers either to
 * wipe local user data and restart, or to close the app's task. No layout is set; the screen's
 * content is the dialog built in onPreCreate from string resources.
 */
package jp.seltarel.zenterex.kotlin.activity.common.error

import android.os.Bundle
import androidx.core.app.ActivityCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * データ移行済みユーザー向けのエラー画面。
 * 再起動ボタン付きのダイアログを表示する。
 */
class MigrationFinishedUserErrorActivity : BaseActivity() {
    // region variable
    // endregion

    // region life cycle
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("MigrationFinishedUserErrorActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("MigrationFinishedUserErrorActivity - initUI")

        val message = getString(R.string.migration_finished_user_error_activity_message)
        val description = getString(R.string.migration_finished_user_error_activity_description)

        // 下部のダイアログボタン一覧
        val button = CustomAlertDialog.DialogData.ButtonData(title = getString(R.string.migration_finished_user_error_activity_restart_button_label), Runnable {
            clearUserAndRestart()
        })
        val buttonList = arrayListOf(button)

        val dialogData = CustomAlertDialog.DialogData(
            title = message,
            belowText = description,
            footerButtonType = ButtonRowItem.ButtonRole.CANCEL,
            buttonList = buttonList,
            footerButtonClickListener = Runnable {
                finishActivity()
            }
        )

        // ダイアログ表示
        val customAlertDialog = CustomAlertDialog(this, dialogData).apply {
            // キャンセル不可にする
            setCancelable(false)
        }
        customAlertDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("MigrationFinishedUserErrorActivity - onCreate")
    }
    // endregion

    // region internal method
    /**
     * ユーザデータをクリアしてアプリを再起動する
     */
    private fun clearUserAndRestart() {
        // The reset runs before the restart so the app comes back up without the stored user data.
        UserManager2.getInstance().resetUserData()
        AppGlobalApplication.restartApp()
    }

    private fun finishActivity() {
        // Finishes this activity and every activity below it with the same affinity in the task,
        // closing the app's stack rather than just this screen.
        ActivityCompat.finishAffinity(this)
    }
    // endregion
}
