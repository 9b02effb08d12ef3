/*
 * Pairs a synopsis text and its product with a text color. It supplies fixed default background,
 * title and description colors to the base theme.
 */
package app.main.model

import theme.BaseTheme
import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

class SynopsysTheme(
    @SerializedName("synopsys_color")
    private val colorOfSynopsysValue: String = "#222222",

    @SerializedName("synopsys")
    val synopsys: String = "",

    @SerializedName("product")
    val product: ProductItem
) : BaseTheme(), ValueObject {
    /**
     * A null or empty stored color falls back to #222222; any other value is returned unchecked.
     */
    val colorOfSynopsys: String
        get() = if(colorOfSynopsysValue.isNullOrEmpty()) "#222222" else colorOfSynopsysValue


    override fun getDefaultBgColor(): String? {
        return "#F2F2F2"
    }

    override fun getDefaultTitleColor(): String? {
        return "#222222"
    }

    override fun getDefaultDescriptionColor(): String? {
        return "#a6a6a6"
    }
}
