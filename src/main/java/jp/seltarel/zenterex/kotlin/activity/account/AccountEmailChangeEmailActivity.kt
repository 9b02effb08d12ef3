/*
 * Runs the change-email flow as two steps on one screen: the first shows the stored account email
 * read-only and checks the current password with a checkPassword request, and the second sends the
 * new email through changeEmail. Progress is held in currentStep, and showStep makes only the
 * matching layout in stepViews visible. Each submit button disables itself while its request runs
 * and is re-enabled only by its error listener. The second step reuses the password typed in the
 * first, which works because the first layout is hidden, not cleared.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.android.volley.VolleyError
import jp.seltarel.zenterex.databinding.EmailChangeBinding
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * メールアドレス変更流れの、メールアドレス変更画面
 */
class AccountEmailChangeEmailActivity : BaseAccountEmailActivity() {
    /**
     * next() is null by default and only INPUT_CURRENT_EMAIL overrides it, so the flow can only go
     * from current email to new email. Calling next() on INPUT_NEW_EMAIL or UNKNOWN returns null,
     * which showStep ignores.
     */
    private enum class EmailStep {
        UNKNOWN,
        INPUT_CURRENT_EMAIL {
            override fun next(): EmailStep = INPUT_NEW_EMAIL
        },
        INPUT_NEW_EMAIL;

        open fun next(): EmailStep? = null

        companion object {
            private val initialStep: EmailStep = INPUT_CURRENT_EMAIL

            fun getDefault(): EmailStep = initialStep
        }
    }

    private lateinit var binding: EmailChangeBinding

    private val stepViews = HashMap<EmailStep, View>()
    /**
     * Stays UNKNOWN until showStep finds a registered view for the requested step; UNKNOWN never
     * has a view of its own.
     */
    private var currentStep: EmailStep = EmailStep.UNKNOWN

    override fun onPreCreate() {
        super.onPreCreate()

        LogUtil.d("AccountEmailChangeEmailActivity - initUI")

        binding = EmailChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before showStep, because showStep only walks the registered views; with an
        // empty map it would change no visibility and leave currentStep as it was.
        bindStepViews()
        setupEmailButtons()
        bindForgotPasswordLink(binding.txtFindPassword)

        // ステップを表示
        showStep(EmailStep.getDefault())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to GoogleOneTapHelper whatever its requestCode, so the helper
        // used in onCreate can get its result back.
        GoogleOneTapHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("AccountEmailChangeEmailActivity - onCreate")
        // The callback's second argument is written into the current-password field; its first
        // argument is ignored.
        GoogleOneTapHelper.signIn(this) { _, pw ->
            binding.editTxtCurrentPassword.setText(pw)
        }
    }

    private fun bindStepViews() {
        stepViews[EmailStep.INPUT_CURRENT_EMAIL] = binding.layoutCurrentEmail
        stepViews[EmailStep.INPUT_NEW_EMAIL] = binding.layoutNewEmail
    }

    /**
     * For example, showStep(INPUT_NEW_EMAIL) shows layoutNewEmail, sets layoutCurrentEmail to GONE
     * and sets currentStep to INPUT_NEW_EMAIL. A step with no entry in the map hides every layout.
     */
    private fun showStep(step: EmailStep?) {
        if (step == null) return
        for ((key, value) in stepViews) {
            if (key == step) {
                currentStep = step
                value.visibility = View.VISIBLE
            } else {
                value.visibility = View.GONE
            }
        }
    }

    private fun setupEmailButtons() {
        binding.editTxtCurrentEmail.setText(UserManager2.getInstance().accountEmail)
        binding.editTxtCurrentEmail.setClearButtonEnabled(false) // メールアドレスは修正ができないように

        binding.btnNext.bindSubmitButton(object : SubmitActionListener {
            override fun onSubmit() {
                // Blocks a second tap while the check is running; only CheckPasswordErrorListener
                // turns the button back on.
                binding.btnNext.isEnabled = false
                val password = AppEnvironmentManager.getInstance().signAndEncrypt(binding.editTxtCurrentPassword.text.toString())
                val request = ZenterexApi.getInstance().checkPassword(
                    mapOf("password" to password),
                    CheckPasswordSuccessListener(),
                    CheckPasswordErrorListener()
                )
                addRequest(request)
            }

            override fun canSubmit(): Boolean {
                // The prefilled current email must also pass validation, so an unusable stored
                // address keeps this button disabled.
                return validateEmail(binding.editTxtCurrentEmail) && validatePassword(binding.editTxtCurrentPassword)
            }
        })
        binding.btnNext.bindSubmitEnabledWatcher(binding.editTxtCurrentEmail,
                binding.editTxtCurrentPassword)

        binding.btnSubmit.bindSubmitButton(object : SubmitActionListener {
            override fun onSubmit() {
                binding.btnSubmit.setEnabled(false)
                val email = binding.editTxtNewEmail.text.toString()
                // Read as plain text here: the encrypted form goes into the request, and the plain
                // form goes to the success listener.
                val password = binding.editTxtCurrentPassword.text.toString()
                val request = ZenterexApi.getInstance().changeEmail(
                    mapOf(
                        "change_email" to email,
                        "password" to AppEnvironmentManager.getInstance().signAndEncrypt(password)
                    ),
                    ChangeEmailApiSuccessListener(email, password),
                    CheckEmailErrorListener()
                )
                addRequest(request)
            }

            override fun canSubmit(): Boolean {
                // Only the new email is checked here, because the password was already accepted in
                // the first step.
                return validateEmail(binding.editTxtNewEmail)
            }
        })
        binding.btnSubmit.bindSubmitEnabledWatcher(binding.editTxtNewEmail)
    }

    private inner class CheckPasswordSuccessListener : SuccessResponseListener() {
        override fun onResponse(obj: JSONObject?) {
            super.onResponse(obj)
            // Moves from INPUT_CURRENT_EMAIL to INPUT_NEW_EMAIL; from any other step next() gives
            // null and the screen stays as it is.
            showStep(currentStep.next())
        }
    }

    private inner class CheckPasswordErrorListener : VolleyErrorListener() {
        override fun onErrorResponse(e: VolleyError?) {
            super.onErrorResponse(e)
            binding.btnNext.isEnabled = true
        }
    }

    private inner class ChangeEmailApiSuccessListener(
        val email: String,
        val password: String
    ) : SuccessResponseListener() {
        override fun onResponse(obj: JSONObject?) {
            super.onResponse(obj)
            var sExpiredPeriod: String
            try {
                // optString returns "" when the key is missing, and the null-safe chain also gives
                // "" when obj or its data object is absent, so the redirect always receives a
                // string.
                sExpiredPeriod = obj?.optJSONObject("data")?.optString("expired_period") ?: ""
            } catch (e: Exception) {
                LogUtil.e(e)
                sExpiredPeriod = ""
            }
            redirectToChangeEmail(email, password, sExpiredPeriod)
        }
    }

    private inner class CheckEmailErrorListener : VolleyErrorListener() {
        override fun onErrorResponse(e: VolleyError?) {
            super.onErrorResponse(e)
            // Re-enables submit so the user can correct the email and try again.
            binding.btnSubmit.isEnabled = true
        }
    }
}
