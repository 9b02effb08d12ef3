/*
 * Holds the fields Gson fills from a home theme's JSON and turns some raw server strings into
 * ready values. isScrollable is true only when is_scrollable is "Y" in any letter case, so null,
 * "N" or "yes" all read as false. Each color getter returns the server color when it is non-empty.
 * Otherwise it asks the overridable default method, and if a subclass returns null there it falls
 * back to the companion constant.
 */
package theme

import app.main.model.SlotType
import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Common part of the home slot themes: header texts, colors and the products they list. A color the
 * server leaves empty falls back to the theme's default color.
 */
open class BaseTheme : ValueObject {
    @SerializedName("id")
    val id: Long = 0

    @SerializedName("title")
    val title: String = ""

    @SerializedName("sub_title")
    val subTitle: String? = null

    @SerializedName("more_scheme")
    val moreScheme: String? = null

    @SerializedName("title_icon_type")
    val titleIconType: SlotType? = null

    @SerializedName("rcm_id")
    val torosRecommendId: String? = null

    @SerializedName("banner_image_url")
    val bannerImageUrl: String? = null

    @SerializedName("banner_scheme")
    val bannerUri: String? = null

    @SerializedName("is_scrollable")
    private val scrollable: String? = null

    val isScrollable: Boolean
        get() = "Y".equals(scrollable, ignoreCase = true)

    @SerializedName("products")
    val productList: ArrayList<ProductItem> = ArrayList()

    @SerializedName("bg_color")
    private val bgColor: String? = null

    @SerializedName("title_color")
    private val titleColor: String? = null

    @SerializedName("description_color")
    private val descriptionColor: String? = null

    /**
     * Subclasses override these three methods to change the fallback color. Returning null from an
     * override drops back to the matching companion constant, so the color getters never return
     * null.
     */
    open fun getDefaultBgColor(): String? = DEFAULT_BG_COLOR

    open fun getDefaultTitleColor(): String? = DEFAULT_TITLE_COLOR

    open fun getDefaultDescriptionColor(): String? = DEFAULT_DESCRIPTION_COLOR

    /**
     * For example, an empty bg_color with no override gives "#FFFFFF". A bg_color of "#000000" is
     * returned unchanged, and its format is never checked here.
     */
    val colorOfBackground: String
        get() = if (bgColor.isNullOrEmpty()) getDefaultBgColor() ?: DEFAULT_BG_COLOR else bgColor

    val colorOfTitle: String
        get() = if (titleColor.isNullOrEmpty()) getDefaultTitleColor() ?: DEFAULT_TITLE_COLOR else titleColor

    val colorOfDescription: String
        get() = if (descriptionColor.isNullOrEmpty()) getDefaultDescriptionColor() ?: DEFAULT_DESCRIPTION_COLOR else descriptionColor

    companion object {
        const val DEFAULT_BG_COLOR = "#FFFFFF"
        const val DEFAULT_TITLE_COLOR = "#222222"
        const val DEFAULT_DESCRIPTION_COLOR = "#A6A6A6"
    }
}
