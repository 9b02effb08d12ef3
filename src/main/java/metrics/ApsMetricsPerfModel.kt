/*
 * Collects performance metrics for one ad network and writes them to JSON under short keys, beside
 * whatever the base class writes. Each property and event is written only when it is non-null, so
 * unset values are left out rather than sent as null.
 */
package metrics

import org.json.JSONException
import org.json.JSONObject

data class ApsMetricsPerfModel(var networkName: String? = null) : ApsMetricsBase() {

    var bidInfo: String? = null
    var videoFlag: Boolean? = null
    var adFormat: String? = null
    var creativeId: String? = null

    var bidEvent: BidEvent? = null
    var adEvent: AdEvent? = null
    var fillEvent: FillEvent? = null
    var impressionEvent: ImpressionEvent? = null
    var clickEvent: ClickEvent? = null
    var videoClickEvent: VideoClickEvent? = null

    override fun getEventPrefix(): String {
        return "p"
    }

    /**
     * Only bid and ad events count here, so an object holding only fill, impression or click
     * events reports none.
     */
    override fun hasEvents(): Boolean {
        return bidEvent != null || adEvent != null
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        // Starts from the base class output, so the keys below sit beside it and replace any base
        // key of the same name.
        val json = super.toJson()
        if (networkName != null) {
            json.put("nw", networkName)
        }
        if (bidInfo != null) {
            json.put("bi", bidInfo)
        }
        if (creativeId != null) {
            json.put("ci", creativeId)
        }
        videoFlag?.let {
            json.put("vf", it)
        }
        if (adFormat != null) {
            json.put("af", adFormat)
        }
        bidEvent?.let {
            json.put("be", it.toJson())
        }
        adEvent?.let {
            json.put("ae", it.toJson())
        }
        fillEvent?.let {
            json.put("fe", it.toJson())
        }
        impressionEvent?.let {
            json.put("ie", it.toJson())
        }
        clickEvent?.let {
            json.put("ce", it.toJson())
        }
        videoClickEvent?.let {
            json.put("vce", it.toJson())
        }

        return json
    }
}
