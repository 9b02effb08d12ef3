/*
 * Keeps the user on a screen until the external storage write permission is granted, then restores
 * or creates the saved account identifier and restarts the app. onResume checks the permission and
 * runs restoreAuthConfig if it is granted; otherwise it rewires the button. The button either asks
 * through the system prompt or, once a request has been made and no rationale is due, shows a
 * dialog that opens the app settings screen or closes the task. A request count kept in
 * UserManager2 decides which path the button takes, and each click disables the button for one
 * second.
 */
package jp.seltarel.zenterex.kotlin.activity.intro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class StoragePermissionRequestActivity : BaseActivity() {
    private lateinit var mStoragePermissionRequestButton: Button

    /**
     * Called from onResume, so granting the permission in app settings and coming back reaches
     * restoreAuthConfig. When the permission is not granted nothing happens here.
     */
    private fun checkStoragePermission() {
        val checkResult = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            restoreAuthConfig()
        }
    }

    /**
     * There are three outcomes. If the user is logged in and an identifier is restored, both
     * last-sync times are cleared to an empty string and the intro tutorial is marked finished. If
     * the user is logged in but nothing is restored, or the user is logged out, the stored
     * identifier is encrypted and stored and an error is logged. Every path then restarts the app
     * and finishes.
     */
    private fun restoreAuthConfig() {
        if (UserManager2.getInstance().isLoggedIn()) {
            val restoredUuid: String? =
                UserManager2.getInstance().restoreUuidFromAuthConfigFile()

            if (restoredUuid.isNullOrEmpty()) {
                val uuid: String =
                    UserManager2.getInstance().getStoredUuid()
                val encryptUuid: String =
                    UserManager2.getInstance().getEncryptUuid(uuid)
                UserManager2.getInstance().storeEncryptedUuid(encryptUuid)
                LogUtil.error("StoragePermissionRequestActivity - executeAuthConfigFileCreateAndRestore() - restoredUuid.isNullOrEmpty()")
            } else {
                UserManager2.getInstance().setBookshelfProductListLastSyncTime("")
                UserManager2.getInstance().setBookmarkProductListLastSyncTime("")

                UserManager2.getInstance()
                    .setIntroTutorialFinished(true)
            }
        } else {
            val uuid: String =
                UserManager2.getInstance().getStoredUuid()
            val encryptUuid: String =
                UserManager2.getInstance().getEncryptUuid(uuid)
            UserManager2.getInstance().storeEncryptedUuid(encryptUuid)

            LogUtil.error("StoragePermissionRequestActivity - executeAuthConfigFileCreateAndRestore() - !authConfigFile.exists()")
        }

        AppGlobalApplication.restartApp()
        finish()
    }

    private fun launchPermissionIntent() {
        // No result is read here; the return to this screen is picked up by onResume, which
        // re-checks the permission.
        startActivityForResultSafely(this, IntentManager.appSettingsIntent(this), 0)
    }

    /**
     * Clears the previous listener first so only one handler is attached. A first request (count
     * 0) or a pending rationale uses the system prompt. Otherwise, for example a count of 2 with
     * no rationale after a denial, the settings dialog is shown, because the system would deny the
     * request without showing a prompt.
     */
    private fun updateStorageButton() {
        mStoragePermissionRequestButton.setOnClickListener(null)
        val activity: StoragePermissionRequestActivity = this
        if (UserManager2.getInstance()
                .getStoragePermissionRequestCount() == 0
            || ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            mStoragePermissionRequestButton.setOnClickListener { v: View ->
                onStoragePermissionButtonClick(
                    activity,
                    v
                )
            }
        } else {
            mStoragePermissionRequestButton.setOnClickListener { v: View ->
                showStoragePermissionDialog(
                    activity,
                    v
                )
            }
        }
    }

    override fun onAppReady() {
        super.onAppReady()

        LogUtil.debug("StoragePermissionRequestActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        setContentView(R.layout.activity_storage_permission_request)
        mStoragePermissionRequestButton =
            findViewById(R.id.storage_permission_request_button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtil.debug("StoragePermissionRequestActivity - onCreate")

        // The storage step is logged to the walk-through only for logged-out users.
        if (!UserManager2.getInstance().isLoggedIn()) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.WALK_THROUGH_PROCESS,
                mapOf(FirebaseAnalyticsManager.Param.PARAMS to "external_storage",
                    FirebaseAnalyticsManager.Param.DIMEN_03 to "external_storage"
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request was interrupted, so index 0 is never read.
        if (grantResults.size == 0) {
            return
        }
        // Only one permission is requested, so index 0 holds its result.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            restoreAuthConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        checkStoragePermission()
        updateStorageButton()
    }

    companion object {
        private fun onStoragePermissionButtonClick(
            activity: StoragePermissionRequestActivity,
            view: View
        ) {
            // The button is disabled before the request and re-enabled by the delayed post after
            // 1000 ms, so taps in that window do nothing.
            activity.mStoragePermissionRequestButton.isClickable = false

            // The count is raised before the request, so after a denial the next resume no longer
            // treats the click as a first request, and updateStorageButton can switch to the
            // settings dialog.
            UserManager2.getInstance()
                .setStoragePermissionRequestCount(UserManager2.getInstance().getStoragePermissionRequestCount() + 1)

            // Request code 1; the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            view.postDelayed({ enableStorageButton(activity) }, 1000L)
        }

        private fun enableStorageButton(activity: StoragePermissionRequestActivity) {
            activity.mStoragePermissionRequestButton.isClickable = true
        }

        private fun showStoragePermissionDialog(activity: StoragePermissionRequestActivity, view: View) {
            activity.mStoragePermissionRequestButton.isClickable = false

            // The positive button runs launchPermissionIntent to open the app settings, and the
            // negative button closes the task.
            activity.showConfirmWithNegative(
                activity.getString(R.string.storage_permission_request_activity_custom_dialog_message),
                activity.getString(R.string.storage_permission_request_activity_custom_dialog_positive_button_label),
                activity.getString(R.string.storage_permission_request_activity_custom_dialog_negative_button_label),
                { onDialogConfirm(activity) },
                { onDialogCancel(activity) }
            )
            view.postDelayed({ enableStorageButtonAfterDialog(activity) }, 1000L)
        }

        private fun onDialogConfirm(activity: StoragePermissionRequestActivity) {
            activity.launchPermissionIntent()
        }

        /**
         * Finishes this activity and the activities below it in the task that share its affinity,
         * which closes the app's task.
         */
        private fun onDialogCancel(activity: StoragePermissionRequestActivity) {
            activity.finish()
            ActivityCompat.finishAffinity(activity)
        }

        private fun enableStorageButtonAfterDialog(activity: StoragePermissionRequestActivity) {
            activity.mStoragePermissionRequestButton.isClickable = true
        }

        @JvmStatic
        fun startActivityForResultSafely(
            activity: ComponentActivity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent returns without starting anything; a non-null one goes straight to
            // startActivityForResult with the given request code.
            if (intent == null) return

            activity.startActivityForResult(intent, requestCode)
        }
    }
}
