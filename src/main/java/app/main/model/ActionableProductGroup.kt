/*
 * Holds an order type and a list of theme banners, read from JSON keys through Gson names, on top
 * of BaseTheme.
 */
package app.main.model

import app.model3.ValueObject
import theme.BaseTheme
import com.google.gson.annotations.SerializedName

class ActionableProductGroup: BaseTheme(), ValueObject {
    /**
     * 타입
     */
    @SerializedName("type")
    var type: OrderType? = null

    /**
     * 책 리스트
     */
    @SerializedName("actionable_products")
    var actionableProductList: ArrayList<ThemeBanner> = ArrayList()
}
