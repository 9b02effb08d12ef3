/*
 * Holds the user's gender, genre and product category settings read from JSON by Gson; each public
 * property replaces an absent or null value with its enum's ALL entry.
 */
package home

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/** マイホームの設定値 */
data class MyHomeSettings(
    @SerializedName("gender_tendency") private val _genderTendency: GenderTendency?,
    @SerializedName("genre_tendency") private val _genreTendency: GenreTendency?,
    @SerializedName("product_category") private val _productCategory: ProductCategory?,
): ValueObject {
    /**
     * A missing JSON key therefore yields ALL instead of null.
     */
    val genderTendency
        get() = _genderTendency ?: GenderTendency.ALL
    val genreTendency
        get() = _genreTendency ?: GenreTendency.ALL
    val productCategory
        get() = _productCategory ?: ProductCategory.ALL
}
