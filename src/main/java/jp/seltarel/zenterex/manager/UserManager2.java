/*
 * Keeps per-user and per-device app state in the CachedPreferences store that the application's
 * app-state manager supplies, behind a lazily created singleton. Most methods read or write a
 * single key with a fixed default, so a getter and its setter must use the same key string and
 * value type. A few methods keep structured values inside one string, such as separator-joined
 * lists (search history, checked feed ids, trial download entries) or JSON maps of id to update
 * time. Each of these strings is read, changed and written back whole. The uuid methods combine
 * the stored "uuid" key with the auth-file uuid held by UserUuidManager, and the encryption
 * helpers build their key from the stored serial code. resetUserData and clearUserDataPartial wipe
 * groups of keys and truncate the product and episode tables.
 */
package jp.seltarel.zenterex.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager;
import jp.seltarel.zenterex.kotlin.manager.ServiceHomePopupManager;
import jp.seltarel.zenterex.kotlin.manager.user.uuid.UserUuidManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.product.ProductVO;
import promo.ViewerRebootData;
import androidx.annotation.Nullable;
import shared.Resettable;

import org.json.JSONObject;

/**
 * Implements Resettable so that clearInstance can drop the singleton. The object is registered
 * with the application once, when getInstance first builds it.
 */
public class UserManager2 implements Resettable {

    public static final String NEWLINE = "\n";
    /**
     * Separator for the comma-joined lists read by getUserAdRewardGachaCodeList,
     * getVolumeTrialDownloadFileCachedList and addCheckedMessageFeedId. split treats it as a
     * regex, and a comma has no special meaning there.
     */
    public static final String COMMA = ",";
    /**
     * Value that getUserFreePlusChargeTicketMaxCount returns when no max count has been stored.
     */
    public static final int DEFAULT_MAX_COUNT = 5;

    /**
     * The numeric codes do not follow declaration order. READY has ordinal 1 but code -999, so
     * anything stored or compared should use getCode, not ordinal().
     */
    public enum Status {
        UNKNOWN(-1),
        READY(-999),
        NONE(0),
        FINISHED(10);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getCode() {
            return status;
        }
    }

    /**
     * Every read and write in this class goes through this one store, which is assigned only in
     * the constructor.
     */
    private CachedPreferences preferences;

    /**
     * volatile, so the unlocked null test in getInstance cannot see a reference to an object whose
     * construction another thread has not finished.
     */
    private static volatile UserManager2 instance;

    /**
     * Protected, so the only construction in this file is the one in getInstance. A direct
     * construction elsewhere would skip the addSharedResource registration.
     */
    protected UserManager2() {
        preferences = AppGlobalApplication.getApplicationInstance().getAppStateManager();
    }

    /**
     * Reuses the uuid from the auth file when there is one and then marks the intro tutorial
     * finished; otherwise it generates a random UUID. The only callers are getUuid and
     * resetUserData. Both install-date keys are reset to the current time on every call,
     * including the one from resetUserData.
     */
    private synchronized String createNewUuid() {
        String uuid;

        String authFileUUID = getUuidFromAuthFile();
        if (!StringUtils.isNullOrEmpty(authFileUUID)) {
            uuid = authFileUUID;
            UserManager2.getInstance().setIntroTutorialFinished(true);
        } else {
            uuid = UUID.randomUUID().toString();
        }

        // The uuid is stored before the install dates are written, so a later getUuid finds it and
        // does not create a second one.
        preferences.putString("uuid", uuid);

        LogUtil.log("UserManager - createNewUUID() - Preference uuid update");

        // 설치일시
        preferences.putLong("user_app_install_date", System.currentTimeMillis());
        preferences.putLong("user_app_install_date_for_message_feed", System.currentTimeMillis());
        return uuid;
    }

    /**
     * Double-checked locking. The first null test avoids taking the class lock once the object
     * exists; the second, inside the lock, stops two threads that both saw null from building two
     * objects. After clearInstance, the next call builds and registers a new object.
     */
    public static UserManager2 getInstance() {
        if (null == instance) {
            synchronized (UserManager2.class) {
                if (null == instance) {
                    instance = new UserManager2();
                    // Registration runs once for each object built here, which hands the
                    // Resettable to the application.
                    AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
                }
            }
        }
        return instance;
    }

    public int getAttendancePrizeNewBadgeCount() {
        return preferences.getInt("user_attendance_prize_new_badge_count", 0);
    }

    public int getMainRankingSmartoonLastTabPosition() {
        return preferences.getInt("KEY_MAIN_RANKING_TAB_SMARTOON_LAST_SELECTED_TAB_POSITION", 0);
    }

    public String getSendTrackingLeaveLastStartType() {
        return preferences.getString("KEY_SEND_TRACKING_LEAVE_LAST_START_TYPE", "");
    }

    /**
     * Reads the current count, which is 0 when unset, and writes it plus one, so a stored 2
     * becomes 3. resetOfflineOpenViewerCount and resetUserData set it back to 0.
     */
    public void incrementOfflineOpenViewerCount() {
        int offlineOpenViewerCount = getOfflineOpenViewerCount();
        preferences.putInt("KEY_OFFLINE_OPEN_VIEWER_COUNT", offlineOpenViewerCount + 1);
    }

    public void setAudioBookAutoPlayMode(boolean set) {
        preferences.putBoolean("KEY_AUDIO_BOOK_AUTO_PLAY_MODE", set);
    }

    public void setLoginReadRetentionLocalPushIds(String json) {
        preferences.putString("KEY_LOGIN_READ_RETENTION_LOCAL_PUSH_IDS", json);
    }

    public void setRereadTicketTutorialComplete(boolean set) {
        preferences.putBoolean("KEY_REREAD_TICKET_TUTORIAL_COMPLETE", set);
    }

    public void setUserSettingViewerAutoRotation(boolean set) {
        preferences.putBoolean("KEY_USER_SETTING_VIEWER_AUTO_ROTATION", set);
    }

    /**
     * Defaults to null, not "", so callers must check for null before parsing the JSON.
     */
    public String getAttendanceVo() {
        return preferences.getString("KEY_ATTENDANCE_VO", null);
    }

    public long getMainTabActivityOnCreatedAt() {
        return preferences.getLong("KEY_MAIN_TAB_ACTIVITY_ON_CREATED_AT", 0L);
    }

    /**
     * The host URL getters here default to "", so callers need their own fallback when nothing has
     * been stored.
     */
    public String getServiceHomeApiServerHostUrl() {
        return preferences.getString("KEY_SERVICE_HOME_API_SERVER_HOST_URL", "");
    }

    /**
     * Case-insensitive, so "y" and "Y" both count. The default "N" and the "" written by
     * resetUserData both give false.
     */
    public boolean hasProfile() {
        return "Y".equals(getAccountHasProfile().toUpperCase());
    }

    public void setAudioBookPlaySpeed(float speed) {
        preferences.putFloat("KEY_AUDIO_BOOK_PLAY_SPEED", speed);
    }

    public void setMainBookshelfBookmarkLastSelectedListType(int position) {
        preferences.putInt("KEY_MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_LIST_TYPE", position);
    }

    public void setReviewPopupUserInfoJson(String json) {
        preferences.putString("review_popup_user_info_json", json);
    }

    /**
     * A null argument and a serialization failure both store "", which getViewerRebootData reads
     * back as null. No other path removes the key.
     */
    public void setViewerRebootData(final ViewerRebootData data) {
        if (data == null) {
            preferences.putString("KEY_VIEWER_REBOOT_DATA", "");
            return;
        }
        try {
            // Gson writes the fields of ViewerRebootData as a JSON object, and getViewerRebootData
            // parses it back with the same class. Fields missing from older stored text keep their
            // Java defaults after parsing.
            String json = new Gson().toJson(data, ViewerRebootData.class);
            preferences.putString("KEY_VIEWER_REBOOT_DATA", json);
        } catch (Exception e) {
            preferences.putString("KEY_VIEWER_REBOOT_DATA", "");
            LogUtil.logException(e);
        }
    }

    public boolean isAudioBookAutoPlayMode() {
        return preferences.getBoolean("KEY_AUDIO_BOOK_AUTO_PLAY_MODE", false);
    }

    public int getMainWaitfreeTabAllGenreListLastSelectedTabPosition() {
        return preferences.getInt("main_waitfree_tab_all_genre_list_last_selected_tab_position", 0);
    }

    public boolean isServiceHomeTooltipOfNovelComplete() {
        return preferences.getBoolean("service_home_tooltip_of_novel_complete", false);
    }

    public boolean isAccountShowedProfileActivity() {
        return preferences.getBoolean("account_showed_profile_activity", false);
    }

    public void setMainWaitfreeTabLastSelectedSegmentPosition(int position) {
        preferences.putInt("main_waitfree_tab_last_selected_segment_position", position);
    }

    public void setMainBookshelfBookmarkLastSelectedSortType(int position) {
        preferences.putInt("KEY_MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_SORT_TYPE", position);
    }

    /**
     * Used as literal text in join and as a regex in split. It contains no regex
     * metacharacters, so both read it the same way. A keyword that contains this text is read back
     * as two entries.
     */
    private final String SEPARATOR = "@@_@@";

    public synchronized void updateSearchKeywordHistory(String keyword, boolean delete) {
        try {
            // Null or empty keywords are ignored for both add and delete, so this method never
            // adds an empty entry.
            if (StringUtils.isNullOrEmpty(keyword)) {
                return;
            }

            String listAsString = preferences.getString("KEY_SEARCH_KEYWORD_HISTORY_LIST", "");
            // 기존 keyword 삭제
            ArrayList<String> items = new ArrayList<>(Arrays.asList(listAsString.split(SEPARATOR)));
            // Removes every exact, case-sensitive match, so a keyword present more than once
            // disappears entirely before it is put back at the front.
            items.removeIf(keyword::equals);
            String updateList = TextUtils.join(SEPARATOR, items);

            if (delete) {
                // 삭제 요청인 경우
                preferences.putString("KEY_SEARCH_KEYWORD_HISTORY_LIST", updateList);
            } else {
                // 추가 요청인 경우
                if (StringUtils.isNullOrEmpty(listAsString)) {
                    // With nothing stored, the keyword is written alone. The join path would give
                    // the keyword followed by a bare separator, because the joined rest is "".
                    preferences.putString("KEY_SEARCH_KEYWORD_HISTORY_LIST", keyword);
                } else {
                    preferences.putString("KEY_SEARCH_KEYWORD_HISTORY_LIST", keyword + SEPARATOR + updateList);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the whole history is wiped, so no half-updated string is
            // left behind.
            LogUtil.logException(e);
            clearSearchKeywordHistory();
        }
    }

    public void setViewerStartCount(int count) {
        preferences.putInt("viewer_start_count", count);
    }

    public float getAudioBookPlaySpeed() {
        return preferences.getFloat("KEY_AUDIO_BOOK_PLAY_SPEED", 1.0f);
    }

    /**
     * Defaults to 1, unlike the other saved tab and segment positions here, which default to 0.
     */
    public int getMainWaitfreeTabLastSelectedSegmentPosition() {
        return preferences.getInt("main_waitfree_tab_last_selected_segment_position", 1);
    }

    @Deprecated
    public boolean isServiceHomeTooltipOfSearchComplete() {
        return preferences.getBoolean("service_home_tooltip_of_search_complete", false);
    }

    /**
     * Exact, case-sensitive match: only an uppercase "Y" gives true. The "" default and a
     * lowercase "y" give false, because setDisableLeaveTracking stores its value unchanged.
     */
    public boolean isDisableLeaveTracking() {
        return "Y".equals(preferences.getString("KEY_DISABLE_LEAVE_TRACKING", ""));
    }

    public void setBookmarkProductListLastSyncTime(String value) {
        preferences.putString("bookmark_product_list_data_lasy_sync_time_from_version_code_310", value);
    }

    public void setMainBookshelfHistoryLastSelectedListType(int position) {
        preferences.putInt("KEY_MAIN_BOOKSHELF_HISTORY_LAST_SELECTED_LIST_TYPE", position);
    }

    public void setRankingSelectedGenreId(int genreId) {
        preferences.putInt("ranking_selected_genre_id", genreId);
    }

    public void setViewerUnlimitedViewTooltipDisplayAt(long value) {
        preferences.putLong("KEY_VIEWER_UNLIMITED_VIEW_TOOLTIP_DISPLAY_AT", value);
    }

    /**
     * Plain int status that reads as 0 when unset. The meaning of other values is set by the
     * callers that store them.
     */
    public int getBookmarkDataMigrationToServerSyncFor305() {
        return preferences.getInt("bookmark_data_migration_to_server_sync_for_305", 0);
    }

    public void setBookmarkDataMigrationToServerSyncFor305(int status) {
        preferences.putInt("bookmark_data_migration_to_server_sync_for_305", status);
    }

    public void setNeedsResyncAfterUpgrade(boolean set) {
        preferences.putBoolean("KEY_NEEDS_RESYNC_AFTER_UPGRADE", set);
    }

    public void setNeedsRefreshAfterUpgrade(boolean set) {
        preferences.putBoolean("KEY_NEEDS_REFRESH_AFTER_UPGRADE", set);
    }

    public void setLegacyStateEnabled(boolean set) {
        preferences.putBoolean("KEY_LEGACY_STATE_ENABLED", set);
    }

    /**
     * Returns true until setMaxUsable(false) has been stored.
     */
    public boolean isMaxUsable() {
        return preferences.getBoolean("KEY_MAX_USABLE", true);
    }

    /**
     * The created-at timestamps read as 0 when never stored, so callers can tell "never recorded"
     * from a real time.
     */
    public long getSplashActivityOnCreatedAt() {
        return preferences.getLong("KEY_SPLASH_ACTIVITY_ON_CREATED_AT", 0L);
    }

    public Boolean isDisplayedChannelRecommendTooltip() {
        return preferences.getBoolean("KEY_IS_DISPLAYED_CHANNEL_RECOMMEND_TOOLTIP", false);
    }

    public void setBookmarkProductListRecommendProductListJsonString(String value) {
        preferences.putString("KEY_BOOKMARK_PRODUCT_LIST_RECOMMEND_PRODUCT_LIST_JSON_STRING", value);
    }

    public void setMainBookshelfPurchasedLastSelectedSortType(int position) {
        preferences.putInt("KEY_MAIN_BOOKSHELF_PURCHASED_LAST_SELECTED_SORT_TYPE", position);
    }

    public void setVolumeSelectedGenreId(int genreId) {
        preferences.putInt("volume_selected_genre_id", genreId);
    }

    /**
     * Appends one "productId@episodeId" entry to a comma-joined list. For example, product 12 and
     * episode 345 give "12@345", so a stored "1@2" becomes "1@2,12@345". Duplicates are not
     * checked. Spaces are removed from the existing text before the append; the new entry has
     * none, since both ids are formatted from longs.
     */
    public void addVolumeTrialDownloadFileCached(long productId, long productEpisodeId) {
        try {
            String value = Long.toString(productId) + "@" + Long.toString(productEpisodeId);

            String listAsString = preferences.getString("volume_trial_download_file_cached_list", "");
            if (StringUtils.isNullOrEmpty(listAsString)) {
                preferences.putString("volume_trial_download_file_cached_list", value);
            } else {
                preferences.putString("volume_trial_download_file_cached_list", listAsString.replace(" ", "") + "," + value);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            // Any failure is logged and the whole list is cleared.
            clearVolumeTrialDownloadFileCachedList();
        }
    }

    public String getBookmarkProductListLastSyncTime() {
        return preferences.getString("bookmark_product_list_data_lasy_sync_time_from_version_code_310", "");
    }

    public String getMetaInfoLastResponseAt() {
        return preferences.getString("KEY_META_INFO_LAST_RESPONSE_AT", "");
    }

    public String getTapjoyUserId() {
        return preferences.getString("KEY_TAPJOY_USER_ID", "");
    }

    public void setDisplayedChannelRecommendTooltip(Boolean set) {
        preferences.putBoolean("KEY_IS_DISPLAYED_CHANNEL_RECOMMEND_TOOLTIP", set);
    }

    public void setBookshelfProductListLastSyncTime(String value) {
        preferences.putString("bookshelf_product_list_data_lasy_sync_time_from_version_code_250", value);
    }

    public void setMainBookshelfTabLastSelectedTabPosition(int position) {
        preferences.putInt("KEY_MAIN_BOOKSHELF_TAB_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setSendReadTrackingParamLastAt(String value) {
        preferences.putString("KEY_SEND_READ_TRACKING_PARAM_LAST_AT", value);
    }

    public void setWideVineLastModified(String time) {
        preferences.putString("KEY_WIDE_VINE_LAST_MODIFIED", time);
    }

    public String getBookmarkProductListRecommendProductListJsonString() {
        return preferences.getString("KEY_BOOKMARK_PRODUCT_LIST_RECOMMEND_PRODUCT_LIST_JSON_STRING", "");
    }

    public boolean isMopubUsable() {
        return preferences.getBoolean("KEY_MOPUB_USABLE", true);
    }

    public int getUserTimeSavingTicketCount() {
        return preferences.getInt("user_time_saving_ticket_count", 0);
    }

    public boolean isDisplayedTwoImagePagerToast() {
        return preferences.getBoolean("KEY_DISPLAYED_TWO_IMAGE_PAGER_TOAST", false);
    }

    public void setBookshelfTodayUpdateVolumeEventCoin(int value) {
        preferences.putInt("KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_COIN", value);
    }

    public void setMainNewUpdateTabLastSelectedTabPosition(int position) {
        preferences.putInt("KEY_MAIN_NEW_UPDATE_TAB_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setSendTrackingLeaveLastAt(String value) {
        preferences.putString("KEY_SEND_TRACKING_LEAVE_LAST_AT", value);
    }

    /**
     * Note the mapping: freeValidCount is written as the max count and freeValidHourChargeCount as
     * the current charge count. The three counts are always written. The timestamp is skipped when
     * it is null or empty, which keeps the previous one.
     */
    public void updateTicketInfo(int freeValidCount, int freeValidHourChargeCount, int eventTicketCount, String lastUpdatedAt) {
        setUserFreePlusChargeTicketMaxCount(freeValidCount);
        setUserFreePlusChargeTicketCount(freeValidHourChargeCount);
        setUserFreePlusEventTicketCount(eventTicketCount);
        setUserLastUpdatedFreePlusTicketInfo(lastUpdatedAt);
    }

    public String getBookshelfProductListLastSyncTime() {
        return preferences.getString("bookshelf_product_list_data_lasy_sync_time_from_version_code_250", "");
    }

    public String getNewUserFpuInfoJson() {
        return preferences.getString(CachedPreferences.NEW_USER_FPU_INFO_JSON, "");
    }

    public String getTorosServerHostUrl() {
        return preferences.getString("KEY_TOROS_SERVER_HOST_URL", "");
    }

    /**
     * Defaults to true, so an install that never stored the flag reads as already displayed.
     */
    public boolean isWelcomeProductDisplayed() {
        return preferences.getBoolean("is_displayed_welcome_product", true);
    }

    public void setBookshelfTodayUpdateVolumeEventScheme(String schemeUrl) {
        preferences.putString("KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_SCHEME", schemeUrl);
    }

    public void setMainRankingLastSelectedTabPosition(String position) {
        preferences.putString("KEY_MAIN_RANKING_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setSendTrackingLeaveLastScreen(String value) {
        preferences.putString("KEY_SEND_TRACKING_LEAVE_LAST_SCREEN", value);
    }

    /**
     * Delegates to UserUuidManager.syncUuid. This method changes no preference key itself.
     */
    public synchronized void clearUuidStore() {
        UserUuidManager.syncUuid();
    }

    public int getBookshelfTodayUpdateVolumeEventCoin() {
        return preferences.getInt("KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_COIN", 0);
    }

    /**
     * Reads 0 when unset, so incrementOfflineOpenViewerCount starts counting from 1.
     */
    public int getOfflineOpenViewerCount() {
        return preferences.getInt("KEY_OFFLINE_OPEN_VIEWER_COUNT", 0);
    }

    public long getUuidAlertDisplayTimeMs() {
        return preferences.getLong("KEY_UUID_ALERT_DISPLAY_TIME_MS", 0);
    }

    /**
     * Unset reads as "Y" and so returns true. setFinishCoinChargeRank upper-cases its value, so
     * storing "y" also gives true.
     */
    public boolean isFinishCoinChargeRank() {
        return "Y".equals(preferences.getString("KEY_FINISH_COIN_CHARGE_RANK", "Y"));
    }

    public void setUserBuyCoinTotal(int coin) {
        preferences.putInt("user_buy_coin_total", coin);
    }

    public void setMainRankingTabComicLastSelectedTabPosition(int position) {
        preferences.putInt("KEY_MAIN_RANKING_TAB_COMIC_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setSendTrackingLeaveLastStartType(String value) {
        preferences.putString("KEY_SEND_TRACKING_LEAVE_LAST_START_TYPE", value);
    }

    public String getBookshelfTodayUpdateVolumeEventScheme() {
        return preferences.getString("KEY_BOOKSHELF_TODAY_UPDATE_VOLUME_EVENT_SCHEME", "");
    }

    /**
     * Returns a new empty set when nothing is stored. Ids are kept as decimal strings, in the form
     * addOpenedChannelHomeId writes them.
     */
    public Set<String> getOpenedChannelHomeIds() {
        return preferences.getStringSet("KEY_OPENED_CHANNEL_HOME_IDS", new HashSet<>());
    }

    /**
     * Splits the comma-joined string written by setUserAdRewardGachaCodeList, so "a,b" gives [a,
     * b]. An empty stored value gives a list with one "" element, not an empty list. Java's split
     * drops trailing empty pieces, so "a," gives [a].
     */
    public ArrayList<String> getUserAdRewardGachaCodeList() {
        ArrayList<String> list = new ArrayList<>();

        try {
            String userListString = preferences.getString("user_ad_reward_gacha_code_list", "");
            String[] userList = userListString.split(COMMA);
            list = new ArrayList<>(Arrays.asList(userList));
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return list;
    }

    public boolean isAudioBookAutoPlayModeTutorial() {
        return preferences.getBoolean("KEY_AUDIO_BOOK_AUTO_PLAY_MODE_TUTORIAL", false);
    }

    /**
     * Reads the whole JSON map, sets one entry and writes the whole map back. Keys and values are
     * both strings: channel 7 with updateAt 1500 stores {"7":"1500"} and replaces any earlier
     * value for 7. A null updateAt leaves the map untouched.
     */
    public void updateChannelHomeUpdateAt(long channelHomeId, Long updateAt) {
        if (updateAt == null) {
            return;
        }
        try {
            HashMap<String, String> oldMap = getChannelHomeUpdateAtMap();
            oldMap.put(String.valueOf(channelHomeId), String.valueOf(updateAt));
            JSONObject jsonObject = new JSONObject(oldMap);
            String newJsonString = jsonObject.toString();
            preferences.putString("KEY_CHANNEL_HOME_UPDATE_AT_MAP", newJsonString);
        } catch (Exception e) {
            // A failure is only logged, and the stored map keeps its previous text because nothing
            // was written.
            LogUtil.logException(e);
        }
    }

    public void setMainRankingTabNovelLastSelectedTabPosition(int position) {
        preferences.putInt("KEY_MAIN_RANKING_TAB_NOVEL_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setServiceHomeApiServerHostUrl(String host) {
        preferences.putString("KEY_SERVICE_HOME_API_SERVER_HOST_URL", host);
    }

    public int getUserBuyCoinTotal() {
        return preferences.getInt("user_buy_coin_total", 0);
    }

    @Deprecated
    public long getPaymentAccountConnectPopupDialogLastVisibleDateTime() {
        return preferences.getLong("payment_account_connect_popup_dialog_last_visible_date_time", 0L);
    }

    public String getUserAndroidId() {
        return preferences.getString("user_android_id", "");
    }

    /**
     * createNewUuid also sets this to true when it takes the uuid from the auth file.
     */
    public boolean isFinishedIntroTutorial() {
        return preferences.getBoolean("is_finished_intro_tutorial", false);
    }

    @Deprecated
    public void setChannelLastAt(long lastAt) {
        preferences.putLong("KEY_CHANNEL_LAST_AT", lastAt);
    }

    public void setMainRankingTabSmartoonLastSelectedTabPosition(int position) {
        preferences.putInt("KEY_MAIN_RANKING_TAB_SMARTOON_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setServiceHomeTooltipOfNovelComplete(boolean set) {
        preferences.putBoolean("service_home_tooltip_of_novel_complete", set);
    }

    /**
     * Returns a new, mutable map on each call. The map is empty when the key is missing or holds
     * "", which clearChannelHomeUpdateAtMap writes. When the stored text is not a JSON object, the
     * error is logged and an empty map is returned.
     */
    public HashMap<String, String> getChannelHomeUpdateAtMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            String json = preferences.getString("KEY_CHANNEL_HOME_UPDATE_AT_MAP", null);
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<?> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    // getString returns each value as text. The update methods write only string
                    // values, so each value is a decimal long in string form.
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return map;
    }

    public boolean isPaymentOfferWallTutorialComplete() {
        return preferences.getBoolean("KEY_PAYMENT_OFFER_WALL_TUTORIAL_COMPLETE", false);
    }

    /**
     * Any exception from the read is logged and reported as 0, the same value as never set.
     */
    public long getUserAppInstallDate() {
        try {
            return preferences.getLong("user_app_install_date", 0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return 0;
    }

    /**
     * Defaults to true, so the tooltip counts as finished until false is stored.
     */
    public boolean isMainTabVolumeTabTooltipFinished() {
        return preferences.getBoolean("KEY_IS_FINISHED_MAIN_TAB_ACTIVITY_VOLUME_TAB_TOOLTIP", true);
    }

    public void setCheckedMessageFeedIdList(String list) {
        preferences.putString("checked_message_feed_id_list_string", list);
    }

    public void setMainTabActivityOnCreatedAt(long value) {
        preferences.putLong("KEY_MAIN_TAB_ACTIVITY_ON_CREATED_AT", value);
    }

    @Deprecated
    public void setServiceHomeTooltipOfSearchComplete(boolean set) {
        preferences.putBoolean("service_home_tooltip_of_search_complete", set);
    }

    public String getCheckedMessageFeedIdList() {
        return preferences.getString("checked_message_feed_id_list_string", "");
    }

    /**
     * Expects decrypted text in the md5Hex:uuid shape that getEncryptUuid builds, and returns the
     * part between the first and second colon. Null or empty input returns null without
     * decrypting. If the decrypted text has no colon, both strings are logged and null is
     * returned.
     */
    public @Nullable String decryptUuid(String encryptUUID) {
        if (StringUtils.isNullOrEmpty(encryptUUID)) {
            return null;
        }

        String uuid = null;
        String tmpDecryptUUID = AppEnvironmentManager.getInstance().decryptWithDefaultKey(encryptUUID);
        String[] tokens = tmpDecryptUUID.split(":");
        try {
            // A decrypted value with no colon splits into a one-element array, so this index
            // throws and control goes to the catch.
            uuid = tokens[1];
        } catch (Exception e) {
            LogUtil.log("encryptUUID:" + encryptUUID);
            LogUtil.log("tmpDecryptUUID:" + tmpDecryptUUID);
            LogUtil.logException(e);
        }

        return uuid;
    }

    public String getUserCoinInfo() {
        return preferences.getString("KEY_USER_COIN_INFO", "");
    }

    public void setMyHomeTutorialFinished(boolean set) {
        preferences.putBoolean("KEY_IS_FINISHED_MY_HOME_TUTORIAL", set);
    }

    public void setCouponDisplayAtMs(long ms) {
        preferences.putLong("KEY_COUPON_DISPLAY_AT_MS", ms);
    }

    public void setMainWaitfreeTabAllGenreListLastSelectedTabPosition(int position) {
        preferences.putInt("main_waitfree_tab_all_genre_list_last_selected_tab_position", position);
    }

    public void setSplashActivityOnCreatedAt(long value) {
        preferences.putLong("KEY_SPLASH_ACTIVITY_ON_CREATED_AT", value);
    }

    public long getCouponDisplayAtMs() {
        return preferences.getLong("KEY_COUPON_DISPLAY_AT_MS", 0);
    }

    /**
     * Builds md5Hex(uuid), a colon and the uuid itself, then encrypts that text with the default
     * key. When isLoggedIn is false, meaning there is no auth-file uuid, it also saves an
     * encrypted copy through storeEncryptedUuid. A failure in that save is logged and does not
     * stop the return.
     */
    public synchronized String getEncryptUuid(String uuid) {
        String tmpEncryptUUID = AppEnvironmentManager.getInstance().md5Hex(uuid) + ":" + uuid;

        try {
            if (!UserManager2.getInstance().isLoggedIn()) {
                storeEncryptedUuid(AppEnvironmentManager.getInstance().encryptWithDefaultKey(tmpEncryptUUID));

                LogUtil.log("UserManager - getEncryptUUID() - StringUtil.isEmpty(authFileUUID) || !authConfigFile.exists()");
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // This encryption runs outside the try, so an exception here reaches the caller, unlike
        // one inside the try. The value returned comes from this second call, not from the one
        // that was saved.
        return AppEnvironmentManager.getInstance().encryptWithDefaultKey(tmpEncryptUUID);
    }

    public int getUserCoinTotal() {
        return preferences.getInt("user_coin_total", 0);
    }

    public boolean isMyHomeTutorialFinished() {
        return preferences.getBoolean("KEY_IS_FINISHED_MY_HOME_TUTORIAL", false);
    }

    public void setCouponLastAt(long ms) {
        preferences.putLong("KEY_COUPON_LAST_AT", ms);
    }

    /**
     * Writes the same key as setMainWaitfreeTabLastSelectedSegmentPosition, so the two setters
     * have the same effect.
     */
    public void setMainWaitfreeTabLastSelectedSegmentPosition2(int position) {
        preferences.putInt("main_waitfree_tab_last_selected_segment_position", position);
    }

    public void setTapjoyUserId(String value) {
        preferences.putString("KEY_TAPJOY_USER_ID", value);
    }

    public long getCouponLastAt() {
        return preferences.getLong("KEY_COUPON_LAST_AT", 0);
    }

    /**
     * Defaults to null rather than "", so callers must handle null.
     */
    public String getPickListEditData() {
        return preferences.getString("KEY_PICK_LIST_EDIT_DATA", null);
    }

    public String getUserCreatedAtFromServer() {
        return preferences.getString("user_created_at_from_server", "");
    }

    @Deprecated
    public boolean isAccountMypageTooltipFinished() {
        return preferences.getBoolean("is_finished_mypage_account_tooltip", false);
    }

    public void setCrossPopupGroupOpenDateTime(long value) {
        preferences.putLong("cross_popup_group_open_date_time", value);
    }

    public void setMaxUsable(boolean set) {
        preferences.putBoolean("KEY_MAX_USABLE", set);
    }

    public void setUserTimeSavingTicketCount(int count) {
        preferences.putInt("user_time_saving_ticket_count", count);
    }

    public long getCrossPopupGroupOpenDateTime() {
        return preferences.getLong("cross_popup_group_open_date_time", 0L);
    }

    /**
     * Unlike the other sort-type keys here, which use getCode, this one defaults to an enum
     * ordinal. Reordering ActivityExtras.SortType would change what stored numbers mean.
     */
    public int getPickListSearchLastSelectedSortType() {
        return preferences.getInt("KEY_PICK_LIST_SEARCH_LAST_SELECTED_SORT_TYPE", ActivityExtras.SortType.POPULAR.ordinal());
    }

    public int getUserEtcTabBadgeCount() {
        return preferences.getInt("user_etc_tab_badge_count", 0);
    }

    public boolean isPaymentTutorialFinished() {
        return preferences.getBoolean("is_finished_payment_tutorial", false);
    }

    public void setCrossPopupUserInfoJson(String value) {
        preferences.putString("cross_popup_user_info_json", value);
    }

    public void setMetaInfoLastResponseAt(String value) {
        preferences.putString("KEY_META_INFO_LAST_RESPONSE_AT", value);
    }

    public void setTorosServerHostUrl(String host) {
        preferences.putString("KEY_TOROS_SERVER_HOST_URL", host);
    }

    public String getCrossPopupUserInfoJson() {
        return preferences.getString("cross_popup_user_info_json", "");
    }

    public boolean isPickListTutorialDialogCompleted() {
        return preferences.getBoolean("KEY_PICK_LIST_TUTORIAL_DIALOG_COMPLETED", false);
    }

    public String getUserGaAdvertiserId() {
        return preferences.getString("user_ga_advertiser_id", "");
    }

    public boolean isPickListDetailNavigationTooltipFinished() {
        return preferences.getBoolean("KEY_IS_FINISHED_PICK_LIST_DETAIL_NAVIGATION_TOOLTIP", false);
    }

    public void setDataSyncLocalHistoryDeletedStatusComplete(boolean set) {
        preferences.putBoolean("data_sync_local_history_deleted_status_data_for_version_code_402_complete", set);
    }

    public void setMopubUsable(boolean set) {
        preferences.putBoolean("KEY_MOPUB_USABLE", set);
    }

    public void setUserAdRewardGachaCodeList(String list) {
        preferences.putString("user_ad_reward_gacha_code_list", list);
    }

    public boolean isDataSyncLocalHistoryDeletedStatusComplete() {
        return preferences.getBoolean("data_sync_local_history_deleted_status_data_for_version_code_402_complete", false);
    }

    /**
     * Parses the same way as getChannelHomeUpdateAtMap, under its own key. Missing, "" or
     * unparsable text gives an empty map.
     */
    public HashMap<String, String> getPickListUpdateAtMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            String json = preferences.getString("KEY_PICK_LIST_UPDATE_AT_MAP", null);
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<?> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return map;
    }

    /**
     * Holds the same string as getUserSerialCode whenever one of the two pair setters made the
     * last write, because both setters write the two keys together.
     */
    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public boolean isProductHomeDownloadTooltipFinished() {
        return preferences.getBoolean("KEY_IS_FINISHED_PRODUCT_HOME_DOWNLOAD_TOOLTIP", false);
    }

    public void setDisableLeaveTracking(String value) {
        preferences.putString("KEY_DISABLE_LEAVE_TRACKING", value);
    }

    public void setNewUserFpuInfoJson(String value) {
        preferences.putString(CachedPreferences.NEW_USER_FPU_INFO_JSON, value);
    }

    public void setUserAdRewardGachaVideoCompleted(boolean set) {
        preferences.putBoolean("user_ad_reward_gacha_video_completed", set);
    }

    /**
     * Uses the key from deriveEncryptionKey. When that key is "", because there is no serial code
     * or the derivation failed, it returns "" without decrypting; a decryption exception also
     * gives "". So a result of "" can mean empty plain text or a failure.
     */
    public synchronized String decryptData(String encryptedPass) {
        try {
            String serialCode = deriveEncryptionKey();
            if (StringUtils.isNullOrEmpty(serialCode)) {
                return "";
            }
            return AppEnvironmentManager.getInstance().decryptAes(encryptedPass, serialCode);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    /**
     * Joins a prefix decrypted from a fixed constant with the stored serial code and keeps the
     * first 16 characters. With a prefix of p characters and a serial code of s characters, the
     * result is the first 16 of the p + s characters. If p + s is under 16, substring throws, the
     * error is logged and "" is returned. An empty serial code returns "" before any decryption.
     */
    public synchronized String deriveEncryptionKey() {
        try {
            String serialCode = getUserSerialCode();
            if (StringUtils.isNullOrEmpty(serialCode)) {
                return "";
            }
            return (AppEnvironmentManager.getInstance().decryptAes("uyg88SDc2PMsoC/MwqwtT8kBOUxvwmGjm2Mc5fcs16g=", AppConfig.ENCRYPTION_KEY_3) + serialCode).substring(0, 16);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    public String getPopupUserInfoJson() {
        return preferences.getString("popup_user_info_json", "");
    }

    public int getUserInfoCurrentLevelXp() {
        return preferences.getInt("KEY_USER_INFO_CURRENT_LEVEL_XP", 0);
    }

    public boolean isProductPreviewNavigationTooltipFinished() {
        return preferences.getBoolean("KEY_IS_FINISHED_PRODUCT_PREVIEW_NAVIGATION_TOOLTIP", false);
    }

    public void setDisplayDailyBonusPopupGroupOpenDateTime(long value) {
        preferences.putLong("KEY_DISPLAY_DAILY_BONUS_POPUP_GROUP_OPEN_DATE_TIME", value);
    }

    /**
     * Upper-cases before storing, so the "Y" test in isOfferwall also accepts "y". The value must
     * not be null, because toUpperCase is called on it.
     */
    public void setOfferwall(String value) {
        preferences.putString("KEY_IS_OFFERWALL", value.toUpperCase());
    }

    public void setUserAndroidId(String value) {
        preferences.putString("user_android_id", value);
    }

    /**
     * Reads 0 when never stored, which callers can take as "never opened".
     */
    public long getDisplayDailyBonusPopupGroupOpenDateTime() {
        return preferences.getLong("KEY_DISPLAY_DAILY_BONUS_POPUP_GROUP_OPEN_DATE_TIME", 0L);
    }

    public String getPopupUserInfoJsonV2() {
        return preferences.getString("KEY_POPUP_USER_INFO_JSON_V2", "");
    }

    public int getUserInfoNextLevelXp() {
        return preferences.getInt("KEY_USER_INFO_NEXT_LEVEL_XP", 0);
    }

    public boolean isFirebaseRemoteConfigUsable() {
        return preferences.getBoolean("KEY_FIREBASE_REMOTE_CONFIG_USABLE", true);
    }

    public void setDisplayedTwoImagePagerToast(boolean set) {
        preferences.putBoolean("KEY_DISPLAYED_TWO_IMAGE_PAGER_TOAST", set);
    }

    /**
     * Adds the id as a decimal string and writes the whole set back. Adding an id that is already
     * present leaves the set unchanged.
     */
    public void addOpenedChannelHomeId(long id) {
        Set<String> hideSetSet = getOpenedChannelHomeIds();
        hideSetSet.add(String.valueOf(id));
        preferences.putStringSet("KEY_OPENED_CHANNEL_HOME_IDS", hideSetSet);
    }

    public void setUserCoinInfo(String value) {
        preferences.putString("KEY_USER_COIN_INFO", value);
    }

    /**
     * Returns "" when no key can be derived or when encryption throws. Otherwise it returns the
     * result of encryptAes with the derived key. A caller cannot tell a failure apart from an
     * empty result.
     */
    public synchronized String encryptData(String data) {
        String encryptString = "";
        try {
            String serialCode = deriveEncryptionKey();
            if (StringUtils.isNullOrEmpty(serialCode)) {
                return encryptString;
            }
            encryptString = AppEnvironmentManager.getInstance().encryptAes(data, serialCode);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return encryptString;
    }

    public long getPresentListLastOpenedAt() {
        return preferences.getLong("KEY_PRESENT_LIST_LAST_OPENED_AT", 0L);
    }

    public String getUserInfoProfileImagePath() {
        return preferences.getString("KEY_USER_INFO_PROFILE_IMAGE_PATH", "");
    }

    @Deprecated
    public boolean isInvisiblePaymentAccountPopupDialog() {
        return preferences.getBoolean("is_invisible_payment_account_connect_popup_dialog", false);
    }

    public void setEpisodeDownloadListLastSelectedSortType(int type) {
        preferences.putInt("KEY_EPISODE_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE", type);
    }

    @Deprecated
    public void setPaymentAccountPopupDialogLastVisibleDateTime(long value) {
        preferences.putLong("payment_account_connect_popup_dialog_last_visible_date_time", value);
    }

    public void setUserCoinTotal(int coin) {
        preferences.putInt("user_coin_total", coin);
    }

    /**
     * Builds the same md5Hex:uuid shape as getEncryptUuid, but from the stored uuid and with the
     * secondary key. getStoredUuid creates and stores a uuid if none exists. Nothing is saved to
     * the uuid store here.
     */
    public synchronized String getEncryptedUuid() {
        String strStoreUuid = getStoredUuid();
        return AppEnvironmentManager.getInstance().encryptWithSecondaryKey(AppEnvironmentManager.getInstance().md5Hex(strStoreUuid) + ":" + strStoreUuid);
    }

    public int getProductDownloadListLastSelectedSortType() {
        // Defaults to the code of DOWNLOAD_DATE_DESC, so stored values are getCode numbers, not
        // ordinals.
        return preferences.getInt("KEY_PRODUCT_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE", ActivityExtras.BookshelfSortType.DOWNLOAD_DATE_DESC.getCode());
    }

    public int getUserInfoXp() {
        return preferences.getInt("KEY_USER_INFO_XP", 0);
    }

    public boolean isLoginApiFreshlyUser() {
        return preferences.getBoolean("KEY_LOGIN_API_IS_FRESHLY_USER", false);
    }

    /**
     * Upper-cases like setOfferwall, with the same rule that the value must not be null.
     */
    public void setFinishCoinChargeRank(String value) {
        preferences.putString("KEY_FINISH_COIN_CHARGE_RANK", value.toUpperCase());
    }

    public void setPaymentOfferWallTutorialComplete(boolean set) {
        preferences.putBoolean("KEY_PAYMENT_OFFER_WALL_TUTORIAL_COMPLETE", set);
    }

    public void setUserCreatedAtFromServer(String userCreatedAtFromServer) {
        preferences.putString("user_created_at_from_server", userCreatedAtFromServer);
    }

    public int getEpisodeDownloadListLastSelectedSortType() {
        // Defaults to the ASC code of ProductVO.SortOrder.
        return preferences.getInt("KEY_EPISODE_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE", ProductVO.SortOrder.ASC.getCode());
    }

    public boolean isProductHomeAuthorLinkTooltipComplete() {
        return preferences.getBoolean("product_home_author_link_tooltip_complete", false);
    }

    public String getUserLastAdRewardReceivedAt() {
        return preferences.getString("user_last_ad_reward_received_at_v7_1", "");
    }

    /**
     * A stored 0, meaning never set or cleared by resetUserData, counts as updated. Otherwise the
     * result is true only when lastAt is strictly later than the stored time; an equal time counts
     * as not updated.
     */
    @Deprecated
    public boolean isChannelUpdatedSince(long lastAt) {
        long pref = preferences.getLong("KEY_CHANNEL_LAST_AT", 0L);
        if (pref == 0) {
            return true;
        }

        return !(lastAt <= pref);
    }

    public void setAudioBookAutoPlayModeTutorial(boolean set) {
        preferences.putBoolean("KEY_AUDIO_BOOK_AUTO_PLAY_MODE_TUTORIAL", set);
    }

    public void setPickListEditData(String data) {
        preferences.putString("KEY_PICK_LIST_EDIT_DATA", data);
    }

    public void setUserEtcTabBadgeCount(int count) {
        preferences.putInt("user_etc_tab_badge_count", count);
    }

    public boolean isFirstBuyCoinAndTicketComplete() {
        return preferences.getBoolean("first_buy_coin_and_ticket_complete", false);
    }

    public boolean isProductHomeFreePlusTutorialComplete() {
        return preferences.getBoolean("KEY_PRODUCT_HOME_FREE_PLUS_TUTORIAL_COMPLETE", false);
    }

    /**
     * The last-check dates read as 0 when unset. resetUserData writes 0 to the notice and
     * app-notification dates; the general, campaign, coupon, gacha and gift-ticket dates keep
     * their values.
     */
    public long getUserLastCheckDate() {
        return preferences.getLong("user_last_check_date", 0);
    }

    /**
     * Unset counts as "Y", so this returns true until a different value is stored.
     */
    public boolean isOfferwall() {
        return "Y".equals(preferences.getString("KEY_IS_OFFERWALL", "Y"));
    }

    public void setMainTabVolumeTabTooltipFinished(boolean set) {
        preferences.putBoolean("KEY_IS_FINISHED_MAIN_TAB_ACTIVITY_VOLUME_TAB_TOOLTIP", set);
    }

    public void setPickListSearchLastSelectedSortType(int type) {
        preferences.putInt("KEY_PICK_LIST_SEARCH_LAST_SELECTED_SORT_TYPE", type);
    }

    public void setUserGaAdvertiserId(String adId) {
        preferences.putString("user_ga_advertiser_id", adId);
    }

    public boolean isForceDisplayViewerEndAds() {
        return preferences.getBoolean("KEY_FORCE_DISPLAY_VIEWER_END_ADS", false);
    }

    public boolean isProductHomeGiftTicketTutorialComplete() {
        return preferences.getBoolean("product_home_gift_ticket_tutorial_complete", false);
    }

    public long getUserLastCheckDateAppNotification() {
        return preferences.getLong("user_last_check_date_app_notification", 0L);
    }

    public boolean isProductHomeUnlimitedViewTutorialComplete() {
        return preferences.getBoolean("product_home_unlimited_view_tutorial_complete", false);
    }

    @Deprecated
    public void setAccountMypageTooltipFinished(boolean set) {
        preferences.putBoolean("is_finished_mypage_account_tooltip", set);
    }

    public void setPickListTutorialDialogCompleted(boolean set) {
        preferences.putBoolean("KEY_PICK_LIST_TUTORIAL_DIALOG_COMPLETED", set);
    }

    /**
     * Writes one code to both user_id and user_serial_code; setUserSerialCodeAndId does the same
     * in the other order. deriveEncryptionKey reads the serial code, so passing "" here makes
     * encryptData and decryptData return "".
     */
    public void setUserIdAndSerialCode(String code) {
        preferences.putString("user_id", code);
        preferences.putString("user_serial_code", code);
    }

    public int getUserFreePlusChargeTicketCount() {
        return preferences.getInt("KEY_USER_FREE_PLUS_CHARGE_TICKET_COUNT", 0);
    }

    public long getProductHomeRecommendFloatingBannerDisplayMs() {
        return preferences.getLong("KEY_PRODUCT_HOME_RECOMMEND_FLOATING_BANNER_DISPLAY_MS", 0L);
    }

    public long getUserLastCheckDateCampaign() {
        return preferences.getLong("user_last_check_date_campaign", 0L);
    }

    /**
     * 86,400,000 ms is 24 hours. A last login of 0, meaning never set or cleared by
     * resetUserData, gives false. Example: a last login at 1,000,000 ms gives true once the clock
     * passes 87,400,000 ms.
     */
    public boolean isLastLoginOverOneDay() {
        return (0 < UserManager2.getInstance().getUserLastLoginDate() &&
                                               UserManager2.getInstance().getUserLastLoginDate() + 86400000L < System.currentTimeMillis());
    }

    public void setPickListDetailNavigationTooltipFinished(boolean set) {
        preferences.putBoolean("KEY_IS_FINISHED_PICK_LIST_DETAIL_NAVIGATION_TOOLTIP", set);
    }

    public void updatePickListUpdateAt(long pickListId, Long updateAt) {
        if (updateAt == null) {
            return;
        }
        try {
            HashMap<String, String> oldMap = getPickListUpdateAtMap();
            oldMap.put(String.valueOf(pickListId), String.valueOf(updateAt));
            JSONObject jsonObject = new JSONObject(oldMap);
            String newJsonString = jsonObject.toString();
            preferences.putString("KEY_PICK_LIST_UPDATE_AT_MAP", newJsonString);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void setUserInfoCurrentLevelXp(int value) {
        preferences.putInt("KEY_USER_INFO_CURRENT_LEVEL_XP", value);
    }

    /**
     * Appends the id to the comma-joined list unless it is already there. Example: with "3, 5"
     * stored, the stored ids trim to {3, 5}, so id 7 stores "3, 5,7" and id 5 leaves the list as
     * it is. Ids of 0 or below are ignored.
     */
    public synchronized void addCheckedMessageFeedId(long id) {
        if (id <= 0) {
            return; // 에러 처리
        }
        HashMap<Long, Boolean> tmpMap = new HashMap<>();
        // Parses each stored piece into a map that serves as a set. Empty pieces, such as the one
        // from an empty stored string, are skipped. A piece that is not a number makes parseLong
        // throw, and that exception is not caught here.
        for (String tmpId : UserManager2.getInstance().getCheckedMessageFeedIdList().split(UserManager2.COMMA)) {
            final String trimmedId = tmpId.trim();
            if (!StringUtils.isNullOrEmpty(trimmedId)) {
                tmpMap.put(Long.parseLong(trimmedId), true);
            }
        }
        if (tmpMap.get(id) != null) {
            return; // 이미 읽음 처리
        }
        // Re-reads the raw string, so the new id is appended to the text as stored, spacing
        // included, rather than to a rebuilt list.
        String prefValue = getCheckedMessageFeedIdList();
        String newValue = StringUtils.isNullOrEmpty(prefValue) ? Long.toString(id) : (prefValue + "," + Long.toString(id));
        setCheckedMessageFeedIdList(newValue);
    }

    /**
     * Falls back to DEFAULT_MAX_COUNT, which is 5, when no max count has been stored.
     */
    public int getUserFreePlusChargeTicketMaxCount() {
        return preferences.getInt("KEY_USER_FREE_PLUS_CHARGE_TICKET_MAX_COUNT", DEFAULT_MAX_COUNT);
    }

    public boolean isProductHomeRenewal2018TutorialComplete() {
        return preferences.getBoolean("product_home_renewal_2018_tutorial_complete", false);
    }

    public long getUserLastCheckDateCoupon() {
        return preferences.getLong("KEY_USER_LAST_CHECK_DATE_COUPON", 0L);
    }

    /**
     * Defaults to true, so the video counts as completed until false is stored.
     * clearUserDataPartial and resetUserData both store false.
     */
    public boolean isUserAdRewardGachaVideoCompleted() {
        return preferences.getBoolean("user_ad_reward_gacha_video_completed", true);
    }

    public void setProductHomeDownloadTooltipFinished(boolean set) {
        preferences.putBoolean("KEY_IS_FINISHED_PRODUCT_HOME_DOWNLOAD_TOOLTIP", set);
    }

    public void setPopupUserInfoJson(String json) {
        preferences.putString("popup_user_info_json", json);
    }

    public void setUserInfoNextLevelXp(int value) {
        preferences.putInt("KEY_USER_INFO_NEXT_LEVEL_XP", value);
    }

    /**
     * Stores "", which getChannelHomeUpdateAtMap reads as an empty map.
     */
    public void clearChannelHomeUpdateAtMap() {
        try {
            preferences.putString("KEY_CHANNEL_HOME_UPDATE_AT_MAP", "");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public int getUserFreePlusEventTicketCount() {
        return preferences.getInt("KEY_USER_FREE_PLUS_EVENT_TICKET_COUNT", 0);
    }

    public boolean isProductHomeSaleTypeTabTooltipComplete() {
        return preferences.getBoolean("product_home_sale_type_tab_tooltip_complete", false);
    }

    public long getUserLastCheckDateGacha() {
        return preferences.getLong("KEY_USER_LAST_CHECK_DATE_GACHA", 0L);
    }

    /**
     * Clears less than resetUserData. It blanks sync times, coin totals, purchase data, user id,
     * serial code, session, message-feed ids, search history, ad reward data and XP, and deletes
     * user records and caches from the database. It keeps the uuid, install dates, login dates,
     * account fields and the tutorial flags other than the pick-list dialog. Afterwards
     * encryptData and decryptData return "", because the serial code is blank.
     */
    public void clearUserDataPartial() {

        // The episode download manager is reset before any preference key is cleared.
        AppEpisodeDownloadManager.INSTANCE.reset();

        setBookshelfProductListLastSyncTime("");
        setBookmarkProductListLastSyncTime("");
        setPurchasedProductListLastSyncTime("");

        setDataSyncLocalHistoryDeletedStatusComplete(false);
        setFirstBuyCoinAndTicketComplete(false);
        setUserBuyCoinTotal(0);
        setUserGiftCoinTotal(0);

        setUserGoogleInappPurchaseData("");
        // Both pair setters write user_id and user_serial_code, so these two lines store "" to
        // each key twice.
        setUserIdAndSerialCode("");
        setUserSerialCodeAndId("");
        setUserSessionId("");

        setAdjustUserId("");
        setCheckedMessageFeedIdList("");
        clearSearchKeywordHistory();

        setUserLastAdRewardReceivedAt("");
        setUserAdRewardGachaCodeList("");
        setUserAdRewardGachaVideoCompleted(false);
        setForceDisplayViewerEndAds(false);

        setPickListTutorialDialogCompleted(false);

        setUserInfoProfileImagePath("");
        setUserReadLevel(0);
        setUserInfoXp(0);
        setUserInfoCurrentLevelXp(0);
        setUserInfoNextLevelXp(0);

        // The database tables are truncated last, after every preference write in this method.
        MyProductDbHelper.getInstance().truncateProducts();
        MyProductDbHelper.getInstance().truncateEpisodes();
    }

    public void setProductPreviewNavigationTooltipFinished(boolean set) {
        preferences.putBoolean("KEY_IS_FINISHED_PRODUCT_PREVIEW_NAVIGATION_TOOLTIP", set);
    }

    public void setPopupUserInfoJsonV2(String json) {
        preferences.putString("KEY_POPUP_USER_INFO_JSON_V2", json);
    }

    public void setUserInfoProfileImagePath(String value) {
        preferences.putString("KEY_USER_INFO_PROFILE_IMAGE_PATH", value);
    }

    /**
     * Stores "", which getPickListUpdateAtMap reads as an empty map.
     */
    public void clearPickListUpdateAtMap() {
        try {
            preferences.putString("KEY_PICK_LIST_UPDATE_AT_MAP", "");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public String getFreePlusListViewedAt() {
        return preferences.getString(CachedPreferences.FREEPLUS_LIST_VIEWED_AT, "");
    }

    public boolean isProductHomeTutorialComplete() {
        return preferences.getBoolean("product_home_tutorial_complete", false);
    }

    public long getUserLastCheckDateGiftTicket() {
        return preferences.getLong("KEY_USER_LAST_CHECK_DATE_GIFT_TICKET", 0L);
    }

    /**
     * Writes the same fixed timestamp that getUserLastUpdatedFreePlusTicketInfo returns for a
     * missing or empty value, so after a reset those cases read the same.
     */
    public void resetUserFreePlusTicketInfo() {
        preferences.putString("KEY_USER_LAST_UPDATED_FREE_PLUS_TICKET_INFO", "2000-01-01 00:00:00");
    }

    public void setFirebaseRemoteConfigUsable(boolean set) {
        preferences.putBoolean("KEY_FIREBASE_REMOTE_CONFIG_USABLE", set);
    }

    public void setPresentListLastOpenedAt(long value) {
        preferences.putLong("KEY_PRESENT_LIST_LAST_OPENED_AT", value);
    }

    public void setUserInfoXp(int value) {
        preferences.putInt("KEY_USER_INFO_XP", value);
    }

    /**
     * Delegates to UserUuidManager.resetUuid. The "uuid" preference is not touched here, so
     * getUuid keeps returning the old value until something rewrites it. resetUserData does that
     * right after, through createNewUuid.
     */
    public synchronized void resetUuid() {
        UserUuidManager.resetUuid();
    }

    public int getFreePlusProductListLastSelectedTabPosition() {
        return preferences.getInt("KEY_FREE_PLUS_PRODUCT_LIST_LAST_SELECTED_TAB_POSITION", 0);
    }

    public boolean isProductListTypeTooltipComplete() {
        return preferences.getBoolean("product_list_type_tooltip_complete", false);
    }

    public long getUserLastCheckDateNotice() {
        return preferences.getLong("user_last_check_date_notice", 0L);
    }

    public void resetOfflineOpenViewerCount() {
        preferences.putInt("KEY_OFFLINE_OPEN_VIEWER_COUNT", 0);
    }

    public void setFirstBuyCoinAndTicketComplete(boolean set) {
        preferences.putBoolean("first_buy_coin_and_ticket_complete", set);
    }

    public void setProductDownloadListLastSelectedSortType(int type) {
        preferences.putInt("KEY_PRODUCT_DOWNLOAD_LIST_LAST_SELECTED_SORT_TYPE", type);
    }

    public void setUserLastAdRewardReceivedAt(String value) {
        preferences.putString("user_last_ad_reward_received_at_v7_1", value);
    }

    /**
     * Drops only the static reference. The preferences are untouched, so a new instance from
     * getInstance reads the same stored values. References that callers already hold keep pointing
     * at the old object.
     */
    @Override
    public void clearInstance() {
        UserManager2.instance = null;
    }

    /**
     * Returns the fixed timestamp both when the key is missing and when an empty string is stored.
     */
    public String getUserLastUpdatedFreePlusTicketInfo() {
        String date = preferences.getString("KEY_USER_LAST_UPDATED_FREE_PLUS_TICKET_INFO", "2000-01-01 00:00:00");
        if (StringUtils.isNullOrEmpty(date)) {
            return "2000-01-01 00:00:00";
        }
        return date;
    }

    public String getProductNormalListDefaultType() {
        return preferences.getString("product_normal_list_default_type", "");
    }

    /**
     * Any exception from the read is logged and reported as 0. isLastLoginOverOneDay treats 0 as
     * no login.
     */
    public long getUserLastLoginDate() {
        try {
            return preferences.getLong("user_last_login_date", 0L);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return 0;
    }

    /**
     * Stores a new empty set, so getOpenedChannelHomeIds returns an empty set afterwards.
     */
    public void clearOpenedChannelHomeIds() {
        preferences.putStringSet("KEY_OPENED_CHANNEL_HOME_IDS", new HashSet<>());
    }

    public void setForceDisplayViewerEndAds(boolean set) {
        preferences.putBoolean("KEY_FORCE_DISPLAY_VIEWER_END_ADS", set);
    }

    public void setProductHomeAuthorLinkTooltipComplete(boolean set) {
        preferences.putBoolean("product_home_author_link_tooltip_complete", set);
    }

    public void setUserLastCheckDate(long value) {
        preferences.putLong("user_last_check_date", value);
    }

    public long getGachaLastAt() {
        return preferences.getLong("KEY_GACHA_LAST_AT", 0L);
    }

    public String getProductThemeListDefaultType() {
        return preferences.getString("product_theme_list_default_type", "");
    }

    public String getUserPushToken() {
        return preferences.getString("user_push_token", "");
    }

    /**
     * synchronized on the same object as updateSearchKeywordHistory, which calls this from its
     * catch block. Java monitors are re-entrant, so that nested call does not block.
     */
    public synchronized void clearSearchKeywordHistory() {
        preferences.putString("KEY_SEARCH_KEYWORD_HISTORY_LIST", "");
    }

    public void setUserFreePlusChargeTicketCount(int count) {
        preferences.putInt("KEY_USER_FREE_PLUS_CHARGE_TICKET_COUNT", count);
    }

    public void setProductHomeFreePlusTutorialComplete(boolean set) {
        preferences.putBoolean("KEY_PRODUCT_HOME_FREE_PLUS_TUTORIAL_COMPLETE", set);
    }

    public void setUserLastCheckDateAppNotification(long value) {
        preferences.putLong("user_last_check_date_app_notification", value);
    }

    /**
     * Returns the stored uuid. When the key is missing or empty, createNewUuid creates and stores
     * a uuid and also resets both install-date keys to now. synchronized so that two first calls
     * on this object cannot both create a uuid.
     */
    public synchronized String getUuid() {
        String uuid = preferences.getString("uuid", "");

        if (StringUtils.isNullOrEmpty(uuid)) {
            uuid = createNewUuid();
        }

        return uuid;
    }

    public String getGiftApiLastResponseAt() {
        return preferences.getString("KEY_GIFT_API_LAST_RESPONSE_AT", "");
    }

    public String getPurchasedProductListLastSyncTime() {
        return preferences.getString("purchased_product_list_data_lasy_sync_time", "");
    }

    /**
     * deriveEncryptionKey reads this value. An empty serial code makes encryptData and decryptData
     * return "".
     */
    public String getUserSerialCode() {
        return preferences.getString("user_serial_code", "");
    }

    /**
     * Wipes more than clearUserDataPartial. Besides sync times, coins, purchase data, ids,
     * session, feed ids, search history, ad reward data and XP, it clears login and check dates,
     * popup JSON, account fields, several tutorial flags and the channel and pick-list maps. It
     * also sets some settings back to their getter defaults and replaces the uuid.
     */
    public void resetUserData() {

        AppEpisodeDownloadManager.INSTANCE.reset();

        setBookshelfProductListLastSyncTime("");
        setBookmarkProductListLastSyncTime("");
        setPurchasedProductListLastSyncTime("");

        setDataSyncLocalHistoryDeletedStatusComplete(false);
        setFirstBuyCoinAndTicketComplete(false);
        setUserBuyCoinTotal(0);
        setUserGiftCoinTotal(0);

        setUserGoogleInappPurchaseData("");
        setUserLastCheckDateNotice(0);
        setUserLastCheckDateAppNotification(0);
        setUserLastCheckDateNotice(0);
        setUserLastLoginDate(0);
        setUserIdAndSerialCode("");
        setUserSerialCodeAndId("");
        setUserSessionId("");
        setAdjustUserId("");

        // UserSetting 값 디폴트 처리
        setUserSettingLte3gLastWarningTime(0);
        setUserSettingLte3gWarning(true);

        setPopupUserInfoJson("");
        setPopupUserInfoJsonV2("");
        setCheckedMessageFeedIdList("");
        setProductHomeTutorialComplete(false);
        setProductHomeFreePlusTutorialComplete(false);
        setProductHomeUnlimitedViewTutorialComplete(false);

        setPaymentTutorialFinished(false);
        setAccountLoginPlatformTypeFlag("");
        setAccountNickname("");
        setAccountHasProfile("");
        setAccountEmail("");
        setAccountEmailAuthStatus(0);

        setUserLastAdRewardReceivedAt("");
        setUserAdRewardGachaCodeList("");
        setUserAdRewardGachaVideoCompleted(false);

        LogUtil.log("UserManager - resetUserData()");

        // Order matters: the uuid store is reset first, so createNewUuid reads whatever auth-file
        // uuid is left after the reset, or generates a random one if there is none. The uuid it
        // returns is not used here because it is already stored. createNewUuid also resets both
        // install dates.
        resetUuid();
        setUuidAlertDisplayTimeMs(0);
        createNewUuid();

        clearSearchKeywordHistory();
        setFreePlusListViewedAt("");
        setRecentProductsLastAt("");
        setRecentProductsLastOpenAt("");
        clearOpenedChannelHomeIds();
        // These values match the defaults their getters return when the keys are unset, so the
        // settings read as on a first run.
        setUserSettingViewerAutoRotation(true);
        setDisplayedChannelRecommendTooltip(false);
        setChannelLastAt(0);
        clearChannelHomeUpdateAtMap();
        clearPickListUpdateAtMap();
        resetOfflineOpenViewerCount();
        setForceDisplayViewerEndAds(false);
        setPickListTutorialDialogCompleted(false);
        setViewerUnlimitedViewTooltipDisplayAt(0);
        // These two truncations, the download-manager reset at the top and the
        // ServiceHomePopupManager call below all act on state outside this store.
        MyProductDbHelper.getInstance().truncateProducts();
        MyProductDbHelper.getInstance().truncateEpisodes();

        ServiceHomePopupManager.saveLastTuvAt("");
        setUserInfoProfileImagePath("");
        setUserReadLevel(0);
        setUserInfoXp(0);
        setUserInfoCurrentLevelXp(0);
        setUserInfoNextLevelXp(0);
    }

    public void setUserFreePlusChargeTicketMaxCount(int count) {
        preferences.putInt("KEY_USER_FREE_PLUS_CHARGE_TICKET_MAX_COUNT", count);
    }

    public void setProductHomeGiftTicketTutorialComplete(boolean set) {
        preferences.putBoolean("product_home_gift_ticket_tutorial_complete", set);
    }

    public void setUserLastCheckDateCampaign(long value) {
        preferences.putLong("user_last_check_date_campaign", value);
    }

    /**
     * Returns a boxed Boolean, read from the store with a false default.
     */
    public Boolean isCreatedDlDirUserUuid() {
        return preferences.getBoolean("KEY_CREATED_DL_DIR_USER_UUID", false);
    }

    public int getUserGiftCoinTotal() {
        return preferences.getInt("user_gift_coin_total", 0);
    }

    public String getRankingLastSelectedComicCode() {
        return preferences.getString("KEY_RANKING_LAST_SELECTED_COMIC_CODE", "");
    }

    /**
     * Any exception from the read is logged and reported as 0, the same value as never set.
     */
    public long getUserServiceHomeAnimationDate() {
        try {
            return preferences.getLong("user_service_home_animation_date", 0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return 0;
    }

    /**
     * Stores "". addVolumeTrialDownloadFileCached treats that as an empty list and starts a new
     * one from its next entry.
     */
    public void clearVolumeTrialDownloadFileCachedList() {
        preferences.putString("volume_trial_download_file_cached_list", "");
    }

    public void setUserFreePlusEventTicketCount(int count) {
        preferences.putInt("KEY_USER_FREE_PLUS_EVENT_TICKET_COUNT", count);
    }

    public void setProductHomeRecommendFloatingBannerDisplayMs(long ms) {
        preferences.putLong("KEY_PRODUCT_HOME_RECOMMEND_FLOATING_BANNER_DISPLAY_MS", ms);
    }

    public void setUserLastCheckDateCoupon(long value) {
        preferences.putLong("KEY_USER_LAST_CHECK_DATE_COUPON", value);
    }

    public void setCreatedDlDirUserUuid(Boolean set) {
        preferences.putBoolean("KEY_CREATED_DL_DIR_USER_UUID", set);
    }

    public long getGiftLastAt() {
        return preferences.getLong("KEY_GIFT_LAST_AT", 0L);
    }

    public String getRankingLastSelectedNovelCode() {
        return preferences.getString("KEY_RANKING_LAST_SELECTED_NOVEL_CODE", "");
    }

    public String getUserSessionId() {
        return preferences.getString("user_session_id", "");
    }

    /**
     * When the auth file holds a uuid, copies it into the "uuid" preference and returns it.
     * Otherwise it returns "" and leaves the stored uuid unchanged. Unlike createNewUuid, it does
     * not reset install dates or mark the intro tutorial finished.
     */
    public synchronized String restoreUuidFromAuthConfigFile() {
        String uuid = "";
        String authUuid = getUuidFromAuthFile();
        if (!StringUtils.isNullOrEmpty(authUuid)) {
            uuid = authUuid;
            preferences.putString("uuid", uuid);
            LogUtil.log("UserManager - restoreUUIDFromAuthConfigFile() - Preference uuid update");
        }
        return uuid;
    }

    public void setFreePlusListViewedAt(String value) {
        preferences.putString(CachedPreferences.FREEPLUS_LIST_VIEWED_AT, value);
    }

    public void setProductHomeRenewal2018TutorialComplete(boolean set) {
        preferences.putBoolean("product_home_renewal_2018_tutorial_complete", set);
    }

    public void setUserLastCheckDateGacha(long value) {
        preferences.putLong("KEY_USER_LAST_CHECK_DATE_GACHA", value);
    }

    public Boolean isCreatedUserUuid() {
        return preferences.getBoolean("KEY_CREATED_USER_UUID", false);
    }

    public String getUserGoogleInappPurchaseData() {
        return preferences.getString("user_google_inapp_purchase_data_ver2", "");
    }

    public String getRankingLastSelectedSmartoonCode() {
        return preferences.getString("KEY_RANKING_LAST_SELECTED_SMARTOON_CODE", "");
    }

    /**
     * The push-receive settings default to true, and resetUserData does not change them.
     */
    public boolean isUserSettingPushReceiveStatusForFreePlusCharge() {
        return preferences.getBoolean("KEY_USER_SETTING_PUSH_RECEIVE_STATUS_FOR_FREE_PLUS_CHARGE", true);
    }

    /**
     * Delegates to UserUuidManager.saveUuid. getEncryptUuid calls this with the default-key form
     * when isLoggedIn is false.
     */
    public synchronized void storeEncryptedUuid(String encryptUuid) {
        UserUuidManager.saveUuid(encryptUuid);
    }

    public void setFreePlusProductListLastSelectedTabPosition(int position) {
        preferences.putInt("KEY_FREE_PLUS_PRODUCT_LIST_LAST_SELECTED_TAB_POSITION", position);
    }

    public void setProductHomeSaleTypeTabTooltipComplete(boolean set) {
        preferences.putBoolean("product_home_sale_type_tab_tooltip_complete", set);
    }

    public void setUserLastCheckDateGiftTicket(long value) {
        preferences.putLong("KEY_USER_LAST_CHECK_DATE_GIFT_TICKET", value);
    }

    public void setCreatedUserUuid(Boolean set) {
        preferences.putBoolean("KEY_CREATED_USER_UUID", set);
    }

    public long getUserSettingLte3gLastWarningTime() {
        return preferences.getLong("user_setting_lte_3g_last_warning_time", 0L);
    }

    public void setAccountEmail(String email) {
        preferences.putString("account_email", email);
    }

    /**
     * Ignores null or empty dates instead of storing them, so the previous timestamp stays.
     * resetUserFreePlusTicketInfo is the way back to the fixed default.
     */
    public void setUserLastUpdatedFreePlusTicketInfo(String date) {
        if (StringUtils.isNullOrEmpty(date)) {
            return;
        }
        preferences.putString("KEY_USER_LAST_UPDATED_FREE_PLUS_TICKET_INFO", date);
    }

    public void setProductHomeUnlimitedViewTutorialComplete(boolean set) {
        preferences.putBoolean("product_home_unlimited_view_tutorial_complete", set);
    }

    public void setUserLastCheckDateNotice(long value) {
        preferences.putLong("user_last_check_date_notice", value);
    }

    /**
     * Removes one id from the JSON map and writes the whole map back. Removing an absent id still
     * rewrites the map; with nothing stored before, the result is "{}".
     */
    public void removePickListUpdateAt(long pickListId) {
        try {
            HashMap<String, String> oldMap = getPickListUpdateAtMap();
            oldMap.remove(String.valueOf(pickListId));
            JSONObject jsonObject = new JSONObject(oldMap);
            String newJsonString = jsonObject.toString();
            preferences.putString("KEY_PICK_LIST_UPDATE_AT_MAP", newJsonString);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Defaults to 100 rather than 0 when no rate has been stored.
     */
    public int getViewerLastDisplayRate() {
        return preferences.getInt("KEY_VIEWER_LAST_DISPLAY_RATE", 100);
    }

    public String getViewerViewingMode() {
        return preferences.getString("KEY_VIEWER_VIEWING_MODE", "");
    }

    public int getUserReadLevel() {
        return preferences.getInt("KEY_USER_READ_LEVEL", 0);
    }

    public boolean isUserSettingLte3gWarning() {
        return preferences.getBoolean("user_setting_lte_3g_warning", true);
    }

    public void setAccountEmailAuthStatus(int status) {
        preferences.putInt("account_email_auth_status", status);
    }

    public void setGachaLastAt(long value) {
        preferences.putLong("KEY_GACHA_LAST_AT", value);
    }

    public void setProductHomeTutorialComplete(boolean set) {
        preferences.putBoolean("product_home_tutorial_complete", set);
    }

    /**
     * Exceptions from the write are logged and dropped. resetUserData writes 0 here, which
     * isLastLoginOverOneDay treats as no login.
     */
    public void setUserLastLoginDate(long value) {
        try {
            preferences.putLong("user_last_login_date", value);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Checks only that the auth-file uuid is non-empty and reads no preference key. The boxed
     * Boolean it returns is never null.
     */
    public synchronized Boolean isLoggedIn() {
        String authUUID = getUuidFromAuthFile();
        if (StringUtils.isNullOrEmpty(authUUID)) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to null rather than "", so callers must handle null.
     */
    public String getLastSelectedPresentScheme() {
        return preferences.getString("KEY_LAST_SELECTED_PRESENT_SCHEME", null);
    }

    public String getReadOrListenLastAt() {
        return preferences.getString("KEY_READ_OR_LISTEN_LAST_AT", null);
    }

    /**
     * The navigation-bar and status-bar settings default to true, and neither reset method changes
     * them.
     */
    public boolean isUserSettingNavigationBar() {
        return preferences.getBoolean("user_setting_navigation_bar", true);
    }

    public void setAccountHasProfile(String status) {
        preferences.putString("account_has_profile", status);
    }

    public void setGiftApiLastResponseAt(String value) {
        preferences.putString("KEY_GIFT_API_LAST_RESPONSE_AT", value);
    }

    public void setProductListTypeTooltipComplete(boolean set) {
        preferences.putBoolean("product_list_type_tooltip_complete", set);
    }

    public void setUserPushToken(String token) {
        preferences.putString("user_push_token", token);
    }

    public String getAccountId() {
        return preferences.getString("account_id", "");
    }

    public void setAccountId(String accountId) {
        preferences.putString("account_id", accountId);
    }

    public String getAccountEmail() {
        return preferences.getString("account_email", "");
    }

    public int getLoginApiComebackDays() {
        return preferences.getInt("KEY_LOGIN_API_COMEBACK_DAYS", 0);
    }

    public long getReceivedPresentAnimationPlayedAt() {
        return preferences.getLong("KEY_RECEIVED_PRESENT_ANIMATION_PLAYED_AT", 0L);
    }

    public boolean isUserSettingPushReceiveStatus() {
        return preferences.getBoolean("user_setting_push_receive_status", true);
    }

    public void setAccountLoginPlatformTypeFlag(String type) {
        preferences.putString("account_login_platform_type_flag", type);
    }

    public void setUserGiftCoinTotal(int coin) {
        preferences.putInt("user_gift_coin_total", coin);
    }

    public void setProductNormalListDefaultType(String value) {
        preferences.putString("product_normal_list_default_type", value);
    }

    public void setUserSerialCodeAndId(String code) {
        preferences.putString("user_serial_code", code);
        preferences.putString("user_id", code);
    }

    public int getAccountEmailAuthStatus() {
        return preferences.getInt("account_email_auth_status", 0);
    }

    public String getLoginApiLastAt() {
        return preferences.getString("KEY_LOGIN_API_LAST_AT", "");
    }

    public String getRecentProductsLastAt() {
        return preferences.getString("KEY_RECENT_PRODUCTS_LAST_AT", "");
    }

    public boolean isUserSettingStatusBar() {
        return preferences.getBoolean("user_setting_status_bar", true);
    }

    public void setAccountNickname(String nickname) {
        preferences.putString("account_nickname", nickname);
    }

    public void setGiftLastAt(long value) {
        preferences.putLong("KEY_GIFT_LAST_AT", value);
    }

    public void setProductThemeListDefaultType(String value) {
        preferences.putString("product_theme_list_default_type", value);
    }

    public void setUserServiceHomeAnimationDate(long animationDate) {
        try {
            preferences.putLong("user_service_home_animation_date", animationDate);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Defaults to "N". resetUserData stores "" instead, and hasProfile reads both as false.
     */
    public String getAccountHasProfile() {
        return preferences.getString("account_has_profile", "N");
    }

    public String getLoginReadRetentionJson() {
        return preferences.getString("KEY_LOGIN_READ_RETENTION_JSON", "");
    }

    public String getRecentProductsLastOpenAt() {
        return preferences.getString("KEY_RECENT_PRODUCTS_LAST_OPEN_AT", "");
    }

    public boolean isUserSettingPushReceiveStatusForWaitFreeCharge() {
        return preferences.getBoolean("user_setting_push_receive_status_for_wait_free_charge", true);
    }

    public void setAccountShowedProfileActivity(boolean set) {
        preferences.putBoolean("account_showed_profile_activity", set);
    }

    public void setUserGoogleInappPurchaseData(String purchaseData) {
        preferences.putString("user_google_inapp_purchase_data_ver2", purchaseData);
    }

    public void setPurchasedProductListLastSyncTime(String value) {
        preferences.putString("purchased_product_list_data_lasy_sync_time", value);
    }

    public void setUserSessionId(String sessionId) {
        preferences.putString("user_session_id", sessionId);
    }

    public String getAccountLoginPlatformTypeFlag() {
        return preferences.getString("account_login_platform_type_flag", "");
    }

    public String getLoginReadRetentionLocalPushIds() {
        return preferences.getString("KEY_LOGIN_READ_RETENTION_LOCAL_PUSH_IDS", "");
    }

    public String getRecommendApiServerHostUrl() {
        return preferences.getString("KEY_RECOMMEND_API_SERVER_HOST_URL", "");
    }

    /**
     * Any exception from the read is logged and reported as 0, the same value as never set.
     */
    public long getUserSplashLoginDate() {
        try {
            return preferences.getLong("user_splash_login_date", 0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return 0;
    }

    public void setDailyBonusGachaCodeExpireAt(String value) {
        preferences.putString("daily_bonus_gacha_code_expire_at", value);
    }

    @Deprecated
    public void setInvisiblePaymentAccountPopupDialog(boolean set) {
        preferences.putBoolean("is_invisible_payment_account_connect_popup_dialog", set);
    }

    public void setRankingLastSelectedComicCode(String code) {
        preferences.putString("KEY_RANKING_LAST_SELECTED_COMIC_CODE", code);
    }

    public void setUserSettingPushReceiveStatusForFreePlusCharge(boolean set) {
        preferences.putBoolean("KEY_USER_SETTING_PUSH_RECEIVE_STATUS_FOR_FREE_PLUS_CHARGE", set);
    }

    public String getAccountNickname() {
        return preferences.getString("account_nickname", "");
    }

    public int getMainBookshelfBookmarkLastSelectedListType() {
        return preferences.getInt("KEY_MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_LIST_TYPE", 0);
    }

    public String getNotificationPermissionRequestTestType() {
        return preferences.getString("notification_permission_request_test_type", "");
    }

    public int getStoragePermissionRequestCount() {
        return preferences.getInt("storage_permission_request_count", 0);
    }

    public void setAdjustAttributionCampaign(String value) {
        preferences.putString("KEY_ADJUST_ATTRIBUTION_CAMPAIGN", value);
    }

    public void setDisplayedWelcomeProduct(boolean set) {
        preferences.putBoolean("is_displayed_welcome_product", set);
    }

    public void setRankingLastSelectedNovelCode(String code) {
        preferences.putString("KEY_RANKING_LAST_SELECTED_NOVEL_CODE", code);
    }

    public void setUserSettingLte3gLastWarningTime(long ms) {
        preferences.putLong("user_setting_lte_3g_last_warning_time", ms);
    }

    public String getDailyBonusGachaCodeExpireAt() {
        return preferences.getString("daily_bonus_gacha_code_expire_at", "");
    }

    /**
     * Turns a stored BUY_DATE_DESC code into UPDATE_DATE_DESC and writes that back, so after the
     * first read the key no longer holds the buy-date code. Any other stored code, and the unset
     * default of UPDATE_DATE_DESC, is returned unchanged.
     */
    public int getMainBookshelfBookmarkLastSelectedSortType() {
        int value = preferences.getInt("KEY_MAIN_BOOKSHELF_BOOKMARK_LAST_SELECTED_SORT_TYPE", ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC.getCode());
        if (value == ActivityExtras.BookshelfSortType.BUY_DATE_DESC.getCode()) {
            setMainBookshelfBookmarkLastSelectedSortType(ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC.getCode());
            value = ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC.getCode();
        }

        return value;
    }

    public boolean isRereadTicketTutorialComplete() {
        return preferences.getBoolean("KEY_REREAD_TICKET_TUTORIAL_COMPLETE", false);
    }

    /**
     * When the key is empty, calls getUuid, which re-reads the same key and creates a uuid, so the
     * result matches getUuid in every case. Both methods are synchronized on this object, and the
     * nested call re-enters the same lock.
     */
    public synchronized String getStoredUuid() {
        String uuid = preferences.getString("uuid", "");

        if (StringUtils.isNullOrEmpty(uuid)) {
            uuid = getUuid();
        }

        return uuid;
    }

    public void setAdjustLogSendFinishedForReadProductOver10(boolean set) {
        preferences.putBoolean("KEY_ADJUST_LOG_SEND_FINISHED_FOR_READ_PRODUCT_OVER_10", set);
    }

    public void setIntroTutorialFinished(boolean set) {
        preferences.putBoolean("is_finished_intro_tutorial", set);
    }

    public void setRankingLastSelectedSmartoonCode(String code) {
        preferences.putString("KEY_RANKING_LAST_SELECTED_SMARTOON_CODE", code);
    }

    public void setUserSettingLte3gWarning(boolean set) {
        preferences.putBoolean("user_setting_lte_3g_warning", set);
    }

    /**
     * Defaults to null rather than "", so callers must handle null.
     */
    public String getAdjustAttributionCampaign() {
        return preferences.getString("KEY_ADJUST_ATTRIBUTION_CAMPAIGN", null);
    }

    public int getMainBookshelfHistoryLastSelectedListType() {
        return preferences.getInt("KEY_MAIN_BOOKSHELF_HISTORY_LAST_SELECTED_LIST_TYPE", 0);
    }

    public String getReviewPopupUserInfoJson() {
        return preferences.getString("review_popup_user_info_json", "");
    }

    /**
     * Delegates to UserUuidManager.getUuid. isLoggedIn, createNewUuid and
     * restoreUuidFromAuthConfigFile each branch on whether this result is null or empty.
     */
    public synchronized String getUuidFromAuthFile() {
        return UserUuidManager.getUuid();
    }

    public void setAdjustLogSendInstallRead2Day(boolean set) {
        preferences.putBoolean("KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY", set);
    }

    public void setPaymentTutorialFinished(boolean set) {
        preferences.putBoolean("is_finished_payment_tutorial", set);
    }

    public void setUserReadLevel(int level) {
        preferences.putInt("KEY_USER_READ_LEVEL", level);
    }

    public void setUserSettingNavigationBar(boolean set) {
        preferences.putBoolean("user_setting_navigation_bar", set);
    }

    public boolean isAdjustLogSendFinishedForReadProductOver10() {
        return preferences.getBoolean("KEY_ADJUST_LOG_SEND_FINISHED_FOR_READ_PRODUCT_OVER_10", false);
    }

    public int getMainBookshelfPurchasedLastSelectedSortType() {
        return preferences.getInt("KEY_MAIN_BOOKSHELF_PURCHASED_LAST_SELECTED_SORT_TYPE", ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC.getCode());
    }

    /**
     * Returns entries newest first, in the order updateSearchKeywordHistory keeps them. With
     * nothing stored, split yields one "", so the list holds a single empty entry.
     */
    public ArrayList<String> getSearchKeywordHistoryList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            String listAsString = preferences.getString("KEY_SEARCH_KEYWORD_HISTORY_LIST", "");
            String[] stringArray = listAsString.split(SEPARATOR);
            list.addAll(new ArrayList<>(Arrays.asList(stringArray)));
        } catch (Exception e) {
            LogUtil.logException(e);
            clearSearchKeywordHistory(); // 에러 발생 시 초기화.
        }
        return list;
    }

    public boolean isUserSettingViewerAutoRotation() {
        return preferences.getBoolean("KEY_USER_SETTING_VIEWER_AUTO_ROTATION", true);
    }

    public void setAdjustLogSendInstallRead2DayStep1(boolean set) {
        preferences.putBoolean("KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP1", set);
    }

    public void setLoginApiFreshlyUser(boolean set) {
        preferences.putBoolean("KEY_LOGIN_API_IS_FRESHLY_USER", set);
    }

    public void setReadOrListenLastAt(String lastAt) {
        preferences.putString("KEY_READ_OR_LISTEN_LAST_AT", lastAt);
    }

    public void setUserSettingPushReceiveStatus(boolean set) {
        preferences.putBoolean("user_setting_push_receive_status", set);
    }

    public boolean isAdjustLogSendInstallRead2Day() {
        return preferences.getBoolean("KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY", false);
    }

    public int getMainBookshelfTabLastSelectedTabPosition() {
        return preferences.getInt("KEY_MAIN_BOOKSHELF_TAB_LAST_SELECTED_TAB_POSITION", 0);
    }

    public int getRankingSelectedGenreId() {
        return preferences.getInt("ranking_selected_genre_id", 0);
    }

    /**
     * Returns null both when no data is saved (the "" written by setViewerRebootData(null)) and
     * when Gson cannot parse the text. The parse error is logged.
     */
    public ViewerRebootData getViewerRebootData() {
        String data = preferences.getString("KEY_VIEWER_REBOOT_DATA", "");
        if (StringUtils.isNullOrEmpty(data)) {
            return null;
        }

        try {
            return new Gson().fromJson(data, ViewerRebootData.class);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return null;
    }

    public void setAdjustLogSendInstallRead2DayStep2(boolean set) {
        preferences.putBoolean("KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP2", set);
    }

    public void setViewerLastDisplayRate(int rate) {
        preferences.putInt("KEY_VIEWER_LAST_DISPLAY_RATE", rate);
    }

    public void setViewerViewingMode(String mode) {
        preferences.putString("KEY_VIEWER_VIEWING_MODE", mode);
    }

    public void setReceivedPresentAnimationPlayedAt(long value) {
        preferences.putLong("KEY_RECEIVED_PRESENT_ANIMATION_PLAYED_AT", value);
    }

    public void setUserSettingStatusBar(boolean set) {
        preferences.putBoolean("user_setting_status_bar", set);
    }

    public boolean isAdjustLogSendInstallRead2DayStep1() {
        return preferences.getBoolean("KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP1", false);
    }

    public int getMainNewUpdateTabLastSelectedTabPosition() {
        return preferences.getInt("KEY_MAIN_NEW_UPDATE_TAB_LAST_SELECTED_TAB_POSITION", 0);
    }

    public int getVolumeSelectedGenreId() {
        return preferences.getInt("volume_selected_genre_id", 0);
    }

    public int getViewerStartCount() {
        return preferences.getInt("viewer_start_count", 0);
    }

    public void setAdjustUserId(String value) {
        preferences.putString("adjust_user_id", value);
    }

    public void setLastSelectedPresentScheme(String value) {
        preferences.putString("KEY_LAST_SELECTED_PRESENT_SCHEME", value);
    }

    public void setRecentProductsLastAt(String value) {
        preferences.putString("KEY_RECENT_PRODUCTS_LAST_AT", value);
    }

    public void setUserSettingPushReceiveStatusForWaitFreeCharge(boolean set) {
        preferences.putBoolean("user_setting_push_receive_status_for_wait_free_charge", set);
    }

    public boolean isAdjustLogSendInstallRead2DayStep2() {
        return preferences.getBoolean("KEY_ADJUST_LOG_SEND_INSTALL_READ_2DAY_STEP2", false);
    }

    public String getMainRankingLastSelectedTabPosition() {
        return preferences.getString("KEY_MAIN_RANKING_LAST_SELECTED_TAB_POSITION", "");
    }

    /**
     * Defaults to null rather than "", so callers must handle null.
     */
    public String getSendReadTrackingParamLastAt() {
        return preferences.getString("KEY_SEND_READ_TRACKING_PARAM_LAST_AT", null);
    }

    public long getViewerUnlimitedViewTooltipDisplayAt() {
        return preferences.getLong("KEY_VIEWER_UNLIMITED_VIEW_TOOLTIP_DISPLAY_AT", 0);
    }

    public void setUserAppInstallDateForMessageFeed(long userAppInstallDate) {
        preferences.putLong("user_app_install_date_for_message_feed", userAppInstallDate);
    }

    public void setLoginApiComebackDays(int days) {
        preferences.putInt("KEY_LOGIN_API_COMEBACK_DAYS", days);
    }

    public void setRecentProductsLastOpenAt(String value) {
        preferences.putString("KEY_RECENT_PRODUCTS_LAST_OPEN_AT", value);
    }

    public void setUserSplashLoginDate(long value) {
        try {
            preferences.putLong("user_splash_login_date", value);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public String getAdjustUserId() {
        return preferences.getString("adjust_user_id", "");
    }

    public int getMainRankingTabComicLastSelectedTabPosition() {
        return preferences.getInt("KEY_MAIN_RANKING_TAB_COMIC_LAST_SELECTED_TAB_POSITION", 0);
    }

    /**
     * Defaults to null, unlike getSendTrackingLeaveLastScreen and
     * getSendTrackingLeaveLastStartType, which default to "".
     */
    public String getSendTrackingLeaveLastAt() {
        return preferences.getString("KEY_SEND_TRACKING_LEAVE_LAST_AT", null);
    }

    /**
     * Splits on commas, giving entries like "12@345" as written by
     * addVolumeTrialDownloadFileCached. An empty stored list gives a single "" entry.
     */
    public ArrayList<String> getVolumeTrialDownloadFileCachedList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            String listAsString = preferences.getString("volume_trial_download_file_cached_list", "");
            String[] stringArray = listAsString.split(COMMA);
            list.addAll(new ArrayList<>(Arrays.asList(stringArray)));
        } catch (Exception e) {
            LogUtil.logException(e);
            clearVolumeTrialDownloadFileCachedList(); // 에러 발생 시 초기화.
        }
        return list;
    }

    public void setUserAttendancePrizeNewBadgeCount(int count) {
        preferences.putInt("user_attendance_prize_new_badge_count", count);
    }

    public void setLoginApiLastAt(String value) {
        preferences.putString("KEY_LOGIN_API_LAST_AT", value);
    }

    public void setRecommendApiServerHostUrl(String host) {
        preferences.putString("KEY_RECOMMEND_API_SERVER_HOST_URL", host);
    }

    public void setStoragePermissionRequestCount(int count) {
        preferences.putInt("storage_permission_request_count", count);
    }

    /**
     * A stored value of 0 or below is replaced by the current time, which is also stored, so the
     * first read fixes the date. createNewUuid writes this key as well.
     */
    public long getUserAppInstallDateForMessageFeed() {
        long userAppInstallDate = preferences.getLong("user_app_install_date_for_message_feed", 0);

        // 저장된 값이 없으면 현재 시각으로 저장
        if (userAppInstallDate > 0) {
            return userAppInstallDate;
        } else {
            long now = System.currentTimeMillis();
            setUserAppInstallDateForMessageFeed(now);

            return now;
        }
    }

    public int getMainRankingTabNovelLastSelectedTabPosition() {
        return preferences.getInt("KEY_MAIN_RANKING_TAB_NOVEL_LAST_SELECTED_TAB_POSITION", 0);
    }

    public String getSendTrackingLeaveLastScreen() {
        return preferences.getString("KEY_SEND_TRACKING_LEAVE_LAST_SCREEN", "");
    }

    public String getWideVineLastModified() {
        return preferences.getString("KEY_WIDE_VINE_LAST_MODIFIED", "");
    }

    public void setAttendanceVo(String json) {
        preferences.putString("KEY_ATTENDANCE_VO", json);
    }

    public void setLoginReadRetentionJson(String json) {
        preferences.putString("KEY_LOGIN_READ_RETENTION_JSON", json);
    }

    public void setNotificationPermissionRequestTestType(String type) {
        preferences.putString("notification_permission_request_test_type", type);
    }

    /**
     * resetUserData stores 0 here just before createNewUuid runs.
     */
    public void setUuidAlertDisplayTimeMs(long ms) {
        preferences.putLong("KEY_UUID_ALERT_DISPLAY_TIME_MS", ms);
    }
}
