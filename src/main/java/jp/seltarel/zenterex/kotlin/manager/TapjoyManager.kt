/*
 * Connects the Tapjoy SDK for a given user and then requests content for a single placement,
 * reporting the outcome through caller-supplied success and error callbacks. Calls must happen in
 * order: connect, then onConnectSuccess in TapjoyConnectListener runs requestPlacement, and then
 * onContentReady in TapjoyPlacementListener calls the success callback. After that,
 * showPlacementContent can show the stored placement. The object holds that one placement across
 * calls; reset drops it.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.app.Activity
import android.os.Build
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import app.ui.extension.getAppGlobalApplication
import java.util.Hashtable
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

object TapjoyManager {
    /**
     * Stays null until requestPlacement runs; each new request replaces the previous placement.
     */
    private var placement: TJPlacement? = null

    private fun requestPlacement(successListener: () -> Unit, errorListener: () -> Unit) {
        try {
            // The placement listener takes the error callback first, unlike TapjoyConnectListener;
            // this call passes them in the order it expects.
            placement = Tapjoy.getPlacement(getAppGlobalApplication().getString(R.string.tapjoy_placement_id),
                    TapjoyPlacementListener(errorListener, successListener))
            placement?.requestContent()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun connect(userId: String, successListener: () -> Unit, errorListener: () -> Unit) {
        try {
            val connectFlags = Hashtable<String, String>()
            // SDK debug mode and logging are turned on only in dev builds that are not production
            // checks.
            if (AppConfig.IS_DEV && !AppConfig.IS_PROD_CHECK) {
                Tapjoy.setDebugEnabled(true)
                connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"
            }
            connectFlags["TJC_OPTION_USER_ID"] = userId
            // If the SDK is already connected for this same user, the connect step is skipped and
            // content is requested straight away.
            if (Tapjoy.isConnected() && Tapjoy.getUserID() == userId) {
                requestPlacement(successListener, errorListener)
            } else {
                Tapjoy.connect(AppGlobalApplication.getInstance(),
                        TAPJOY_SDK_KEY,
                        connectFlags,
                        TapjoyConnectListener(successListener, errorListener))
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            // The error callback runs on any exception thrown while setting up or starting the
            // connection.
            errorListener()
        }
    }

    /**
     * After a reset, showPlacementContent does nothing until a later connect reaches
     * requestPlacement again.
     */
    fun reset() {
        clearPlacement()
    }

    private fun clearPlacement() {
        placement = null
    }

    /**
     * True only when a Tapjoy user id is set, the API level is 28 or higher, and the screen's
     * smallest width is not medium or larger; a thrown exception also yields false.
     */
    fun isTapjoyAvailable(activity: Activity): Boolean {
        try {
            val userId = UserManager2.getInstance().tapjoyUserId
            if (userId.isBlank()) {
                return false
            }
            if (Build.VERSION.SDK_INT < 28) {
                return false
            }
            return !ScreenSizeUtil(activity).isSmallestWidthMediumOrLarger
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }

    fun showPlacementContent() {
        try {
            // Does nothing if no placement has been requested yet.
            placement?.showContent()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    class TapjoyPlacementListener(private val errorListener: () -> Unit,
                                  private val successListener: () -> Unit) : TJPlacementListener {

        override fun onClick(placement: TJPlacement) {
            LogUtil.log("Tapjoy connectPlacement onClick")
        }

        override fun onContentDismiss(placement: TJPlacement) {
            LogUtil.log("Tapjoy connectPlacement onContentDismiss")
        }

        /**
         * The only place the success callback runs: it waits until content is ready, not just
         * until the request succeeds.
         */
        override fun onContentReady(placement: TJPlacement) {
            LogUtil.log("Tapjoy connectPlacement onContentReady")
            successListener()
        }

        override fun onContentShow(placement: TJPlacement) {
            LogUtil.log("Tapjoy connectPlacement onContentShow")
        }

        override fun onPurchaseRequest(placement: TJPlacement, request: TJActionRequest, productId: String) {
            try {
                // The purchase request is only recorded through the exception logger; nothing is
                // acted on here.
                LogUtil.logException(Exception("Tapjoy onPurchaseRequest request token = ${request.token}, request requestId = ${request.requestId}, productId = ${productId}"))
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onRequestFailure(placement: TJPlacement, error: TJError) {
            LogUtil.log("Tapjoy connectPlacement onRequestFailure")
            // A failed content request is reported through the same error callback as a failed
            // connect.
            errorListener()
        }

        override fun onRequestSuccess(placement: TJPlacement) {

            LogUtil.log("Tapjoy connectPlacement onRequestSuccess")
        }

        override fun onRewardRequest(placement: TJPlacement, request: TJActionRequest, itemId: String, quantity: Int) {
            try {
                // The reward is only recorded through the exception logger; no item is granted
                // here.
                LogUtil.logException(Exception("Tapjoy onRewardRequest request token = ${request.token}, request requestId = ${request.requestId}, itemId = ${itemId}, quantity = ${quantity}"))
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    class TapjoyConnectListener(private val successListener: () -> Unit,
                                private val errorListener: () -> Unit) : TJConnectListener() {

        override fun onConnectFailure(code: Int, message: String) {
            LogUtil.log("Tapjoy onConnectFailure code = ${code},  message = ${message}")
            errorListener()
        }

        override fun onConnectSuccess() {
            // Chains straight into the placement request with the same callbacks, so the caller
            // only hears back once content is ready or a step fails.
            requestPlacement(successListener, errorListener)
        }

        override fun onConnectWarning(code: Int, message: String) {
            LogUtil.log("Tapjoy onConnectWarning code = ${code},  message = ${message}")
        }
    }


    /**
     * Tapjoy SDK key
     */
    private const val TAPJOY_SDK_KEY: String = "YOUR_TAPJOY_SDK_KEY"
}
