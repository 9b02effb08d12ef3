package app.main.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi

data class PickSlotTheme(
    @SerializedName("top_banner_img_path")
    private val topBannerImagePath: String = "",
    @SerializedName("top_banner_scheme")
    val topBannerScheme: String = "",
    @SerializedName("banner_title")
    val bannerTitle: String = "",
    @SerializedName("title")
    val title: String = ""
): ValueObject {
    /**
     * An empty path yields an empty string without calling ZenterexApi. Otherwise the URL is rebuilt
     * through ZenterexApi on every read and never cached.
     */
    val topBannerImageUrl: String get() = topBannerImagePath.takeIf { it.isNotEmpty() }?.run {
        ZenterexApi.getInstance().imageUrl(this, "x2")
    } ?: ""

    override fun toString(): String {
        return "VoMainPickSlotTheme(topBannerImagePath=$topBannerImagePath, topBannerScheme=$topBannerScheme, bannerTitle=$bannerTitle, title=$title)"
    }
}
