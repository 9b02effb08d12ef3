/*
 * Shows a maintenance screen whose message comes from the launching Intent and is rendered as
 * HTML, with a button that restarts the app. As in the generic error screen, onAppReady stores the
 * extra and onPreCreate applies it to the inflated layout, so onPreCreate must run afterwards.
 */
package jp.seltarel.zenterex.kotlin.activity.common.error

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.text.HtmlCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * メンテナンス情報を表示する画面。
 * メッセージ文言はIntentから渡す。HTMLタグ対応。
 */
class CommonMaintenanceActivity : BaseActivity() {
    // region variable
    private lateinit var message: String
    // endregion

    // region life cycle
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("CommonMaintenanceActivity - initObject")

        // Intentからメッセージを受け取る
        val intent = intent
        // An absent extra becomes an empty string, so the layout's own wording is kept.
        message = intent.getStringExtra(IntentManager.message) ?: ""
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("CommonMaintenanceActivity - initUI")

        setContentView(R.layout.v2_activity_common_maintenance)

        // メッセージ(空ならレイアウトの文言のまま。こっちはGravityのみ指定)
        val messageView = findViewById<TextView>(R.id.message)!!
        // A blank message, for example only spaces, keeps the layout wording, and only in that
        // case is gravity forced to center. A supplied message keeps whatever gravity the layout
        // defines.
        if (message.isNotBlank()) {
            // HTMLあり対応
            messageView.text =  HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            messageView.gravity = Gravity.CENTER
        }

        // 再起動ボタンにイベント登録
        val restartButton = findViewById<TextView>(R.id.restart_button)!!
        restartButton.setOnClickListener { AppGlobalApplication.restartApp() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("CommonMaintenanceActivity - onCreate")
    }
    // endregion
}
