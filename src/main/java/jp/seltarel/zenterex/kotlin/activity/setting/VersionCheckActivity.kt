/*
 * Shows the installed version, asks the server for the latest one, and offers a store link when
 * the server's version is newer. onPreCreate inflates the layout, fills in the current version
 * text and sends the request. The shared listener fields route a reply to handleVersionResponse,
 * or an error to showErrorAndFinish, which closes the screen. onCreate starts collecting split
 * changes while the activity is started, so the up arrow hides when the screen is embedded. The
 * update button keeps its layout state unless the version comparison finds a newer release.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import androidx.window.embedding.SplitInfo
import com.android.volley.Response
import com.android.volley.VolleyError
import com.safedk.android.utils.Logger
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class VersionCheckActivity : BaseActivity() {
    /**
     * Held as fields and handed to versionCheck. A success goes to handleVersionResponse and any
     * failure to showErrorAndFinish.
     */
    private val successListener = Response.Listener<JSONObject> { response ->
        handleVersionResponse(response)
    }
    private val errorListener = Response.ErrorListener { error ->
        showErrorAndFinish(error)
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.a("VersionCheckActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.a("VersionCheckActivity - initUI")
        // The layout must be set before the findViewById calls below, and the request is sent only
        // after the current version text is filled in.
        setContentView(R.layout.activity_version_check)
        // The format string receives the version name and the version code as text, for example
        // "1.4.2" and "142".
        findViewById<TextView>(R.id.current_app_version_info).text =
            String.format(
                getString(R.string.version_check_activity_current_app_version_info),
                AppEnvironmentManager.getInstance().getVersionName(),
                AppEnvironmentManager.getInstance().getVersionCode().toString()
            )

        requestVersionInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeActivityEmbedding()
        LogUtil.a("VersionCheckActivity - onCreate")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.VERSION_INFO)
    }

    /**
     * repeatOnLifecycle(STARTED) restarts collection each time the activity starts and cancels it
     * on stop, so split updates are not handled while the screen is stopped.
     */
    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                SplitController.getInstance(this@VersionCheckActivity)
                    .splitInfoList(this@VersionCheckActivity)
                    .collect { splitInfoList ->
                        collectSplitInfo(splitInfoList)
                    }
            }
        }
    }

    // Toggles the action bar's up state depending on whether this screen is embedded in a split
    private fun collectSplitInfo(splitInfoList: List<SplitInfo>) {
        // The list content is not read. Only whether this activity is currently embedded decides
        // the up arrow: hidden when embedded in a split, shown when it stands alone.
        if (ActivityEmbeddingController.getInstance(this@VersionCheckActivity)
                .isActivityEmbedded(this@VersionCheckActivity)
        ) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Any network error is logged, shows the common message and closes this screen. There is no
     * retry.
     */
    private fun showErrorAndFinish(e: VolleyError) {
        LogUtil.p(e)
        showErrorMessage(R.string.common_error_message)
        finish()
    }

    /**
     * Sends an empty parameter map. The result comes back through the two listener fields.
     */
    private fun requestVersionInfo() {
        val params = HashMap<String, String>()
        ZenterexApi.getInstance().versionCheck(params, successListener, errorListener)
    }

    // Shows the update button when the server's major.minor.patch version is newer than the installed one
    private fun handleVersionResponse(obj: JSONObject) {
        // A missing data object, a missing version or an empty string all end here without
        // changing the UI.
        val data = obj.optJSONObject("data")
        val version = data?.optString("version", "") ?: ""

        if (version.isEmpty()) return
        val split = version.split(".")

        // Both versions must have exactly three dot-separated parts. For example, a server value
        // of "2.0" returns here.
        if (split.count() != 3) return
        val versionName: String = AppEnvironmentManager.getInstance().getVersionName()
        val myVersionNameSplit = versionName.split(".")

        if (myVersionNameSplit.count() != 3) return

        // Parts are compared numerically from major to patch, and a later part counts only when
        // all earlier ones are equal. For example, server 1.10.0 against installed 1.9.5 compares
        // 10 > 9 and shows the button, while 1.9.4 against 1.9.5 does not.
        if (split[0].toInt() > myVersionNameSplit[0].toInt()) {
            showUpdateButton()
        } else if (split[0].toInt() == myVersionNameSplit[0].toInt()) {
            if (split[1].toInt() > myVersionNameSplit[1].toInt()) {
                showUpdateButton()
            } else if (split[1].toInt() == myVersionNameSplit[1].toInt() && split[2].toInt() > myVersionNameSplit[2].toInt()) {
                showUpdateButton()
            }
        }
    }

    /**
     * Only restyles the button already in the layout and attaches its click. If the layout lacks
     * the button, nothing happens.
     */
    private fun showUpdateButton() {
        val btn = findViewById<Button>(R.id.new_version_update_button)
        if (btn != null) {
            btn.text = getString(R.string.version_check_activity_new_version_update_button_label)
            btn.setBackgroundResource(R.drawable.home_btn_read_normal)
            // A failure to start the store intent is caught, logged and shown as a toast, so the
            // screen stays open.
            btn.setOnSafeClickListener {
                try {
                    startActivityWithLogging(this@VersionCheckActivity, IntentManager.marketIntent())
                } catch (e: java.lang.Exception) {
                    LogUtil.p(e)
                    showErrorToast(R.string.common_error_message)
                }
            }
        }
    }

    /**
     * A null intent is ignored, so nothing starts when marketIntent returns null.
     */
    private fun startActivityWithLogging(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) return
        context.startActivity(intent)
    }
}
