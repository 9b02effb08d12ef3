/*
 * Blocks the app with a screen asking for an app update: onPreCreate sets the layout and the
 * update button's listener, and a tap starts the store intent from IntentManager.
 */
package jp.seltarel.zenterex.kotlin.activity.common.update

import android.os.Bundle
import android.view.View
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

class ForceAppUpdateActivity : BaseActivity() {

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.logDebug("ForceAppUpdateActivity - initUI")

        setContentView(R.layout.activity_force_app_update)
        findViewById<TextView>(R.id.app_update_button).setOnClickListener { v ->
            onUpdateClicked(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logDebug("ForceAppUpdateActivity - onCreate")
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.logDebug("ForceAppUpdateActivity - initObject")
    }

    private fun onUpdateClicked(view: View) {
        // If starting the store intent throws, for example when no app can handle it, the error is
        // logged and a toast is shown instead.
        try {
            val googlePlayStoreIntent = IntentManager.marketIntent()
            startActivity(googlePlayStoreIntent)
        } catch (e: Exception) {
            LogUtil.logError(e)
            showErrorToast(R.string.common_error_message)
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen view is tracked on every resume, including a return from the store.
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.FORCED_UPDATE_APP)
    }
}
