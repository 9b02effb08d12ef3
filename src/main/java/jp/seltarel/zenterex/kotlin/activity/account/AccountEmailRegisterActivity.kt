/*
 * Registers an email account from an email, password and confirmation form. onPreCreate inflates
 * the layout, sets the title for change mode and binds the form. Submission needs all three
 * validators to pass. It then sends the email together with the signed and encrypted password to
 * registerEmail. On success, the plain email, password and expiry period go to
 * redirectToRegisterEmail, and a notification asks the login screen to close. On error, the button
 * is enabled again and focus moves to the field that matches the error code.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.os.Bundle
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.AccountEmailRegisterBinding
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * 이메일 회원가입 Activity
 */
class AccountEmailRegisterActivity : BaseAccountEmailActivity() {

    private lateinit var binding: AccountEmailRegisterBinding

    // ────────────────────────────────────────────────────────
    //  초기화
    // ────────────────────────────────────────────────────────

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("AccountEmailRegisterActivity - initUI")

        // Inflated before setupRegisterForm, which binds listeners to these views.
        binding = AccountEmailRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBarTitle()
        setupRegisterForm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("AccountEmailRegisterActivity - onCreate")
    }

    // ────────────────────────────────────────────────────────
    //  Action Bar 타이틀 설정 (이메일 변경 시 타이틀 분기)
    // ────────────────────────────────────────────────────────

    private fun setupActionBarTitle() {
        val connectType = AccountManager.getInstance().connectType
        // Only CONNECT_CHANGE replaces the title; otherwise the default title is kept.
        if (connectType == AccountManager.ConnectType.CONNECT_CHANGE) {
            supportActionBar?.title =
                getString(R.string.account_email_register_change_activity_title)
        }
    }

    // ────────────────────────────────────────────────────────
    //  회원가입 폼 설정
    // ────────────────────────────────────────────────────────

    private fun setupRegisterForm() {
        binding.btnSubmit.bindSubmitButton(object : SubmitActionListener {
            override fun onSubmit() {
                // Disabled at once so repeated taps cannot queue duplicate registrations;
                // RegisterErrorListener enables it again.
                binding.btnSubmit.isEnabled = false

                val email    = binding.txtEmail.text.toString()
                val password = binding.txtPassword.text.toString()

                // The server gets only the output of signAndEncrypt, while the listener keeps the
                // raw password captured at tap time for the next screen.
                addRequest(
                    ZenterexApi.getInstance().registerEmail(
                        mapOf(
                            "email"    to email,
                            "password" to AppEnvironmentManager.getInstance()
                                        .signAndEncrypt(password)
                        ),
                        RegisterSuccessListener(email, password),
                        RegisterErrorListener()
                    )
                )
            }

            // The checks short-circuit: an invalid email stops the check, and neither password
            // validator runs.
            override fun canSubmit(): Boolean {
                return validateEmail(binding.txtEmail) &&
                       validatePassword(binding.txtPassword) &&
                       validatePasswordConfirm(binding.txtPasswordConfirm, binding.txtPassword)
            }
        })

        // All three fields are watched, because canSubmit depends on each of them.
        binding.btnSubmit.bindSubmitEnabledWatcher(binding.txtEmail,
            binding.txtPassword,
            binding.txtPasswordConfirm
        )
    }

    // ────────────────────────────────────────────────────────
    //  서버 응답 리스너
    // ────────────────────────────────────────────────────────

    private inner class RegisterSuccessListener(
        val email: String,
        val password: String
    ) : SuccessResponseListener() {

        public override fun onResponse(response: JSONObject?) {
            super.onResponse(response)

            // data may be null; a missing data object or key gives an empty expiredPeriod.
            val data = response?.optJSONObject("data")
            val expiredPeriod = data?.optString("expired_period") ?: ""

            // Redirects first and then posts the close event, so the next screen is started before
            // the login screen is told to close.
            redirectToRegisterEmail(email, password, expiredPeriod)

            // 로그인 화면 close 알림
            NotificationCenter.getInstance().postNotification("ACTIVITY_ACCOUNT_LOGIN_NOTIFICATION_EVENT_CLOSE")
        }
    }

    private inner class RegisterErrorListener : VolleyErrorListener() {

        public override fun onErrorResponse(error: VolleyError?) {
            super.onErrorResponse(error)
            // Re-enabled for every error code, before focus is moved.
            binding.btnSubmit.isEnabled = true

            // 에러 코드에 따라 포커스 이동
            when (errorCode) {
                // All three email-related codes send focus to the email field.
                ZenterexApi.ErrorCode.ACCOUNT_EMAIL_INVALID,
                ZenterexApi.ErrorCode.ACCOUNT_EMAIL_CARRIER_DOMAIN,
                ZenterexApi.ErrorCode.ACCOUNT_EXISTS_ALREADY -> binding.txtEmail.requestFocus()

                // A password validation error focuses the password field; any other code leaves
                // focus where it is.
                ZenterexApi.ErrorCode.ACCOUNT_PASSWORD_VALIDATION_ERROR -> binding.txtPassword.requestFocus()

                else -> {}
            }
        }
    }
}
