package zenterex.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * The picks of a home slot and the scheme of their "more" link.
 */
class PicksList(
    @SerializedName("more_scheme")
    val moreScheme: String = "",
    @SerializedName("picks")
    val pickList: ArrayList<PickItem> = ArrayList(),
) : ValueObject
