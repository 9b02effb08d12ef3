/*
 * Product item extended with a Gson-read like count and category id, plus conversion of that id to
 * a product format.
 */
package app.productpreview

import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.vo.product.ProductVO

class ProductInfo: ProductItem(), ValueObject {
    /**
     * いいね数
     */
    @SerializedName("like_count")
    var likeCount: Long = 0

    /**
     * -100 stays when the JSON lacks category_id and is passed as is to ProductFormat.convert.
     */
    @SerializedName("category_id")
    var categoryId: Int = -100

    fun getCategoryIdType(): ProductVO.ProductFormat {
        return ProductVO.ProductFormat.convert(categoryId)
    }
}
