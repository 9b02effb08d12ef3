/*
 * Builds the SDK info JSON with the given version under "cv" and the app's version name from
 * AppEnvironmentManager under "av", each added only when non-null.
 */
package metrics

import org.json.JSONException
import org.json.JSONObject
import jp.seltarel.zenterex.manager.AppEnvironmentManager

data class ApsMetricsSdkInfo(var version: String? = null) {

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        if (version != null) {
            json.put("cv", version)
        }
        val appName = AppEnvironmentManager.getInstance().versionName
        if (appName != null) {
            json.put("av", appName)
        }
        return json
    }

}
