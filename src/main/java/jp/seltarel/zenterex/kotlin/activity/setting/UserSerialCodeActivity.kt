/*
 * Shows the user's serial code in a single text view and logs a screen view on each resume. The
 * layout is set and filled in the onPreCreate hook rather than onCreate, while onCreate only
 * starts watching the activity-embedding state, which hides or shows the up arrow.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.launch

class UserSerialCodeActivity : BaseActivity() {

    // 화면 분할 모드 대응
    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every split change checks the embedding again, and the up button is hidden only
                // while this activity is embedded.
                SplitController.getInstance(this@UserSerialCodeActivity).splitInfoList(this@UserSerialCodeActivity).collect {
                    val isEmbedded = ActivityEmbeddingController.getInstance(this@UserSerialCodeActivity).isActivityEmbedded(this@UserSerialCodeActivity)
                    if (isEmbedded) {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    } else {
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeActivityEmbedding()

        LogUtil.debug("UserSerialCodeActivity - onCreate")
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.debug("UserSerialCodeActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.debug("UserSerialCodeActivity - initUI")

        // Must come before findViewById, which looks up views in this layout.
        setContentView(R.layout.activity_user_serial_code)

        val userCodeInfo = findViewById<TextView>(R.id.user_serial_code_info)
        // The code is read once here, so the text does not refresh on later resumes.
        userCodeInfo.text = UserManager2.getInstance().userSerialCode
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another view.
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.USER_CODE)
    }
}
