/*
 * Holds profile image paths, a description and a display flag read from JSON;
 * getProfileImageUrlList turns each path into an image URL through ZenterexApi, and isDisplay
 * reads the flag case-insensitively.
 */
package app.main.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi

/**
 * Main Pick - 리스트 버튼 정보
 */
data class MainPickListButton(

    @SerializedName("profile_image_path_list")
    private val profileImagePathList: ArrayList<String> = ArrayList(),

    @SerializedName("description")
    val description: String = "",

    @SerializedName("is_display")
    private val isDisplayString: String = "Y"

): ValueObject {
    // Path -> ProfileImageUrl
    fun getProfileImageUrlList(): ArrayList<String> {
        val imageUrlList = ArrayList<String>()

        // The output keeps one entry per input path, in the same order.
        profileImagePathList.forEach {
            val path = if (it.isNotEmpty()) {					// 빈 문자열 처리
                it
            } else {
                null
            }

            // Empty paths give an empty string instead of a URL, so positions still line up with
            // the input list.
            val profileImageUrl = path?.let {
                ZenterexApi.getInstance().imageUrl(it, "x2")
            } ?: ""

            imageUrlList.add(profileImageUrl)
        }

        return imageUrlList
    }

    /**
     * 보여주기 여부
     */
    val isDisplay: Boolean
        get() = "Y" == isDisplayString.uppercase()

    override fun toString(): String =
        "VoMainPickListButton(profileImagePathList=$profileImagePathList, description=$description, isDisplayString=$isDisplayString)"
}
