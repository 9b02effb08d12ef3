/*
 * Asks for the notification permission and then restarts the app however the screen ends, because
 * finish is overridden to call AppGlobalApplication.restartApp before closing. Below API 33 it
 * finishes at once. The button runs requestNotificationPermission, which launches the system
 * prompt only while the permission is not granted and no rationale is due, and finishes otherwise.
 * onResume finishes under the opposite condition. The launcher result finishes the activity and
 * logs a grant event.
 */
package jp.seltarel.zenterex.kotlin.activity.intro

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener as setThrottledClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ActivityNotificationPermissionRequestBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.util.LogUtil

class NotificationPermissionRequestActivity : BaseActivity() {
    private companion object {
        private fun onPermissionDialogConfirmed(activity: NotificationPermissionRequestActivity) {
            activity.requestNotificationPermission()
        }

        private fun onPermissionDialogLog(activity: NotificationPermissionRequestActivity, event: String) {
            activity.logDevEvent(event)
        }

        /**
         * The activity finishes before the grant is logged, and a null or false result logs
         * nothing.
         */
        private fun onPermissionResult(activity: NotificationPermissionRequestActivity, isGranted: Boolean?) {
            activity.finish()
            if (isGranted == true) {
                activity.logDevEvent("OK_PUSH_ON_B")
            }
        }
    }

    private lateinit var binding: ActivityNotificationPermissionRequestBinding
    
    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onPermissionResult(this, granted)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        // Launches the prompt only when isPermissionPermanentlyDenied returns true. For a granted
        // permission, or one whose rationale is due, the activity finishes and the app restarts.
        if (isPermissionPermanentlyDenied()) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            finish()
        }
    }

    // True when the permission is not granted and no rationale is to be shown
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun isPermissionPermanentlyDenied(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        val shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        return permissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRationale
    }

    /**
     * An exception from analytics is logged and swallowed, so it does not interrupt the permission
     * flow.
     */
    private fun logDevEvent(params: String) {
        try {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                mapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to params)
            )
        } catch (ex: Exception) {
            LogUtil.exception(ex)
        }
    }

    /**
     * Each call to finish in this class goes through here, including the early exit below API 33
     * and the permission result, so the app restarts before the activity closes.
     */
    override fun finish() {
        AppGlobalApplication.restartApp()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotificationPermissionRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            // Runtime notification permission exists only from API 33, so older devices leave at
            // once; the return keeps the listener and the logging below from running.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                finish()
                return
            }

            findViewById<View>(R.id.storage_permission_request_button).setThrottledClickListener {
                // Requests first, then logs the dialog impression and the screen view. The
                // throttled listener limits repeated taps.
                onPermissionDialogConfirmed(this@NotificationPermissionRequestActivity)
                onPermissionDialogLog(this@NotificationPermissionRequestActivity, "IMP_PUSH_DIALOG_ON_B")
                FirebaseAnalyticsManager.trackScreenView(this@NotificationPermissionRequestActivity, FirebaseAnalyticsManager.ScreenName.NOTI_PERMISSION_DIALOG)
            }

            logDevEvent("IMP_PUSH_SCREEN_ON_B")
            FirebaseAnalyticsManager.trackScreenView(this@NotificationPermissionRequestActivity, FirebaseAnalyticsManager.ScreenName.NOTI_PERMISSION)
        } catch (ex: Exception) {
            LogUtil.exception(ex)
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            // Leaves as soon as the permission is granted or a rationale is due, for example after
            // the user returns from system settings with notifications enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isPermissionPermanentlyDenied()) finish()

        } catch (ex: Exception) {
            LogUtil.exception(ex)
        }
    }
}
