/*
 * Runs a web-based OAuth sign-in screen. On creation it decrypts two values from string resources,
 * builds a TwitterAuthConfig from them and hands it to an OAuthController along with the spinner
 * and the web view. The controller starts the flow from its constructor and reports back through
 * onResult, which sets the activity result and finishes. Pressing Back sends an error result
 * through the controller. Spinner visibility survives recreation through a boolean saved under
 * progressKey.
 */
package jp.seltarel.zenterex.kotlin.activity.account.twitter

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil
import app.twitter.TwitterAuthConfig

class OAuthActivity : Activity(), OAuthController.ResultListener {
    private lateinit var oAuthController: OAuthController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // If the orientation lookup throws, the exception is only logged and the layout is
            // still set.
            requestedOrientation = ScreenSizeUtil(this).getBannerSpan()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        setContentView(R.layout.tw__activity_oauth)

        // On first launch the spinner is shown. After recreation it is shown only if it was
        // visible at save time, because onSaveInstanceState writes the key only in that case.
        val showSpinner = if (savedInstanceState == null) true else savedInstanceState.getBoolean(progressKey, false)
        val du = AppEnvironmentManager.getInstance().decryptAes(AppGlobalApplication.getInstance().getString(R.string.tw_k_enc), AppConfig.ENCRYPTION_KEY_3)
        val dm = AppEnvironmentManager.getInstance().decryptAes(AppGlobalApplication.getInstance().getString(R.string.tw_s_enc), AppConfig.ENCRYPTION_KEY_3)
        // Both decrypted values must be non-null, because the !! operator throws otherwise.
        val authConfig = TwitterAuthConfig(du!!, dm!!)


        val context = applicationContext
        val spinner = findViewById<ProgressBar>(R.id.tw__spinner)
        spinner.visibility = if (!showSpinner) View.GONE else View.VISIBLE
        val webView = findViewById<WebView>(R.id.tw__web_view)

        // The controller requests a token as soon as it is built, so the views must already be
        // looked up and passed in here.
        oAuthController = OAuthController(context, spinner, webView, authConfig, this)
    }

    override fun onResult(resultCode: Int, data: Intent?) {
        // On success the intent carries the token extras, and on failure it carries
        // EXTRA_AUTH_ERROR. Either way the activity closes.
        setResult(resultCode, data)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val spinner = findViewById<ProgressBar>(R.id.tw__spinner)
        if (spinner.visibility == View.VISIBLE) {
            outState.putBoolean(progressKey, true)
        }
        super.onSaveInstanceState(outState)
    }

    public override fun onBackPressed() {
        // Back is reported as RESULT_FIRST_USER with a null error, which finishes the activity
        // through onResult. The default handling in super is never called.
        oAuthController.reportError(null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Applies the same orientation logic as onCreate whenever this callback runs.
            requestedOrientation = ScreenSizeUtil(this).getBannerSpan()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

    }

    companion object {
        private const val progressKey = "progress"
    }
}
