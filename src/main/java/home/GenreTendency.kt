/*
 * Gson reads F, A and R; ALL is the middle stop between FANTASY and REAL.
 */
package home

import com.google.gson.annotations.SerializedName

/** マイホームのジャンル傾向。value はスライダーの位置 */
enum class GenreTendency(val value: Float) {
    @SerializedName("F")
    FANTASY(0f),

    @SerializedName("A")
    ALL(1f),

    @SerializedName("R")
    REAL(2f),
}
