package vo

import org.json.JSONObject

/**
 * A sub keyword tab of a keyword product list; the list's "All" tab is one without an id.
 */
class SubKeywordVO() {
    var id: Int = 0
    var value: String = ""
    var isSelected: Boolean = false

    var text: String
        get() = value
        set(text) {
            value = text
        }

    constructor(json: JSONObject) : this() {
        id = json.optInt("id", 0)
        value = json.optString("name", "")
    }
}
