/*
 * Hosts a single ChannelTopFragment in a frame layout. The layout is set in onPreCreate, and
 * onInitViews then puts the fragment into its layout_fragment container.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.channel.top.fragment.ChannelTopFragment

class ChannelTopActivity: BaseActivity() {

    private lateinit var mFragment: ChannelTopFragment

    override fun onPreCreate() {
        super.onPreCreate()
        setContentView(R.layout.common_activity_frame_layout)
    }

    override fun onInitViews() {
        val fragmentManager = supportFragmentManager
        mFragment = ChannelTopFragment()
        fragmentManager.beginTransaction()
            .replace(R.id.layout_fragment, mFragment)
            .commit()
        // Runs the commit at once, so the fragment is already attached when onInitViews returns.
        fragmentManager.executePendingTransactions()
    }

}
