/*
 * Hosts one CommonWebViewFragment in R.id.layout_fragment and configures it from the launching
 * intent. The page type that onAppReady reads from the intent drives the rest. onPreCreate closes
 * the activity when the type is UNKNOWN and shows a loading indicator for PICK. onInitViews copies
 * the type and the other intent extras into the fragment's arguments, onBackPressed decides
 * whether back stays inside the web view, and onCreate watches split layout only for
 * ACCOUNT_PROFILE. Each of these reads sees UNKNOWN unless onAppReady has already run.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.launch

class CommonWebViewActivity : BaseActivity() {
    /**
     * Set in onInitViews, either to the restored fragment or to a newly added one. Until then it
     * is null, which the safe calls in onBackPressed and onDestroy tolerate.
     */
    private var webViewFragment: CommonWebViewFragment? = null
    /**
     * Stays UNKNOWN until onAppReady parses the intent extra, and an UNKNOWN value makes
     * onPreCreate finish the activity.
     */
    private var webViewUrlType: ActivityExtras.WebPageType = ActivityExtras.WebPageType.UNKNOWN

    /**
     * Hides the action bar's up arrow while this activity is shown embedded in a split and shows
     * it otherwise. Each emission of the split info list re-checks the embedding state instead of
     * reading the list itself.
     */
    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            // repeatOnLifecycle is used to observe when the
            // activity STARTS and STOPS so we can subscribe and unsubscribe
            // from SplitInfo updates.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                //  collect* call suspends until the Flow is canceled.
                SplitController.getInstance(context = this@CommonWebViewActivity)
                    .splitInfoList(activity = this@CommonWebViewActivity)
                    .collect {
                        if (ActivityEmbeddingController
                                .getInstance(this@CommonWebViewActivity)
                                .isActivityEmbedded(this@CommonWebViewActivity)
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
        super.onInitViews()

        // A recreated activity keeps the fragment that the FragmentManager restored; a new one is
        // added only when there is none.
        webViewFragment = supportFragmentManager.findFragmentByTag(CommonWebViewFragment::class.java.name) as? CommonWebViewFragment
        // Returning here keeps the restored fragment with its own saved arguments instead of
        // rebuilding them from the current intent.
        if (webViewFragment != null) return

        // A missing long extra becomes 0 and a missing string extra becomes null, so the fragment
        // receives every key whether or not the caller set it.
        val args = Bundle().apply {
            putInt(IntentManager.webViewRedirectUrlType, webViewUrlType.value)
            putLong(IntentManager.productId, intent.getLongExtra(IntentManager.productId, 0))
            putLong(IntentManager.pickId, intent.getLongExtra(IntentManager.pickId, 0))
            putLong(IntentManager.noticeId, intent.getLongExtra(IntentManager.noticeId, 0))
            putString(IntentManager.extraParams, intent.getStringExtra(IntentManager.extraParams))
            putString(IntentManager.pickTitle, intent.getStringExtra(IntentManager.pickTitle))
            putLong(IntentManager.campaignId, intent.getLongExtra(IntentManager.campaignId, 0))
            putString(IntentManager.gachaId, intent.getStringExtra(IntentManager.gachaId))
            putString(IntentManager.surveyId, intent.getStringExtra(IntentManager.surveyId))
            putLong(IntentManager.faqId, intent.getLongExtra(IntentManager.faqId, 0))
            putString(IntentManager.sectionId, intent.getStringExtra(IntentManager.sectionId))
            putString(IntentManager.articleId, intent.getStringExtra(IntentManager.articleId))
            putString(IntentManager.pickType, intent.getStringExtra(IntentManager.pickType))
            putString(IntentManager.rcmId, intent.getStringExtra(IntentManager.rcmId))
            putString(IntentManager.inviteCode, intent.getStringExtra(IntentManager.inviteCode))
        }

        webViewFragment = CommonWebViewFragment().apply {
            arguments = args
        }

        supportFragmentManager.beginTransaction().add(
            R.id.layout_fragment,
            webViewFragment!!,
            CommonWebViewFragment::class.java.name
        ).commit()
        // Runs the add at once, so the fragment is attached by the time this method returns.
        supportFragmentManager.executePendingTransactions()
    }

    override fun onAppReady() {
        super.onAppReady()

        LogUtil.log("CommonWebViewActivity - initObject")
        // fromValue maps the int extra to a page type, and a missing extra is read as 0.
        webViewUrlType = ActivityExtras.WebPageType.fromValue(
            intent.getIntExtra(IntentManager.webViewRedirectUrlType, 0)
        )
    }

    override fun onPreCreate() {
        super.onPreCreate()

        LogUtil.log("CommonWebViewActivity - initUI")
        setContentView(R.layout.v2_common_activity_frame_layout)

        // A type of UNKNOWN is logged as an exception and closes the activity instead of loading a
        // page.
        if (webViewUrlType == ActivityExtras.WebPageType.UNKNOWN) {
            LogUtil.logException(Exception("webViewUrlType == WebViewUrlType.UNKNOWN"))
            finish()
            return
        } else if (webViewUrlType == ActivityExtras.WebPageType.PICK) {
            showLoadingWithDelay(null, -1)
        }
    }


    override fun onBackPressed() {
        // For PRODUCT_BUY_TICKET_LIST and SURVEY, back always goes to the default handling. Other
        // types first ask the fragment to go back and stop when it reports true; false, a null
        // fragment or a thrown exception falls through to the default handling.
        when (webViewUrlType) {
            ActivityExtras.WebPageType.PRODUCT_BUY_TICKET_LIST, ActivityExtras.WebPageType.SURVEY -> {
            }

            else -> {
                try {
                    if (webViewFragment?.goBackIfPossible() == true) {
                        return
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The split-layout observer starts only for the profile page type, so other types leave
        // the up arrow untouched here.
        if (webViewUrlType == ActivityExtras.WebPageType.ACCOUNT_PROFILE) {
            observeActivityEmbedding()
        }
        LogUtil.log("CommonWebViewActivity - onCreate")
    }

    override fun onDestroy() {
        LogUtil.log("CommonWebViewActivity - onDestroy")

        // The web view is destroyed after the base teardown, through the fragment reference kept
        // in onInitViews.
        super.onDestroy()
        webViewFragment?.destroyWebView()
    }
}
