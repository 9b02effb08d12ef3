package model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A promotion video of a product: its media path, vertical thumbnail path, logos and the scheme its read button opens.
 */
class VideoItem(
    @SerializedName("product_id")
    val productId: Long = 0,
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("like_count")
    val likeCount: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("media_path")
    val mediaPath: String = "",
    @SerializedName("thumbnail_v_path")
    val thumbnailVPath: String = "",
    @SerializedName("scheme")
    val scheme: String = "",
    @SerializedName("logo_path")
    val logoPath: String = "",
    @SerializedName("logo_sub_path")
    val logoSubPath: String = "",
) : ValueObject, Serializable
