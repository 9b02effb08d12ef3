/*
 * Carries a series title, numeric id and image path, each mapped from a JSON key through Gson
 * names.
 */
package app.main.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Home Series Info
 */
data class HomeSeriesInfo(

    @SerializedName("title")
    var title: String = "",

    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("img_path")
    var imgPath: String = ""
) : ValueObject {
    /**
     * Prints under the name VoHomeSeriesInfo rather than the class name.
     */
    override fun toString(): String =
        "VoHomeSeriesInfo(title=$title, id=$id, imgPath=$imgPath)"
}
