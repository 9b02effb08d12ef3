package recommend

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import toros.TorosItem

/**
 * One recommendation slot in an impression or click report: its recommend id and the items shown.
 */
class RecommendItem : ValueObject {
    @SerializedName("recommend_id")
    @JvmField
    var recommendId: String? = null

    @SerializedName("items")
    @JvmField
    var itemList: ArrayList<TorosItem> = ArrayList()

    fun getIdSet(): Set<String> = itemList.map { it.torosItemId }.toSet()

    fun selectItemList(ids: List<String>): ArrayList<TorosItem> =
        ArrayList(itemList.filter { it.torosItemId in ids })
}
