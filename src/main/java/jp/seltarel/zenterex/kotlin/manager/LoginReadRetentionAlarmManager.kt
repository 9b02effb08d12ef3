/*
 * Turns a server schedule list into local retention push alarms, replacing the alarms set by the
 * previous run. applyScheduleJson reads the noti_schedule_list array and passes the parsed entries
 * to scheduleNotifications. It then stores the raw array. scheduleNotifications cancels the ids
 * saved last time, schedules each entry under an offset id and saves the new ids as JSON in
 * UserManager2. logNotificationClick records a click on one of these notifications by its index.
 */
package jp.seltarel.zenterex.kotlin.manager

import app.model.PushNotification
import com.google.gson.Gson
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object LoginReadRetentionAlarmManager {
    private const val SCHEDULE_LIST_KEY = "noti_schedule_list"

    // 로컬푸쉬 ID 에 항상 2100M 을 추가
    private const val ID_OFFSET = 2_100_000_000

    /**
     * The saved JSON maps each offset id string to the entry's toString text. Only the keys are
     * read back, to cancel alarms.
     */
    private fun scheduleNotifications(list: ArrayList<PushNotification>) {
        val localPushIds = HashMap<String, String>()
        try {
            LogUtil.log("LoginReadRetentionAlarmManager - addPush")
            val pushNotifier = PushNotifier.getInstance()
            val json = UserManager2.getInstance().loginReadRetentionLocalPushIds
            val jsonObject = if (json.isNullOrBlank()) {
                JSONObject()
            } else {
                JSONObject(json)
            }
            // Cancels everything saved by the previous run before scheduling, so a shorter new
            // list leaves no old alarms behind.
            for (id in jsonObject.keys()) {
                pushNotifier.cancelRetentionAlarm(
                    AppGlobalApplication.getInstance(),
                    id.toInt()
                )
            }

            val iterator = list.withIndex().iterator()
            while (iterator.hasNext()) {
                val (i, element) = iterator.next()
                // For example, entry id 5 becomes alarm id 2_100_000_005.
                val id = ID_OFFSET + element.id
                // Passes a 1-based position (i + 1), so the first entry gets 1.
                // logNotificationClick ignores indexes of 0 and below.
                pushNotifier.scheduleNotification(
                    AppGlobalApplication.getInstance(),
                    element.getNotificationDate().time,
                    id,
                    element,
                    i + 1,
                )
                localPushIds[id.toString()] = element.toString()
            }
            // An empty list stores an empty string, which the next run parses as an empty object
            // with no ids to cancel.
            if (localPushIds.size > 0) {
                UserManager2.getInstance().loginReadRetentionLocalPushIds =
                    Gson().toJson(localPushIds).toString()
            } else {
                UserManager2.getInstance().loginReadRetentionLocalPushIds = ""
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            // Saves the ids scheduled before the failure so the next run can cancel them. If none
            // were scheduled, the previously stored ids stay as they were.
            if (localPushIds.size > 0) {
                UserManager2.getInstance().loginReadRetentionLocalPushIds =
                    Gson().toJson(localPushIds).toString()
            }
            throw e
        }
    }


    @JvmStatic
    fun applyScheduleJson(dataJson: JSONObject) {
        try {
            val scheduleJsonArray = dataJson.optJSONArray(SCHEDULE_LIST_KEY)
            // A missing key, a JSON null or a non-array value returns before anything is
            // cancelled, so existing alarms are left in place.
            if (dataJson.isNull(SCHEDULE_LIST_KEY) || scheduleJsonArray == null) return

            val list = PushNotification.createArrayListFromJSONArray(scheduleJsonArray)
            scheduleNotifications(list)
            // scheduleNotifications rethrows scheduling failures, so the raw array is saved only
            // when scheduling succeeded.
            UserManager2.getInstance().setLoginReadRetentionJson(scheduleJsonArray.toString())
        } catch (e: Exception) {
            // Failures end here, including those rethrown by scheduleNotifications, so callers see
            // no Exception from this method.
            LogUtil.logException(e)
        }
    }

    // 샘플 스케줄 JSON (미사용)
    private val sampleScheduleJson =
        "[\n\t\t{\n\t\t  \"id\" : 1,\n\t\t  \"noti_date\" : \"2023-12-15 16:47:00\",\n\t\t  \"title\" : \"title-1\",\n\t\t  \"body\" : \"bodybody-1\",\n\t\t  \"scheme_url\" : \"example-sandbox://home\"\n\t\t},\n\t\t{\n\t\t  \"id\" : 2,\n\t\t  \"noti_date\" : \"2023-12-15 16:48:30\",\n\t\t  \"title\" : \"title-2\",\n\t\t  \"body\" : \"bodybody-2\",\n\t\t  \"scheme_url\" : \"example-sandbox://home\"\n\t\t}\n]"

    @JvmStatic
    fun logNotificationClick(index: Int) {
        // Only positive indexes are logged; for example, 2 sends DIMEN_01 CLK_2 and INDEX 2.
        if (index <= 0) return

        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.FOLLOW_LOCAL_PUSH_NOTIFICATION,
            mapOf(
                AnalyticsManager.LogParam.DIMEN_01 to "CLK_$index",
                AnalyticsManager.LogParam.INDEX to index.toString(),
                AnalyticsManager.LogParam.ACTION to "CLK"
            )
        )
    }
}
