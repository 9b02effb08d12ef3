/*
 * Builds and runs a five-tab main screen in which each tab owns a layout container whose fragment
 * is created on first display and then shown or hidden by toggling visibility. A TabLayout
 * listener drives those show and hide calls, the analytics events, and the fragments' shown,
 * hidden and reselected hooks. On launch, and again on each new intent, push and custom-scheme
 * intents are routed either to a tab or to a separately started screen. A main-info request is
 * sent at startup and on resume after ten minutes; its server timestamps become the bookshelf and
 * etc badges, and its menu and banner lists go into the cache. A static reference to the live
 * instance and public open and badge methods let other code switch tabs and refresh badges.
 */
package jp.seltarel.zenterex.activity.main.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Date;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.main.v2.fragment.bookshelf.MainBookshelfFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.etc.MainEtcFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.home.MainHomeFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.ranking.RankingFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.search.MainSearchFragment;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.api.ApiRequest;
import jp.seltarel.zenterex.config.DateFormats;
import jp.seltarel.zenterex.db.BookshelfDataManager;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.manager.AppLinkTracker;
import jp.seltarel.zenterex.manager.AppObserverNotificationManager;
import jp.seltarel.zenterex.manager.AppPreferences;
import jp.seltarel.zenterex.manager.CacheManager;
import jp.seltarel.zenterex.manager.DeepLinkIntents;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.StoreReviewManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.viewer.storage.cache.CacheDialogHelper;

import org.json.JSONObject;

/**
 * Fragment fields are only ever assigned, never reset to null here, so once a tab has been shown
 * its fragment is reused for the life of this activity instance.
 */
public class MainTabActivity extends BaseActivity {

    /**
     * Assigned in setupTabs; onPause, onResume, onSaveInstanceState, refreshCurrentTab and the two
     * bookshelf open methods all check it for null before use.
     */
    TabLayout tabLayout;

    /**
     * The five tab handles are added at positions 0 to 4 in this order, and every position switch
     * in this class (selection, reselection, pause, resume, restore) relies on that mapping.
     */
    TabLayout.Tab homeTab;

    TabLayout.Tab rankingTab;

    TabLayout.Tab searchTab;

    TabLayout.Tab bookshelfTab;

    TabLayout.Tab etcTab;

    /**
     * Each fragment stays null until its tab is first shown or opened, and while it is null the
     * pause, resume, reselect and refresh switches skip that tab.
     */
    MainHomeFragment homeFragment;

    RankingFragment rankingFragment;

    MainSearchFragment searchFragment;

    MainBookshelfFragment bookshelfFragment;

    MainEtcFragment etcFragment;

    /**
     * Bundle key under which onSaveInstanceState stores the selected tab position and
     * onRestoreInstanceState reads it back.
     */
    final String restoreTabPositionKey = "__RESTORE_BUNDLE_FIELD_NAME_TAB_POSITION";

    /**
     * Starts at 0 (home); onRestoreInstanceState overwrites it with the saved position, or with
     * -100 when the key is missing, which both showInitialTab and the restore switch treat as
     * home.
     */
    int restoredTabPosition = 0;

    @Override
    protected void onStartupComplete() {
        super.onStartupComplete();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_main_tab);

        // setupTabs must run first because every show and hide method reads the custom view of a
        // tab handle that setupTabs creates; with the order reversed those calls would throw and
        // only be logged.
        setupTabs();
        showInitialTab();
    }

    /**
     * Armed by the first back press and disarmed 5000 ms later by a posted runnable; a second
     * press while it is armed closes the screen.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Second press inside the window: the cache helper's auto-delete action runs on the
        // application context before finish, so the cleanup is requested even as the activity goes
        // away.
        if (backPressedOnce) {
            CacheDialogHelper.execute(getApplicationContext(), CacheDialogHelper.Action.DELETE_ALL_AUTO_DELETE_TARGET, null);
            // 뒤로가기 2번 누르면 종료
            finish();
        }
        else {
            // First press: arm the flag, warn with a toast, and schedule the reset, so two presses
            // 6 seconds apart each just show the toast again.
            backPressedOnce = true;
            showToast(R.string.message_for_app_show_down);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 5000); // 5 seconds
        }
    }

    /**
     * Static handle to the running instance, written in onCreate before the base class runs and
     * cleared in onDestroy.
     */
    public static MainTabActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so other code can reach this screen during startup. onDestroy
        // clears it.
        MainTabActivity.current = this;

        // 저장된 상태는 복원하지 않습니다.
        super.onCreate(null);

        // The four table steps share one try block, so an exception in any step is logged and the
        // remaining steps are skipped; a failed migrate, for example, means cleanUp and load never
        // run.
        try {
            BookshelfDataManager.getInstance().createTables();
            BookshelfDataManager.getInstance().migrateTables();
            BookshelfDataManager.getInstance().cleanUpTables();
            BookshelfDataManager.getInstance().loadTables();
        } catch(Exception e) { LogUtil.printStackTrace(e); }

        // 기동 Intent 는 다음 메시지 루프에서 처리합니다.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLaunchIntent();
            }
        }, 0);

        // 이전 응답 시각이 있으면 시각을 갱신하고 메인 데이터를 요청합니다.
        if(AppPreferences.getInstance().getLastResponseTime() > 0) {
            // Stamping the current time before fetching makes the ten-minute check in the first
            // onResume see a fresh value, so that resume sends no second request. On a fresh
            // install the stored time is 0, this block is skipped, and onResume's check (0 +
            // 600000 < now) sends the first request instead.
            AppPreferences.getInstance().setLastResponseTime(System.currentTimeMillis());
            fetchMainData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points to this instance, so destroying an older instance
        // does not wipe the reference held by a newer one.
        if(MainTabActivity.current == this) {
            MainTabActivity.current = null;
        }

        // 남아 있는 네트워크 요청이 있으면 제거합니다.
        if(this.pendingRequest != null) {
            // Cancelling stops the listeners below from writing dates and badges into an activity
            // that is being torn down.
            this.pendingRequest.cancel();
        }
    }

    /**
     * Creates the five tab handles, attaches their custom layouts and installs the single listener
     * that maps tab positions to container visibility and fragment hooks.
     */
    private void setupTabs() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.app_background_color_clear));

        // Each handle is tagged with the same name string that the analytics calls in
        // onTabSelected pass as their label.
        homeTab = tabLayout.newTab().setTag((Object)"HOME").a("HOME");
        rankingTab = tabLayout.newTab().setTag((Object)"RANKING").a("RANKING");
        searchTab = tabLayout.newTab().setTag((Object)"SEARCH").a("SEARCH");
        bookshelfTab = tabLayout.newTab().setTag((Object)"BOOKSHELF").a("BOOKSHELF");
        etcTab = tabLayout.newTab().setTag((Object)"ETC").a("ETC");

        // Explicit positions 0 to 4 fix the order that every position switch in this class depends
        // on.
        tabLayout.addTab(homeTab, 0); // 홈
        tabLayout.addTab(rankingTab, 1); // 랭킹
        tabLayout.addTab(searchTab, 2); // 검색
        tabLayout.addTab(bookshelfTab, 3); // 서재
        tabLayout.addTab(etcTab, 4); // 더보기

        // Tab 의 아이콘과 이름이 적용된 내부 레이아웃입니다.
        homeTab.a(R.layout.main_tab_home);
        rankingTab.a(R.layout.main_tab_ranking);
        searchTab.a(R.layout.main_tab_search);
        bookshelfTab.a(R.layout.main_tab_bookshelf);
        etcTab.a(R.layout.main_tab_etc);

        // Tab 의 선택을 확인하는 리스너를 등록합니다.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            /**
             * Called when a tab enters the selected state.
             * @param tab The tab that was selected
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.debug("!!!! Selected Tab : %d", tab.getPosition());

                // Without this guard, a selection made before the first onResume would call
                // refreshCurrentTab, flip resumed to true and use up the skip meant for that first
                // onResume.
                if(resumed) {
                    refreshCurrentTab();
                }

                // Each case shows exactly one container and hides the other four, then logs the
                // same analytics event with that tab's name as its label; unknown positions change
                // nothing.
                switch(tab.getPosition()) {
                    case 0: { // 홈
                        showHomeTab();
                        hideRankingTab();
                        hideSearchTab();
                        hideBookshelfTab();
                        hideEtcTab();

                        AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab, AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab.getAction(), "HOME");
                        break;
                    }
                    case 1: { // 랭킹
                        hideHomeTab();
                        showRankingTab();
                        hideSearchTab();
                        hideBookshelfTab();
                        hideEtcTab();

                        AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab, AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab.getAction(), "RANKING");
                        break;
                    }
                    case 2: { // 검색
                        hideHomeTab();
                        hideRankingTab();
                        showSearchTab();
                        hideBookshelfTab();
                        hideEtcTab();

                        AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab,
                                AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab.getAction(), "SEARCH");
                        break;
                    }
                    case 3: { // 서재
                        hideHomeTab();
                        hideRankingTab();
                        hideSearchTab();
                        showBookshelfTab();
                        hideEtcTab();

                        AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab,
                                AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab.getAction(), "BOOKSHELF");
                        break;
                    }
                    case 4: { // 더보기
                        hideHomeTab();
                        hideRankingTab();
                        hideSearchTab();
                        hideBookshelfTab();
                        showEtcTab();

                        AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab,
                                AnalyticsTracker.AnalyticsEvent.Ver2ClickServiceHomeTab.getAction(), "ETC");
                        break;
                    }
                    default: {

                    }
                }
                // Runs after the show call, so a fragment created lazily by that show method is
                // already non-null and receives onTabShown on its very first selection.
                resumeTabFragment(tab);
            }

            /**
             * Called when a tab exits the selected state.
             * @param tab The tab that was unselected
             */
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtil.debug("Tab - onTabUnselected");
                // Pairs with resumeTabFragment in onTabSelected, so only the visible tab's
                // fragment is in the shown state.
                pauseTabFragment(tab);
            }

            /**
             * Called when a tab that is already selected is chosen again by the user.
             * Some applications may use this action to return to the top level of a category.
             * @param tab The tab that was reselected.
             */
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtil.debug("Tab - onCustomTabReselected");

                // Forwards the second tap to the matching fragment; a tab whose fragment was never
                // created ignores it.
                switch(tab.getPosition()) {
                    case 0: { // 홈
                        if(MainTabActivity.this.homeFragment != null) {
                            MainTabActivity.this.homeFragment.onTabReselected();
                        }
                        break;
                    }
                    case 1: { // 랭킹
                        if(MainTabActivity.this.rankingFragment != null) {
                            MainTabActivity.this.rankingFragment.onTabReselected();
                        }
                        break;
                    }
                    case 2: { // 검색
                        if(MainTabActivity.this.searchFragment != null) {
                            MainTabActivity.this.searchFragment.onTabReselected();
                        }
                        break;
                    }
                    case 3: { // 서재
                        if(MainTabActivity.this.bookshelfFragment != null) {
                            MainTabActivity.this.bookshelfFragment.onTabReselected();
                        }
                        break;
                    }
                    case 4: { // 더보기
                        if(MainTabActivity.this.etcFragment != null) {
                            MainTabActivity.this.etcFragment.onTabReselected();
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
        });
    }

    /**
     * Hides all five containers and then, unless a deep link will pick the tab, shows the restored
     * or default tab without selecting a tab handle.
     */
    private void showInitialTab() {
        // 모든 탭을 감춘 상태에서 시작합니다.
        findViewById(R.id.fragment_home).setVisibility(View.GONE);
        findViewById(R.id.fragment_ranking).setVisibility(View.GONE);
        findViewById(R.id.fragment_search).setVisibility(View.GONE);
        findViewById(R.id.fragment_bookshelf).setVisibility(View.GONE);
        findViewById(R.id.fragment_etc).setVisibility(View.GONE);

        // For these three scheme types checkLaunchIntent later selects a specific tab, so all
        // containers stay hidden until that selection shows one; any exception in the check is
        // logged and the default tab is shown as usual.
        try {
            // 딥링크로 탭이 열리는 경우에는 여기서 탭을 표시하지 않습니다.
            if((getIntent() != null && getIntent().getData() != null && DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.APP_NOTIFICATION_LIST) ||
                    (getIntent() != null && getIntent().getData() != null && DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.MY_PRODUCT) ||
                    (getIntent() != null && getIntent().getData() != null && DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.SEARCH_HOME)) {
                return;
            }
        } catch (Exception e) { LogUtil.printStackTrace(e); }


        // Values at or below 0, including the -100 missing-key marker, show home, and values above
        // 4 reach the default case, which also shows home.
        if(this.restoredTabPosition <= 0) {
            showHomeTab();
        }
        else {
            switch(this.restoredTabPosition) {
                case 0: {
                    showHomeTab();
                    break;
                }
                case 1: {
                    showRankingTab();
                    break;
                }
                case 2: {
                    showSearchTab();
                    break;
                }
                case 3: {
                    showBookshelfTab();
                    break;
                }
                case 4: {
                    showEtcTab();
                    break;
                }
                default: {
                    showHomeTab();
                    break;
                }
            }
        }
    }

    /**
     * Runs once after onCreate and again from onNewIntent; each handled branch clears the activity
     * intent so the same launch is not routed a second time.
     */
    private void checkLaunchIntent() {
        // 푸시나 URI Scheme 에 의한 기동인지를 확인합니다.
        LogUtil.debug("!!!!! Check Custom Scheme Launcher !!!!!");

        try {
            if(DeepLinkIntents.isSchemeIntent(getIntent())) {
                final String isPushData = getIntent().getStringExtra(IntentKeys.IS_PUSH_NOTIFICATION);
                // Only the exact string "Y" counts as a push launch; any other value skips push
                // tracking, but the scheme below is still routed.
                if(isPushData != null && isPushData.equals("Y")) {
                    String push_event_type = getIntent().getStringExtra(IntentKeys.PUSH_EVENT_TYPE);
                    String push_event_id = getIntent().getStringExtra(IntentKeys.PUSH_EVENT_ID);

                    // Missing or empty extras fall back to "" for the type and "0" for the id, so
                    // the analytics map never carries null values.
                    if(push_event_type == null || StringUtils.isEmpty(push_event_type)) {
                        push_event_type = "";
                    }
                    if(push_event_id == null || StringUtils.isEmpty(push_event_id)) {
                        push_event_id = "0";
                    }

                    // 이벤트 아이디가 있으면 실행합니다.
                    if(!StringUtils.isEmpty(getIntent().getStringExtra(IntentKeys.PUSH_EVENT_ID))) {
                        this.requestEvent(push_event_id);
                    }

                    // PT00 타입은 이벤트 아이디를 0 으로 기록합니다.
                    if(push_event_type.equals("PT00")) {
                        push_event_id = "0";
                    }

                    // Pairs the push fields with the launching URI in a single analytics event.
                    AnalyticsTracker.getInstance().trackEventWithParams(AnalyticsTracker.AnalyticsEvent.Ver2LaunchWithPushNotification,
                            (HashMap) DataLayer.mapOf("push_event_type", push_event_type,
                            "push_event_id", push_event_id,
                            "scheme_uri", getIntent().getData().toString()));
                }

                // The first four branches switch tabs inside this activity, and only the final
                // else builds an intent for another screen.
                if(DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.APP_NOTIFICATION_LIST) {
                    openNotificationListTab();
                    setIntent(null);
                }
                else if(DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.MY_PRODUCT) {
                    openMyProductTab();
                    setIntent(null);
                }
                else if(DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.SEARCH_HOME) {
                    openSearchTab();
                    setIntent(null);
                }
                else if(DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.HOME ||
                        DeepLinkIntents.getSchemeType(getIntent()) == DeepLinkIntents.CustomSchemeType.ZENTEREX) {
                    openHomeTab();
                    setIntent(null);
                }
                else {
                    // 일반적인 URI Scheme 에 의한 기동입니다.
                    final Intent intent = DeepLinkIntents.createSchemeIntent(getIntent());
                    // A scheme that yields no intent is handed to handleUnresolvedScheme, and the
                    // intent is still cleared so it is not handled again.
                    if(intent == null) {
                        handleUnresolvedScheme();
                        setIntent(null);
                    }
                    else {
                        // The earlier branch already handles ZENTEREX and HOME, so together with
                        // UNKNOWN they only clear the intent here and start nothing.
                        switch(DeepLinkIntents.getSchemeType(getIntent())) {
                            case UNKNOWN:
                            case ZENTEREX:
                            case HOME: {
                                setIntent(null);
                                break;
                            }

                            // 빙고 화면은 1초 늦게 시작합니다.
                            case BINGO: {
                                // The runnable starts the captured local intent, so clearing the
                                // activity intent just after this switch does not affect the
                                // delayed start; its own try keeps a failed start from escaping on
                                // the message loop.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            startActivity(intent);
                                        } catch(Exception e) { LogUtil.printStackTrace(e); }
                                    }
                                }, 1000);
                                break;
                            }

                            case STORE_REVIEW: {
                                // Records the review as opened before launching its screen.
                                StoreReviewManager.getInstance().markStoreReviewOpened();
                                startActivity(intent);
                                break;
                            }

                            default: {
                                LogUtil.debug("!!!!! Custom Scheme Intent Start !!!!! \n %s", getIntent().getData());

                                startActivity(intent);
                                break;
                            }
                        }
                        // Runs after every non-delayed case as well as after the BINGO scheduling,
                        // which leaves the activity with no pending launch intent.
                        setIntent(null);
                    }
                }
            }
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The single in-flight main-info request; fetchMainData replaces it and onDestroy cancels it.
     */
    ApiRequest pendingRequest;

    /**
     * Parsed server time from the latest response, whose millisecond value is also stored as the
     * last response time.
     */
    Date responseTime;

    /**
     * These three hold server timestamps from main-info responses. Each stays null until a
     * response carries a non-empty value, and a later response without the field keeps the
     * previous value.
     */
    Date notiLastAt;

    Date noticeLastAt;

    Date campaignLastAt;

    /**
     * Parses the main-info response into badge timestamps and cached etc-menu data, and treats
     * every field as optional.
     */
    Response.Listener<JSONObject> dataListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(response.toString());

            JSONObject data = response.optJSONObject("data");
            // A missing data object becomes an empty one, so every has() check below fails and
            // only response_time and the etc badge are processed.
            if(data == null) {
                data = new JSONObject();
            }

            // The server's response_time, not the device clock, becomes the stored last response
            // time, so the ten-minute check in onResume is measured from it.
            if(!StringUtils.isEmpty(response.optString("response_time"))) {
                try {
                    responseTime = DateFormats.API_DATE_FORMAT.parse(response.optString("response_time"));
                    AppPreferences.getInstance().setLastResponseTime(responseTime.getTime());
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // Each timestamp is parsed in its own try, so one unparsable date is logged and the
            // others are still read.
            if(data.has("noti_last_at") && !data.isNull("noti_last_at") && !StringUtils.isEmpty(data.optString("noti_last_at"))) {
                try {
                    notiLastAt = DateFormats.API_DATE_FORMAT.parse(data.optString("noti_last_at"));
                    // The bookshelf badge is refreshed only when a new noti_last_at has been
                    // parsed; otherwise it keeps its current state until the next resume.
                    updateBookshelfBadge();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            if(data.has("notice_last_at") && !data.isNull("notice_last_at") && !StringUtils.isEmpty(data.optString("notice_last_at"))) {
                try {
                    noticeLastAt = DateFormats.API_DATE_FORMAT.parse(data.optString("notice_last_at"));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            if(data.has("campaign_last_at") && !data.isNull("campaign_last_at") && !StringUtils.isEmpty(data.optString("campaign_last_at"))) {
                try {
                    campaignLastAt = DateFormats.API_DATE_FORMAT.parse(data.optString("campaign_last_at"));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            try {
                // Called even when neither notice nor campaign date arrived, so the etc badge
                // reflects whatever dates are held from earlier responses.
                updateEtcBadge();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            if(data.has("more_item_list") && !data.isNull("more_item_list") && !StringUtils.isEmpty(data.optString("more_item_list"))) {
                try {
                    // Lists are cached as the text returned by optString; for a JSON array that is
                    // its serialized JSON rather than a parsed structure.
                    CacheManager.getInstance().put(CacheManager.CacheKey.getEtcMenuItemList, data.optString("more_item_list"));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            if(data.has("more_banner_list") && !data.isNull("more_banner_list") && !StringUtils.isEmpty(data.optString("more_banner_list"))) {
                try {
                    CacheManager.getInstance().put(CacheManager.CacheKey.getEtcBannerList, data.optString("more_banner_list"));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    };

    Response.ErrorListener dataErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
        }
    };

    /**
     * Cancels any earlier request before storing the new one, so at most one response updates
     * state at a time, and synchronized keeps two callers from both replacing it.
     */
    private synchronized void fetchMainData() {
        HashMap<String, String> params = new HashMap<>();

        if(pendingRequest != null) {
            pendingRequest.cancel();
        }

        pendingRequest = ApiClient.getInstance().requestMainInfo(params, this.dataListener, this.dataErrorListener);
    }

    /**
     * Creates the home fragment once, shows its container, switches the tab icon to the pressed
     * drawable and darkens the title; any failure is logged and the tab stays as it was.
     */
    private void showHomeTab() {
        try {
            if(homeFragment == null) {
                homeFragment = MainHomeFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_home, homeFragment)
                        .b();
                getSupportFragmentManager().b();
            }
            findViewById(R.id.fragment_home).setVisibility(View.VISIBLE);
            ((ImageView)homeTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_home_pressed));
            ((TextView)homeTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_dark_glay));

            // A screen view is tracked on every show, not just on the first creation.
            AnalyticsTracker.getInstance().trackScreen(homeFragment.getClass().getSimpleName());
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Hides the container and restores the normal icon and light title color; the fragment itself
     * is kept.
     */
    private void hideHomeTab() {
        try {
            findViewById(R.id.fragment_home).setVisibility(View.GONE);
            ((ImageView)homeTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_home_normal));
            ((TextView)homeTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_light_glay));
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Same pattern as showHomeTab for the ranking container and its tab.
     */
    private void showRankingTab() {
        try {
            if(rankingFragment == null) {
                rankingFragment = RankingFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_ranking, rankingFragment)
                        .b();
                getSupportFragmentManager().b();
            }
            findViewById(R.id.fragment_ranking).setVisibility(View.VISIBLE);
            ((ImageView)rankingTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_ranking_pressed));
            ((TextView)rankingTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_dark_glay));

            AnalyticsTracker.getInstance().trackScreen(rankingFragment.getClass().getSimpleName());
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    private void hideRankingTab() {
        try {
            findViewById(R.id.fragment_ranking).setVisibility(View.GONE);
            ((ImageView)rankingTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_ranking_normal));
            ((TextView)rankingTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_light_glay));
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Same pattern as showHomeTab for the search container and its tab.
     */
    private void showSearchTab() {
        try {
            if(searchFragment == null) {
                searchFragment = MainSearchFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_search, searchFragment)
                        .b();
                getSupportFragmentManager().b();
            }
            findViewById(R.id.fragment_search).setVisibility(View.VISIBLE);
            ((ImageView)searchTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_search_pressed));
            ((TextView)searchTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_dark_glay));

            AnalyticsTracker.getInstance().trackScreen(searchFragment.getClass().getSimpleName());
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    private void hideSearchTab() {
        try {
            findViewById(R.id.fragment_search).setVisibility(View.GONE);
            ((ImageView)searchTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_search_normal));
            ((TextView)searchTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_light_glay));
        } catch(Exception e) { LogUtil.printStackTrace(e);}
    }

    /**
     * Same pattern as showHomeTab for the bookshelf container and its tab.
     */
    private void showBookshelfTab() {
        try {
            if(bookshelfFragment == null) {
                bookshelfFragment = MainBookshelfFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_bookshelf, bookshelfFragment)
                        .b();
                getSupportFragmentManager().b();
            }
            findViewById(R.id.fragment_bookshelf).setVisibility(View.VISIBLE);
            ((ImageView)bookshelfTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_bookshelf_pressed));
            ((TextView)bookshelfTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_dark_glay));

            AnalyticsTracker.getInstance().trackScreen(bookshelfFragment.getClass().getSimpleName());
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Maps a tab's position to its fragment's onTabHidden; a null tab or a fragment not yet
     * created is skipped.
     */
    private void pauseTabFragment(TabLayout.Tab tab) {
        if(tab != null) {
            switch(tab.getPosition()) {
                case 0: { // 홈
                    if(MainTabActivity.this.homeFragment != null) {
                        MainTabActivity.this.homeFragment.onTabHidden();
                    }
                    break;
                }
                case 1: { // 랭킹
                    if(MainTabActivity.this.rankingFragment != null) {
                        MainTabActivity.this.rankingFragment.onTabHidden();
                    }
                    break;
                }
                case 2: { // 검색
                    if(MainTabActivity.this.searchFragment != null) {
                        MainTabActivity.this.searchFragment.onTabHidden();
                    }
                    break;
                }
                case 3: { // 서재
                    if(MainTabActivity.this.bookshelfFragment != null) {
                        MainTabActivity.this.bookshelfFragment.onTabHidden();
                    }
                    break;
                }
                case 4: { // 더보기
                    if(MainTabActivity.this.etcFragment != null) {
                        MainTabActivity.this.etcFragment.onTabHidden();
                    }
                    break;
                }
                default: {

                }
            }
        }
    }

    /**
     * Maps a tab's position to its fragment's onTabShown, mirroring pauseTabFragment.
     */
    private void resumeTabFragment(TabLayout.Tab tab) {
        if(tab != null) {
            switch(tab.getPosition()) {
                case 0: { // 홈
                    if(MainTabActivity.this.homeFragment != null) {
                        MainTabActivity.this.homeFragment.onTabShown();
                    }
                    break;
                }
                case 1: { // 랭킹
                    if(MainTabActivity.this.rankingFragment != null) {
                        MainTabActivity.this.rankingFragment.onTabShown();
                    }
                    break;
                }
                case 2: { // 검색
                    if(MainTabActivity.this.searchFragment != null) {
                        MainTabActivity.this.searchFragment.onTabShown();
                    }
                    break;
                }
                case 3: { // 서재
                    if(MainTabActivity.this.bookshelfFragment != null) {
                        MainTabActivity.this.bookshelfFragment.onTabShown();
                    }
                    break;
                }
                case 4: { // 더보기
                    if(MainTabActivity.this.etcFragment != null) {
                        MainTabActivity.this.etcFragment.onTabShown();
                    }
                    break;
                }
                default: {

                }
            }
        }
    }

    private void hideBookshelfTab() {
        try {
            findViewById(R.id.fragment_bookshelf).setVisibility(View.GONE);
            ((ImageView)bookshelfTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_bookshelf_normal));
            ((TextView)bookshelfTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_light_glay));
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Same pattern as showHomeTab for the etc container, and it also recomputes the etc badge each
     * time the tab is shown.
     */
    private void showEtcTab() {
        try {
            if(etcFragment == null) {
                etcFragment = MainEtcFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_etc, etcFragment)
                        .b();
                getSupportFragmentManager().b();
            }
            findViewById(R.id.fragment_etc).setVisibility(View.VISIBLE);
            ((ImageView)etcTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_etc_pressed));
            ((TextView)etcTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_dark_glay));

            updateEtcBadge();

            AnalyticsTracker.getInstance().trackScreen(etcFragment.getClass().getSimpleName());
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    private void hideEtcTab() {
        try {
            findViewById(R.id.fragment_etc).setVisibility(View.GONE);
            ((ImageView)etcTab.getCustomView().findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_bar_ico_etc_normal));
            ((TextView)etcTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_tab_light_glay));
        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * False until the first refreshCurrentTab call, which sets it and skips the refresh; after
     * that, resumes and selections refresh the current tab.
     */
    boolean resumed = false;

    /**
     * The push-event response is only logged; nothing is read from it.
     */
    Response.Listener<JSONObject> eventListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(response.toString());
        }
    };

    Response.ErrorListener eventErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
        }
    };

    /**
     * On the first call, which comes from the first onResume unless a selection arrives earlier,
     * this only sets resumed. Later calls ask the selected tab's fragment to reload.
     */
    private void refreshCurrentTab() {
        if(resumed) {
            if(tabLayout != null) {
                // The reselect hook doubles as the refresh, so a refresh behaves the same as the
                // user tapping the current tab again.
                switch(tabLayout.getSelectedTabPosition()) {
                    case 0: { // 홈
                        if(MainTabActivity.this.homeFragment != null) {
                            MainTabActivity.this.homeFragment.onTabReselected();
                        }
                        break;
                    }
                    case 1: { // 랭킹
                        if(MainTabActivity.this.rankingFragment != null) {
                            MainTabActivity.this.rankingFragment.onTabReselected();
                        }
                        break;
                    }
                    case 2: {
                        if(MainTabActivity.this.searchFragment != null) {
                            MainTabActivity.this.searchFragment.onTabReselected();
                        }
                        break;
                    }
                    case 3: { // 서재
                        if(MainTabActivity.this.bookshelfFragment != null) {
                            MainTabActivity.this.bookshelfFragment.onTabReselected();
                        }
                        break;
                    }
                    case 4: { // 더보기
                        if(MainTabActivity.this.etcFragment != null) {
                            MainTabActivity.this.etcFragment.onTabReselected();
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
        }
        else {
            // 최초 onResume 에서는 갱신을 건너뜁니다.
            resumed = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // checkLaunchIntent reads getIntent(), so the new intent has to replace the stored one
        // first; otherwise the old or cleared intent would be checked.
        setIntent(intent);
        checkLaunchIntent(); // 다시 한번 체크
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the visible tab's fragment that it is hidden, which onResume reverses with
        // onTabShown.
        if(MainTabActivity.this.tabLayout != null) {
            // 현재 선택된 탭의 프래그먼트에 일시정지를 알립니다.
            pauseTabFragment(MainTabActivity.this.tabLayout.getTabAt(MainTabActivity.this.tabLayout.getSelectedTabPosition()));
        }
    }

    /**
     * The system passes the saved bundle here even though onCreate gave null to the base class, so
     * the selected tab position is restored while the fragments are created again on demand.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // A missing key yields -100, which the default case treats as home.
            restoredTabPosition = savedInstanceState.getInt(restoreTabPositionKey, -100);
            switch(restoredTabPosition) {
                case 0: { // 홈
                    // Selecting the handle and also calling the show and hide methods directly
                    // sets the icons and containers whether or not the listener fires for a tab
                    // that is already selected.
                    homeTab.select();
                    showHomeTab();
                    hideRankingTab();
                    hideSearchTab();
                    hideBookshelfTab();
                    hideEtcTab();
                    break;
                }
                case 1: { // 랭킹
                    rankingTab.select();
                    hideHomeTab();
                    showRankingTab();
                    hideSearchTab();
                    hideBookshelfTab();
                    hideEtcTab();
                    break;
                }
                case 2: { // 검색
                    searchTab.select();
                    hideHomeTab();
                    hideRankingTab();
                    showSearchTab();
                    hideBookshelfTab();
                    hideEtcTab();
                    break;
                }
                case 3: { // 서재
                    bookshelfTab.select();
                    hideHomeTab();
                    hideRankingTab();
                    hideSearchTab();
                    showBookshelfTab();
                    hideEtcTab();
                    break;
                }
                case 4: { // 더보기
                    etcTab.select();
                    hideHomeTab();
                    hideRankingTab();
                    hideSearchTab();
                    hideBookshelfTab();
                    showEtcTab();
                    break;
                }
                default: { // 홈
                    homeTab.select();
                    showHomeTab();
                    hideRankingTab();
                    hideSearchTab();
                    hideBookshelfTab();
                    hideEtcTab();
                    break;
                }
            }
        }
    }

    /**
     * Reports the link, refetches stale main info, recomputes both badges, refreshes the current
     * tab and tells its fragment that it is shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume with whatever intent is current, which may already have been
            // cleared by checkLaunchIntent.
            AppLinkTracker.getInstance().track(this, getIntent());
        } catch(Exception e) { LogUtil.printStackTrace(e); }

        // 마지막 응답 후 10분이 지났으면 다시 요청합니다.
        if(AppPreferences.getInstance().getLastResponseTime() + (1000*60*10) < System.currentTimeMillis()) {
            // Ten minutes is 600000 ms: with the last response at time t, a resume at t + 9
            // minutes skips the request and one at t + 11 minutes sends it.
            fetchMainData();
        }

        // Both badges are recomputed from the held dates and the stored checked times, even when
        // no new response has arrived.
        updateBookshelfBadge();
        updateEtcBadge();

        // Must run before resumeTabFragment, and on the first resume it only sets resumed.
        refreshCurrentTab();
        if(tabLayout != null) {
            resumeTabFragment(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(tabLayout != null) {
            // Stores the selected position, 0 to 4, under the key that onRestoreInstanceState
            // reads back.
            outState.putInt(restoreTabPositionKey, tabLayout.getSelectedTabPosition());
        }
    }

    /**
     * Shows the bookshelf badge when the server's noti_last_at is newer than the stored
     * notification-checked time, and also posts an observer notification so the bookshelf fragment
     * can update its own badge.
     */
    public void updateBookshelfBadge() {
        try {
            if(bookshelfTab != null && notiLastAt != null && AppPreferences.getInstance().getNotificationCheckedTime() < notiLastAt.getTime()) {
                AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_MESSAGE_TAB");
                ((View)bookshelfTab.getCustomView().findViewById(R.id.badge_icon)).setVisibility(View.VISIBLE);
            }
            else {
                ((View)bookshelfTab.getCustomView().findViewById(R.id.badge_icon)).setVisibility(View.GONE);
            }
        }
        catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Rebuilds the etc badge count from scratch: it posts the notice and campaign badge
     * notifications, resets the stored count to 0, then adds 1 for each unseen item. With a newer
     * notice and an older campaign the count becomes 1 and the badge is shown; with both older it
     * stays 0 and the badge is hidden.
     */
    public void updateEtcBadge() {
        try {
            AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_NOTICE_MENU");
            AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_CAMPAIGN_MENU");
            // Resetting before counting keeps repeated calls from stacking; without it each resume
            // would add to the previous total.
            AppPreferences.getInstance().setEtcBadgeCount(0);

            if(etcTab != null && noticeLastAt != null && AppPreferences.getInstance().getNoticeCheckedTime() < noticeLastAt.getTime()) {
                AppPreferences.getInstance().setEtcBadgeCount(AppPreferences.getInstance().getEtcBadgeCount()+1);
            }
            if(etcTab != null && campaignLastAt != null && AppPreferences.getInstance().getCampaignCheckedTime() < campaignLastAt.getTime()) {
                AppPreferences.getInstance().setEtcBadgeCount(AppPreferences.getInstance().getEtcBadgeCount()+1);
            }

            // Visibility follows only the stored count, which was rebuilt just above.
            if(etcTab != null && AppPreferences.getInstance().getEtcBadgeCount() > 0) {
                ((View)etcTab.getCustomView().findViewById(R.id.badge_icon)).setVisibility(View.VISIBLE);
            }
            else {
                ((View)etcTab.getCustomView().findViewById(R.id.badge_icon)).setVisibility(View.GONE);
            }
        }
        catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * Exposes the held server timestamps; each returns null until a response has carried that
     * field.
     */
    public Date getNotiLastAt() {
        return notiLastAt;
    }

    public Date getNoticeLastAt() {
        return noticeLastAt;
    }

    public Date getCampaignLastAt() {
        return campaignLastAt;
    }

    /**
     * Creates the home fragment if needed, then selects the home tab in a posted runnable; that
     * selection reaches onTabSelected, which shows the container and hides the others.
     */
    public void openHomeTab() {
        if(homeTab != null) {
            if(homeFragment == null) {
                homeFragment = MainHomeFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_home, homeFragment)
                        .b();
                getSupportFragmentManager().b();
            }

            // Posting with zero delay runs the selection after the current message finishes, for
            // example after onCreate when called from checkLaunchIntent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeTab.select();
                }
            }, 0);
        }
    }

    /**
     * Same pattern as openHomeTab for the search tab.
     */
    public void openSearchTab() {
        if(searchTab != null) {
            if(searchFragment == null) {
                searchFragment = MainSearchFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .b(R.id.fragment_search, searchFragment)
                        .b();
                getSupportFragmentManager().b();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchTab.select();
                }
            }, 0);
        }
    }

    /**
     * Ensures the bookshelf fragment exists, then in the next message selects its tab and asks it
     * to show the product list.
     */
    public void openMyProductTab() {
        if(tabLayout != null) {

            if(bookshelfTab != null) {
                if(bookshelfFragment == null) {
                    bookshelfFragment = MainBookshelfFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .b(R.id.fragment_bookshelf, bookshelfFragment)
                            .b();
                    getSupportFragmentManager().b();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bookshelfTab.select();
                        // The fragment is non-null here because it was created above when it was
                        // missing.
                        bookshelfFragment.showMyProductList();
                    }
                }, 0);
            }
        }
    }

    /**
     * Same pattern as openMyProductTab, but after selecting the bookshelf tab it reloads the
     * fragment's messages.
     */
    public void openNotificationListTab() {
        if(tabLayout != null) {

            if(bookshelfTab != null) {
                if(bookshelfFragment == null) {
                    bookshelfFragment = MainBookshelfFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .b(R.id.fragment_bookshelf, bookshelfFragment)
                            .b();
                    getSupportFragmentManager().b();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bookshelfTab.select();

                        // 알림 목록 레이아웃을 갱신합니다.
                        bookshelfFragment.reloadMessages();
                    }
                }, 0);
            }
        }
    }

    /**
     * Sends the push event id to the server; an empty id sends nothing, and the reply and errors
     * are only logged.
     */
    public void requestEvent(String eventId) {
        if(!StringUtils.isEmpty(eventId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("event_id", eventId);

            ApiClient.getInstance().requestPushEvent(params, eventListener, eventErrorListener);
        }
    }
}
