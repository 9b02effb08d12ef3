/*
 * Builds the explicit Intent for each of the app's screens, plus a few implicit ones that leave
 * the app, and holds the extra keys, request codes and result codes those screens share. Every
 * public method starts from a private base builder and chains putExtra calls onto it: screen gives
 * a bare explicit Intent, view gives an ACTION_VIEW link, and the narrower helpers also set a type
 * or id extra. The returned Intent is ready to start, and the caller may still add to it. Many
 * public methods are aliases that delegate to another builder and add nothing. Only
 * createRankingIntent and accountConnectOrMainIntent read stored user state, both from the
 * UserManager2 singleton. Because an Intent stores extras by string, constants that share a string
 * are interchangeable, and a later putExtra under a shared key replaces the earlier value.
 */
package jp.seltarel.zenterex.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.activity.debug.DebugActivity;
import jp.seltarel.zenterex.activity.debug.db.DebugDBActivity;
import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountDisconnectionActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailChangeEmailActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailChangePasswordActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailForgotPasswordActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailRegisterActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSendCompleteActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSigninActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountMainActivity;
import jp.seltarel.zenterex.kotlin.activity.account.ServerSideLoginWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.channel.home.ChannelHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.channel.mychannel.MyChannelListActivity;
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelTopActivity;
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonErrorActivity;
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonMaintenanceActivity;
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonSessionExpireActivity;
import jp.seltarel.zenterex.kotlin.activity.common.error.MigrationFinishedUserErrorActivity;
import jp.seltarel.zenterex.kotlin.activity.common.error.NetworkErrorActivity;
import jp.seltarel.zenterex.kotlin.activity.common.pv.PromotionVideoActivity;
import jp.seltarel.zenterex.kotlin.activity.common.scheme.SchemeActionActivity;
import jp.seltarel.zenterex.kotlin.activity.common.update.ForceAppUpdateActivity;
import jp.seltarel.zenterex.kotlin.activity.common.update.ForceOsUpdateActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonTabBarWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.WebViewDialogActivity;
import jp.seltarel.zenterex.kotlin.activity.debug.storage.DebugStorageWriterActivity;
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity;
import jp.seltarel.zenterex.kotlin.activity.event.attendance.prize.AttendancePrizeActivity;
import jp.seltarel.zenterex.kotlin.activity.event.gacha.GachaActivity;
import jp.seltarel.zenterex.kotlin.activity.intro.IntroActivity;
import jp.seltarel.zenterex.kotlin.activity.intro.NotificationPermissionRequestActivity;
import jp.seltarel.zenterex.kotlin.activity.intro.StoragePermissionRequestActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.restore.RestorePurchasedActivity;
import jp.seltarel.zenterex.kotlin.activity.main.mypage.read_level.ReadLevelActivity;
import jp.seltarel.zenterex.kotlin.activity.message.MessageListActivity;
import jp.seltarel.zenterex.kotlin.activity.novel_review.NovelReviewActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforePreOrderActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforePreOrderCancelActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BuyCoinActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.PaymentBuyCoinAndEpisodeActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.RetryPurchaseActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.offerwall.OfferWallActivity;
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductDetailActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.GenreProductListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.top.AllSearchKeywordsActivity;
import jp.seltarel.zenterex.kotlin.activity.search.top.SearchTopActivity;
import jp.seltarel.zenterex.kotlin.activity.search.weekday.WeekdayProductActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.LicensesInfoActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingEtcActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.StorageManagementActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.UserSerialCodeActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.VersionCheckActivity;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.viewer.textviewer.activity.TextViewerActivity;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity;
import jp.seltarel.zenterex.vo.product.ProductVO;
import promo.Coupon;
import jp.seltarel.zenterex.vo.product.ProductEpisode;

/**
 * Builds the intent of each screen, with its extras under the keys the screen reads. The key
 * values double as the query parameter names of the app's scheme links.
 */
public class IntentManager {

    /**
     * Several names below map to one string. "product_id", for example, is EXTRA_PRODUCT_ID,
     * PRODUCT_ID and productId, so productHome, episodeList and downloadListIntent all write the
     * same key. A screen may read that key back with any of the three names. Changing one name's
     * string splits it from its aliases and from every Intent built with them.
     */
    public static final String accountActionType = "account_action_type";
    public static final String accountApiMethodType = "account_api_method_type";
    public static final String accountEmailAddress = "account_email_address";
    public static final String accountEmailExpiredPeriod = "account_email_expired_period";
    public static final String accountPassword = "account_password";
    public static final String accountSentCompleteType = "account_sent_complete_type";
    public static final String activityRecreateMode = "activity_recreate_mode";
    public static final String articleId = "article_id";
    /**
     * ATTENDANCE_ID and attendanceId share "attendance_id". The same pairing of an upper-case and
     * a camel-case name with one string holds for AUTHOR_ID, CATEGORY_ID, CHANNEL_ID and many keys
     * below.
     */
    public static final String ATTENDANCE_ID = "attendance_id";
    public static final String attendanceId = "attendance_id";
    public static final String audioSessionKey = "audio_session_key";
    public static final String AUTHOR_ID = "author_id";
    public static final String authorId = "author_id";
    public static final String authorName = "author_name";
    public static final String autoScroll = "auto_scroll";
    public static final String body = "body";
    public static final String buyCoinLimit = "buy_coin_limit";
    public static final String campaignId = "campaign_id";
    public static final String CATEGORY_ID = "category_id";
    public static final String categoryId = "category_id";
    public static final String challengeId = "challenge_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String channelId = "channel_id";
    public static final String chargeCoin = "charge_coin";
    public static final String chargeItemCode = "charge_item_code";
    public static final String chargeItemId = "charge_item_id";
    public static final String chargePrice = "charge_price";
    /**
     * Written by offerWallIntent, which stores its campaign id argument under this key.
     */
    public static final String cId = "c_id";
    public static final String closeDynamicView = "close_dynamic_view";
    public static final String couponDiscountCoinLimit = "coupon_discount_coin_limit";
    public static final String couponList = "coupon_list";
    /**
     * Holds the DeepLinkTarget position written by schemeActionIntent. The value is an int
     * ordinal, not the constant's name.
     */
    public static final String customSchemeActionOrdinal = "custom_scheme_action_ordinal";
    public static final String EPISODE_ID = "episode_id";
    public static final String episodeBulkBuyBonusCoin = "episode_bulk_buy_bonus_coin";
    public static final String episodeBulkBuyBonusCoinExpireDays = "episode_bulk_buy_bonus_coin_expire_days";
    public static final String episodeBulkBuyEpisodeIds = "episode_bulk_buy_episode_ids";
    public static final String episodeBulkBuyIsTodayUpdatedEventVolumeEpisodeBuy = "episode_bulk_buy_is_today_updated_event_volume_episode_buy";
    /**
     * "episode_id" is shared by five names: EPISODE_ID, episodeId, EXTRA_EPISODE_ID,
     * EXTRA_RESULT_EPISODE_ID and productEpisodeId. An episode id that beforeBuyIntent puts under
     * productEpisodeId is therefore the very extra a screen reads as EXTRA_EPISODE_ID.
     */
    public static final String episodeId = "episode_id";
    public static final String episodeType = "episode_type";
    public static final String eventId = "event_id";
    public static final String eventType = "event_type";
    public static final String EXCLUSIVE_TYPE = "exclusive_type";
    public static final String exclusiveType = "exclusive_type";
    /**
     * Same string as intentParamBillingErrorCode, so either name reaches one extra.
     */
    public static final String EXTRA_BILLING_RESPONSE_CODE = "billing_response_code";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_COUPON = "coupon";
    public static final String EXTRA_COUPON_ID = "coupon_id";
    public static final String EXTRA_CROSS_POPUP_PATH_TYPE = "cross_popup_path_type";
    public static final String EXTRA_CROSS_POPUP_TRIGGER_VALUE = "cross_popup_trigger_value";
    public static final String EXTRA_DEEP_LINK_TARGET = "deep_link_target";
    public static final String EXTRA_DOWNLOADED_EPISODE = "downloaded_episode";
    public static final String EXTRA_EPISODE_ID = "episode_id";
    public static final String EXTRA_EPISODE_TYPE = "episode_type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_FETCHED_AT = "fetched_at";
    public static final String EXTRA_FGA_FROM = "fga_from";
    /**
     * "from" has five names: EXTRA_FROM, FIREBASE_FROM, from, INTENT_FROM and INTENT_PARAM_FROM.
     * productHomeIntent writes EXTRA_FROM and getEpisodeListIntent writes from, and both land on
     * the same key.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FROM_SHORT = "from_short";
    public static final String EXTRA_FROM_VIEWER = "from_viewer";
    public static final String EXTRA_IS_AUTO_OPEN_EPISODE = "is_auto_open_episode";
    public static final String EXTRA_GIFT_CODE = "gift_code";
    public static final String EXTRA_IS_GIFT_TICKET_RECEIVED = "is_gift_ticket_received";
    public static final String EXTRA_IS_GO_VIEWER = "is_go_viewer";
    public static final String EXTRA_IS_OPEN_COMMENT_LIST = "is_open_comment_list";
    /**
     * EXTRA_IS_OPEN_VIEWER, EXTRA_OPEN_VIEWER and isOpenViewer share "is_open_viewer", the flag
     * the episode list builders set.
     */
    public static final String EXTRA_IS_OPEN_VIEWER = "is_open_viewer";
    /**
     * EXTRA_IS_RENT, EXTRA_IS_RENTAL and isRentBuyMode all name "is_rent". This is the flag
     * bulkBuyIntent sets to true and bulkBuyIntentNotRent then overwrites with false.
     */
    public static final String EXTRA_IS_RENT = "is_rent";
    public static final String EXTRA_IS_RENTAL = "is_rent";
    public static final String EXTRA_IS_SHOW_CROSS_POPUP = "is_show_cross_popup";
    public static final String EXTRA_IS_SUBSCRIPTION_OPEN = "is_subscription_open";
    public static final String EXTRA_IS_TUTORIAL_COMPLETED = "is_tutorial_completed";
    public static final String EXTRA_IS_UNLIMITED_VIEW = "is_unlimited_view";
    public static final String EXTRA_IS_VIEWER_FROM_WEBVIEW = "is_viewer_from_webview";
    /**
     * "offline_mode" is also INTENT_KEY_IS_OFFLINE_MODE and intentParamOffline. The download list
     * builders write it under INTENT_KEY_IS_OFFLINE_MODE.
     */
    public static final String EXTRA_OFFLINE_MODE = "offline_mode";
    public static final String EXTRA_OPEN_VIEWER = "is_open_viewer";
    public static final String EXTRA_PAYMENT_MODE_TYPE = "payment_mode_type";
    /**
     * The key productHome writes the product id under. It is identical to PRODUCT_ID and
     * productId.
     */
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_REFERRER_FROM = "referrer_from";
    public static final String EXTRA_RESULT_EPISODE_ID = "episode_id";
    public static final String EXTRA_SHARE_ROOT_ID = "share_root_id";
    public static final String EXTRA_SHARE_ROOT_TARGET = "share_root_target";
    public static final String EXTRA_VIEWER_PAGE = "viewer_page";
    public static final String extraParams = "extra_params";
    /**
     * Screen outcome codes run from 2 to 9. successCode and unsetCode reuse Activity.RESULT_OK
     * (-1) and RESULT_CANCELED (0). Each value from 2 through 8 also appears among the other
     * RESULT_* codes; for example, 7 is both sessionExpiredCode and RESULT_COUPON_CHANGED, and 8
     * is both forceUpdateCode and RESULT_COUPON_CHANGED_FROM_CHARGE. A returned code can only be
     * read together with the request that produced it.
     */
    public static final int failedCode = 2;
    public static final String faqId = "faq_id";
    public static final String fgaFrom = "fga_from";
    public static final String FIREBASE_FROM = "from";
    public static final String firstBuyBonusCoin = "first_buy_bonus_coin";
    public static final String firstBuyBonusCoinExpireDays = "first_buy_bonus_coin_expire_days";
    public static final int forceUpdateCode = 8;
    public static final String from = "from";
    public static final String fromAudioNotification = "from_audio_notification";
    public static final String gachaId = "gacha_id";
    public static final String GENRE_CODE = "genre_code";
    public static final String genreCode = "genre_code";
    public static final String groupType = "group_type";
    public static final String homeType = "home_type";
    /**
     * idExtra is "list_id", the same string as LIST_ID, not "id".
     */
    public static final String idExtra = "list_id";
    public static final String idList = "id_list";
    public static final String ignoreTorosClickEvent = "ignore_toros_click_event";
    public static final String imageUrl = "image_url";
    public static final String initNotification = "init_notification";
    public static final String INTENT_EPISODE_TYPE = "episode_type";
    public static final String INTENT_FROM = "from";
    public static final String INTENT_KEY_IS_OFFLINE_MODE = "offline_mode";
    public static final String INTENT_PARAM_BM_TYPE = "bm_type";
    public static final String INTENT_PARAM_FROM = "from";
    public static final String INTENT_PARAM_GENRE_ID = "genre_id";
    public static final String INTENT_PARAM_PAGE_TYPE = "page_type";
    public static final String INTENT_PARAM_SEGMENT_TYPE = "segment_type";
    public static final String INTENT_PARAM_SORT_TYPE = "sort_type";
    public static final String INTENT_PARAM_TAB_INDEX = "tab_index";
    public static final String intentParamAppLinkHash = "app_link_hash";
    public static final String intentParamAudioBookSessionKey = "audio_book_session_key";
    public static final String intentParamBillingErrorCode = "billing_response_code";
    public static final String intentParamBulkBuyInfoText = "bulk_buy_info_text";
    public static final String intentParamDailyPopupReopenRequest = "daily_popup_reopen_request";
    public static final String intentParamDisplayDailyBonusPopup = "display_daily_bonus_popup";
    public static final String intentParamFromViewer = "from_viewer";
    public static final String intentParamFromZenterexWeb = "from_zenterex_web";
    public static final String intentParamHasViewerEndInfo = "has_viewer_end_info";
    public static final String intentParamIsMainActivity = "is_main_activity";
    public static final String intentParamNeedTorosCrossPopup = "need_toros_cross_popup";
    public static final String intentParamOffline = "offline_mode";
    public static final String intentParamPromotionSubText = "promotion_sub_text";
    public static final String intentParamPromotionText = "promotion_text";
    public static final String intentParamPromotionTextType = "promotion_text_type";
    public static final String intentParamSourceId = "source_id";
    public static final String intentParamSourceScreen = "source_screen";
    public static final String intentParamTorosCrossPopupEpisodeOrderValue = "toros_cross_popup_episode_order_value";
    public static final String intentParamTorosCrossPopupEpisodeType = "toros_cross_popup_episode_type";
    public static final String intentParamViewerInitReboot = "viewer_init_reboot";
    public static final String intentParamWebViewDialogLocation = "web_view_dialog_location";
    public static final String inviteCode = "invite_code";
    public static final String isDailyBonus = "is_daily_bonus";
    public static final String isOpenViewer = "is_open_viewer";
    public static final String isOptionMode = "is_option_mode";
    public static final String isRentBuyMode = "is_rent";
    public static final String isUnlimitedViewBuyMode = "is_unlimited_view";
    /**
     * jsonErrorCode is "error_code", the same key as EXTRA_ERROR_CODE.
     */
    public static final String jsonErrorCode = "error_code";
    public static final String keyword = "keyword";
    public static final String kind = "kind";
    public static final String LAYOUT_TYPE = "layout_type";
    public static final String LIST_ID = "list_id";
    public static final String LIST_KEYWORD = "list_keyword";
    public static final String LIST_NAME = "list_name";
    public static final String listLayoutType = "layout_type";
    public static final String listType = "list_type";
    public static final String loginReadRetentionPushFgaIndex = "login_read_retention_push_fga_index";
    public static final String loginType = "login_type";
    public static final String M_CATEGORY_CODE = "m_category_code";
    public static final String M_CATEGORY_ID = "m_category_id";
    public static final int maintenanceCode = 4;
    public static final String mCategoryId = "m_category_id";
    public static final String message = "message";
    public static final String MISSION_ID = "mission_id";
    public static final String MISSION_PARAM = "mission_param";
    public static final String missionId = "mission_id";
    public static final String MORE_PRODUCT_LIST_KEY = "more_product_list_key";
    public static final String NARRATOR_ID = "narrator_id";
    public static final String NARRATOR_NAME = "narrator_name";
    public static final String narratorId = "narrator_id";
    public static final String narratorName = "narrator_name";
    public static final int networkErrorCode = 3;
    public static final String noticeId = "notice_id";
    public static final String ORIGIN = "origin";
    public static final int osUpdateCode = 9;
    public static final String page = "page";
    public static final String PARTNER_NAME = "partner_name";
    public static final String partnerName = "partner_name";
    public static final String paymentBuyCoinVo = "payment_buy_coin_vo";
    public static final String paymentBuyEpisodeVo = "payment_buy_episode_vo";
    public static final String paymentModeType = "payment_mode_type";
    public static final int pendingCode = 5;
    public static final String periodType = "period_type";
    public static final String pickId = "pick_id";
    public static final String pickSlotId = "pick_slot_id";
    public static final String pickSlotType = "pick_slot_type";
    public static final String pickTitle = "pick_title";
    public static final String pickType = "pick_type";
    public static final String PRODUCT_ID = "product_id";
    public static final String productEpisodeId = "episode_id";
    public static final String productEpisodeIds = "product_episode_ids";
    public static final String productHomeRcmId = "product_home_rcm_id";
    public static final String productId = "product_id";
    public static final String productPartnerName = "partner_name";
    public static final String productSearchType = "search_list_type";
    public static final String productTagId = "tag_id";
    public static final String productTagName = "tag_name";
    public static final String productTitle = "product_title";
    public static final String promotionBannerImageTitle = "promotion_banner_image_title";
    public static final String promotionBannerImageUrl = "promotion_banner_image_url";
    public static final String promotionBannerSchemeUri = "promotion_banner_scheme_uri";
    public static final String promotionVideoCurrentIndex = "promotion_video_current_index";
    public static final String promotionVideoList = "promotion_video_list";
    public static final String pushChannelType = "push_channel_type";
    public static final String pushLaunchFlag = "push_launch_flag";
    public static final String rankingCode = "ranking_code";
    public static final String rankingType = "ranking_type";
    public static final String rcmId = "rcm_id";
    public static final String rentalViewPeriod = "rental_view_period";
    /**
     * Request codes for results come in two runs: 1001 to 1004, and 1011 to 1015. REQUEST_VIEWER
     * and requestCodeViewer are both 1004, so a result requested under either one comes back under
     * a single value.
     */
    public static final int REQUEST_BEFORE_BUY = 1001;
    public static final int REQUEST_CODE_BUY_COIN = 1012;
    public static final int REQUEST_CODE_BUY_ITEM = 1011;
    public static final int REQUEST_CODE_PRE_ORDER = 1013;
    public static final int REQUEST_CODE_PRE_ORDER_CANCEL = 1014;
    public static final int REQUEST_CODE_TUTORIAL = 1015;
    public static final int REQUEST_PRE_ORDER = 1002;
    public static final int REQUEST_PRE_ORDER_CANCEL = 1003;
    public static final int REQUEST_VIEWER = 1004;
    public static final int requestCodeViewer = 1004;
    /**
     * RESULT_CODE_OK, RESULT_OK, RESULT_PAYMENT_SUCCESS and successCode all equal
     * Activity.RESULT_OK (-1), so any of them matches a plain success result.
     */
    public static final int RESULT_CODE_OK = Activity.RESULT_OK;
    public static final int RESULT_COUPON_CHANGED = 7;
    public static final int RESULT_COUPON_CHANGED_FROM_CHARGE = 8;
    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_PAYMENT_CONSUME_RETRY = 3;
    public static final int RESULT_PAYMENT_ERROR = 2;
    public static final int RESULT_PAYMENT_ERROR_RETRY = 4;
    public static final int RESULT_PAYMENT_PENDING = 5;
    public static final int RESULT_PAYMENT_SUCCESS = Activity.RESULT_OK;
    /**
     * Equal to Activity.RESULT_CANCELED (0), as is unsetCode. This is also what a started activity
     * returns when it finishes without setting a result, so a user cancel and an unset result look
     * alike.
     */
    public static final int RESULT_PAYMENT_USER_CANCEL = Activity.RESULT_CANCELED;
    public static final int RESULT_UNLIMITED_VIEW_CLOSE = 6;
    public static final String rewardedAdInfo = "rewarded_ad_info";
    public static final String schemeUrl = "scheme_url";
    public static final String SEARCH_KEYWORD = "search_keyword";
    public static final String SEARCH_LIST_TYPE = "search_list_type";
    public static final String SEARCH_TAB_POSITION = "search_tab_position";
    public static final String searchKeyword = "search_keyword";
    public static final String SECTION_ID = "section_id";
    public static final String SECTION_PARAM = "section_param";
    public static final String sectionId = "section_id";
    public static final String SEGMENT_TYPE = "segment_type";
    public static final String segmentType = "segment_type";
    /**
     * selectedCoupon and selectedCouponId are the same strings as EXTRA_COUPON and
     * EXTRA_COUPON_ID.
     */
    public static final String selectedCoupon = "coupon";
    public static final String selectedCouponId = "coupon_id";
    public static final String seriesId = "series_id";
    public static final int serverErrorCode = 6;
    public static final int sessionExpiredCode = 7;
    public static final String slotId = "slot_id";
    public static final String slotOrder = "slot_order";
    public static final String SORT_TYPE = "sort_type";
    public static final String sortType = "sort_type";
    public static final String spram2 = "spram2";
    /**
     * STATUS_CODE_300 and statusCode300 hold the same int. Comparisons may use either one.
     */
    public static final int STATUS_CODE_300 = 300;
    public static final int statusCode204 = 204;
    public static final int statusCode205 = 205;
    public static final int statusCode206 = 206;
    public static final int statusCode208 = 208;
    public static final int statusCode209 = 209;
    public static final int statusCode210 = 210;
    public static final int statusCode300 = 300;
    public static final int statusCode301 = 301;
    public static final int successCode = Activity.RESULT_OK;
    public static final String surveyId = "survey_id";
    public static final String sValue = "s_value";
    public static final String tabName = "tab_name";
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    public static final String tagId = "tag_id";
    public static final String TARGET_ID = "target_id";
    public static final String targetPopupKey = "target_popup_key";
    public static final String text = "text";
    public static final String THEME_ID = "theme_id";
    public static final String THEME_NAME = "theme_name";
    public static final String themeId = "theme_id";
    /**
     * title is "list_name", the same key as LIST_NAME. createRankingIntent puts the ranking
     * heading under it.
     */
    public static final String title = "list_name";
    public static final String todayUpdateVolumeEventBonusCoin = "today_update_volume_event_bonus_coin";
    public static final String todayUpdateVolumeEventBonusCoinExpireDays = "today_update_volume_event_bonus_coin_expire_days";
    public static final String torosRecommendId = "toros_recommend_id";
    public static final int unsetCode = Activity.RESULT_CANCELED;
    public static final String UPDATE_TYPE = "update_type";
    public static final String url = "url";
    public static final String viewPagerFragmentIndex = "view_pager_fragment_index";
    public static final String volumeOriginalTotalPrice = "volume_original_total_price";
    public static final String volumeTotalPrice = "volume_total_price";
    /**
     * WEB_VIEW_REDIRECT_URL and webViewRedirectUrl share one string.
     */
    public static final String WEB_VIEW_REDIRECT_URL = "web_view_redirect_url";
    /**
     * The dialog screen has its own key, distinct from webViewRedirectUrlType, which webView
     * writes. The two screens' page type extras therefore never overwrite each other.
     */
    public static final String webViewDialogRedirectUrlType = "web_view_dialog_redirect_url_type";
    public static final String webViewRedirectUrl = "web_view_redirect_url";
    public static final String webViewRedirectUrlType = "web_view_redirect_url_type";
    public static final String weekday = "weekday";
    public static final String wordOrder = "word_order";

    /**
     * Base of every screen builder. The activity is resolved from context's package, and the
     * Intent starts with no action, data or flags, so each builder carries only what it chains on.
     */
    private static Intent screen(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    /**
     * Base for links handled outside the app. Uri.parse does not validate the string. Whether any
     * app accepts the link is settled only when the Intent is started, and with no handler that
     * start throws ActivityNotFoundException.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Turns a numeric content unit code into the ContentUnitType value string. Builders that take
     * only the int code (getProductHomeStartEpisodeListIntent, getEpisodeListIntent and
     * getBulkBuyListIntent) thereby write the same string as builders that take the string
     * directly.
     */
    private static String unitValue(int contentUnitCode) {
        return ProductEpisode.ContentUnitType.fromCode(contentUnitCode).getValue();
    }

    /**
     * Every account connect flow opens the same AccountActivity. The ConnectType code under
     * accountApiMethodType is the only thing that tells the screen which flow to run.
     */
    private static Intent account(Context context, AccountManager.ConnectType connectType) {
        return screen(context, AccountActivity.class).putExtra(accountApiMethodType, connectType.getCode());
    }

    /**
     * The common web view works the same way: the WebPageType code under webViewRedirectUrlType
     * selects the page, and callers add the page's id extra after it.
     */
    private static Intent webView(Context context, ActivityExtras.WebPageType type) {
        return screen(context, CommonWebViewActivity.class).putExtra(webViewRedirectUrlType, type.getCode());
    }

    /**
     * Search list with its list mode under SEARCH_LIST_TYPE. Each typed search builder then adds
     * the ids, names or keyword that mode needs.
     */
    private static Intent searchList(Context context, ActivityExtras.ListType2 type) {
        return screen(context, ProductSearchListActivity.class).putExtra(SEARCH_LIST_TYPE, type.getCode());
    }

    /**
     * Product home keyed by EXTRA_PRODUCT_ID. The id is put as a long, so the screen must read it
     * as a long extra, or the read falls back to its default.
     */
    private static Intent productHome(Context context, long productId) {
        return screen(context, ProductHomeActivity.class).putExtra(EXTRA_PRODUCT_ID, productId);
    }

    /**
     * Episode list with the product id and the episode type string. The type is stored as passed,
     * null included.
     */
    private static Intent episodeList(Context context, long productId, String type) {
        return screen(context, ProductEpisodeListActivity.class).putExtra(IntentManager.productId, productId).putExtra(episodeType, type);
    }

    /**
     * Image viewer with product and episode ids. buildViewerIntent uses it for every format other
     * than audiobook and novel.
     */
    private static Intent viewer(Context context, long productId, long episodeId) {
        return screen(context, ImageViewerActivity.class).putExtra(IntentManager.productId, productId).putExtra(productEpisodeId, episodeId);
    }

    // Launch, main tabs, errors

    public static Intent getSplashIntent(Context context) {
        // The splash screen starts with no extras.
        return screen(context, SplashActivity.class);
    }

    public static Intent mainTabIntent(Context context) {
        // With CLEAR_TOP and SINGLE_TOP, if MainTabActivity is already in the task, the activities
        // above it are finished. The Intent is then delivered to the existing instance through
        // onNewIntent, so no second main screen is created.
        return screen(context, MainTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * Alias of mainTabIntent, with the same flags.
     */
    public static Intent getMainIntent(Context context) {
        return mainTabIntent(context);
    }

    public static Intent schemeUriIntent(Context context, String scheme) {
        // Reuses the main tab Intent and its flags, then attaches the scheme as ACTION_VIEW data.
        // The link therefore reaches whichever main instance receives it, via getData.
        return mainTabIntent(context).setAction(Intent.ACTION_VIEW).setData(Uri.parse(scheme));
    }

    public static Intent createSchemeIntent(Context context, String scheme) {
        // Alias of schemeUriIntent.
        return schemeUriIntent(context, scheme);
    }

    public static Intent schemeActionIntent(Context context, DeepLinkRouter.DeepLinkTarget target) {
        // Sends the target as its enum ordinal. The receiving screen must map it back through the
        // same DeepLinkTarget order, and inserting or reordering constants changes which target a
        // given number names.
        return screen(context, SchemeActionActivity.class).putExtra(customSchemeActionOrdinal, target.ordinal());
    }

    public static Intent initialScreenIntent(Context context) {
        return screen(context, NetworkErrorActivity.class);
    }

    public static Intent introIntent(Context context) {
        // Intro and permission request screens start bare; any state they need is not passed here.
        return screen(context, IntroActivity.class);
    }

    public static Intent storagePermissionIntent(Context context) {
        return screen(context, StoragePermissionRequestActivity.class);
    }

    public static Intent notificationPermissionIntent(Context context) {
        return screen(context, NotificationPermissionRequestActivity.class);
    }

    /**
     * Forced update screens carry no extras.
     */
    public static Intent forceAppUpdateIntent(Context context) {
        return screen(context, ForceAppUpdateActivity.class);
    }

    public static Intent forceOsUpdateIntent(Context context) {
        return screen(context, ForceOsUpdateActivity.class);
    }

    /**
     * The error, maintenance, session and migration screens are each started without extras.
     */
    public static Intent commonErrorIntent(Context context) {
        return screen(context, CommonErrorActivity.class);
    }

    public static Intent maintenanceIntent(Context context) {
        return screen(context, CommonMaintenanceActivity.class);
    }

    public static Intent sessionExpireIntent(Context context) {
        return screen(context, CommonSessionExpireActivity.class);
    }

    public static Intent migrationErrorIntent(Context context) {
        return screen(context, MigrationFinishedUserErrorActivity.class);
    }

    // Product home, episodes, viewer

    public static Intent buildProductHomeIntent(Context context, long productId) {
        // Alias of productHome with no further extras.
        return productHome(context, productId);
    }

    public static Intent productHomeWithIdIntent(Context context, long productId) {
        // Same Intent as buildProductHomeIntent.
        return productHome(context, productId);
    }

    public static Intent productHomeFgaIntent(Context context, long productId, String fgaFrom) {
        // Product home plus fgaFrom under EXTRA_FGA_FROM, the key also named fgaFrom.
        return productHome(context, productId).putExtra(EXTRA_FGA_FROM, fgaFrom);
    }

    public static Intent productHomeIntent(Context context, long productId, String shareRootId, String shareRootTarget, ProductEpisode.ContentUnitType contentUnitType, String fgaFrom, String from) {
        // contentUnitType is dereferenced here for its value string, so it must not be null. The
        // String arguments may be null and are then stored as null extras.
        return productHome(context, productId)
                .putExtra(EXTRA_SHARE_ROOT_ID, shareRootId)
                .putExtra(EXTRA_SHARE_ROOT_TARGET, shareRootTarget)
                .putExtra(EXTRA_EPISODE_TYPE, contentUnitType.getValue())
                .putExtra(EXTRA_FGA_FROM, fgaFrom)
                .putExtra(EXTRA_FROM, from);
    }

    public static Intent getProductHomeStartEpisodeListIntent(Context context, long productId, int contentUnitCode, String from, boolean autoOpenEpisode) {
        // The episode type comes from an int code through unitValue instead of a ContentUnitType.
        // autoOpenEpisode is stored as a boolean under EXTRA_IS_AUTO_OPEN_EPISODE.
        return productHome(context, productId)
                .putExtra(EXTRA_EPISODE_TYPE, unitValue(contentUnitCode))
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_IS_AUTO_OPEN_EPISODE, autoOpenEpisode);
    }

    public static Intent productDetailIntent(Context context, long productId) {
        // Detail screen keyed by productId. That is the same "product_id" key the home screen
        // reads.
        return screen(context, ProductDetailActivity.class).putExtra(IntentManager.productId, productId);
    }

    public static Intent productEpisodeListIntent(Context context, long productId, String episodeType, Object sortType, Object sortOrder, boolean openViewer) {
        // The resulting Intent holds the product id, the episode type and the open-viewer flag.
        return episodeList(context, productId, episodeType).putExtra(isOpenViewer, openViewer);
    }

    public static Intent pickEpisodeListIntent(Context context, long productId, String episodeType, Object sortType, Object sortOrder, boolean openViewer, Object filterType, Object filterValue) {
        // For equal product, type and flag, this returns the same Intent as
        // productEpisodeListIntent.
        return episodeList(context, productId, episodeType).putExtra(isOpenViewer, openViewer);
    }

    public static Intent getEpisodeListIntent(Context context, long productId, int contentUnitCode, String from, String fgaFrom, boolean goViewer, String shareRootId, String shareRootTarget) {
        // The int code becomes the type string through unitValue, and goViewer goes under
        // "is_open_viewer". The share root id and target use the same keys productHomeIntent uses,
        // so a shared link passes them on unchanged.
        return episodeList(context, productId, unitValue(contentUnitCode))
                .putExtra(IntentManager.from, from)
                .putExtra(IntentManager.fgaFrom, fgaFrom)
                .putExtra(isOpenViewer, goViewer)
                .putExtra(EXTRA_SHARE_ROOT_ID, shareRootId)
                .putExtra(EXTRA_SHARE_ROOT_TARGET, shareRootTarget);
    }

    public static Intent autoScrollEpisodeListIntent(Context context, long productId, String episodeType, String autoScroll) {
        // The flag is true for "1" or, ignoring case, "true". For example, "1" and "TRUE" give
        // true, while "yes", "0" and null give false, since neither check throws on null.
        return episodeList(context, productId, episodeType).putExtra(audioSessionKey, "1".equals(autoScroll) || Boolean.parseBoolean(autoScroll));
    }

    public static Intent preOrderListIntent(Context context, long productId) {
        // Episode list fixed to the EPISODE content unit value.
        return episodeList(context, productId, ProductEpisode.ContentUnitType.EPISODE.getValue());
    }

    public static Intent promotionVideoIntent(Context context) {
        return screen(context, PromotionVideoActivity.class);
    }

    public static Intent downloadListIntent(Context context, long productId) {
        // Download list keyed by PRODUCT_ID, as a long.
        return screen(context, EpisodeDownloadListActivity.class).putExtra(PRODUCT_ID, productId);
    }

    public static Intent offlineDownloadListIntent(Context context, long productId, boolean offline) {
        // Adds "offline_mode" on top of downloadListIntent. Passing false still writes the key,
        // now holding false.
        return downloadListIntent(context, productId).putExtra(INTENT_KEY_IS_OFFLINE_MODE, offline);
    }

    public static Intent productDownloadIntent(Context context) {
        return screen(context, ProductDownloadListActivity.class);
    }

    public static Intent productDownloadNoHistoryIntent(Context context) {
        // FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once the user leaves
        // it. Offline mode is always set to true here.
        return productDownloadIntent(context).putExtra(INTENT_KEY_IS_OFFLINE_MODE, true).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    public static Intent viewerIntent(Context context, long productId, long episodeId, boolean reboot) {
        // Image viewer plus the reboot flag under intentParamViewerInitReboot.
        return viewer(context, productId, episodeId).putExtra(intentParamViewerInitReboot, reboot);
    }

    public static Intent buildViewerIntent(Context context, long productId, long episodeId, int formatCode, String rcmId, String from, String pickSlotType, String pickSlotId, Coupon unlimitedView) {
        // Picks the viewer by product format code. AUDIOBOOK's code opens AudioBookViewerActivity,
        // NOVEL's code opens TextViewerActivity, and any other value, unknown ones included, opens
        // the image viewer. All three get product and episode ids under the same two keys, so the
        // shared extras below apply equally to whichever was chosen.
        Intent viewer = formatCode == ProductVO.ProductFormat.AUDIOBOOK.getCode()
                ? screen(context, AudioBookViewerActivity.class).putExtra(IntentManager.productId, productId).putExtra(productEpisodeId, episodeId)
                : formatCode == ProductVO.ProductFormat.NOVEL.getCode()
                ? screen(context, TextViewerActivity.class).putExtra(IntentManager.productId, productId).putExtra(productEpisodeId, episodeId)
                : viewer(context, productId, episodeId);
        // Only whether a coupon was passed is recorded. A non-null unlimitedView sets
        // "is_unlimited_view" to true and null sets it to false. The coupon object itself is not
        // attached.
        return viewer
                .putExtra(IntentManager.rcmId, rcmId)
                .putExtra(IntentManager.from, from)
                .putExtra(IntentManager.pickSlotType, pickSlotType)
                .putExtra(IntentManager.pickSlotId, pickSlotId)
                .putExtra(isUnlimitedViewBuyMode, unlimitedView != null);
    }

    public static Intent getViewerIntent(Context context, long productId, long episodeId, int contentUnitCode, String rcmId, String from, String pickSlotType, String pickSlotId, Coupon unlimitedView) {
        // Delegates with its int argument in the format code position, so that value is compared
        // against the ProductFormat codes exactly as in buildViewerIntent.
        return buildViewerIntent(context, productId, episodeId, contentUnitCode, rcmId, from, pickSlotType, pickSlotId, unlimitedView);
    }

    // Purchase

    public static Intent beforeBuyIntent(Context context, long productId, long episodeId, String from) {
        // The before-buy screen gets product id, episode id and origin, under the same keys the
        // viewer builders use.
        return screen(context, BeforeBuyActivity.class)
                .putExtra(IntentManager.productId, productId)
                .putExtra(productEpisodeId, episodeId)
                .putExtra(IntentManager.from, from);
    }

    public static Intent getBuyItemIntent(Context context, long productId, long episodeId, String from) {
        // Alias of beforeBuyIntent.
        return beforeBuyIntent(context, productId, episodeId, from);
    }

    public static Intent beforePreOrderIntent(Context context, long productId, long episodeId) {
        // Pre-order confirmation with product and episode ids. preOrderIntent and
        // getPreOrderIntent return the same Intent.
        return screen(context, BeforePreOrderActivity.class).putExtra(IntentManager.productId, productId).putExtra(productEpisodeId, episodeId);
    }

    public static Intent preOrderIntent(Context context, long productId, long episodeId) {
        return beforePreOrderIntent(context, productId, episodeId);
    }

    public static Intent getPreOrderIntent(Context context, long productId, long episodeId) {
        return beforePreOrderIntent(context, productId, episodeId);
    }

    public static Intent beforePreOrderCancelIntent(Context context, long productId, long episodeId) {
        // Pre-order cancel confirmation, keyed the same way. Its two aliases follow.
        return screen(context, BeforePreOrderCancelActivity.class).putExtra(IntentManager.productId, productId).putExtra(productEpisodeId, episodeId);
    }

    public static Intent preOrderCancelIntent(Context context, long productId, long episodeId) {
        return beforePreOrderCancelIntent(context, productId, episodeId);
    }

    public static Intent getPreOrderCancelIntent(Context context, long productId, long episodeId) {
        return beforePreOrderCancelIntent(context, productId, episodeId);
    }

    public static Intent bulkBuyIntent(Context context, long productId, String episodeType) {
        // Sets rent mode to true. bulkBuyIntentNotRent builds on this Intent and replaces the
        // flag.
        return screen(context, ProductBulkBuyListActivity.class)
                .putExtra(IntentManager.productId, productId)
                .putExtra(IntentManager.episodeType, episodeType)
                .putExtra(isRentBuyMode, true);
    }

    public static Intent bulkBuyIntentNotRent(Context context, long productId, String episodeType) {
        // A second putExtra under "is_rent" replaces the true that bulkBuyIntent set, so the
        // result carries false. Order matters here: chaining true after this call would flip the
        // flag back.
        return bulkBuyIntent(context, productId, episodeType).putExtra(isRentBuyMode, false);
    }

    public static Intent buyBulkListIntent(Context context, long productId, String episodeType) {
        // Alias of bulkBuyIntentNotRent.
        return bulkBuyIntentNotRent(context, productId, episodeType);
    }

    public static Intent getBulkBuyListIntent(Context context, long productId, int contentUnitCode) {
        // Same as buyBulkListIntent, except the episode type comes from an int code through
        // unitValue.
        return bulkBuyIntentNotRent(context, productId, unitValue(contentUnitCode));
    }

    public static Intent buyCoinAndEpisodeIntent(Context context) {
        return screen(context, PaymentBuyCoinAndEpisodeActivity.class);
    }

    public static Intent getPaymentBuyTicketAndCoinIntentV2(Context context) {
        // Alias of buyCoinAndEpisodeIntent, which starts without extras.
        return buyCoinAndEpisodeIntent(context);
    }

    public static Intent buyCoinIntent(Context context) {
        return screen(context, BuyCoinActivity.class);
    }

    public static Intent getBuyCoinIntent(Context context) {
        // Alias of buyCoinIntent.
        return buyCoinIntent(context);
    }

    public static Intent retryPurchaseIntent(Context context) {
        return screen(context, RetryPurchaseActivity.class);
    }

    public static Intent offerWallIntent(Context context, String campaignId, String extraParam) {
        // The campaign id goes under cId and the extra parameter under spram2, both as strings and
        // both stored as passed.
        return screen(context, OfferWallActivity.class).putExtra(cId, campaignId).putExtra(spram2, extraParam);
    }

    public static Intent restorePurchasedIntent(Context context) {
        return screen(context, RestorePurchasedActivity.class);
    }

    // Search and lists

    public static Intent productSearchIntent(Context context) {
        // Search list with no SEARCH_LIST_TYPE extra, unlike the typed search builders below.
        return screen(context, ProductSearchListActivity.class);
    }

    public static Intent authorSearchIntent(Context context, long authorId, String authorName) {
        // Author list: the id goes under AUTHOR_ID as a long and the name under authorName. Both
        // are the strings the screen shares with scheme link parameters.
        return searchList(context, ActivityExtras.ListType2.AUTHOR_ID_SEARCH_LIST).putExtra(AUTHOR_ID, authorId).putExtra(IntentManager.authorName, authorName);
    }

    public static Intent narratorSearchIntent(Context context, long narratorId, String narratorName) {
        // Narrator list, keyed the same way as the author list.
        return searchList(context, ActivityExtras.ListType2.NARRATOR_PRODUCT_LIST).putExtra(NARRATOR_ID, narratorId).putExtra(NARRATOR_NAME, narratorName);
    }

    public static Intent tagSearchIntent(Context context, long tagId, String from) {
        // The tag id is stored as an int. The cast keeps the low 32 bits, so 42 stays 42, but
        // 4294967338 also becomes 42. The caller's from value goes under ORIGIN ("origin"), not
        // under "from".
        return searchList(context, ActivityExtras.ListType2.TAG_ID_SEARCH_LIST).putExtra(TAG_ID, (int) tagId).putExtra(ORIGIN, from);
    }

    public static Intent searchKeywordIntent(Context context, String listType, int wordOrder) {
        // The string argument goes under SEARCH_KEYWORD and the int under SEARCH_TAB_POSITION.
        return searchList(context, ActivityExtras.ListType2.SEARCH_KEYWORD_PRODUCT_LIST).putExtra(SEARCH_KEYWORD, listType).putExtra(SEARCH_TAB_POSITION, wordOrder);
    }

    public static Intent missionSearchIntent(Context context, String challengeId, String missionId) {
        // Argument order and key order differ: missionId goes under MISSION_ID and challengeId
        // under MISSION_PARAM.
        return searchList(context, ActivityExtras.ListType2.MISSION_PRODUCT_LIST).putExtra(MISSION_ID, missionId).putExtra(MISSION_PARAM, challengeId);
    }

    public static Intent todayUpdateEpisodeIntent(Context context) {
        // List mode only; the screen gets no ids or keyword.
        return searchList(context, ActivityExtras.ListType2.TODAY_UPDATE_EPISODE_LIST);
    }

    public static Intent createGenreIntent(Context context, String segmentType, String genreCode) {
        // Genre list with the segment type and genre code strings, stored as passed.
        return screen(context, GenreProductListActivity.class).putExtra(SEGMENT_TYPE, segmentType).putExtra(GENRE_CODE, genreCode);
    }

    public static Intent searchTopIntent(Context context) {
        return screen(context, SearchTopActivity.class);
    }

    public static Intent allSearchKeywordsIntent(Context context) {
        return screen(context, AllSearchKeywordsActivity.class);
    }

    public static Intent weekdayIntent(Context context, int weekday) {
        // The weekday int is stored without a range check.
        return screen(context, WeekdayProductActivity.class).putExtra(IntentManager.weekday, weekday);
    }

    // Channels

    public static Intent channelTopIntent(Context context) {
        return screen(context, ChannelTopActivity.class);
    }

    public static Intent channelHomeIntent(Context context, long channelId) {
        // Channel id as a long under EXTRA_CHANNEL_ID. channelId and CHANNEL_ID read the same key.
        return screen(context, ChannelHomeActivity.class).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static Intent myChannelListIntent(Context context) {
        return screen(context, MyChannelListActivity.class);
    }

    // Events, gifts, my page

    public static Intent attendanceIntent(Context context) {
        return screen(context, AttendanceActivity.class);
    }

    public static Intent attendancePrizeIntent(Context context) {
        return screen(context, AttendancePrizeActivity.class);
    }

    public static Intent gachaIntent(Context context) {
        return screen(context, GachaActivity.class);
    }

    public static Intent gachaDetailIntent(Context context, String gachaId) {
        // Gacha screen plus the gacha id string. gachaIntent alone leaves the id out.
        return gachaIntent(context).putExtra(IntentManager.gachaId, gachaId);
    }

    public static Intent getGachaIntent(Context context, String gachaId) {
        // Alias of gachaDetailIntent.
        return gachaDetailIntent(context, gachaId);
    }

    public static Intent readLevelIntent(Context context) {
        return screen(context, ReadLevelActivity.class);
    }

    public static Intent presentListIntent(Context context) {
        return screen(context, PresentListActivity.class);
    }

    public static Intent messageListIntent(Context context) {
        return screen(context, MessageListActivity.class);
    }

    // Web pages

    public static Intent webViewIntent(Context context) {
        // Web view with no page type extra, unlike every builder that goes through webView.
        return screen(context, CommonWebViewActivity.class);
    }

    public static Intent webViewIntentWithType(Context context, ActivityExtras.WebPageType type) {
        // Identical to webViewIntentByUrlType; both pass the type straight to webView.
        return webView(context, type);
    }

    public static Intent webViewIntentByUrlType(Context context, ActivityExtras.WebPageType type) {
        return webView(context, type);
    }

    public static Intent createPickListIntent(Context context) {
        // The pick list is shown as a web page of type PICK_LIST.
        return webView(context, ActivityExtras.WebPageType.PICK_LIST);
    }

    /** The ranking list of the group and code last selected (a ranking link selects them), as the ranking tab shows it: manga when none is. */
    public static Intent createRankingIntent(Context context) {
        UserManager2 user = UserManager2.getInstance();
        ActivityExtras.RankingType group = ActivityExtras.RankingType.fromValue(user.getMainRankingLastSelectedTabPosition());
        // NOVEL sends the novel code and SMARTOON the smartoon code. Every other result, null from
        // fromValue included, sends the comic code. group is compared with == and only has a
        // method called on it in the NOVEL or SMARTOON branch, so a null group reaches the comic
        // fallback without throwing.
        String code = group == ActivityExtras.RankingType.NOVEL ? user.getRankingLastSelectedNovelCode()
                : group == ActivityExtras.RankingType.SMARTOON ? user.getRankingLastSelectedSmartoonCode() : user.getRankingLastSelectedComicCode();
        // The ranking type follows the same three-way rule as the code. For example, a stored
        // position that maps to SMARTOON yields SMARTOON's value with the smartoon code, while any
        // other mapping yields COMIC's value with the comic code.
        return searchList(context, ActivityExtras.ListType2.RANKING).putExtra(title, context.getString(R.string.product_preview_ranking_title)).putExtra(rankingCode, code).putExtra(rankingType,
                group == ActivityExtras.RankingType.NOVEL || group == ActivityExtras.RankingType.SMARTOON ? group.getValue() : ActivityExtras.RankingType.COMIC.getValue());
    }

    public static Intent tabBarWebViewIntent(Context context) {
        // Tab bar web view with no extras.
        return screen(context, CommonTabBarWebViewActivity.class);
    }

    public static Intent campaignListIntent(Context context) {
        return webView(context, ActivityExtras.WebPageType.CAMPAIGN_LIST);
    }

    public static Intent campaignInfoIntent(Context context, long campaignId) {
        // Campaign page: the id follows the page type as a long under campaignId.
        return webView(context, ActivityExtras.WebPageType.CAMPAIGN_INFO).putExtra(IntentManager.campaignId, campaignId);
    }

    public static Intent noticeIntent(Context context, long noticeId) {
        // Notice page with the notice id as a long.
        return webView(context, ActivityExtras.WebPageType.NOTICE).putExtra(IntentManager.noticeId, noticeId);
    }

    public static Intent zendeskArticleIntent(Context context, String articleId) {
        // The article id is kept as a String, not parsed to a number.
        return webView(context, ActivityExtras.WebPageType.ZENDESK_ARTICLE).putExtra(IntentManager.articleId, articleId);
    }

    public static Intent webViewDialogIntent(Context context, ActivityExtras.ChallengeType type) {
        // The dialog's type comes from ChallengeType.getValue and goes under the dialog's own key,
        // not through webView.
        return screen(context, WebViewDialogActivity.class).putExtra(webViewDialogRedirectUrlType, type.getValue());
    }

    public static Intent novelReviewIntent(Context context) {
        return screen(context, NovelReviewActivity.class);
    }

    // Account

    public static Intent accountConnectIntent(Context context) {
        // Same Intent as accountConnectSimpleIntent: both use ConnectType.CONNECT.
        return account(context, AccountManager.ConnectType.CONNECT);
    }

    public static Intent accountConnectSimpleIntent(Context context) {
        return account(context, AccountManager.ConnectType.CONNECT);
    }

    public static Intent accountConnectChangeIntent(Context context) {
        // Same screen, but CONNECT_CHANGE selects the change flow.
        return account(context, AccountManager.ConnectType.CONNECT_CHANGE);
    }

    public static Intent signinIntent(Context context) {
        return account(context, AccountManager.ConnectType.SIGNIN);
    }

    public static Intent getAccountOutSideLoginIntent(Context context) {
        // Guest sign-in flow on the shared account screen.
        return account(context, AccountManager.ConnectType.GUEST_SIGNIN);
    }

    public static Intent forceUpdateAccountIntent(Context context) {
        // Connect flow run for a forced update, again only through the ConnectType code.
        return account(context, AccountManager.ConnectType.CONNECT_FOR_FORCE_UPDATE);
    }

    public static Intent accountConnectOrMainIntent(Context context) {
        String platform = UserManager2.getInstance().getAccountLoginPlatformTypeFlag();
        // A missing or empty platform flag, or the guest flag, means no linked account yet, so the
        // connect screen opens. Any other flag opens the account main screen. For example, null
        // goes to connect, while a non-empty flag other than guest goes to main.
        if (platform == null || platform.isEmpty() || AccountManager.LoginType.GUEST.getFlag().equals(platform)) {
            return accountConnectIntent(context);
        }
        return accountMainIntent(context);
    }

    public static Intent accountMainIntent(Context context) {
        return screen(context, AccountMainActivity.class);
    }

    public static Intent accountDisconnectIntent(Context context) {
        return screen(context, AccountDisconnectionActivity.class);
    }

    public static Intent emailSigninIntent(Context context) {
        return screen(context, AccountEmailSigninActivity.class);
    }

    public static Intent emailRegisterIntent(Context context) {
        return screen(context, AccountEmailRegisterActivity.class);
    }

    public static Intent emailSendCompleteIntent(Context context) {
        return screen(context, AccountEmailSendCompleteActivity.class);
    }

    public static Intent emailChangeIntent(Context context) {
        return screen(context, AccountEmailChangeEmailActivity.class);
    }

    public static Intent passwordChangeIntent(Context context) {
        return screen(context, AccountEmailChangePasswordActivity.class);
    }

    public static Intent forgotPasswordIntent(Context context) {
        return screen(context, AccountEmailForgotPasswordActivity.class);
    }

    public static Intent serverLoginIntent(Context context, String loginType, String accountActionType) {
        // Both strings go to the server-side login web view as passed, under loginType and
        // accountActionType.
        return screen(context, ServerSideLoginWebViewActivity.class)
                .putExtra(IntentManager.loginType, loginType)
                .putExtra(IntentManager.accountActionType, accountActionType);
    }

    // Settings and debug

    public static Intent settingMainIntent(Context context) {
        // Settings screens start without extras.
        return screen(context, SettingMainActivity.class);
    }

    public static Intent settingEtcIntent(Context context) {
        return screen(context, SettingEtcActivity.class);
    }

    public static Intent licensesIntent(Context context) {
        return screen(context, LicensesInfoActivity.class);
    }

    public static Intent storageManagementIntent(Context context) {
        return screen(context, StorageManagementActivity.class);
    }

    public static Intent userSerialCodeIntent(Context context) {
        return screen(context, UserSerialCodeActivity.class);
    }

    public static Intent versionCheckIntent(Context context) {
        return screen(context, VersionCheckActivity.class);
    }

    public static Intent debugIntent(Context context) {
        return screen(context, DebugActivity.class);
    }

    public static Intent createSettingIntent(Context context) {
        // Returns debugIntent's Intent.
        return debugIntent(context);
    }

    public static Intent debugDbIntent(Context context) {
        // Debug database and storage screens start bare.
        return screen(context, DebugDBActivity.class);
    }

    public static Intent debugStorageIntent(Context context) {
        return screen(context, DebugStorageWriterActivity.class);
    }

    // Outside the app

    public static Intent appSettingsIntent(Context context) {
        // The "package:" URI with this app's package name makes the system settings open this
        // app's details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    public static Intent systemUpdateIntent() {
        // Opens the device information page of system settings; no data is attached.
        return new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
    }

    public static Intent marketIntent() {
        // Store link built from AppConfig.PACKAGE_NAME with the market scheme. On a device with no
        // app for that scheme, starting it throws ActivityNotFoundException.
        return view("market://details?id=" + AppConfig.PACKAGE_NAME);
    }

    public static Intent webHomeIntent() {
        // The app's own web site from AppConfig.WEB_URL, opened by whatever app handles the link.
        return view(AppConfig.WEB_URL);
    }

    public static Intent twitterIntent() {
        // Each of these social links opens a service's home page; no account or path is added.
        return view("https://twitter.com/");
    }

    public static Intent instagramIntent() {
        return view("https://www.instagram.com/");
    }

    public static Intent tiktokIntent() {
        return view("https://www.tiktok.com/");
    }

    public static Intent youtubeIntent() {
        return view("https://www.youtube.com/");
    }

    public static Intent shareIntent() {
        // The Intent carries only ACTION_SEND and the plain text type. Whatever is shared must be
        // added as an extra before it is started.
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }
}
