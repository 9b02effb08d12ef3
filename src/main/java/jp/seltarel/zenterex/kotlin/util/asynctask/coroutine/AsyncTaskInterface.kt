/*
 * Default hooks for CoroutineAsyncTask: both creators return an empty AsyncTaskResult, the prepare
 * and finish steps return their input, and the pre and post hooks do nothing.
 */
package jp.seltarel.zenterex.kotlin.util.asynctask.coroutine

import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import org.json.JSONObject

interface AsyncTaskInterface {
    fun finishResult(paramResult: AsyncTaskResult): AsyncTaskResult {
        return paramResult
    }
    /**
     * Called only when the task holds a non-null ApiResponse; its result replaces the one from
     * createResult.
     */
    fun createResultWithGson(
        json: JSONObject,
        gsonZenterexVoResponse: ApiResponse<*>
    ): AsyncTaskResult {
        return AsyncTaskResult()
    }
    fun createResult(json: JSONObject): AsyncTaskResult {
        return AsyncTaskResult()
    }
    fun prepareResult(paramResult: AsyncTaskResult): AsyncTaskResult {
        return paramResult
    }
    fun onPostExecute(result: AsyncTaskResult) { }
    fun onPreExecute() { }
}
