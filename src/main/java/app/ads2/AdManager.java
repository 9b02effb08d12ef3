package app.ads2;

import android.content.Context;

import app.adsimpl.AdManagerImpl;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.util.IAlog;

import java.util.Map;

import org.json.JSONObject;

public abstract class AdManager {
    /**
     * Created eagerly when the class loads; initialize returns this same object and never builds a
     * new one.
     */
    public static final AdManager instance = new AdManagerImpl();

    /**
     * Each call re-runs SDK initialization with the given app id and overwrites the stored version
     * and log level.
     */
    public static AdManager initialize(Context context, String appId, String version, boolean debug) {
        InneractiveAdManager.initialize(context, appId);
        IAConfigManager.M.t = version;
        // more log output in debug mode
        IAlog.a = debug ? 2 : 5;
        return instance;
    }

    /**
     * Use this method to indicate that the current app audience is a child
     */
    public static void setAudienceIsChild() {
        InneractiveAdManager.currentAudienceIsAChild();
    }

    /**
     * Use this method to indicate that the current app audience is applicable to COPPA laws.
     */
    public static void setCoppaAudience() {
        InneractiveAdManager.currentAudienceAppliesToCoppa();
    }

    /**
     * Returns the version number of this Ad SDK.
     */
    public static String getVersion() {
        return InneractiveAdManager.getVersion();
    }

    /** Checks whether the current user audience is a child
     @return true if the current audience is a child
     */
    public static boolean isCurrentUserChild() {
        return InneractiveAdManager.isCurrentUserAChild();
    }

    /**
     * Indicates if this SDK was initialized.
     */
    public abstract boolean isInitialized();

    /**
     * Has the same return type as newRequest but takes no marketing name.
     */
    public abstract AdData newDefaultRequest();

    /**
     * Create a new request for a specific target.
     */
    public abstract AdData newRequest(String marketingName);

    // ****************************************** ADS ******************************************

    public abstract void loadBanner(String spotToken, JSONObject extras, Map<String, String> adOrLegacyParams, BannerAdLoadListener listener);

    /**
     * Returns nothing; the outcome arrives only through the listener, typed as InterstitialAd.
     */
    public abstract void loadInterstitial(String spotToken, JSONObject extras, Map<String, String> adOrLegacyParams, InterstitialAdLoadListener listener);

    public abstract void loadRewarded(String spotToken, JSONObject extras, Map<String, String> adOrLegacyParams, RewardedAdLoadListener listener);

// ****************************************** CONFIG ******************************************
    public abstract void setChildDirected(boolean childDirected);

    /**
     * Maps request parameters to a spot token, the form the load methods take as their first
     * argument.
     */
    public abstract String getSpotToken(AdRequestParams adData);
}
