/*
 * Gson-mapped gacha section of the present list, pairing a help scheme with the user's gacha
 * entries, both defaulting to empty.
 */
package user.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PresentGacha(
    @SerializedName("help_scheme")
    val helpScheme: String = "",
    @SerializedName("item_list")
    val itemList: ArrayList<UserGacha> = arrayListOf(),
): ValueObject {
    override fun toString(): String {
        return "VoUserPresentListResponseGacha(helpScheme=$helpScheme, itemList=$itemList)"
    }
}
