/*
 * Collects screen and event tracking in one singleton that forwards to Firebase Analytics. Callers
 * pass Event and Param constants to logEvent. logEvent turns Param keys into their string values,
 * moves a Long product id to a range key, adds the hour, and passes the map to sendToFirebase,
 * which builds a Bundle. trackScreen and trackScreenView append two-character ScreenName codes to
 * a shared history capped at 35 entries. logHistory condenses that history into one HISTORY_LOG or
 * HISTORY_LOG_ALL_USER event for the first-out, first-read, user-in and user-out moments. Flags
 * stop each of these from being resent after a successful send, and once a scheduled leave
 * callback has run, logHistory sends nothing more.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import jp.seltarel.zenterex.application.AppGlobalApplication as AppContext
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.RankingType
import jp.seltarel.zenterex.kotlin.util.ProductLabels
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil

object FirebaseAnalyticsManager {

	/**
	 * Second names for Event and Param, so callers can refer to the same enums under either name.
	 */
	typealias LogCategory = Event
	typealias LogParam = Param

	/**
	 * A screen's two-character code is what enters the screen history, while the enum name is what
	 * setCurrentScreen reports to Firebase.
	 */
	enum class ScreenName(private val screenName: String = "", val code: String) {
		/**
		 * The code is empty, so recording UNKNOWN adds an empty element to the history. For
		 * example, ["00", "", "01"] joins to "00__01".
		 */
		UNKNOWN(code = ""),
		WALK_THROUGH("WALK_THROUGH", "00"),
		MAIN_HOME(code = "01"),
		MANGA_HOME(code = "02"),
		NOVEL_HOME(code = "03"),
		RANKING_MANGA("RANKING_MANGA", "06"),
		RANKING_NOVEL("RANKING_NOVEL", "07"),
		BOOKSHELF_READ("BOOKSHELF_READ", "08"),
		BOOKSHELF_BOOKMARK("BOOKSHELF_BOOKMARK", "09"),
		BOOKSHELF_PAID("BOOKSHELF_PAID", "0A"),
		MYPAGE("MYPAGE", "0B"),
		SEARCH("SEARCH", "0C"),
		SEARCH_SUGGEST("SEARCH_SUGGEST", "0D"),
		SEARCH_RESULT("SEARCH_RESULT", "0E"),
		PRODUCT_HOME("PRODUCT_HOME", "0F"),
		VIEWER("VIEWER", "0G"),
		VIEWER_END("VIEWER_END", "0H"),
		FORCED_UPDATE_APP("FORCED_UPDATE_APP", "0I"),
		FORCED_UPDATE_OS("FORCED_UPDATE_OS", "0J"),
		BUY_COIN_SINGLE("BUY_COIN_SINGLE", "0K"),
		BUY_COIN_BULK("BUY_COIN_BULK", "0L"),
		COIN_CHARGE("COIN_CHARGE", "0M"),
		FREEPLUS_HOME("FREEPLUS_HOME", "0N"),
		WEEKDAY("WEEKDAY", "0O"),
		BM_LIST("BM_LIST", "0P"),
		SMARTOON_HOME("", "0Q"),
		RANKING_SMARTOON("RANKING_SMARTOON", "0R"),
		MESSAGE_LIST("MESSAGE_LIST", "0T"),
		VIEWER_RECOMMEND("VIEWER_RECOMMEND", "0U"),
		CHANNEL_HOME("CHANNEL_HOME", "0V"),
		PRODUCT_HOME_EPISODE_LIST("PRODUCT_HOME_EPISODE_LIST", "0W"),
		CHARGE_RANK("CHARGE_RANK", "0X"),
		ATTENDANCE_POPUP("ATTENDANCE_POPUP", "0Y"),
		SERVICE_HOME_POPUP("SERVICE_HOME_POPUP", "0Z"),
		PRESENT_POPUP("PRESENT_POPUP", "10"),
		SETTINGS("SETTINGS", "11"),
		ACCOUNT("ACCOUNT", "12"),
		PROFILE("PROFILE", "13"),
		STORAGE_MANAGEMENT("STORAGE_MANAGEMENT", "14"),
		USER_CODE("USER_CODE", "15"),
		POLICY_ETC("POLICY_ETC", "16"),
		VERSION_INFO("VERSION_INFO", "17"),
		GACHA("GACHA", "18"),
		EVENT_LIST("EVENT_LIST", "19"),
		EVENT_DETAIL("EVENT_DETAIL", "1A"),
		PRESENT_LIST("PRESENT_LIST", "1B"),
		NOTICE_LIST("NOTICE_LIST", "1C"),
		NOTICE_DETAIL("NOTICE_DETAIL", "1D"),
		HISTORY("HISTORY", "1E"),
		HELP("HELP", "1F"),
		CHANNEL_TOP("CHANNEL_TOP", "1G"),
		NOTI_PERMISSION("NOTI_PERMISSION", "1H"),
		NOTI_PERMISSION_DIALOG("NOTI_PERMISSION_DIALOG", "1I"),
		AUDIO_BOOK("AUDIO_BOOK", "1J"),
		RECENT_HOME("", "1K"),
		VOLUME_HOME("", "1L"),
		WEEKLY_HOME("", "1M"),
		PRESENT_HOME("", "1N"),
		OFFERWALL("", "1O"),
		;

		companion object {
			/**
			 * Matches the enum constant name, not the first constructor argument, and falls back
			 * to UNKNOWN. fromName("VIEWER") gives VIEWER, and fromName("viewer") gives UNKNOWN.
			 */
			fun fromName(value: String): ScreenName {
				entries.forEach { if (it.name == value) return it }
				return UNKNOWN
			}
		}
	}

	/**
	 * The code becomes both the "XX:" header of the logged screen list and the TYPE parameter.
	 * UserIn keeps the oldest part of the history and the other types keep the newest.
	 */
	enum class HistoryType(val code: String) {
		FirstOut("FO"),
		FirstRead("FR"),
		UserIn("UI"),
		UserOut("UO");
	}

	/**
	 * The value is the user property name that setUserProperty passes to
	 * FirebaseAnalytics.setUserProperty.
	 */
	enum class UserPropertyParam(val value: String) {
		UNKNOWN(""),
		USER_ID("user_id"),
		CREATED_DATE("created_date"),
		LOGIN_DATE("login_date"),
		BOOKSHELF_DEFAULT("bookshelf_default"),
		BOOKSHELF_SORT("bookshelf_sort"),
		COMEBACK_DATE("comeback_date"),
		AUTO_PLAY("auto_play"),
		PLAY_SPEED("play_speed"),
		WIDE_DP("wide_dp"),
		IS_EMULATOR("is_emulator"),
		ROOTING_USER("rooting_user"),
		PRODUCT_PREVIEW("product_preview");

		companion object {
			fun fromValue(value: String): UserPropertyParam {
				entries.forEach { if (it.value == value) return it }
				return UNKNOWN
			}
		}
	}

	/**
	 * Gate shared by logFirstOut and logFirstRead. Whichever one sends successfully first clears
	 * it, so only one of the FirstOut and FirstRead events goes out until something sets it back
	 * to true. Nothing in this object sets it to true.
	 */
	var firstSession: Boolean = false

	/**
	 * Constants declared without arguments get eventName "" and code 0.
	 */
	enum class Event(val eventName: String = "", val code: Int = 0) {
		IMP_FLOATING,
		CLK_FLOATING,
		CLK_HEADER,
		CLK_SHORTCUT,
		CLK_TAB_MENU,
		CLK_MYHOME_OPTION,
		CLK_MYHOME_SETTING,
		CLK_MYHOME_RESET,
		IMP_PRBANNER,
		CLK_PRBANNER,
		IMP_TOP1PBANNER,
		CLK_TOP1PBANNER,
		CLK_SLOT_PRODUCT,
		IMP_BANNER,
		CLK_WEEKLY_TAB,
		CLK_SORT,
		CLK_PRESENT,
		IMP_GACHA,
		CLK_BTN,
		CLK_ANKERLINK,
		CLK_RANKING_TAB_V2,
		OPEN_PRODUCT_HOME_V2,
		OPEN_VIEWER_V2,
		CLK_DESCRIPTION,
		CLK_READ,
		OPEN_VIEWER_END_V2,
		CLK_VIEWER_END_CTA,
		IMP_AD_MREC,
		CLK_AD_MREC,
		IMP_RECOMMEND_SLOT_SET,
		CLK_RECOMMEND_SLOT_SET,
		REDIRECT_LINK,
		CLK_CTA,
		CLK_PRODUCT,
		CLK_BOOKSHELF_FILTER,
		IMP_BOOKSHELF_LAUNCH,
		IMP_DIALOG,
		CLK_DIALOG,
		IMP_POPUP,
		CLK_POPUP,
		IMP_DAILY_BONUS_POPUP,
		CLK_DAILY_BONUS_POPUP,
		Temp_IMP_BANNER_7_1,
		Temp_CLK_BANNER_7_1,
		Temp_FROM_ZENTEREX_WEB_7_2,
		Temp_VIEWER_FROM_ZENTEREX_WEB_7_2,
		CLK_SEARCH_CTA,
		/**
		 * Fallback for fromCode and fromName. It is declared after the argument-less constants, so
		 * fromCode(0) returns IMP_FLOATING, the first constant with code 0, and not UNKNOWN.
		 */
		UNKNOWN("", 0),
		OPEN_VIEWER("OPEN_VIEWER", 1),
		OPEN_PRODUCT_HOME("OPEN_PRODUCT_HOME", 2),
		CLK_PRODUCT_IN_MAIN_SLOT("CLK_PRODUCT_IN_MAIN_SLOT", 3),
		CLK_KEYWORD_IN_SEARCH("CLK_KEYWORD_IN_SEARCH", 5),
		CLK_BANNER("CLK_BANNER", 6),
		CONVERSION_OBJECT("CONVERSION_OBJECT", 7),
		TEXT_IN_SEARCH("TEXT_IN_SEARCH", 8),
		CLK_PRODUCT_TYPE_PRODUCT_IN_SEARCH("CLK_PRODUCT_TYPE_PRODUCT_IN_SEARCH", 9),
		CLK_PRODUCT_TYPE_AUTHOR_IN_SEARCH("CLK_PRODUCT_TYPE_AUTHOR_IN_SEARCH", 10),
		CLK_PRODUCT_IN_SEARCH_SUGGEST("CLK_PRODUCT_IN_SEARCH_SUGGEST", 11),
		CLK_AUTHOR_IN_SEARCH_SUGGEST("CLK_AUTHOR_IN_SEARCH_SUGGEST", 12),
		CLK_PRODUCT_TYPE_MAG_IN_PRODUCT_HOME("CLK_PRODUCT_TYPE_MAG_IN_PRODUCT_HOME", 13),
		CLK_PRODUCT_TYPE_AUTHOR_IN_PRODUCT_HOME("CLK_PRODUCT_TYPE_AUTHOR_IN_PRODUCT_HOME", 14),
		CLK_PRODUCT_TYPE_TOROS_IN_PRODUCT_HOME("CLK_PRODUCT_TYPE_TOROS_IN_PRODUCT_HOME", 15),
		CLK_PRODUCT_TYPE_GENRE_IN_PRODUCT_HOME("CLK_PRODUCT_TYPE_GENRE_IN_PRODUCT_HOME", 16),
		CLK_PRODUCT_TYPE_BACK_NO_IN_PRODUCT_HOME("CLK_PRODUCT_TYPE_BACK_NO_IN_PRODUCT_HOME", 17),
		CLK_PRODUCT_TYPE_MORE_IN_PRODUCT_HOME("CLK_PRODUCT_TYPE_MORE_IN_PRODUCT_HOME", 18),
		CLK_HOME_TAB("CLK_HOME_TAB", 19),
		CLK_NEW_HOME_TAB("CLK_NEW_HOME_TAB", 20),
		CLK_RANKING_TAB("CLK_RANKING_TAB", 21),
		CLK_BOOKSHELF_TAB("CLK_BOOKSHELF_TAB", 22),
		CLK_MYPAGE_TAB("CLK_MYPAGE_TAB", 23),
		CLK_MAIN_HOME_BTN_IN_MAIN_HOME("CLK_MAIN_HOME_BTN_IN_MAIN_HOME", 24),
		CLK_MANGA_HOME_BTN_IN_MAIN_HOME("CLK_MANGA_HOME_BTN_IN_MAIN_HOME", 25),
		CLK_NOVEL_HOME_BTN_IN_MAIN_HOME("CLK_NOVEL_HOME_BTN_IN_MAIN_HOME", 26),
		CLK_SEARCH_BTN_IN_MAIN_HOME("CLK_SEARCH_BTN_IN_MAIN_HOME", 27),
		CLK_WEEKLY_LIST_BTN_IN_MAIN_HOME("CLK_WEEKLY_LIST_BTN_IN_MAIN_HOME", 28),
		CLK_EVENT_LIST_BTN_IN_MAIN_HOME("CLK_EVENT_LIST_BTN_IN_MAIN_HOME", 29),
		CLK_MAIN_HOME_BTN_IN_MANGA_HOME("CLK_MAIN_HOME_BTN_IN_MANGA_HOME", 30),
		CLK_MANGA_HOME_BTN_IN_MANGA_HOME("CLK_MANGA_HOME_BTN_IN_MANGA_HOME", 31),
		CLK_NOVEL_HOME_BTN_IN_MANGA_HOME("CLK_NOVEL_HOME_BTN_IN_MANGA_HOME", 32),
		CLK_SEARCH_BTN_IN_MANGA_HOME("CLK_SEARCH_BTN_IN_MANGA_HOME", 33),
		CLK_WAITFREE_LIST_BTN_IN_MANGA_HOME("CLK_WAITFREE_LIST_BTN_IN_MANGA_HOME", 34),
		CLK_NOWFREE_LIST_BTN_IN_MANGA_HOME("CLK_NOWFREE_LIST_BTN_IN_MANGA_HOME", 35),
		CLK_VOLUME_LIST_BTN_IN_MANGA_HOME("CLK_VOLUME_LIST_BTN_IN_MANGA_HOME", 36),
		CLK_MAIN_HOME_BTN_IN_NOVEL_HOME("CLK_MAIN_HOME_BTN_IN_NOVEL_HOME", 37),
		CLK_MANGA_HOME_BTN_IN_NOVEL_HOME("CLK_MANGA_HOME_BTN_IN_NOVEL_HOME", 38),
		CLK_NOVEL_HOME_BTN_IN_NOVEL_HOME("CLK_NOVEL_HOME_BTN_IN_NOVEL_HOME", 39),
		CLK_SEARCH_BTN_IN_NOVEL_HOME("CLK_SEARCH_BTN_IN_NOVEL_HOME", 40),
		CLK_WAITFREE_LIST_BTN_IN_NOVEL_HOME("CLK_WAITFREE_LIST_BTN_IN_NOVEL_HOME", 41),
		CLK_VOLUME_LIST_BTN_IN_NOVEL_HOME("CLK_VOLUME_LIST_BTN_IN_NOVEL_HOME", 42),
		CLK_RECOMMEND_BTN_IN_NEW_HOME_RECOMMEND("CLK_RECOMMEND_BTN_IN_NEW_HOME_RECOMMEND", 43),
		CLK_ALL_BTN_IN_NEW_HOME_RECOMMEND("CLK_ALL_BTN_IN_NEW_HOME_RECOMMEND", 44),
		CLK_SEARCH_BTN_IN_NEW_HOME_RECOMMEND("CLK_SEARCH_BTN_IN_NEW_HOME_RECOMMEND", 45),
		CLK_RECOMMEND_BTN_IN_NEW_HOME_ALL("CLK_RECOMMEND_BTN_IN_NEW_HOME_ALL", 46),
		CLK_ALL_BTN_IN_NEW_HOME_ALL("CLK_ALL_BTN_IN_NEW_HOME_ALL", 47),
		CLK_SEARCH_BTN_IN_NEW_HOME_ALL("CLK_SEARCH_BTN_IN_NEW_HOME_ALL", 48),
		CLK_MANGA_BTN_IN_RANKING_MANGA("CLK_MANGA_BTN_IN_RANKING_MANGA", 49),
		CLK_NOVEL_BTN_IN_RANKING_MANGA("CLK_NOVEL_BTN_IN_RANKING_MANGA", 50),
		CLK_SEARCH_BTN_IN_RANKING_MANGA("CLK_SEARCH_BTN_IN_RANKING_MANGA", 51),
		CLK_SMARTOON_BTN_IN_RANKING_MANGA("CLK_SMARTOON_BTN_IN_RANKING_MANGA", 106),
		CLK_MANGA_BTN_IN_RANKING_NOVEL("CLK_MANGA_BTN_IN_RANKING_NOVEL", 52),
		CLK_NOVEL_BTN_IN_RANKING_NOVEL("CLK_NOVEL_BTN_IN_RANKING_NOVEL", 53),
		CLK_SEARCH_BTN_IN_RANKING_NOVEL("CLK_SEARCH_BTN_IN_RANKING_NOVEL", 54),
		CLK_SMARTOON_BTN_IN_RANKING_NOVEL("CLK_SMARTOON_BTN_IN_RANKING_NOVEL", 107),
		CLK_MANGA_BTN_IN_RANKING_SMARTOON("CLK_MANGA_BTN_IN_RANKING_SMARTOON", 102),
		CLK_NOVEL_BTN_IN_RANKING_SMARTOON("CLK_NOVEL_BTN_IN_RANKING_SMARTOON", 103),
		CLK_SEARCH_BTN_IN_RANKING_SMARTOON("CLK_SEARCH_BTN_IN_RANKING_SMARTOON", 104),
		CLK_SMARTOON_BTN_IN_RANKING_SMARTOON("CLK_SMARTOON_BTN_IN_RANKING_SMARTOON", 10082),
		CLK_NOTICE_BTN_IN_MYPAGE("CLK_NOTICE_BTN_IN_MYPAGE", 55),
		CLK_EVENT_BTN_IN_MYPAGE("CLK_EVENT_BTN_IN_MYPAGE", 56),
		CLK_COIN_LIST_BTN_IN_MYPAGE("CLK_COIN_LIST_BTN_IN_MYPAGE", 57),
		CLK_MESSAGE_BTN_IN_MYPAGE("CLK_MESSAGE_BTN_IN_MYPAGE", 58),
		CLK_PRESENT_BTN_IN_MYPAGE("CLK_PRESENT_BTN_IN_MYPAGE", 59),
		CLK_HELP_BTN_IN_MYPAGE("CLK_HELP_BTN_IN_MYPAGE", 60),
		CLK_SETTING_BTN_IN_MYPAGE("CLK_SETTING_BTN_IN_MYPAGE", 61),
		CLK_APP_BTN_IN_WALK_THROUGH("CLK_APP_BTN_IN_WALK_THROUGH", 63),
		CLK_WEB_BTN_IN_WALK_THROUGH("CLK_WEB_BTN_IN_WALK_THROUGH", 64),
		CLK_START_BTN_IN_WALK_THROUGH("CLK_START_BTN_IN_WALK_THROUGH", 65),
		CLK_UPDATE_LIST_BTN_IN_MAIN_HOME("CLK_UPDATE_LIST_BTN_IN_MAIN_HOME", 67),
		CLK_FREEPLUS_LIST_BTN_IN_MAIN_HOME("CLK_FREEPLUS_LIST_BTN_IN_MAIN_HOME", 68),
		CLK_SEARCH_BTN_IN_FREEPLUS_HOME("CLK_SEARCH_BTN_IN_FREEPLUS_HOME", 69),
		CLK_SEARCH_BTN_IN_WEEKDAY("CLK_SEARCH_BTN_IN_WEEKDAY", 70),
		CLK_SEARCH_BTN_IN_BM_LIST("CLK_SEARCH_BTN_IN_BM_LIST", 71),
		CLK_VIDEO_BTN_IN_FREEPLUS_HOME("CLK_VIDEO_BTN_IN_FREEPLUS_HOME", 73),
		CLK_VIDEO_BTN_IN_MYPAGE("CLK_VIDEO_BTN_IN_MYPAGE", 74),
		CLK_SEARCHED_PRODUCT_IN_SEARCH("CLK_SEARCHED_PRODUCT_IN_SEARCH", 75),
		CLK_GENRE_PRODUCT_IN_SEARCH("CLK_GENRE_PRODUCT_IN_SEARCH", 76),
		CLK_SERIES_IN_SEARCH("CLK_SERIES_IN_SEARCH", 77),
		AD_OPEN_VIEWER("AD_OPEN_VIEWER", 78),
		AD_READ_10TH("AD_READ_10TH", 79),
		SHOW_NOT_ENOUGH_SPACE_DIALOG("SHOW_NOT_ENOUGH_SPACE_DIALOG", 80),
		RE_INSTALL("RE_INSTALL", 81),
		REMOTE_CONFIG_IS_CHOSEN("REMOTE_CONFIG_IS_CHOSEN", 83),
		HAS_RECOMMEND_NEW_PRODUCT("HAS_RECOMMEND_NEW_PRODUCT", 84),
		REMOTE_CONFIG_FETCHED_BY_NETWORK("REMOTE_CONFIG_FETCHED_BY_NETWORK", 85),
		DEV("DEV", 88),
		CLK_SMARTOON_HOME_BTN_IN_MAIN_HOME("CLK_SMARTOON_HOME_BTN_IN_MAIN_HOME", 95),
		CLK_SMARTOON_HOME_BTN_IN_MANGA_HOME("CLK_SMARTOON_HOME_BTN_IN_MANGA_HOME", 96),
		CLK_SMARTOON_HOME_BTN_IN_NOVEL_HOME("CLK_SMARTOON_HOME_BTN_IN_NOVEL_HOME", 97),
		CLK_MAIN_HOME_BTN_IN_SMARTOON_HOME("CLK_MAIN_HOME_BTN_IN_SMARTOON_HOME", 98),
		CLK_MANGA_HOME_BTN_IN_SMARTOON_HOME("CLK_MANGA_HOME_BTN_IN_SMARTOON_HOME", 99),
		CLK_NOVEL_HOME_BTN_IN_SMARTOON_HOME("CLK_NOVEL_HOME_BTN_IN_SMARTOON_HOME", 100),
		CLK_SEARCH_BTN_IN_SMARTOON_HOME("CLK_SEARCH_BTN_IN_SMARTOON_HOME", 101),
		RANKING_CATEGORY("RANKING_CATEGORY", 105),
		WALK_THROUGH_PROCESS("WALK_THROUGH_PROCESS", 108),
		CONVERSION_MAIN_POPUP("CONVERSION_MAIN_POPUP", 109),
		VIEWER_END("VIEWER_END", 110),
		PLAYER_END("PLAYER_END", 111),
		BOOKSHELF_TOP_BANNER("BOOKSHELF_TOP_BANNER", 112),
		MYPAGE("MYPAGE", 113),
		WELCOME_PRODUCT("WELCOME_PRODUCT", 114),
		VIEWER_END_RECOMMEND("VIEWER_END_RECOMMEND", 115),
		VIEWER_MENU("VIEWER_MENU", 116),
		WAITFREE_BONUS_POPUP("WAITFREE_BONUS_POPUP", 117),
		VIEWER_END_BANNER("VIEWER_END_BANNER", 118),
		/**
		 * Shares code 118 with VIEWER_END_BANNER. fromCode(118) stops at VIEWER_END_BANNER because
		 * it is declared earlier.
		 */
		CLK_WEB_LINK_IN_PRODUCT_HOME("CLK_WEB_LINK_IN_PRODUCT_HOME", 118),
		AD_FIRST_LOGIN("AD_FIRST_LOGIN", 119),
		AD_SIGNIN("AD_SIGNIN", 120),
		SLOT_MORE_PRODUCT_LIST_SORT("SLOT_MORE_PRODUCT_LIST_SORT", 122),
		CLK_SEARCH_TAB("CLK_SEARCH_TAB", 123),
		CLK_WEEKLY_LIST_BTN("CLK_WEEKLY_LIST_BTN", 124),
		SEARCH_TOP("SEARCH_TOP", 125),
		SEARCH_ALL_KEYWORD("SEARCH_ALL_KEYWORD", 126),
		SEARCH_KEYWORD_PRODUCT_LIST("SEARCH_KEYWORD_PRODUCT_LIST", 127),
		DAILY_GACHA_BANNER("DAILY_GACHA_BANNER", 128),
		AD_REWARD_VIDEO_COMPLETE("AD_REWARD_VIDEO_COMPLETE", 129),
		CLK_CHANNEL_TAB("CLK_CHANNEL_TAB", 130),
		CLK_REGISTER_CHANNEL_BTN("CLK_REGISTER_CHANNEL_BTN", 131),
		CLK_SIMUL_NOTICE_IN_PRODUCT_HOME("CLK_SIMUL_NOTICE_IN_PRODUCT_HOME", 132),
		CHANNEL_TOP("CHANNEL_TOP", 133),
		CHANNEL_HOME("CHANNEL_HOME", 134),
		RANKING("RANKING", 135),
		CLK_DOWNLOADLIST_BTN("CLK_DOWNLOADLIST_BTN", 138),
		DOWNLOAD("DOWNLOAD", 139),
		OFFLINE_OPEN_VIEWER("OFFLINE_OPEN_VIEWER", 140),
		OPEN_VIEWER_WITH_DOWNLOAD_DATA("OPEN_VIEWER_WITH_DOWNLOAD_DATA", 141),
		AD_VIEWER_END("AD_VIEWER_END", 142),
		PRESENT_LIST("PRESENT_LIST", 143),
		SNS_HOME("SNS_HOME", 144),
		COUPON_SELECT("COUPON_SELECT", 145),
		PRESENT_BAR("PRESENT_BAR", 146),
		IN_WEBVIEW("IN_WEBVIEW", 148),
		PICKLIST_POST("PICKLIST_POST", 149),
		PICKLIST_FOLLOW("PICKLIST_FOLLOW", 150),
		PICKLIST_IMP("PICKLIST_IMP", 151),
		AD_RESEARCH_IMP("AD_RESEARCH_IMP", 152),
		AD_INSTALL_READ_2DAYS("AD_INSTALL_READ_2DAYS", 153),
		CHALLENGE_BANNER("CHALLENGE_BANNER", 154),
		VIEWER_RECOMMEND("VIEWER_RECOMMEND", 155),
		HISTORY_LOG("HISTORY_LOG", 156),
		PRODUCT_HOME_RECOMMEND_ANCHOR("PRODUCT_HOME_RECOMMEND_ANCHOR", 157),
		PRODUCT_HOME_RECOMMEND_POPUP("PRODUCT_HOME_RECOMMEND_POPUP", 158),
		SERVICE_HOME_HEADER_MENU("SERVICE_HOME_HEADER_MENU", 159),
		SERVICE_HOME_SHORTCUT_MENU("SERVICE_HOME_SHORTCUT_MENU", 160),
		CLK_TO_GO_TO_BUY_BULK("CLK_TO_GO_TO_BUY_BULK", 161),
		CLK_OVER_COUNT_IN_BUY_BULK("CLK_OVER_COUNT_IN_BUY_BULK", 162),
		DELETE_PRODUCT_IN_BOOKSHELF("DELETE_PRODUCT_IN_BOOKSHELF", 163),
		CLK_HOME_SCREEN_QUICK_ACTIONS("CLK_HOME_SCREEN_QUICK_ACTIONS", 164),
		CLK_PV_IN_MAIN_SLOT("CLK_PV_IN_MAIN_SLOT", 165),
		OPEN_PV("OPEN_PV", 166),
		EXTERNAL_LINK_ACCESS("EXTERNAL_LINK_ACCESS", 167),
		NOTIFICATION_SETTINGS("NOTIFICATION_SETTINGS", 168),
		MAX_LOAD("MAX_LOAD", 169),
		TIME_SAVING_ITEM_OBJECT_EVENT("TIME_SAVING_ITEM_OBJECT_EVENT", 170),
		TARGET_POPUP_OBJECT_EVENT("TARGET_POPUP_OBJECT_EVENT", 171),
		PRODUCT_HOME_OBJECT_EVENT("PRODUCT_HOME_OBJECT_EVENT", 172),
		MAX_OBJECT_EVENT("MAX_OBJECT_EVENT", 173),
		FOLLOW_LOCAL_PUSH_NOTIFICATION("FOLLOW_LOCAL_PUSH_NOTIFICATION", 174),
		DAILY_BONUS_POPUP("DAILY_BONUS_POPUP", 175),
		HISTORY_LOG_ALL_USER("HISTORY_LOG_ALL_USER", 177),
		FACING_PAGES_VIEWER_STATE("FACING_PAGES_VIEWER_STATE", 180),
		PRODUCT_PREVIEW("PRODUCT_PREVIEW", 181),
		IMP_PRODUCT_HOME_TEST_EVENT("IMP_PRODUCT_HOME_TEST_EVENT", 182),
		IMP_VIEWER_TEST_EVENT("IMP_VIEWER_TEST_EVENT", 183),
		CONTINUE_READING_DIALOG("CONTINUE_READING_DIALOG", 184),
		ZENTEREX_APP_LINK_EVENT("ZENTEREX_APP_LINK_EVENT", 185),
		TREASURE_HUNT("TREASURE_HUNT", 186),
		PARAMS_EVENT("PARAMS_EVENT", 10000),
		SYNC_MY_PRODUCT_DATA("SYNC_MY_PRODUCT_DATA", 10069),
		/**
		 * Firebase receives the constant name from sendToFirebase, so this is logged as
		 * "WELCOME_PRODUCT_COMPLETED". The string "completed" exists only in the eventName
		 * property.
		 */
		WELCOME_PRODUCT_COMPLETED("completed", 10076),
		WELCOME_PRODUCT_SKIP("skip", 10077),
		MAX_LOAD_TIME("MAX_LOAD_TIME", 10073),
		MAX_SHOW_NOT_LOADED_TIME("MAX_SHOW_NOT_LOADED_TIME", 10074),
		WIDE_DP("WIDE_DP", 10075),
		;

		/**
		 * Appends each argument to the constant name after " - ". CLK_BTN.withParams("a", "b")
		 * gives "CLK_BTN - a - b", and with no arguments the name is returned alone.
		 */
		fun withParams(vararg params: String): String {
			var result = this.name
			for (param in params) {
				result += " - $param"
			}
			return result
		}

		companion object {
			/**
			 * Scans in declaration order and returns the first constant whose code matches, or
			 * UNKNOWN when none does.
			 */
			fun fromCode(code: Int): Event {
				entries.forEach { if (it.code == code) return it }
				return UNKNOWN
			}

			fun fromName(value: String): Event {
				entries.forEach { if (it.name == value) return it }
				return UNKNOWN
			}
		}
	}

	/**
	 * Set once onLeaveTimeout has run the leave callback. After that, scheduleLeave posts nothing
	 * and logHistory returns false without sending. Nothing here resets it.
	 */
	private var leaveSent: Boolean = false

	/**
	 * userInPending and userOutPending each stay true until their history event is sent
	 * successfully. A blocked or failed attempt leaves the flag true, so a later trigger tries
	 * again.
	 */
	private var userInPending = true
	private var userOutPending = true
	/**
	 * Created on first access to this object, using the application instance.
	 */
	private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(AppGlobalApplication.getInstance())
	/**
	 * Delayed leave checks are posted here and run on the main thread. cancelLeave clears
	 * everything queued on this handler.
	 */
	private val mainHandler = Handler(Looper.getMainLooper())
	/**
	 * scheduleLeave multiplies this by 1000, giving a delay of 10 000 ms.
	 */
	private const val LEAVE_DELAY_SECONDS: Long = 10
	/**
	 * Screen codes in visit order, oldest first. recordScreenHistory trims the list to the newest
	 * 35, and logHistory joins it into the logged list.
	 */
	private val screenCodeHistory: ArrayList<String> = ArrayList()
	/**
	 * Pending tokens. trackScreen adds a code here, and the next trackScreenView for that code
	 * consumes one token instead of recording the visit a second time.
	 */
	private val recentScreenNames: ArrayList<String> = ArrayList()
	/**
	 * Used only as an exact size match in trackScreenView. When UserIn fires from there, the
	 * history holds exactly five codes, which fit UserIn's 15-character limit.
	 */
	private const val MAX_LIST_SIZE = 5

	/**
	 * Records the screen at once and leaves a token in recentScreenNames. A following
	 * trackScreenView for the same screen then updates Firebase's current screen without adding
	 * the code again. Unlike trackScreenView, this never triggers the UserIn event.
	 */
	@JvmStatic
	fun trackScreen(screenName: ScreenName?) {
		if (screenName == null) {
			return
		}
		try {
			recentScreenNames.add(screenName.code)
			recordScreenHistory(screenName)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Appends the code and removes index 0 once the list passes 35, so after 36 visits it holds
	 * visits 2 to 36. The screen is then passed to TrackingManager.recordScreen. Exceptions from
	 * either step are logged and swallowed.
	 */
	private fun recordScreenHistory(screenName: ScreenName) {
		try {
			screenCodeHistory.add(screenName.code)
			if (screenCodeHistory.size > 35) {
				screenCodeHistory.removeAt(0)
			}
			TrackingManager.recordScreen(screenName)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Schedules [onLeave] to run after [LEAVE_DELAY_SECONDS] seconds, unless the app is in the
	 * foreground by then.
	 */
	@JvmStatic
	fun scheduleLeave(onLeave: () -> Unit) {
		try {
			// Once the leave callback has run, further calls are ignored. Each call posts its own
			// delayed check, so two calls without cancelLeave queue two checks. The leaveSent test
			// in onLeaveTimeout stops the callback from running a second time.
			if (leaveSent) {
				return
			}
			mainHandler.postDelayed({ onLeaveTimeout(onLeave) }, LEAVE_DELAY_SECONDS * 1000)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Checked again when the delay expires. The callback runs only if no leave was sent yet and
	 * AppEnvironmentManager reports the app is not in the foreground. leaveSent is set after the
	 * callback returns.
	 */
	private fun onLeaveTimeout(onLeave: () -> Unit) {
		if (leaveSent || AppEnvironmentManager.getInstance().isAppInForeground) {
			return
		}
		onLeave()
		leaveSent = true
	}

	/**
	 * Cancel any pending [scheduleLeave] invocations.
	 */
	@JvmStatic
	fun cancelLeave() {
		// A null token removes every callback and message on mainHandler. scheduleLeave is the
		// only poster here, so this drops all pending leave checks.
		mainHandler.removeCallbacksAndMessages(null)
	}

	/**
	 * Builds a String-keyed map from the Param keys, adds event_hour, and lets sendToFirebase
	 * convert it to a Bundle. A Long PRODUCT_ID moves to its range key as a string: PRODUCT_ID to
	 * 73500L becomes product_id_50000_to_99999 = "73500". A product id of any other type stays
	 * under product_id. Exceptions are logged and swallowed, so callers never see a failure.
	 */
	@JvmStatic
	fun logEvent(event: Event, params: Map<Param, Any> = HashMap()) {
		try {
			val paramsMap: HashMap<String, Any?> = HashMap()
			params.forEach {
				val key = it.key
				if (key == Param.PRODUCT_ID && it.value is Long) {
					val intValue = it.value as Long
					paramsMap[getProductIdRange(intValue).value] = intValue.toString()
				} else {
					paramsMap[it.key.value] = it.value
				}
			}
			// A null hour is sent as "-1". This runs after the copy loop, so any EVENT_HOUR passed
			// in params is overwritten.
			paramsMap[Param.EVENT_HOUR.value] = DateUtils.getHourOfDay()?.toString() ?: "-1"
			sendToFirebase(event, paramsMap)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * String, Int, Long and Float values keep their types, and null values are left out. Anything
	 * else, such as a Boolean, is stored as its toString text, so true becomes "true". The event
	 * is logged under event.name.
	 */
	private fun sendToFirebase(event: Event, paramsMap: HashMap<String, Any?>) {
		try {
			val bundle = Bundle()
			paramsMap.forEach {
				when (it.value) {
					is String -> bundle.putString(it.key, it.value as String?)
					is Int -> bundle.putInt(it.key, it.value as Int)
					is Long -> bundle.putLong(it.key, it.value as Long)
					is Float -> bundle.putFloat(it.key, it.value as Float)
					null -> Unit
					else -> bundle.putString(it.key, it.value.toString())
				}
			}

			firebaseAnalytics.logEvent(event.name, bundle)
			LogUtil.log("${event.name} $bundle")
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Skips when either argument is null. Otherwise it calls FirebaseAnalytics.setCurrentScreen
	 * with no screen class override.
	 */
	private fun setCurrentScreen(activity: Activity?, screenName: String?) {
		if (activity == null || screenName == null) {
			return
		}

		try {
			firebaseAnalytics.setCurrentScreen(activity, screenName, null)
			LogUtil.log(screenName)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Reports the screen name to Firebase first. If trackScreen already left a token for this
	 * code, one token is consumed and the history is not appended again. Otherwise the code is
	 * recorded, and the append that brings the history to exactly five codes sends the UserIn
	 * event.
	 */
	@JvmStatic
	fun trackScreenView(activity: Activity?, screenName: ScreenName?) {
		if (activity == null || screenName == null) {
			return
		}
		try {
			setCurrentScreen(activity, screenName.name)

			if (recentScreenNames.contains(screenName.code)) {
				recentScreenNames.remove(screenName.code)
				return
			}

			recordScreenHistory(screenName)
			if (screenCodeHistory.size == MAX_LIST_SIZE) {
				logUserInOnce()
			}
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Sends one history event and reports whether it reached logEvent; callers store the negation
	 * in their pending flags. logEvent swallows its own exceptions, so true does not mean Firebase
	 * accepted the event. Returns false without sending once a leave was sent, or when building
	 * the payload throws.
	 */
	private fun logHistory(historyType: HistoryType): Boolean {
		try {
			if (leaveSent) {
				return false
			}
			// True for every type except UserIn. UserIn keeps the start of the joined list, and
			// the other types keep the end.
			val isMaxListCound = (historyType != HistoryType.UserIn)
			val header = historyType.code + ":"
			// FirstOut and FirstRead headers are three characters, such as "FO:", so their lists
			// get 97 characters. UserIn and UserOut get 15. Five two-character codes joined by
			// four underscores take 14.
			val totalSize = when (historyType) {
				HistoryType.FirstOut,
				HistoryType.FirstRead -> 100 - header.length

				HistoryType.UserOut,
				HistoryType.UserIn -> 15
			}

			// 전체 문자열
			val fullString = screenCodeHistory.joinToString("_")

			// 전체에서 SUB String
			val subString = if (isMaxListCound) {
				// takeLast keeps the newest visits. A full 35-code history joins to 104
				// characters, so the 97 characters kept can start partway through a code.
				fullString.takeLast(totalSize)
			} else {
				// take keeps the oldest visits. With six codes, "00_01_02_03_04_05" is cut to its
				// first 15 characters, "00_01_02_03_04_", which ends in a separator.
				fullString.take(totalSize)
			}
			val codesString = header + subString

			// FirstOut and FirstRead go to HISTORY_LOG under screen_code_list. UserIn and UserOut
			// go to HISTORY_LOG_ALL_USER under screen_code_list_all_max_5.
			val (eventName, key) = when (historyType) {
				HistoryType.FirstOut,
				HistoryType.FirstRead -> Event.HISTORY_LOG to Param.SCREEN_CODE_LIST

				HistoryType.UserOut,
				HistoryType.UserIn -> Event.HISTORY_LOG_ALL_USER to Param.SCREEN_CODE_LIST_ALL_MAX_5
			}

			// The purchased-product count from the local database is turned into a label by
			// ProductLabels.getPurchaseLabel before sending.
			val purchasedCount = MyProductDbHelper.getInstance().countPurchasedProducts()

			// A null Adjust campaign is sent as an empty string, not left out.
			val campaign = AdjustTracker.getCampaign() ?: ""

			logEvent(
				eventName,
				hashMapOf<Param, Any>(
					Param.TYPE to historyType.code,
					Param.ADJUST_CAMPAIGN to campaign.take(100), // max 100
					key to codesString,
					Param.STATUS to ProductLabels.getPurchaseLabel(purchasedCount),
				)
			)
			return true
		} catch (exception: Exception) {
			LogUtil.logException(exception)
			return false
		}
	}

	/**
	 * A false result leaves userInPending true, so a later call, such as the one from logUserOut,
	 * tries again.
	 */
	private fun logUserInOnce() {
		if (userInPending) {
			userInPending = !logHistory(HistoryType.UserIn)
		}
	}

	/**
	 * Keeps at most the first two " - " separated parts of [title].
	 */
	@JvmStatic
	fun formatTitle(title: String?): String {
		if (title.isNullOrBlank()) {
			return ""
		}

		// A trailing separator gives an empty last part. "A - " splits into ["A", ""] and is
		// returned as "A - ".
		val components = title.split(" - ")
		var formattedTitle = ""

		for ((index, component) in components.withIndex()) {
			formattedTitle += component
			// Stops after the first part when there is only one part, and after the second part
			// otherwise. "A - B - C" gives "A - B", and "A" gives "A".
			if (components.size <= 1 || index != 0) {
				break
			}
			formattedTitle += " - "
		}
		return formattedTitle
	}

	/**
	 * Prefers a non-null, non-zero id as decimal text, so negative ids are returned too. Otherwise
	 * it returns a non-empty name, even one made only of spaces, and then the fga_element_unknown
	 * string resource. If that lookup throws, the literal "unknown" is returned.
	 */
	fun getElementName(id: Long?, name: String?): String {
		try {
			if (id != null && id != 0L) {
				return id.toString()
			}

			val nonEmptyName = if (name != null && name.isNotEmpty()) name else null
			return nonEmptyName ?: AppContext.getContext().getString(R.string.fga_element_unknown)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
			return "unknown"
		}
	}

	/**
	 * Buckets ids into inclusive ranges of 50 000. Anything outside the first three ranges,
	 * including negative ids and ids above 199 999, falls into the last bucket. For example,
	 * 150000 and 250000 both give PRODUCT_ID_150000_TO_199999, and 49999 and 50000 land in
	 * different buckets.
	 */
	fun getProductIdRange(productId: Long): Param {
		return when (productId) {
			in 0..49999 -> {
				Param.PRODUCT_ID_0_TO_49999
			}

			in 50000..99999 -> {
				Param.PRODUCT_ID_50000_TO_99999
			}

			in 100000..149999 -> {
				Param.PRODUCT_ID_100000_TO_149999
			}

			else -> {
				Param.PRODUCT_ID_150000_TO_199999
			}
		}
	}

	// CLK_REGISTER_CHANNEL_BTN
	fun logChannelRegister(isRegister: Boolean, eventScreenName: String) {
		// The Firebase event is always CLK_REGISTER_CHANNEL_BTN, with direction and screen carried
		// in parameters. For isRegister true and screen "CHANNEL_HOME", event_name and dimen02 are
		// "CLK_REGISTER_IN_CHANNEL_HOME" and target is "REGISTER_IN_CHANNEL_HOME". false uses
		// UNREGISTER instead.
		logEvent(
			Event.CLK_REGISTER_CHANNEL_BTN, hashMapOf(
				Param.__EVENT_NAME to "CLK_" + (
						if (isRegister) {
							"REGISTER"
						} else {
							"UNREGISTER"
						}
						) + "_IN_$eventScreenName",
				Param.DIMEN_02 to "CLK_" + (
						if (isRegister) {
							"REGISTER"
						} else {
							"UNREGISTER"
						}
						) + "_IN_$eventScreenName",
				Param.ACTION to "CLK",
				Param.TARGET to (
						if (isRegister) {
							"REGISTER"
						} else {
							"UNREGISTER"
						}
						) + "_IN_$eventScreenName",
			)
		)
	}

	/**
	 * Packs the result, the detail and the current activity's simple class name into one dev_dimen
	 * value, using "." for a null detail or a missing activity. false with a null detail and no
	 * activity gives "DDL_NO_._.".
	 */
	fun logDevEvent(isOk: Boolean, detail: String?) {
		try {
			val result = if (isOk) "OK" else "NO"
			val viewerId = detail ?: "."
			val activityName = AppGlobalApplication.getCurrentActivity()?.javaClass?.simpleName ?: "."
			logEvent(
				Event.DEV,
				hashMapOf(
					Param.DEV_DIMEN to "DDL_${result}_${viewerId}_$activityName",
				)
			)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Reads the last selected ranking tab position from UserManager2 and logs its RankingType
	 * value as both params and dimen03. A position that maps to UNKNOWN is reported as COMIC's
	 * value. There is no try block here, so a failure while reading the tab reaches the caller.
	 */
	fun logRankingCategory() {
		val currentCategory = RankingType.fromValue(
			UserManager2.getInstance().mainRankingLastSelectedTabPosition
		)
		val category = when (currentCategory) {
			RankingType.UNKNOWN -> RankingType.COMIC.value
			else -> currentCategory.value
		}
		logEvent(
			Event.RANKING_CATEGORY, hashMapOf(
				Param.PARAMS to category,
				Param.DIMEN_03 to category,
			)
		)
	}

	/**
	 * Sends the FirstOut history only while firstSession is true and clears the flag on success,
	 * which also turns later logFirstRead calls into no-ops. If the last recorded screen is
	 * NOTI_PERMISSION or NOTI_PERMISSION_DIALOG, a marker exception is first reported through
	 * LogUtil.logException. The history is still sent afterwards.
	 */
	fun logFirstOut() {
		try {
			// 한 번만 로그 남기기
			if (firstSession.not()) {
				return
			}
			if (screenCodeHistory.isNotEmpty()) {
				val lastScreenCode = screenCodeHistory.last()
				if (lastScreenCode == ScreenName.NOTI_PERMISSION.code || lastScreenCode == ScreenName.NOTI_PERMISSION_DIALOG.code) {
					LogUtil.logException(Exception("[LOG] last screen_code_list is noti_permission."))
				}
			}
			firstSession = !logHistory(HistoryType.FirstOut)

		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Uses the same firstSession gate as logFirstOut. Exceptions are already caught inside
	 * logHistory.
	 */
	fun logFirstRead() {
		// 한 번만 로그 남기기
		if (!firstSession) {
			return
		}
		firstSession = !logHistory(HistoryType.FirstRead)
	}

	/**
	 * Tries any pending UserIn first, so it is attempted before UserOut, then sends UserOut once.
	 * Each flag clears only on its own success, so a failed UserIn does not block UserOut.
	 */
	fun logUserOut() {
		logUserInOnce()

		if (userOutPending) {
			userOutPending = !logHistory(HistoryType.UserOut)
		}
	}

	/**
	 * Null or empty ids are ignored, so this method never clears an id that was set earlier.
	 */
	fun setUserId(userId: String?) {
		try {
			if (userId.isNullOrEmpty()) {
				return
			}
			firebaseAnalytics.setUserId(userId)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * Skips only when property or value is null. An empty value, and UNKNOWN with its empty name,
	 * are passed to Firebase as given.
	 */
	fun setUserProperty(property: UserPropertyParam?, value: String?) {
		if (property == null || value == null) {
			return
		}
		try {
			firebaseAnalytics.setUserProperty(property.value, value)
		} catch (exception: Exception) {
			LogUtil.logException(exception)
		}
	}

	/**
	 * The value is the parameter key written into the event Bundle. logEvent uses it in place of
	 * the enum constant, except that a Long PRODUCT_ID is moved to one of the four range keys.
	 */
	enum class Param(val value: String) {
		UNKNOWN(""),
		DEV_DIMEN("dev_dimen"),
		DIMEN_01("dimen01"),
		DIMEN_02("dimen02"),
		DIMEN_03("dimen03"),
		DIMEN_04("dimen04"),
		DIMEN_05("dimen05"),
		LOCATION_ELEMENT("location_element"),
		SLOT_INFO("slot_info"),
		BANNER_LOCATION_ELEMENT("banner_location_element"),
		POPUP_LOCATION_ELEMENT("popup_location_element"),
		TEMP_LOCATION_ELEMENT("temp_location_element"),
		PRODUCT_INFO("product_info"),
		PRODUCT_ID("product_id"),
		PRODUCT_ID_0_TO_49999("product_id_0_to_49999"),
		PRODUCT_ID_50000_TO_99999("product_id_50000_to_99999"),
		PRODUCT_ID_100000_TO_149999("product_id_100000_to_149999"),
		PRODUCT_ID_150000_TO_199999("product_id_150000_to_199999"),
		PRODUCT_TITLE("product_title"),
		POPUP_TITLE("popup_title"),
		ACTION("action"),
		TARGET("target"),
		STATUS("status"),
		LOCATION("location"),
		VALUE("value"),
		USE_TYPE("use_type"),
		COUNT("count"),
		EVENT_HOUR("event_hour"),
		TIME_VALUE("time_value"),
		URL("url"),
		INDEX("index"),
		FGA_FROM("fga_from"),
		FROM_SHORT("from_short"),
		WEBVIEW_EVENT_NAME("webview_event_name"),
		SCREEN_CODE_LIST("screen_code_list"),
		SCREEN_CODE_LIST_ALL_MAX_5("screen_code_list_all_max_5"),
		TYPE("type"),
		SEARCH_KEYWORD_V6170("search_keyword_v6170"),
		ADJUST_CAMPAIGN("adjust_campaign"),
		ADJUST_ARRIVAL_POINT("adjust_arrival_point"),
		PARAMS("params"),
		COUPON_TITLE("coupon_title"),
		/**
		 * Its key "event_name" is an ordinary parameter. The Firebase event name still comes from
		 * Event.name.
		 */
		__EVENT_NAME("event_name");

		companion object {
			/**
			 * Reverse lookup by key string. Unmatched strings and the empty string both return
			 * UNKNOWN.
			 */
			fun fromValue(value: String): Param {
				entries.forEach { if (it.value == value) return it }
				return UNKNOWN
			}
		}
	}
}
