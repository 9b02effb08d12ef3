/*
 * Models a push notification that Gson fills from JSON keys, keeping the date as raw text until it
 * is asked for. createArrayListFromJSONArray turns a JSONArray back into a string and hands it to
 * JsonUtils.parseList. getNotificationDate parses the stored string and falls back to
 * DateUtils.getServerDate.
 */
package app.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONArray

class PushNotification : ValueObject, Serializable {

    @SerializedName("id")
    var id: Int = 0

    /**
     * Kept as raw text; only getNotificationDate turns it into a Date.
     */
    @SerializedName("noti_date")
    private var notificationDateString: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("body")
    var body: String = ""

    @SerializedName("scheme_url")
    var schemeUrl: String = ""

    fun getNotificationDate(): Date {
        return try {
            // A null parse result and a thrown exception both end in the server's current date.
            DateUtils.parseDate(notificationDateString) ?: DateUtils.getServerDate()
        } catch (e: Exception) {
            LogUtil.logException(e)
            DateUtils.getServerDate()
        }
    }

    companion object {
        @JvmStatic
        fun createArrayListFromJSONArray(jsonArray: JSONArray): ArrayList<PushNotification> {
            return try {
                // A null result from parseList becomes an empty list, as does any exception, so
                // callers always get a non-null list.
                JsonUtils.parseList(jsonArray.toString(), PushNotification::class.java) ?: ArrayList()
            } catch (e: Exception) {
                LogUtil.logException(e)
                ArrayList()
            }
        }
    }
}
