/*
 * Holds a title and a list of video items mapped from JSON by Gson field names. It defaults to an
 * empty title and an empty list.
 */
package app.main.model

import model.VideoItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class PromotionVideo
    (
    @SerializedName(value = "title")
    val title: String = "",
    @SerializedName(value = "video_list")
    val videoList: ArrayList<VideoItem> = arrayListOf()
) : ValueObject {
    // Reports itself under the name VoMainPromotionVideo rather than the class name.
    override fun toString(): String {
        return "VoMainPromotionVideo(title=$title, videoList=$videoList)"
    }
}
