/*
 * Describes a link by its type, scheme and text, filled from a JSONObject either at construction
 * or later through initFromJson.
 */
package vo2

import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.vo.JsonVo
import org.json.JSONObject

class ActionLink : JsonVo {

    var type: ActivityExtras.LinkType = ActivityExtras.LinkType.UNKNOWN
    var scheme: String = ""
    var text: String = ""

    constructor() : super()

    constructor(json: JSONObject) : super() {
        this.initFromJson(json)
    }

    /**
     * Null JSON leaves all fields as they were. A missing key overwrites its field with the
     * empty-string fallback, so calling this again resets any field the new JSON omits.
     */
    fun initFromJson(json: JSONObject?) {
        if (json == null)
            return
        // A missing type key passes an empty string to LinkType.fromValue.
        val typeStr = json.optString("type", "")
        if (typeStr != null)
            this.type = ActivityExtras.LinkType.fromValue(typeStr)
        val schemeStr = json.optString("scheme", "")
        if (schemeStr != null)
            this.scheme = schemeStr
        val textStr = json.optString("text", "")
        if (textStr != null)
            this.text = textStr
    }

}
