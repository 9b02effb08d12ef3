package app.main.model

import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Book Set
 */
class MoreProductList(

    @SerializedName("more_scheme")
    val moreScheme: String = "",

    /**
     * 책 리스트
     */
    @SerializedName("products")
    val products: ArrayList<ProductItem> = ArrayList()

): ValueObject
