/*
 * Reads which runtime permissions are missing and requests them through BaseActivity.
 * requestPermissions turns the raw result into exactly one of three callbacks: granted, denied or
 * error. The storage checks apply the write-external-storage permission only below a given API
 * level.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.util.LogUtil
import app.ui.extension.isAndroid13OrLater
import java.util.ArrayList

object PermissionManager {

    /**
     * Keeps the order of the input array; a permission is listed only if the check returns
     * PERMISSION_DENIED.
     */
    fun getDeniedPermissions(activity: Activity, permissions: Array<String>): ArrayList<String> {
        val deniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions
    }

    fun isStoragePermissionMissing(activity: Activity): Boolean {
        // Always false when isAndroid13OrLater() is true; otherwise true unless the write
        // permission is granted.
        return !isAndroid13OrLater() && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    fun isLegacyStoragePermissionMissing(activity: Activity): Boolean {
        // Always false from API 29 (Q) upward.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions(
        activity: BaseActivity,
        permissions: Array<String>,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        onError: () -> Unit,
        requestCode: Int
    ) {
        activity.requestRuntimePermissions(permissions, requestCode, object : PermissionResultListener {
            override fun onRequestPermissionsResult(resultCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // A reply for another request code, or arrays of unequal length, goes to onError and
            // never to onGranted or onDenied.
            if (resultCode != requestCode || permissions.size != grantResults.size) {
                LogUtil.logException(Exception("calendar permission - request code not matched"))
                onError()
                return
            }

            var isAllGranted = grantResults.isNotEmpty()
            // One non-granted result is enough for onDenied. Empty arrays count as a cancellation
            // and call onDenied.
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                    break
                }
            }
            if (isAllGranted) {
                onGranted()
            } else {
                onDenied()
            }
        }
    })
    }

    fun shouldShowRationale(activity: Activity, permissions: ArrayList<String>): Boolean {
        // An empty list gives false.
        return permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    /**
     * Receives the raw result that requestRuntimePermissions passes back, including the request
     * code that requestPermissions checks.
     */
    interface PermissionResultListener {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }
}
