/*
 * Hosts a BmProductListFragment as the single content of a frame layout, forwarding the two list
 * string extras from the launching intent as its arguments, and reports the list screen to
 * analytics on every resume.
 */
package jp.seltarel.zenterex.kotlin.activity.search

import android.os.Bundle
import app.lib.core.data.manager.WelcomeProductAnalytics
import app.lib.core.common.ArgKeys
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.search.fragment.BmProductListFragment
import jp.seltarel.zenterex.util.LogUtil as AppLogger

class BmProductListActivity : BaseActivity() {

    private lateinit var productListFragment: BmProductListFragment

    override fun setMainFragment() {
        AppLogger.debug("BmProductListActivity - setMainFragment")

        val bundle = Bundle()
        // A missing extra yields null, which is stored as a null string under the key rather than
        // omitting it.
        bundle.putString(ArgKeys.BM_LIST_PARAM, intent.getStringExtra(ArgKeys.BM_LIST_PARAM))
        bundle.putString(ArgKeys.BM_LIST_OPTION, intent.getStringExtra(ArgKeys.BM_LIST_OPTION))

        productListFragment = BmProductListFragment()
        productListFragment.arguments = bundle
        // The replace needs a view with id layout_fragment in the current content view, which
        // initUI supplies by setting the frame layout.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_fragment, productListFragment).commit()
        // Running the transaction at once leaves the fragment attached when this method returns,
        // not on a later frame.
        supportFragmentManager.executePendingTransactions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("BmProductListActivity - onCreate")
    }

    override fun onResume() {
        super.onResume()

        WelcomeProductAnalytics.trackScreen(this, WelcomeProductAnalytics.Screen.BM_LIST)
    }

    override fun initObject() {
        super.initObject()
        AppLogger.debug("BmProductListActivity - initObject")
    }

    override fun initUI() {
        super.initUI()
        AppLogger.debug("BmProductListActivity - initUI")
        setContentView(R.layout.common_activity_frame_layout)
    }

}
