/*
 * The process-wide Application object. On creation it sets up crash reporting, analytics
 * properties, deep links and tracking, then registers itself as the process lifecycle observer;
 * static accessors expose it and the current activity. It also holds static in-memory caches of
 * products, episodes, summaries, per-product times and rewarded ad info. Each cache is created
 * lazily under the class lock by whichever synchronized method runs first, and the product and
 * episode lookups fall back to the last item stored. Resettable objects registered through
 * addSharedResource are cleared on creation and on termination.
 */
package jp.seltarel.zenterex.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import android.annotation.SuppressLint;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingSplitRules;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.TrackingManager;
import jp.seltarel.zenterex.kotlin.util.DeviceUtil;
import jp.seltarel.zenterex.kotlin.view.headup.TopNoticeView;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.manager.CachedPreferences;
import jp.seltarel.zenterex.manager.DeepLinkManager;
import jp.seltarel.zenterex.manager.PushNotifier;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.viewer.BaseViewerActivity;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

import app.model3.ProductItem;

import org.json.JSONObject;

import app.productpreview.ProductPreviewResponse;
import shared.Resettable;

@SuppressLint("Registered")
public class AppGlobalApplication
        extends
        Application
        implements DefaultLifecycleObserver {

    /* instance */
    private static AppGlobalApplication instance;
    /**
     * Written only by setCurrentActivity, and reset to null when initAppGlobalObjects runs.
     */
    private static BaseActivity currentActivity;
    /**
     * Resettable objects queued by addSharedResource and drained in insertion order by
     * disposeSharedResources.
     */
    private LinkedList<Resettable> sharedResources = new LinkedList<>();

    /* application status */
    public static boolean isRunning;
    /**
     * Set true only at the end of performOnCreate, after every startup step has run.
     */
    public static boolean appCreated;
    public static boolean isOfflineMode;

    /* preference for applicaton status */
    private CachedPreferences appStateManager = null;

    /* data cache related to product/episode data */
    private static ConcurrentHashMap<Long, ProductPreviewResponse> productSummaryCache;
    /**
     * Keyed by ProductVO.getId().
     */
    private static ConcurrentHashMap<Long, ProductVO> productCache;
    /**
     * Keyed by ProductEpisode.getId().
     */
    private static ConcurrentHashMap<Long, ProductEpisode> productEpisodeCache;
    /**
     * Last product passed to cacheProduct; getProduct falls back to it on a cache miss.
     */
    private static ProductVO latestProduct;
    private static ProductEpisode latestProductEpisode;
    /**
     * Milliseconds per product id; getProductTime reports 0 for ids with no entry.
     */
    private static ConcurrentHashMap<Long, Long> productTimeCache;
    /**
     * Created eagerly, unlike the other maps, though its accessors still create it if it is null.
     */
    private static ConcurrentHashMap<Long, String> rewardedAdInfoCache = new ConcurrentHashMap<>();

    /* main thread handler */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Computed once during performOnCreate by needsUuidRegistration.
     */
    private boolean uuidRegistrationNeeded = false;

    public boolean analyticsEnabled = false;

    public boolean pendingRestart = false;

    public boolean isViewerActive = false;

    public TopNoticeView headUpView = null;

    /**
     * Put back to UNKNOWN by resetLaunchFlags.
     */
    BaseViewerActivity.DisplayMode directionGuideToastType = BaseViewerActivity.DisplayMode.UNKNOWN;

    /**
     * Each time diff is guarded by its own lock object; null means unset, which the getters report
     * as 0.
     */
    private Long foregroundTimeDiff = null;
    private final Object foregroundTimeLock = new Object();
    private Long backgroundTimeDiff = null;
    private final Object backgroundTimeLock = new Object();

    /**
     * Relaunches the package's launcher activity from the application context. addFlags keeps the
     * flags the launch intent already carries and adds clearing of activities above the target and
     * no transition animation.
     */
    public static void restartApp() {
        Intent i = getApplicationInstance().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getApplicationInstance().getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivitySafely(getApplicationInstance(), i);
    }

    /**
     * Sends a DEV analytics event with the message under DEV_DIMEN and records an exception
     * carrying the same message; any failure is logged, never thrown.
     */
    private void reportDevError(String errMsg) {

        try {
            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV,
                    new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
                        put(FirebaseAnalyticsManager.Param.DEV_DIMEN, errMsg);
                    }});
            LogUtil.logException(new Exception(errMsg));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void reportEmulatorStatus() {
        try {
            // Only the production environment reports emulator status.
            if (AppConfig.ENV != AppConfig.Environment2.PROD) {
                return;
            }
            boolean isEmulator = DeviceUtil.isEmulator();
            // The custom key is set for both outcomes so every crash report carries it, while a
            // dev error is sent only for an emulator.
            FirebaseCrashlytics.getInstance().setCustomKey("isEmulator", isEmulator);
            if (isEmulator) {
                reportDevError("isEmulator:true");
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void reportDeviceEnvironment() {
        try {
            // Both user properties are sent as the strings "true" or "false".
            FirebaseAnalyticsManager.INSTANCE.setUserProperty(
                    FirebaseAnalyticsManager.UserPropertyParam.IS_EMULATOR,
                    DeviceUtil.isEmulator() ? "true" : "false"
            );
            FirebaseAnalyticsManager.INSTANCE.setUserProperty(
                    FirebaseAnalyticsManager.UserPropertyParam.ROOTING_USER,
                    CommonUtils.isRooted() ? "true" : "false"
            );
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * A null episode is ignored, though the map is still created; otherwise the episode is keyed
     * by getId() and also becomes the latest-episode fallback.
     */
    public static synchronized void cacheProductEpisode(ProductEpisode productEpisode) {
        if (productEpisodeCache == null)
            productEpisodeCache = new ConcurrentHashMap<>();
        if (productEpisode != null) {
            productEpisodeCache.put(productEpisode.getId(), productEpisode);
            latestProductEpisode = productEpisode;
        }
    }

    public static synchronized void cacheProductSummary(ProductPreviewResponse summary) {
        if (productSummaryCache == null)
            productSummaryCache = new ConcurrentHashMap<>();
        if (summary != null) {
            // Keyed by the id of the summary's product after a cast to ProductItem; a product of
            // another type makes the cast throw ClassCastException.
            productSummaryCache.put(((ProductItem) summary.getProduct()).id, summary);
        }
    }

    public static synchronized void cacheProduct(ProductVO vo) {
        if (productCache == null)
            productCache = new ConcurrentHashMap<>();
        if (vo != null) {
            productCache.put(vo.getId(), vo);
            latestProduct = vo;
        }
    }

    /**
     * Clears the product, episode, summary and rewarded-ad caches but leaves productTimeCache
     * untouched.
     */
    public static void resetAppState() {
        clearProductCache();
        clearProductEpisodeCache();
        clearProductSummaryCache();
        clearRewardedAdInfoCache();
    }

    /**
     * Does nothing before the instance exists or after onTerminate has cleared it.
     */
    public static void resetLaunchFlags() {
        if (instance != null) {
            instance.pendingRestart = false;
            instance.directionGuideToastType = BaseViewerActivity.DisplayMode.UNKNOWN;
        }
    }

    public static void setCurrentActivity(BaseActivity act) {
        currentActivity = act;
    }

    public static synchronized void cacheRewardedAdInfo(long productEpisodeId, String moRewardedAdInfo) {
        if (rewardedAdInfoCache == null) {
            rewardedAdInfoCache = new ConcurrentHashMap<>();
        }

        // Only non-empty info for a positive id is stored, so calls such as (0, "x") or (5, "")
        // leave the cache unchanged.
        if (!StringUtils.isNullOrEmpty(moRewardedAdInfo) && productEpisodeId > 0) {
            rewardedAdInfoCache.put(productEpisodeId, moRewardedAdInfo);
            return;
        }
    }

    public static synchronized void cacheProductTime(long p_product_id, long millisecond) {
        if (productTimeCache == null) {
            productTimeCache = new ConcurrentHashMap<>();
        }

        // No validation; a later call for the same product overwrites the earlier time.
        productTimeCache.put(p_product_id, millisecond);
    }

    /**
     * Looks the id up in the map and, on a miss, falls back to the latest cached episode. The
     * result is kept only if its getEpisodeId equals the requested id, so a request for 42 returns
     * the fallback when it has episode id 42 and null when it has 17.
     */
    public static synchronized ProductEpisode getProductEpisode(long productEpisodeId) {
        if (productEpisodeCache == null)
            productEpisodeCache = new ConcurrentHashMap<>();
        ProductEpisode entity = productEpisodeCache.get(productEpisodeId);
        if (entity == null) {
            if (latestProductEpisode != null) {
                entity = latestProductEpisode;
            }
        }
        if (entity != null && entity.getEpisodeId() != productEpisodeId) {
            return null;
        }

        return entity;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect the cache.
     */
    public static synchronized ConcurrentHashMap<Long, ProductEpisode> getProductEpisodeCache() {
        if (productEpisodeCache == null) {
            productEpisodeCache = new ConcurrentHashMap<>();
        }

        return productEpisodeCache;
    }

    public static synchronized ProductPreviewResponse getProductSummary(long p_id) {
        if (productSummaryCache == null)
            productSummaryCache = new ConcurrentHashMap<>();
        return productSummaryCache.get(p_id);
    }

    /**
     * Same lookup as getProductEpisode: a miss falls back to latestProduct, and the result is
     * dropped unless its getProductId equals the requested id.
     */
    public static synchronized ProductVO getProduct(long product_id) {
        if (productCache == null)
            productCache = new ConcurrentHashMap<>();
        ProductVO entity = productCache.get(product_id);
        if (entity == null) {
            if (latestProduct != null) {
                entity = latestProduct;
            }
        }
        if (entity != null && entity.getProductId() != product_id) {
            return null;
        }
        return entity;
    }

    public static synchronized ConcurrentHashMap<Long, ProductVO> getProductCache() {
        if (productCache == null)
            productCache = new ConcurrentHashMap<>();
        return productCache;
    }

    /**
     * This accessor and the five below all return the same instance, which is null until
     * initAppGlobalObjects runs and again after onTerminate.
     */
    public final static AppGlobalApplication getInstance() {
        return instance;
    }

    public final static AppGlobalApplication getApplicationInstance() {
        return instance;
    }

    public static AppGlobalApplication getAppApplication() {
        return instance;
    }

    public static AppGlobalApplication getGlobalApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns "" rather than null when nothing is stored or the stored value is empty.
     */
    public static synchronized String getRewardedAdInfo(long productEpisodeId) {
        if (rewardedAdInfoCache == null) {
            rewardedAdInfoCache = new ConcurrentHashMap<>();
        }

        String answer = rewardedAdInfoCache.get(productEpisodeId);
        if (StringUtils.isNullOrEmpty(answer)) {
            return "";
        }
        return answer;
    }

    public static synchronized long getProductTime(long p_product_id) {
        if (productTimeCache == null) {
            productTimeCache = new ConcurrentHashMap<>();
        }

        Long result = productTimeCache.get(p_product_id);
        if (result != null) {
            return result;
        }
        return 0;
    }

    /**
     * Registration is needed when the stored "uuid" preference is empty while a user is logged in;
     * an exception is logged and treated as not needed.
     */
    private boolean needsUuidRegistration() {
        try {
            String oldUuid = getAppStateManager().getString("uuid", "");
            if (StringUtils.isNullOrEmpty(oldUuid) && UserManager2.getInstance().isLoggedIn()) {
                return true;
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }

        return false;
    }

    public static void performOnCreate(AppGlobalApplication app) {
        // The framework's onCreate must run first, which is why it goes through superOnCreate.
        app.superOnCreate();

        try {
            // Drops any Resettable objects still queued; a failure here is logged and does not
            // stop startup.
            app.disposeSharedResources();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        /* initialize application object */
        app.initAppGlobalObjects();

        SettingSplitRules.install(app);

        /* crash analytics */
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().log("Application onCreate");

        /* report emulator status */
        app.reportEmulatorStatus();

        /* report device environment */
        app.reportDeviceEnvironment();

        DeepLinkManager.handleFacebookDeepLink(app);

        AdjustTracker.init(app);

        // Evaluated once here; later changes to login state do not update the flag.
        app.uuidRegistrationNeeded = app.needsUuidRegistration();

        /* application created flag */
        appCreated = true;

        /* register Lifecycle.DefaultObserver to observe lifeCycle */
        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);
    }

    /**
     * Sets the static instance, creates the preferences store, obtains the database helper,
     * creates the product and episode maps if they are missing, and clears both latest-item
     * fallbacks. Cached entries themselves are kept.
     */
    private void initAppGlobalObjects() {
        LogUtil.log("00001. AppGlobalApplication - initAppGlobalApplicationObject Start");

        // Base Application
        instance = this;
        currentActivity = null;

        appStateManager = new CachedPreferences();

        // Db
        MyProductDbHelper.getInstance();

        if (productCache == null) {
            productCache = new ConcurrentHashMap<>();
        }

        if (productEpisodeCache == null) {
            productEpisodeCache = new ConcurrentHashMap<>();
        }

        if (latestProduct != null) {
            latestProduct = null;
        }

        if (latestProductEpisode != null) {
            latestProductEpisode = null;
        }
    }

    /**
     * Sends the push token only when the stored UUID, session id and token are all non-empty,
     * together with os_status "on" or "off" from the notification setting. Responses and errors
     * are only logged, and any exception before the request is caught and logged.
     */
    public static void sendPushToken() {

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String jsonString = jsonObject.toString();
                LogUtil.log(jsonString);
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = error.toString();
                LogUtil.logError(errorMessage);
            }
        };
        try {
            String push_token = UserManager2.getInstance().getUserPushToken();
            if (!StringUtils.isNullOrEmpty(UserManager2.getInstance().getStoredUuid()) &&
                    !StringUtils.isNullOrEmpty(UserManager2.getInstance().getUserSessionId()) &&
                    !StringUtils.isNullOrEmpty(push_token)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("push_token", push_token);
                if (PushNotifier.getInstance().isNotificationEnabled()) {
                    params.put("os_status", "on");
                } else {
                    params.put("os_status", "off");
                }
                ZenterexApi.getInstance().pushToken(params, responseListener, errorListener);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Empties the map, or creates it if it is missing, and drops the latest-episode fallback so
     * getProductEpisode cannot return it.
     */
    public static synchronized void clearProductEpisodeCache() {
        if (productEpisodeCache != null) {
            productEpisodeCache.clear();
        } else
            productEpisodeCache = new ConcurrentHashMap<>();
        if (latestProductEpisode != null) {
            latestProductEpisode = null;
        }
    }

    public static synchronized void clearProductSummaryCache() {
        if (productSummaryCache != null) {
            productSummaryCache.clear();
        } else
            productSummaryCache = new ConcurrentHashMap<>();
    }

    /**
     * Empties the map, or creates it if it is missing, and drops the latest-product fallback so
     * getProduct cannot return it.
     */
    public static synchronized void clearProductCache() {
        if (productCache != null) {
            productCache.clear();
        } else
            productCache = new ConcurrentHashMap<>();
        if (latestProduct != null) {
            latestProduct = null;
        }
    }

    /**
     * Unlike the other clear methods, this one creates the map and then clears it; clearing a
     * fresh map has no effect.
     */
    public static synchronized void clearRewardedAdInfoCache() {
        if (rewardedAdInfoCache == null) {
            rewardedAdInfoCache = new ConcurrentHashMap<>();
        }

        rewardedAdInfoCache.clear();
    }

    public void clearBackgroundTimeDiff() {
        synchronized (backgroundTimeLock) {
            backgroundTimeDiff = null;
        }
    }

    public void clearForegroundTimeDiff() {
        synchronized (foregroundTimeLock) {
            foregroundTimeDiff = null;
        }
    }

    public void setDirectionGuideToastType(BaseViewerActivity.DisplayMode displayMode) {
        directionGuideToastType = displayMode;
    }

    public void setBackgroundTimeDiff(long backgroundTimeDiff) {
        synchronized (backgroundTimeLock) {
            this.backgroundTimeDiff = backgroundTimeDiff;
        }
    }

    public void setForegroundTimeDiff(long foregroundTimeDiff) {
        synchronized (foregroundTimeLock) {
            this.foregroundTimeDiff = foregroundTimeDiff;
        }
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {

    }

    /**
     * Installs MultiDex as soon as the base context is attached, before onCreate, so classes in
     * secondary dex files can load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        androidx.multidex.MultiDex.install(this);
    }

    public void addSharedResource(Resettable obj) {
        this.sharedResources.add(obj);
    }

    /**
     * Polls until the list is empty, skipping null entries; a failing clearInstance is logged and
     * the remaining resources are still cleared.
     */
    public void disposeSharedResources() {
        while (!this.sharedResources.isEmpty()) {
            Resettable resource = this.sharedResources.poll();
            if (resource != null) {
                try {
                    resource.clearInstance();
                } catch (Exception ex) {
                    LogUtil.logError("Error - disposeSharedResources()");
                }
            }
        }
    }

    public CachedPreferences getAppStateManager() {
        return appStateManager;
    }

    public long getBackgroundTimeDiff() {
        synchronized (backgroundTimeLock) {
            if (backgroundTimeDiff != null) {
                return backgroundTimeDiff;
            }
        }

        return 0;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public BaseViewerActivity.DisplayMode getDirectionGuideToastType() {
        return directionGuideToastType;
    }

    public long getForegroundTimeDiff() {
        synchronized (foregroundTimeLock) {
            if (foregroundTimeDiff != null) {
                return foregroundTimeDiff;
            }
        }

        return 0;
    }

    public boolean getUuidRegistrationNeeded() {
        return uuidRegistrationNeeded;
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {

    }

    /**
     * A process-level resume means the app moved from background to foreground, which is reported
     * to the tracking manager.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
        TrackingManager.INSTANCE.onSourceChanged(TrackingManager.LaunchSource.BG_TO_FG);
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {

    }

    /**
     * Disposes shared resources, drops the product and episode maps, and clears the static
     * instance; the other caches are kept.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        disposeSharedResources();
        productCache = null;
        productEpisodeCache = null;
        instance = null;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Ljp/seltarel/zenterex/application/AppGlobalApplication;->onCreate()V");
        // The bridge is notified before any of this class's startup work runs.
        DexBridge.appClassOnCreateBefore(this);
        performOnCreate(this);
    }

    /**
     * Lets the static performOnCreate invoke Application.onCreate, which it cannot call through
     * super.
     */
    private void superOnCreate() {
        super.onCreate();
    }
}
