package model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A promotion video of a product: its media path and vertical thumbnail path.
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
) : ValueObject, Serializable
