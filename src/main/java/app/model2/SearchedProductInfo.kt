/*
 * Carries a search result's title, description and product list. The strings default to empty, but
 * the list defaults to null, so callers must null-check it.
 */
package app.model2

import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class SearchedProductInfo(
        @SerializedName("searched_product_title")
        var searchedProductTitle: String = "",
        @SerializedName("searched_product_desc")
        var searchedProductDesc: String = "",
        @SerializedName("searched_product_list")
        var searchedProductList: ArrayList<ProductItem>? = null): ValueObject
