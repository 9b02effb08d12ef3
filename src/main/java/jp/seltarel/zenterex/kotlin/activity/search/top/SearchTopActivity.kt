/*
 * Hosts a single SearchTopFragment in a frame layout. The layout is set in onPreCreate, and
 * onInitViews adds a new fragment to its layout_fragment container.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.os.Bundle
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity

class SearchTopActivity : BaseActivity() {

    private lateinit var mFragment: SearchTopFragment

    override fun onPreCreate() {
        super.onPreCreate()
        setContentView(R.layout.common_activity_frame_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bundle is emptied before super.onCreate, so no saved fragment is restored next to
        // the one onInitViews adds.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
    }

    override fun onInitViews() {
        supportFragmentManager.apply {
            mFragment = SearchTopFragment()
            beginTransaction()
                .add(R.id.layout_fragment, mFragment)
                .commit()
            executePendingTransactions()
        }
    }

}
