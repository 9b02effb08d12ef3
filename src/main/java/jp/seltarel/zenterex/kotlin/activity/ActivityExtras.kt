/*
 * Maps the app's kinds of list, page, tab, sort and purchase to the Int or String codes they are
 * stored under, and back again. Each lookup scans entries in declaration order and returns the
 * first constant whose code matches. An unmatched or null input therefore never throws; it yields
 * a fallback constant, most often UNKNOWN. Many enums give several names to one property or
 * lookup, such as value and code or fromCode and fromValue, and these always return the same
 * result. @JvmStatic lets Java callers use each lookup directly on the enum class.
 */
package jp.seltarel.zenterex.kotlin.activity

/**
 * The kinds that screens hand to each other in intent extras and arguments, with the codes they
 * are stored and sent under.
 */
object ActivityExtras {

    /**
     * Codes run from 0 to 7 with no gaps. Any other code, for example 9, resolves to UNKNOWN.
     */
    enum class BulkBuyType(val code: Int) {
        UNKNOWN(0),
        COIN(1),
        EPISODE(2),
        COIN_AND_EPISODE(3),
        EPISODE_BULK_BUY(4),
        COIN_AND_EPISODE_BULK_BUY(5),
        EPISODE_PRE_ORDER(6),
        COIN_AND_EPISODE_PRE_ORDER(7);

        /**
         * Returns the same number as code, so callers may use either name.
         */
        val value: Int get() = code

        companion object {
            @JvmStatic
            fun fromCode(code: Int): BulkBuyType = entries.firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    /**
     * The codes 0 to 25 match declaration order, so each constant's value equals its ordinal.
     */
    enum class WebPageType(val value: Int) {
        UNKNOWN(0),
        NOTICE(1),
        FAQ(2),
        HELP(3),
        TERMS_OF_SERVICE(4),
        PRIVACY_POLICY(5),
        SPECIFIED_COMMERCIAL_TRANSACTION_LAW(6),
        FINANCIAL_SYSTEM(7),
        ABJ_MARK(8),
        ACCOUNT_PROFILE(9),
        USER_COIN_LIST(10),
        USER_GIFT_LIST(11),
        TIME_SAVING_TICKET(12),
        FREE_PLUS_TICKET(13),
        REREAD_TICKET(14),
        PRE_ORDER_LIST(15),
        PRODUCT_BUY_TICKET_LIST(16),
        CAMPAIGN_LIST(17),
        CAMPAIGN_INFO(18),
        PICK(19),
        PICK_LIST(20),
        PICKLIST_REWARD(21),
        SURVEY(22),
        ZENDESK(23),
        ZENDESK_SECTION(24),
        ZENDESK_ARTICLE(25);

        val code: Int get() = value

        companion object {
            @JvmStatic
            fun fromValue(value: Int): WebPageType = entries.firstOrNull { it.value == value } ?: UNKNOWN

            @JvmStatic
            fun fromCode(code: Int): WebPageType = fromValue(code)

            /**
             * Matches on value, not on ordinal. The two agree only while the constants stay
             * numbered 0 upward in declaration order.
             */
            @JvmStatic
            fun getFromIndex(index: Int): WebPageType = fromValue(index)
        }
    }

    /**
     * Codes 0 to 26. Every lookup falls back to UNKNOWN, and for_value is another name for
     * fromCode.
     */
    enum class ListType2(val value: Int) {
        UNKNOWN(0),
        TAG_ID_SEARCH_LIST(1),
        TAG_NAME_SEARCH_LIST(2),
        PARTNER_NAME_SEARCH_LIST(3),
        THEME_ID_SEARCH_LIST(4),
        AUTHOR_ID_SEARCH_LIST(5),
        AUTHORS_PRODUCT_LIST(6),
        NARRATOR_PRODUCT_LIST(7),
        NARRATORS_PRODUCT_LIST(8),
        CATEGORY_ID_PRODUCT_LIST(9),
        M_CATEGORY_PRODUCT_LIST(10),
        EXCLUSIVE_TYPE_PRODUCT_LIST(11),
        SERIES_ID_PRODUCT_LIST(12),
        SERIES_MAGAZINE_ID_PRODUCT_LIST(13),
        MISSION_PRODUCT_LIST(14),
        TODAY_UPDATE_EPISODE_LIST(15),
        PRE_ORDER_LIST(16),
        MORE_PRODUCT_LIST(17),
        CHANNEL_MORE_PRODUCT_LIST(18),
        SEARCH_KEYWORD_PRODUCT_LIST(19),
        KEYWORD_SEARCH_FOR_PRODUCT(20),
        KEYWORD_SEARCH_FOR_AUTHOR_NAME(21),
        GENRE_PRODUCT_LIST(22),
        WAIT_FREE_WEEKLY_LIST(23),
        RANKING(24),
        NEW_LIST(25),
        FREE_PLUS_LIST(26);

        val code: Int get() = value

        companion object {
            @JvmStatic
            fun fromCode(code: Int): ListType2 = entries.firstOrNull { it.value == code } ?: UNKNOWN

            @JvmStatic
            fun for_value(value: Int): ListType2 = fromCode(value)
        }
    }

    /** Bookshelf lists; the two search lists share their codes with ListType2. */
    enum class ListType(val code: Int, val label: String) {
        /**
         * UNKNOWN uses -1 because 0 belongs to HISTORY_LIST, so fromCode(0) returns HISTORY_LIST.
         * The first match in declaration order wins, which makes code 1 resolve to
         * HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED rather than TAG_ID_SEARCH_LIST.
         */
        UNKNOWN(-1, ""),
        HISTORY_LIST(0, "history"),
        HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED(1, "history_ticket_charged"),
        HISTORY_LIST_FOR_HAS_TICKET(2, "history_has_ticket"),
        BOOKMARK_PRODUCT_LIST(10, "bookmark"),
        BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED(11, "bookmark_ticket_charged"),
        BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET(12, "bookmark_has_ticket"),
        PURCHASED_PRODUCT_LIST(20, "purchased"),
        TAG_ID_SEARCH_LIST(ListType2.TAG_ID_SEARCH_LIST.value, "tag"),
        PARTNER_NAME_SEARCH_LIST(ListType2.PARTNER_NAME_SEARCH_LIST.value, "partner");

        companion object {
            @JvmStatic
            fun fromCode(code: Int): ListType = entries.firstOrNull { it.code == code } ?: UNKNOWN

            @JvmStatic
            fun fromValue(code: Int): ListType = fromCode(code)
        }
    }

    enum class EditMode {
        NORMAL,
        EDIT,
        SELECT_ALL_EDIT,
        UNSELECT_ALL_EDIT
    }

    /**
     * value is the key used in lookups, and title is the Japanese display text.
     */
    enum class HomeTab(val value: String, val title: String) {
        MY_HOME("my_home", "ホーム"),
        RECENT("recent", "新着"),
        BOOK("book", "単行本"),
        FREE_PLUS("free_plus", "フリープラス"),
        COMIC("comic", "マンガ"),
        SMARTOON("smartoon", "スマートゥーン"),
        NOVEL("novel", "ノベル");

        companion object {
            /**
             * A null or unknown value falls back to MY_HOME, not to an unknown constant.
             */
            @JvmStatic
            fun fromValue(value: String?): HomeTab = entries.firstOrNull { it.value == value } ?: MY_HOME

            /**
             * Returns true for null as well as MY_HOME, since fromValue would map null to MY_HOME
             * too.
             */
            @JvmStatic
            fun isDefaultTab(tab: HomeTab?): Boolean = tab == null || tab == MY_HOME

            /**
             * Only checks for null, so every constant counts as available.
             */
            @JvmStatic
            fun isTabAvailable(tab: HomeTab?): Boolean = tab != null

            /**
             * Gives the same answer as isDefaultTab for every input.
             */
            @JvmStatic
            fun isHomeTabShortcut(tab: HomeTab?): Boolean = isDefaultTab(tab)
        }
    }

    /**
     * Only code is matched in lookups. label is display text and logName is a separate name for
     * logging.
     */
    enum class BookshelfSortType(val code: Int, val label: String, val logName: String) {
        UPDATE_DATE_DESC(0, "更新順", "update"),
        READ_DATE_DESC(1, "閲覧順", "read"),
        BOOKMARK_DATE_DESC(2, "お気に入り順", "bookmark"),
        BUY_DATE_DESC(3, "購入順", "buy"),
        DOWNLOAD_DATE_DESC(4, "ダウンロード順", "download");

        companion object {
            /**
             * There is no UNKNOWN constant, so an unmatched code, for example 7, resolves to
             * UPDATE_DATE_DESC.
             */
            @JvmStatic
            fun fromCode(code: Int): BookshelfSortType = entries.firstOrNull { it.code == code } ?: UPDATE_DATE_DESC

            @JvmStatic
            fun fromValue(code: Int): BookshelfSortType = fromCode(code)
        }
    }

    enum class LayoutType(val value: String) {
        UNKNOWN(""),
        NORMAL("normal"),
        TILE("tile");

        val code: String get() = value

        companion object {
            /**
             * null never equals UNKNOWN's empty value, but it still ends at UNKNOWN through the
             * fallback.
             */
            @JvmStatic
            fun fromString(value: String?): LayoutType = entries.firstOrNull { it.value == value } ?: UNKNOWN

            @JvmStatic
            fun for_value(value: String?): LayoutType = fromString(value)
        }
    }

    enum class DialogSource(val code: String) {
        UNDEFINED(""),
        SERVICE_HOME_AUTO("service_home_auto"),
        SERVICE_HOME_FLOATING_BANNER("service_home_floating_banner"),
        PRESENT_PAGE_AUTO("present_page_auto"),
        MY_PAGE_BANNER("my_page_banner");

        companion object {
            /**
             * An unmatched or null code gives UNDEFINED.
             */
            @JvmStatic
            fun fromString(code: String?): DialogSource = entries.firstOrNull { it.code == code } ?: UNDEFINED
        }
    }

    /**
     * There is no lookup function. value is lowercase and logValue is the uppercase form.
     */
    enum class GenderType(val value: String, val logValue: String) {
        ALL("all", "ALL"),
        MALE("male", "MALE"),
        FEMALE("female", "FEMALE")
    }

    enum class SortType(val value: String) {
        UNKNOWN(""),
        POPULAR("POPULAR"),
        NEW("NEW"),
        READ_COUNT("READ_COUNT");

        /**
         * Both code and label return the raw value.
         */
        val code: String get() = value

        val label: String get() = value

        companion object {
            @JvmStatic
            fun for_value(value: String?): SortType = entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    enum class SlotType {
        BOOK,
        FREE_PLUS,
        RECENT,
        WEEKLY
    }

    /**
     * COMIC and COMIC_K share a label but differ in value, so lookups keep them apart.
     */
    enum class RankingType(val value: String, val label: String) {
        UNKNOWN("", ""),
        COMIC("comic", "マンガ"),
        NOVEL("novel", "ノベル"),
        SMARTOON("smartoon", "スマートゥーン"),
        COMIC_K("comic_k", "マンガ");

        companion object {
            @JvmStatic
            fun for_value(value: String?): RankingType = entries.firstOrNull { it.value == value } ?: UNKNOWN

            @JvmStatic
            fun fromValue(value: String?): RankingType = for_value(value)
        }
    }

    enum class FilterType(val value: String, val label: String) {
        DAILY("daily", "日間"),
        WEEKLY("weekly", "週間"),
        MONTHLY("monthly", "月間");

        companion object {
            @JvmStatic
            fun for_value(value: String?): FilterType = entries.firstOrNull { it.value == value } ?: DAILY

            @JvmStatic
            fun fromValue(value: String?): FilterType = for_value(value)
        }
    }

    enum class ChallengeType(val value: Int) {
        UNKNOWN(0),
        CHALLENGE(1);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ChallengeType = entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    enum class BuyType(val value: String) {
        BUY("buy"),
        RENTAL("rental"),
        UNLIMITED_VIEW("unlimited_view")
    }

    enum class NotificationSlot(val code: Int) {
        AM06(6),
        PM18(18)
    }

    enum class ScheduleSlot(val value: Int) {
        AM06(6),
        PM18(18)
    }

    enum class LinkType(val value: String) {
        UNKNOWN(""),
        SCHEME("scheme"),
        URL("url");

        companion object {
            @JvmStatic
            fun fromValue(value: String?): LinkType = entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    /**
     * isSynced is true for RECENT and BOOKMARK and false for PURCHASE.
     */
    enum class BookshelfTab(val isSynced: Boolean) {
        RECENT(true),
        BOOKMARK(true),
        PURCHASE(false)
    }

    enum class BannerType(val value: String) {
        UNKNOWN(""),
        NORMAL("normal"),
        TODAY_UPDATED_VOLUME("today_updated_volume"),
        FIRST_BUY_BONUS("first_buy_bonus"),
        BUY_BULK_BONUS("buy_bulk_bonus"),
        PRE_ORDER("pre_order");

        companion object {
            @JvmStatic
            fun fromValue(value: String?): BannerType = entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    enum class ExtraType {
        UNKNOWN
    }

    enum class SuggestItemType {
        PRODUCT,
        AUTHOR
    }

    enum class SearchState {
        SEARCH,
        SEARCH_SUGGEST,
        SEARCH_HISTORY,
        KEYWORD_SEARCH_RESULT
    }

    /**
     * Both constants have id 0, so only code and label tell them apart.
     */
    enum class GenreFilter(val id: Int, val code: String, val label: String) {
        ALL(0, "", "すべて"),
        FREE_PLUS(0, "free_plus", "フリープラス");

        /**
         * title returns label.
         */
        val title: String get() = label
    }
}
