/*
 * Runs the main tabbed screen: it builds a bottom bar or a side rail, depending on screen size and
 * orientation, and hands tab switching to a NavigationHandler through an anonymous NavigationHost.
 * A static reference exposes the live instance to other code. The meta-info request
 * (requestAdRewardInfo, answered by infoListener) refreshes server-driven state: notice, campaign,
 * notification and coupon timestamps, gift and gacha tickets, the challenge banner, ad reward
 * settings, the channel badge and the time of the next allowed request; the my-page badge is then
 * recomputed. Deep links arriving through the intent, DeepLinkManager, AdjustTracker or
 * pendingSchemeUrl are dispatched by checkCustomSchemeLauncher. When
 * FirebaseRemoteConfigManager.schemeAfterMetainfo is set, that dispatch waits for the meta-info
 * response or error, and schemeLaunchPending keeps the loading indicator up meanwhile. onCreate
 * also runs a chain of local database migrations and an optional bookmark sync with the server.
 */
package jp.seltarel.zenterex.kotlin.activity.main;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationBarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import android.content.Intent;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.channel.top.fragment.ChannelTopFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.MainBookshelfFragment;
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.HomeFloatingButtonController;
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.MainHomeFragment;
import jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment.MyPageFragment;
import jp.seltarel.zenterex.kotlin.activity.payment.PaymentBuyCoinAndEpisodeActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.RetryPurchaseActivity;
import jp.seltarel.zenterex.kotlin.activity.search.top.SearchTopFragment;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.ChallengeMissionManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.manager.GoogleInAppPurchaseRetryManager;
import jp.seltarel.zenterex.kotlin.manager.LoginReadRetentionAlarmManager;
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager;
import jp.seltarel.zenterex.kotlin.manager.ServiceHomePopupManager;
import jp.seltarel.zenterex.kotlin.manager.TrackingManager;
import jp.seltarel.zenterex.kotlin.navigation.NavigationEvent;
import jp.seltarel.zenterex.kotlin.navigation.NavigationHandler;
import jp.seltarel.zenterex.kotlin.navigation.NavigationHost;
import jp.seltarel.zenterex.kotlin.navigation.NavigationType;
import jp.seltarel.zenterex.kotlin.navigation.MainTab;
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.CrossPopupManager;
import jp.seltarel.zenterex.manager.DeepLinkManager;
import jp.seltarel.zenterex.manager.DeepLinkRouter;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.NotificationCenter;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.net.JsonParamsRequest;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;
import jp.seltarel.zenterex.vo.product.ProductVO;
import zenterex.model.GachaTicketItem;
import app.challenge.Challenge;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class MainTabActivity extends BaseActivity {
    /**
     * Lowest-priority deep link source for checkCustomSchemeLauncher, written by
     * setCompanionScheme; it is cleared back to an empty string as soon as it has been copied into
     * the intent, so a link is handled once.
     */
    public static String pendingSchemeUrl = "";
    /**
     * Bundle key under which onSaveInstanceState stores the navigator's current tab index;
     * onRestoreInstanceState reads it back with -1 as the default when the key is missing.
     */
    final String tabPositionKey = "__RESTORE_BUNDLE_FIELD_NAME_TAB_POSITION";
    /**
     * True for DEFAULT_DELAY ms after a first back press; a second press inside that window
     * finishes the activity instead of showing the toast again.
     */
    boolean backPressPending = false;
    private long lastUnusedTime = 0;
    /**
     * Created by the first setupTabs call, which onPreCreate makes; most lifecycle and badge
     * methods dereference it without a null check, so they rely on that setup having already run.
     */
    private NavigationHandler navigator;
    /**
     * Layout type currently inflated; null until setupNavigationBar runs. onConfigurationChanged
     * compares against it so the bar is rebuilt only when the type actually changes.
     */
    private NavigationType navigationType = null;

    /**
     * Maps the tapped menu id to a MainTab, falling back to HOME for an unknown id, and forwards
     * it to the navigator's onTabEnter; returning true lets the bar show the item as selected.
     */
    private NavigationBarView.OnItemSelectedListener itemSelectListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            MainTab tabType = (R.id.home == menuItem.getItemId()) ? MainTab.HOME
                    : (R.id.search == menuItem.getItemId()) ? MainTab.SEARCH
                    : (R.id.channel == menuItem.getItemId()) ? MainTab.CHANNEL
                    : (R.id.bookshelf == menuItem.getItemId()) ? MainTab.BOOKSHELF
                    : (R.id.mypage == menuItem.getItemId()) ? MainTab.MYPAGE
                    : MainTab.HOME;
            // Moving to any tab other than home drops the stored viewer reboot data.
            if (tabType != MainTab.HOME)
                UserManager2.getInstance().setViewerRebootData(null);

            getNavigator(MainTabActivity.this).onTabEnter(tabType);

            return true;
        }
    };
    /**
     * Uses the same id-to-tab mapping as itemSelectListener but fires only when the already
     * selected item is tapped again, and calls onTabExit instead of onTabEnter.
     */
    private NavigationBarView.OnItemReselectedListener itemReselectListener = new NavigationBarView.OnItemReselectedListener() {
        @Override
        public void onNavigationItemReselected(@NonNull MenuItem menuItem) {
            MainTab tabType = (R.id.home == menuItem.getItemId()) ? MainTab.HOME
                    : (R.id.search == menuItem.getItemId()) ? MainTab.SEARCH
                    : (R.id.channel == menuItem.getItemId()) ? MainTab.CHANNEL
                    : (R.id.bookshelf == menuItem.getItemId()) ? MainTab.BOOKSHELF
                    : (R.id.mypage == menuItem.getItemId()) ? MainTab.MYPAGE
                    : MainTab.HOME;

            getNavigator(MainTabActivity.this).onTabExit(tabType);
        }
    };

    /**
     * Set at the start of onCreate and cleared in onDestroy only while it still points at the
     * instance being destroyed, so an older instance finishing late does not wipe a newer one.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainTabActivity instance;

    public static final Companion Companion = new Companion();

    /**
     * Companion.getCurrentInstance returns the same static reference as getInstance.
     */
    public static final class Companion {
        @Nullable
        public MainTabActivity getCurrentInstance() {
            return instance;
        }
    }

    @Nullable
    public static MainTabActivity getInstance() {
        return instance;
    }

    public static void setCompanionScheme(String scheme) {
        pendingSchemeUrl = scheme;
    }

    /**
     * Both ticket lists are replaced as a whole by parsePresents and the remove methods rather
     * than edited in place, so a caller holding an old list never sees it change.
     */
    public ArrayList<GachaTicketItem> giftTickets = new ArrayList<GachaTicketItem>();
    public ArrayList<GachaTicketItem> gachaTickets = new ArrayList<GachaTicketItem>();
    /**
     * Millisecond time of the newest coupon from the last meta-info response, 0 when absent or
     * unparsable; hasNewCoupon compares it with the stored display time.
     */
    public long couponLastAt = 0;
    /**
     * Last meta-info request, kept so onDestroy can cancel it.
     */
    JsonParamsRequest pendingRequest;
    private Handler handler = new Handler();
    /**
     * True while a deep link waits for the meta-info response; hideLoadingDefault does nothing
     * while it is set, and both meta-info listeners clear it before running the scheme check.
     */
    private boolean schemeLaunchPending = false;
    /**
     * Milliseconds the first back press stays armed, so the exit toast is valid for 5 seconds.
     */
    static final int DEFAULT_DELAY = 5000;
    /**
     * Server-time millisecond after which onResume and onNewIntent may send the next meta-info
     * request; it starts at 0, so the first resume always finds a request due.
     */
    private long nextRequestAt = 0;
    /**
     * Parses the meta-info response into activity fields, UserManager2, AppEnvironmentManager and
     * other managers, then refreshes badges and, if a deep link was held back, releases it.
     */
    Response.Listener<JSONObject> infoListener = new Response.Listener<JSONObject>() {
        /**
         * Called when a response is received.
         *
         * @param response The parsed response returned by the server.
         */
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.logDebug(response.toString());
            JSONObject dataJson = response.optJSONObject("data");
            // An empty object stands in for a missing data block, so every lookup below sees
            // absent keys and takes its reset branch; the ad reward location flags become false,
            // for example.
            if (dataJson == null) {
                dataJson = new JSONObject();
            }

            if (!StringUtils.isNullOrEmpty(response.optString("response_time"))) {
                try {
                    String responseTimeString = response.optString("response_time");
                    // A parse failure is logged and leaves responseTime and the stored last check
                    // date at their previous values.
                    responseTime = (new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).parse(responseTimeString));
                    UserManager2.getInstance().setUserLastCheckDate(responseTime.getTime());
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
            // 다음 요청시간 파싱
            parseNextRequestAt(response);

            // Unlike coupon_last_at, an absent or empty noti_last_at leaves the previous
            // notiLastAt in place; notice_last_at and campaign_last_at behave the same way.
            if ((dataJson.has("noti_last_at") && !dataJson.isNull("noti_last_at")) && !StringUtils.isNullOrEmpty(dataJson.optString("noti_last_at"))) {
                try {
                    notiLastAt = (new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).parse(dataJson.optString("noti_last_at")));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            if ((dataJson.has("notice_last_at") && !dataJson.isNull("notice_last_at")) && !StringUtils.isNullOrEmpty(dataJson.optString("notice_last_at"))) {
                try {
                    noticeLastAt = (new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).parse(dataJson.optString("notice_last_at")));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            // coupon_last_at 쿠폰 최신 업데이트 시간
            couponLastAt = 0;
            // couponLastAt was reset just above, so a missing, empty or unparsable coupon_last_at
            // clears any earlier value and hasNewCoupon turns false.
            String couponLastDate = JsonUtils.getStringOrEmpty(dataJson, "coupon_last_at");
            if (!StringUtils.isNullOrEmpty(couponLastDate)) {
                try {
                    Date prevDate = DateUtils.parseDate(couponLastDate);
                    if (prevDate != null) {
                        couponLastAt = prevDate.getTime();
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            // Rebuilds giftTickets and gachaTickets from the presents array.
            parsePresents(dataJson);

            String challengeString = JsonUtils.getStringOrEmpty(dataJson, "challenge_banner");

            // A missing banner or one that fails to parse clears the mission, so a stale challenge
            // never outlives a response without it.
            if (!StringUtils.isNullOrEmpty(challengeString)) {
                try {
                    Challenge challenge = JsonUtils.parseObjectFromJson(challengeString, Challenge.class);
                    ChallengeMissionManager.INSTANCE.setMission(challenge);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    ChallengeMissionManager.INSTANCE.setMission(null);
                }
            } else {
                ChallengeMissionManager.INSTANCE.setMission(null);
            }

            // 이벤트 업데이트 시간
            if ((dataJson.has("campaign_last_at") && !dataJson.isNull("campaign_last_at")) && !StringUtils.isNullOrEmpty(dataJson.optString("campaign_last_at"))) {
                try {
                    // An absent campaign_last_at keeps the previous campaignLastAt, which
                    // updateNotificationBadge still counts.
                    campaignLastAt = (new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).parse(dataJson.optString("campaign_last_at")));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            if ((dataJson.has("time_saving_amount") && !dataJson.isNull("time_saving_amount")) && !StringUtils.isNullOrEmpty(dataJson.optString("time_saving_amount"))) {
                try {
                    // optInt falls back to 0 when the value is not numeric, so a malformed amount
                    // stores a zero count.
                    UserManager2.getInstance().setUserTimeSavingTicketCount(dataJson.optInt("time_saving_amount", 0));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            // Updates channelLastAt and the channel tab badge from channel_last_at.
            updateChannelTime(dataJson);

            try {
                // optString yields an empty string when the key is absent, so the review popup key
                // is overwritten on every response.
                CrossPopupManager.getInstance().setReviewPopupKey(dataJson.optString("active_review_popup_key"));
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            // Each location code enables one ad reward spot: "S" service home, "F" the free-plus
            // list, "M" my page. For ["S","M"] the three flags become true, false and true; a
            // missing list turns all three off.
            if ((dataJson.has("ad_reward_display_location_list") && !dataJson.isNull("ad_reward_display_location_list")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_display_location_list"))) {
                try {
                    JSONArray adRewardDisplayLocationJsonArray = dataJson.optJSONArray("ad_reward_display_location_list");
                    ArrayList<String> adRewardDisplayLocationList = new ArrayList<>();
                    if (adRewardDisplayLocationJsonArray != null && adRewardDisplayLocationJsonArray.length() > 0) {
                        for (int i = 0; i < adRewardDisplayLocationJsonArray.length(); i++) {
                            adRewardDisplayLocationList.add(adRewardDisplayLocationJsonArray.getString(i));
                        }
                    }
                    AppEnvironmentManager.getInstance().setAdRewardAtServiceHome(adRewardDisplayLocationList.contains("S"));
                    AppEnvironmentManager.getInstance().setAdRewardAtFreePlusList(adRewardDisplayLocationList.contains("F"));
                    AppEnvironmentManager.getInstance().setAdRewardAtMyPage(adRewardDisplayLocationList.contains("M"));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            } else {
                AppEnvironmentManager.getInstance().setAdRewardAtServiceHome(false);
                AppEnvironmentManager.getInstance().setAdRewardAtFreePlusList(false);
                AppEnvironmentManager.getInstance().setAdRewardAtMyPage(false);
            }

            // The gacha code list is stored only when ad_reward_expired_at is also present and
            // parses; otherwise the previously stored codes, expiry and received time stay as they
            // were.
            if ((dataJson.has("ad_reward_gacha_code_list") && !dataJson.isNull("ad_reward_gacha_code_list")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_gacha_code_list"))) {
                try {
                    if ((dataJson.has("ad_reward_expired_at") && !dataJson.isNull("ad_reward_expired_at")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_expired_at"))) {
                        String uDate = dataJson.optString("ad_reward_expired_at");
                        if (DateUtils.parseDate(uDate) != null) {
                            UserManager2.getInstance().setUserAdRewardGachaVideoCompleted(false); // 광고리워드 가챠를 서버로 부터 받았으면 시청완료값 초기화
                            // JSONArray.join quotes string elements, so the quotes are stripped:
                            // ["g1","g2"] becomes g1, UserManager2.COMMA, g2 as one string.
                            UserManager2.getInstance().setUserAdRewardGachaCodeList(dataJson.optJSONArray("ad_reward_gacha_code_list").join(UserManager2.COMMA).replace("\"", ""));

                            UserManager2.getInstance().setDailyBonusGachaCodeExpireAt(uDate);
                            String response_time = response.optString("response_time");
                            UserManager2.getInstance().setUserLastAdRewardReceivedAt(response_time);
                            // An expiry earlier than the response time is only logged as an
                            // exception; the values above have already been stored.
                            if (DateUtils.compareDates(response_time, uDate) > 0) {
                                LogUtil.logInfo("response_time =  " + response_time + " , ad_reward_expired_at = " + uDate);
                                LogUtil.logException(new Exception("Ad Reward Error : response_time > ad_reward_expired_at"));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            // An empty array ends up as a null set, the same as a missing key, so
            // AppEnvironmentManager only ever receives a non-empty set or null.
            if ((dataJson.has("ad_reward_charge_time_list") && !dataJson.isNull("ad_reward_charge_time_list")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_charge_time_list"))) {
                try {
                    JSONArray ad_reward_charge_time_list_Json_Array = dataJson.optJSONArray("ad_reward_charge_time_list");
                    Set<String> ad_reward_charge_time_list_Set = null;
                    if (ad_reward_charge_time_list_Json_Array != null && ad_reward_charge_time_list_Json_Array.length() > 0) {
                        ad_reward_charge_time_list_Set = new HashSet<>();
                        for (int i = 0; i < ad_reward_charge_time_list_Json_Array.length(); i++) {
                            String time = ad_reward_charge_time_list_Json_Array.getString(i);
                            ad_reward_charge_time_list_Set.add(time);
                        }
                    }
                    AppEnvironmentManager.getInstance().setAdRewardChargeTimeList(ad_reward_charge_time_list_Set);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    AppEnvironmentManager.getInstance().setAdRewardChargeTimeList(null);
                }
            } else {
                AppEnvironmentManager.getInstance().setAdRewardChargeTimeList(null);
            }

            // The three image path blocks share one pattern: a present value is stored, and a
            // missing value or a failure stores null.
            if ((dataJson.has("ad_reward_popup_img_path") && !dataJson.isNull("ad_reward_popup_img_path")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_popup_img_path"))) {
                try {
                    AppEnvironmentManager.getInstance().setAdRewardPopupImgPath(dataJson.optString("ad_reward_popup_img_path"));
                } catch (Exception e) {
                    LogUtil.logException(e);
                    AppEnvironmentManager.getInstance().setAdRewardPopupImgPath(null);
                }
            } else {
                AppEnvironmentManager.getInstance().setAdRewardPopupImgPath(null);
            }

            if ((dataJson.has("ad_reward_mypage_banner_on_img_path") && !dataJson.isNull("ad_reward_mypage_banner_on_img_path")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_mypage_banner_on_img_path"))) {
                try {
                    AppEnvironmentManager.getInstance().setAdRewardMypageBannerOnImgPath(dataJson.optString("ad_reward_mypage_banner_on_img_path"));
                } catch (Exception e) {
                    LogUtil.logException(e);
                    AppEnvironmentManager.getInstance().setAdRewardMypageBannerOnImgPath(null);
                }
            } else {
                AppEnvironmentManager.getInstance().setAdRewardMypageBannerOnImgPath(null);
            }

            if ((dataJson.has("ad_reward_mypage_banner_off_img_path") && !dataJson.isNull("ad_reward_mypage_banner_off_img_path")) && !StringUtils.isNullOrEmpty(dataJson.optString("ad_reward_mypage_banner_off_img_path"))) {
                try {
                    AppEnvironmentManager.getInstance().setAdRewardMypageBannerOffImgPath(dataJson.optString("ad_reward_mypage_banner_off_img_path"));
                } catch (Exception e) {
                    LogUtil.logException(e);
                    AppEnvironmentManager.getInstance().setAdRewardMypageBannerOffImgPath(null);
                }
            } else {
                AppEnvironmentManager.getInstance().setAdRewardMypageBannerOffImgPath(null);
            }

            // Each successful response enables the home floating button; the error path does not
            // touch it.
            HomeFloatingButtonController.setEnabled(true);

            try {
                // The badge is recomputed after all timestamps and tickets above are in place;
                // refreshMyPageBadge then calls refreshHomeTab on the home fragment.
                updateNotificationBadge();
                refreshMyPageBadge(MainTabActivity.this);
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            // The flag is cleared before hideLoadingDefault, because the override skips hiding
            // while it is set; the scheme check is posted so it runs after this callback returns.
            if (isSchemeLaunchPending(MainTabActivity.this)) {
                setSchemeLaunchPending(MainTabActivity.this, false);
                hideLoadingDefault();
                new Handler().post(() -> retryCustomSchemeCheck());
            }
        }

        private void retryCustomSchemeCheck() {
            MainTabActivity.this.checkCustomSchemeLauncher();
        }

    };
    /**
     * On failure the server-driven fields keep their old values, but a held-back deep link is
     * still released in the same way as on success, so it is not left waiting.
     */
    Response.ErrorListener infoErrorListener = new Response.ErrorListener() {
        /**
         * Callback method that an error has been occurred with the
         * provided error code and optional user-readable message.
         *
         * @param error 응답 오류 에러
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.logError(error.toString());

            if (isSchemeLaunchPending(MainTabActivity.this)) {
                setSchemeLaunchPending(MainTabActivity.this, false);
                hideLoadingDefault();
                new Handler().post(() -> retryCustomSchemeCheck());
            }
        }

        private void retryCustomSchemeCheck() {
            MainTabActivity.this.checkCustomSchemeLauncher();
        }

    };
    /**
     * Last timestamps received from the server, null until a response carries them;
     * updateNotificationBadge compares them with the user's last check dates.
     */
    Date responseTime;
    Date notiLastAt;
    Date campaignLastAt;
    Date noticeLastAt;
    /**
     * Channel creation time in ms remembered between responses; it is persisted only when it is 0
     * or while the channel tab is current.
     */
    private long channelLastAt = 0;
    /**
     * sendEventRequest's listeners only log; the push inflow result does not change any state
     * here.
     */
    Response.Listener<JSONObject> eventListener = new Response.Listener<JSONObject>() {
        /**
         * Called when a response is received.
         *
         * @param response The parsed response returned by the server.
         */
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.logDebug(response.toString());
        }

    };
    Response.ErrorListener eventErrorListener = new Response.ErrorListener() {
        /**
         * Callback method that an error has been occurred with the
         * provided error code and optional user-readable message.
         *
         * @param error 응답 오류 에러
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.logError(error.toString());
        }

    };

    /**
     * Detaches the previously inflated navigation views from root_layout so setupTabs can inflate
     * a fresh bar or rail in their place.
     */
    private void removeNavigationViews() {
        View onboardingParent = findViewById(R.id.navigation_parent);
        View navigationLayout = findViewById(R.id.navigation);

        ViewGroup rootLayout = findViewById(R.id.root_layout);
        rootLayout.removeView(onboardingParent);
        rootLayout.removeView(navigationLayout);
    }

    /**
     * Both lists are emptied first, so a missing or empty presents array leaves no tickets. Items
     * are collected into temporary lists that are published only after the whole array parses, so
     * a bad element leaves both lists empty rather than half filled; items whose type is neither
     * Gacha nor GiftTicket are dropped.
     */
    private void parsePresents(final JSONObject dataJson) {
        try {
            giftTickets = new ArrayList<GachaTicketItem>();
            gachaTickets = new ArrayList<GachaTicketItem>();

            if (!dataJson.has("presents") || dataJson.isNull("presents") || StringUtils.isNullOrEmpty(dataJson.optString("presents"))) {
                return;
            }

            JSONArray jsonArray = dataJson.optJSONArray("presents");

            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            try {
                ArrayList<GachaTicketItem> tmpGiftTickets = new ArrayList<GachaTicketItem>();
                ArrayList<GachaTicketItem> tmpGachaTickets = new ArrayList<GachaTicketItem>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GachaTicketItem gachaTicketItem = new GachaTicketItem();
                    gachaTicketItem.initFromJson(jsonObject);

                    if (gachaTicketItem.getType() == GachaTicketItem.ItemType.Gacha) {
                        tmpGachaTickets.add(gachaTicketItem);
                    } else if (gachaTicketItem.getType() == GachaTicketItem.ItemType.GiftTicket) {
                        tmpGiftTickets.add(gachaTicketItem);
                    }
                }

                giftTickets = tmpGiftTickets;
                gachaTickets = tmpGachaTickets;
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Static accessors like this one let the listeners and the host reach private members of the
     * activity.
     */
    static NavigationHandler getNavigator(MainTabActivity mainTabActivity2) {
        return mainTabActivity2.navigator;
    }

    /**
     * With a rail, the fragment area starts at the rail's end edge; with a bottom bar it spans
     * from the parent's start edge.
     */
    private void applyNavigationConstraints(NavigationType currentType, ConstraintLayout rootLayout, FrameLayout fragmentParent, NavigationBarView navigationLayout) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);

        if (currentType == NavigationType.RAIL) {
            constraintSet.connect(fragmentParent.getId(), ConstraintSet.START, navigationLayout.getId(), ConstraintSet.END);
        } else {
            constraintSet.connect(fragmentParent.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        }

        constraintSet.applyTo(rootLayout);
    }

    static boolean isSchemeLaunchPending(MainTabActivity mainTabActivity2) {
        return mainTabActivity2.schemeLaunchPending;
    }

    /**
     * The bottom bar layout reserves the alter56dp dimension below the fragment area; the rail
     * sits beside it and needs no margin.
     */
    private void applyFragmentMargins(NavigationType currentType, FrameLayout fragmentParent) {
        ConstraintLayout.LayoutParams fragmentParams = (ConstraintLayout.LayoutParams) fragmentParent.getLayoutParams();
        if (currentType == NavigationType.RAIL) {
            fragmentParams.setMargins(0, 0, 0, 0);
        } else {
            fragmentParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.alter56dp));
        }
        fragmentParent.setLayoutParams(fragmentParams);
    }

    /**
     * Written by the meta-info listeners and read by hideLoadingDefault.
     */
    static void setSchemeLaunchPending(MainTabActivity mainTabActivity2, boolean pending) {
        mainTabActivity2.schemeLaunchPending = pending;
    }

    // "next_request_at" 다음 요청시간 파싱
    private void parseNextRequestAt(final JSONObject response) {
        try {
            // A present next_request_at becomes the next allowed time. Otherwise the time is
            // response_time (or the current server time when that is empty) plus five minutes:
            // response_time 12:00:00 gives 12:05:00. A ParseException leaves nextRequestAt
            // unchanged.
            DateFormat serverDateFormat = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault());

            JSONObject data = response.optJSONObject("data");
            if (data != null && ((data.has("next_request_at") && !data.isNull("next_request_at")) && !data.optString("next_request_at").isBlank())) {
                Date nextRequestDate = serverDateFormat.parse(data.optString("next_request_at"));
                this.nextRequestAt = nextRequestDate.getTime();
            } else {
                // 데이터 미제공시 응답 시간 기준으로 설정
                LogUtil.logException(new Exception("next_request_at is null or blank"));
                String strResponseTime = response.optString("response_time");
                long serverTime;
                if (!StringUtils.isNullOrEmpty(strResponseTime)) {
                    Date serverTimeDate = serverDateFormat.parse(strResponseTime);
                    serverTime = serverTimeDate.getTime();
                } else {
                    serverTime = DateUtils.getServerTimeMillis();
                }

                // DateUtils.MILLIS_PER_MINUTE times 5 adds five minutes.
                nextRequestAt = serverTime + DateUtils.MILLIS_PER_MINUTE * 5L;
            }
        } catch (ParseException e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Returns the home tab's fragment whether or not it is the tab currently shown.
     */
    static MainHomeFragment getMainHomeFragment(MainTabActivity mainTabActivity2) {
        return mainTabActivity2.findHomeFragment();
    }

    /**
     * Failures, such as the home fragment not existing yet, are logged and skipped.
     */
    private void refreshHomeFragment() {
        try {
            Fragment fragment = navigator.getFragment(MainTab.HOME);
            if (fragment instanceof MainHomeFragment) {
                ((MainHomeFragment) fragment).refreshHomeTab();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    static void refreshMyPageBadge(MainTabActivity mainTabActivity2) {
        mainTabActivity2.refreshHomeFragment();
    }

    // 짧은 간격으로 다시 생성되었는지 기록한다
    private void checkDuplicateLaunch() {
        // Compares with the creation time stored on the previous run: a previous value of 10000
        // and now 10800 give a diff of 800, which is at most 1000, so the launch is logged as a
        // duplicate. The new time is stored even when the check throws.
        long onCreateMillis = System.currentTimeMillis();
        try {
            if ((onCreateMillis - UserManager2.getInstance().getMainTabActivityOnCreatedAt()) <= 1000) {
                LogUtil.logInfo("MainTabActivity Intent Action: " + this.getIntent().getAction());
                LogUtil.logInfo("MainTabActivity OnCreateAt=" + onCreateMillis + " prev=" + UserManager2.getInstance().getMainTabActivityOnCreatedAt() + " diff=" + (onCreateMillis - UserManager2.getInstance().getMainTabActivityOnCreatedAt()));
                LogUtil.logException(new Exception("MainTabActivity calling duplicated."));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        UserManager2.getInstance().setMainTabActivityOnCreatedAt(onCreateMillis);
    }

    /**
     * Rail on large landscape screens, bottom bar otherwise. inflate with a non-null root attaches
     * the layout and returns that root, so the cast yields root_layout itself.
     */
    private void setupNavigationBar() {
        NavigationType nextType = NavigationType.BOTTOM;
        int layoutResource;
        if (isRailLayout()) {
            nextType = NavigationType.RAIL;
            layoutResource = R.layout.navigation_rail;
        } else {
            layoutResource = R.layout.bottom_navigation;
        }

        ConstraintLayout rootLayout = (ConstraintLayout) getLayoutInflater().inflate(layoutResource, (ViewGroup) findViewById(R.id.root_layout));

        NavigationBarView navigationLayout = rootLayout.findViewById(R.id.navigation);
        FrameLayout fragmentParent = findViewById(R.id.fragment_parent);

        applyNavigationConstraints(nextType, rootLayout, fragmentParent, navigationLayout);
        applyFragmentMargins(nextType, fragmentParent);

        navigationType = nextType;
    }

    /**
     * Adds each tab's custom icon layout to the menu item at the tab's ordinal, which requires
     * MainTab order to match the menu order, then strips the stock icon and label groups from
     * every item. With a non-null currentTab the selection is restored before the listeners are
     * attached, so it does not fire onTabEnter.
     */
    private void setupTabs(final MainTab currentTab) {
        setupNavigationBar();
        final NavigationBarView navigationLayout = findViewById(R.id.navigation);

        disableClipping(navigationLayout);
        // The first child of a NavigationBarView is its menu view, which holds one container per
        // item.
        ViewGroup menuItemsContainer = ((ViewGroup) navigationLayout.getChildAt(0));
        for (MainTab tabType : MainTab.values()) {
            View icon = getLayoutInflater().inflate(tabType.getLayoutId(), navigationLayout, false);
            ViewGroup container = (ViewGroup) menuItemsContainer.getChildAt(tabType.ordinal());
            container.addView(icon);
        }
        for (int i = 0; i < menuItemsContainer.getChildCount(); i++) {
            ViewGroup container = (ViewGroup) menuItemsContainer.getChildAt(i);
            View iconContainer = container.findViewById(R.id.navigation_bar_item_icon_container);
            View labelsContainer = container.findViewById(R.id.navigation_bar_item_labels_group);
            container.removeView(iconContainer);
            container.removeView(labelsContainer);
        }

        // addView() 이후 호출
        if (currentTab != null) {
            navigationLayout.setSelectedItemId(currentTab.getMenuId());
        }

        // 탭 이벤트 리스너 설정 (onTabEnter)
        navigationLayout.setOnItemSelectedListener(itemSelectListener);

        // 탭 이벤트 리스너 설정 (onTabExit)
        navigationLayout.setOnItemReselectedListener(itemReselectListener);

        // Created only once. A later setupTabs call after a configuration change reuses the same
        // navigator and host, while getNavigationView looks up the current navigation view each time.
        if (navigator == null) {
            // The host supplies fragment classes, analytics, view lookups and fragment
            // transactions to the navigator.
            navigator = new NavigationHandler(new NavigationHost() {
                @Override
                @NonNull
                public Class<? extends Fragment> getFragmentClass(@NonNull MainTab tab) {
                    // HOME, SEARCH, CHANNEL, BOOKSHELF and MYPAGE each map to one fragment class;
                    // any other tab is logged and gets null.
                    Class<? extends Fragment> fragmentClass;
                    switch (tab) {
                        case HOME:
                            fragmentClass = MainHomeFragment.class;
                            break;
                        case SEARCH:
                            fragmentClass = SearchTopFragment.class;
                            break;
                        case CHANNEL:
                            fragmentClass = ChannelTopFragment.class;
                            break;
                        case BOOKSHELF:
                            fragmentClass = MainBookshelfFragment.class;
                            break;
                        case MYPAGE:
                            fragmentClass = MyPageFragment.class;
                            break;
                        default:
                            LogUtil.logError("getFragmentClass not supported tabType: " + tab.name());
                            fragmentClass = null;
                            break;
                    }

                    return fragmentClass;
                }

                @Override
                public void dispatchEvent(@NonNull MainTab tab, @NonNull NavigationEvent selectType) {
                    // A scheme-driven switch to home also tells the home fragment that its tab was
                    // entered.
                    if (selectType == NavigationEvent.SCHEME && tab == MainTab.HOME) {
                        MainHomeFragment mainHomeFragment = getMainHomeFragment(MainTabActivity.this);
                        if (mainHomeFragment != null) {
                            mainHomeFragment.getTabCallback().onTabEntered();
                        }
                    }

                    // The listeners are detached while the selection changes, so this programmatic
                    // change does not call onTabEnter or onTabExit; they are reattached before the
                    // navigator activates the tab.
                    navigationLayout.setOnItemSelectedListener(null);
                    navigationLayout.setOnItemReselectedListener(null);
                    navigationLayout.setSelectedItemId(tab.getMenuId());
                    navigationLayout.setOnItemSelectedListener(MainTabActivity.getItemSelectListener(MainTabActivity.this));
                    navigationLayout.setOnItemReselectedListener(MainTabActivity.getItemReselectListener(MainTabActivity.this));
                    getNavigator(MainTabActivity.this).activateTab(tab);
                }

                @Override
                public void selectTab(@NonNull MainTab tabType) {
                    // Logs one tab-click analytics event per tab with an empty parameter map; a
                    // tab outside the switch logs nothing.
                    FirebaseAnalyticsManager.Event event = null;
                    switch (tabType) {
                        case HOME:
                            event = FirebaseAnalyticsManager.Event.CLK_HOME_TAB;
                            break;
                        case SEARCH:
                            event = FirebaseAnalyticsManager.Event.CLK_SEARCH_TAB;
                            break;
                        case CHANNEL:
                            event = FirebaseAnalyticsManager.Event.CLK_CHANNEL_TAB;
                            break;
                        case BOOKSHELF:
                            event = FirebaseAnalyticsManager.Event.CLK_BOOKSHELF_TAB;
                            break;
                        case MYPAGE:
                            event = FirebaseAnalyticsManager.Event.CLK_MYPAGE_TAB;
                            break;
                    }

                    if (event != null) {
                        HashMap<FirebaseAnalyticsManager.Param, Object> params = new HashMap<>();

                        FirebaseAnalyticsManager.logEvent(event, params);
                    }
                }

                @Override
                @NonNull
                public View findView(int fragmentId) {
                    return findViewById(fragmentId);
                }

                @Override
                @NonNull
                @SuppressLint("RestrictedApi")
                public com.google.android.material.navigation.NavigationBarItemView getNavigationView(@NonNull MainTab tabType) {
                    // The item index is the tab's ordinal, looked up on the navigation view
                    // current at call time, so it also works after a rebuilt bar.
                    int position = MainTab.valueOf(tabType.name()).ordinal();
                    NavigationBarView navigationLayout = MainTabActivity.this.findViewById(R.id.navigation);
                    ViewGroup menuItemsContainer = ((ViewGroup) navigationLayout.getChildAt(0));
                    com.google.android.material.navigation.NavigationBarItemView item = (com.google.android.material.navigation.NavigationBarItemView) menuItemsContainer.getChildAt(position);

                    return item;
                }

                @Override
                public void addFragment(int containerViewId, @NonNull Fragment fragment) {
                    // replace swaps out whatever fragment the container holds, and
                    // executePendingTransactions applies it at once, so the new fragment is
                    // attached before addFragment returns.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(containerViewId, fragment)
                            .commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
            });
        }

    }

    private boolean isRailLayout() {
        int orientation = getResources().getConfiguration().orientation;
        boolean isOrientationLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Both must hold: a small screen in landscape or a large one in portrait uses the bottom
        // bar.
        return new ScreenSizeUtil(this).isLargeScreen() && isOrientationLandscape;
    }

    private boolean isNextRequestDue() {
        // With nextRequestAt still 0, any positive server time makes the request due.
        return nextRequestAt < DateUtils.getServerTimeMillis();
    }

    // 처리할 커스텀 스킴이 남아 있는지 확인한다
    private boolean hasPendingLaunchAction() {
        // Checks the same four sources as checkCustomSchemeLauncher without consuming any of them,
        // so the meta-info path can decide whether to hold a link back.
        return DeepLinkRouter.isHttpOrAppScheme(getIntent())
                || DeepLinkManager.peekDeepLinkUri() != null
                || AdjustTracker.deeplinkUri != null
                || !StringUtils.isNullOrEmpty(pendingSchemeUrl);
    }

    private static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void startPurchaseRetry() {
        // No purchase retry starts while one of the two payment screens is the current activity.
        BaseActivity activity = AppGlobalApplication.getCurrentActivity();
        // 결제 화면에서는 재시도하지 않는다
        if (!(activity instanceof PaymentBuyCoinAndEpisodeActivity) && !(activity instanceof RetryPurchaseActivity)) {
            GoogleInAppPurchaseRetryManager.INSTANCE.start();
        }
    }

    /**
     * These helpers return Unit so they can serve as the navigator's fragment callbacks; the
     * ignore variants do nothing with the fragment.
     */
    private static Unit ignoreFragment(Fragment fragment) {
        return Unit.INSTANCE;
    }

    private static Unit refreshChannelFragment(Fragment fragment) {
        // The cast assumes the navigator passes the channel fragment; any other fragment type
        // throws ClassCastException.
        ChannelTopFragment channelTopFragment = (ChannelTopFragment) fragment;
        channelTopFragment.scheduleSelectAllList();
        return Unit.INSTANCE;
    }

    private static Unit updateHomeFragment(Fragment fragment) {
        // Same cast rule as refreshChannelFragment, for the home fragment.
        MainHomeFragment mainHomeFragment = (MainHomeFragment) fragment;
        mainHomeFragment.showFreePlusHome();
        return Unit.INSTANCE;
    }

    private static Unit ignoreFragmentSelect(Fragment fragmentInstance) {
        return Unit.INSTANCE;
    }

    private static Unit ignoreFragmentReset(Fragment fragmentInstance) {
        return Unit.INSTANCE;
    }

    @Nullable
    private MainHomeFragment findHomeFragment() {
        try {
            Fragment fragment = this.navigator.getFragment(MainTab.HOME);
            if (fragment instanceof MainHomeFragment) {
                return (MainHomeFragment) fragment;
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    // 북마크한 상품을 서버와 동기화한다
    private void syncProductsWithServer() {
        // Runs only while the migration status is READY. A null list or fewer than 100 bookmarks
        // sets the status to NONE and sends nothing; otherwise the ids are joined with commas,
        // e.g. 5, 9 and 12 give "5,9,12", and sent with is_force=Y.
        if (UserManager2.getInstance().getBookmarkDataMigrationToServerSyncFor305() != UserManager2.Status.READY.getCode()) {
            return;
        }

        final ArrayList<ProductVO> listBookmarkedProducts = MyProductDbHelper.getInstance().getBookmarkedProducts();
        if (listBookmarkedProducts == null || listBookmarkedProducts.size() < 100) {
            UserManager2.getInstance().setBookmarkDataMigrationToServerSyncFor305(UserManager2.Status.NONE.getCode());
            return;
        }

        String ids = "";
        for (ProductVO productVO : listBookmarkedProducts) {
            if (ids.length() == 0) {
                ids = Long.toString(productVO.getProductId());
            } else {
                ids = ids + "," + Long.toString(productVO.getProductId());
            }
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            /**
             * Called when a response is received.
             *
             * @param response The parsed response returned by the server.
             */
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.logVerbose(response.toString());

                if (StringUtils.isNullOrEmpty(response.optString("response_time"))) {
                    return;
                }

                int statusCode = response.optInt("status", ZenterexApi.ResultCode.UNKNOWN.getCode());
                JSONObject dataObj = response.optJSONObject("data");
                // Nothing happens unless the response carries a response_time, a SUCCEED status
                // and a non-null remove_products entry.
                if (statusCode != ZenterexApi.ResultCode.SUCCEED.getCode() || dataObj == null || !dataObj.has("remove_products") || dataObj.isNull("remove_products")) {
                    return;
                }

                JSONArray jsonArrayRemoveProducts = dataObj.optJSONArray("remove_products");

                if (jsonArrayRemoveProducts == null || jsonArrayRemoveProducts.length() <= 0) {
                    return;
                }

                for (int i = 0; i < jsonArrayRemoveProducts.length(); i++) {
                    // optInt returns 0 for a non-numeric element, which the positive check then
                    // skips.
                    long productId = jsonArrayRemoveProducts.optInt(i);
                    if (productId > 0) {
                        // For each removed id, a ProductVO holding just that id gets the zero
                        // bookmark timestamp through updateBookmarkAt.
                        ProductVO productVO = new ProductVO();
                        productVO.setId(productId);
                        productVO.updateBookmarkAt("0000-00-00 00:00:00");
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            /**
             * Callback method that an error has been occurred with the
             * provided error code and optional user-readable message.
             *
             * @param error 응답 오류 에러
             */
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.logException(error);
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("products", ids);
        params.put("is_force", "Y");

        ZenterexApi.getInstance().bookmarkOn(params, responseListener, errorListener);
    }

    /**
     * Recurses through every descendant ViewGroup and turns off child and padding clipping on
     * each; the ViewGroup passed in keeps its own settings.
     */
    private void disableClipping(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!(child instanceof ViewGroup)) {
                // clipChildren, clipToPadding 은 child 의 속성이 아니라 ViewGroup 의 속성
                continue;
            }

            ViewGroup childViewGroup = (ViewGroup) child;

            childViewGroup.setClipChildren(false);
            childViewGroup.setClipToPadding(false);
            disableClipping(childViewGroup);
        }
    }

    public void resetNavigation() {
        // Delegates to the navigator's showMypage; checkCustomSchemeLauncher calls this for the
        // MY_PAGE target.
        navigator.showMypage();
    }

    public void popFragmentBackStack() {
        // Registers a search listener that does nothing with the fragment it is given.
        navigator.setSearchListener(fragmentInstance -> ignoreFragmentReset(fragmentInstance));
    }

    /**
     * Builds a filtered copy without every ticket whose gachaCode equals the argument, then swaps
     * it in; a ticket with a null code throws, which is logged and leaves the list unchanged. It
     * runs from the gacha-completed observer set up in onCreate.
     */
    public synchronized void removeGachaTicket(String gachaCode) {
        try {
            ArrayList<GachaTicketItem> tempGachas = new ArrayList<GachaTicketItem>();
            if (gachaTickets == null) {
                return;
            }

            for (int i = 0; i < gachaTickets.size(); i++) {
                GachaTicketItem item = gachaTickets.get(i);
                if (!item.gachaCode.equals(gachaCode)) {
                    tempGachas.add(item);
                }
            }
            gachaTickets = tempGachas;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Removes every gift ticket whose productId equals the id, then posts the meta-info update
     * notification; exceptions are not caught here.
     */
    public synchronized void removeGiftTicket(long giftTicketId) {
        ArrayList<GachaTicketItem> tempGiftTickets = new ArrayList<GachaTicketItem>();
        if (giftTickets == null) {
            return;
        }

        for (int i = 0; i < giftTickets.size(); i++) {
            GachaTicketItem item = giftTickets.get(i);
            if (item.productId != giftTicketId) {
                tempGiftTickets.add(item);
            }
        }
        giftTickets = tempGiftTickets;

        NotificationCenter.getInstance().postNotification("META_INFO_API_NOTIFICATION_EVENT_UPDATE");
    }

    @Override
    protected void onStartupCheckDone() {
        try {
            MainHomeFragment mainHomeFragment = findCurrentHomeFragment();
            if (mainHomeFragment != null) {
                mainHomeFragment.getTabCallback().onTabResumed();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Sends the last gacha check date with the meta-info request; both listeners above handle the
     * reply.
     */
    public synchronized void requestAdRewardInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ad_reward_received_at", String.valueOf(UserManager2.getInstance().getUserLastCheckDateGacha()));
        this.pendingRequest = ZenterexApi.getInstance().metaInfo(params, infoListener, infoErrorListener);
    }

    public void sendEventRequest(String eventId) {
        // A null or empty id sends no request.
        if (StringUtils.isNullOrEmpty(eventId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventId);

        ZenterexApi.getInstance().pushInflow(params, eventListener, eventErrorListener);
    }

    /**
     * Returns null unless a MainTabActivity is the current activity and its current tab shows the
     * home fragment.
     */
    @Nullable
    public MainHomeFragment findCurrentHomeFragment() {
        try {
            BaseActivity baseActivity = AppGlobalApplication.getCurrentActivity();
            // Any failure, including navigator lookups, is logged and gives null.
            if (!(baseActivity instanceof MainTabActivity)) {
                return null;
            }

            Fragment fragment = navigator.getCurrentFragment();
            if (fragment instanceof MainHomeFragment) {
                return (MainHomeFragment) fragment;
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    /**
     * A present channel_last_at that UserManager2 reports as newer is kept and lights the channel
     * badge. An absent value in a non-null object stores 0. While the channel tab is current the
     * badge stays off and a non-zero time is persisted. A null argument skips the first part and
     * uses the previous time; a present but not newer value keeps the previous time and leaves the
     * badge off.
     */
    public void updateChannelTime(@Nullable JSONObject json_data_object) {
        try {
            boolean updated_channel = false;
            // 채널생성 시간 업데이트
            if (json_data_object != null && (json_data_object.has("channel_last_at") && !json_data_object.isNull("channel_last_at")) && !StringUtils.isNullOrEmpty(json_data_object.optString("channel_last_at"))) {
                long channelLastAt = (new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault()).parse(json_data_object.optString("channel_last_at")).getTime());
                if (UserManager2.getInstance().isChannelUpdatedSince(channelLastAt)) {
                    this.channelLastAt = channelLastAt;
                    updated_channel = true;
                }
            } else {
                if (json_data_object != null) {
                    this.channelLastAt = 0;
                    UserManager2.getInstance().setChannelLastAt(this.channelLastAt);
                }
            }
            // Viewing the channel tab counts as seeing the update, so the badge is cleared and the
            // time saved.
            if (navigator.getCurrentTabType() == MainTab.CHANNEL) {
                updated_channel = false;
                if (this.channelLastAt != 0) {
                    UserManager2.getInstance().setChannelLastAt(this.channelLastAt);
                }
            }
            navigator.setChannelBadge(updated_channel);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * The count is reset to 0, then raised by one for each newer notice, campaign and app
     * notification timestamp and once more for any unexpired gift, unexpired gacha or new coupon,
     * so it ranges from 0 to 4. A newer notice plus a new coupon gives 2, and any count above 0
     * lights the my-page badge.
     */
    public void updateNotificationBadge() {
        try {
            boolean myPageBadge = false;
            
            // 마이페이지 탭 배지 알림 업데이트 (etc)
            UserManager2.getInstance().setUserEtcTabBadgeCount(0);

            if (noticeLastAt != null && UserManager2.getInstance().getUserLastCheckDateNotice() < noticeLastAt.getTime()) {
                UserManager2.getInstance().setUserEtcTabBadgeCount(UserManager2.getInstance().getUserEtcTabBadgeCount() + 1);
            }
            if (campaignLastAt != null && UserManager2.getInstance().getUserLastCheckDateCampaign() < campaignLastAt.getTime()) {
                UserManager2.getInstance().setUserEtcTabBadgeCount(UserManager2.getInstance().getUserEtcTabBadgeCount() + 1);
            }
            if (notiLastAt != null && UserManager2.getInstance().getUserLastCheckDateAppNotification() < notiLastAt.getTime()) {
                UserManager2.getInstance().setUserEtcTabBadgeCount(UserManager2.getInstance().getUserEtcTabBadgeCount() + 1);
            }
            if (hasNotificationUpdate()) {
                UserManager2.getInstance().setUserEtcTabBadgeCount(UserManager2.getInstance().getUserEtcTabBadgeCount() + 1);
            }

            // Observers of this notification read the recomputed count.
            NotificationCenter.getInstance().postNotification("META_INFO_API_NOTIFICATION_EVENT_UPDATE");

            myPageBadge = (UserManager2.getInstance().getUserEtcTabBadgeCount() > 0) | myPageBadge;
            navigator.setMypageBadge(myPageBadge);

            try {
                // A failure refreshing the my-page fragment is logged apart, so the tab badge set
                // above still stands.
                Fragment fragment = navigator.getFragment(MainTab.MYPAGE);

                if (fragment instanceof MyPageFragment) {
                    ((MyPageFragment) fragment).refreshBadge();
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Takes the first available link source in order: an intent already carrying an http or app
     * scheme, then the DeepLinkManager link, the AdjustTracker link and pendingSchemeUrl. The last
     * three are copied into the intent and cleared. Only the DeepLinkManager and AdjustTracker
     * links count as automatic launches; with no source the method returns at once.
     */
    public void checkCustomSchemeLauncher() {
        LogUtil.logInfo("MainTabActivity checkCustomSchemeLauncher");
        LogUtil.logVerbose("!!!!! Check Custom Scheme Launcher !!!!!");
        try {
            boolean isAutoLaunchCase = false;
            String messageType = "";
            String pagingType = "";
            if (DeepLinkRouter.isHttpOrAppScheme(getIntent())) {
                messageType = "";
            } else if (DeepLinkManager.peekDeepLinkUri() != null) {
                Intent intent = getIntent();
                intent.setData(DeepLinkManager.peekDeepLinkUri());
                setIntent(intent);
                DeepLinkManager.clearDeepLink();

                isAutoLaunchCase = true;
                messageType = "DDL";
            } else if (AdjustTracker.deeplinkUri != null) {
                Intent intent = getIntent();
                intent.setData(AdjustTracker.deeplinkUri);
                setIntent(intent);
                AdjustTracker.deeplinkUri = null;

                isAutoLaunchCase = true;
                messageType = "DDL";
            } else if (!StringUtils.isNullOrEmpty(pendingSchemeUrl)) {
                Intent intent = getIntent();
                intent.setData(Uri.parse(pendingSchemeUrl));
                setIntent(intent);
                pendingSchemeUrl = "";

                messageType = "adjust_auto";
            } else {
                return;
            }

            // A push launch sends the push inflow event, with an empty event id replaced by "0" so
            // the request is still sent. Any other launch logs two external-link analytics events
            // carrying the intent's URI.
            String pushLaunchFlag = getIntent().getStringExtra(IntentManager.pushLaunchFlag);
            if (pushLaunchFlag != null && pushLaunchFlag.equals("Y")) {
                String eventType = getIntent().getStringExtra(IntentManager.eventType);
                String eventId = getIntent().getStringExtra(IntentManager.eventId);

                if (eventType != null && !StringUtils.isNullOrEmpty(eventType)) {
                    pagingType = eventType;
                }
                if (eventId == null || StringUtils.isNullOrEmpty(eventId)) {
                    eventId = "0";
                }

                if (!(StringUtils.isNullOrEmpty(eventId))) {
                    sendEventRequest(eventId);
                }

                pagingType.equals("PT00");

            } else {
                try {
                    HashMap<FirebaseAnalyticsManager.Param, Object> params = new HashMap<>() {
                        {
                            put(FirebaseAnalyticsManager.Param.__EVENT_NAME, FirebaseAnalyticsManager.Event.EXTERNAL_LINK_ACCESS.withParams(String.valueOf(getIntent().getData())));
                        }
                    };
                    FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.PARAMS_EVENT, params);

                    HashMap<FirebaseAnalyticsManager.Param, Object> urlParams = new HashMap<>() {
                        {
                            put(FirebaseAnalyticsManager.Param.URL, String.valueOf(getIntent().getData()));
                        }
                    };
                    FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.EXTERNAL_LINK_ACCESS, urlParams);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            // Reports the notification click using the integer query parameter read from the
            // intent.
            LoginReadRetentionAlarmManager.logNotificationClick(DeepLinkRouter.getIntQueryParam(getIntent()));

            // Targets handled inside this activity switch tabs or register tab callbacks, then
            // consume the intent and return; sharing and ranking links start another screen
            // instead.
            DeepLinkRouter.DeepLinkTarget target = DeepLinkRouter.getTargetFromIntent(getIntent());
            switch (target) {
                case MY_PAGE:
                    resetNavigation();

                    setIntent(null);
                    return;

                case HOME:
                case ZENTEREX:
                    openEventTab();

                    setIntent(null);
                    return;

                case MY_PRODUCT:
                    openSearchTab();

                    setIntent(null);
                    return;

                case SEARCH_HOME:
                    popFragmentBackStack();

                    setIntent(null);
                    return;

                case CHANNEL_ALL_LIST:
                    openChannelTab();
                    setIntent(null);
                    return;

                case WEBVIEW_SHARE:
                case SHARE_V2: {
                    Intent intent = DeepLinkRouter.resolveIntent(getIntent());
                    if (intent != null) {
                        startActivity(intent);
                    }
                    setIntent(null);
                    return;
                }

                case FREE_PLUS_PRODUCT_LIST:
                    openHomeTab();
                    setIntent(null);
                    return;

                case RANKING:
                    startActivity(IntentManager.createRankingIntent(this));
                    setIntent(null);
                    return;

                case MY_HOME_SETTING:
                    // The callback assumes the navigator passes the home fragment and opens its
                    // home setting dialog.
                    navigator.setHomeListener(fragment -> {
                        ((MainHomeFragment) fragment).showMyHomeSettingDialog();
                        return Unit.INSTANCE;
                    });
                    setIntent(null);
                    return;
            }

            // Every other target must resolve to an intent; one that does not shows the
            // unsupported-scheme dialog and is consumed.
            final Intent deepLinkIntent = DeepLinkRouter.resolveIntent(getIntent());

            if (deepLinkIntent == null) {
                showUnsupportedSchemeDialog();
                setIntent(null);
                return;
            }

            DeepLinkRouter.DeepLinkTarget custom_action_name_target = DeepLinkRouter.getTargetFromIntent(getIntent());
            switch (custom_action_name_target) {
                case UNKNOWN:
                    break;

                // PROFILE_REGISTER marks the profile screen as shown, then falls through to share
                // ACCOUNT_REGISTER's launch delayed by 1000 ms.
                case PROFILE_REGISTER:
                    UserManager2.getInstance().setAccountShowedProfileActivity(true);
                case ACCOUNT_REGISTER:
                    onPrepareDelayedLaunch();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (deepLinkIntent != null) {
                                    startActivity(deepLinkIntent);
                                }
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                        }
                    }, 1000);
                    break;

                // Tags the intent with its source when one was recorded and logs the link host for
                // automatic launches before starting it.
                default:
                    LogUtil.logFormat("!!!!! Custom Scheme Intent Start !!!!! \n %s", getIntent().getData());

                    try {
                        if (!messageType.isEmpty()) {
                            deepLinkIntent.putExtra(IntentManager.fgaFrom, messageType);
                        }

                        if (isAutoLaunchCase) {
                            String source = DeepLinkRouter.getHost(getIntent());

                            FirebaseAnalyticsManager.INSTANCE.logDevEvent(true, source);
                        }
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }

                    startActivity(deepLinkIntent);
                    break;
            }

            // The intent is consumed after any dispatch so the same link is not started twice.
            setIntent(null);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    /**
     * Keeps tickets whose expiry is later than the current server time. Parsing happens inside one
     * try around the loop, so an item that fails stops the scan and only the tickets collected
     * before it are returned.
     */
    public ArrayList<GachaTicketItem> getUnexpiredGachaTickets() {
        ArrayList<GachaTicketItem> tickets = new ArrayList<GachaTicketItem>();
        try {
            for (int i = 0; i < gachaTickets.size(); i++) {
                GachaTicketItem item = gachaTickets.get(i);
                Date expireDate = DateUtils.parseDate(item.expiredDateTime);
                if (expireDate.getTime() > DateUtils.getServerTimeMillis()) {
                    tickets.add(item);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return tickets;
    }

    /**
     * Same rule as getUnexpiredGachaTickets, applied to the gift tickets.
     */
    public ArrayList<GachaTicketItem> getUnexpiredGiftTickets() {
        ArrayList<GachaTicketItem> tickets = new ArrayList<GachaTicketItem>();
        try {
            for (int i = 0; i < giftTickets.size(); i++) {
                GachaTicketItem item = giftTickets.get(i);
                Date expireDate = DateUtils.parseDate(item.expiredDateTime);
                if (expireDate.getTime() > DateUtils.getServerTimeMillis()) {
                    tickets.add(item);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return tickets;
    }

    /**
     * Both lists are parsed again on each call.
     */
    public int getUnexpiredTicketCount() {
        return getUnexpiredGiftTickets().size() + getUnexpiredGachaTickets().size();
    }

    public Date getNotiLastAt() {
        return notiLastAt;
    }

    @Override
    public void hideLoadingDefault() {
        // While a deep link waits for meta-info the loading indicator stays up; the meta-info
        // listeners clear the flag before calling this.
        if (this.schemeLaunchPending) {
            return;
        }
        super.hideLoadingDefault();
    }

    public Date getCampaignLastAt() {
        return campaignLastAt;
    }

    public Date getNoticeLastAt() {
        return noticeLastAt;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        setContentView(R.layout.activity_main_tab);

        setupTabs(null);
    }

    public boolean isNotificationPending() {
        return false;
    }

    public boolean hasNewCoupon() {
        // A stored display time older than the newest coupon means it has not been shown yet.
        return couponLastAt > UserManager2.getInstance().getCouponDisplayAtMs();
    }

    public boolean hasUnexpiredGacha() {
        return getUnexpiredGachaTickets().size() > 0;
    }

    public boolean hasUnexpiredGift() {
        return getUnexpiredGiftTickets().size() > 0;
    }

    public boolean hasNotificationUpdate() {
        // Any one of the three conditions adds one to the badge count in updateNotificationBadge.
        return hasUnexpiredGift() || hasUnexpiredGacha() || hasNewCoupon();
    }

    @Override
    public void onBackPressed() {
        // The search fragment gets the first chance; when its onBackPressed returns false, the
        // press ends here.
        Fragment fragment = navigator.getCurrentFragment();
        if (fragment instanceof SearchTopFragment) {
            if(!((SearchTopFragment)fragment).onBackPressed()) {
                return;
            }
        }

        // A second press within DEFAULT_DELAY finishes, logs the exit events and sends tracking;
        // when the remote flag is set, the process is killed 500 ms later.
        if (backPressPending) {
            finish();
            FirebaseAnalyticsManager.INSTANCE.logFirstOut();
            FirebaseAnalyticsManager.INSTANCE.logUserOut();
            TrackingManager.INSTANCE.sendTracking();
            if (FirebaseRemoteConfigManager.isForceProcessKillIfBackKeyFinish) {
                new Handler().postDelayed(() -> killApp(), 500);
            }
        } else {
            backPressPending = true;
            showErrorToast(R.string.message_for_app_show_down);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressPending = false;
                }
            }, DEFAULT_DELAY);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentTabIndex = MainTab.HOME.ordinal();
        if (navigator != null) {
            currentTabIndex = navigator.getCurrentIndex();
        }
        NavigationType nextType = isRailLayout() ? NavigationType.RAIL : NavigationType.BOTTOM;

        if (nextType != this.navigationType) {
            removeNavigationViews();
            MainTab currentTab = MainTab.values()[currentTabIndex];
            setupTabs(currentTab);

            navigator.selectByIndex(currentTabIndex);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so getInstance already returns this activity while the base
        // class's onCreate runs.
        instance = this;
        // The base class is handed null instead of the saved bundle; the local parameter still
        // decides below whether the scheme check runs.
        super.onCreate(null);

        AdjustTracker.updateArrivalPoint(AdjustTracker.ArrivalPoint.SERVICE_HOME);

        checkDuplicateLaunch();

        try {
            // All migrations share one try, so a failure in one skips every later one in the list.
            MyProductDbHelper.getInstance().migrateBookmarkedAtVer200();
            MyProductDbHelper.getInstance().migrateWaitFreeEpisodeCountVer211();
            MyProductDbHelper.getInstance().migrateWaitFreeEpisodeReadCountVer211();
            MyProductDbHelper.getInstance().migrateTicketTotalCountVer250();
            if (UserManager2.getInstance().getBookmarkDataMigrationToServerSyncFor305() == UserManager2.Status.READY.getCode()) {
                // 마이그레이션 조건에 맞으면 서버와 북마크 동기화 수행
                syncProductsWithServer();
            }
            MyProductDbHelper.getInstance().migrateNowFreeNextMetaInfoVer380();
            MyProductDbHelper.getInstance().migrateNowFreeNextReadAtVer380();
            MyProductDbHelper.getInstance().migrateNowFreeOpenStatusFinishDaysVer380();
            MyProductDbHelper.getInstance().migrateLastPurchasedAtVer390();
            MyProductDbHelper.getInstance().migrateEpisodeSaleTypeVer400();
            MyProductDbHelper.getInstance().migrateLastProductEpisodeTypeVer566();
            MyProductDbHelper.getInstance().migratePreOrderInfoVer597();
            MyProductDbHelper.getInstance().migrateTimeSavingInfoVer607();
            MyProductDbHelper.getInstance().migrateSocketJsonTextVer616();
            MyProductDbHelper.getInstance().migrateLocalPurchasedStatusVer977();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // A gacha-completed notification carrying a String code removes that gacha ticket; the
        // observer is removed in onDestroy.
        NotificationCenter.getInstance().addObserver("ACTIVITY_MAIN_TAB_NOTIFICATION_EVENT_GACHA_COMPLETED", MainTabActivity.this, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.obj instanceof String) {
                    removeGachaTicket((String) msg.obj);
                }
            }

        });

        runStartupCheck(FirebaseRemoteConfigManager.attendanceCheckTime);

        // Opening a deep link to anything other than home, zenterex or an unknown target drops the
        // viewer reboot data.
        if (DeepLinkRouter.resolveIntent(getIntent()) != null) {
            DeepLinkRouter.DeepLinkTarget target = DeepLinkRouter.getTargetFromIntent(getIntent());
            if (target != null
                    && target != DeepLinkRouter.DeepLinkTarget.UNKNOWN
                    && target != DeepLinkRouter.DeepLinkTarget.ZENTEREX
                    && target != DeepLinkRouter.DeepLinkTarget.HOME) {
                UserManager2.getInstance().setViewerRebootData(null);
            }
        }

        // Only on a fresh start. Without schemeAfterMetainfo, the scheme check is posted to run
        // after onCreate returns; with it, the pending flag is set so the meta-info listeners run
        // the check later.
        if (savedInstanceState == null) {
            if (!FirebaseRemoteConfigManager.schemeAfterMetainfo) {
                final MainTabActivity me = this;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("MainTabActivity.onCreate schemeAfterMetaInfo:false checkCustomSchemeLauncher");
                        me.checkCustomSchemeLauncher();
                    }
                }, 0);
            } else {
                LogUtil.logInfo("MainTabActivity.onCreate schemeAfterMetaInfo:true");
                this.schemeLaunchPending = hasPendingLaunchAction();
            }
        }

        // The purchase retry starts 1000 ms after creation.
        new Handler().postDelayed(() -> startPurchaseRetry(), 1000);

        MaxAdManager.initialize(this);
        FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.PRODUCT_PREVIEW, FirebaseRemoteConfigManager.getProductPreviewType().getValue());

        handlePushIntent();
    }

    private void handlePushIntent() {
        // Marks the launch source as push only when the intent carries the push flag "Y".
        try {
            String pushLaunchFlag = getIntent().getStringExtra(IntentManager.pushLaunchFlag);
            if (pushLaunchFlag == null || !pushLaunchFlag.equals("Y")) {
                return;
            }

            TrackingManager.INSTANCE.onSourceChanged(TrackingManager.LaunchSource.PUSH);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding meta-info request, drops the gacha observer and clears the
        // static instance if it still refers to this activity.
        ServiceHomePopupManager.dismissDialog();

        super.onDestroy();
        if (pendingRequest != null)
            pendingRequest.cancel();
        this.handler.removeCallbacksAndMessages(null);
        NotificationCenter.getInstance().removeObserver("ACTIVITY_MAIN_TAB_NOTIFICATION_EVENT_GACHA_COMPLETED", MainTabActivity.this);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePushIntent();

        if (!FirebaseRemoteConfigManager.schemeAfterMetainfo) {
            LogUtil.logInfo("MainTabActivity onNewIntent schemeAfterMetaInfo: false checkCustomSchemeLauncher");
            checkCustomSchemeLauncher();
        } else {
            if (isNextRequestDue()) {
                this.schemeLaunchPending = hasPendingLaunchAction();
                if (schemeLaunchPending) {
                    onSetupViews();
                }
                requestAdRewardInfo();
            } else {
                checkCustomSchemeLauncher();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigator.refreshCurrent();
        MainHomeFragment mainHomeFragment = findHomeFragment();
        if (mainHomeFragment != null) {
            mainHomeFragment.getTabCallback().onTabReset();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // -1 is passed through when no index was saved.
        int position = savedInstanceState.getInt(tabPositionKey, -1);
        navigator.setRestoreIndex(position);
    }

    @Override
    protected void onResume() {
        // When a request is due it is sent; if none has been made yet and a link is held back,
        // onSetupViews runs first.
        super.onResume();

        if (isFinishing()) {
            return;
        }

        if (isNextRequestDue()) {
            if (nextRequestAt == 0 && this.schemeLaunchPending) {
                onSetupViews();
            }
            requestAdRewardInfo();
        }

        // onResume 시점 알림배지상태 재 반영
        updateNotificationBadge();

        // Badges are recomputed before the navigator resumes, then the rewarded ad cache is
        // cleared.
        navigator.resume();

        // 광고 관련 캐시 삭제
        AppGlobalApplication.clearRewardedAdInfoCache();
        MainHomeFragment mainHomeFragment = findCurrentHomeFragment();
        if (mainHomeFragment != null) {
            mainHomeFragment.getTabCallback().onTabVisibilityChanged(isValidIntentType());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (navigator != null) {
            // The navigator may be null if the tabs were never built, in which case no index is
            // saved.
            outState.putInt(tabPositionKey, navigator.getCurrentIndex());
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Activity routes the single-argument startActivity here too, so every screen started from
        // this activity, deep links included, clears the viewer reboot data.
        super.startActivity(intent, options);
        UserManager2.getInstance().setViewerRebootData(null);
    }

    public void openPrimaryPage() {

    }

    public void updateCustomActionBarMyPageIconBadge(@Nullable View myPageIcon) {
        // Shows the given badge view when the etc-tab badge count is above 0 and hides it
        // otherwise; a null view is ignored.
        if (myPageIcon == null) return;

        try {
            if (UserManager2.getInstance().getUserEtcTabBadgeCount() > 0) {
                myPageIcon.setVisibility(View.VISIBLE);
            } else {
                myPageIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Used by dispatchEvent to reattach the listeners after a programmatic selection.
     */
    static NavigationBarView.OnItemReselectedListener getItemReselectListener(MainTabActivity mainTabActivity2) {
        return mainTabActivity2.itemReselectListener;
    }

    static NavigationBarView.OnItemSelectedListener getItemSelectListener(MainTabActivity mainTabActivity2) {
        return mainTabActivity2.itemSelectListener;
    }

    public void openSearchTab() {
        // Registers a bookshelf callback that does nothing with its fragment;
        // checkCustomSchemeLauncher calls this for MY_PRODUCT.
        navigator.setBookshelfListener(currentFragment -> ignoreFragment(currentFragment));
    }

    public void openChannelTab() {
        // The registered callback makes the channel fragment schedule its select-all list.
        navigator.setChannelListener((currentFragment) -> refreshChannelFragment(currentFragment));
    }

    public void onPrepareDelayedLaunch() {

    }

    public void openHomeTab() {
        // The registered callback has the home fragment show its free-plus home.
        navigator.setHomeListener((currentFragment) -> updateHomeFragment(currentFragment));
    }

    public void openEventTab() {
        // Registers a home callback that does nothing with its fragment, for the HOME and ZENTEREX
        // targets.
        navigator.setHomeListener(currentFragment -> ignoreFragmentSelect(currentFragment));
    }
}
