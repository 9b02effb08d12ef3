/*
 * Manages the on-device storage for downloaded products and episodes: it builds directory and
 * thumbnail paths from FileManagerUtil's internal paths, deletes downloads, checks free space, and
 * fetches or writes thumbnails. Paths nest as product dir, then episode dir, then a "thumbnail"
 * subdirectory holding a file named thumbnail_product or thumbnail_episode. Episodes also have a
 * sibling work directory named with the temp_ prefix, whose finished files listEpisodeFileNames
 * reports. Most methods catch and log every exception, so callers get a default value or no effect
 * rather than a throw.
 */
package jp.seltarel.zenterex.kotlin.util

import android.graphics.Bitmap
import app.ui.extension.getAppGlobalApplication2
import java.io.File
import java.io.FileOutputStream
import jp.seltarel.zenterex.kotlin.net.http.viewer.FileDownloader
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil
import kotlin.concurrent.thread

object DownloadDiskUtil {
    private const val THUMBNAIL_DIR_NAME = "thumbnail"
    private const val THUMBNAIL_PRODUCT_DIR_NAME = "thumbnail_product"
    private const val THUMBNAIL_EPISODE_DIR_NAME = "thumbnail_episode"
    const val TEMP_SUFFIX = ".temp.xyz"
    private const val TEMP_PREFIX = "temp_"

    /**
     * A null product path throws on !! and is only logged, so nothing is deleted.
     */
    fun deleteProduct(productId: Long) {
        try {
            val dir = getProductDir(productId)
            File(dir!!).deleteRecursively()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Removes both the finished and temp_ episode directories before checking the product
     * directory, so that check sees the product without this episode.
     */
    fun deleteEpisode(productId: Long, episodeId: Long) {
        try {
            val dir = getEpisodeDir(productId, episodeId)
            File(dir.toString()).deleteRecursively()

            val tempDir = getTempEpisodeDir(productId, episodeId)
            File(tempDir!!).deleteRecursively()

            // Runs last; if the product still held the episode, its directory would not look empty
            // and would be kept.
            deleteProductDirIfEmpty(productId)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Wipes the whole internal user path returned by FileManagerUtil; if that path is null,
     * nothing happens.
     */
    fun clearAllDownloads() {
        FileManagerUtil.getInternalUserPath(getAppGlobalApplication2())?.let {
            try {
                File(it).run {
                    if (exists()) {
                        deleteRecursively()
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * Returns true when the space lookup throws, so a failed check does not block a download. If
     * getAvailableSpace returns 0.0, every size, even 0, fails because the comparison is strict.
     */
    fun hasEnoughSpace(fileSize: Long): Boolean {
        var isEnough = true
        try {
            val availableSize = getAvailableSpace()
            // Requires a 10% margin over the download size
            val affordDownloadSize = fileSize * 1.1
            isEnough = affordDownloadSize < availableSize

            if (!isEnough) {
                LogUtil.logError("has not DownloadSpace. availableSize:" + formatSize(availableSize) + ", affordDownloadSize:" + formatSize(affordDownloadSize))
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return isEnough
    }

    /**
     * Runs on a new background thread and returns at once. The file is saved under the name that
     * getProductThumbnailPath ends with, so getProductThumbnailAbsolutePath can find it later.
     */
    fun uploadProductThumbnail(productId: Long, thumbnail: String) {
        thread {
            val downloader = FileDownloader(thumbnail, getProductThumbnailDir(productId), THUMBNAIL_PRODUCT_DIR_NAME)
            // The download starts only after prepare() returns true.
            if (downloader.prepare()) {
                downloader.downloadWithRetry()
            }
        }
    }

    /**
     * Same flow as the product thumbnail, in the episode's thumbnail directory and under the
     * episode thumbnail file name.
     */
    fun uploadEpisodeThumbnail(productId: Long, episodeId: Long, thumbnail: String) {
        thread {
            val downloader = FileDownloader(thumbnail, getEpisodeThumbnailDir(productId, episodeId), THUMBNAIL_EPISODE_DIR_NAME)
            if (downloader.prepare()) {
                downloader.downloadWithRetry()
            }
        }
    }

    /**
     * Writes only when the thumbnail directory already exists; this method never creates it.
     */
    @JvmStatic
    fun saveProductThumbnail(bitmap: Bitmap, productId: Long) {
        try {
            val dir = getProductThumbnailDir(productId)
            if (File(dir!!).exists()) {
                val path = getProductThumbnailPath(productId)
                FileOutputStream(File(path!!)).use { fos -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Checks only whether the episode directory exists, not the thumbnail file. A null path or an
     * error gives false.
     */
    @JvmStatic
    fun hasEpisodeThumbnail(productId: Long, episodeId: Long): Boolean {
        try {
            val dir = getEpisodeDir(productId, episodeId)
            return File(dir!!).exists()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }

    /**
     * Like saveProductThumbnail, it writes nothing unless the episode thumbnail directory exists.
     */
    @JvmStatic
    fun saveEpisodeThumbnail(bitmap: Bitmap, productId: Long, episodeId: Long) {
        try {
            val dir = getEpisodeThumbnailDir(productId, episodeId)
            if (File(dir!!).exists()) {
                val path = getEpisodeThumbnailPath(productId, episodeId)
                FileOutputStream(File(path!!)).use { fos -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun getProductThumbnailDir(productId: Long): String? {
        return getProductDir(productId)?.plus("/$THUMBNAIL_DIR_NAME")
    }

    private fun getEpisodeThumbnailDir(productId: Long, episodeId: Long): String? {
        return getEpisodeDir(productId, episodeId)?.plus("/$THUMBNAIL_DIR_NAME")
    }

    fun getProductThumbnailPath(productId: Long): String? {
        return getProductThumbnailDir(productId)?.plus("/$THUMBNAIL_PRODUCT_DIR_NAME")
    }

    fun getEpisodeThumbnailPath(productId: Long, episodeId: Long): String? {
        return getEpisodeThumbnailDir(productId, episodeId)?.plus("/$THUMBNAIL_EPISODE_DIR_NAME")
    }

    /**
     * Returns null when the path cannot be built or the file has not been written yet.
     */
    fun getProductThumbnailAbsolutePath(productId: Long): String? {
        val path = getProductThumbnailPath(productId) ?: return null
        val file = File(path)
        return if (file.exists()) file.absolutePath else null
    }

    fun getEpisodeThumbnailAbsolutePath(productId: Long, episodeId: Long): String? {
        val path = getEpisodeThumbnailPath(productId, episodeId) ?: return null
        val file = File(path)
        return if (file.exists()) file.absolutePath else null
    }

    private fun getProductDir(productId: Long): String? {
        return FileManagerUtil.getInternalProductPath(getAppGlobalApplication2(), productId.toString())
    }

    fun getEpisodeDir(productId: Long, episodeId: Long): String? {
        return FileManagerUtil.getInternalEpisodePath(getAppGlobalApplication2(), productId.toString(), episodeId.toString())
    }

    /**
     * Uses the same episode path builder with the name prefixed, so episode 42 gives a directory
     * named temp_42.
     */
    fun getTempEpisodeDir(productId: Long, episodeId: Long): String? {
        return FileManagerUtil.getInternalEpisodePath(getAppGlobalApplication2(), productId.toString(), TEMP_PREFIX + episodeId.toString())
    }

    /**
     * Lists the temp_ directory and skips in-progress names ending in TEMP_SUFFIX and any name
     * containing "thumbnail". A missing directory makes listFiles return null, which gives an
     * empty list.
     */
    fun listEpisodeFileNames(productId: Long, episodeId: Long): List<String> {
        return try {
            val dir = getTempEpisodeDir(productId, episodeId)
            File(dir!!).listFiles()
                    ?.filterNot { it.name.endsWith(TEMP_SUFFIX) || it.name.contains(THUMBNAIL_DIR_NAME) }
                    ?.map { it.name }
                    ?.toList() ?: listOf()
        } catch (e: Exception) {
            LogUtil.logException(e)
            listOf()
        }
    }

    fun countTempFiles(productId: Long, episodeId: Long): Int {
        return listEpisodeFileNames(productId, episodeId).count()
    }

    // Removes the product directory when it holds nothing or only the thumbnail directory
    private fun deleteProductDirIfEmpty(productId: Long) {
        try {
            val dir = getProductDir(productId)
            File(dir!!).run {
                if (exists()) {
                    // list() returns null if the path is not a directory or cannot be read; then
                    // nothing is deleted.
                    val fileNames = list()
                    if (null != fileNames) {
                        if (1 == fileNames.size && THUMBNAIL_DIR_NAME == fileNames[0]) {
                            deleteRecursively()
                        } else if (fileNames.isEmpty()) {
                            deleteRecursively()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Makes sure the internal files directory exists before measuring it. If it cannot, the error
     * is logged and 0.0 is returned, and hasEnoughSpace then refuses.
     */
    private fun getAvailableSpace(): Double {
        val path = FileManagerUtil.getInternalFilesDirPath(getAppGlobalApplication2())
        if (path != null && FileManagerUtil.ensureDirectory(path)) {
            return FileManagerUtil.getAvailableSpace(getAppGlobalApplication2(), path, false)
        }
        LogUtil.logException(Exception("Root path not exists."))
        return 0.0
    }

    /**
     * Divides by 1024 until the value is below 1024 or GB is reached. Example: 3,145,728 is
     * divided twice to 3.00 MB.
     */
    private fun formatSize(sizeInBytes: Double): String {
        val files = arrayListOf("KB", "KB", "MB", "GB")
        var size = sizeInBytes
        var order = 0
        while (order < files.size - 1 && size >= 1024) {
            order++
            size /= 1024
        }

        // Values under 1024 stay at order 0 and are shown as fractions of a KB, so 512 bytes
        // prints as "0.50 KB".
        size = if (size > 0 && order == 0) size / 1024 else size
        return String.format("%,.2f %s", size, files[order])
    }
}
