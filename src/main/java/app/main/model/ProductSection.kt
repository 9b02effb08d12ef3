package app.main.model

import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Book Set
 */
class ProductSection(
    @SerializedName("is_scrollable")
    private val is_scrollable: String?,

    @SerializedName("title")
    val title: String?,

    /**
     * 책 리스트
     */
    @SerializedName("products")
    val productList: ArrayList<ProductItem> = ArrayList()

    ): ValueObject {

    /**
     * 책 리스트 스크롤 가능 여부
     *
     * @return Boolean
     */
    fun isScrollable(): Boolean =
        "Y" == is_scrollable?.uppercase(Locale.getDefault())
}
