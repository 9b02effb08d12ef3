/*
 * Downloads every viewer image of one episode into a temporary folder in parallel, then moves that
 * folder into the episode's final folder and reports the result to a Listener. start() builds one
 * DownloadTask per image not yet on disk and submits it to a thread pool. The tasks share an
 * AtomicInteger success counter and the owner's failed and canceled flags. The first task failure
 * cancels the run and reports an error, and the task that completes the count triggers the move
 * and the success report. If every image is already present, no task is created and the move
 * happens inside start().
 */
package jp.seltarel.zenterex.kotlin.net.http.viewer

import android.net.Uri
import java.io.File
import java.io.InterruptedIOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode.DownloadEpisodeErrorType
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode

internal class ViewerDownloader(
    private val episodeVO: ProductEpisode,
    private val viewerImageUrlList: List<String>,
    private val productThumbnail: String,
    private val episodeThumbnail: String,
    private val listener: Listener
) {
    companion object {
        /**
         * Passed to each FileDownloader as its retry limit.
         */
        private const val RETRY_LIMIT = 2
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    }

    /**
     * One thread per available processor, so that many images download at once. It is shut down
     * once the episode finishes, fails or is cancelled.
     */
    private val fileDownloadExecutor = Executors.newFixedThreadPool(CPU_COUNT)

    /**
     * Set once any task fails, so that tasks still queued skip their download.
     */
    private var failed = AtomicBoolean(false)

    /**
     * Set by cancel() and also by the task that finishes the run, so later cancel() calls return
     * false and no further progress or error is reported.
     */
    private var canceled = AtomicBoolean(false)

    private var finished = AtomicBoolean(false)

    /**
     * Runs only after a successful move. It stores each thumbnail whose string is non-empty and
     * whose path resolves, and it logs and swallows any exception so that a thumbnail problem
     * never turns a completed download into a failure.
     */
    private fun cacheThumbnails(episodeVO: ProductEpisode) {
        try {
            if (productThumbnail.isNotEmpty()) {
                if (DownloadDiskUtil.getProductThumbnailPath(episodeVO.productId) != null) {
                    DownloadDiskUtil.uploadProductThumbnail(episodeVO.productId, productThumbnail)
                }
            }

            if (episodeThumbnail.isNotEmpty()) {
                if (DownloadDiskUtil.getEpisodeThumbnailPath(episodeVO.productId, episodeVO.episodeId) != null) {
                    DownloadDiskUtil.uploadEpisodeThumbnail(episodeVO.productId, episodeVO.episodeId, episodeThumbnail)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Returns false when either folder path is null, when the rename fails or when an exception is
     * thrown. An existing final folder is deleted first so that the rename can take its place.
     */
    private fun moveDownloadedFile(episodeVO: ProductEpisode): Boolean {
        try {
            val downloadDirPath = DownloadDiskUtil.getEpisodeDir(episodeVO.productId, episodeVO.episodeId)
            downloadDirPath ?: return false

            val tempDirPath = DownloadDiskUtil.getTempEpisodeDir(episodeVO.productId, episodeVO.episodeId)
            tempDirPath ?: return false

            val downloadDir = File(downloadDirPath)
            val tempDir = File(tempDirPath)

            if (downloadDir.exists()) {
                LogUtil.printStackTrace(Exception("already download complete."))
                downloadDir.deleteRecursively()
            }

            val complete = tempDir.renameTo(downloadDir)

            if (complete) {
                cacheThumbnails(episodeVO)
            }

            return complete
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)

            return false
        }
    }

    /**
     * A failure with a null type reports nothing, so every failure path passes a type.
     */
    private fun notifyResult(episodeVO: ProductEpisode, isSuccess: Boolean, type: DownloadEpisodeErrorType? = null) {
        if (isSuccess) {
            listener.onSuccess(episodeVO)
        } else if (type != null) {
            listener.onError(episodeVO, type)
        }
    }

    /**
     * Runs one image download on a pool thread. It reports progress through the download's fields
     * priorityRank (images done) and priorityLevel (total images).
     */
    class DownloadTask(
        private val successCount: AtomicInteger,
        private val viewerDownloader: ViewerDownloader,
        private val episodeVO: ProductEpisode,
        private val totalCount: Int,
        private val downloader: FileDownloader,
        private val onProgress: (episodeVO: ProductEpisode) -> Unit,
        private val onError: (episodeVO: ProductEpisode, type: DownloadEpisodeErrorType) -> Unit,
        private val onFinish: (episodeVO: ProductEpisode) -> Unit
    ) : Callable<ProductEpisode> {

        override fun call(): ProductEpisode {
            var isSuccess = false
            try {
                // The failed check comes first so that tasks dequeued after a failure give up
                // without touching the network.
                isSuccess = if (viewerDownloader.failed.get()) {
                    false
                } else if (!downloader.prepare()) {
                    false
                } else if (!downloader.downloadWithRetry()) {
                    false
                } else {
                    true
                }

                if (isSuccess) {
                    // The counter starts at the number of images already on disk. With 10 URLs and
                    // 3 files present, it starts at 7, 7 tasks run, and the run completes when it
                    // reaches 10.
                    successCount.incrementAndGet()

                    // キャンセル済みの場合は通知しない。
                    if (!viewerDownloader.canceled.get()) {
                        // 進捗として取得済み数と総数を設定
                        episodeVO.priorityRank = successCount.get()
                        episodeVO.priorityLevel = totalCount

                        onProgress(episodeVO)

                    }
                } else {
                    LogUtil.debug("fail to download. url:$downloader")

                    // 失敗処理
                    viewerDownloader.failed = AtomicBoolean(true)

                    // 失敗種類取得
                    val type = when {
                        // The error is OFFLINE_ERROR if the downloader flagged itself offline or
                        // the device has no network, and NETWORK_ERROR otherwise.
                        downloader.offline -> DownloadEpisodeErrorType.OFFLINE_ERROR
                        !AppEnvironmentManager.getInstance().isNetworkAvailable -> DownloadEpisodeErrorType.OFFLINE_ERROR
                        else -> DownloadEpisodeErrorType.NETWORK_ERROR
                    }

                    // キャンセル済みの場合は通知しない。
                    if (!viewerDownloader.canceled.get()) {
                        onError(episodeVO, type)
                    }
                }
            } catch (e: Exception) {
                // キャンセル済みの場合は通知しない。
                if (!viewerDownloader.canceled.get()) {
                    // After cancel() interrupts running tasks, their aborted reads usually land
                    // here, and nothing is logged because canceled is already set.
                    if (e is InterruptedIOException) {
                        LogUtil.debug("InterruptedIOException")
                    } else {
                        LogUtil.printStackTrace(e)
                    }
                }
            } finally {
                // Only a successful task can complete the run. A failure recorded by any task
                // blocks completion even if the count is reached.
                if (isSuccess && !viewerDownloader.failed.get()) {
                    val isFinish = totalCount == successCount.get()

                    // 進捗として取得済み数と総数を設定
                    episodeVO.priorityRank = successCount.get()
                    episodeVO.priorityLevel = totalCount

                    // 完了通知(一度だけ)
                    if (isFinish && viewerDownloader.canceled.compareAndSet(false, true)) {
                        onFinish(episodeVO)
                    }
                }
            }

            return episodeVO
        }
    }

    /**
     * Waits up to one second for running tasks. After that, or if this thread is interrupted,
     * shutdownNow interrupts them.
     */
    private fun shutdownExecutor(service: ExecutorService) {
        try {
            service.shutdown()

            // Wait a while for existing tasks to terminate
            if (!service.awaitTermination(1, TimeUnit.SECONDS)) {
                service.shutdownNow() // Cancel currently executing tasks
            }
        } catch (ie: InterruptedException) {
            // (Re-)Cancel if current thread also interrupted
            LogUtil.printThrowable(ie)

            service.shutdownNow()
        }
    }

    /**
     * Returns true only for the call that switches canceled from false to true. The onError
     * callback depends on this to report just the first failure.
     */
    fun cancel(): Boolean {
        try {
            if (!canceled.compareAndSet(false, true)) {
                LogUtil.warn("canceling.")

                return false
            }

            LogUtil.debug("ViewerDownloader.cancel()")

            shutdownExecutor(fileDownloadExecutor)

            return true
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        return false
    }

    /**
     * Ignores requests for any episode other than the one this instance was built for.
     */
    fun cancelForEpisode(episodeId: Long): Boolean {
        if (episodeVO.episodeId != episodeId) {
            LogUtil.warn("not cancel, not running.")

            return false
        }

        return cancel()
    }

    /**
     * Checks canceled before each submit, so tasks are not queued once cancel() has run.
     */
    fun start() {
        if (canceled.get()) {
            LogUtil.warn("not start, canceling.")

            return
        }

        createTasks(episodeVO).forEach { task ->
            if (canceled.get()) {
                LogUtil.warn("not submit, canceling.")
            } else {
                fileDownloadExecutor.submit(task)
            }
        }
    }

    private fun createTasks(episodeVO: ProductEpisode): List<DownloadTask> {
        // Files are matched by the last path segment of each URL. URLs without one are dropped,
        // and names already listed for the episode are subtracted.
        val urlFileNames = viewerImageUrlList.mapNotNull { Uri.parse(it).lastPathSegment }
        val downloadedFileNames = DownloadDiskUtil.listEpisodeFileNames(episodeVO.productId, episodeVO.episodeId).toSet()
        val fileNames = urlFileNames - downloadedFileNames

        if (fileNames.isEmpty()) {
            LogUtil.debug("ViewerDownloader already finish download.")

            // Everything is already on disk, so the temp folder is moved straight away, the
            // executor is shut down and no tasks are returned. start() then submits nothing.
            val complete = moveDownloadedFile(episodeVO)
            // A failure is reported as NETWORK_ERROR, and the type is ignored when the move
            // succeeded.
            notifyResult(episodeVO, complete, DownloadEpisodeErrorType.NETWORK_ERROR)
            fileDownloadExecutor.shutdown()

            return emptyList()
        } else {
            // Images already on disk count as done from the start, so progress begins at that
            // count.
            val successCount = AtomicInteger(viewerImageUrlList.size - fileNames.size)
            return fileNames.map { fileName ->
                val url = viewerImageUrlList.first { it.endsWith(fileName) }
                val downloader = FileDownloader(url,
                    DownloadDiskUtil.getTempEpisodeDir(episodeVO.productId, episodeVO.episodeId), fileName, RETRY_LIMIT)
                DownloadTask(
                    successCount, this, episodeVO, viewerImageUrlList.size, downloader,
                    { listener.onProgress(it) },
                    { episodeVO, type ->
                        if (cancel()) {
                            notifyResult(episodeVO, false, type)
                        }
                    }, {
                            targetProgressData ->
                        finished = AtomicBoolean(true)
                        fileDownloadExecutor.shutdown()

                        // The temp folder must hold exactly one file per URL before it is moved.
                        // Otherwise the run is reported as NETWORK_ERROR.
                        if (DownloadDiskUtil.countTempFiles(targetProgressData.productId, targetProgressData.episodeId) != viewerImageUrlList.size) {
                            notifyResult(targetProgressData, false, DownloadEpisodeErrorType.NETWORK_ERROR)
                        } else if (!moveDownloadedFile(targetProgressData)) {
                            notifyResult(targetProgressData, false, DownloadEpisodeErrorType.NETWORK_ERROR)
                        } else {
                            notifyResult(targetProgressData, true)
                        }
                    })
            }
        }
    }

    /**
     * Each run ends with exactly one of onSuccess or onError, unless it is cancelled from outside,
     * after which nothing more is reported. onProgress may be called many times before that end.
     */
    interface Listener {
        fun onSuccess(episodeVO: ProductEpisode)

        fun onProgress(episodeVO: ProductEpisode)

        fun onError(episodeVO: ProductEpisode, type: DownloadEpisodeErrorType)
    }
}
