package zenterex.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * One pick shown on the home: an image with a title and text that opens its scheme.
 */
class PickItem(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("scheme")
    val scheme: String = "",
) : ValueObject
