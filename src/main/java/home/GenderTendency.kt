/*
 * Gson reads the codes M, A and F; ALL sits between the two ends.
 */
package home

import com.google.gson.annotations.SerializedName

/** マイホームの性別傾向。value はスライダーの位置 */
enum class GenderTendency(val value: Float) {
    @SerializedName("M")
    MALE(0f),

    @SerializedName("A")
    ALL(1f),

    @SerializedName("F")
    FEMALE(2f),
}
