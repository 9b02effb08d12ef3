/*
 * Hosts SettingMainFragment in the shared frame layout and shows the edge divider only while the
 * activity is embedded in a split. onPreCreate sets the layout that holds R.id.layout_fragment,
 * and onInitViews fills that container, so the layout must be set first.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.setting.fragment.SettingMainFragment
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.launch

class SettingMainActivity : BaseActivity() {

    /**
     * Activity Embeddingが適用されているか判断し、
     * 端のDividerの表示非表示を決めている。
     */
    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each split change rereads the embedding state, and the list it emits is not
                // used. Collection pauses below STARTED and resumes on the next start.
                SplitController.getInstance(this@SettingMainActivity).splitInfoList(this@SettingMainActivity).collect {
                    if (ActivityEmbeddingController.getInstance(this@SettingMainActivity).isActivityEmbedded(this@SettingMainActivity)) {
                        // The divider is looked up again on every change. It is VISIBLE when the
                        // activity is embedded and otherwise GONE, so it takes no space.
                        findViewById<View>(R.id.layout_end_divider).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.layout_end_divider).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onInitViews() {
        LogUtil.log("SettingMainActivity - setMainFragment")
        supportFragmentManager.apply {
            // Unlike commit, commitAllowingStateLoss does not throw after state is saved, but the
            // change can then be lost on restore. executePendingTransactions runs the transaction
            // at once.
            beginTransaction().replace(R.id.layout_fragment, SettingMainFragment()).commitAllowingStateLoss()
            executePendingTransactions()
        }
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("SettingMainActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("SettingMainActivity - initUI")
        setContentView(R.layout.common_activity_frame_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeActivityEmbedding()
        LogUtil.log("SettingMainActivity - onCreate")
    }

}
