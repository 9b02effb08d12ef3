/*
 * Top-level preview response grouping product, episode, page download list and bottom button;
 * every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep
 * empty objects.
 */
package app.productpreview

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class ProductPreviewResponse(
    /**
     * 試し読み時　商品情報
     */
    @SerializedName("product")val product: ProductInfo = ProductInfo(),

    /**
     * 試し読み時　エピソード情報
     */
    @SerializedName("episode")val episode: EpisodeInfo = EpisodeInfo(),

    /**
     * 試し読み時　DL情報
     */
    @SerializedName("download_data")val downloadData: ArrayList<PageDownloadData> = ArrayList(),

    /**
     * 下だしボタン情報
     */
    @SerializedName("bottom_btn")
    val bottomBtn: BottomButton = BottomButton()
): ValueObject
