package toros

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * A recommended item and its 0-based position in the slot.
 */
data class TorosItem(
    @SerializedName("item_id")
    val torosItemId: String,
    @SerializedName("position")
    val torosItemPosition: Int
) : ValueObject
