/*
 * Wraps one SharedPreferences file with a per-instance in-memory map, so repeated reads of a key
 * skip the file lookup. Every put goes through a single Editor kept for the object's lifetime.
 * Outside a batch, a put commits at once and caches the new value; inside a batch, it only stages
 * the change and drops the cached entry. Reads check the map first and, on a miss, read the file
 * and remember the result, defaults included. endBatch commits once and empties the map, and
 * clearAll or clearExcept remove every stored key not returned by getExcludedKeys.
 */
package jp.seltarel.zenterex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;

import common.CacheMap;

/**
 * 带内存缓存的 SharedPreferences 管理器
 */
public class CachedPreferences {

	/**
	 * The put and get methods accept any key string, so these constants give callers shared names.
	 * What is stored is the string value, not the constant name: changing a value leaves data
	 * saved under the old string unreachable through the new one.
	 */
	public static final String UUID = "uuid";
	public static final String CREATED_USER_UUID = "KEY_CREATED_USER_UUID";
	public static final String CREATED_DL_DIR_USER_UUID = "KEY_CREATED_DL_DIR_USER_UUID";
	/**
	 * These three keys have no public modifier, so only classes in this package can name them.
	 */
	static final String AUDIO_BOOK_PLAY_SPEED = "KEY_AUDIO_BOOK_PLAY_SPEED";
	static final String AUDIO_BOOK_AUTO_PLAY_MODE = "KEY_AUDIO_BOOK_AUTO_PLAY_MODE";
	static final String AUDIO_BOOK_AUTO_PLAY_MODE_TUTORIAL = "KEY_AUDIO_BOOK_AUTO_PLAY_MODE_TUTORIAL";
	public static final String API_CACHE_PREFIX = "api_cache__";
	public static final String API_CACHE_HEADER_PREFIX = "api_cache_header_";
	public static final String ATTENDANCE_VO = "KEY_ATTENDANCE_VO";
	public static final String USER_ID = "user_id";
	public static final String USER_GA_ADVERTISER_ID = "user_ga_advertiser_id";
	public static final String USER_CREATED_AT_FROM_SERVER = "user_created_at_from_server";
	public static final String USER_LAST_CHECK_DATE_NOTICE = "user_last_check_date_notice";
	public static final String USER_LAST_CHECK_DATE_APP_NOTIFICATION = "user_last_check_date_app_notification";
	public static final String USER_LAST_CHECK_DATE_GIFT_TICKET = "KEY_USER_LAST_CHECK_DATE_GIFT_TICKET"; // 加分券 - 上次查看日期
	public static final String USER_LAST_CHECK_DATE_COUPON = "KEY_USER_LAST_CHECK_DATE_COUPON"; // 优惠券 - 上次查看日期
	public static final String USER_LAST_CHECK_DATE_GACHA = "KEY_USER_LAST_CHECK_DATE_GACHA";
	public static final String USER_LAST_CHECK_DATE_CAMPAIGN = "user_last_check_date_campaign";
	public static final String USER_SERIAL_CODE = "user_serial_code";
	public static final String USER_PUSH_TOKEN = "user_push_token";
	public static final String USER_COIN_TOTAL = "user_coin_total";
	public static final String USER_BUY_COIN_TOTAL = "user_buy_coin_total";
	public static final String USER_GIFT_COIN_TOTAL = "user_gift_coin_total";
	public static final String USER_COIN_INFO = "KEY_USER_COIN_INFO";
	public static final String USER_ETC_TAB_BADGE_COUNT = "user_etc_tab_badge_count";
	public static final String USER_LAST_LOGIN_DATE = "user_last_login_date";
	public static final String USER_SPLASH_LOGIN_DATE = "user_splash_login_date";
	public static final String USER_SERVICE_HOME_ANIMATION_DATE = "user_service_home_animation_date";
	public static final String USER_LAST_CHECK_DATE = "user_last_check_date";
	public static final String USER_ATTENDANCE_LAST_CHECK_IN_TIME = "user_attendance_last_check_in_time";
	public static final String USER_ATTENDANCE_PRIZE_NEW_BADGE_COUNT = "user_attendance_prize_new_badge_count";
	public static final String USER_ANDROID_ID = "user_android_id";
	public static final String USER_APP_INSTALL_DATE = "user_app_install_date";
	public static final String USER_APP_INSTALL_DATE_FOR_MESSAGE_FEED = "user_app_install_date_for_message_feed";
	public static final String ADJUST_USER_ID = "adjust_user_id";
	public static final String POPUP_USER_INFO_JSON = "popup_user_info_json";
	public static final String POPUP_USER_INFO_JSON_V2 = "KEY_POPUP_USER_INFO_JSON_V2";
	public static final String CROSS_POPUP_USER_INFO_JSON = "cross_popup_user_info_json";
	public static final String CROSS_POPUP_GROUP_OPEN_DATE_TIME = "cross_popup_group_open_date_time";
	public static final String DISPLAY_DAILY_BONUS_POPUP_GROUP_OPEN_DATE_TIME = "KEY_DISPLAY_DAILY_BONUS_POPUP_GROUP_OPEN_DATE_TIME";
	public static final String REVIEW_POPUP_USER_INFO_JSON = "review_popup_user_info_json";
	public static final String USER_SESSION_ID = "user_session_id";
	public static final String RANKING_SELECTED_GENRE_ID = "ranking_selected_genre_id";
	public static final String RANKING_LAST_SELECTED_COMIC_CODE = "KEY_RANKING_LAST_SELECTED_COMIC_CODE";
	public static final String RANKING_LAST_SELECTED_NOVEL_CODE = "KEY_RANKING_LAST_SELECTED_NOVEL_CODE";
	public static final String RANKING_LAST_SELECTED_SMARTOON_CODE = "KEY_RANKING_LAST_SELECTED_SMARTOON_CODE";
	public static final String MAIN_RANKING_LAST_SELECTED_TAB_POSITION = "KEY_MAIN_RANKING_LAST_SELECTED_TAB_POSITION";
	public static final String MAIN_RANKING_TAB_COMIC_LAST_SELECTED_TAB_POSITION = "KEY_MAIN_RANKING_TAB_COMIC_LAST_SELECTED_TAB_POSITION";
	public static final String MAIN_RANKING_TAB_NOVEL_LAST_SELECTED_TAB_POSITION = "KEY_MAIN_RANKING_TAB_NOVEL_LAST_SELECTED_TAB_POSITION";
	public static final String MAIN_RANKING_TAB_SMARTOON_LAST_SELECTED_TAB_POSITION = "KEY_MAIN_RANKING_TAB_SMARTOON_LAST_SELECTED_TAB_POSITION";
	public static final String MAIN_VOLUME_TAB_SELECTED_TYPE_VALUE = "main_volume_tab_selected_type_value";
	public static final String IS_FINISHED_LOGIN = "is_finished_login";
	public static final String IS_FINISHED_INTRO_TUTORIAL = "is_finished_intro_tutorial";
	public static final String IS_FINISHED_PAYMENT_TUTORIAL = "is_finished_payment_tutorial";
	public static final String PRODUCT_HOME_TUTORIAL_COMPLETE = "product_home_tutorial_complete";
	public static final String PRODUCT_HOME_RENEWAL_2018_TUTORIAL_COMPLETE = "product_home_renewal_2018_tutorial_complete";
	public static final String PRODUCT_HOME_FREE_PLUS_TUTORIAL_COMPLETE = "KEY_PRODUCT_HOME_FREE_PLUS_TUTORIAL_COMPLETE";
	public static final String PRODUCT_HOME_GIFT_TICKET_TUTORIAL_COMPLETE = "product_home_gift_ticket_tutorial_complete";
	public static final String PRODUCT_HOME_UNLIMITED_VIEW_TUTORIAL_COMPLETE = "product_home_unlimited_view_tutorial_complete";
	/**
	 * Holds the same string as PRODUCT_HOME_TUTORIAL_COMPLETE, so both constants read and write
	 * one stored entry.
	 */
	@Deprecated
	public static final String PRODUCT_HOME_TUTORIAL_COMPLETE_LEGACY = "product_home_tutorial_complete";
	public static final String REREAD_TICKET_TUTORIAL_COMPLETE = "KEY_REREAD_TICKET_TUTORIAL_COMPLETE";
	public static final String PAYMENT_OFFER_WALL_TUTORIAL_COMPLETE = "KEY_PAYMENT_OFFER_WALL_TUTORIAL_COMPLETE";
	public static final String IS_OFFERWALL = "KEY_IS_OFFERWALL";
	public static final String PRODUCT_NORMAL_LIST_DEFAULT_TYPE = "product_normal_list_default_type";
	public static final String PRODUCT_THEME_LIST_DEFAULT_TYPE = "product_theme_list_default_type";
	public static final String PRODUCT_LIST_TYPE_TOOLTIP_COMPLETE = "product_list_type_tooltip_complete";
	/**
	 * Like the audio book keys, this key and the ones after it up to
	 * USER_AD_REWARD_GACHA_VIDEO_COMPLETED are package-private.
	 */
	static final String AD_REWARD_DISPLAY_AT_SERVICE_HOME = "ad_reward_display_at_service_home";
	static final String AD_REWARD_DISPLAY_AT_FREE_PLUS_LIST = "ad_reward_display_at_free_plus_list";
	static final String AD_REWARD_DISPLAY_AT_MY_PAGE = "ad_reward_display_at_my_page";
	static final String AD_REWARD_CHARGE_TIME_LIST = "ad_reward_charge_time_list";
	static final String AD_REWARD_POPUP_IMG_PATH = "ad_reward_popup_img_path";
	static final String AD_REWARD_MYPAGE_BANNER_ON_IMG_PATH = "ad_reward_mypage_banner_on_img_path";
	static final String AD_REWARD_MYPAGE_BANNER_OFF_IMG_PATH = "ad_reward_mypage_banner_off_img_path";
	static final String DAILY_BONUS_GACHA_CODE_EXPIRE_AT = "daily_bonus_gacha_code_expire_at";
	static final String USER_LAST_AD_REWARD_RECEIVED_AT_V7_1 = "user_last_ad_reward_received_at_v7_1";
	static final String USER_AD_REWARD_GACHA_CODE_LIST = "user_ad_reward_gacha_code_list";
	static final String USER_AD_REWARD_GACHA_VIDEO_COMPLETED = "user_ad_reward_gacha_video_completed";
	public static final String USER_INFO_PROFILE_IMAGE_PATH = "KEY_USER_INFO_PROFILE_IMAGE_PATH";
	public static final String VIEWER_START_COUNT = "viewer_start_count";
	public static final String LAST_SPLASH_BANNER_IMAGE = "KEY_LAST_SPLASH_BANNER_IMAGE";
	public static final String VIEWER_LAST_DISPLAY_RATE = "KEY_VIEWER_LAST_DISPLAY_RATE";
	public static final String USER_INFO_XP = "KEY_USER_INFO_XP";
	public static final String USER_INFO_CURRENT_LEVEL_XP = "KEY_USER_INFO_CURRENT_LEVEL_XP";
	public static final String USER_INFO_NEXT_LEVEL_XP = "KEY_USER_INFO_NEXT_LEVEL_XP";
	public static final String PRODUCT_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE = "KEY_PRODUCT_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE";
	public static final String EPISODE_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE = "KEY_EPISODE_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE";
	public static final String PICK_LIST_SEARCH_LAST_SELECTED_SORT_TYPE = "KEY_PICK_LIST_SEARCH_LAST_SELECTED_SORT_TYPE";
	public static final String LAST_SELECTED_PRESENT_SCHEME = "KEY_LAST_SELECTED_PRESENT_SCHEME";
	public static final String CHECKED_MESSAGE_FEED_ID_LIST_STRING = "checked_message_feed_id_list_string";
	public static final String FIREBASE_REMOTE_CONFIG_USABLE = "KEY_FIREBASE_REMOTE_CONFIG_USABLE";
	@Deprecated
	public static final String MOPUB_USABLE = "KEY_MOPUB_USABLE";
	public static final String MAX_USABLE = "KEY_MAX_USABLE";
	public static final String OFFLINE_OPEN_VIEWER_COUNT = "KEY_OFFLINE_OPEN_VIEWER_COUNT";
	public static final String VOLUME_TRIAL_DOWNLOAD_FILE_CACHED_LIST = "volume_trial_download_file_cached_list";
	public static final String ADJUST_ATTRIBUTION_CAMPAIGN = "KEY_ADJUST_ATTRIBUTION_CAMPAIGN";
	public static final String DISPLAYED_TWO_IMAGE_PAGER_TOAST = "KEY_DISPLAYED_TWO_IMAGE_PAGER_TOAST";
	public static final String IS_DISPLAYED_CHANNEL_TAB_TOOLTIP = "KEY_IS_DISPLAYED_CHANNEL_TAB_TOOLTIP";
	public static final String IS_DISPLAYED_CHANNEL_RECOMMEND_TOOLTIP = "KEY_IS_DISPLAYED_CHANNEL_RECOMMEND_TOOLTIP";
	public static final String REQUESTED_NOTIFICATION_CHANNEL = "KEY_REQUESTED_NOTIFICATION_CHANNEL";
	public static final String PRESENT_LIST_LAST_OPENED_AT = "KEY_PRESENT_LIST_LAST_OPENED_AT";
	public static final String RECEIVED_PRESENT_ANIMATION_PLAYED_AT = "KEY_RECEIVED_PRESENT_ANIMATION_PLAYED_AT";
	@Deprecated
	public static final String SERVICE_HOME_TOOLTIP_OF_SEARCH_COMPLETE = "service_home_tooltip_of_search_complete";
	public static final String SERVICE_HOME_TOOLTIP_OF_NOVEL_COMPLETE = "service_home_tooltip_of_novel_complete";
	public static final String APP_IMAGE_DISK_CACHE_SIZE = "KEY_APP_IMAGE_DISK_CACHE_SIZE";
	public static final String TOROS_SERVER_HOST_URL = "KEY_TOROS_SERVER_HOST_URL";
	public static final String SERVICE_HOME_API_SERVER_HOST_URL = "KEY_SERVICE_HOME_API_SERVER_HOST_URL";
	public static final String RECOMMEND_API_SERVER_HOST_URL = "KEY_RECOMMEND_API_SERVER_HOST_URL";
	public static final String POPUP_API_TUV_LAST_AT = "KEY_POPUP_API_TUV_LAST_AT";
	public static final String SPLASH_ACTIVITY_ON_CREATED_AT = "KEY_SPLASH_ACTIVITY_ON_CREATED_AT";
	public static final String MAIN_TAB_ACTIVITY_ON_CREATED_AT = "KEY_MAIN_TAB_ACTIVITY_ON_CREATED_AT";
	public static final String IS_FINISHED_MAIN_TAB_ACTIVITY_VOLUME_TAB_TOOLTIP = "KEY_IS_FINISHED_MAIN_TAB_ACTIVITY_VOLUME_TAB_TOOLTIP";
	public static final String PICK_LIST_TUTORIAL_DIALOG_COMPLETED = "KEY_PICK_LIST_TUTORIAL_DIALOG_COMPLETED";
	public static final String IS_FINISHED_PICK_LIST_DETAIL_NAVIGATION_TOOLTIP = "KEY_IS_FINISHED_PICK_LIST_DETAIL_NAVIGATION_TOOLTIP";
	public static final String MAIN_NEW_UPDATE_TAB_LAST_SELECTED_TAB_POSITION = "KEY_MAIN_NEW_UPDATE_TAB_LAST_SELECTED_TAB_POSITION";
	public static final String NOTIFICATION_PERMISSION_REQUEST_TEST_TYPE = "notification_permission_request_test_type";
	public static final String STORAGE_PERMISSION_REQUEST_COUNT = "storage_permission_request_count";
	public static final String PURCHASED_PRODUCT_LIST_DATA_LASY_SYNC_TIME = "purchased_product_list_data_lasy_sync_time";
	public static final String BOOKMARK_PRODUCT_LIST_DATA_LASY_SYNC_TIME_FROM_VERSION_CODE_211 = "bookmark_product_list_data_lasy_sync_time_from_version_code_211";
	public static final String BOOKMARK_PRODUCT_LIST_RECOMMEND_PRODUCT_LIST_JSON_STRING = "KEY_BOOKMARK_PRODUCT_LIST_RECOMMEND_PRODUCT_LIST_JSON_STRING";
	public static final String BOOKSHELF_PRODUCT_LIST_DATA_LASY_SYNC_TIME_FROM_VERSION_CODE_211 = "bookshelf_product_list_data_lasy_sync_time_from_version_code_211";
	public static final String BOOKSHELF_PRODUCT_LIST_DATA_LASY_SYNC_TIME_FROM_VERSION_CODE_250 = "bookshelf_product_list_data_lasy_sync_time_from_version_code_250";
	public static final String BOOKMARK_PRODUCT_LIST_DATA_LASY_SYNC_TIME_FROM_VERSION_CODE_310 = "bookmark_product_list_data_lasy_sync_time_from_version_code_310";
	public static final String BOOKMARK_DATA_MIGRATION_TO_SERVER_SYNC_FOR_305 = "bookmark_data_migration_to_server_sync_for_305";
	public static final String PURCHASED_PRODUCT_LIST_DATA_MIGRATION_FLAG = "purchased_product_list_data_migration_flag";
	public static final String DATA_SYNC_LOCAL_HISTORY_DELETED_STATUS_DATA_FOR_VERSION_CODE_402_COMPLETE = "data_sync_local_history_deleted_status_data_for_version_code_402_complete";
	public static final String IS_DISPLAYED_WELCOME_PRODUCT = "is_displayed_welcome_product";
	public static final String FIRST_BUY_COIN_AND_TICKET_COMPLETE = "first_buy_coin_and_ticket_complete";
	public static final String ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP1 = "KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP1";
	public static final String ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP2 = "KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP2";
	public static final String ADJUST_LOG_SEND_INSTALL_READ_2DAY = "KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY";
	public static final String ADJUST_LOG_SEND_FINISHED_FOR_READ_PRODUCT_OVER_10 = "KEY_ADJUST_LOG_SEND_FINISHED_FOR_READ_PRODUCT_OVER_10";
	public static final String SEND_READ_TRACKING_PARAM_LAST_AT = "KEY_SEND_READ_TRACKING_PARAM_LAST_AT";
	public static final String SEND_TRACKING_LEAVE_LAST_SCREEN = "KEY_SEND_TRACKING_LEAVE_LAST_SCREEN";
	public static final String SEND_TRACKING_LEAVE_LAST_AT = "KEY_SEND_TRACKING_LEAVE_LAST_AT";
	public static final String SEND_TRACKING_LEAVE_LAST_START_TYPE = "KEY_SEND_TRACKING_LEAVE_LAST_START_TYPE";
	public static final String SEARCH_KEYWORD_HISTORY_LIST = "KEY_SEARCH_KEYWORD_HISTORY_LIST";
	public static final String PAYMENT_ACCOUNT_CONNECT_POPUP_DIALOG_LAST_VISIBLE_DATE_TIME = "payment_account_connect_popup_dialog_last_visible_date_time";
	public static final String IS_INVISIBLE_PAYMENT_ACCOUNT_CONNECT_POPUP_DIALOG = "is_invisible_payment_account_connect_popup_dialog";
	@Deprecated
	public static final String IS_FINISHED_MYPAGE_ACCOUNT_TOOLTIP = "is_finished_mypage_account_tooltip";
	public static final String IS_FINISHED_MY_HOME_TUTORIAL = "KEY_IS_FINISHED_MY_HOME_TUTORIAL";
	public static final String IS_FINISHED_MY_HOME_TUTORIAL_TOOL_TIP = "KEY_IS_FINISHED_MY_HOME_TUTORIAL_TOOL_TIP";
	public static final String GACHA_LAST_AT = "KEY_GACHA_LAST_AT";
	public static final String COUPON_LAST_AT = "KEY_COUPON_LAST_AT";
	public static String NEW_USER_FPU_INFO_JSON = "KEY_NEW_USER_FPU_INFO_JSON";
	public static final String FREE_PLUS_PRODUCT_LIST_LAST_SELECTED_TAB_POSITION = "KEY_FREE_PLUS_PRODUCT_LIST_LAST_SELECTED_TAB_POSITION";
	public static final String IS_FINISHED_PRODUCT_PREVIEW_NAVIGATION_TOOLTIP = "KEY_IS_FINISHED_PRODUCT_PREVIEW_NAVIGATION_TOOLTIP";
	public static final String IS_FINISHED_PRODUCT_HOME_DOWNLOAD_TOOLTIP = "KEY_IS_FINISHED_PRODUCT_HOME_DOWNLOAD_TOOLTIP";
	public static final String ACCOUNT_NICKNAME = "account_nickname";
	public static final String ACCOUNT_EMAIL = "account_email";
	public static final String ACCOUNT_EMAIL_AUTH_STATUS = "account_email_auth_status";
	public static final String ACCOUNT_HAS_PROFILE = "account_has_profile";
	public static final String ACCOUNT_SHOWED_PROFILE_ACTIVITY = "account_showed_profile_activity";
	public static final String ACCOUNT_LOGIN_PLATFORM_TYPE_FLAG = "account_login_platform_type_flag";
	public static final String META_INFO_LAST_RESPONSE_AT = "KEY_META_INFO_LAST_RESPONSE_AT";
	public static final String GIFT_LAST_AT = "KEY_GIFT_LAST_AT";
	public static final String GIFT_API_LAST_RESPONSE_AT = "KEY_GIFT_API_LAST_RESPONSE_AT";
	public static final String RECENT_PRODUCTS_LAST_AT = "KEY_RECENT_PRODUCTS_LAST_AT";
	public static final String RECENT_PRODUCTS_LAST_OPEN_AT = "KEY_RECENT_PRODUCTS_LAST_OPEN_AT";
	public static final String USER_GOOGLE_INAPP_PURCHASE_DATA_VER2 = "user_google_inapp_purchase_data_ver2";
	public static final String LOGIN_API_LAST_AT = "KEY_LOGIN_API_LAST_AT";
	public static final String LOGIN_API_COMEBACK_DAYS = "KEY_LOGIN_API_COMEBACK_DAYS";
	public static final String LOGIN_API_IS_FRESHLY_USER = "KEY_LOGIN_API_IS_FRESHLY_USER";
	public static final String MAIN_BOOKSHELF_TAB_LAST_SELECTED_TAB_POSITION = "KEY_MAIN_BOOKSHELF_TAB_LAST_SELECTED_TAB_POSITION";
	public static final String MAIN_BOOKSHELF_HISTORY_LAST_SELECTED_LIST_TYPE = "KEY_MAIN_BOOKSHELF_HISTORY_LAST_SELECTED_LIST_TYPE";
	public static final String MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_LIST_TYPE = "KEY_MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_LIST_TYPE";
	public static final String MAIN_BOOKSHELF_PURCHASED_LAST_SELECTED_SORT_TYPE = "KEY_MAIN_BOOKSHELF_PURCHASED_LAST_SELECTED_SORT_TYPE";
	public static final String MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_SORT_TYPE = "KEY_MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_SORT_TYPE";
	public static final String READ_OR_LISTEN_LAST_AT = "KEY_READ_OR_LISTEN_LAST_AT";
	public static final String CHANNEL_HOME_UPDATE_AT_MAP = "KEY_CHANNEL_HOME_UPDATE_AT_MAP";
	public static final String PICK_LIST_UPDATE_AT_MAP = "KEY_PICK_LIST_UPDATE_AT_MAP";
	public static final String PICK_LIST_EDIT_DATA = "KEY_PICK_LIST_EDIT_DATA";
	public static String FREEPLUS_LIST_VIEWED_AT =  "freeplus_list_viewed_at";
	public static final String WIDE_VINE_LAST_MODIFIED = "KEY_WIDE_VINE_LAST_MODIFIED";
	public static final String CHANNEL_LAST_AT = "KEY_CHANNEL_LAST_AT";
	public static final String OPENED_CHANNEL_HOME_IDS = "KEY_OPENED_CHANNEL_HOME_IDS";
	public static final String VIEWER_UNLIMITED_VIEW_TOOLTIP_DISPLAY_AT = "KEY_VIEWER_UNLIMITED_VIEW_TOOLTIP_DISPLAY_AT";
	public static final String USER_FREE_PLUS_CHARGE_TICKET_COUNT = "KEY_USER_FREE_PLUS_CHARGE_TICKET_COUNT";
	public static final String USER_FREE_PLUS_EVENT_TICKET_COUNT = "KEY_USER_FREE_PLUS_EVENT_TICKET_COUNT";
	public static final String USER_LAST_UPDATED_FREE_PLUS_TICKET_INFO = "KEY_USER_LAST_UPDATED_FREE_PLUS_TICKET_INFO";
	public static final String USER_FREE_PLUS_CHARGE_TICKET_MAX_COUNT = "KEY_USER_FREE_PLUS_CHARGE_TICKET_MAX_COUNT";
	public static final String USER_READ_LEVEL = "KEY_USER_READ_LEVEL";
	public static final String USER_TIME_SAVING_TICKET_COUNT = "user_time_saving_ticket_count";
	public static final String TICKET_REFUND_LIST_FOR_VER_5_6 = "KEY_TICKET_REFUND_LIST_FOR_VER_5_6";
	public static final String MAIN_WAITFREE_TAB_LAST_SELECTED_SEGMENT_POSITION = "main_waitfree_tab_last_selected_segment_position";
	public static final String MAIN_WAITFREE_TAB_ALL_GENRE_LIST_LAST_SELECTED_TAB_POSITION = "main_waitfree_tab_all_genre_list_last_selected_tab_position";
	public static final String  VIEWER_REBOOT_DATA =  "KEY_VIEWER_REBOOT_DATA";
	@Deprecated
	public static String WEEKLY_MISSION_JSON      =  "KEY_WEEKLY_MISSION_JSON";

	public static final String FORCE_DISPLAY_VIEWER_END_ADS = "KEY_FORCE_DISPLAY_VIEWER_END_ADS";
	public static final String TICKET_USE_EVENT_DISPLAYED_COMPLETE_POPUP_EVENT_ID = "ticket_use_event_displayed_complete_popup_event_id";
	public static final String DISABLE_LEAVE_TRACKING = "KEY_DISABLE_LEAVE_TRACKING";
	public static final String LOGIN_READ_RETENTION_JSON = "KEY_LOGIN_READ_RETENTION_JSON";
	public static final String LOGIN_READ_RETENTION_LOCAL_PUSH_IDS = "KEY_LOGIN_READ_RETENTION_LOCAL_PUSH_IDS";
	@Deprecated
	static final String WEB_SOCKET_CONNECT = "KEY_WEB_SOCKET_CONNECT";
	@Deprecated
	static final String WEB_SOCKET_DATA_USE = "KEY_WEB_SOCKET_DATA_USE";
	public static final String TAPJOY_USER_ID = "KEY_TAPJOY_USER_ID";
	public static final String PRODUCT_HOME_SALE_TYPE_TAB_TOOLTIP_COMPLETE = "product_home_sale_type_tab_tooltip_complete";
	public static final String PRODUCT_HOME_AUTHOR_LINK_TOOLTIP_COMPLETE = "product_home_author_link_tooltip_complete";
	public static final String FINISH_COIN_CHARGE_RANK = "KEY_FINISH_COIN_CHARGE_RANK";
	@Deprecated
	public static final String PICK_LIST_SERVICE_HOME_TOOLTIP = "KEY_PICK_LIST_SERVICE_HOME_TOOLTIP";
	public static final String BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_BANNER_FLAG = "KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_BANNER_FLAG";
	public static final String BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_COIN = "KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_COIN";
	public static final String BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_SCHEME = "KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_SCHEME";
	public static final String  COUPON_DISPLAY_AT_MS = "KEY_COUPON_DISPLAY_AT_MS";
	public static final String UUID_ALERT_DISPLAY_TIME_MS = "KEY_UUID_ALERT_DISPLAY_TIME_MS";
	public static final String  PRODUCT_HOME_RECOMMEND_FLOATING_BANNER_DISPLAY_MS= "KEY_PRODUCT_HOME_RECOMMEND_FLOATING_BANNER_DISPLAY_MS";

	public static final String APP_SHORTCUT_BADGE_COUNT = "app_shortcut_badge_count";

	public static final String USER_SETTING_PUSH_RECEIVE_STATUS_FOR_WAIT_FREE_CHARGE = "user_setting_push_receive_status_for_wait_free_charge";
	public static final String USER_SETTING_PUSH_RECEIVE_STATUS_FOR_FREE_PLUS_CHARGE = "KEY_USER_SETTING_PUSH_RECEIVE_STATUS_FOR_FREE_PLUS_CHARGE";

	public static final String USER_SETTING_STATUS_BAR = "user_setting_status_bar";
	public static final String USER_SETTING_NAVIGATION_BAR = "user_setting_navigation_bar";
	/** 閲覧環境 - 画面の向きを自動で回転 */
	public static final String USER_SETTING_VIEWER_AUTO_ROTATION = "KEY_USER_SETTING_VIEWER_AUTO_ROTATION";
	/** 閲覧環境 - 3G/LTE接続時警告 */
	public static final String USER_SETTING_LTE_3G_WARNING = "user_setting_lte_3g_warning";
	/** 閲覧環境 - 3G/LTE接続時警告 - 最終警告時刻 */
	public static final String USER_SETTING_LTE_3G_LAST_WARNING_TIME = "user_setting_lte_3g_last_warning_time";
	/** お気に入り閲覧モード */
	public static final String FAVORITE_VIEWING_MODE = "favorite_viewing_mode";
	@Deprecated
	/** 閲覧環境 - 音量ボタンでページ操作 */
	public static final String USER_SETTING_VOLUME_KEY = "user_setting_volume_key";
	/** プッシュ通知 - プッシュ通知の受信 */
	public static final String USER_SETTING_PUSH_RECEIVE_STATUS = "user_setting_push_receive_status";

	public static final String VOLUME_SELECTED_GENRE_ID = "volume_selected_genre_id";

	/**
	 * True between startBatch and endBatch. Every put checks it to choose between committing now
	 * and only staging the change.
	 */
	private boolean batchMode = false;
	private SharedPreferences preferences = null;
	/**
	 * Taken once in the constructor and reused for every write. Changes staged by any put stay in
	 * it until the next commit on this editor, whichever method makes that commit.
	 */
	private SharedPreferences.Editor editor = null;
	protected Context context;

	/**
	 * Belongs to this instance alone. It does not see writes made through another instance on the
	 * same file or directly through getPreferences(), so a cached entry keeps its value until this
	 * object overwrites, evicts or clears it.
	 */
	protected CacheMap<String, Object> cache = new CacheMap<>();

	/**
	 * Opens the named file in private mode and starts with an empty cache, so separate instances
	 * on one file cache independently.
	 */
	public CachedPreferences(String name) {
		context = AppGlobalApplication.getApplicationInstance();
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Same as the named constructor, but uses the file name from AppConfig.PREF_NAME.
	 */
	public CachedPreferences() {
		context = AppGlobalApplication.getApplicationInstance();
		preferences = context.getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Puts after this only stage changes in the editor and evict their keys. Nothing reaches the
	 * file until endBatch, or until another commit on the same editor, such as the one in
	 * clearExcept.
	 */
	public void startBatch() {
		batchMode = true;
	}

	/**
	 * Single access point for the shared editor, used by every put and by clearExcept.
	 */
	private SharedPreferences.Editor getEditor() {
		return editor;
	}

	/**
	 * Stages the value in the shared editor. Outside a batch, commit writes synchronously and its
	 * boolean result is ignored, so the value is cached even if the write reports failure. Inside
	 * a batch, the entry is only evicted, and getFloat falls back to the file, which still holds
	 * the pre-batch value until endBatch commits.
	 */
	public void putFloat(String key, float value) {
		getEditor().putFloat(key, value);
		if (!batchMode) {
			editor.commit();
			cache.put(key, value);
		} else {
			// Evicting instead of caching keeps a read from being served a value the file does not
			// yet hold. The staged change is not visible through preferences before commit, so a
			// read during the batch returns the committed value from before it.
			cache.remove(key);
		}
	}

	/**
	 * Same commit and cache rules as putFloat.
	 */
	public void putInt(String key, int value) {
		getEditor().putInt(key, value);
		if (!batchMode) {
			editor.commit();
			cache.put(key, value);
		} else {
			cache.remove(key);
		}
	}

	/**
	 * Same commit and cache rules as putFloat.
	 */
	public void putLong(String key, long value) {
		getEditor().putLong(key, value);
		if (!batchMode) {
			editor.commit();
			cache.put(key, value);
		} else {
			cache.remove(key);
		}
	}

	/**
	 * Same commit and cache rules as putFloat. A null value removes the key from preferences, and
	 * the null left in the cache is treated as a miss by getString.
	 */
	public void putString(String key, String value) {
		getEditor().putString(key, value);
		if (!batchMode) {
			editor.commit();
			cache.put(key, value);
		} else {
			cache.remove(key);
		}
	}

	/**
	 * Same commit and cache rules as putFloat. A null set removes the key from preferences.
	 */
	public void putStringSet(String key, Set<String> value) {
		getEditor().putStringSet(key, value);
		if (!batchMode) {
			editor.commit();
			cache.put(key, value);
		} else {
			cache.remove(key);
		}
	}

	/**
	 * Same commit and cache rules as putFloat.
	 */
	public void putBoolean(String key, boolean value) {
		getEditor().putBoolean(key, value);
		if (!batchMode) {
			editor.commit();
			cache.put(key, value);
		} else {
			cache.remove(key);
		}
	}

	/**
	 * boolean型を取得。キャッシュにあればキャッシュの値を返す。
	 *
	 * @param key Key
	 * @param defValue 初期値
	 * @return defValueもしくはboolean
	 */
	public boolean getBoolean(String key, boolean defValue) {
		// Any hit ignores defValue. A miss caches whatever the file returned, even the default.
		// Example: with the key absent, getBoolean(k, false) caches false, and a later
		// getBoolean(k, true) still returns false until the key is written or the cache cleared.
		if (cache.containsKey(key)) {
			return cache.getBoolean(key);
		}

		// Returns defValue when the key is absent; caching it here is what pins that default for
		// later calls.
		boolean value = preferences.getBoolean(key, defValue);
		cache.put(key, value);
		return value;
	}

	/**
	 * float型を取得。キャッシュにあればキャッシュの値を返す。
	 *
	 * @param key Key
	 * @param defValue 初期値
	 * @return defValueもしくはFloat
	 */
	public Float getFloat(String key, float defValue) {
		// Same cache-first lookup as getBoolean: a default cached by an earlier miss wins over a
		// different defValue passed later.
		if (cache.containsKey(key)) {
			return cache.getFloat(key);
		}

		// Boxed once here, so the same Float object goes into the cache and back to the caller.
		Float value = preferences.getFloat(key, defValue);
		cache.put(key, value);
		return value;
	}

	/**
	 * int型を取得。キャッシュにあればキャッシュの値を返す。
	 *
	 * @param key Key
	 * @param defValue 初期値
	 * @return defValueもしくはInt
	 */
	public int getInt(String key, int defValue) {
		// Example: on an absent key, getInt(k, 0) caches 0, and getInt(k, 5) then returns 0, not
		// 5.
		if (cache.containsKey(key)) {
			return cache.getInt(key);
		}

		int value = preferences.getInt(key, defValue);
		cache.put(key, value);
		return value;
	}

	/**
	 * long型を取得。キャッシュにあればキャッシュの値を返す。
	 *
	 * @param key Key
	 * @param defValue 初期値
	 * @return defValueもしくはLong
	 */
	public long getLong(String key, long defValue) {
		// Cache-first like getInt. Once a key is cached, the file is not read again for it until a
		// put outside a batch replaces the entry, or an eviction or clear removes it.
		if (cache.containsKey(key)) {
			return cache.getLong(key);
		}

		long value = preferences.getLong(key, defValue);
		cache.put(key, value);
		return value;
	}

	/**
	 * Returns a fresh empty set here, so clearAll and clearExcept remove every stored key unless a
	 * subclass overrides this to keep some.
	 */
	protected Set<String> getExcludedKeys() {
		return new HashSet<>();
	}

	/**
	 * Reads through the returned object bypass the cache. Writes through it are not reflected in
	 * keys this object has already cached.
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * String型を取得。<br/>
	 * キャッシュにnull以外の値があればそれを返す。
	 * 初期値としてnullを指定した場合はnullがそのまま返ります。
	 *
	 * @param key Key
	 * @param defValue 初期値
	 * @return defValueもしくはString
	 */
	public String getString(String key, String defValue) {
		// Unlike the other getters, this tests the cached value for null instead of calling
		// containsKey. A cached null, from putString(k, null) or from a null default, therefore
		// counts as a miss and the file is read again. Example: with k absent, getString(k, null)
		// caches null; getString(k, "x") then re-reads, caches "x" and returns it, and
		// getString(k, "y") afterwards returns "x".
		String cached = cache.getString(key);
		if (cached != null)
			return cached;
		String value = preferences.getString(key, defValue);
		cache.put(key, value);
		return value;
	}

	/**
	 * set型を取得。キャッシュにあればキャッシュの値を返す。
	 * 初期値としてnullを指定した場合はnullがそのまま返ります。
	 *
	 * @param key Key
	 * @param defValue 初期値
	 * @return defValueもしくはSet
	 */
	public Set<String> getStringSet(String key, Set<String> defValue) {
		// Uses containsKey, as getBoolean does, so any cached entry, including a default cached by
		// an earlier miss, counts as a hit and the file is not read again.
		if (cache.containsKey(key)) {
			return cache.getStringSet(key);
		}

		Set<String> value = preferences.getStringSet(key, defValue);
		cache.put(key, value);
		return value;
	}

	/**
	 * clearExcept never reads its flag, so passing false or true gives the same result.
	 */
	public void clearAll() {
		clearExcept(false);
	}

	/**
	 * 除外キー以外の全データをクリア
	 *
	 * @param bExceptAccessToken 未使用
	 */
	public void clearExcept(boolean bExceptAccessToken) {
		// Removals are only staged in the editor during the loop and applied at the commit below,
		// so the map being iterated is not changed under the iterator.
		Iterator<String> iter = getPreferences().getAll().keySet().iterator();
		Set<String> excludedKeys = getExcludedKeys();
		while (iter.hasNext()) {
			String key = iter.next();
			if (excludedKeys.contains(key)) {
				continue;
			}
			// A null string value removes the key whatever type it was stored with, so this one
			// call clears ints, booleans, floats, longs and sets alike.
			getEditor().putString(key, null);
		}
		// This commit also writes anything still staged by an unfinished batch. batchMode is left
		// as it is, so later puts keep staging until endBatch.
		getEditor().commit();
		// Emptied as a whole, excluded keys included; those are read back from the file on their
		// next get.
		cache.clear();
	}

	/**
	 * Commits every write staged since startBatch in one go, then clears the cache, so reads made
	 * during the batch do not keep the values from before it.
	 */
	public void endBatch() {
		// Also runs without a preceding startBatch: it still commits whatever the editor holds,
		// ignores the commit result, and empties the cache.
		getEditor().commit();
		cache.clear();
		// Reset only after the commit and the cache clear, so the next put commits and caches
		// again.
		batchMode = false;
	}
}
