/*
 * Shared helpers that turn stored strings into Date, epoch millis or org.json objects.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import jp.seltarel.zenterex.util.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

open class DateJsonBase {
    fun parseDate(dateStr: String): Date? {
        return DateUtils.parseDate(dateStr)
    }

    // Returns -1 when the date is unset or cannot be parsed
    fun getTimeMillis(dateStr: String): Long {
        // Both the unset marker and the literal text "null" skip parsing; for example,
        // getTimeMillis("null") returns -1.
        if (dateStr != "0000-00-00 00:00:00" && dateStr != "null") {
            parseDate(dateStr)?.run {
                return this.time
            }
        }
        return -1
    }

    /**
     * The org.json constructors throw JSONException on malformed text, and nothing here catches
     * it.
     */
    fun toJsonObject(str: String): JSONObject {
        return JSONObject(str)
    }

    fun toJsonArray(str: String): JSONArray {
        return JSONArray(str)
    }
}
