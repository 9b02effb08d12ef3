/*
 * Pairs each home screen kind with a string value and a display title.
 */
package jp.seltarel.zenterex.kotlin.activity.type

enum class HomeType(val value: String, val title: String) {
    MAIN("main", "ホーム"),
    COMIC("comic", "マンガ"),
    SMARTOON("smartoon", "スマートゥーン"),
    NOVEL("novel", "ノベル"),
    RECENT("recent", "新着"),
    BOOK("book", "単行本"),
    SMALL_CATEGORY("small_category", "カテゴリ")
}
