/*
 * Decides which screen follows the splash screen and launches it. routeNextScreen checks its
 * conditions in a fixed priority order and runs only the first one that matches. Each start*
 * helper waits 500 ms on the main looper, starts the target activity with a slide transition and
 * then finishes the splash activity. The static SplashActivity.isFirstLaunch flag is shared state.
 * It is read by needsNotificationPermission and set by startNotificationActivity, which stops the
 * notification screen from being picked again. On API 26 and above, notification channels are
 * registered just before the notification-permission screen opens.
 */
@file:JvmName("SplashActivityExtensionKt")

package app.ui.extension

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.SplashActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.PermissionManager
import jp.seltarel.zenterex.kotlin.util.DeviceUtil
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

fun isAndroid13OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/**
 * True only when all three hold: the build is PROD, the remote-config flag is on, and the device
 * is detected as an emulator.
 */
internal fun shouldForceFinishEmulator(): Boolean =
    AppConfig.ENV == AppConfig.Environment2.PROD && FirebaseRemoteConfigManager.isForceFinishEmulator() && DeviceUtil.isEmulator

/**
 * Always false on Android 13 and later. Below that, it is true only while WRITE_EXTERNAL_STORAGE
 * is not granted.
 */
internal fun SplashActivity.needsStoragePermission(): Boolean =
    !isAndroid13OrLater() && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

/**
 * All four must hold: isFirstLaunch is false, the device runs API 33 or later, POST_NOTIFICATIONS
 * is not granted, and no rationale is due.
 */
val SplashActivity.needsNotificationPermission: Boolean
    get() = !SplashActivity.isFirstLaunch && isAndroid13OrLater() && ContextCompat.checkSelfPermission(
        this,
        "android.permission.POST_NOTIFICATIONS"
    ) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(
        "android.permission.POST_NOTIFICATIONS"
    )

/**
 * While paused, nothing is routed.
 */
internal fun SplashActivity.routeNextScreen() {
    if (paused) return
    // The first matching branch wins. For example, if remote config is not loaded and storage
    // permission is missing, only requestRemoteConfig runs.
    when {
        networkFailed -> openInitialScreenDelayed()
        !remoteConfigLoaded -> requestRemoteConfig()
        PermissionManager.isStoragePermissionMissing(this) -> startStoragePermissionActivity()
        needsNotificationPermission -> startNotificationActivity()
        !UserManager2.getInstance().isFinishedIntroTutorial() -> startIntroActivity()
        !loginCompleted -> requestLogin()
        shouldForceFinishEmulator() -> showEmulatorFinishDialog()
        // Reached only after the login branch fails, so loginCompleted is already true here unless
        // the emulator branch matched first.
        loginCompleted -> scheduleMainNavigation()
    }
}

fun SplashActivity.showEmulatorFinishDialog() {
    // The synthetic exception is logged before the dialog is shown. Closing the dialog finishes
    // the splash activity.
    LogUtil.logException(Exception("Force Finish, An emulator device has been detected in the release app."))
    showConfirmDialog(
        getString(R.string.common_error_message_error_code),
        getString(R.string.Close),
        Runnable { finishActivity(this) })
}

private fun finishActivity(activity: SplashActivity) {
    activity.finish()
}

internal fun SplashActivity.startIntroActivity() {
    val handler = Handler(Looper.getMainLooper())
    // After 500 ms the splash activity is finished, so it is removed from the back stack once the
    // intro screen starts.
    handler.postDelayed({
        startActivity(IntentManager.introIntent(this))
        overridePendingTransition(R.anim.activity_slide_parent, R.anim.activity_slide_exit_child)
        finish()
    }, 500)
}

internal fun SplashActivity.startNotificationActivity() {
    // Channels are registered right away, before the delayed launch below.
    createNotificationChannels()
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({
        startActivity(IntentManager.notificationPermissionIntent(this))
        overridePendingTransition(R.anim.activity_slide_parent, R.anim.activity_slide_exit_child)
        finish()
        // Once this is true, needsNotificationPermission returns false, so routeNextScreen skips
        // this branch.
        SplashActivity.isFirstLaunch = true
    }, 500)
}

internal fun SplashActivity.startStoragePermissionActivity() {
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({
        startActivity(IntentManager.storagePermissionIntent(this))
        overridePendingTransition(R.anim.activity_slide_parent, R.anim.activity_slide_exit_child)
        finish()
    }, 500)
}

@RequiresApi(Build.VERSION_CODES.O)
private fun createChannel(channel: PushNotifier.PushChannel): NotificationChannel {
    // Every channel starts as high importance, shown publicly on the lockscreen, with lights and a
    // badge. The audio book player and free-plus local push channels are lowered to
    // IMPORTANCE_LOW, and the latter also has vibration disabled.
    return NotificationChannel(channel.channelId, channel.channelName, NotificationManager.IMPORTANCE_HIGH).apply {
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        enableLights(true)
        setShowBadge(true)
        when (channel) {
            PushNotifier.PushChannel.AUDIO_BOOK_PLAYER_NOTIFICATION -> {
                importance = NotificationManager.IMPORTANCE_LOW
            }

            PushNotifier.PushChannel.FREE_PLUS_LOCAL_PUSH -> {
                enableVibration(false)
                importance = NotificationManager.IMPORTANCE_LOW
            }

            else -> Unit
        }
    }
}

private fun createNotificationChannels() {
    try {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        // Every PushChannel except UNKNOWN is registered. A missing NotificationManager is
        // skipped, and any exception is logged.
        PushNotifier.PushChannel.entries
            .filter { it != PushNotifier.PushChannel.UNKNOWN }
            .map { channel -> createChannel(channel) }.also {

                AppGlobalApplication.getInstance()
                    .getSystemService(NotificationManager::class.java)
                    ?.createNotificationChannels(it)
            }

    } catch (e: Exception) {
        LogUtil.logException(e)
    }
}
