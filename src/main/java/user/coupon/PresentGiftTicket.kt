/*
 * Gson-mapped gift ticket section that keeps unreceived and received tickets in separate lists of
 * different element types.
 */
package user.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and absent JSON
 * keys keep empty values.
 */
data class PresentGiftTicket(
    @SerializedName("help_scheme")
    val helpScheme: String = "",
    @SerializedName("unreceived_item_list")
    val unreceivedItemList: ArrayList<PresentItemData> = arrayListOf(),
    @SerializedName("received_item_list")
    val receivedItemList: ArrayList<GiftTicketItemData> = arrayListOf(),
) : ValueObject {
    override fun toString(): String {
        return "VoUserPresentListResponseGiftTicket(helpScheme=$helpScheme, unreceivedItemList=$unreceivedItemList, receivedItemList=$receivedItemList)"
    }
}
