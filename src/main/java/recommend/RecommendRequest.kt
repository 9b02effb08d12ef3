package recommend

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Body of a recommendation impression or click report.
 */
class RecommendRequest : ValueObject {
    @SerializedName("data")
    @JvmField
    var dataList: ArrayList<RecommendItem> = ArrayList()
}
