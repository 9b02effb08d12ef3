/*
 * Shows a generic error screen: the message passed in the launching Intent under
 * IntentManager.message replaces the layout text, and a button restarts the app. onAppReady stores
 * the message and onPreCreate applies it, so that order is required. onCreate also sets the splash
 * created-at value on UserManager2 to 0.
 */
package jp.seltarel.zenterex.kotlin.activity.common.error

import android.os.Bundle
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * 汎用のエラー画面。
 * Intentからもらったメッセージと再起動ボタンを表示する。
 */
class CommonErrorActivity : BaseActivity() {
    // region variable
    private lateinit var message: String
    // endregion

    // region life cycle
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("CommonErrorActivity - initObject")

        // Intentからメッセージを受け取る
        val intent = intent
        // A missing extra becomes an empty string, which onPreCreate treats as keeping the
        // layout's default text. This lateinit field must be assigned before onPreCreate reads it,
        // or access throws.
        message = intent.getStringExtra(IntentManager.message) ?: ""
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("CommonErrorActivity - initUI")

        setContentView(R.layout.v2_activity_common_error)

        // メッセージをセット(空ならレイアウトの文言のまま)
        if (message.isNotBlank()) {
            val messageView = findViewById<TextView>(R.id.message)!!
            messageView.text = message
        }

        // 再起動ボタンにイベント登録
        val restartButton = findViewById<TextView>(R.id.restart_button)!!
        restartButton.setOnClickListener { AppGlobalApplication.restartApp() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("CommonErrorActivity - onCreate")

        UserManager2.getInstance().setSplashActivityOnCreatedAt(0)
    }
    // endregion
}
