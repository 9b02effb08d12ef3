/*
 * Gson model for one page download: image size, order, hidden flag, and an encrypted path that
 * becomes a download URL.
 */
package app.productpreview

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.vo.product.PageImage
import kotlin.jvm.Transient

class PageDownloadData : ValueObject {
    /**
     * Private setters leave these values to Gson, which writes fields by reflection; other code
     * can only read them.
     */
    @SerializedName("img_width")
    var imageWidth: Int = 0
        private set

    @SerializedName("img_height")
    var imageHeight: Int = 0
        private set

    @SerializedName("enc_path")
    val encPath: String = ""

    @SerializedName("is_hidden")
    val isHidden: String = "N"

    @SerializedName("order_value")
    var orderValue: Int = 0
        private set

    /**
     * Appends encPath to a fixed host prefix; a blank encPath yields an empty string instead of a
     * URL.
     */
    fun getFileDownloadUrl(): String {
        if (encPath.isNotBlank()) return "https://images.example/dn/$encPath"
        return ""
    }

    /**
     * Gson skips transient fields, so these are never read from JSON and start as fresh empty
     * objects.
     */
    @Transient
    var productPreviewEpisode: EpisodeInfo = EpisodeInfo()

    @Transient
    var productEpisodePageDownloadDataVO: PageImage = PageImage()
}
