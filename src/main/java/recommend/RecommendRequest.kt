package recommend

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Body of a recommendation impression or click report.
 */
class RecommendRequest : ValueObject {
    @SerializedName("time")
    @JvmField
    var time: Long? = null

    @SerializedName("data")
    @JvmField
    var dataList: ArrayList<RecommendItem> = ArrayList()

    fun clear() {
        dataList.clear()
    }
}
