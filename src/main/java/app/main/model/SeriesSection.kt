/*
 * Carries one series section read from JSON: an id, a title, a "more" scheme and series info,
 * defaulting to zero or empty.
 */
package app.main.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

class SeriesSection(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("more_scheme")
    val moreScheme: String = "",

    @SerializedName("series_info")
    val seriesInfo: ArrayList<HomeSeriesInfo> = arrayListOf()
): ValueObject
