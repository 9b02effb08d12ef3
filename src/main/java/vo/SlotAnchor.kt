package vo

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * A tab of the anchor bar: its title and the index of the slot it scrolls to.
 */
class SlotAnchor(
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("slot_index")
    val slotIndex: Int = 0,
) : ValueObject {
    enum class Type {
        @SerializedName("for_you")
        FOR_YOU,

        @SerializedName("normal")
        NORMAL,
    }
}
