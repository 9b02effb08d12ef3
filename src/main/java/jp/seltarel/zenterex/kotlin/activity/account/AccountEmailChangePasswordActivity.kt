/*
 * Changes the account password on one screen: the user enters the old password, a new one and a
 * confirmation. On submit, both passwords are run through signAndEncrypt and sent with
 * changePassword. On success, the new password is saved through GoogleOneTapHelper under the
 * stored account email, and the screen closes once the completion message has been acknowledged.
 * On error, the button is re-enabled, and on start a one-tap sign-in can fill in the old password.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.content.Intent
import android.os.Bundle
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.AccountEmailChangePasswordBinding
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * メールアドレス変更流れの、パスワード入力画面
 */
class AccountEmailChangePasswordActivity : BaseAccountEmailActivity() {
    private lateinit var binding: AccountEmailChangePasswordBinding

    private fun setupButtons() {
        binding.btnSubmit.bindSubmitButton(object : SubmitActionListener {
            override fun onSubmit() {
                binding.btnSubmit.isEnabled = false
                // Kept unencrypted so the success listener can save the new password for one-tap
                // sign-in.
                val newPwd = binding.txtNewPassword.text.toString()
                val request = ZenterexApi.getInstance().changePassword(
                    mapOf(
                        "password" to AppEnvironmentManager.getInstance().signAndEncrypt(binding.txtOldPassword.text.toString()),
                        "change_password" to AppEnvironmentManager.getInstance().signAndEncrypt(newPwd)
                    ),
                    ChangePasswordSuccessListener(newPwd),
                    ChangePasswordErrorListener()
                )
                addRequest(request)
            }

            override fun canSubmit(): Boolean {
                // All three fields must pass: each password on its own, then the confirmation
                // field checked against the new password.
                return validatePassword(binding.txtOldPassword) && validatePassword(binding.txtNewPassword)
                        && validatePasswordConfirm(binding.txtNewPasswordConfirm, binding.txtNewPassword)
            }
        })
        // Watches all three fields, so an edit to any of them re-checks canSubmit.
        binding.btnSubmit.bindSubmitEnabledWatcher(binding.txtOldPassword,
                binding.txtNewPassword,
                binding.txtNewPasswordConfirm)
    }

    override fun onPreCreate() {
        super.onPreCreate()

        LogUtil.d("AccountEmailChangePasswordActivity - initUI")

        binding = AccountEmailChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupButtons()
        bindForgotPasswordLink(binding.txtFindPassword)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GoogleOneTapHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("AccountEmailChangePasswordActivity - onCreate")
        // Only the old-password field is filled from the sign-in result; the new-password fields
        // stay empty.
        GoogleOneTapHelper.signIn(this) { _, pw ->
            binding.txtOldPassword.setText(pw)
        }
    }

    private inner class ChangePasswordSuccessListener(
        private val newPassword: String
    ) : SuccessResponseListener() {
        override fun onResponse(obj: JSONObject?) {
            super.onResponse(obj)
            val activity = this@AccountEmailChangePasswordActivity
            // The email is read only at success time and serves as the account name for the saved
            // password.
            val email = UserManager2.getInstance().accountEmail
            GoogleOneTapHelper.savePassword(activity, email, newPassword)
            // finish() runs inside the message callback, so the activity stays open until the
            // message is dismissed.
            activity.showMessageResWithCallback(R.string.account_email_password_change_complete) { activity.finish() }
        }
    }

    private inner class ChangePasswordErrorListener : VolleyErrorListener() {
        override fun onErrorResponse(e: VolleyError?) {
            super.onErrorResponse(e)
            // The button stays disabled after success, which prevents a second change request
            // before the activity finishes.
            binding.btnSubmit.isEnabled = true
        }
    }
}
