/*
 * Lists the home menu entries by name only.
 */
package jp.seltarel.zenterex.kotlin.activity.type

enum class HomeMenuType {
    FREE_PLUS,
    RECENT,
    BOOK,
    RANKING,
    WEEKLY,
    PICK_LIST
}
