/*
 * Singleton that wraps Google Identity One Tap sign-in and password saving. signIn stores the
 * callback and starts a request that offers saved passwords and Google ID tokens for
 * already-authorized accounts. The resulting intent is launched for result, and the host activity
 * must forward its onActivityResult here, where the credential is read and passed to the callback.
 * The returned credential is kept so savePassword can skip asking to save the same id and password
 * again. signOut drops the stored request, callback and credential, and drops the client once
 * sign-out completes.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.util.LogUtil

object GoogleOneTapHelper {
    /**
     * Only the sign-in code is handled in onActivityResult. A save-password result is launched
     * with REQUEST_CODE_SAVE_PASSWORD and then ignored.
     */
    private const val REQUEST_CODE_SIGN_IN = 90001
    private const val REQUEST_CODE_SAVE_PASSWORD = 90002

    private var signInClient: SignInClient? = null
    private var beginSignInRequest: BeginSignInRequest? = null
    private var onSuccessCallback: ((String, String) -> Unit)? = null
    private var signInCredential: SignInCredential? = null

    private fun beginOneTap(activity: Activity) {
        // The client comes from the application instance, not the activity. Auto-select is
        // disabled, so the user always picks from the prompt.
        this.signInClient = Identity.getSignInClient(AppGlobalApplication.getInstance())
        this.beginSignInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(
                BeginSignInRequest.PasswordRequestOptions.builder()
                    .setSupported(true)
                    .build()
            )
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(AppGlobalApplication.getInstance().getString(R.string.default_web_client_id))
                    .setFilterByAuthorizedAccounts(true)
                    .build()
            )
            .setAutoSelectEnabled(false)
            .build()

        // The listeners are scoped to the activity. A failure is only logged, and the stored
        // callback is never invoked.
        this.signInClient?.beginSignIn(this.beginSignInRequest!!)
            ?.addOnSuccessListener(activity) { result ->
                try {
                    activity.startIntentSenderForResult(
                        result.pendingIntent.intentSender,
                        REQUEST_CODE_SIGN_IN,
                        null,
                        0,
                        0,
                        0,
                        null
                    )
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
            ?.addOnFailureListener(activity) { e ->
                LogUtil.log("OneTap SignIn Failed. ${e.message}")
                LogUtil.logException(e)
            }
    }

    fun savePassword(activity: Activity, id: String, pw: String) {
        // Returns early when id and pw equal the credential One Tap just returned.
        if (this.signInCredential != null
            && this.signInCredential!!.id == id
            && this.signInCredential!!.password == pw) return

        val signInPassword = SignInPassword(id, pw)
        val savePasswordRequest = SavePasswordRequest.builder()
            .setSignInPassword(signInPassword)
            .build()

        Identity.getCredentialSavingClient(activity)
            .savePassword(savePasswordRequest)
            .addOnSuccessListener { result ->
                activity.startIntentSenderForResult(
                    result.pendingIntent.intentSender,
                    REQUEST_CODE_SAVE_PASSWORD, null, 0, 0, 0, null
                )
            }
            .addOnFailureListener { e -> LogUtil.logException(e) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a result that is not RESULT_OK, such as a dismissed prompt,
        // returns without a callback.
        if (requestCode != REQUEST_CODE_SIGN_IN || resultCode != Activity.RESULT_OK) return
        try {
            // Returns without a callback when no client exists, for example after signOut.
            val credential: SignInCredential = this.signInClient?.getSignInCredentialFromIntent(data)
                ?: return
            // A credential without a password, such as a Google ID token sign-in, passes an empty
            // string.
            onSuccessCallback?.invoke(credential.id, credential.password ?: "")
            this.signInCredential = credential
        } catch (e: ApiException) {
            // A user cancel is logged as a message; every other status code is logged as an
            // exception.
            when (e.statusCode) {
                CommonStatusCodes.CANCELED ->
                    LogUtil.log("OneTap Canceled by User.")
                CommonStatusCodes.NETWORK_ERROR ->
                    LogUtil.logException(e)
                else ->
                    LogUtil.logException(e)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun signIn(activity: Activity, onSuccess: (id: String, pw: String) -> Unit) {
        // Replaces any earlier callback, so only the latest signIn caller is notified.
        this.onSuccessCallback = onSuccess
        beginOneTap(activity)
    }

    fun signOut() {
        this.signInClient?.signOut()
            ?.addOnFailureListener { e -> LogUtil.logException(e) }
            ?.addOnCanceledListener { LogUtil.log("OneTap SignOut Canceled.") }
            ?.addOnCompleteListener { this.signInClient = null }
        // These are cleared at once, while signInClient is nulled only when the sign-out task
        // completes.
        this.beginSignInRequest = null
        this.onSuccessCallback = null
        this.signInCredential = null
    }
}
