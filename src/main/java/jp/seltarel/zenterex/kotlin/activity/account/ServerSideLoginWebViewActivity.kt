/*
 * Hosts a ServerSideLoginWebViewFragment that opens a login URL in a web view. onAppReady copies
 * the login type and connect type from the launching intent into params. onPreCreate sets the
 * frame layout and, unless the activity is being recreated, adds the fragment with the URL passed
 * in its arguments. The URL is the IntentParam default, twitterUrl(), because readFromIntent does
 * not set it.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.content.Intent
import android.os.Bundle
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.account.fragment.ServerSideLoginWebViewFragment
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

/**
 * 서버 사이드 로그인 웹뷰 ActivityFrame
 */
class ServerSideLoginWebViewActivity : BaseActivity() {
    // 인텐트로 넘어온 파라미터 관련
    data class IntentParam(
        var loginType: AccountManager.LoginType = AccountManager.LoginType.UNKNOWN,
        var accountActionType: AccountManager.ConnectType = AccountManager.ConnectType.UNKNOWN,
        var webViewUrl: String = ZenterexApi.getInstance().twitterUrl(),
    ){
        /**
         * A missing extra becomes an empty string before conversion, and webViewUrl is left as it
         * is.
         */
        fun readFromIntent(intent: Intent){
            loginType = AccountManager.LoginType.fromFlag(intent.getStringExtra(IntentManager.loginType) ?: "")
            accountActionType = AccountManager.ConnectType.fromLabel(intent.getStringExtra(IntentManager.accountActionType) ?: "")
        }
    }
    /**
     * A single instance per activity, filled by onAppReady and read by showFragment.
     */
    private val params = IntentParam()

    // 웹뷰관련
    private lateinit var mFragment: ServerSideLoginWebViewFragment
    // 액티비티가 재생성된 경우 프래그먼트는 FragmentManager가 복원함
    private var isRestored = false

    private fun showFragment(param: IntentParam){
        // isBlank covers both empty and whitespace-only URLs, and both close the activity after
        // queuing the error message.
        if(param.webViewUrl.isBlank()){
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
            return
        }

        try {
            val bundle = Bundle()
            bundle.putString(IntentManager.webViewRedirectUrl, param.webViewUrl)

            mFragment = ServerSideLoginWebViewFragment()
            mFragment.arguments = bundle

            // executePendingTransactions runs the add right away, so the fragment is attached when
            // this returns; any exception is only logged and leaves the frame empty.
            this.supportFragmentManager.beginTransaction().add(R.id.layout_fragment, mFragment).commit()
            this.supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    override fun onAppReady() {
        super.onAppReady()
        params.readFromIntent(intent)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        setContentView(R.layout.common_activity_frame_layout)
        // On recreation the FragmentManager restores the earlier fragment, so adding a new one
        // here would put a second fragment in the frame.
        if (!isRestored) {
            showFragment(params)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that any hook run inside it, such as onPreCreate, already
        // sees whether state is being restored.
        isRestored = savedInstanceState != null
        super.onCreate(savedInstanceState)
        LogUtil.a("ServerSideLoginWebViewActivity - onCreate")
    }
}
