/*
 * Defines the item kinds a RecyclerView list can show, each with a string label and an integer
 * code, and converts a code or a label back to its constant. The codes are grouped into ranges by
 * screen area: 0–7 common parts, 10–192 shared list items and errors, 200s search home, 300s free
 * plus, 1000s product home, 1100s coin store and 10000 settings. The ranges have gaps. Both
 * lookups fall back to UNKNOWN instead of throwing, so callers never get null.
 */
package jp.seltarel.zenterex.kotlin.activity

/**
 * RecyclerView Item Type
 */
enum class BaseRecyclerViewItemType(val label: String, val code: Int) {
    /**
     * UNKNOWN is the fallback for both lookups, so fromCode(0) and an unmatched code give the same
     * result.
     */
    UNKNOWN("UNKNOWN", 0),

    // 共通
    COMM_HEADER("COMM_HEADER", 1),
    COMM_FOOTER("COMM_FOOTER", 2),
    COMM_BODY("COMM_BODY", 3),
    COMM_DIVIDER("COMM_DIVIDER", 4),
    COMM_INDICATOR("COMM_INDICATOR", 5),
    COMM_SUB_HEADER("COMM_SUB_HEADER", 6),
    COMM_SUB_FOOTER("COMM_SUB_FOOTER", 7),

    // 共通リスト
    COMM_LIST_ITEM("COMM_LIST_ITEM", 10),
    COMM_LIST_ITEM_FOR_TILE("COMM_LIST_ITEM_FOR_TILE", 11),
    COMM_LIST_ITEM_FOR_ETC("COMM_LIST_ITEM_FOR_ETC", 12),
    // ERRORの時のver リスト
    COMM_LIST_ITEM_FOR_ERROR("COMM_LIST_ITEM_FOR_ERROR", 13),
    // イベントメッセージの時のver リスト
    COMM_LIST_ITEM_FOR_EVENT("COMM_LIST_ITEM_FOR_EVENT", 14),
    // リストアイテム右にアロー表示ver リスト
    COMM_LIST_ITEM_FOR_ARROW("COMM_LIST_ITEM_FOR_ARROW", 20),
    /**
     * The codes in this group are not consecutive: they step from 14 to 20, 30 and 40.
     */
    COMM_LIST_ITEM_FOR_ARROW_INFO("COMM_LIST_ITEM_FOR_ARROW_INFO", 30),
    // リストアイテム右にチェックボックス表示ver リスト
    COMM_LIST_ITEM_FOR_CHECK_BOX("COMM_LIST_ITEM_FOR_CHECK_BOX", 40),
    // TITLE用のITEM
    COMM_LIST_ITEM_TITLE("COMM_LIST_ITEM_TITLE", 100),
    // DIVIDER用のITEM
    COMM_LIST_ITEM_DIVIDER("COMM_LIST_ITEM_DIVIDER", 110),
    // LOADING用のITEM
    COMM_LIST_ITEM_LOADING("COMM_LIST_ITEM_LOADING", 120),
    // BANNER用のITEM
    COMM_LIST_ITEM_BANNER("COMM_LIST_ITEM_BANNER", 130),
    // BANNER用のITEM(ad_reward)
    COMM_LIST_ITEM_BANNER_FOR_AD_REWARD("COMM_LIST_ITEM_BANNER_FOR_AD_REWARD", 131),

    // 共通エラー用
    COMM_ERROR("COMM_ERROR", 190),
    // 共通データ空エラー用
    COMM_ERROR_FOR_DATA_EMPTY("COMM_ERROR_FOR_DATA_EMPTY", 191),
    /**
     * Each code in the list is unique, so fromCode can match at most one constant.
     */
    COMM_ERROR_FOR_DATA_EMPTY_TYPE2("COMM_ERROR_FOR_DATA_EMPTY_TYPE2", 192),

    // 作品検索・ホーム
    // 作品検索・ホーム 検索された商品情報
    SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO("SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO", 200),
    // 作品検索・ホーム リンクワード情報
    SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO("SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO", 201),
    // 作品検索・ホーム リンクワード情報(ジャンル毎)
    SEARCH_HOME_LIST_ITEM_GENRE_WORD_LINK_INFO("SEARCH_HOME_LIST_ITEM_GENRE_WORD_LINK_INFO", 202),
    // 作品検索・ホーム ジャンル情報
    SEARCH_HOME_LIST_ITEM_GENRE_INFO("SEARCH_HOME_LIST_ITEM_GENRE_INFO", 203),
    // 作品検索・ホーム シリーズ情報
    SEARCH_HOME_LIST_ITEM_SERIES_INFO("SEARCH_HOME_LIST_ITEM_SERIES_INFO", 204),
    // 作品検索・ホーム 検索履歴
    SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY("SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY", 205),
    // 作品検索・検索候補リスト TITLE VER
    SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE("SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE", 206),
    // 作品検索・検索候補リスト ITEM VER
    SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM("SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM", 207),
    // 作品検索・ホーム バナー
    SEARCH_HOME_LIST_ITEM_BANNER("SEARCH_HOME_LIST_ITEM_BANNER", 208),

    /****************FREE PLUS******************/
    // FREE PLUS LIST用のITEM
    FREE_PLUS_LIST_ITEM_FOR_NEW_LINEUP("FREE_PLUS_LIST_ITEM_FOR_NEW_LINEUP", 300),
    // FREE PLUS LIST用のITEM
    FREE_PLUS_LIST_ITEM_FOR_TILE("FREE_PLUS_LIST_ITEM_FOR_TILE", 301),

    /****************商品HOME******************/
    // 商品ホーム リストItem
    PRODUCT_HOME_LIST_ITEM_VOLUME("PRODUCT_HOME_LIST_ITEM_VOLUME", 1000),
    PRODUCT_HOME_LIST_ITEM_EPISODE("PRODUCT_HOME_LIST_ITEM_EPISODE", 1001),
    PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE("PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE", 1002),

    /**************** ストア(コイン) ******************/
    BUY_COIN_PICKUP("BUY_COIN_PICKUP", 1101),
    RECOMMEND_COIN_ITEM("RECOMMEND_COIN_ITEM", 1103),

    /**************** 設定 ******************/
    SETTING_LIST_ITEM_FOR_CHECK_BOX("SETTING_LIST_ITEM_FOR_CHECK_BOX", 10000),
    /**
     * The semicolon ends the entry list; Kotlin requires it before the companion object body.
     */
    ;

    companion object {
        /**
         * Scans entries in declaration order and returns the first constant with an equal code,
         * for example fromCode(131) gives COMM_LIST_ITEM_BANNER_FOR_AD_REWARD, while an unused
         * code such as 8 falls through to UNKNOWN.
         */
        fun fromCode(code: Int): BaseRecyclerViewItemType {
            for (type in entries) {
                if (type.code == code) {
                    return type
                }
            }
            return UNKNOWN
        }

        /**
         * Compares labels exactly and case-sensitively, so "comm_header" returns UNKNOWN. Every
         * label equals its constant's name, so this works like valueOf but returns UNKNOWN where
         * valueOf would throw.
         */
        fun fromLabel(label: String): BaseRecyclerViewItemType {
            for (type in entries) {
                if (type.label == label) {
                    return type
                }
            }
            return UNKNOWN
        }
    }

}
