/*
 * Shows a product list for one genre by hosting a GenreProductListFragment inside the activity's
 * frame layout. The fragment gets the segment type and genre code from the launching intent. While
 * the activity exists, it listens on NotificationCenter for total-count updates. Each update is
 * handled on the main looper and passed to the fragment along with its genre code. The observer is
 * added in onCreate and removed in onDestroy, under the same event name and owner, so no update
 * reaches a destroyed activity.
 */
package jp.seltarel.zenterex.kotlin.activity.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.search.fragment.GenreProductListFragment
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONArray
import org.json.JSONObject

class GenreProductListActivity : BaseActivity() {
    private lateinit var mFragment: GenreProductListFragment

    private fun registerTotalCountReceiver() {
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_GENRE_PRODUCT_LIST_NOTIFICATION_EVENT_TOTAL_COUNT_UPDATE", this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        // Messages without a payload are dropped. If a key is missing, the update
                        // is still forwarded, with genre code "" and total count -1.
                        if (msg.obj == null) return

                        val `object` = msg.obj as JSONObject
                        val genreCode = `object`.optString("genre_code", "")
                        val totalCount = `object`.optInt("total_count", -1)

                        // The fragment is only created once the main fragment has been set up
                        if (this@GenreProductListActivity::mFragment.isInitialized) {
                            mFragment.updateTotalCount(genreCode, totalCount)
                        }
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
            })
    }

    /**
     * Locks on the activity instance. Unlike the handler, this method does not check
     * isInitialized, so a call before onInitViews assigns mFragment throws.
     */
    @Synchronized
    fun updateProductList(updateDataArrayObject: JSONArray?) {
        mFragment.updateBanner(updateDataArrayObject)
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("GenreProductListActivity - initObject")
    }

    override fun onInitViews() {
        LogUtil.log("GenreProductListActivity - setMainFragment")
        val fm = supportFragmentManager

        val intent = intent

        val bundle = Bundle()
        bundle.putString(
            IntentManager.SEGMENT_TYPE,
            intent.getStringExtra(IntentManager.SEGMENT_TYPE)
        )
        bundle.putString(
            IntentManager.GENRE_CODE,
            intent.getStringExtra(IntentManager.GENRE_CODE)
        )

        mFragment = GenreProductListFragment()
        mFragment.setArguments(bundle)
        // The replace targets R.id.layout_fragment, which must exist in the layout set by
        // setContentView in onPreCreate.
        fm.beginTransaction().replace(R.id.layout_fragment, mFragment).commit()
        // Runs the queued replace right away, so the fragment is attached when onInitViews returns
        // and is not left waiting for a later frame.
        fm.executePendingTransactions()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("GenreProductListActivity - initUI")
        this.setContentView(R.layout.common_activity_frame_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerTotalCountReceiver()
        LogUtil.log("GenreProductListActivity - onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event name and owner must match the ones given to addObserver, or the handler would
        // outlive the activity.
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_GENRE_PRODUCT_LIST_NOTIFICATION_EVENT_TOTAL_COUNT_UPDATE",
            this
        )
    }
}
