/*
 * Answers two device questions from system values: whether any Build field matches a pattern that
 * emulator images report, and what the device's Android ID is.
 */
package jp.seltarel.zenterex.kotlin.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceUtil {

    /**
     * Build values that emulator images report.
     */
    @JvmStatic
    val isEmulator: Boolean by lazy {
        // Computed on first read through lazy and then reused. The tests are joined by OR, so one
        // match is enough: a HARDWARE of ranchu alone gives true, while the generic BRAND test
        // counts only together with a generic DEVICE.
        Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk_gphone")
                || Build.PRODUCT == "google_sdk"
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
    }

    /**
     * Returns an empty string, never null, when the settings lookup yields null.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
