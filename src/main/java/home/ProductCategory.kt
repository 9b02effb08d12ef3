/*
 * Gson reads the one-letter codes A, C, S and N; any other code gives null.
 */
package home

import com.google.gson.annotations.SerializedName

/** マイホームの作品カテゴリ */
enum class ProductCategory {
    @SerializedName("A")
    ALL,

    @SerializedName("C")
    COMIC,

    @SerializedName("S")
    SMARTOON,

    @SerializedName("N")
    NOVEL,
}
