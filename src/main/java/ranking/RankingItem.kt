package ranking

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * One ranking tab of a category: its code for the ranking request, its name and whether it is the
 * tab shown first.
 */
class RankingItem(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("is_default")
    private val isDefaultValue: String = "N",
) : ValueObject {
    val isDefault: Boolean
        get() = isDefaultValue == "Y"
}
