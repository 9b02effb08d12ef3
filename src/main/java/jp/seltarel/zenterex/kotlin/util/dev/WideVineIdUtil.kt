/*
 * Probes the device's Widevine DRM on a background thread and reports the result to Firebase
 * Analytics and Crashlytics. checkInBackground starts a thread that runs checkWideVine and then
 * logs a DEV event. checkWideVine reads the security level and the device unique ID through
 * MediaDrm, checks the Base64 form of the ID, and stores a timestamp in UserManager2 when it
 * passes. That stored timestamp is shared state: it is copied to a Crashlytics key, and on failure
 * whether it is empty decides how the error is logged.
 */
package jp.seltarel.zenterex.kotlin.util.dev

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaDrm
import android.util.Base64
import com.google.android.exoplayer2.C
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.DeviceUtil
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import kotlin.concurrent.thread

object WideVineIdUtil {
    @JvmStatic
    fun checkInBackground(context: Context) {
        // The outer try covers a failure to start the thread, and the inner one covers errors from
        // the check, so neither reaches the caller.
        try {
            thread {
                try {
                    checkWideVine(context)
                    // This event is sent even when the check failed, because checkWideVine catches
                    // its own exceptions.
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.DEV,
                        mapOf(
                            FirebaseAnalyticsManager.Param.DEV_DIMEN to "WideVineIdUtil - check()"
                        )
                    )
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    @SuppressLint("WrongConstant")
    private fun checkWideVine(context: Context) {
        var mediaDrm: MediaDrm? = null
        try {
            // Sets the Crashlytics key to the last success time before probing, so a crash during
            // the probe carries it.
            FirebaseCrashlytics.getInstance().setCustomKey("wideVineLastModified", UserManager2.getInstance().wideVineLastModified)
            mediaDrm = MediaDrm(C.WIDEVINE_UUID)

            // 'securityLevel'を取得して、イベント送信
            val securityLevel = mediaDrm.getPropertyString("securityLevel")
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                mapOf(
                    FirebaseAnalyticsManager.Param.DEV_DIMEN to "widevine_level - "+securityLevel
                )
            )

            // 'deviceUniqueId'取得
            val uuid = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)

            // Base64エンコードした値が正常か確認
            val deviceUuid = Base64.encodeToString(uuid, Base64.NO_WRAP)
            if (deviceUuid.isNullOrEmpty()) {
                throw Exception("deviceUuid.isNullOrEmpty()")
            }
            // With NO_WRAP and padding, 44 characters encode 31 to 33 bytes; any other length
            // throws into the catch block and skips the timestamp update.
            if (deviceUuid.length != 44) {
                throw Exception("deviceUuid.length != 44. deviceUuid.length:${deviceUuid.length}, deviceUuid:$deviceUuid")
            }
            // Reached only when the ID passed both checks; a later failure will then be reported
            // as "Success at least once".
            UserManager2.getInstance().wideVineLastModified = formatTimestamp()
            FirebaseCrashlytics.getInstance().setCustomKey("wideVineLastModified", UserManager2.getInstance().wideVineLastModified)

            val userManager = context.getSystemService(Context.USER_SERVICE) as? android.os.UserManager
            val serialNumberForUser = userManager?.getSerialNumberForUser(android.os.Process.myUserHandle())
            // This throws after the timestamp was already saved, so the failure is logged with the
            // "Success at least once" prefix.
            if (serialNumberForUser == null) {
                throw Exception("serialNumberForUser == null")
            }

            LogUtil.a("create widevine uuid:$deviceUuid")
        } catch (e: Exception) {
            // Records whether Widevine is supported at all as failure context; an error from that
            // query counts as false.
            val isCryptoSchemeSupported = try {
                MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)
            } catch (exception: Exception) {
                false
            }
            FirebaseCrashlytics.getInstance().setCustomKey("isCryptoSchemeSupported", isCryptoSchemeSupported)

            val wideVineLastModified = UserManager2.getInstance().wideVineLastModified
            // An empty timestamp means no check has ever passed, so the exception is logged
            // itself; the wrapped forms keep only e.message and e.cause, not e.
            if (wideVineLastModified.isNullOrEmpty()) {
                if (DeviceUtil.isEmulator) {
                    LogUtil.p(Exception("isEmulator:true. ${e.message}", e.cause))
                } else {
                    LogUtil.p(e)
                }
            } else {
                LogUtil.p(Exception("Success at least once. ${e.message}", e.cause))
            }
        }

        // Runs on both paths, because the catch block does not rethrow.
        mediaDrm?.release()
    }

    // 形式: yyyy-MM-dd HH:mm:ss
    private fun formatTimestamp(): String {
        val timestamp = System.currentTimeMillis()

        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
            val timestampDate = Date()
            timestampDate.time = timestamp

            sdf.format(timestampDate)
        } catch (e: Exception) {
            // If formatting fails, the raw millisecond count is returned with an "(ms)" suffix
            // instead.
            LogUtil.p(e)
            "${timestamp}(ms)"
        }
    }
}
