/*
 * Shows the account management screen: which login method is linked, the user's name or email, and
 * menu rows that open the email, password, profile, account-link and disconnect screens. On every
 * resume the views are first filled from values already held by AccountManager and UserManager2.
 * Then the myPage request runs, and its response is stored through AccountManager.updateUserInfo
 * before updateAccountUi redraws the same views. The layout set in onPreCreate must be in place
 * before updateAccountUi runs, since every view is looked up with findViewById. A separate
 * coroutine watches the activity-embedding split state and toggles the up button.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import app.ui.extension.setOnSafeClickListener
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.ScreenName
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 계정 관리 메인 화면
 */
class AccountMainActivity : BaseActivity() {
    /**
     * Success callback for the myPage request. It hands the JSON to onAccountInfoResponse, which
     * stores it and then redraws the screen.
     */
    private val loginSuccessListener = Response.Listener<JSONObject> { response ->
        onAccountInfoResponse(this@AccountMainActivity, response)
    }

    /**
     * Failures are only logged, so the screen keeps what updateAccountUi drew from the values held
     * before the request.
     */
    private fun handleError(error: VolleyError) {
        LogUtil.p(error)
    }

    private val errorListener: Response.ErrorListener = Response.ErrorListener { error -> handleError(error) }

    // region Activity Embedding

    /**
     * 두단으로 표시되는 상태 감지
     */
    private fun observeActivityEmbedding() {
        // The work is tied to lifecycleScope, and repeatOnLifecycle cancels the collection below
        // STARTED and restarts it on each start, so split changes are not handled while the
        // activity is stopped.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val splitController = SplitController.getInstance(this@AccountMainActivity)
                // The split list only triggers a re-check and its contents are not read; the
                // decision comes from isActivityEmbedded.
                splitController.splitInfoList(this@AccountMainActivity).collect { splitInfoList ->
                    val embeddingController = ActivityEmbeddingController.getInstance(this@AccountMainActivity)
                    if (embeddingController.isActivityEmbedded(this@AccountMainActivity)) {
                        // 두단으로 표시 중일때 상단 액티비티는 Navi Back 버튼을 숨김
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    } else {
                        // When the activity is shown on its own, the up button is shown again.
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }
                }
            }
        }
    }
    // endregion


    private fun requestAccountInfo() {
        // An empty map, so myPage is sent with no extra parameters.
        val param: HashMap<String?, String?> = HashMap()
        ZenterexApi.getInstance().myPage(param, loginSuccessListener, errorListener)
    }

    /**
     * The response is stored before updateAccountUi runs, so the redraw reads the values the
     * response has updated.
     */
    private fun onAccountInfoResponse(activity: AccountMainActivity, response: JSONObject) {
        LogUtil.a(response.toString())
        AccountManager.getInstance().updateUserInfo(response)
        activity.updateAccountUi()
    }

    /**
     * Looks up and rebinds every view and click listener on each call, so running twice (from
     * onResume and after the response) just overwrites the earlier values.
     */
    private fun updateAccountUi() {
        // 로그인 방식 관련
        val connectedTypeIconView: ImageView = findViewById(R.id.login_platform_type_image)
        val connectedTypeInfoView: TextView = findViewById(R.id.login_platform_type_info)
        val connectedTypeNickname: TextView = findViewById(R.id.nickname)

        // For example, EMAIL shows the mail icon and mail message, and the name line shows the
        // account email instead of a nickname.
        when (AccountManager.getInstance().loginType) {
            AccountManager.LoginType.EMAIL -> {
                connectedTypeIconView.setImageResource(R.drawable.account_ico_mail)
                connectedTypeInfoView.text = getString(R.string.account_main_activity_connected_status_message_by_mail)
                connectedTypeNickname.text = UserManager2.getInstance().accountEmail
            }

            AccountManager.LoginType.FACEBOOK -> {
                connectedTypeIconView.setImageResource(R.drawable.account_ico_fb)
                connectedTypeInfoView.text = getString(R.string.account_main_activity_connected_status_message_by_facebook)

                // An empty nickname falls back to the not-registered message, and the TWITTER and
                // fallback branches use the same rule.
                if (UserManager2.getInstance().accountNickname.isNotEmpty()) {
                    connectedTypeNickname.text = UserManager2.getInstance().accountNickname
                } else {
                    connectedTypeNickname.setText(R.string.main_etc_fragment_nick_name_not_registered_message)
                }
            }

            AccountManager.LoginType.TWITTER -> {
                connectedTypeIconView.setImageResource(R.drawable.account_ico_x)
                connectedTypeInfoView.text = getString(R.string.account_main_activity_connected_status_message_by_twitter)

                if (UserManager2.getInstance().accountNickname.isNotEmpty()) {
                    connectedTypeNickname.text = UserManager2.getInstance().accountNickname
                } else {
                    connectedTypeNickname.setText(R.string.main_etc_fragment_nick_name_not_registered_message)
                }
            }

            else -> {
                // 로그인 방식이 없는 경우 미등록 처리
                connectedTypeIconView.setImageDrawable(null)
                // With no known login type, the icon and the connection text are cleared.
                connectedTypeInfoView.text = ""

                if (UserManager2.getInstance().accountNickname.isNotEmpty()) {
                    connectedTypeNickname.text = UserManager2.getInstance().accountNickname
                } else {
                    connectedTypeNickname.setText(R.string.main_etc_fragment_nick_name_not_registered_message)
                }
            }
        }

        // 항목 설정
        // 메일주소/비밀번호 변경
        val accountMailChangeItem: View = findViewById(R.id.mail_address_change_menu_layout)
        val accountPwChangeItem: View = findViewById(R.id.password_change_menu_layout)
        // The email and password change rows are visible only for email login; their listeners are
        // still set below, but a GONE view cannot be tapped.
        if (AccountManager.getInstance().isEmailLogin()) {
            accountMailChangeItem.visibility = View.VISIBLE
            accountPwChangeItem.visibility = View.VISIBLE
        } else {
            accountMailChangeItem.visibility = View.GONE
            accountPwChangeItem.visibility = View.GONE
        }

        accountMailChangeItem.setOnClickListener { v: View -> openMailChangeScreen(this@AccountMainActivity, v) }
        accountPwChangeItem.setOnClickListener { v: View -> openPasswordChangeScreen(this@AccountMainActivity, v) }

        // 프로필 설정
        val accountProfileSetting: TextView = findViewById(R.id.profile_menu_title)
        val accountProfileItem: View = findViewById(R.id.profile_menu_layout)
        // hasProfile only switches the row title, and the row opens the same profile page either
        // way.
        if (UserManager2.getInstance().hasProfile()) {
            accountProfileSetting.text = getString(R.string.account_main_activity_profile_menu_title_for_completed)
        } else {
            accountProfileSetting.text = getString(R.string.account_main_activity_profile_menu_title)
        }
        accountProfileItem.setOnClickListener { v: View -> openProfileScreen(this@AccountMainActivity, v) }

        // 계정 연동 설정
        val accountSocialItem: View = findViewById(R.id.account_menu_layout)
        accountSocialItem.setOnClickListener { v: View -> openAccountSettings(this@AccountMainActivity, v) }

        val accountDisconnectItem: View = findViewById(R.id.user_disconnect_layout)
        accountDisconnectItem.setOnSafeClickListener {
            startActivity(IntentManager.accountDisconnectIntent(this@AccountMainActivity))
        }
    }

    // 메일주소 변경
    private fun openMailChangeScreen(activity: AccountMainActivity, v: View) {
        activity.startActivity(IntentManager.emailChangeIntent(activity))
    }

    // 비밀번호 변경
    private fun openPasswordChangeScreen(activity: AccountMainActivity, v: View) {
        activity.startActivity(IntentManager.passwordChangeIntent(activity))
    }

    // 프로필 설정
    private fun openProfileScreen(activity: AccountMainActivity, v: View) {
        // The profile is edited in a web page, opened through the webview intent with type
        // ACCOUNT_PROFILE.
        activity.startActivity(IntentManager.webViewIntentWithType(activity, ActivityExtras.WebPageType.ACCOUNT_PROFILE))
    }

    // 계정 연동 설정
    private fun openAccountSettings(activity: AccountMainActivity, v: View) {
        activity.startActivity(IntentManager.accountConnectChangeIntent(activity))
    }

    // region 오버라이드 Override
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.a("AccountMainActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.a("AccountMainActivity - initUI")
        // The layout is set here so that the findViewById lookups in updateAccountUi find their
        // views by the time onResume runs.
        setContentView(R.layout.activity_account_main)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called once per creation, because repeatOnLifecycle itself restarts the collection on
        // each start.
        observeActivityEmbedding()
        LogUtil.a("AccountMainActivity - onCreate")
    }

    override fun onResume() {
        super.onResume()
        // Draws the stored values at once, then requests fresh data, which redraws again;
        // returning from any sub-screen repeats both steps.
        updateAccountUi()
        requestAccountInfo()
        FirebaseAnalyticsManager.trackScreenView(this, ScreenName.ACCOUNT)
    }
    // endregion 오버라이드 Override
}
