/*
 * Holds a narrator's numeric id and name, filled from a JSONObject by the constructor or by
 * initFromJson.
 */
package vo2

import jp.seltarel.zenterex.vo.JsonVo
import org.json.JSONObject

class Narrator : JsonVo {

    var narratorId: Long = 0
    var name: String = ""

    constructor() : super()

    constructor(json: JSONObject) : super() {
        this.initFromJson(json)
    }

    /**
     * Absent keys reset narratorId to 0 and name to an empty string. Null JSON leaves both
     * unchanged.
     */
    fun initFromJson(json: JSONObject?) {
        if (json != null) {
            this.narratorId = json.optLong("narrator_id", 0)
        }
        if (json != null) {
            val nameStr = json.optString("name", "")
            if (nameStr != null)
                this.name = nameStr
        }
    }
}
