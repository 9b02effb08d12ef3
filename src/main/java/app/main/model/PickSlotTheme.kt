package app.main.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi as ApiClient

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
     * An empty path yields an empty string without calling ApiClient. Otherwise the URL is rebuilt
     * through ApiClient on every read and never cached.
     */
    val topBannerImageUrl: String get() = topBannerImagePath.takeIf { it.isNotEmpty() }?.run {
        ApiClient.getInstance().imageUrl(this, "x2")
    } ?: ""

    override fun toString(): String {
        return "VoMainPickSlotTheme(topBannerImagePath=$topBannerImagePath, topBannerScheme=$topBannerScheme, bannerTitle=$bannerTitle, title=$title)"
    }
}
