/*
 * Starts the sign-in screen or a server login screen for a result, then turns that result into
 * calls on an optional AuthResultListener. Both launches use REQUEST_CODE, so the host activity
 * must pass its onActivityResult arguments to this handler, which ignores every other request
 * code. A success needs both a non-empty token and a non-empty secret, and the cancel code calls
 * cancel. Every other outcome reports the Exception stored under EXTRA_AUTH_ERROR_KEY, or null
 * when there is none.
 */
package jp.seltarel.zenterex.kotlin.activity.account.twitter

import android.app.Activity
import android.content.Intent

import com.safedk.android.utils.Logger

import jp.seltarel.zenterex.manager.IntentManager

class TwitterAuthHandler(private val listener: AuthResultListener?) {
    interface AuthResultListener {
        fun onSuccess(token: String, tokenSecret: String)
        fun onError(e: Exception?)
        fun cancel()
    }

    fun startLogin(activity: Activity?) {
        activity?.startActivityForResultSafe(Intent(activity, OAuthActivity::class.java), REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != REQUEST_CODE) {
            return
        }

        when(resultCode) {
            Activity.RESULT_OK-> {
                val token = intent?.getStringExtra(EXTRA_TOKEN_KEY)
                val tokenSecret = intent?.getStringExtra(EXTRA_TOKEN_SECRET_KEY)
                // If either value is missing or empty, the result counts as a failure; for
                // example, RESULT_OK with only a token still reaches onError.
                if (!token.isNullOrEmpty() && !tokenSecret.isNullOrEmpty()) {
                    listener?.onSuccess(token, tokenSecret)
                    return
                }
                // through
            }
            RESULT_CANCELED-> {
                listener?.cancel()
                return
            }
            // through
        }

        val error = if (intent != null && intent.hasExtra(EXTRA_AUTH_ERROR_KEY)) {
            // Null when the extra is absent or holds something other than an Exception.
            intent.getSerializableExtra(EXTRA_AUTH_ERROR_KEY) as? Exception
        } else null
        listener?.onError(error)
    }

    fun startAccountAction(activity: Activity, loginType: String, accountActionType: String) {
        // Nothing is started when no intent is built, and the result routes through
        // onActivityResult like a normal login.
        val intent = IntentManager.serverLoginIntent(activity, loginType, accountActionType) ?: return
        activity.startActivityForResultSafe(intent, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 140
        const val EXTRA_TOKEN_KEY = "EXTRA_TOKEN"
        const val EXTRA_TOKEN_SECRET_KEY = "EXTRA_TOKEN_SECRET"
        const val EXTRA_AUTH_ERROR_KEY = "EXTRA_AUTH_ERROR"

        /**
         * No branch matches this code, so like any code other than RESULT_OK and RESULT_CANCELED
         * it reaches the error path.
         */
        const val RESULT_FAILED = 1
        const val RESULT_CANCELED = 0

        // Logs the call, then starts the activity only when an intent is given
        @JvmStatic
        fun Activity.startActivityForResultSafe(intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            startActivityForResult(intent, requestCode)
        }
    }
}
