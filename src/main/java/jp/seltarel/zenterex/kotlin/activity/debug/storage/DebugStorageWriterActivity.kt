/*
 * Shows a single DebugStorageWriterFragment inside the shared frame layout. onPreCreate inflates
 * the layout that holds the fragment container, and onCreate adds the fragment only on a fresh
 * start, so a restored instance keeps the fragment that the fragment manager rebuilt.
 */
package jp.seltarel.zenterex.kotlin.activity.debug.storage

import android.os.Bundle
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity

/**
 * デバッグのストレージ書き込み画面
 */
class DebugStorageWriterActivity : BaseActivity() {

    /** デバッグストレージ書き込みフラグメント */
    private lateinit var debugStorageWriterFragment: DebugStorageWriterFragment

    /**
     * [DebugStorageWriterFragment]を画面に追加します。
     */
    private fun addDebugStorageWriterFragment() {
        // フラグメント生成
        debugStorageWriterFragment = DebugStorageWriterFragment()

        // フラグメント追加
        supportFragmentManager.beginTransaction()
            .add(
                R.id.layout_fragment,
                debugStorageWriterFragment,
                DebugStorageWriterFragment::class.java.name
            )
            .commit()

        // コミット処理を実行する
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * The container R.id.layout_fragment comes from this layout, so it has to be inflated before
     * the fragment transaction in addDebugStorageWriterFragment runs.
     */
    override fun onPreCreate() {
        super.onPreCreate()

        // レイアウト設定
        setContentView(R.layout.common_activity_frame_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // savedInstanceState == null の場合、フラグメントが追加されていないことを示すため、フラグメントを追加する
        if (savedInstanceState == null) {
            // The fragment is committed under its class name as a tag, and
            // executePendingTransactions runs the commit right away. This path is the only place
            // the lateinit field is assigned.
            addDebugStorageWriterFragment()
        }
    }
}
