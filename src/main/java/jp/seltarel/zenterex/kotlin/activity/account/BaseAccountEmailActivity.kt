/*
 * Base activity for the account email screens: it checks email and password fields, wires submit
 * buttons and moves on to the send-complete screen. Requests registered through addRequest are
 * held in one list and cancelled together in onDestroy. A redirect attempted while the activity is
 * stopped is queued as a Runnable and replayed from onRestart, so the new screen starts and this
 * one finishes only after the activity is visible again. bindSubmitButton shows the loading
 * indicator, and the inner Volley listeners hide it when a response or an error arrives.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.view.ValidationBuilder
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

@SuppressLint("Registered")
open class BaseAccountEmailActivity : BaseActivity() {
    /**
     * Set in onStop and cleared in onRestart; redirectToEmailSendComplete checks it to choose
     * between navigating now and deferring.
     */
    private var isStopped = false
    private val pendingRequests = ArrayList<JsonParamsRequest>()
    /**
     * Redirects queued while stopped, replayed in insertion order by onRestart.
     */
    private val pendingRedirects = ArrayList<Runnable>()

    /**
     * onSubmit runs only after canSubmit returns true, and only then is the loading indicator
     * shown.
     */
    protected interface SubmitActionListener {
        fun canSubmit(): Boolean
        fun onSubmit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtil.log("BaseAccountEmailActivity - onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels any requests still registered, so Volley does not deliver their responses to a
        // destroyed activity.
        cancelRequests()
    }

    override fun onRestart() {
        super.onRestart()

        // Cleared before the replay so each replayed redirect takes the navigate branch instead of
        // queuing itself again.
        isStopped = false
        pendingRedirects.forEach {
            it.run()
        }
    }

    override fun onStop() {
        super.onStop()

        isStopped = true
    }

    /**
     * Shares the activity's lock with addRequest, so the list is not changed while it is being
     * iterated. A failing cancel is logged and the loop continues, so the remaining requests still
     * get cancelled.
     */
    @Synchronized
    private fun cancelRequests() {
        pendingRequests.forEach {
            try {
                it.cancel()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
        pendingRequests.clear()
    }

    @Synchronized
    protected fun addRequest(httpJsonRequest: JsonParamsRequest) {
        pendingRequests.add(httpJsonRequest)
    }

    private fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the content view's window token; flags 0 means no special hide conditions.
            imm.hideSoftInputFromWindow(window.decorView.findViewById<View>(android.R.id.content).windowToken, 0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Returns the result of validate(). On a mismatch, the onInvalid block shows the "passwords
     * differ" message and focuses the confirm field, so the user lands on the field to correct.
     */
    protected fun validatePasswordConfirm(confirmView: EditText, passwordView: EditText): Boolean {
        return ValidationBuilder(confirmView.text.toString())
            .requirePasswordMatch(passwordView)
            .setOnInvalid {
                AccountManager.getInstance().showResourceMessage(this, R.string.account_error_message_password_no_same)
                confirmView.requestFocus()
            }
            .validate()
    }

    protected fun validateEmail(emailView: EditText): Boolean {
        return ValidationBuilder(emailView.text.toString())
            .requireEmail()
            .setOnInvalid {
                AccountManager.getInstance().showStatusError(this, ZenterexApi.ErrorCode.ACCOUNT_EMAIL_INVALID)
                emailView.requestFocus()
            }
            .validate()
    }

    /**
     * On failure, shows the password validation error and focuses the password field.
     */
    protected fun validatePassword(passwordView: EditText): Boolean {
            return ValidationBuilder(passwordView.text.toString())
                    .requireLengthBetween8And16()
                    .setOnInvalid {
                        AccountManager.getInstance().showStatusError(this, ZenterexApi.ErrorCode.ACCOUNT_PASSWORD_VALIDATION_ERROR)
                        passwordView.requestFocus()
                    }
                    .validate()
    }

    /**
     * password defaults to empty because the forgot-password flow has none to pass on.
     */
    private fun redirectToEmailSendComplete(type: AccountEmailSendCompleteActivity.SendCompleteType, email: String, expiredPeriod: String, password: String = "") {
        // When stopped, the call wraps itself with the same arguments, so the replay goes through
        // this check again.
        if (!isStopped) {
            val intent = IntentManager.emailSendCompleteIntent(this)
            intent.putExtra(IntentManager.accountSentCompleteType, type)
            intent.putExtra(IntentManager.accountEmailAddress, email)
            intent.putExtra(IntentManager.accountPassword, password)
            intent.putExtra(IntentManager.accountEmailExpiredPeriod, expiredPeriod)
            startActivity(intent)
            // Finishing removes the form, so Back does not return to it after the confirmation
            // screen.
            finish()
        } else {
            // Deferred until the activity is restarted
            pendingRedirects.add(Runnable { redirectToEmailSendComplete(type, email, expiredPeriod, password) })
        }
    }

    protected fun redirectToChangeEmail(email: String, password: String, expiredPeriod: String) {
        redirectToEmailSendComplete(AccountEmailSendCompleteActivity.SendCompleteType.CHANGE_EMAIL, email, expiredPeriod, password)
    }

    protected fun redirectToForgotPassword(email: String, expiredPeriod: String) {
        redirectToEmailSendComplete(AccountEmailSendCompleteActivity.SendCompleteType.FORGOT_PASSWORD, email, expiredPeriod)
    }

    protected fun redirectToRegisterEmail(email: String, password: String, expiredPeriod: String) {
        redirectToEmailSendComplete(AccountEmailSendCompleteActivity.SendCompleteType.REGISTER_EMAIL, email, expiredPeriod, password)
    }

    protected fun bindForgotPasswordLink(textView: View) {
        textView.setOnClickListener {
            startActivity(IntentManager.forgotPasswordIntent(this))
        }
    }

    /**
     * The keyboard is hidden on every tap; the loading indicator is shown only if canSubmit
     * passes. An exception from onSubmit hides the loading indicator and shows a generic UNKNOWN
     * error.
     */
    protected fun Button.bindSubmitButton(onSubmitActionListener: SubmitActionListener) {
        setOnClickListener {
            hideKeyboard()
            if (onSubmitActionListener.canSubmit()) {
                showLoadingDefault()

                try {
                    onSubmitActionListener.onSubmit()
                } catch (e: Exception) {
                    LogUtil.logException(e)
                    // Only exceptions thrown synchronously by onSubmit land here. Failures in an
                    // asynchronous response go through VolleyErrorListener, which hides the
                    // loading indicator itself.
                    hideLoadingDefault()
                    AccountManager.getInstance().showStatusError(this@BaseAccountEmailActivity, ZenterexApi.ErrorCode.UNKNOWN)
                }
            }
        }
    }

    /**
     * Enables the button only when every watched field is non-empty. For example, fields holding
     * "a" and "" leave it disabled, and typing into the second field enables it.
     */
    protected class TextWatcherForSubmitButton(private val submitButton: Button, private vararg val editTextViews: EditText) : TextWatcher {
        override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
            editTextViews.forEach {
                // Stops at the first empty field, so the later fields are not checked.
                if (it.text.isNullOrEmpty()) {
                    submitButton.isEnabled = false
                    return
                }
            }
            submitButton.isEnabled = true
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(text: Editable?) {}
    }

    /**
     * Adds one watcher per field, each checking all fields, so an edit in any field re-evaluates
     * the button. The enabled state is not set until the first text change.
     */
    protected fun Button.bindSubmitEnabledWatcher(vararg editTextViews: EditText) {
        editTextViews.forEach {
            it.addTextChangedListener(TextWatcherForSubmitButton(this, *editTextViews))
        }
    }

    /**
     * Open and inner so subclasses can extend it while still reaching the activity's loading and
     * error display.
     */
    open inner class VolleyErrorListener : Response.ErrorListener {
        /**
         * Holds the most recently parsed code, readable after onErrorResponse has run.
         */
        var errorCode = ZenterexApi.ErrorCode.UNKNOWN
            private set

        private var ignoredCodes = ArrayList<ZenterexApi.ErrorCode>()

        constructor()
        /**
         * Codes passed here skip the default error handling but still update errorCode.
         */
        constructor(vararg ignores: ZenterexApi.ErrorCode) {
            ignoredCodes = arrayListOf(*ignores)
        }

        override fun onErrorResponse(error: VolleyError?) {
            // Runs before the ignore check, so the loading indicator is hidden for ignored errors
            // as well.
            hideLoadingDefault()
            errorCode = AccountManager.getInstance().parseErrorStatus(error)

            // An ignored code returns silently. A subclass that calls super can then read
            // errorCode and handle it itself.
            if (ignoredCodes.contains(errorCode)) return
            if (error != null) {
                AccountManager.getInstance().handleVolleyErrorInActivity(this@BaseAccountEmailActivity, error)
            }
        }
    }

    open inner class SuccessResponseListener : Response.Listener<JSONObject> {
        override fun onResponse(result: JSONObject?) {
            // Only hides the loading indicator; subclasses override to use the result.
            hideLoadingDefault()
        }
    }
}
