/*
 * Runs the app's launch screen: it clears state left in the process by earlier sessions, logs
 * launch diagnostics, and records any deep link or app link from the launching intent in static
 * fields. It then uses two server calls. The version-check listener stores server hosts and
 * switches and may send the user to a forced-update screen. The login listener stores session and
 * user data, fills API caches and starts bookshelf, bookmark and purchased syncs, which AsyncTasks
 * write to the local product database. The public flags paused, remoteConfigLoaded, loginCompleted
 * and networkFailed are set here, and routeNextScreen is called from onResume and from every
 * ordinary response path. navigateToMain passes the saved launch data to the main tab and then
 * clears it.
 */
package jp.seltarel.zenterex.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import app.ui.extension.SplashActivityExtensionKt;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.debug.DebugActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonSessionExpireActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.BaseBookshelfProductListFragment;
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.HomeFloatingButtonController;
import jp.seltarel.zenterex.kotlin.manager.AttendanceManager;
import jp.seltarel.zenterex.kotlin.manager.ChallengeMissionManager;
import jp.seltarel.zenterex.kotlin.manager.ChannelCacheManager;
import jp.seltarel.zenterex.kotlin.manager.CodeRegistry;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.manager.LoginReadRetentionAlarmManager;
import jp.seltarel.zenterex.kotlin.manager.LongIdSet;
import jp.seltarel.zenterex.kotlin.manager.ServiceHomePopupManager;
import jp.seltarel.zenterex.kotlin.manager.SlotBannerClickedIdManager;
import jp.seltarel.zenterex.kotlin.manager.SplashImageManager;
import jp.seltarel.zenterex.kotlin.manager.TapjoyManager;
import jp.seltarel.zenterex.kotlin.manager.TrackingManager;
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil;
import jp.seltarel.zenterex.kotlin.util.dev.WideVineIdUtil;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.manager.ApiCacheManager;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.DeepLinkRouter;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.OfflineNoticeManager;
import jp.seltarel.zenterex.manager.PushNotifier;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.JsonParamsRequest;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONArray;
import org.json.JSONObject;

import versioncheck.VersionCheckResponse;

/**
 * Launch state is split in two: per-instance flags describe this splash run, and static fields
 * carry the incoming link until the main tab is started.
 */
public class SplashActivity extends BaseActivity {

	public static boolean isFirstLaunch = false;

	/**
	 * Static so the link outlives this instance. handleIncomingIntent sets it, the launch-source
	 * check and the login listener read it, and only clearLaunchState resets it, after the main
	 * tab has been started.
	 */
	static Uri schemeUri;
	/**
	 * Last path segment of a matching app link. While it is non-null, handleIncomingIntent returns
	 * early and keeps this value.
	 */
	static String schemeLinkPath;
	/**
	 * Set for every launch that gets past the history and app-link checks, even when it has no
	 * data. navigateToMain forwards its extras only when schemeUri is also set.
	 */
	static Intent launchIntent;

	/**
	 * True between onPause and onResume. While it is true, showLoginFailureMessage shows the error
	 * but does not open the main tab.
	 */
	public boolean paused = false;
	/**
	 * Set to true as soon as any version-check response arrives, and set back to false just before
	 * a forced-update screen opens.
	 */
	public boolean remoteConfigLoaded = false;
	/**
	 * Kept so a repeated request or onDestroy can cancel the request still in flight.
	 */
	JsonParamsRequest remoteConfigRequest;
	/**
	 * Set only at the end of a fully successful login response, after the sync requests have been
	 * sent but before they finish.
	 */
	public boolean loginCompleted = false;
	JsonParamsRequest loginRequest;
	private long lastLaunchTime = 0;
	/**
	 * Static, so it lasts across splash instances. Any login response resets it to zero, including
	 * responses that are then rejected for missing data.
	 */
	public static int loginRetryCount = 0;
	/**
	 * Set only when the version check fails with an error other than the maintenance status.
	 */
	public boolean networkFailed = false;

	@Override
	protected void onPreCreate() {
		super.onPreCreate();
		
		// The splash layout must be inflated before the version-check listener calls findViewById
		// for the banner image.
		setContentView(R.layout.activity_splash);
		setActionBarVisible(false);
	}

	@SuppressLint("HardwareIds")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the duplicate check records this launch's timestamp first, and
		// updateNewUserFlag reads the stored session id before any login response can overwrite
		// it.
		super.onCreate(savedInstanceState);

		checkDuplicateLaunch();
		logRestartLaunch();
		updateNewUserFlag();

		// 백그라운드 액티비티 체크
		try {
			if (DebugActivity.instance != null) {
				DebugActivity.instance.finish();
			}

			if (MainTabActivity.Companion.getCurrentInstance() != null) {
				MainTabActivity.Companion.getCurrentInstance().finish();
			}

			AppGlobalApplication.resetAppState();
			AppGlobalApplication.resetLaunchFlags();

			AppGlobalApplication.isRunning = false;

			AttendanceManager.INSTANCE.reset();
			ChannelCacheManager.INSTANCE.clear();
			ChallengeMissionManager.INSTANCE.reset();
			SlotBannerClickedIdManager.INSTANCE.clear();
			OfflineNoticeManager.resetLastSyncTime();
			HomeFloatingButtonController.disable();
			LongIdSet.INSTANCE.clear();
			ServiceHomePopupManager.reset();
			AppGlobalApplication.getInstance().pendingRestart = false;
			CodeRegistry.INSTANCE.clearCodes();
			TapjoyManager.INSTANCE.reset();
		} catch (Exception e) {
			LogUtil.logException(e);
		}

		// androidOsId first holds the raw ANDROID_ID and is then replaced by its MD5 hex form,
		// which requestLogin sends as "aoid". If a line before that replacement throws, the field
		// stays null.
		try {
			LogUtil.debug("*******************************************************************");
			LogUtil.debug("!!!!! [ Start Splash Activity ] !!!!!");
			LogUtil.debug("*******************************************************************");
			LogUtil.debugFormat("!!!!! App Version : %s(%d)", AppEnvironmentManager.getInstance().getVersionName(), AppEnvironmentManager.getInstance().getVersionCode());
			LogUtil.debugFormat("!!!!! User UUID : %s", UserManager2.getInstance().getUuid());
			LogUtil.debugFormat("!!!!! User Push Token : %s", UserManager2.getInstance().getUserPushToken());
			androidOsId = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			LogUtil.debugFormat("!!!!! Android OS Id : %s", androidOsId);
			androidOsId = AppEnvironmentManager.getInstance().md5Hex(android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
			LogUtil.debugFormat("!!!!! MD5 Android OS Id : %s", androidOsId);
			LogUtil.debugFormat("!!!!! Main Thread Task Id : %d", getTaskId());
			LogUtil.debug("*******************************************************************");
			logDeviceSize();
		} catch (Exception e) {
			LogUtil.logException(e);
		}

		// Must run before the launch-source check below, because it is what sets schemeUri.
		handleIncomingIntent();
		trackStartApp();

		// A push flag of exactly "Y" takes priority over a scheme link. schemeUri is static, so a
		// value left by an earlier launch that never reached navigateToMain also counts as SCHEME
		// here.
		String pushLaunchFlag = getIntent().getStringExtra(IntentManager.pushLaunchFlag);
		if (pushLaunchFlag != null && pushLaunchFlag.equals("Y")) {
			TrackingManager.INSTANCE.onSourceChanged(TrackingManager.LaunchSource.PUSH);
		} else if (schemeUri != null) {
			TrackingManager.INSTANCE.onSourceChanged(TrackingManager.LaunchSource.SCHEME);
		} else {
			TrackingManager.INSTANCE.onSourceChanged(TrackingManager.LaunchSource.NORMAL);
		}
	}

	@Override
	protected void onDestroy() {
		// Both requests are cancelled, and Volley then delivers no response for them, so the
		// listeners cannot route or start activities after this screen is destroyed.
		if (remoteConfigRequest != null) {
			remoteConfigRequest.cancel();
		}

		if (loginRequest != null) {
			loginRequest.cancel();
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it. handleIncomingIntent is not
		// run again here, so links in the new intent are not parsed.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before routing, so a login failure handled during this routing can
		// still open the main tab.
		paused = false;

		// Runs every time the screen becomes visible, the first start included, as well as after
		// each response.
		SplashActivityExtensionKt.routeNextScreen(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Cancels any version check still pending, so only the newest request's listeners can fire.
	 * The request is sent with an empty parameter map.
	 */
	public void requestRemoteConfig() {
		if (remoteConfigRequest != null) {
			remoteConfigRequest.cancel();
		}

		HashMap<String, String> request = new HashMap<>();
		remoteConfigRequest = ZenterexApi.getInstance().versionCheckNoRetry(request, remoteConfigListener, remoteConfigErrorListener);
	}

	/**
	 * Handles the version-check reply. It applies the banner settings, stores server hosts and
	 * switches, and starts the remote-config fetch. It then compares the app version with
	 * version_min, which either opens a forced-update screen or falls through to routeNextScreen.
	 */
	Response.Listener<JSONObject> remoteConfigListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObject) {
			LogUtil.debug(jsonObject.toString());

			try {
				// Set before any parsing, so a malformed body still counts as loaded when the
				// catch block falls through to routing.
				remoteConfigLoaded = true;
				// A missing or empty "data" field skips every setting below and routes straight
				// away.
				if (StringUtils.isNullOrEmpty(jsonObject.optString("data"))) {
					LogUtil.logException(new Exception("data is empty."));
					SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
					return;
				}

				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				VersionCheckResponse versionCheckResponse = null;
				if(jsonObjectData != null) {
					versionCheckResponse = JsonUtils.parseObjectFromJson(jsonObjectData.toString(), VersionCheckResponse.class);
				}
				if(versionCheckResponse != null) {
					ImageView splashBannerImageView = findViewById(R.id.splash_banner_image);

					// INVISIBLE keeps the banner's layout space. The banners are prepared in both
					// cases.
					if (FirebaseRemoteConfigManager.isEnablePromotionSplashImage() && !versionCheckResponse.getDisplayBannerList().isEmpty()) {
						splashBannerImageView.setVisibility(View.VISIBLE);
					} else {
						splashBannerImageView.setVisibility(View.INVISIBLE);
					}

					SplashImageManager.prepareSplashBanners(versionCheckResponse, splashBannerImageView);
				}

				jsonObjectData.optString("android_message", "");
				jsonObjectData.optString("version", null);
				// version_min is null when absent, which skips the update check. os_version_min
				// defaults to "0", and that can never exceed the SDK level, so the app-update
				// screen is chosen.
				String minimalVersionString = jsonObjectData.optString("version_min", null);
				String minimalOs = jsonObjectData.optString("os_version_min", "0");
				String url;

				// Stored even when empty, because optStringOrEmpty turns a missing or JSON-null
				// key into "".
				url = optStringOrEmpty("toros", jsonObjectData);
				UserManager2.getInstance().setTorosServerHostUrl(url);

				// service_home and home both set the same host. When both are present and
				// non-empty, home is applied last and wins. An empty value leaves the earlier host
				// in place.
				url = optStringOrEmpty("service_home", jsonObjectData);
				if(!url.isEmpty()) {
					UserManager2.getInstance().setServiceHomeApiServerHostUrl(url);
				}

				url = optStringOrEmpty("home", jsonObjectData);
				if(!url.isEmpty()) {
					UserManager2.getInstance().setServiceHomeApiServerHostUrl(url);
				}

				// Stored even when empty, like the toros host.
				url = optStringOrEmpty("recommend", jsonObjectData);
				UserManager2.getInstance().setRecommendApiServerHostUrl(url);

				//Max 서비스 중단 스위치
				UserManager2.getInstance().setMaxUsable(!jsonObjectData.optBoolean("stop_max", false));

				//Firebase Remote Config 서비스 중단 스위치
				UserManager2.getInstance().setFirebaseRemoteConfigUsable(!jsonObjectData.optBoolean("stop_remote_config", false));

				//Member The Date Of Leave (Adjust 트랙킹)
				UserManager2.getInstance().setDisableLeaveTracking(jsonObjectData.optString("disable_leave_tracking", ""));

				FirebaseRemoteConfigManager.fetchRemoteConfig();

				//Widevine Id check
				if (FirebaseRemoteConfigManager.widevineCheck) {
					WideVineIdUtil.checkInBackground(SplashActivity.this);
				}

				// The version name must split into exactly three dot-separated parts. For example,
				// "3.12" routes on without any update check.
				String versionName = AppEnvironmentManager.getInstance().getVersionName();
				if (versionName == null) {
					SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
					return;
				}
				String[] appVersion = versionName.trim().split("\\.");
				if (appVersion == null || appVersion.length != 3) {
					SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
					return;
				}

				//Below code is for forcing Application update
				//version_min: The minimum requested version
				if (minimalVersionString == null) {
					SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
					return;
				}
				String[] recommendVersion = minimalVersionString.trim().split("\\.");
				if (recommendVersion == null || recommendVersion.length != 3) {
					SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
					return;
				}

				//ex. If application current version is 0.0.1 and min is 0.1.0
				//result true
				if (Integer.parseInt(recommendVersion[0]) > Integer.parseInt(appVersion[0])) {
					// Clears the flag set at the top, and no routeNextScreen call follows on this
					// path.
					remoteConfigLoaded = false;
					openMinOsScreen(minimalOs);
					return;
				} else if (Integer.parseInt(recommendVersion[0]) == Integer.parseInt(appVersion[0])) {
					//next Version check
					if (Integer.parseInt(recommendVersion[1]) > Integer.parseInt(appVersion[1])) {
						remoteConfigLoaded = false;
						openMinOsScreen(minimalOs);
						return;
					} else if (Integer.parseInt(recommendVersion[1]) == Integer.parseInt(appVersion[1])) {
						//Next next Version check
						if (Integer.parseInt(recommendVersion[2]) > Integer.parseInt(appVersion[2])) {
							remoteConfigLoaded = false;
							openMinOsScreen(minimalOs);
							return;
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			// Reached when the version checks pass, or after any exception inside the block.
			SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
		}
	};

	/**
	 * check failed to version check
	 *
	 */
	Response.ErrorListener remoteConfigErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			LogUtil.logException(volleyError);
			
			if (volleyError.networkResponse != null) {
				if (volleyError.networkResponse.statusCode == ZenterexApi.ErrorCode.MAINTENANCE.getValue()) {
					return;
				}
			}
			
			networkFailed = true;

			SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);
		}
	};

	/**
	 * Sends the encrypted UUID and the hashed Android id. first_login_after_install is "Y" only
	 * when no session id is stored yet.
	 */
	public void requestLogin() {
		// Retrieve UUID
		String uuid = UserManager2.getInstance().getUuid();
		String encryptedUuid = UserManager2.getInstance().encryptData(uuid);
		AppEnvironmentManager.getInstance().decryptWithDefaultKey(encryptedUuid);

		HashMap<String, String> request = new HashMap<>();
		request.put("uuid", encryptedUuid);
		request.put("aoid", androidOsId);
		request.put("first_login_after_install", "N");
		if (StringUtils.isNullOrEmpty(UserManager2.getInstance().getUserSessionId())) {
			request.put("first_login_after_install", "Y");
		}

		// Cancels a pending login first, so an older reply cannot run the listener after a newer
		// request.
		if (this.loginRequest != null) {
			this.loginRequest.cancel();
		}

		// Recorded just before sending. logTimeSkew later measures the round trip from this
		// moment.
		loginRequestStartTime = System.currentTimeMillis();
		AppGlobalApplication.getInstance().clearForegroundTimeDiff();
		AppGlobalApplication.getInstance().clearBackgroundTimeDiff();
		this.loginRequest = ZenterexApi.getInstance().login(request, loginListener, loginErrorListener);

		// Log Re-install Event
		if (AppGlobalApplication.getInstance().getUuidRegistrationNeeded() == true) {
			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.RE_INSTALL, new HashMap<>());
		}
	}

	/**
	 * Handles a login reply. It validates the session token, stores user data, sets analytics
	 * properties, fills the API caches from more_settings, requests the FCM token, starts the
	 * bookshelf syncs, then marks login complete and routes. A failure in the main block shows the
	 * login error and skips everything after it.
	 */
	Response.Listener<JSONObject> loginListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObject) {
			LogUtil.trace(jsonObject.toString());

			SplashActivity.loginRetryCount = 0;

			JSONObject loginData = jsonObject.optJSONObject("data");
			// A missing "data" object fails the login before anything is stored.
			if (loginData == null || StringUtils.isNullOrEmpty(loginData.toString())) {
				LogUtil.logException(new Exception("LOGIN API RESPONSE IS NULL"));
				showLoginFailure();
				return;
			}

			try {
				String stoken = loginData.optString("stoken");
				loginData.optString("enc_uuid");
				String userSerial = loginData.optString("user_serial");
				String pushActivate = loginData.optString("push_activate");
				String createdAt = loginData.optString("created_at");
				// getString throws when response_time is missing. The catch block then shows the
				// login failure.
				String responseTime = jsonObject.getString("response_time");
				String adjustUserId = loginData.optString("adjust_user_serial");
				String scheme = loginData.optString("scheme");
				final String tapjoyUserId = loginData.optString("tapjoy_user_id");

				// An empty session token fails the login before any user state is written.
				if (StringUtils.isNullOrEmpty(stoken)) {
					showLoginFailure();
					return;
				}

				// Read, Read Retention Push Setting
				LoginReadRetentionAlarmManager.applyScheduleJson(loginData);

				// A server-provided scheme is used only when the app was not opened by its own
				// scheme link. Otherwise the companion scheme is cleared to "".
				if (!StringUtils.isNullOrEmpty(scheme) && schemeUri == null) {
					MainTabActivity.setCompanionScheme(scheme);
				} else {
					MainTabActivity.setCompanionScheme("");
				}
				UserManager2.getInstance().setTapjoyUserId(tapjoyUserId);

				if (StringUtils.isNullOrEmpty(adjustUserId)) {
					LogUtil.logException(new Exception("StringUtil.isEmpty(adjustUserid)"));
				} else {
					UserManager2.getInstance().setAdjustUserId(adjustUserId);
				}

				// Overwrites the session id that updateNewUserFlag read at startup.
				UserManager2.getInstance().setUserSessionId(stoken);

				// These serial checks only report to the logs. The server serial is stored below
				// even when it differs from the local one, and even when it is empty.
				if (StringUtils.isNullOrEmpty(userSerial)) {
					LogUtil.report("Server UserSerial is Null \n[ UUID ] - " + UserManager2.getInstance().getUuid());
				}

				if (!StringUtils.isNullOrEmpty(UserManager2.getInstance().getUserSerialCode()) && !StringUtils.isNullOrEmpty(userSerial) && !userSerial.equals(UserManager2.getInstance().getUserSerialCode())) {
					LogUtil.report("[ Local User Serial ] - " + UserManager2.getInstance().getUserSerialCode() + "\n[ Server User Serial ] - " + userSerial);
				}

				UserManager2.getInstance().setUserSerialCodeAndId(userSerial);
				if (!StringUtils.isNullOrEmpty(userSerial)) {
					FirebaseCrashlytics.getInstance().setUserId(userSerial); // Firebase Crashlytics
					FirebaseAnalyticsManager.INSTANCE.setUserId(userSerial);
				}

				// The first-session flag was set in updateNewUserFlag, based on whether a session
				// id was stored at launch.
				if(FirebaseAnalyticsManager.INSTANCE.getFirstSession()){
					sendDevDimension("HISTORY_LOG_START");
				}

				// optString gives "" when push_activate is absent, and that means push is off.
				// Upper-casing makes "y" count as on.
				if ("Y".equals(pushActivate.toUpperCase())) {
					UserManager2.getInstance().setUserSettingPushReceiveStatus(true);
				} else {
					UserManager2.getInstance().setUserSettingPushReceiveStatus(false);
				}

				// Parses the server response time with the default JSON date format. A
				// ParseException falls into the catch block and fails the login.
				SimpleDateFormat formatter = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
				Date currentHourTime = formatter.parse(jsonObject.optString("response_time"));

				// 세션여부 관계없이 항상 last login date 업데이트
				UserManager2.getInstance().setUserLastLoginDate(System.currentTimeMillis());

				UserManager2.getInstance().setUserCreatedAtFromServer(createdAt);
				logTimeSkew(currentHourTime);

				// Firebase Analytics User Property Set
				String dateFormat = getString(R.string.date_format_ymd);
				FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.CREATED_DATE, DateUtils.formatDateString(dateFormat, createdAt));
				FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.LOGIN_DATE, DateUtils.formatDateString(dateFormat, responseTime));

				// Builds "tab_section" from the stored bookshelf tab. Position 0 with list type 2
				// gives "READ_GIFT", position 2 gives "PAID_ALL", and a position other than 0, 1
				// or 2 gives "_".
				String tab = "";
				String tabSection = "ALL";
				if (UserManager2.getInstance().getMainBookshelfTabLastSelectedTabPosition() == 0) {
					tab = "READ";

					tabSection = "";
					int listType = UserManager2.getInstance().getMainBookshelfHistoryLastSelectedListType();
					if (listType == 0) {
						tabSection = "ALL";
					} else if (listType == 1) {
						tabSection = "READABLE";
					} else if (listType == 2) {
						tabSection = "GIFT";
					}
				} else if (UserManager2.getInstance().getMainBookshelfTabLastSelectedTabPosition() == 1) {
					tab = "BOOKMARK";

					tabSection = "";
					int tabPosition = UserManager2.getInstance().getMainBookshelfTabLastSelectedTabPosition();
					if (tabPosition == 0) {
						tabSection = "ALL";
					} else if (tabPosition == 1) {
						tabSection = "READABLE";
					} else if (tabPosition == 2) {
						tabSection = "GIFT";
					}
				} else if (UserManager2.getInstance().getMainBookshelfTabLastSelectedTabPosition() == 2) {
					tab = "PAID";
				} else {
					tabSection = "";
				}
				FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.BOOKSHELF_DEFAULT, tab + "_" + tabSection);

				//Firebase Analytics User Property
				//sorting
				String currentSort = ActivityExtras.BookshelfSortType.Companion.fromValue(UserManager2.getInstance().getMainBookshelfPurchasedLastSelectedSortType()).getLogName();
				currentSort += "_" + ActivityExtras.BookshelfSortType.Companion.fromValue(UserManager2.getInstance().getMainBookshelfBookmarkLastSelectedSortType()).getLogName();
				FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.BOOKSHELF_SORT, currentSort);
				//autoplaying
				FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.AUTO_PLAY, Boolean.toString(UserManager2.getInstance().isAudioBookAutoPlayMode()));
				//playspeed
				FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.PLAY_SPEED, Float.toString(UserManager2.getInstance().getAudioBookPlaySpeed()));



				// Firebase Analytics Notification Settings
				String noti = "ON";
				String wf = "ON";
				String zp = "ON";
				if (!UserManager2.getInstance().isUserSettingPushReceiveStatus() || !PushNotifier.getInstance().isDefaultChannelEnabled()) {
					noti = "OFF";
				}
				if (!UserManager2.getInstance().isUserSettingPushReceiveStatusForWaitFreeCharge() || !PushNotifier.getInstance().isWaitFreeChannelEnabled()) {
					wf = "OFF";
				}
				if (!UserManager2.getInstance().isUserSettingPushReceiveStatusForFreePlusCharge() || !PushNotifier.getInstance().isFreePlusChannelEnabled()) {
					zp = "OFF";
				}
				String param = "NOTI:" + noti + " - WF:" + wf + " - ZP:" + zp;
				FirebaseAnalyticsManager.logEvent( FirebaseAnalyticsManager.Event.PARAMS_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
					{
						put(FirebaseAnalyticsManager.Param.__EVENT_NAME,FirebaseAnalyticsManager.Event.NOTIFICATION_SETTINGS.withParams(param));
					}
				});

				String dau = String.format("NOTI:%s_WF:%s_ZP:%s", noti,wf,zp);

				FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.NOTIFICATION_SETTINGS, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
					{
						put(FirebaseAnalyticsManager.Param.DIMEN_02, dau);

					}
				});

				FirebaseAnalyticsManager.INSTANCE.logRankingCategory();

				// ComeBack Tracking For FireBase
				String comebackDate = loginData.optString("comeback_date");
				// The property is set only when the server sends a non-empty comeback date.
				if (!StringUtils.isNullOrEmpty(comebackDate)) {
					FirebaseAnalyticsManager.INSTANCE.setUserProperty(FirebaseAnalyticsManager.UserPropertyParam.COMEBACK_DATE, comebackDate);
				}

				trackLoginEvent(loginData);

				// 오프라인 공지 notice page call FA tracking
				int offlineNoticeCount = UserManager2.getInstance().getOfflineOpenViewerCount();
				// The counter is reset right after it is logged, so each offline viewer opening is
				// reported only once.
				if (offlineNoticeCount > 0) {
					FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.OFFLINE_OPEN_VIEWER, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
						{
							put(FirebaseAnalyticsManager.Param.VALUE, offlineNoticeCount);
						}
					});

					UserManager2.getInstance().resetOfflineOpenViewerCount();
				}

				long delay = (currentHourTime.getTime() - UserManager2.getInstance().getUserLastLoginDate()) / 1000 / 60 / 60; // 딜레이 시간 측정용
				// The stored last-login date ends up as the server response time, not the device
				// time written earlier.
				UserManager2.getInstance().setUserLastLoginDate(currentHourTime.getTime());
				TrackingManager.INSTANCE.updateLoginResponseTime(responseTime, createdAt);

			} catch (Exception e) {
				LogUtil.logException(e);
				showLoginFailure();
				return;
			}

			// more settings
			JSONObject moreSettingsJson = loginData.optJSONObject("more_settings");

			HashMap<String, ApiCacheManager.ApiCacheKey> apiCacheMap = new HashMap<String, ApiCacheManager.ApiCacheKey>() {
				{
					put("main_genre_list", ApiCacheManager.ApiCacheKey.getMainGenreList);
					put("main_novel_genre_list", ApiCacheManager.ApiCacheKey.getMainGenreListForNovel);
					put("main_smartoon_genre_list", ApiCacheManager.ApiCacheKey.getMainGenreListForSmartoon);
					put("more_item_list", ApiCacheManager.ApiCacheKey.getEtcMenuItemList);
					put("main_recent_genre_list", ApiCacheManager.ApiCacheKey.getMainRecentGenreList);

					put("v6_genre_list", ApiCacheManager.ApiCacheKey.getV6GenreList);
					put("v6_novel_genre_list", ApiCacheManager.ApiCacheKey.getV6NovelGenreList);

					put("ranking_comic_code_list", ApiCacheManager.ApiCacheKey.getRankingComicCodeList);
					put("ranking_smartoon_code_list", ApiCacheManager.ApiCacheKey.getRankingSmartoonCodeList);
					put("ranking_novel_code_list", ApiCacheManager.ApiCacheKey.getRankingNovelCodeList);

					put("weekly_sort_type", ApiCacheManager.ApiCacheKey.getWeeklySortType);
				}
			};

			// Missing, null or empty keys are still passed to the cache methods, and are then
			// logged one by one.
			if (moreSettingsJson != null) {
				for (Map.Entry<String, ApiCacheManager.ApiCacheKey> e : apiCacheMap.entrySet()) {
					if (e.getValue().isCacheable()) {
						// array 캐시 생성
						ApiCacheManager.getInstance().putJsonArrayField(moreSettingsJson, e.getKey(), e.getValue());
					} else {
						// object 캐시 생성
						ApiCacheManager.getInstance().putJsonObjectField(moreSettingsJson, e.getKey(), e.getValue());
					}
					try {
						if (!moreSettingsJson.has(e.getKey()) || moreSettingsJson.isNull(e.getKey()) || StringUtils.isNullOrEmpty(moreSettingsJson.optString(e.getKey()))) {
							LogUtil.logException(new Exception("no data or null or empty. key:" + e.getKey()));
						}
					} catch (Exception ex) {
						LogUtil.logException(ex);
					}
				}
			} else {
				LogUtil.logException(new Exception("moreSettingsJson is null"));
			}

			// The token request runs asynchronously, and onFcmTokenResult handles its result.
			fetchFcmToken();


			// Each list syncs when its tab is not synced or has no stored sync time. Each one has
			// its own try block, so one failure does not block the others.
			try {
				boolean isEmptyRecent = UserManager2.getInstance().getBookshelfProductListLastSyncTime().isEmpty();
				if (!ActivityExtras.BookshelfTab.RECENT.isSynced() || isEmptyRecent) {
					requestBookshelf();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			try {
				boolean isEmptyBookmark = UserManager2.getInstance().getBookmarkProductListLastSyncTime().isEmpty();
				if (!ActivityExtras.BookshelfTab.BOOKMARK.isSynced() || isEmptyBookmark) {
					requestBookmarks();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			try {
				boolean isEmptyPurchased = UserManager2.getInstance().getPurchasedProductListLastSyncTime().isEmpty();
				if (!ActivityExtras.BookshelfTab.PURCHASE.isSynced() || isEmptyPurchased) {
					requestPurchased();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			// Set after the sync requests are sent but before they complete, so routing does not
			// wait for the syncs.
			SplashActivity.this.loginCompleted = true;
			SplashActivityExtensionKt.routeNextScreen(SplashActivity.this);

			UserManager2.getInstance().setUserSplashLoginDate(System.currentTimeMillis());
		}
	};

	/**
	 * A transferred-user or maintenance status goes straight to the generic login failure. A plain
	 * VolleyError, of exactly that class, whose message parses as JSON with the exceed-login
	 * status shows a dedicated message. Any other error, including a message that is not JSON,
	 * ends in the generic failure.
	 */
	Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.logException(error);

			if (error != null && error.networkResponse != null) {
				// 기존 사용자 탈퇴, 운영중단 일경우
				if (ZenterexApi.ErrorCode.TRANSFERRED_USER.getCode() == error.networkResponse.statusCode || ZenterexApi.ErrorCode.MAINTENANCE.getCode() == error.networkResponse.statusCode) {
					LogUtil.logException(new Exception("TRANSFERRED_USER or MAINTENANCE"));
					showLoginFailure();
					return;
				}
			}

			try {
				if (error != null && error.getClass().equals(VolleyError.class) && !StringUtils.isNullOrEmpty(error.getMessage())) {
					JSONObject errorJson = new JSONObject(error.getMessage());
					if (errorJson.has("status") && !errorJson.isNull("status") && errorJson.optInt("status") == ZenterexApi.ErrorCode.EXCEED_LOGIN_ERROR.getCode()) {

						// Builds "zenterex versionName (versionCode)/a osVersion/language", which
						// is lower-cased before it goes to the Crashlytics log.
						String customUserAgent = String.format("zenterex %s (%s)/%s %s/%s",
								AppEnvironmentManager.getInstance().getVersionName(),
								AppEnvironmentManager.getInstance().getVersionCode(),
								"a",
								AppEnvironmentManager.getInstance().getOsVersion(),
								AppEnvironmentManager.getInstance().getLanguage());

						FirebaseCrashlytics.getInstance().log("(MD5)android-Os-Id : " +  androidOsId);
						FirebaseCrashlytics.getInstance().log("User-Agent : " + customUserAgent.toLowerCase());

						LogUtil.logException(new Exception("LOGIN ERROR - EXCEED_LOGIN_ERROR"));
						showLoginFailureMessage(getString(R.string.common_error_activity_exceed_login_error_message));
						return;
					}
				}
			}catch (Exception e) {
				LogUtil.logException(e);
			}


			showLoginFailure();
		}
	};

	/**
	 * Zero until requestLogin sets it.
	 */
	private long loginRequestStartTime = 0;

	/** 시간 싱크 로깅 */
	private void logTimeSkew(Date serverTime) {
		try {
			// 서버와 현재 클라이언트 타임 차이
			long diff = System.currentTimeMillis() - serverTime.getTime();

			// 네트워크 딜레이 시간
			long networkTime = System.currentTimeMillis() - loginRequestStartTime;

			// 시스템 설정
			String autoTime = Settings.System.getString(getContentResolver(), Settings.System.AUTO_TIME);
			String autoTimeZone = Settings.System.getString(getContentResolver(), Settings.System.AUTO_TIME_ZONE);
			int timeZoneOffset = TimeZone.getDefault().getRawOffset();

			if (Math.abs(diff) > 60 * 1000) { // 1분
				FirebaseCrashlytics.getInstance().log("diff:" + diff);
				FirebaseCrashlytics.getInstance().log("networkTime:" + networkTime);
				FirebaseCrashlytics.getInstance().log("autoTime:" + autoTime);
				FirebaseCrashlytics.getInstance().log("autoTimeZone:" + autoTimeZone);
				FirebaseCrashlytics.getInstance().log("timeZoneOffset" + timeZoneOffset);
			}

		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * Records the launch link once per launch. Intents relaunched from history are ignored. A link
	 * already stored is kept unless the new intent is an http or app-scheme link. An app link on
	 * the configured host and prefix stores its last path segment. Anything else becomes
	 * launchIntent and, if its scheme equals SCHEME_NAME, schemeUri.
	 */
	private void handleIncomingIntent() {

		try {

			// 히스토리에서 다시 실행된 intent 는 무시
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
				return;
			}

			if (launchIntent != null && DeepLinkRouter.isHttpOrAppScheme(getIntent()) == false) {
				return;
			}

			// CASE 1 : App Link Launch Event
			Uri uri = getIntent().getData();
			if (schemeLinkPath != null) return;

			if (uri != null) {
				// For example, a link under the configured host and prefix that ends in "/abc"
				// stores "abc". The intent data is then cleared so the same URI is not treated as
				// a scheme link too. An empty last segment falls through to case 2.
				String appLinkUrlWithoutSchema = getString(R.string.app_scheme_app_link) + getString(R.string.app_scheme_app_link_path_prefix);
				String httpUrl = "http://" + appLinkUrlWithoutSchema;
				String httpsUrl = "https://" + appLinkUrlWithoutSchema;
				String strUrl = uri.toString();
				if (strUrl.startsWith(httpUrl) || strUrl.startsWith(httpsUrl)) {
					String appLinkPath = uri.getLastPathSegment();
					if (appLinkPath != null && !appLinkPath.isEmpty()) {
						schemeLinkPath = appLinkPath;
						getIntent().setData(null);
						return;
					}
				}

			}

			// CASE 2 : Scheme Launch Event
			launchIntent = getIntent();
			if (launchIntent == null) return;

			// 삭제예정인 DYNAMIC_LINK 사용시
			uri = launchIntent.getData();
			if (null != uri) {
				try {
					if (uri.toString().contains("https://app.comics.example/scheme/")) {
						LogUtil.breadcrumb("url:" + uri);
						LogUtil.logException(new Exception("\u524a\u9664\u4e88\u5b9a\u306eDYNAMIC_LINK\u304c\u4f7f\u7528\u3055\u308c\u3066\u3044\u307e\u3059\u3002log\u304b\u3089url\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"));
					}
				} catch (Exception e) {
					LogUtil.logException(e);
				}
				launchIntent.setData(Uri.parse(uri.toString().replace("https://app.comics.example/scheme/", AppConfig.SCHEME_NAME + "://")));
			}

			String strScheme;
			// Only VIEW intents, or intents carrying data, are checked for a scheme.
			if (Intent.ACTION_VIEW.equals(launchIntent.getAction()) || launchIntent.getData() != null) {
				strScheme = DeepLinkRouter.getScheme(launchIntent);
				// A scheme starting with "zenterex" that is not exactly SCHEME_NAME shows the
				// unsupported toast. Any other scheme is ignored without a message.
				if (!StringUtils.isNullOrEmpty(strScheme) && strScheme.startsWith("zenterex")) {
					if (strScheme.equals(AppConfig.SCHEME_NAME)) {
						schemeUri = launchIntent.getData();
					} else {
						showUnsupportedSchemeToast();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 1초 안에 두 번 호출되면 로그를 남긴다.
	 */
	private void checkDuplicateLaunch() {
		long time = System.currentTimeMillis();
		try {
			long diff = time - UserManager2.getInstance().getSplashActivityOnCreatedAt();
			if (diff <= 1000) {
				LogUtil.breadcrumb("SplashActivity Intent Action: " + getIntent().getAction());
				LogUtil.breadcrumb("SplashActivity OnCreateAt=" + time + " prev=" + UserManager2.getInstance().getSplashActivityOnCreatedAt() + " diff=" + diff);
				LogUtil.logException(new Exception("SplashActivity calling duplicated."));
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}

		UserManager2.getInstance().setSplashActivityOnCreatedAt(time);
	}

	/**
	 * Waits for the remaining banner display time, and then navigateToMain waits again for
	 * whatever getRemainingDisplayMillis returns at that point. The no-argument Handler posts to
	 * this thread's looper.
	 */
	public void scheduleMainNavigation() {
		long sleepTime = SplashImageManager.getRemainingDisplayMillis();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				navigateToMain();
			}
		}, sleepTime);
	}

	/**
	 * Builds the main tab intent. The scheme URI and the launch extras go with it only when both
	 * are stored, and the app-link path is added as an extra. The static launch state is cleared
	 * only after startActivity, so a later splash does not replay the same link.
	 */
	public void navigateToMain() {
		long sleepTime = SplashImageManager.getRemainingDisplayMillis();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				CommonSessionExpireActivity.Companion.setRestarted(false);

				Intent intent = IntentManager.mainTabIntent(getApplicationContext());
				if (launchIntent != null && schemeUri != null) {
					intent.setData(schemeUri);
					intent.putExtras(launchIntent);
				}

				if (schemeLinkPath != null) {
					intent.putExtra(IntentManager.intentParamAppLinkHash, schemeLinkPath);
				}

				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_parent, R.anim.activity_slide_exit_child);
				clearLaunchState();
				finish();
			}
		}, sleepTime);
	}

	@Override
	public void onBackPressed() {
		try {
			// If super throws, the exception is logged and finish is not reached.
			super.onBackPressed();
			finish();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * Static fields are reset by hand, because they outlive this activity.
	 */
	private void clearLaunchState() {
		launchIntent = null;
		schemeUri = null;
		schemeLinkPath = null;
	}

	/**
	 * Posting defers opening the initial screen until the current callback has returned.
	 */
	public void openInitialScreenDelayed() {
		new Handler().post(() -> openInitialScreen());
	}

	/**
	 * Returns "" for a null or empty key, a null object, or a key that is missing or JSON null.
	 * Otherwise optString converts the value, so a numeric 8080 becomes "8080".
	 */
	private String optStringOrEmpty(String key, JSONObject json) {
		if (key == null || key.length() < 1) {
			return "";
		}

		if (json == null) {
			return "";
		}

		if (!json.has(key) || json.isNull(key)) {
			return "";
		}

		return json.optString(key);
	}

	private void onFcmTokenResult(Task<String> task) {
		// A failed token fetch only logs a warning, and the stored push token stays as it was.
		if (!task.isSuccessful()) {
			LogUtil.warn("FirebaseMessaging.getInstance().getToken() is fail.");
			return;
		}

		String token = task.getResult();
		LogUtil.debug("instanceIdResult.getToken():" + token);
		// The token is stored before it is sent, both to the app's push registration and to
		// Adjust.
		UserManager2.getInstance().setUserPushToken(token);
		AppGlobalApplication.sendPushToken();
		AdjustTracker.sendPushToken(token, SplashActivity.this);
	}

	private void openInitialScreen() {
		// Finishes the splash after starting the initial screen, so back does not return here.
		startActivity(IntentManager.initialScreenIntent(this));
		overridePendingTransition(R.anim.activity_slide_parent, R.anim.activity_slide_exit_child);
		finish();
	}

	JsonParamsRequest bookmarkSyncRequest;
	/**
	 * Synchronized and cancel-first, so at most one bookmark sync request from this instance is in
	 * flight. The stored last sync time is sent as is.
	 */
	private synchronized void requestBookmarks() {
		HashMap<String, String> bookmarkRequest = new HashMap<String, String>();
		bookmarkRequest.put("last_sync_time", UserManager2.getInstance().getBookmarkProductListLastSyncTime());

		if (bookmarkSyncRequest != null) {
			bookmarkSyncRequest.cancel();
		}

		bookmarkSyncRequest = ZenterexApi.getInstance().bookmarks(bookmarkRequest, bookmarkListener, bookmarkErrorListener);
	}

	JsonParamsRequest bookshelfRequest;
	/**
	 * Same pattern as requestBookmarks, using the bookshelf sync time.
	 */
	private synchronized void requestBookshelf() {
		HashMap<String, String> bookshelfRequestData = new HashMap<>();
		bookshelfRequestData.put("last_sync_time", UserManager2.getInstance().getBookshelfProductListLastSyncTime());

		if (bookshelfRequest != null) {
			bookshelfRequest.cancel();
		}

		bookshelfRequest = ZenterexApi.getInstance().bookshelf(bookshelfRequestData, bookshelfListener, bookshelfErrorListener);
	}

	JsonParamsRequest purchasedRequest;
	/**
	 * Same pattern, using the purchased sync time and the ticket bookshelf endpoint.
	 */
	private synchronized void requestPurchased() {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("last_sync_time", UserManager2.getInstance().getPurchasedProductListLastSyncTime());

		if (purchasedRequest != null) {
			purchasedRequest.cancel();
		}

		purchasedRequest = ZenterexApi.getInstance().bookshelfTicket(request, purchasedListener, purchasedErrorListener);
	}

	BookshelfSyncTask bookshelfSyncTask;
	/**
	 * The database write runs off the main thread. The refresh flag is cleared as soon as the task
	 * starts, before its data has been saved.
	 */
	Response.Listener<JSONObject> bookshelfListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObject) {
			LogUtil.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@ [ Bookshelf Response ] @@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			LogUtil.debug(jsonObject.toString());
			SplashActivity.this.bookshelfSyncTask = new BookshelfSyncTask();
			SplashActivity.this.bookshelfSyncTask.execute(jsonObject);
			BaseBookshelfProductListFragment.sResumeHistoryRefresh = false;
		}};

		/**
		 * Errors are only logged, so the stored bookshelf sync time is left unchanged.
		 */
		Response.ErrorListener bookshelfErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.logException(volleyError);
			}};

			BookmarkSyncTask bookmarkSyncTask;
			/**
			 * Same flow as the bookshelf listener, for bookmarks.
			 */
			Response.Listener<JSONObject> bookmarkListener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					LogUtil.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@ [ Bookmark Response ] @@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					LogUtil.debug(jsonObject.toString());
					SplashActivity.this.bookmarkSyncTask = new BookmarkSyncTask();
					SplashActivity.this.bookmarkSyncTask.execute(jsonObject);
					BaseBookshelfProductListFragment.sResumeBookmarkRefresh = false;
				}};

				/**
				 * Logs only. The bookmark sync time is not changed.
				 */
				Response.ErrorListener bookmarkErrorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.logException(volleyError);
					}};

					PurchasedSyncTask purchasedSyncTask;
					/**
					 * Same flow, for purchased products.
					 */
					Response.Listener<JSONObject> purchasedListener = new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							LogUtil.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@ [ Purchased Product List Response ] @@@@@@@@@@@@@@@@@@@@@@@@@@@@");
							LogUtil.debug(jsonObject.toString());
							SplashActivity.this.purchasedSyncTask = new PurchasedSyncTask();
							SplashActivity.this.purchasedSyncTask.execute(jsonObject);
							BaseBookshelfProductListFragment.sResumePurchasedRefresh = false;
						}};

						/**
						 * Logs only. The purchased sync time is not changed.
						 */
						Response.ErrorListener purchasedErrorListener = new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								LogUtil.logException(volleyError);
							}};

							/**
							 * Holds the MD5 hex of ANDROID_ID once onCreate has run. The login
							 * request and the exceed-login log both use it.
							 */
							String androidOsId;

	/** Task stack log */
	private void logTaskStack() {
		try {
			ActivityManager am = getSystemService(ActivityManager.class);
			if (am.getAppTasks().size() > 0) {
				ActivityManager.RecentTaskInfo taskInfo = am.getAppTasks().get(0).getTaskInfo();
				LogUtil.breadcrumb("activityStackCount = " + taskInfo.numActivities);
				LogUtil.breadcrumb("topActivity = " + taskInfo.topActivity + "  ,  baseActivity = " + taskInfo.baseActivity);
				LogUtil.breadcrumb("baseIntent = " + taskInfo.baseIntent);
				LogUtil.breadcrumb("baseIntent : data = " + taskInfo.baseIntent.getDataString() + " , cat =  " + taskInfo.baseIntent.getCategories() + " , flags = " + String.format("%#x", taskInfo.baseIntent.getFlags()));
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/** Dev Dimension Log */
	private void sendDevDimension(String dimension) {
		try {
			FirebaseAnalyticsManager.logEvent( FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
				{
					put(FirebaseAnalyticsManager.Param.DEV_DIMEN, dimension);
				}
			});
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/** sync task duration log */
	public static void logSyncDuration(String tag, int size, long startTime) {
		long synctime = System.currentTimeMillis() - startTime;
		FirebaseAnalyticsManager.logEvent( FirebaseAnalyticsManager.Event.PARAMS_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
			{
				put(FirebaseAnalyticsManager.Param.__EVENT_NAME, FirebaseAnalyticsManager.Event.SYNC_MY_PRODUCT_DATA.withParams(tag, String.valueOf(size), String.valueOf(synctime)));
			}
		});
	}

	/**
	 * Logs a restart only when the intent has the LAUNCHER category and the BROUGHT_TO_FRONT flag.
	 * An intent with no categories returns at once.
	 */
	private void logRestartLaunch() {
		try {
			if (getIntent().getCategories() == null) return;

			boolean isRestartLogEnable = getIntent().getCategories().contains("android.intent.category.LAUNCHER") == true;
			isRestartLogEnable = isRestartLogEnable && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;

			if (isRestartLogEnable) {
				logTaskStack();
				LogUtil.breadcrumb("App init intent : " + getIntent());
				LogUtil.breadcrumb("App init intent : flag = " + String.format("%#x", getIntent().getFlags()) + " , data = " + getIntent().getDataString() +" , cat = " + getIntent().getCategories());
				LogUtil.logException(new Exception("Log : App Restart Launcher Init."));
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * Width in dp is pixels divided by density, so 1080 px at density 3.0 gives 360. The smallest
	 * screen width is matched against each ScreenSize entry's inclusive range. The first match
	 * wins, and if nothing matches the value is "UNDEFINE".
	 */
	private void logDeviceSize() {
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.density;
			float screenHeight = dm.heightPixels / dm.density;
			int density = dm.densityDpi;
			LogUtil.debug("USER RESOLUTION : " + (int) screenWidth + "x" + (int) screenHeight + "/" + density);

			// screen size log tracking
			int screenWidthForFrom = new ScreenSizeUtil(this).getSmallestScreenWidthDp();
			String screenValue = null;
			for (int i = 0; i < ScreenSizeUtil.ScreenSize.getEntries().size(); i++) {
				if (ScreenSizeUtil.ScreenSize.getEntries().get(i).getMinDp() <= screenWidthForFrom && ScreenSizeUtil.ScreenSize.getEntries().get(i).getMaxDp() >= screenWidthForFrom) {
					screenValue = ScreenSizeUtil.ScreenSize.getEntries().get(i).name();
					break;
				}
			}

			screenValue = screenValue != null ? screenValue : "UNDEFINE";
			sendDevDimension(screenValue);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * A new user, is_new equal to "Y" in any case, logs first_login. Otherwise a handled Adjust
	 * deep link logs signin, and the deeplinkHandled flag is cleared so it counts only once.
	 */
	private void trackLoginEvent(JSONObject json) {
		try {
			if (json.optString("is_new", "N").equalsIgnoreCase("Y")) {
				AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.first_login);
				// Firebase Analytics
				FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.AD_FIRST_LOGIN, new HashMap<>());
			} else if (AdjustTracker.deeplinkHandled == true) { // adjust 딥링크 클릭 체크
				AdjustTracker.deeplinkHandled = false;
				AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.signin);
				// Firebase Analytics
				FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.AD_SIGNIN, new HashMap<>());
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	private void trackStartApp() {
		try {
			// Pattern "H" gives the hour from 0 to 23 without padding, so 9 AM sends
			// "start_app_9".
			SimpleDateFormat dateFormatter = new SimpleDateFormat("H");
			java.util.Date now = new java.util.Date();
			final String dateStr = dateFormatter.format(now);
			final String dim = "start_app_" + dateStr;
			sendDevDimension(dim);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * No stored session id means a first session, and only then is Adjust tracking enabled. This
	 * must run before a login response stores a session.
	 */
	private void updateNewUserFlag() {
		try {
			String loginSession = UserManager2.getInstance().getUserSessionId();
			// Firebase Analytics
			FirebaseAnalyticsManager.INSTANCE.setFirstSession(StringUtils.isNullOrEmpty(loginSession));
			AdjustTracker.trackingEnabled = StringUtils.isNullOrEmpty(loginSession);
		}
		catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	private void fetchFcmToken() {
		// The lambda calls back into this activity's instance method when the token task
		// completes.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> onFcmTokenResult(task));
	}

	/**
	 * Null means the generic login-failure message.
	 */
	private void showLoginFailure() 	{ showLoginFailureMessage(null); }
	/**
	 * The error is always shown. The main tab is opened only when the screen is not paused.
	 */
	private void showLoginFailureMessage(String msg) 	{
		showErrorMessageDelayed(R.string.error_message_for_login_fail);
		if(!paused) goToMainTabWithMessage(msg);
	}

	/**
	 * Chooses the OS-update screen when the required SDK level is above the device's: "30" on SDK
	 * 29 goes to the OS screen, and "0" goes to the app screen. Non-numeric input throws, and the
	 * version-check listener catches it. The splash always finishes afterwards.
	 */
	private void openMinOsScreen(String minimalOs) {
		if (Integer.parseInt(minimalOs) > AppEnvironmentManager.getInstance().getSdkInt()) {
			// Forced os update popup
			Intent intent = IntentManager.forceOsUpdateIntent(this);
			startActivity(intent);
		} else {
			Intent intent = IntentManager.forceAppUpdateIntent(this);
			startActivity(intent);
		}

		overridePendingTransition(R.anim.activity_slide_parent, R.anim.activity_slide_exit_child);
		finish();
	}

	/**
	 * Static nested task, so it holds no reference to the activity. It saves each purchased
	 * product, updates its purchase date, and then stores the response time as the new sync time.
	 * If "data" is missing, the exception is caught, null is returned and the sync time is not
	 * advanced.
	 */
	public static class PurchasedSyncTask extends AsyncTask<JSONObject /* input */, Void, JSONObject /* return */> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(JSONObject... jsonObjects) {
			try {
				JSONObject purchased = jsonObjects[0];
				JSONObject purchaseData = purchased.optJSONObject("data");
				JSONArray productArray = purchaseData.optJSONArray("products");
				if (productArray == null) {
					LogUtil.logException(new Exception("PurchasedDataSyncProductListParsingAsyncTask returns null"));
					return null;
				}

				long synctime = System.currentTimeMillis();

				for (int i = 0; i < productArray.length(); i++) {
					JSONObject productJson = productArray.optJSONObject(i);

					ProductVO product = new ProductVO();
					product.updateTimeSavingInfo(productJson);
					product.saveToDatabase();

					// Purchase dates on or before 2000-01-01 are not copied into purchasedAt.
					if (product.getLastBuyDate() != null && product.getLastBuyDate().getTime() > DateUtils.parseDate("2000-01-01 00:00:00").getTime()) {
						product.updatePurchasedAt(DateUtils.formatDateTime(product.getLastBuyDate()));
					}
				}

				// Stored only after every product is saved, so a failure partway through keeps the
				// old sync time.
				UserManager2.getInstance().setPurchasedProductListLastSyncTime(purchased.optString("response_time"));

				if (productArray.length() >= 100) {
					SplashActivity.logSyncDuration("PURCHASED", productArray.length(), synctime);
				}

				// onPostExecute does nothing with the returned object.
				return purchased;
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			try {
				super.onPostExecute(jsonObject);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * Saves each bookmarked product with its PO and wait-free fields and sets its bookmark date.
	 * It then stores the sync time and the bookmark ranking list, or "" when there is none.
	 */
	public static class BookmarkSyncTask extends AsyncTask<JSONObject /* input */, Void, JSONObject /* return */> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(JSONObject... jsonObjects) {
			try {
				JSONObject bookmarked = jsonObjects[0];
				JSONObject bookmarkData = bookmarked.optJSONObject("data");
				JSONArray productArray = bookmarkData.optJSONArray("products");
				JSONArray bookmarksRankArray = bookmarkData.optJSONArray("bookmarks_rank");

				String response_time = bookmarked.optString("response_time");

				if (productArray == null) {
					LogUtil.logException(new Exception("BookmarkDataSyncProductListParsingAsyncTask returns null"));
					return null;
				}

				// Free Plus
				if (bookmarkData.has("freeplus_ticket") && !bookmarkData.isNull("freeplus_ticket") && !StringUtils.isNullOrEmpty(bookmarkData.optString("freeplus_ticket"))) {
					UserManager2.getInstance().updateTicketInfo(
							bookmarkData.optJSONObject("freeplus_ticket").optInt("charge_max_cnt", UserManager2.getInstance().getUserFreePlusChargeTicketMaxCount()),
							bookmarkData.optJSONObject("freeplus_ticket").optInt("charge_cnt", 0),
							bookmarkData.optJSONObject("freeplus_ticket").optInt("event_cnt", 0),
							response_time);
				}

				long synctime = System.currentTimeMillis();
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject productJson = productArray.optJSONObject(i);
					ProductVO product = new ProductVO();

					product.updateTimeSavingInfo(productJson);
					product.updatePoFields(productJson, null, true);
					product.saveToDatabase();

					// JSON null counts become 0 before updateWaitFreeCounts runs.
					if (productJson.isNull("waitfree_count")) {
						product.setWaitFreeCount(0);
					}
					if (productJson.isNull("is_waitfree_read_count")) {
						product.setWaitFreeReadCount(0);
					}

					product.updateWaitFreeCounts();

					// Readable products keep a real bookmark date, but only one later than
					// 2000-01-01. Unreadable ones get the all-zero date string.
					boolean canReadable = product.isOpenAndRunning();
					if (canReadable) {
						if (product.getBookmarkedDate() != null && product.getBookmarkedDate().getTime() > DateUtils.parseDate("2000-01-01 00:00:00").getTime()) {
							product.updateBookmarkAt(DateUtils.formatDateTime(product.getBookmarkedDate()));
						}
					} else {
						product.updateBookmarkAt("0000-00-00 00:00:00");
					}

					product.updateSaleState();
				}

				UserManager2.getInstance().setBookmarkProductListLastSyncTime(bookmarked.optString("response_time"));

				if (bookmarksRankArray != null && !StringUtils.isNullOrEmpty(bookmarksRankArray.toString())) {
					UserManager2.getInstance().setBookmarkProductListRecommendProductListJsonString(bookmarksRankArray.toString());
				} else {
					UserManager2.getInstance().setBookmarkProductListRecommendProductListJsonString("");
				}

				if (productArray.length() >= 100) {
					SplashActivity.logSyncDuration("BOOKMARK", productArray.length(), synctime);
				}

				return bookmarked;
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			try {
				super.onPostExecute(jsonObject);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * Performs the full history sync. For each product it saves the product, its status and its PO
	 * and wait-free data, sets the sort value from its latest activity, hides or caches it, and
	 * reschedules its wait-free alarm. After that it stores the sync time and the ranking list.
	 * onPostExecute then uploads locally deleted history and may send the 10-product Adjust event.
	 */
	public static class BookshelfSyncTask extends AsyncTask<JSONObject /* input */, Void, JSONObject /* return */> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(JSONObject... jsonObjects) {
			try {
				JSONObject downloaded = jsonObjects[0];
				JSONObject downloadedData = downloaded.optJSONObject("data");
				JSONArray downloadedProducts = downloadedData.optJSONArray("products");
				JSONArray bookMarkRanks = downloadedData.optJSONArray("bookmarks_rank");

				String response_time = downloaded.optString("response_time");

				if (downloadedProducts == null) {
					LogUtil.logException(new Exception("BookshelfDataSyncProductListParsingAsyncTask returns null"));
					return null;
				}

				// Free Plus
				if (downloadedData.has("freeplus_ticket") && !downloadedData.isNull("freeplus_ticket") && !StringUtils.isNullOrEmpty(downloadedData.optString("freeplus_ticket"))) {
					UserManager2.getInstance().updateTicketInfo(
							downloadedData.optJSONObject("freeplus_ticket").optInt("charge_max_cnt", UserManager2.getInstance().getUserFreePlusChargeTicketMaxCount()),
							downloadedData.optJSONObject("freeplus_ticket").optInt("charge_cnt", 0),
							downloadedData.optJSONObject("freeplus_ticket").optInt("event_cnt", 0),
							response_time);
				}

				// bonus coin save
				UserManager2.getInstance().setBookshelfTodayUpdateVolumeEventCoin(downloaded.optJSONObject("data").optInt("today_updated_volume_bonus_coin", 0));
				UserManager2.getInstance().setBookshelfTodayUpdateVolumeEventScheme(downloaded.optJSONObject("data").optString("today_updated_volume_scheme", ""));

				long synctime = System.currentTimeMillis();

				for (int i = 0; i < downloadedProducts.length(); i++) {
					JSONObject productJson = downloadedProducts.optJSONObject(i);

					ProductVO product = new ProductVO();
					product.updateTimeSavingInfo(productJson);
					product.updatePoFields(productJson, null, true);

					// Loaded before saveToDatabase, so it still holds the values from before this
					// sync.
					ProductVO existingProduct = ProductVO.loadProduct(product.getProductId());
					product.saveToDatabase();

					MyProductDbHelper.getInstance().updateStatus(product, product.getProductState().getCode());
					product.markTicketConsumed();
					product.updateTicketConsumedDeleteStatus();
					product.updateFlag(ProductVO.FetchState.FETCHE_PREPARE_TARGET_DATA);

					// PO 데이터 저장로직
					product.savePoData(productJson, false);

					// 타임 세이빙 표시 여부 업데이트
					product.updateTimeSavingData(productJson);

					if (productJson.isNull("waitfree_count")) {
						product.setWaitFreeCount(0);
					}

					if (productJson.isNull("is_waitfree_read_count")) {
						product.setWaitFreeReadCount(0);
					}

					product.updateWaitFreeCounts();

					product.updateSaleState();

					if (productJson.has("charged_at") && !productJson.isNull("charged_at")) {
						product.updateWaitFreeTicketDates(null, productJson.optString("charged_at"));
					}

					// Takes the later of the last read date and the last buy date, with -1 when a
					// date is null. Read 1000 and buy 2000 gives 2000.
					long lastUpdatedTime = product.getLastReadDate() != null ? product.getLastReadDate().getTime() : -1;
					long lastTicketUpdatedTime = product.getLastBuyDate() != null ? product.getLastBuyDate().getTime() : -1;
					lastUpdatedTime = lastUpdatedTime >= lastTicketUpdatedTime ? lastUpdatedTime : lastTicketUpdatedTime;

					// A product carrying all three PO fields takes the server response time as its
					// update time instead.
					if (productJson.has("po_title") && productJson.has("po_reserved_sale_at") && productJson.has("po_bonus_coin")) {
						// 신규 PO
						product.savePoData(productJson, true);

						Date serverDate = DateUtils.parseDate(response_time);
						if (serverDate != null) {
							lastUpdatedTime = serverDate.getTime();
						}
					}

					final long existingUpdateTime = existingProduct == null ? -1 : existingProduct.getLatestUpdateTime() - 2 * existingProduct.getLatestUpdateTime();
					// A lastUpdatedTime of -1, meaning no dates, never changes the sort value.
					if (lastUpdatedTime > 0 && lastUpdatedTime > existingUpdateTime) {
						product.updateSortValue(lastUpdatedTime);
					}

					if (product.isBookshelfHidden()) {
						MyProductDbHelper.getInstance().updateLocalHistoryStatusDeleted(product);
					} else {
						product.cacheProduct();
					}

					// The alarm is always cancelled first, then set again only for a wait-free
					// product whose charge time is in the future and with more wait-free tickets
					// than reads. A count of 3 with 3 reads sets no alarm.
					PushNotifier.getInstance().cancelWaitFreeTicketAlarm(AppGlobalApplication.getInstance(), product.getProductId(), product.getTitle());
					if (product.isWaitFreeState() && product.getChargedAtDate() != null && product.getChargedAtDate().getTime() > System.currentTimeMillis() && product.getWaitFreeCount() > product.getWaitFreeReadCount()) {
						PushNotifier.getInstance().scheduleWaitFreeTicketAlarm(AppGlobalApplication.getInstance(), product.getChargedAtDate().getTime(), product.getProductId(), product.getTitle());
					}
				}

				UserManager2.getInstance().setBookshelfProductListLastSyncTime(downloaded.optString("response_time"));

				if (downloadedProducts.length() >= 100) {
					SplashActivity.logSyncDuration("BOOKSHELF", downloadedProducts.length(), synctime);
				}

				// The bookmark task writes this same ranking key, so whichever task finishes last
				// decides its value.
				if (bookMarkRanks != null && !StringUtils.isNullOrEmpty(bookMarkRanks.toString())) {
					UserManager2.getInstance().setBookmarkProductListRecommendProductListJsonString(bookMarkRanks.toString());
				} else {
					UserManager2.getInstance().setBookmarkProductListRecommendProductListJsonString("");
				}

				return downloaded;
			} catch (Exception e) {
				LogUtil.logException(e);
				LogUtil.reportError(e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			try {
				super.onPostExecute(jsonObject);

				if (!UserManager2.getInstance().isDataSyncLocalHistoryDeletedStatusComplete()) {
					syncLocalProductsToServer();
				}

				// Sent only once: the event fires when the local database holds 10 or more
				// products, and the done flag is set at the same time.
				if (UserManager2.getInstance().isAdjustLogSendFinishedForReadProductOver10() == false) {
					int size;
					ArrayList<ProductVO> products = MyProductDbHelper.getInstance().getAllProducts();
					if (products != null) {
						size = products.size();
						if (size >= 10) {
							AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.readProductOver10);
							UserManager2.getInstance().setAdjustLogSendFinishedForReadProductOver10(true); // Adjust - Read Tracking

							// Firebase Analytics
							FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.AD_READ_10TH, new HashMap<>());
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

		/**
		 * Sends locally deleted history product ids joined with commas, so ids 12 and 34 give
		 * "12,34". An empty list marks the sync complete without a request. Otherwise the complete
		 * flag is set only on a successful response, so after a failure the upload runs again at
		 * the next bookshelf sync.
		 */
		private void syncLocalProductsToServer() {

			try {
				ArrayList<ProductVO> deleteTargets = MyProductDbHelper.getInstance().getLocalDeletedHistory();
				if (deleteTargets == null || deleteTargets.size() == 0) {
					UserManager2.getInstance().setDataSyncLocalHistoryDeletedStatusComplete(true);	//all deleted data synced
					return;
				}

				String hiddenProductsString = "";
				for (ProductVO product : deleteTargets) {
					if (StringUtils.isNullOrEmpty(hiddenProductsString)) {
						hiddenProductsString = Long.toString(product.getProductId());
					} else {
						hiddenProductsString = hiddenProductsString + "," + Long.toString(product.getProductId());
					}
				}

				HashMap<String, String> request = new HashMap<String, String>();
				request.put("products", hiddenProductsString);
				Response.Listener<JSONObject> hiddenBookshelfListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						LogUtil.debug(jsonObject.toString());
						UserManager2.getInstance().setDataSyncLocalHistoryDeletedStatusComplete(true);
					}
				};

				Response.ErrorListener hiddenBookshelfErrorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.logException(volleyError);
					}
				};

				ZenterexApi.getInstance().hiddenBookshelf(request, hiddenBookshelfListener, hiddenBookshelfErrorListener);
			} catch(Exception e) { LogUtil.logException(e); }
		}
	}
}
