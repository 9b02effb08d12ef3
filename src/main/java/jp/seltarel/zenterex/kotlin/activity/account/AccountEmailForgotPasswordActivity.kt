/*
 * Lets the user request a password reset mail, in one of two modes chosen by the account's login
 * type. onPreCreate inflates the layout and then picks a mode. Email-login accounts get their
 * stored address shown read-only and call forgotPassword with no parameters. Every other account
 * types an address that is sent to forgotPasswordLegacy. Both modes disable the submit button
 * while the request is pending; the success listener passes the response's email and expiry period
 * to redirectToForgotPassword, and the error listener enables the button again.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.os.Bundle
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.AccountEmailForgotPasswordBinding
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * 비밀번호찾기 (이메일 주소 입력 화면)
 */
class AccountEmailForgotPasswordActivity : BaseAccountEmailActivity() {

    /**
     * Assigned in onPreCreate; the setup methods and both listeners read it, so they must only run
     * after inflation.
     */
    private lateinit var binding: AccountEmailForgotPasswordBinding

    // ────────────────────────────────────────────────────────
    //  초기화
    // ────────────────────────────────────────────────────────

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("AccountEmailForgotPasswordActivity - initUI")

        // Inflated before setupByAccountType, which writes to these views.
        binding = AccountEmailForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupByAccountType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("AccountEmailForgotPasswordActivity - onCreate")
    }

    // ────────────────────────────────────────────────────────
    //  계정 타입별 분기
    // ────────────────────────────────────────────────────────

    private fun setupByAccountType() {
        // Only EMAIL selects the prefilled mode; every other value falls through to manual entry.
        val loginType = AccountManager.getInstance().loginType
        if (loginType == AccountManager.LoginType.EMAIL) {
            // 이메일 로그인 계정 → 이메일 자동 입력 / 수정 불가
            setupPrefilledEmailMode()
        } else {
            // 그 외 → 이메일 직접 입력
            setupEnterEmailMode()
        }
    }

    /** 이메일 로그인 계정: 이메일 읽기 전용 + 즉시 전송 가능 */
    private fun setupPrefilledEmailMode() {
        binding.txtMessage.text = getString(R.string.account_forgot_password_description_no_input_email)

        binding.txtEmail.apply {
            // The address comes from UserManager2 rather than from the user, so the field is made
            // non-focusable and its clear button is hidden.
            setText(UserManager2.getInstance().accountEmail)
            hint = ""
            isFocusable = false
            setClearButtonEnabled(false)
        }

        // 이메일이 이미 있으므로 항상 활성화
        binding.btnSubmit.bindSubmitButton(object : SubmitActionListener {
            override fun onSubmit() {
                // Disabled before the request is queued so a second tap cannot send a duplicate
                // while it is pending; only the error listener enables it again.
                binding.btnSubmit.isEnabled = false
                addRequest(
                    ZenterexApi.getInstance().forgotPassword(
                        null,
                        ForgotPasswordApiSuccessListener(),
                        ForgotPasswordErrorListener()
                    )
                )
            }

            // Always true because the address is fixed and needs no validation.
            override fun canSubmit(): Boolean = true
        })

        binding.btnSubmit.bindSubmitEnabledWatcher(binding.txtEmail)
        // Set explicitly so the button is usable at once instead of waiting for a text change in
        // the read-only field.
        binding.btnSubmit.isEnabled = true
    }

    /** 비이메일 계정: 사용자가 이메일을 직접 입력 */
    private fun setupEnterEmailMode() {
        binding.txtMessage.text = getString(R.string.account_forgot_password_description)

        binding.btnSubmit.bindSubmitButton(object : SubmitActionListener {
            override fun onSubmit() {
                binding.btnSubmit.isEnabled = false
                // Read at tap time, after canSubmit has passed validateEmail on the same field.
                val email = binding.txtEmail.text.toString()
                addRequest(
                    ZenterexApi.getInstance().forgotPasswordLegacy(
                        mapOf("email" to email),
                        ForgotPasswordApiSuccessListener(),
                        ForgotPasswordErrorListener()
                    )
                )
            }

            // Submission is allowed only while validateEmail accepts the typed address.
            override fun canSubmit(): Boolean = validateEmail(binding.txtEmail)
        })

        binding.btnSubmit.bindSubmitEnabledWatcher(binding.txtEmail)
    }

    // ────────────────────────────────────────────────────────
    //  서버 응답 리스너
    // ────────────────────────────────────────────────────────

    private inner class ForgotPasswordApiSuccessListener : SuccessResponseListener() {

        public override fun onResponse(response: JSONObject?) {
            super.onResponse(response)

            // Empty defaults mean redirectToForgotPassword always gets non-null strings, even if
            // parsing fails.
            var email = ""
            var expiredPeriod = ""

            try {
                email = response?.optJSONObject("data")?.optString("email") ?: ""
                expiredPeriod = response?.optJSONObject("data")?.optString("expired_period") ?: ""
            } catch (e: Exception) {
                LogUtil.logException(e)
            }

            // Runs even when the response or its data object was null, with empty values.
            redirectToForgotPassword(email, expiredPeriod)
        }
    }

    private inner class ForgotPasswordErrorListener : VolleyErrorListener() {

        public override fun onErrorResponse(error: VolleyError?) {
            super.onErrorResponse(error)
            // Lets the user retry after a failed request.
            binding.btnSubmit.isEnabled = true
        }
    }
}
