/*
 * Gson model of one weekly-update response: an optional ranking block, an optional block of the
 * week's products with a total count, and an optional banner. Any block the JSON omits stays null,
 * so readers must null-check all three.
 */
package weekly

import app.model3.ProductItem
import app.model3.ValueObject
import banner.BannerItem
import com.google.gson.annotations.SerializedName

/**
 * Weekly update list: the ranking shown on top and one page of the week's products.
 */
class WeeklyProductList(
    @SerializedName("product_ranking")
    val productRanking: ProductRanking? = null,
    @SerializedName("weekly_products")
    val weeklyProducts: WeeklyProducts? = null,
    @SerializedName("banner")
    val banner: BannerItem? = null,
) : ValueObject {

    class ProductRanking(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("sub_desc")
        val subDesc: String = "",
        @SerializedName("products")
        val products: ArrayList<ProductItem>? = null,
    ) : ValueObject

    /**
     * totalCount is taken as the server sends it and is not checked against products.size. It
     * reads 0 when the JSON omits it.
     */
    class WeeklyProducts(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("total_count")
        val totalCount: Int = 0,
        @SerializedName("products")
        val products: ArrayList<ProductItem>? = null,
    ) : ValueObject
}
