/*
 * Queues episode downloads and runs them one at a time, with currentEpisode marking the one in
 * progress and requestList holding the rest in arrival order. requestEpisodeDownload writes the
 * product and episode rows to the Room download tables, then either makes the episode current and
 * starts the foreground service or appends it to the queue. When the service registers through
 * setServiceListener, fetchDownloadData sends the download API request. A CoroutineAsyncTask then
 * parses the response, stores the episode metadata and re-encrypted password, and hands the page
 * image URLs to a ViewerDownloader. Success or failure at any stage clears currentEpisode and
 * calls nextRequestEpisodeDownload, which starts the next queued episode or, once the queue is
 * empty, reports completion to both listeners.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import jp.seltarel.zenterex.application.AppGlobalApplication as ContextProvider
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonRequest
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode.DownloadEpisodeErrorType
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProduct
import jp.seltarel.zenterex.kotlin.service.ViewerDownloadForegroundService
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskInterface
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.CoroutineAsyncTask
import jp.seltarel.zenterex.kotlin.net.http.viewer.ViewerDownloader
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray
import org.json.JSONObject

object AppEpisodeDownloadManager {

    /**
     * A non-null value means the pipeline is busy: requestEpisodeDownload then queues new work
     * instead of starting it, and nextRequestEpisodeDownload returns without doing anything. It is
     * cleared on success, on error and on cancel of the same episode.
     */
    private var currentEpisode: ProductEpisode? = null
    /**
     * Image downloader for the current episode. startViewerImageDownload cancels any previous
     * instance before replacing it.
     */
    private var viewerDownloadTask: ViewerDownloader? = null

    /**
     * Kept so that cancelDownload can cancel the API request while it is still in flight.
     */
    private var downloadRequest: JsonRequest<*>? = null
    private var coroutineTask: CoroutineAsyncTask? = null

    /**
     * Set by the foreground service in setServiceListener and cleared by removeServiceListener; it
     * receives progress and finish events.
     */
    private var foregroundServiceListener: ViewerDownloadForegroundService.DownloadListener? = null
    /**
     * Set by setDownloadListener. Besides progress and finish it also receives success, error and
     * current-episode events.
     */
    private var episodeDownloadListener: ViewerDownloadForegroundService.DownloadListener? = null

    /**
     * FIFO queue of episodes waiting behind currentEpisode; removeAt(0) always takes the oldest
     * entry.
     */
    private val requestList = ArrayList<ProductEpisode>()


    private val successListener = Response.Listener<JSONObject> { result: JSONObject ->
        onDownloadDataReceived(result)
    }

    private val errorListener = Response.ErrorListener { error: VolleyError ->
        onDownloadRequestError(error)
    }

    private val coroutineCallback: AsyncTaskInterface = object : AsyncTaskInterface {
        override fun onPostExecute(result: AsyncTaskResult) {
            // The image download is already started from createResult.
            if (result.data is ProductVO) {
                @Suppress("UNUSED_VARIABLE")
                val hasEpisode = result.extra is ProductEpisode
            }
        }

        // Returns an empty AsyncTaskResult when "data" is missing or the status is not SUCCEED.
        // Otherwise it builds the product and episode value objects, updates the stored download
        // rows and starts the image download before returning.
        override fun createResult(response: JSONObject): AsyncTaskResult {
            // Used only as a presence check; optString yields an empty string when the key is
            // absent.
            val header = response.optString("data")
            if (header.isNullOrEmpty()) {
                LogUtil.exception(Exception(response.toString()))
                return AsyncTaskResult()
            }

            // Defaults to UNKNOWN when the key is missing, so a response without a status fails
            // the SUCCEED check below.
            val status = response.optInt("status", ZenterexApi.ResultCode.UNKNOWN.code)
            val responseTime = response.optString("response_time", "")
            val dataObject = response.optJSONObject("data") ?: JSONObject()
            val productJson = dataObject.optJSONObject("product") ?: JSONObject()
            val episodeJson = dataObject.optJSONObject("episode") ?: JSONObject()


            // Both passwords are read here, before episodeJson is stripped of them further down,
            // so they are still available for encryption.
            val encPass = episodeJson.optString("enc_pass", "") ?: ""
            val securePass = episodeJson.optString("secure_pass", "") ?: ""
            val downloadJson = dataObject.optJSONArray("download_data") ?: JSONArray()

            if (status != ZenterexApi.ResultCode.SUCCEED.code) {
                LogUtil.exception(Exception(response.toString()))
                return AsyncTaskResult()
            }

            val productVO = ProductVO()
            productVO.productState = ProductVO.ProductState.OPEN
            productVO.initFromJson(productJson)

            val productEpisodeVO = ProductEpisode()
            productEpisodeVO.productId = productVO.productId
            productEpisodeVO.initFromJson(episodeJson)
            productEpisodeVO.updateProductInfo(episodeJson)
            // Fills productInfo.images, which startViewerImageDownload later turns into the list
            // of page URLs to fetch.
            productEpisodeVO.productInfo.initFromJsonWithImages(episodeJson, downloadJson, productEpisodeVO)

            AppGlobalApplication.cacheProduct(productVO)
            AppGlobalApplication.cacheProductEpisode(productEpisodeVO)


            // Only an existing row is updated; if the episode has no download row, this block is
            // skipped and no password is stored.
            val downloadEpisodeEntity = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(productEpisodeVO.episodeId)
            if(downloadEpisodeEntity!=null)
            {
                //security (암호화 패스워드)
                episodeJson.remove("enc_pass")
                episodeJson.remove("secure_pass")
                downloadEpisodeEntity.jsonText = episodeJson.toString()
                downloadEpisodeEntity.downloadJsonText = downloadJson.toString()
                downloadEpisodeEntity.status = DownloadEpisode.DownloadEpisodeStatus.START.value

                // enc_pass takes precedence. secure_pass is first decrypted through UserManager2
                // and then re-encrypted; if decryption yields a blank key, the stored password is
                // left unchanged.
                if (encPass.isNotBlank()) {
                    val encryptPassword = AppEnvironmentManager.getInstance().signAndEncrypt(encPass)
                    downloadEpisodeEntity.encryptPassword = encryptPassword
                } else if (securePass.isNotBlank()) {
                    val secureKey = UserManager2.getInstance().decryptData(securePass)
                    if (!secureKey.isNullOrBlank()) {
                        val encryptPassword = AppEnvironmentManager.getInstance().signAndEncrypt(secureKey)
                        downloadEpisodeEntity.encryptPassword = encryptPassword
                    }
                }

                downloadEpisodeEntity.errorCode = DownloadEpisodeErrorType.NONE.value

                // Dates are overwritten only when the response supplied them, so earlier values
                // survive a response without them.
                if(productEpisodeVO.updatedAt != null)
                    downloadEpisodeEntity.updatedAt = DateUtils.formatDateTime(productEpisodeVO.updatedAt)
                if(productEpisodeVO.expiredAt != null)
                    downloadEpisodeEntity.expiredAt = DateUtils.formatDateTime(productEpisodeVO.expiredAt)

                AppRoomDatabaseManager.appInstance.downloadEpisodeDao().updateEpisodes(downloadEpisodeEntity)
            }

            // The API-side row mirrors the same updated and expired dates so that both tables
            // agree.
            val apiDataEpisodeEntity = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(productEpisodeVO.episodeId)
            if(apiDataEpisodeEntity!=null)
            {
                if(productEpisodeVO.updatedAt != null)
                    apiDataEpisodeEntity.updatedAt = DateUtils.formatDateTime(productEpisodeVO.updatedAt)
                if(productEpisodeVO.expiredAt != null)
                    apiDataEpisodeEntity.expiredAt = DateUtils.formatDateTime(productEpisodeVO.expiredAt)
                AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().update(apiDataEpisodeEntity)
            }

            // The episode is written to MyProductDbHelper with DOWNLOAD_STARTED only when that
            // store has no row for it yet; an existing row is not touched.
            if (MyProductDbHelper.getInstance().getEpisode(productVO.productId, productEpisodeVO.episodeId) == null) {
                productEpisodeVO.insertOrUpdate()
                productEpisodeVO.saveFileDownloadStatus(ProductEpisode.DownloadStatus.DOWNLOAD_STARTED)
            }

            // The image download starts here inside createResult, so onPostExecute has nothing
            // left to start.
            startViewerImageDownload(productVO, productEpisodeVO)

            val result = AsyncTaskResult(dataObject)
            result.json = dataObject
            result.data = productVO
            result.extra = productEpisodeVO

            return result
        }
    }

    private val viewerDownloadCallback = object : ViewerDownloader.Listener {
        // currentEpisode is cleared before nextRequestEpisodeDownload; otherwise that call would
        // see a busy pipeline and return without starting the next queued episode.
        override fun onSuccess(episodeVO: ProductEpisode) {
            currentEpisode = null
            AppEpisodeDownloadManager.deleteDownloadRecord(episodeVO.episodeId)
            AppEpisodeDownloadManager.clearCurrentEpisodeById(episodeVO.episodeId)
            AppEpisodeDownloadManager.nextRequestEpisodeDownload(true, episodeVO, null)
            AppEpisodeDownloadManager.episodeDownloadListener?.onSuccess(episodeVO)
        }

        // Progress is forwarded unchanged to both listeners, either of which may be null.
        override fun onProgress(episodeVO: ProductEpisode) {
            AppEpisodeDownloadManager.foregroundServiceListener?.onProgress(episodeVO)
            AppEpisodeDownloadManager.episodeDownloadListener?.onProgress(episodeVO)
        }

        override fun onError(episodeVO: ProductEpisode, type: DownloadEpisodeErrorType) {
            LogUtil.log("onError productEpisodeId:" + episodeVO.episodeId)
            handleDownloadError(episodeVO, type)
        }
    }

    /**
     * When the device is offline, the episode is failed at once with OFFLINE_ERROR and no request
     * is sent. The response later arrives in successListener or errorListener.
     */
    @Synchronized
    private fun fetchDownloadData(episodeVO: ProductEpisode) {
        if (!AppEnvironmentManager.getInstance().isNetworkAvailable) {
            handleDownloadError(episodeVO, DownloadEpisodeErrorType.OFFLINE_ERROR)
            return
        }

        val queryMap: MutableMap<String, String> = HashMap()
        queryMap["product_id"] = episodeVO.productId.toString()
        queryMap["episode_id"] = episodeVO.id.toString()
        downloadRequest = ZenterexApi.getInstance().downloadEpisode(queryMap, successListener, errorListener)
    }

    private fun updateDownloadState(episodeId: Long, status: DownloadEpisodeErrorType) {
        AppRoomDatabaseManager.appInstance.downloadEpisodeDao().updateErrorCode(episodeId, status)
    }

    /**
     * Delegates to the DAO's markFinished; its only caller is the viewer success callback.
     */
    private fun deleteDownloadRecord(episodeId: Long) {
        AppRoomDatabaseManager.appInstance.downloadEpisodeDao().markFinished(episodeId)
    }

    /**
     * Creates a row with status NONE and a createdAt taken from the server date. updatedAt is
     * copied from the API-side row when one exists. The parent DownloadProduct row is inserted
     * too.
     */
    private fun createEpisodeDownloadEntry(episodeVO: ProductEpisode): DownloadEpisode {
        val apiDataEpisodeEntity = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(episodeVO.episodeId)
        val entity = DownloadEpisode(episodeVO.productId, episodeVO.episodeId)
        entity.jsonText = episodeVO.jsonText
        entity.status = DownloadEpisode.DownloadEpisodeStatus.NONE.value
        entity.createdAt = DateUtils.formatDateTime(DateUtils.getServerDate())
        if(apiDataEpisodeEntity!=null)
            entity.updatedAt = apiDataEpisodeEntity.updatedAt

        AppRoomDatabaseManager.appInstance.downloadProductDao().insert(DownloadProduct(episodeVO.productId))
        AppRoomDatabaseManager.appInstance.downloadEpisodeDao().insertEpisodes(entity)

        return entity
    }

    /**
     * Setting currentEpisode before the service starts makes later requests queue behind this one.
     * The fetch itself begins when the service calls setServiceListener.
     */
    @Synchronized
    private fun startDownloadService(episodeVO: ProductEpisode) {
        currentEpisode = episodeVO
        ViewerDownloadForegroundService.startService()
    }

    /**
     * Maps a Volley failure to an error type for the current episode. Offline gives OFFLINE_ERROR.
     * For a plain VolleyError whose message is JSON, the status DOWNLOAD_EXPIRED_VOLUME_CPN_ERROR
     * gives EXPIRE_ERROR, DOWNLOAD_INVALID_VOLUME_ERROR gives ETC_ERROR, and anything else gives
     * NETWORK_ERROR.
     */
    private fun onDownloadRequestError(error: VolleyError) {
        LogUtil.exception(error)
        try {
            val errorCode: DownloadEpisodeErrorType
            var errorMessage: String? = null
            if (!AppEnvironmentManager.getInstance().isNetworkAvailable) {
                errorCode = DownloadEpisodeErrorType.OFFLINE_ERROR
            } else {
                // error Code Check
                errorMessage = error.message
                // The class is compared exactly, so Volley subclasses such as TimeoutError go
                // straight to NETWORK_ERROR. A message that is not valid JSON throws, and the
                // catch below also reports NETWORK_ERROR.
                if (error.javaClass == VolleyError::class.java && !StringUtils.isNullOrEmpty(errorMessage) && errorMessage != null) {
                    val errorObject = JSONObject(errorMessage)
                    val status = errorObject.optInt("status")
                    if (status == ZenterexApi.ErrorCode.DOWNLOAD_EXPIRED_VOLUME_CPN_ERROR.code) errorCode = DownloadEpisodeErrorType.EXPIRE_ERROR else if (status == ZenterexApi.ErrorCode.DOWNLOAD_INVALID_VOLUME_ERROR.code) errorCode = DownloadEpisodeErrorType.ETC_ERROR
                    else errorCode = DownloadEpisodeErrorType.NETWORK_ERROR
                } else {
                    errorCode = DownloadEpisodeErrorType.NETWORK_ERROR
                }
            }

            // If currentEpisode was already cleared, for example by a cancel, the error is only
            // logged and nothing is reported.
            currentEpisode?.let {
                handleDownloadError(it, errorCode)
            }

        } catch (ee: Exception) {
            LogUtil.exception(ee)
            currentEpisode?.let {
                handleDownloadError(it, DownloadEpisodeErrorType.NETWORK_ERROR)
            }
        }
    }

    /**
     * The task is stored so that cancelDownload can cancel it; the response is then handled by
     * coroutineCallback.
     */
    private fun onDownloadDataReceived(result: JSONObject) {
        coroutineTask = CoroutineAsyncTask(result, coroutineCallback)
        coroutineTask!!.execute()
    }

    /**
     * Fails with LOCAL_STORAGE_ERROR when there is not enough free disk space for
     * episodeVO.fileSize.
     */
    private fun startViewerImageDownload(productVO: ProductVO, episodeVO: ProductEpisode) {

        try {
            LogUtil.trace("downloadViewerImage")

            if (!DownloadDiskUtil.hasEnoughSpace(episodeVO.fileSize)) {
                LogUtil.exception(Exception("has not DownloadSpace."))
                handleDownloadError(episodeVO, DownloadEpisodeErrorType.LOCAL_STORAGE_ERROR)
                return
            }

            val imageList = ArrayList<String>()
            for (pageImage in episodeVO.productInfo.images) {
                imageList.add(pageImage.imageUrl)
            }

            // The product's thumbnailUrl is passed as the downloader's token argument. The save
            // location comes from the episode's getThumbnailUrl at EPISODE level, with isWebOnly
            // taken from the saved product and false when none is saved.
            val token = productVO.thumbnailUrl
            val savedProductVO = ProductVO.loadProduct(productVO.productId)
            var isWebOnly = false
            if (savedProductVO != null) {
                isWebOnly = savedProductVO.isWebOnly()
            }
            val saveDirectory = episodeVO.getThumbnailUrl(ProductVO.ProductLevel.EPISODE, isWebOnly)

            viewerDownloadTask?.cancel()

            viewerDownloadTask = ViewerDownloader(episodeVO, imageList, token, saveDirectory, viewerDownloadCallback)
            viewerDownloadTask!!.start()
        } catch (e: Exception) {
            LogUtil.exception(e)
            // On any exception, the partly started download for this episode is cancelled and the
            // episode is failed with ETC_ERROR.
            viewerDownloadTask?.cancelForEpisode(episodeVO.episodeId)
            handleDownloadError(episodeVO, DownloadEpisodeErrorType.ETC_ERROR)
        }
    }

    /**
     * Updates only an existing download row and leaves a missing one alone. The passwords are
     * removed from the caller's episodeJson before it is stored, and enc_pass wins over
     * secure_pass exactly as in createResult.
     */
    @JvmStatic
    fun updateDownloadEpisode(episodeVO: ProductEpisode, episodeJson: JSONObject?, downloadJson: JSONArray?) {
        val downloadEpisodeEntity = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeVO.episodeId)
        if (downloadEpisodeEntity != null) {
            if (episodeJson != null) {
                // the passwords are not stored with the episode json
                val encPass = episodeJson.optString("enc_pass", "") ?: ""
                episodeJson.remove("enc_pass")
                val securePass = episodeJson.optString("secure_pass", "") ?: ""
                episodeJson.remove("secure_pass")
                downloadEpisodeEntity.jsonText = episodeJson.toString()

                if (encPass.isNotEmpty()) {
                    val encryptPassword = AppEnvironmentManager.getInstance().signAndEncrypt(encPass)
                    downloadEpisodeEntity.encryptPassword = encryptPassword
                } else if (securePass.isNotEmpty()) {
                    val secureKey = UserManager2.getInstance().decryptData(securePass)
                    val encryptPassword = AppEnvironmentManager.getInstance().signAndEncrypt(secureKey)
                    downloadEpisodeEntity.encryptPassword = encryptPassword
                }

                // The key must be present for anything to change. For example, {"expired_at":
                // null} gives optString the text "null", so "0000-00-00 00:00:00" is stored; an
                // empty string is handled the same way.
                if (episodeJson.has("expired_at")) {
                    val expiredAt = episodeJson.optString("expired_at", "0000-00-00 00:00:00")
                    if (expiredAt != "null") {
                        if (expiredAt.isNotEmpty()) {
                            downloadEpisodeEntity.expiredAt = expiredAt
                        } else {
                            downloadEpisodeEntity.expiredAt = "0000-00-00 00:00:00"
                        }
                    } else {
                        downloadEpisodeEntity.expiredAt = "0000-00-00 00:00:00"
                    }
                }
            }

            if (downloadJson != null) {
                downloadEpisodeEntity.downloadJsonText = downloadJson.toString()
            }

            AppRoomDatabaseManager.appInstance.downloadEpisodeDao().updateEpisodes(downloadEpisodeEntity)

            val apiDataEpisodeEntity = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(episodeVO.episodeId)
            if (apiDataEpisodeEntity != null) {
                if (episodeJson != null && episodeJson.has("updated_at")) {
                    val updatedAt = episodeJson.optString("updated_at", "0000-00-00 00:00:00")
                    if (updatedAt != "null") {
                        if (updatedAt.isNotEmpty()) {
                            apiDataEpisodeEntity.updatedAt = updatedAt
                        } else {
                            apiDataEpisodeEntity.updatedAt = "0000-00-00 00:00:00"
                        }
                    } else {
                        apiDataEpisodeEntity.updatedAt = "0000-00-00 00:00:00"
                    }
                } else {
                    // Without updated_at in the JSON, the API row takes the download row's
                    // updatedAt so the two stay aligned.
                    apiDataEpisodeEntity.updatedAt = downloadEpisodeEntity.updatedAt
                }
                AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().update(apiDataEpisodeEntity)
            }
        }
    }

    /**
     * Episodes already queued or current are skipped, and so are those whose row is FINISH. For
     * example, with [A, B, C] where B is queued and C is finished, only A remains; it starts at
     * once if nothing is current, otherwise it is queued.
     */
    @Synchronized
    fun requestEpisodeDownloadAll(episodeList: ArrayList<ProductEpisode>) {
        if (episodeList.size <= 0) {
            return
        }
        LogUtil.trace("AppEpisodeDownloadManager requestEpisodeDownloadAll")
        val downloadList = ArrayList<ProductEpisode>()
        val notRequestedList = episodeList.filter { !isRequestDownload(it.episodeId) }
        for (episodeVO in notRequestedList) {
            val downloadEpisodeEntity = AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeVO.episodeId)
            if (downloadEpisodeEntity != null) {
                if (downloadEpisodeEntity.status != DownloadEpisode.DownloadEpisodeStatus.FINISH.value) {
                    downloadList.add(episodeVO)
                }
                continue
            }
            downloadList.add(episodeVO)
        }

        if (currentEpisode == null && downloadList.size > 0) {
            requestEpisodeDownload(downloadList.removeAt(0))
        }

        // Each remaining episode is appended to requestList and gets a download row from
        // createEpisodeDownloadEntry.
        for (episodeVO in downloadList) {
            LogUtil.trace("AppEpisodeDownloadManager mDownloadRequestList.add")
            requestList.add(episodeVO)
            createEpisodeDownloadEntry(episodeVO)
        }
    }

    fun setDownloadListener(listener: ViewerDownloadForegroundService.DownloadListener) {
        episodeDownloadListener = listener
    }

    /**
     * Cancels all running stages, sends the service a finish event with null arguments, then drops
     * the database instance and clears the downloaded files.
     */
    fun reset() {
        cancelDownload()
        foregroundServiceListener?.onDownloadFinished(null, null, null)
        AppRoomDatabaseManager.destroyInstance()
        DownloadDiskUtil.clearAllDownloads()
    }

    /**
     * Cancels the API request, the image download and the parsing task, but leaves currentEpisode
     * and requestList alone; callers clear those themselves.
     */
    @Synchronized
    fun cancelDownload() {
        downloadRequest?.cancel()
        viewerDownloadTask?.cancel()
        coroutineTask?.cancel()
    }

    /**
     * Removes the episode from the queue. If it is the current episode, all running stages are
     * cancelled and currentEpisode is cleared, which does not by itself start the next queued
     * episode.
     */
    @Synchronized
    fun cancelRequestEpisodeDownload(episodeId: Long) {
        try {
            LogUtil.trace("AppEpisodeDownloadManager cancelRequestEpisodeDownload")
            val episodeVO = requestList.firstOrNull { it.episodeId == episodeId }
            if (episodeVO != null) {
                LogUtil.trace("AppEpisodeDownloadManager mDownloadRequestList.remove")
                requestList.remove(episodeVO)
            }

            val current = currentEpisode
            if (current != null && current.episodeId == episodeId) {
                cancelDownload()
                currentEpisode = null
            }
            clearCurrentEpisodeById(episodeId)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    fun cancelRequestEpisodeDownloadFromProductId(productId: Long) {
        LogUtil.trace("AppEpisodeDownloadManager cancelRequestEpisodeDownloadFromProductId")
        // Cancels every episode that has a download row under this product, whether or not it is
        // queued.
        for (downloadEpisodeEntity in AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodesByProductId(productId)) {
            cancelRequestEpisodeDownload(downloadEpisodeEntity.episodeId)
        }
    }

    /**
     * True when the episode is queued or currently downloading; any exception while checking
     * counts as not requested.
     */
    fun isRequestDownload(episodeId: Long): Boolean {
        var isRequested = false
        try {
            LogUtil.trace("AppEpisodeDownloadManager isRequestDownload")
            val episodeIdList = requestList.map { it.episodeId }.toMutableList()
            val current = currentEpisode
            if (current != null) {
                episodeIdList.add(current.episodeId)
            }
            isRequested = episodeIdList.contains(episodeId)
        } catch (e: Exception) {
            // treated as not requested
        }
        return isRequested
    }

    /**
     * Same check as isRequestDownload, but matched by product id.
     */
    fun isRequestDownloadProduct(productId: Long): Boolean {
        var isRequested = false
        try {
            LogUtil.trace("AppEpisodeDownloadManager isRequestDownloadProduct")
            val productIdList = requestList.map { it.productId }.toMutableList()
            val current = currentEpisode
            if (current != null) {
                productIdList.add(current.productId)
            }
            isRequested = productIdList.contains(productId)
        } catch (e: Exception) {
            // treated as not requested
        }
        return isRequested
    }

    fun isDownloadingEpisode(episodeId: Long): Boolean {
        val current = currentEpisode
        return current != null && current.episodeId == episodeId
    }

    /**
     * Returns at once while an episode is current. With an empty queue it reports the given
     * outcome to both listeners; otherwise it pops the oldest entry and passes it to
     * requestEpisodeDownload, which starts it because currentEpisode is null.
     */
    @Synchronized
    fun nextRequestEpisodeDownload(
        isSuccess: Boolean? = null,
        episodeVO: ProductEpisode? = null,
        type: DownloadEpisodeErrorType? = null
    ) {
        try {
            LogUtil.trace("AppEpisodeDownloadManager nextRequestEpisodeDownload")
            if (currentEpisode != null)
                return

            if(requestList.size <= 0) {
                foregroundServiceListener?.onDownloadFinished(isSuccess, episodeVO, type)
                episodeDownloadListener?.onDownloadFinished(isSuccess, episodeVO, type)
                return
            } else {
                LogUtil.trace("AppEpisodeDownloadManager mDownloadRequestList.removeAt")
                val productEpisodeVO = requestList.removeAt(0)
                productEpisodeVO?.let {
                    AppEpisodeDownloadManager.requestEpisodeDownload(it)
                }
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }

    }

    /**
     * currentEpisode is cleared before nextRequestEpisodeDownload so the queue advances, and the
     * error code is stored on the episode row. A storage error also shows a toast one second
     * later.
     */
    fun handleDownloadError(episodeVO: ProductEpisode, type: DownloadEpisodeErrorType) {
        currentEpisode = null
        clearCurrentEpisodeById(episodeVO.episodeId)
        updateDownloadState(episodeVO.episodeId, type)
        nextRequestEpisodeDownload(false, episodeVO, type)
        episodeDownloadListener?.onError(episodeVO, type)
        if (type == DownloadEpisodeErrorType.LOCAL_STORAGE_ERROR) {
            Handler(Looper.getMainLooper()).postDelayed({ showStorageSpaceError() }, 1000L)
        }
    }

    /**
     * Called when the foreground service starts. It reports the current episode to both listeners
     * and, if there is one, sends the download API request, so the fetch starts only once the
     * service has registered.
     */
    @Synchronized
    fun setServiceListener(serviceListener: ViewerDownloadForegroundService.DownloadListener) {
        foregroundServiceListener = serviceListener
        serviceListener.onCurrentEpisodeChanged(currentEpisode)
        val current = currentEpisode
        if (current != null) {
            episodeDownloadListener?.onCurrentEpisodeChanged(current)
            fetchDownloadData(current)
        }
    }

    fun removeServiceListener() {
        foregroundServiceListener = null
    }

    /**
     * Makes sure the product row exists and updates its lastDownloadAt, then creates the episode
     * row if it is missing. Finally it either starts the service or appends the episode to
     * requestList.
     */
    @Synchronized
    fun requestEpisodeDownload(episodeVO: ProductEpisode) {
        LogUtil.trace("AppEpisodeDownloadManager requestEpisodeDownload")
        if (AppRoomDatabaseManager.appInstance.downloadProductDao().getByProductId(episodeVO.productId) == null) {
            AppRoomDatabaseManager.appInstance.downloadProductDao().insert(DownloadProduct(episodeVO.productId))
        }
        AppRoomDatabaseManager.appInstance.downloadProductDao().updateLastDownloadAt(episodeVO.productId)

        if (AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeVO.episodeId) == null) {
            createEpisodeDownloadEntry(episodeVO)
        }

        if (currentEpisode == null) {
            startDownloadService(episodeVO)
        } else {
            LogUtil.trace("AppEpisodeDownloadManager mDownloadRequestList.add")
            requestList.add(episodeVO)
        }
    }

    /**
     * Clears currentEpisode only if it matches the id, so a late callback for another episode does
     * not reset the running one.
     */
    @Synchronized
    private fun clearCurrentEpisodeById(episodeId: Long) {
        try {
            val current = currentEpisode
            if (current != null && current.episodeId == episodeId)
                currentEpisode = null
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    /**
     * The toast is posted to the main looper using the application context.
     */
    private fun showStorageSpaceError() {
        Handler(Looper.getMainLooper()).post { Toast.makeText(ContextProvider.getContext(),
            ContextProvider.getContext().getString(R.string.download_storage_space_error_message), Toast.LENGTH_SHORT
        ).show() }
    }
}
