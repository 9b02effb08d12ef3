/*
 * Maps a code string to a category, falling back to FREE_PLUS for unknown or null codes.
 */
package jp.seltarel.zenterex.kotlin.activity.type

enum class SmallCategoryType(val code: String) {
    FREE_PLUS("free_plus");

    companion object {
        fun fromCode(code: String?): SmallCategoryType = entries.firstOrNull { it.code == code } ?: FREE_PLUS
    }
}
