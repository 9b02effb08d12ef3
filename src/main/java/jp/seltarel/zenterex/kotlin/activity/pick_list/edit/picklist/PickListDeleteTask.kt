/*
 * Delete task that, after the base post-execute handling, clears the activity's shared
 * deleteInProgress flag and then runs the callback.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.annotation.SuppressLint
import jp.seltarel.zenterex.activity.SplashActivity
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
internal class PickListDeleteTask(
    private val callback: () -> Unit,
) : SplashActivity.JsonDeleteTask() {

    override fun onPostExecute(result: JSONObject?) {
        super.onPostExecute(result)
        // The flag is cleared first, so the callback already sees it as false.
        PickListEditActivity.deleteInProgress = false
        callback()
    }
}
