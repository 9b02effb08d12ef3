/*
 * Shows a forced OS update screen with three ways out: a system update page, the web home page,
 * and a link in the description that logs the device in so the user can move to account
 * registration. The link tap calls registerDevice, which sends the encrypted stored UUID and
 * ANDROID_ID through ZenterexApi.login. A successful response reaches onAccountInfoResponse
 * through accountInfoListener, and network failures reach onRequestError through errorListener.
 */
package jp.seltarel.zenterex.kotlin.activity.common.update

import android.os.Bundle
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.ForceOsUpdateBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.view.SpannableFormatString
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import org.json.JSONObject

class ForceOsUpdateActivity : BaseActivity() {

    private lateinit var binding: ForceOsUpdateBinding

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.logDebug("ForceOsUpdateActivity - initUI")

        binding = ForceOsUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            binding.osUpdateButton.setOnClickListener { v ->
                openHelpPage(v)
            }

            binding.zenterexWebButton.setOnClickListener { v ->
                openNoticePage(v)
            }
            // Only the part of the description matching the link string is made clickable and
            // recolored; LinkMovementMethod is needed for the ClickableSpan to receive taps.
            binding.accountRegisterDescription.apply {
                val linkText = getString(R.string.force_update_to_account_register_description_link)
                val spannableFormatString = SpannableFormatString(text.toString()).addSpan(
                    linkText,
                    listOf(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                registerDevice()
                            }
                        },
                        ForegroundColorSpan(ContextCompat.getColor(this@ForceOsUpdateActivity, R.color.app_font_color_light_blue_99)),
                    ),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = spannableFormatString.build()
                movementMethod = LinkMovementMethod.getInstance()
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logDebug("ForceOsUpdateActivity - onCreate")
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.logDebug("ForceOsUpdateActivity - initObject")
    }

    private fun openHelpPage(view: View) {
        val helpIntent = IntentManager.systemUpdateIntent()
        startActivity(helpIntent)
    }

    private fun openNoticePage(view: View) {
        startActivity(IntentManager.webHomeIntent())
    }

    /**
     * Network failures are logged and answered with the generic error message.
     */
    private fun onRequestError(error: VolleyError) {
        LogUtil.logError(error)
        showErrorMessageDelayed(R.string.common_error_activity_message)
    }

    private val accountInfoListener = Response.Listener<JSONObject> { response ->
        onAccountInfoResponse(response)
    }

    private val errorListener = Response.ErrorListener { error ->
        onRequestError(error)
    }

    private fun onAccountInfoResponse(response: JSONObject) {
        LogUtil.logInfo(response.toString())

        // isSuccess is null only when data is absent or prints as empty, and that case alone shows
        // the generic error after the block.
        val isSuccess = response.optJSONObject("data")?.let {
            if (StringUtils.isNullOrEmpty(it.toString())) return@let null

            try {
                val loginType = AccountManager.LoginType.fromFlag(it.optString("login_type"))
                // EMAIL, FACEBOOK and TWITTER accounts cannot continue here and get the
                // account_error_message_560 dialog instead.
                when (loginType) {
                    AccountManager.LoginType.EMAIL, AccountManager.LoginType.FACEBOOK, AccountManager.LoginType.TWITTER -> {
                        showMessageDialog(getString(R.string.account_error_message_560))
                        // This return leaves onAccountInfoResponse itself, not just the let block,
                        // so the final null check is skipped.
                        return
                    }
                    else -> {
                        val sessionId = it.optString("stoken")
                        // A blank stoken shows the error and also returns from the whole method.
                        if (StringUtils.isNullOrEmpty(sessionId)) {
                            showErrorMessageDelayed(R.string.common_error_activity_message)
                            return
                        }
                        // The session id is stored before the account screen is started.
                        UserManager2.getInstance().userSessionId = sessionId
                        startActivity(IntentManager.forceUpdateAccountIntent(this))
                    }
                }
            } catch (e: Exception) {
                // A parse failure shows the error here, and the block still yields true, so the
                // message is not shown a second time.
                LogUtil.logError(e)
                showErrorMessageDelayed(R.string.common_error_activity_message)
            }
            return@let true
        }
        if (isSuccess == null) {
            showErrorMessageDelayed(R.string.common_error_activity_message)
        }
    }

    /**
     * Called from the link span; the UUID is encrypted before sending, while ANDROID_ID is sent as
     * read from Settings.Secure.
     */
    fun registerDevice() {
        val uuid = UserManager2.getInstance().getStoredUuid()
        val encryptedUuid = UserManager2.getInstance().getEncryptUuid(uuid)
        val aoid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val param = hashMapOf("uuid" to encryptedUuid, "aoid" to aoid)
        ZenterexApi.getInstance().login(param, accountInfoListener, errorListener)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on each resume under FORCED_UPDATE_OS.
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.FORCED_UPDATE_OS)
    }
}
