/*
 * Downloads images from a list of URLs and stores each one in the device's shared Pictures
 * collection through MediaStore. save runs on the main thread, reports START and checks the
 * storage permission, suspending while a permission request is pending. It then switches to IO,
 * where saveUntilFail builds a RequestParam for each URL and hands it to saveToStorage.
 * saveToStorage inserts a MediaStore row, fills it through writeImageToUri, and then either clears
 * the pending flag or deletes the row. The outcome is reported back on the main thread as SUCCESS
 * or FAILED, followed by FINISH; postPermissionDialog is a separate entry point that offers a
 * shortcut to the app settings screen.
 */
package jp.seltarel.zenterex.kotlin.util

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.PermissionManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MediaStoreHelper {

    /**
     * Request code passed to PermissionManager.requestPermissions to tag this storage permission
     * request.
     */
    private const val REQUEST_CODE = 6_348

    /**
     * Values written to the IS_PENDING column; while it is 1, MediaStore keeps the item hidden
     * from other apps until the write completes.
     */
    private enum class PendingFlag(val value: Int) {
        ENABLED(1),
        DISABLED(0)
    }

    /**
     * Statuses arrive in this order: START first, then one of NO_PERMISSION, SUCCESS or FAILED,
     * and FINISH last.
     */
    @Suppress("EnumEntryName")
    enum class SaveStatus {
        START, SUCCESS, FAILED, NO_PERMISSION, FINISH
    }

    fun save(
        activity: BaseActivity,
        scope: CoroutineScope,
        urlList: ArrayList<String>,
        onProcess: (SaveStatus) -> Unit
    ) {
        // Wraps onProcess so that an exception thrown by the caller's handler is logged instead of
        // escaping into the coroutine.
        val callback: (SaveStatus) -> Unit = {
            try {
                onProcess.invoke(it)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        scope.launch(Dispatchers.Main) {
            callback.invoke(SaveStatus.START)

            if (!checkStoragePermission(activity)) {
                callback.invoke(SaveStatus.NO_PERMISSION)
                callback.invoke(SaveStatus.FINISH)
                return@launch
            }

            // The download and the ContentResolver writes run on IO; the result is then sent back
            // to Main so the callback runs on the UI thread.
            withContext(Dispatchers.IO) {
                val isSuccess = saveUntilFail(activity.contentResolver, urlList)

                withContext(Dispatchers.Main) {
                    callback.invoke(
                        if (isSuccess) {
                            SaveStatus.SUCCESS
                        } else {
                            SaveStatus.FAILED
                        }
                    )
                    callback.invoke(SaveStatus.FINISH)
                }
            }
        }
    }

    /**
     * メインスレッドで権限ダイアログを表示する
     */
    fun postPermissionDialog(activity: BaseActivity) {
        // Posting to the main looper lets this be called from any thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post { showPermissionDialog(activity) }
    }

    /**
     * ストレージ権限を確認し、必要ならリクエストする
     */
    private suspend fun checkStoragePermission(activity: BaseActivity): Boolean {
        // The lambda parameter is the continuation; every branch below resumes it once, and the
        // caller stays suspended until then.
        return suspendCoroutine { throwable ->
            LogUtil.log("checkStoragePermission")
            try {
                // If the legacy storage permission is not missing, the save goes ahead without
                // asking.
                if (!PermissionManager.isLegacyStoragePermissionMissing(activity)) {
                    throwable.resume(true)
                    return@suspendCoroutine
                }

                val shouldAskStoragePermissions =
                    PermissionManager.getDeniedPermissions(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    )

                // An empty list means the write permission is already granted.
                if (shouldAskStoragePermissions.isEmpty()) {
                    throwable.resume(true)
                    return@suspendCoroutine
                }

                // When a rationale should be shown, the permission is not requested and the save
                // reports NO_PERMISSION.
                if (PermissionManager.shouldShowRationale(activity, shouldAskStoragePermissions)) {
                    throwable.resume(false)
                    return@suspendCoroutine
                }

                // Only the first callback resumes with true; the other two resume with false.
                PermissionManager.requestPermissions(
                    activity,
                    shouldAskStoragePermissions.toTypedArray(),
                    { throwable.resume(true) },
                    { throwable.resume(false) },
                    { throwable.resume(false) },
                    REQUEST_CODE,
                )
            } catch (e: Exception) {
                // Any exception during the check counts as no permission.
                LogUtil.logException(e)
                throwable.resume(false)
            }
        }
    }

    private fun saveToStorage(request: RequestParam): Boolean {
        LogUtil.log("saveToStorage $request")

        val values =
            ContentValues().apply {
                this.put(MediaStore.MediaColumns.DISPLAY_NAME, request.fileName)
                this.put(MediaStore.MediaColumns.MIME_TYPE, request.mimeType)
                // DATE_MODIFIED is stored in seconds, so the millisecond clock is divided by
                // 1,000.
                this.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1_000)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Gives a relative path such as Pictures/Zenterex.
                    val relativeUrl = File(Environment.DIRECTORY_PICTURES, RequestParam.FOLDER_NAME)
                    this.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeUrl.path)
                    this.put(MediaStore.MediaColumns.IS_PENDING, PendingFlag.ENABLED.value)
                }
            }

        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and above the row is inserted into the primary external volume and starts
                // out pending.
                request.resolver.insert(
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                    values
                )
            } else {
                // Before Q the absolute file path is built by hand and stored in the DATA column;
                // mkdir creates only the last directory level, and its result is not checked.
                val externalStoragePath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val directory = File(externalStoragePath, RequestParam.FOLDER_NAME)

                if (!directory.exists()) {
                    directory.mkdir()
                }

                val filePath = File(directory, request.fileName).absolutePath
                values.put(MediaStore.MediaColumns.DATA, filePath)
                request.resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }

        // A null Uri means no row was created, so there is nothing to clean up.
        if (uri == null) {
            LogUtil.log("getContentUri is null")
            return false
        }

        val isSuccess =
            writeImageToUri(
                resolver = request.resolver, url = request.url, uri = uri,
                mimeType = request.mimeType, keepAlive = request.isKeepAlive
            )

        LogUtil.log("saveToStorage isSuccess:$isSuccess")

        // On Q and above, success clears the pending flag. A failed write deletes the
        // inserted row.
        if (isSuccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Reuses the same ContentValues; put replaces IS_PENDING with 0, and update writes all
            // the columns back to the row.
            values.put(
                MediaStore.MediaColumns.IS_PENDING,
                PendingFlag.DISABLED.value
            )
            request.resolver.update(uri, values, null, null)
        } else if (!isSuccess) {
            request.resolver.delete(uri, null, null)
        }
        return isSuccess
    }

    /**
     * Decodes the whole download into a Bitmap in memory, then re-encodes it at quality 100 in PNG
     * or JPEG. It returns false on any exception, when no output stream can be opened, or when the
     * format is unsupported.
     */
    private fun writeImageToUri(
        resolver: ContentResolver,
        url: String,
        uri: Uri,
        mimeType: String,
        keepAlive: Boolean
    ): Boolean {
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection)
            connection.apply {
                // Timeouts are in milliseconds: a 10 s read timeout and a 5 s connect timeout.
                readTimeout = 10_000
                connectTimeout = 5_000
                // keep-alive is requested for every URL except the last, so the connection can be
                // reused across the batch.
                setRequestProperty("Connection", if (keepAlive) "keep-alive" else "close")
                // Asks the server to send the body uncompressed, so decodeStream receives raw
                // image bytes.
                setRequestProperty("Accept-Encoding", "identity")
                doInput = true
            }

            // If the bytes cannot be decoded, decodeStream returns null and the later compress
            // call throws; the catch block turns that into false.
            val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }

            val stream = resolver.openOutputStream(uri, "w")
            if (stream == null) {
                LogUtil.log("stream is null")
                return false
            }

            val format =
                when {
                    // The match is by substring on the MIME type, so PNG is checked before JPEG.
                    mimeType.contains(RequestParam.MIME_PNG) -> {
                        Bitmap.CompressFormat.PNG
                    }

                    mimeType.contains(RequestParam.MIME_JPEG) -> {
                        Bitmap.CompressFormat.JPEG
                    }

                    else -> null
                }

            // 対応していない形式の場合は null になる
            val isSuccess = stream.use { if (format != null) bitmap.compress(format, 100, it) else null }
            // Null here means the MIME type was neither PNG nor JPEG.
            if (isSuccess == null) {
                LogUtil.log("openOutputStream is null")
                return false
            }
            return isSuccess
        } catch (e: Exception) {
            LogUtil.logException(e)
            return false
        } finally {
            // Runs on every return path, including the early false returns.
            connection?.disconnect()
        }
    }

    /**
     * Stops at the first failure and returns false; images saved before that point stay in
     * storage. An empty list returns true.
     */
    private suspend fun saveUntilFail(
        resolver: ContentResolver,
        urlList: ArrayList<String>
    ): Boolean {
        try {
            // A single formatter is shared by the whole loop, which runs sequentially inside one
            // coroutine.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            urlList.forEachIndexed { index, url ->
                yield()
                val request =
                    RequestParam.Factory.create(
                        resolver = resolver, url = url,
                        simpleDateFormat = simpleDateFormat,
                        keepAlive = index != urlList.size - 1,
                    ) ?: return false

                if (!saveToStorage(request = request)) {
                    return false
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            return false
        }
        return true
    }

    private fun showPermissionDialog(activity: BaseActivity) {
        val positive = activity.getString(R.string.storage_permission_request_dialog_positive_button)
        val negative =
            activity.getString(
                R.string.common_disable_status_push_setting_button_for_no_redirect_setting
            )
        val message = activity.getString(R.string.storage_permission_request_dialog_message)
        val listener = { openAppSettings(activity) }
        // Only the positive button gets an action, which opens the app's settings page.
        activity.showConfirmDialogLabels(message, positive, negative, Runnable(listener))
    }

    private fun openAppSettings(activity: BaseActivity) {
        try {
            val appSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package name comes from AppEnvironmentManager, not from the activity.
            val packageName = AppEnvironmentManager.getInstance().packageName
            appSettings.data =
                Uri.parse("package:${packageName}")
            activity.startActivity(appSettings)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Per-image inputs for saveToStorage, built by the Factory companion.
     */
    private data class RequestParam(
        val resolver: ContentResolver,
        val url: String,
        val mimeType: String,
        val fileName: String,
        val isKeepAlive: Boolean,
    ) {
        companion object Factory {
            const val MIME_PNG = "image/png"
            const val MIME_JPEG = "image/jpeg"
            const val FOLDER_NAME = "Zenterex"

            /**
             * Lowercase extensions; the URL's extension is lowercased with Locale.ROOT before it
             * is compared with these.
             */
            private val SUPPORTED_EXTENSIONS: List<String> = listOf("png", "jpeg", "jpg")

            fun getSupportedExtensions(): List<String> {
                return SUPPORTED_EXTENSIONS
            }

            private fun getUrlExtension(url: String): String {
                // URL.file includes the query string, so for /img/a.png?v=2 this gives png?v=2,
                // which is not in the supported list.
                val encodedPath = URL(url).file
                return encodedPath.substringAfterLast(".")
            }

            private fun getUrlFileName(url: String): String {
                val encodedPath = URL(url).file
                // The name keeps any query string as well; for /p/Cat.JPG it gives Cat.JPG.
                return encodedPath.substringAfterLast("/")
            }

            fun create(
                resolver: ContentResolver,
                url: String,
                simpleDateFormat: SimpleDateFormat,
                keepAlive: Boolean
            ): RequestParam? {
                val urlExtension = getUrlExtension(url)
                val lowerCaseUrlExtension = urlExtension.lowercase(Locale.ROOT)
                val extensions = getSupportedExtensions()
                if (!extensions.contains(lowerCaseUrlExtension)) {
                    LogUtil.log("not expected extension:$lowerCaseUrlExtension")
                    return null
                }

                val singleton = MimeTypeMap.getSingleton()
                // getFileExtensionFromUrl strips the query and fragment before taking the
                // extension; jpg maps to image/jpeg, and any unknown extension falls back to
                // image/png.
                val extension = MimeTypeMap.getFileExtensionFromUrl(url).lowercase()
                val mimeType = singleton.getMimeTypeFromExtension(extension) ?: MIME_PNG
                // The prefix is the current time from the shared formatter plus an underscore; if
                // formatting throws, the file name is just the URL's name.
                val prefix: String? =
                    try {
                        simpleDateFormat.format(Date()) + "_"
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                        null
                    }
                val fileName = prefix ?: ""
                val urlFileName: String = getUrlFileName(url)
                return RequestParam(
                    resolver = resolver,
                    url = url,
                    mimeType = mimeType,
                    fileName = "${fileName}$urlFileName",
                    isKeepAlive = keepAlive,
                )
            }
        }
    }
}
