/*
 * Runs an AsyncTaskInterface in three stages: onPreExecute on the Main dispatcher, then result
 * building on Default, then onPostExecute on Main. Each stage launches the next, so nothing
 * happens until execute is called, and the stages keep that order. All stages and cancel share the
 * cancelled flag, the three stored jobs and one scope. Exceptions thrown while launching are
 * logged, not rethrown.
 */
package jp.seltarel.zenterex.kotlin.util.asynctask.coroutine

import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CoroutineAsyncTask {
    /**
     * Default is the scope's base dispatcher; the pre and post stages switch to Main in their own
     * launch calls.
     */
    val scope = CoroutineScope(Dispatchers.Default)
    private var preExecuteJob: Job? = null
    private var doInBackgroundJob: Job? = null
    private var postExecuteJob: Job? = null
    /**
     * Set only by cancel and never reset, so a cancelled instance cannot run again.
     */
    private var cancelled = false
    private val isCancelled: Boolean
        get() = cancelled
    private var json = JSONObject()
    private var gsonResponse: ApiResponse<*>? = null
    private var asyncTaskInterface: AsyncTaskInterface

    constructor(asyncTaskInterface: AsyncTaskInterface) {
        this.asyncTaskInterface = asyncTaskInterface
    }

    constructor(asyncTaskInterface: AsyncTaskInterface, gsonZenterexVoResponse: ApiResponse<*>) {
        this.asyncTaskInterface = asyncTaskInterface
        gsonResponse = gsonZenterexVoResponse
    }

    constructor(json: JSONObject, asyncTaskInterface: AsyncTaskInterface) {
        this.json = json
        this.asyncTaskInterface = asyncTaskInterface
    }

    private fun runInBackground(json: JSONObject, gsonResponse: ApiResponse<*>?) {
        try {
            if (isCancelled) {
                return
            }
            doInBackgroundJob = scope.launch(Dispatchers.Default) {
                LogUtil.log("*****-----[doInBackground]***** / $this / ${Thread.currentThread()}")
                // createResult always runs; when a gson response exists its result is dropped for
                // createResultWithGson's, then prepareResult and finishResult run in that order.
                val result = withContext(Dispatchers.Default) {
                    var returnResult = asyncTaskInterface.createResult(json)
                    if (gsonResponse != null) {
                        returnResult = asyncTaskInterface.createResultWithGson(json, gsonResponse)
                    }
                    asyncTaskInterface.finishResult(asyncTaskInterface.prepareResult(returnResult))
                }
                // Checked again because cancel may arrive while the result is being built.
                if (isCancelled) {
                    return@launch
                }
                runOnPostExecute(result)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun runOnPostExecute(result: AsyncTaskResult) {
        try {
            if (isCancelled) {
                return
            }
            postExecuteJob = scope.launch(Dispatchers.Main) {
                LogUtil.log("*****-----[onPostExecute]***** / $this / ${Thread.currentThread()}")
                asyncTaskInterface.onPostExecute(result)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun runPreExecute() {
        try {
            preExecuteJob = scope.launch(Dispatchers.Main) {
                if (isCancelled) {
                    return@launch
                }
                LogUtil.log("*****-----[onPreExecute]***** / $this / ${Thread.currentThread()}")
                withContext(Dispatchers.Main) { asyncTaskInterface.onPreExecute() }
                if (isCancelled) {
                    return@launch
                }
                // Launched only after onPreExecute returns, which keeps the background stage after
                // the pre stage.
                runInBackground(json, gsonResponse)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun cancel() {
        try {
            cancelled = true
            preExecuteJob?.cancel()
            doInBackgroundJob?.cancel()
            postExecuteJob?.cancel()
            // Cancelling the scope also makes any later launch from this instance end at once.
            scope.cancel()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun execute() {
        try {
            runPreExecute()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
