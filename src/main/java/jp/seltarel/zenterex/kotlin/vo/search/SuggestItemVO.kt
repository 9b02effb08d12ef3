package jp.seltarel.zenterex.kotlin.vo.search

import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SuggestItemType
import org.json.JSONObject

/**
 * One search suggestion: a product (its title and the uri that opens it) or an author name.
 */
class SuggestItemVO() {
    var type: SuggestItemType = SuggestItemType.PRODUCT
    var text: String = ""
    var uri: String = ""

    constructor(type: SuggestItemType, json: JSONObject?) : this() {
        this.type = type
        if (json != null) {
            text = json.optString("title", "")
            uri = json.optString("scheme", "")
        }
    }
}
