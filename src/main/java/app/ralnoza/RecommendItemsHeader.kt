/*
 * Gson-mapped header for a recommended-items list: a title plus a raw icon code.
 */
package app.ralnoza

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class RecommendItemsHeader (
    @SerializedName("icon_type")
    private val icon_type: String = "",

    @SerializedName("title")
    val title: String = ""
) : ValueObject {

    /**
     * True only for the exact code "H"; the empty default gives false.
     */
    fun isHeartIconType() : Boolean {
        return icon_type == "H"
    }

    override fun toString(): String {
        return "VORecommendItemsHeader(icon_type=$icon_type, title=$title)"
    }
}
