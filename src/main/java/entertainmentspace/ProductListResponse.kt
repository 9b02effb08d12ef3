/*
 * Gson-mapped list of products; productList stays null when the key is missing.
 */
package entertainmentspace

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * The popular or newest products the media home of the device lists.
 */
class ProductListResponse : ValueObject {
    @SerializedName("products")
    var productList: ArrayList<Product>? = null

    class Product {
        @SerializedName("product_id")
        var id = 0L

        @SerializedName("title")
        var title = ""

        @SerializedName("author_name")
        var authorName = ""

        @SerializedName("scheme")
        var scheme = ""

        @SerializedName("thumb_v_path")
        var thumbVPath = ""

        @SerializedName("format")
        var format = ""

        /**
         * Built on each access with no empty-path check, so an empty thumbVPath still goes to
         * imageUrl.
         */
        val thumbnailImageUrl: String
            get() = ZenterexApi.getInstance().imageUrl(thumbVPath, "x2")

        /**
         * Converts the raw format string through ProductVO.ProductFormat on each access.
         */
        val category: ProductVO.ProductFormat
            get() = ProductVO.ProductFormat.convert(format)
    }
}
