/*
 * Holds one sort option that Gson maps from the id, title, sort_type and gender_tendency keys,
 * starting at 0 or an empty string.
 */
package app.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WeeklySortType : ValueObject, Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("sort_type")
    var sortType: String = ""

    @SerializedName("gender_tendency")
    var genderTendency: String = ""


}
