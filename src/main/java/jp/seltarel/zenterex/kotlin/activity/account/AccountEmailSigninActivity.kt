/*
 * Drives the email sign-in screen. onPreCreate inflates the layout and wires the submit button,
 * whose handler reads the email and password fields. It routes them by the account connect type to
 * either a plain email sign-in or a guest sign-in that also sends device identifiers, both queued
 * through addRequest with SigninResponseListener and AuthRequiredErrorListener. Success stores the
 * returned user info, shows a completion message and restarts the app. An authentication-required
 * error opens a dialog whose resend action posts the credentials again and redirects to email
 * registration, while GoogleOneTapHelper fills the fields from onCreate and is signed out in
 * onDestroy.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.AccountEmailSigninBinding
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.net.ZenterexApi.ErrorCode
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * ログイン画面
 */
class AccountEmailSigninActivity : BaseAccountEmailActivity() {

    /**
     * Must be assigned before any listener or OneTap callback touches it, since a lateinit read
     * before assignment throws.
     */
    private lateinit var binding: AccountEmailSigninBinding

    // ゲストモードフラグ
    private var isGuestMode = false

    // //////////////////////////////////////////
    // 初期化ロジック
    // //////////////////////////////////////////
    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.debug("AccountEmailSigninActivity - initUI")

        // The binding has to exist before setupSigninButton, which takes btnSubmit and both text
        // fields from it.
        binding = AccountEmailSigninBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupSigninButton()

        // 共通：パスワード再設定リンク
        bindForgotPasswordLink(binding.txtFindPassword)
    }

    // 初期化 AppReady 後の処理
    override fun onAppReady() {
        super.onAppReady()
        // ログイン種別を確認してゲストモードか判定
        val connectType = AccountManager.getInstance().getConnectType()
        // Only GUEST_SIGNIN counts as guest; any other type, including null, leaves the flag
        // false.
        isGuestMode = (connectType == AccountManager.ConnectType.GUEST_SIGNIN)
    }

    /**
     * ログインボタンの設定
     */
    private fun setupSigninButton() {
        val button = binding.btnSubmit
        // These two fields feed bindSubmitEnabledWatcher below, which enables the button from
        // their contents.
        val texts: Array<EditText> = arrayOf(binding.txtEmail, binding.txtPassword)

        val submitListener = object : SubmitActionListener {
            // Always true, so whether the button can be pressed is left entirely to the text
            // watcher.
            override fun canSubmit(): Boolean = true
            override fun onSubmit() {
                // Disabled to block repeat submits; only AuthRequiredErrorListener enables it
                // again, so after a success it stays disabled until the restart.
                button.isEnabled = false

                val email = binding.txtEmail.getText().toString()
                val password = binding.txtPassword.getText().toString()
                // Read at submit time rather than taken from isGuestMode, so the route follows the
                // connect type current at the moment of pressing.
                val connectType = AccountManager.getInstance().getConnectType()

                dispatchSignin(connectType, email, password)
            }
        }

        button.bindSubmitButton(submitListener)

        // テキスト入力監視してボタン有効化
        button.bindSubmitEnabledWatcher(*texts)
    }

    // //////////////////////////////////////////
    // ログイン処理
    // //////////////////////////////////////////
    private fun dispatchSignin(
        connectType: AccountManager.ConnectType?,
        email: String,
        password: String?
    ) {
        // Anything but GUEST_SIGNIN, including a null connect type, goes through signInWithEmail.
        when (connectType) {
            AccountManager.ConnectType.GUEST_SIGNIN -> signInAsGuest(email, password)
            else -> signInWithEmail(email, password)  // 一般ログイン
        }
    }

    // メールアドレスでサインイン
    private fun signInWithEmail(email: String, password: String?) {
        // Only the signAndEncrypt output is sent; the raw password is kept in the listeners for
        // the resend dialog and the OneTap save.
        val encPassword = AppEnvironmentManager.getInstance().signAndEncrypt(password)

        val params = mapOf(
            "email" to email,
            "password" to encPassword
        )

        val request = ZenterexApi.getInstance().signInEmail(
            params,
            SigninResponseListener(email, password),
            AuthRequiredErrorListener(email, password)
        )

        addRequest(request)
    }

    // ゲストサインイン
    @SuppressLint("HardwareIds")
    private fun signInAsGuest(email: String, password: String?) {
        // Guest sign-in sends the same email and encrypted password plus two device identifiers,
        // and uses the legacy endpoint rather than signInEmail.
        val encPassword = AppEnvironmentManager.getInstance().signAndEncrypt(password)

        // 端末 ID（UUID）取得
        val encryptUuid = UserManager2.getInstance().getEncryptUuid(UserManager2.getInstance().getStoredUuid())

        // 端末識別（Android ID）取得
        val aoid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
        // The Android ID leaves the device only as md5Hex output, not in raw form.
        val encAoid = AppEnvironmentManager.getInstance().md5Hex(aoid)

        val params = mapOf(
            "email" to email,
            "password" to encPassword,
            "uuid" to encryptUuid,
            "aoid" to encAoid
        )

        val request = ZenterexApi.getInstance().signInEmailLegacy(
            params,
            SigninResponseListener(email, password),
            AuthRequiredErrorListener(email, password)
        )

        addRequest(request)
    }

    // //////////////////////////////////////////
    // メール認証必須用のダイアログ表示ロジック
    // //////////////////////////////////////////
    private fun showAuthRequiredDialog(email: String, password: String?) {
        // The email is substituted into the format string so the dialog names the address awaiting
        // confirmation.
        val message = java.lang.String.format(
            this.getString(R.string.account_email_authenticated_required_message),
            email
        )

        // Only the resend label is given an action; the cancel label gets no Runnable here.
        showConfirmDialogLabels(
            message,
            this.getString(R.string.account_email_authenticated_required_resend_button),
            this.getString(R.string.account_email_authenticated_required_cancel_button),
            Runnable { resendAuthEmail(email, password) }
        )
    }

    private fun resendAuthEmail(email: String, password: String?) {
        val encPassword = AppEnvironmentManager.getInstance().signAndEncrypt(password)

        val params = mapOf(
            "email" to email,
            "password" to encPassword
        )

        // Resend sends just email and encrypted password to the legacy endpoint, with a plain
        // VolleyErrorListener, so its failures neither reopen the dialog nor move focus.
        val request = ZenterexApi.getInstance().signInEmailLegacy(
            params,
            ResendResponseListener(email),
            VolleyErrorListener()
        )

        addRequest(request)
    }

    // //////////////////////////////////////////
    // レスポンス処理ロジック
    // //////////////////////////////////////////
    private inner class SigninResponseListener(
        private val email: String,
        private val password: String?
    ) : SuccessResponseListener() {
        override fun onResponse(response: JSONObject?) {
            super.onResponse(response)

            UserManager2.getInstance().setAccountShowedProfileActivity(true)
            // Cleared before updating so no field from an earlier account survives beside the new
            // response.
            AccountManager.getInstance().clearUserInfo()
            AccountManager.getInstance().updateUserInfo(response)

            UserManager2.getInstance().setIntroTutorialFinished(true)

            // ユーザーデータクリア
            UserManager2.getInstance().clearUserDataPartial()
            // ログイン成功時にtrueに変更
            AdjustTracker.deeplinkHandled = true

            // ログイン完了メッセージを表示→OK→再起動
            val message = R.string.account_email_login_complete
            // The restart runs only from the message callback, not directly in this handler.
            showMessageResWithCallback(message) { this.restart() }

            // Google OneTap 資格情報保存
            GoogleOneTapHelper.savePassword(this@AccountEmailSigninActivity, email, password.orEmpty())
        }

        private fun restart() {
            AppGlobalApplication.restartApp()
        }
    }

    private inner class ResendResponseListener(private val email: String?) :
        SuccessResponseListener() {
        override fun onResponse(response: JSONObject?) {
            super.onResponse(response)

            // Stays empty when the response has no data object, and the redirect still happens.
            var expiredPeriod = ""
            val datas = response?.optJSONObject("data")
            if (datas != null) {
                expiredPeriod = datas.getString("expired_period")
            }

            // メール送信完了ダイアログを表示
            this@AccountEmailSigninActivity.redirectToRegisterEmail(email.orEmpty(), "", expiredPeriod)
        }
    }

    private inner class AuthRequiredErrorListener(
        private var email: String,
        private var password: String?
    ) : VolleyErrorListener(ErrorCode.ACCOUNT_EMAIL_AUTHENTICATED_REQUIRED) {
        // 各エラーコードに対してフォーカス復帰・ダイアログ表示を行う
        override fun onErrorResponse(error: VolleyError?) {
            // Base error handling runs before the screen-specific reaction below.
            super.onErrorResponse(error)

            // ボタン再有効化
            binding.btnSubmit.setEnabled(true)

            // Email-related codes focus the email field, the password validation code focuses the
            // password field, auth-required opens the resend dialog, and any other code only
            // re-enables the button.
            when (errorCode) {
                ErrorCode.ACCOUNT_EMAIL_INVALID,
                ErrorCode.ACCOUNT_EMAIL_CARRIER_DOMAIN,
                ErrorCode.ACCOUNT_EXISTS_ALREADY -> binding.txtEmail.requestFocus()
                ErrorCode.ACCOUNT_PASSWORD_VALIDATION_ERROR -> binding.txtPassword.requestFocus()
                ErrorCode.ACCOUNT_EMAIL_AUTHENTICATED_REQUIRED -> showAuthRequiredDialog(
                    email,
                    password
                )

                else -> {}
            }
        }
    }

    // 資格情報ヘルパーへ結果を渡す
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on to GoogleOneTapHelper after the base handling, so
        // OneTap requests started from this screen receive their outcome.
        GoogleOneTapHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The OneTap callback writes straight into binding, so it relies on the layout having been
        // inflated by the time a credential arrives.
        super.onCreate(savedInstanceState)
        LogUtil.debug("AccountEmailSigninActivity - onCreate")
        // OneTap 起動の受信処理を設定
        GoogleOneTapHelper.signIn(this) { account, password ->
            binding.txtEmail.setText(account)
            binding.txtPassword.setText(password)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the signIn call in onCreate, releasing the helper when the screen is
        // destroyed.
        GoogleOneTapHelper.signOut()
    }

}
