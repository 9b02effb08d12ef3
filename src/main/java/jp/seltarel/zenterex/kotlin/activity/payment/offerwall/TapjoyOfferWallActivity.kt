/*
 * Opens the Tapjoy offer wall once device, OS and user-id checks pass, and closes itself when the
 * user comes back from it. onCreate requests a placement through OfferWallManager. On success it
 * hides progress, marks contentShown and shows the content; on failure it finishes with a network
 * error. onResume reads contentShown to end the activity after the wall has been shown.
 */
package jp.seltarel.zenterex.kotlin.activity.payment.offerwall

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tapjoy.TJPlacement
import com.tapjoy.Tapjoy
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.OfferWallManager
import jp.seltarel.zenterex.manager.UserManager2 as UserManager
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger

class TapjoyOfferWallActivity : BaseActivity() {
    private var contentShown = false

    /**
     * Every failing check ends the activity: the tablet and OS errors finish when their dialog
     * callback runs, while a blank tapjoyUserId finishes at once after a message.
     */
    private fun canShowOfferWall(): Boolean {
        when {
            OfferWallManager.isTablet(this) -> {
                showErrorDialog(getString(R.string.tapjoy_offer_wall_tablet_error), null, {
                    finish()
                }, false)
                return false
            }

            !OfferWallManager.isOsVersionSupported() -> {
                showErrorDialog(getString(R.string.tapjoy_offer_wall_os_version_error), null, {
                    finish()
                }, false)
                return false
            }

            UserManager.getInstance().tapjoyUserId.isBlank() -> {
                showErrorMessage(R.string.common_error_message)
                finish()
                return false
            }

            else -> return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips the placement request when any check failed.
        if (!canShowOfferWall()) return

        setup(null, -1)

        OfferWallManager.requestPlacement(UserManager.getInstance().tapjoyUserId, { placeHolder: TJPlacement ->
            Handler(Looper.getMainLooper()).post {
                try {
                    hideProgress()
                    // If the activity is already finishing, the content is not shown and
                    // contentShown stays false.
                    if (isFinishing) return@post

                    // Set before showContent so that the next onResume, after the user returns,
                    // closes this activity.
                    contentShown = true
                    placeHolder.showContent()

                    // A user-id mismatch is only logged; the content is already showing.
                    if (Tapjoy.getUserID() != UserManager.getInstance().tapjoyUserId) {
                        ErrorLogger.log(Exception("Tapjoy userId Error :  Tapjoy.getUserID() = ${Tapjoy.getUserID()}, UserManager.getInstance().tapjoyUserId = ${UserManager.getInstance().tapjoyUserId}"))
                    }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
        }, {
            Handler(Looper.getMainLooper()).post {
                try {
                    finish()
                    showErrorMessage(R.string.error_message_for_network_is_unavailable)
                    hideProgress()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs just after onCreate, while contentShown is still false, so the
        // activity stays open until the offer wall has been shown.
        if (contentShown) {
            // オファーウォール表示後に戻ってきたら閉じる
            finish()
        }
    }
}
