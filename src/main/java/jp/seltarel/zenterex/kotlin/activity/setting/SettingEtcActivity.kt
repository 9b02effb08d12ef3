/*
 * Hosts SettingEtcFragment in the shared frame layout and turns the action bar's up arrow on or
 * off depending on whether the activity is embedded in a split. onPreCreate sets the layout that
 * holds R.id.layout_fragment, and onInitViews fills that container, so the layout must be set
 * first. onResume records a screen view each time the activity returns to the foreground.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.setting.fragment.SettingEtcFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.launch

class SettingEtcActivity : BaseActivity() {

    /**
     * Activity Embedding が適用されているか判断し、ActionBarの設定を切り替える。
     */
    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            // The collecting block runs only while the activity is at least STARTED. It is
            // cancelled on stop and started again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                SplitController.getInstance(this@SettingEtcActivity)
                    .splitInfoList(this@SettingEtcActivity).collect {
                        // The split list only triggers the check, and its contents are ignored.
                        // Embedding is read fresh on each change: the up arrow is hidden when
                        // embedded and shown otherwise.
                        if (ActivityEmbeddingController.getInstance(this@SettingEtcActivity)
                                .isActivityEmbedded(this@SettingEtcActivity)
                        ) {
                            supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        } else {
                            supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        }
                    }
            }
        }
    }

    override fun onInitViews() {
        LogUtil.log("SettingEtcActivity - setMainFragment")
        supportFragmentManager.apply {
            beginTransaction().replace(R.id.layout_fragment, SettingEtcFragment()).commit()
            // commit is asynchronous, so this call runs the replace at once and the fragment is
            // attached before onInitViews returns. commit throws if the activity's state has
            // already been saved.
            executePendingTransactions()
        }
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("SettingEtcActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("SettingEtcActivity - initUI")
        setContentView(R.layout.common_activity_frame_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeActivityEmbedding()
        LogUtil.log("SettingEtcActivity - onCreate")
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.POLICY_ETC)
    }

}
