/*
 * Lets a user sign in, link or change the account through Facebook, Twitter or email, with the
 * mode chosen by the ConnectType read from the launching Intent. onCreate wires the provider
 * buttons and a close-notification observer, then one of four show*Mode methods sets which layouts
 * are visible and, for sign-in and connect, calls loadAccountInfo to fetch my-page data. A
 * successful Facebook or Twitter login reaches sendSnsLogin, which signs and encrypts the tokens,
 * picks the endpoint by actionType and, on success, refreshes AccountManager and then restarts the
 * app, opens the profile page or finishes. loginType records which provider was started so
 * onActivityResult can forward SDK results to the matching handler. The in-flight requests are
 * held so onDestroy can cancel them.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import com.android.volley.Response
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.AccountBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType
import jp.seltarel.zenterex.kotlin.activity.account.twitter.TwitterAuthHandler
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.view.SpannableFormatString
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.AccountManager.ConnectType
import jp.seltarel.zenterex.manager.AccountManager.LoginType
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import kotlinx.coroutines.launch
import org.json.JSONObject

class AccountActivity : BaseActivity() {
    private lateinit var binding: AccountBinding
    /**
     * Set when the Facebook button is clicked or when startTwitterLogin runs, and null until then;
     * onActivityResult reads it to pick which SDK handler gets the result.
     */
    private var loginType: LoginType? = null
    /**
     * Read from the Intent in onCreate and set again by showSignInMode; sendSnsLogin uses it to
     * choose the endpoint and the screen shown after success, and loadAccountInfo uses it to pick
     * the per-mode update.
     */
    private var actionType: ConnectType? = null
    /**
     * Replaced by each startTwitterLogin call and kept so onActivityResult can pass the sign-in
     * result back to it.
     */
    private var twitterLoginHelper: TwitterAuthHandler? = null
    /**
     * Created in setupFacebookLogin and registered with the login button; it only sees results
     * that onActivityResult forwards while loginType is FACEBOOK.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Only the latest my-page request is kept here, so that onDestroy can cancel it.
     */
    private var apiRequest: JsonParamsRequest? = null
    private var snsRequest: JsonParamsRequest? = null

    // ---------------------------------------------------------------------------------------------
    // Override methods
    // ---------------------------------------------------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results go only to the provider started last; when loginType is null or EMAIL nothing is
        // forwarded.
        when (loginType) {
            LoginType.FACEBOOK -> {
                callbackManager?.onActivityResult(requestCode, resultCode, data)
            }

            LoginType.TWITTER -> {
                twitterLoginHelper?.onActivityResult(requestCode, resultCode, data)
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 画面を初期化
        binding = AccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /* プロパティにアクションタイプを保存 */
        actionType = ConnectType.fromCode(intent.getIntExtra(IntentManager.accountApiMethodType, 0))

        // These generic listeners must be bound before the mode method runs, because the sign-in
        // and outside modes replace the listeners on exeLoginFacebook, exeLoginTwitter and
        // exeLoginEmail with confirm dialogs.
        bindHiddenSignUpButton()
        setupFacebookLogin()
        setupSnsButtons()

        // set Notification.
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_ACCOUNT_LOGIN_NOTIFICATION_EVENT_CLOSE",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    // check whether Activity on handling or not.
                    if (this@AccountActivity.isFinishing) {
                        return
                    }
                    // finish this activity.
                    try {
                        this@AccountActivity.finish()
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
            }
        )

        /* アクションタイプに応じた処理 */
        when (actionType) {
            ConnectType.GUEST_SIGNIN -> showOutsideMode()

            ConnectType.SIGNIN -> showSignInMode()

            ConnectType.CONNECT,
            ConnectType.CONNECT_FOR_FORCE_UPDATE -> {
                showConnectMode()
            }

            ConnectType.CONNECT_CHANGE -> showConnectChangeMode()

            else -> {
                // This return also skips observeActivityEmbedding, so an activity started with an
                // unknown action never collects split info.
                LogUtil.logException(Exception("The AccountActionType is mismatch"))
                showErrorMessageDelayed(R.string.common_error_message)
                finish()
                return
            }
        }

        // Runs only after a valid mode has been shown.
        observeActivityEmbedding()
    }

    override fun onDestroy() {
        super.onDestroy()

        // クリーニング
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_ACCOUNT_LOGIN_NOTIFICATION_EVENT_CLOSE", this
        )
        // Cancelling keeps the Volley listeners from touching views or calling finish after the
        // activity is destroyed.
        apiRequest?.cancel()
        snsRequest?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // log firebase analytics screen view
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.ACCOUNT)
    }

    // ---------------------------------------------------------------------------------------------
    // Facebook & Twitter login
    // ---------------------------------------------------------------------------------------------
    // Forwards clicks on the email row to the email login button.
    private fun bindHiddenSignUpButton() {
        // Whatever listener the active mode puts on exeLoginEmail, such as a confirm dialog, also
        // applies to clicks on the row.
        binding.layoutLoginEmail.setOnClickListener { binding.exeLoginEmail.performClick() }
    }

    private fun setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create()
        // Clears any cached Facebook session so that a click starts a new login; sendSnsLogin logs
        // out again once the server responds.
        LoginManager.getInstance().logOut()

        // Recording FACEBOOK here lets onActivityResult route the SDK result to callbackManager.
        binding.facebookLoginButton.setOnClickListener { loginType = LoginType.FACEBOOK }
        binding.facebookLoginButton.setPermissions(listOf("public_profile"))

        // Clicks pass from the row to exeLoginFacebook and then to facebookLoginButton, so a
        // dialog that a mode puts on exeLoginFacebook also covers the row. The connect-change row
        // goes straight to the button with no dialog.
        binding.exeLoginFacebook.setOnClickListener { binding.facebookLoginButton.performClick() }
        binding.layoutLoginFacebook.setOnClickListener { binding.exeLoginFacebook.performClick() }
        binding.connectChangeFacebookLayout.setOnClickListener { binding.facebookLoginButton.performClick() }
        binding.facebookLoginButton.registerCallback(
            callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    LogUtil.logInfo("Facebook App Login Success")
                    LogUtil.logInfo(loginResult.toString())
                    // Facebook supplies no secret, so the empty string passed below makes
                    // sendSnsLogin leave out token_secret.
                    val token = loginResult.accessToken
                    loginResult.accessToken.token
                    sendSnsLogin(LoginType.FACEBOOK, token.token, "")
                }

                override fun onCancel() {
                    LogUtil.logWarn("Facebook App Login Cancel")
                }

                // A failure is only logged; no dialog is shown, unlike the Twitter error path.
                override fun onError(exception: FacebookException) {
                    LogUtil.logInfo("Facebook App Login Error")
                    LogUtil.logException(exception)
                }
            }
        )
    }

    private fun setupSnsButtons() {
        binding.exeLoginTwitter.setOnClickListener { startTwitterLogin() }
        binding.connectChangeTwitterLayout.setOnClickListener { startTwitterLogin() }
        binding.layoutLoginTwitter.setOnClickListener { binding.exeLoginTwitter.performClick() }
    }

    private fun startTwitterLogin() {
        loginType = LoginType.TWITTER

        // Each call builds a new handler and listener, and the success callback feeds the same
        // sendSnsLogin used by Facebook.
        val authHandler = TwitterAuthHandler(object : TwitterAuthHandler.AuthResultListener {
            override fun onSuccess(authToken: String, secretToken: String) {
                sendSnsLogin(LoginType.TWITTER, authToken, secretToken)
            }

            override fun onError(exception: Exception?) {
                // A null exception is neither logged nor shown to the user.
                if (exception != null) {
                    LogUtil.logException(exception)
                    showMessageDialog(getString(R.string.common_error_message))
                }
            }

            override fun cancel() {
                LogUtil.logInfo("action canceled.")
            }
        })

        // XAuthToServerフラグに応じてログイン処理を実行
        if (FirebaseRemoteConfigManager.isDelegateXAuthToServer()) {
            if (actionType == null) {
                return
            }
            authHandler.startAccountAction(
                this,
                loginType!!.flag,
                actionType!!.label
            )
        } else {
            authHandler.startLogin(this)
        }
        // Assigned after the flow starts so that onActivityResult can hand the result to this
        // handler.
        twitterLoginHelper = authHandler
    }

    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            // The collection runs only while the activity is STARTED; it is cancelled on stop and
            // started again on the next start.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SplitController.getInstance(this@AccountActivity).splitInfoList(this@AccountActivity)
                    .collect {
                        // The check is repeated for each split-info emission, so the up arrow is
                        // hidden whenever the activity is embedded in a split and shown again when
                        // it is not.
                        val isActivityEmbedded = ActivityEmbeddingController.getInstance(
                            this@AccountActivity
                        )
                            .isActivityEmbedded(this@AccountActivity)

                        supportActionBar?.let {
                            it.setDisplayHomeAsUpEnabled(!isActivityEmbedded)
                        }
                    }
            }
        }
    }

    // 登録に関する詳細説明（共通）
    private fun createPolicyLinkSpans(pageType: WebPageType): ArrayList<Any> {
        // A new list is built for each link because a span object can be attached to only one
        // range of a Spannable; sharing spans between the two links would move them from the first
        // link to the second.
        val results = ArrayList<Any>()
        results.add(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // webviewで対象URLを読み込むintentを表示する
                val intent = IntentManager.webViewIntent(this@AccountActivity)
                // The target page is passed only as the pageType code; the web view screen
                // resolves the URL from it.
                intent.putExtra(IntentManager.webViewRedirectUrlType, pageType.code)
                startActivity(intent)
            }
        })
        results.add(ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_font_color_light_gray_a6)))
        return results
    }

    // ---------------------------------------------------------------------------------------------
    // Mode 1: sign in mode --- while action == {SIGNIN}
    // ---------------------------------------------------------------------------------------------
    private fun showSignInMode() {
        // Set explicitly so that the later checks in loadAccountInfo and sendSnsLogin treat this
        // run as sign-in.
        actionType = ConnectType.SIGNIN
        supportActionBar?.setTitle(R.string.account_login_activity_title)

        binding.normalModeLayout.visibility = View.VISIBLE
        binding.simpleModeLayout.visibility = View.GONE

        binding.layoutAccountRegisterDescription.visibility = View.GONE
        binding.policyInfo.visibility = View.GONE

        binding.coinInfoLayout.visibility = View.VISIBLE
        binding.accountModeDescription.setText(R.string.account_login_activity_login_mode_description_for_inside)
        // show hold coin.
        val userCoin =
            UserManager2.getInstance().userBuyCoinTotal + UserManager2.getInstance().userGiftCoinTotal
        val accountLoginActivityMyCoinInfo = String.format(
            getString(R.string.payment_product_ticket_info_activity_header_my_coin_info), userCoin
        )
        binding.myCoinInfo.text = accountLoginActivityMyCoinInfo

        // Replaces the listener from setupFacebookLogin, so the Facebook login starts only from
        // the dialog callback and not straight from the click.
        binding.exeLoginFacebook.setOnClickListener {
            showFullDialog(
                getString(R.string.account_login_activity_login_warning_popup_message_for_inside),
                getString(R.string.account_login_activity_outside_login_warning_popup_negative_button_label),
                getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label_ok),
                true, false, null,
                { binding.facebookLoginButton.performClick() }, null
            )
        }
        // Replaces the direct startTwitterLogin listener from setupSnsButtons with the same
        // dialog-guarded flow.
        binding.exeLoginTwitter.setOnClickListener {
            showFullDialog(
                getString(R.string.account_login_activity_login_warning_popup_message_for_inside),
                getString(R.string.account_login_activity_outside_login_warning_popup_negative_button_label),
                getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label_ok),
                true, false, null,
                { startTwitterLogin() }, null
            )
        }
        // In sign-in mode the email path opens email sign-in, not registration, after the dialog.
        binding.exeLoginEmail.setOnClickListener {
            showFullDialog(
                getString(R.string.account_login_activity_login_warning_popup_message_for_inside),
                getString(R.string.account_login_activity_outside_login_warning_popup_negative_button_label),
                getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label_ok),
                true, false, null,
                { startActivity(IntentManager.emailSigninIntent(this@AccountActivity)) }, null
            )
        }

        // The overlay is hidden by loadAccountInfo's success or error callback.
        showLoadingOverlayDefault()
        loadAccountInfo()
    }

    // ---------------------------------------------------------------------------------------------
    // Mode 2: connect mode --- while action == {CONNECT, CONNECT_FOR_FORCE_UPDATE}
    // ---------------------------------------------------------------------------------------------
    private fun showConnectMode() {
        // The overlay shown here stays up until loadAccountInfo's response hides it.
        showLoadingOverlayDefault()
        supportActionBar?.setTitle(R.string.account_login_activity_connect_mode_title)

        binding.normalModeLayout.visibility = View.VISIBLE
        binding.simpleModeLayout.visibility = View.GONE

        binding.coinInfoLayout.visibility = View.GONE

        binding.layoutAccountRegisterDescription.visibility = View.VISIBLE
        binding.accountModeDescription.visibility = View.GONE

        // 登録に関する説明
        val policyInfo = binding.policyInfo
        // Each link text in the policy sentence gets the clickable span and the gray color span
        // from createPolicyLinkSpans.
        val s: SpannableString = SpannableFormatString(getString(R.string.account_login_activity_connect_mode_description_policy))
            .addSpan(getString(R.string.account_login_activity_connect_mode_description_policy_link1), createPolicyLinkSpans(WebPageType.TERMS_OF_SERVICE), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            .addSpan(getString(R.string.account_login_activity_connect_mode_description_policy_link2), createPolicyLinkSpans(WebPageType.PRIVACY_POLICY), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            .build()
        policyInfo.visibility = View.VISIBLE
        policyInfo.text = s
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        policyInfo.movementMethod = LinkMovementMethod.getInstance()

        // Email goes to registration here, while the Facebook and Twitter buttons keep their setup
        // listeners and have no confirm dialog.
        binding.exeLoginEmail.setOnClickListener { startActivity(IntentManager.emailRegisterIntent(this@AccountActivity)) }

        // load account info.
        loadAccountInfo()
    }

    // ---------------------------------------------------------------------------------------------
    // Mode 3: outside mode --- while action == {GUEST_SIGNIN}
    // ---------------------------------------------------------------------------------------------
    private fun showOutsideMode() {
        // Unlike the sign-in and connect modes, this mode shows no loading overlay and does not
        // call loadAccountInfo.
        supportActionBar?.setTitle(R.string.account_login_activity_outside_mode_title)

        binding.normalModeLayout.visibility = View.VISIBLE
        binding.simpleModeLayout.visibility = View.GONE

        binding.layoutAccountRegisterDescription.visibility = View.GONE
        binding.policyInfo.visibility = View.GONE
        binding.coinInfoLayout.visibility = View.GONE
        binding.accountModeDescription.setText(R.string.account_login_activity_outside_mode_description)

        // Each option asks for confirmation through showCenteredConfirm; the trailing lambda runs
        // the same action the button would run without the dialog.
        binding.exeLoginFacebook.setOnClickListener {
            showCenteredConfirm(
                getString(R.string.account_login_activity_outside_login_warning_popup_message),
                getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label),
                getString(R.string.account_login_activity_outside_login_warning_popup_negative_button_label),
                true
            ) { binding.facebookLoginButton.performClick() }
        }
        binding.exeLoginTwitter.setOnClickListener {
            showCenteredConfirm(
                getString(R.string.account_login_activity_outside_login_warning_popup_message),
                getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label),
                getString(R.string.account_login_activity_outside_login_warning_popup_negative_button_label),
                true
            ) { startTwitterLogin() }
        }
        binding.exeLoginEmail.setOnClickListener {
            showCenteredConfirm(
                getString(R.string.account_login_activity_outside_login_warning_popup_message),
                getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label),
                getString(R.string.account_login_activity_outside_login_warning_popup_negative_button_label),
                true
            ) { startActivity(IntentManager.emailSigninIntent(this@AccountActivity)) }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Mode 4: connect change mode --- while action == {CONNECT_CHANGE}
    // ---------------------------------------------------------------------------------------------
    private fun showConnectChangeMode() {
        supportActionBar?.setTitle(R.string.account_login_activity_connect_change_mode_title)

        // This mode uses the simple layout, whose Facebook and Twitter rows were bound in
        // setupFacebookLogin and setupSnsButtons.
        binding.normalModeLayout.visibility = View.GONE
        binding.simpleModeLayout.visibility = View.VISIBLE

        val isEmailLogin = AccountManager.getInstance().isEmailLogin
        // The email row is offered only when the current account is not an email login.
        binding.connectChangeEmailLayout.visibility = if (!isEmailLogin) View.VISIBLE else View.GONE
        binding.connectChangeEmailLayout.setOnClickListener { startActivity(IntentManager.emailRegisterIntent(this@AccountActivity)) }
    }

    // ---------------------------------------------------------------------------------------------
    // Common SNS login
    // ---------------------------------------------------------------------------------------------
    @Synchronized
    private fun loadAccountInfo() {
        val params = HashMap<String, String>()
        params["activity"] = "AccountActivity"

        apiRequest = ZenterexApi.getInstance().myPage(
            params,
            { jsonObject ->
                LogUtil.logDebug(jsonObject.toString())

                // update user info.
                AccountManager.getInstance().updateUserInfo(jsonObject)
                try {
                    // The login type is read only after updateUserInfo, so it reflects the server
                    // response and not the earlier cached value.
                    when (AccountManager.getInstance().loginType) {
                        LoginType.FACEBOOK,
                        LoginType.TWITTER,
                        LoginType.EMAIL -> {
                            hideLoadingWithDelay(0)
                            showMessageWithRunnable(
                                getString(R.string.account_error_message_560)
                            ) { finish() }
                        }

                        else -> {
                            hideLoading()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }

                // Runs even when the 560 message path above was taken; in SIGNIN mode the coin
                // text is refreshed from the updated totals.
                when (actionType) {
                    ConnectType.SIGNIN -> {
                        // show hold coin.
                        val userCoin =
                            UserManager2.getInstance().userBuyCoinTotal + UserManager2.getInstance().userGiftCoinTotal
                        binding.myCoinInfo.text = String.format(
                            getString(R.string.payment_product_ticket_info_activity_header_my_coin_info), userCoin
                        )
                        hideLoading()
                    }

                    ConnectType.CONNECT,
                    ConnectType.CONNECT_FOR_FORCE_UPDATE -> showTimeSavingEvent(jsonObject)

                    else -> {}
                }
            },
            {
                // Any request failure hides the overlay and closes the screen once the generic
                // error message is dismissed.
                LogUtil.logError(it.toString())
                hideLoadingWithDelay(0)
                showMessageWithRunnable(
                    getString(R.string.common_error_message)
                ) { finish() }
            })
    }

    private fun sendSnsLogin(loginType: LoginType, socialToken: String, socialTokenSecret: String) {
        // The overlay stays until either listener below calls hideLoadingDefault.
        showLoadingWithDelay(null, -1)

        // メソッドにてリクエストを送信
        val listener = Response.Listener<JSONObject> { response ->
            LogUtil.logInfo(response.toString())

            // 読込開始を表示したローディング画面を非表示
            hideLoadingDefault()
            // Clearing before updateUserInfo keeps fields from the previous account from surviving
            // when the response omits them.
            AccountManager.getInstance().clearUserInfo()

            // update user info.
            AccountManager.getInstance().updateUserInfo(response)

            // The routing depends on the mode. Sign-in restarts the app after setting the
            // onboarding flags, connect opens the profile page when the user has no profile,
            // force-update simply finishes, and connect-change finishes or opens the profile
            // depending on hasProfile.
            when (actionType) {
                ConnectType.GUEST_SIGNIN,
                ConnectType.SIGNIN -> {
                    // process: sign in/up with Sns
                    UserManager2.getInstance().setAccountShowedProfileActivity(true)
                    UserManager2.getInstance().setIntroTutorialFinished(true)
                    UserManager2.getInstance().clearUserDataPartial()
                    AdjustTracker.deeplinkHandled = true
                    // The app restarts only after the success message is dismissed, so the new
                    // account data loads from a fresh start.
                    showMessageWithRunnable(getString(R.string.account_login_activity_login_succeed_message)) { AppGlobalApplication.restartApp() }
                }

                ConnectType.CONNECT -> { // normal mode processing.
                    // show message with runnable.
                    showMessageWithRunnable(getString(R.string.account_login_activity_connect_succeed_message)) { openProfileOnConnect() }
                }

                ConnectType.CONNECT_FOR_FORCE_UPDATE -> { // connect for force update processing.
                    // show message with runnable.
                    showMessageWithRunnable(getString(R.string.account_login_activity_connect_succeed_message)) { finish() }
                }

                ConnectType.CONNECT_CHANGE -> {
                    if (UserManager2.getInstance().hasProfile()) {
                        // プロフィールが設定されている場合はアカウントプロフィール画面へ遷移しない
                        showMessageWithRunnable(
                            getString(R.string.account_login_activity_connect_change_succeed_message)
                        ) { // 前画面に戻る
                            finish()
                        }
                    } else {
                        // プロフィールが設定されていない場合、プロフィール画面へ遷移しアカウントプロフィール入力を促す
                        showMessageWithRunnable(
                            getString(R.string.account_login_activity_connect_change_succeed_message)
                        ) { // open page of account profile
                            openProfileAndFinish()
                        }
                    }
                }

                else -> {}
            }

            // ログアウトする
            LoginManager.getInstance().logOut()
        }

        val errorListener = Response.ErrorListener { error ->
            LogUtil.logException(error)
            hideLoadingDefault()

            // handle error
            AccountManager.getInstance().handleVolleyError(error)

            // ログアウトする
            LoginManager.getInstance().logOut()
        }

        // create params map
        val params = HashMap<String, String>()
        // Twitter sends both the token and token_secret, while Facebook sends only the token
        // because its secret is the empty string.
        params["sns_platform"] = loginType.label
        params["token"] = AppEnvironmentManager.getInstance().signAndEncrypt(socialToken)
        if (!StringUtils.isNullOrEmpty(socialTokenSecret)) {
            params["token_secret"] = AppEnvironmentManager.getInstance().signAndEncrypt(socialTokenSecret)
        }

        // send request to server for sign in with Sns account.
        when (actionType) {
            // Guest sign-in also sends the device uuid and an md5Hex of ANDROID_ID, so the server
            // can attach the guest's data to the account.
            ConnectType.GUEST_SIGNIN -> {
                params["uuid"] = AppEnvironmentManager.getInstance().signAndEncrypt(UserManager2.getInstance().uuid)
                params["aoid"] = AppEnvironmentManager.getInstance().md5Hex(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
                snsRequest = ZenterexApi.getInstance().signInSns(params, listener, errorListener)
            }

            ConnectType.SIGNIN -> {
                snsRequest = ZenterexApi.getInstance().signInSnsUser(params, listener, errorListener)
            }

            else -> {
                // Handles CONNECT, CONNECT_FOR_FORCE_UPDATE, CONNECT_CHANGE and a null actionType
                // by linking the provider to the current user.
                snsRequest = ZenterexApi.getInstance().connectSns(params, listener, errorListener)
            }
        }
    }

    /**
     * The screen finishes in both cases; when there is no profile, the profile web page is started
     * first so it opens as this screen closes.
     */
    private fun openProfileOnConnect() {
        // if {user not profiled} then {Open web profile page and finish this screen.} else {Finish this screen.}
        if (!UserManager2.getInstance().hasProfile()) {
            val intent = IntentManager.webViewIntent(this)
            intent.putExtra(
                IntentManager.webViewRedirectUrlType, WebPageType.ACCOUNT_PROFILE.code
            )
            startActivity(intent)
        }
        finish()
    }

    /**
     * Unlike openProfileOnConnect, the profile page is always opened; the connect-change caller
     * checks hasProfile before choosing this.
     */
    private fun openProfileAndFinish() {
        val intent = IntentManager.webViewIntent(this)
        intent.putExtra(IntentManager.webViewRedirectUrlType, WebPageType.ACCOUNT_PROFILE.code)
        startActivity(intent)
        finish()
    }

    private fun showTimeSavingEvent(jsonObject: JSONObject) {
        // The campaign text is used only when data has the key, its value is not JSON null and the
        // string is not empty. The isNull check matters because optString turns JSON null into the
        // text "null".
        var timeSavingEventText: String? = null
        val dataObject = jsonObject.optJSONObject("data")
        val key = "time_saving_event_text"
        if (dataObject != null && dataObject.has(key)) {
            if (!dataObject.isNull(key)) {
                if (!StringUtils.isNullOrEmpty(dataObject.optString(key))) {
                    timeSavingEventText = dataObject.optString(key)
                }
            }
        }
        // INVISIBLE rather than GONE keeps the view's space when there is no text. For example,
        // {"data":{"time_saving_event_text":""}} hides it, while a non-empty string shows it.
        binding.accountCampaignTextView.visibility = if (timeSavingEventText == null) View.INVISIBLE else View.VISIBLE
        binding.accountCampaignTextView.text = timeSavingEventText
    }
}
