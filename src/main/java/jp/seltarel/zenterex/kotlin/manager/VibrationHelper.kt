/*
 * Plays a short haptic tick on the device vibrator, choosing the API by OS version. vibrate picks
 * the effect, getVibrator resolves the vibrator service, and any exception is logged rather than
 * thrown.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RequiresApi
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.util.LogUtil

object VibrationHelper {

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun createPredefinedEffect(): VibrationEffect? {
        // Returns null below Q, but vibrate calls this only from its Q branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
        } else {
            null
        }
    }

    private fun getVibrator(): Vibrator? {
        val context = AppGlobalApplication.getInstance()

        // Android S and above take the default vibrator from VibratorManager. Older versions use
        // the deprecated VIBRATOR_SERVICE, cast as nullable, so a missing service gives null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
    }

    fun vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val vibrator = getVibrator()
                // A null vibrator means no vibration and no error.
                vibrator?.vibrate(createPredefinedEffect())
            } else {
                // Below Q there is no predefined tick, so a plain 25 ms vibration is used instead.
                val vibrator = getVibrator()
                @Suppress("DEPRECATION")
                vibrator?.vibrate(25)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
