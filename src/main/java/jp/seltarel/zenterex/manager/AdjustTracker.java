/*
 * Wraps the Adjust SDK in static helpers that share static fields. init builds an AdjustConfig,
 * starts the SDK and forwards every activity's pause and resume to it. Its deep-link listener
 * stores the received Uri and hands it to MainTabActivity when that activity is in front. Events
 * go out through the track methods, each tagged with the user id when one exists. A separate flow
 * moves an arrival point forward as the user advances, then reports it once to Firebase Analytics
 * together with the attribution's tracker token and campaign.
 */
package jp.seltarel.zenterex.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;

import java.util.HashMap;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

public class AdjustTracker {
  /**
   * Gate for trackArrivalPoint: while false it returns at once, and nothing in this class sets it
   * to true.
   */
  public static boolean trackingEnabled = false;
  /**
   * Set only after the arrival event is logged, so the event is reported at most once per process.
   * Every early return or exception leaves it false, so a later call can retry.
   */
  public static boolean arrivalTracked = false;
  /**
   * Starts at LOGIN and is only moved forward by updateArrivalPoint. Its code becomes the prefix
   * of the arrival parameter.
   */
  private static ArrivalPoint currentPoint = ArrivalPoint.LOGIN;
  /**
   * Monotonic time from SystemClock.elapsedRealtime, taken during setup just before the
   * attribution listener is attached.
   */
  public static long initTimeMillis = 0;
  /**
   * Last deep link delivered by the Adjust listener; each new link overwrites it, and this class
   * never clears it.
   */
  public static Uri deeplinkUri;
  public static boolean deeplinkHandled = false;

  /**
   * Maps each tracked action to the token passed to new AdjustEvent. Changing a string sends that
   * action under a different token.
   */
  public enum AdjustEventType {
    first_login("wrlas2"),
    signin("81yd9s"),
    openViewer("42u0hg"),
    payment("yc6n67"),
    timeSavingTicketUse("r3z99v"),
    bookmarkAdd("m814ls"),
    waitFreeOrNowFreeTicketUse("p3km47"),
    readProductOver10("9bve9n"),
    installRead2days("5m4zrl");

    private String code;

    private AdjustEventType(final String aCode) {
      this.code = aCode;
    }

    public String getCode() {
      return this.code;
    }
  }

  public enum ArrivalPoint {
    LOGIN("L"),
    SERVICE_HOME("S"),
    VIEWER("V");

    private final String code;

    ArrivalPoint(String code) {
      this.code = code;
    }

    /**
     * Static accessor that takes the point as an argument; a null argument throws
     * NullPointerException, which trackArrivalPoint avoids with its own null check.
     */
    static String getCode(ArrivalPoint arrivalPoint) {
      return arrivalPoint.code;
    }
  }

  /**
   * Returns null both when no attribution exists yet and when the SDK call throws, so callers
   * can't tell the two cases apart.
   */
  public static AdjustAttribution getAttribution() {
    try {
      return Adjust.getAttribution();
    } catch (Exception e) {
      LogUtil.p(e);
    }
    return null;
  }

  /**
   * Null results from the attribution check and exceptions both end in null; otherwise the
   * campaign field is returned as stored.
   */
  public static String getCampaign() {
    try {
      if (getAttribution() != null) {
        return Adjust.getAttribution().campaign;
      }
    } catch (Exception e) {
      LogUtil.p(e);
    }
    return null;
  }

  /**
   * Adds user_id as a callback parameter only when UserManager2 has a non-empty id; otherwise the
   * event is sent without it.
   */
  private static void addUserIdParam(AdjustEvent event) {
    String adjustUserId = UserManager2.getInstance().getAdjustUserId();
    if (!StringUtils.isNullOrEmpty(adjustUserId)) {
      event.addCallbackParameter("user_id", adjustUserId);
      LogUtil.a("adjustUserId:" + adjustUserId);
    }
  }

  /**
   * Exceptions from setup are logged and swallowed, and setup stops where it failed; a failure
   * before Adjust.onCreate leaves the SDK unstarted and no lifecycle callbacks registered.
   */
  public static void init(Application myApp) {
    try {
      setUpAdjust(myApp);
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  private static void setUpAdjust(Application myApp) {
    String appToken = "YOUR_ADJUST_APP_TOKEN";
    // Dev builds report to the sandbox environment with verbose logging; all other builds report
    // to production.
    String environment = AppConfig.IS_DEV
      ? AdjustConfig.ENVIRONMENT_SANDBOX
      : AdjustConfig.ENVIRONMENT_PRODUCTION;
    AdjustConfig config = new AdjustConfig(myApp, appToken, environment);

    config.setAppSecret(0L, 0L, 0L, 0L, 0L);

    // With buffering off, each event is sent as it is tracked rather than held back for a batch.
    config.setEventBufferingEnabled(Boolean.FALSE);

    if (AppConfig.IS_DEV) {
      config.setLogLevel(LogLevel.VERBOSE);
    }

    config.setOnDeeplinkResponseListener(
      new OnDeeplinkResponseListener() {
        @Override
        public boolean launchReceivedDeeplink(Uri deeplong) {
          try {
            deeplinkUri = deeplong;
            // If MainTabActivity is in front, it is asked to handle the link; otherwise only the
            // host is logged as a dev analytics event, and the Uri stays in deeplinkUri.
            if (
              AppGlobalApplication.getCurrentActivity() instanceof
              MainTabActivity
            ) {
              ((MainTabActivity) AppGlobalApplication.getCurrentActivity())
                .checkCustomSchemeLauncher();
            } else {
              String host = deeplinkUri != null ? deeplinkUri.getHost() : null;
              FirebaseAnalyticsManager.INSTANCE.logDevEvent(false, host);
            }
          } catch (Exception e) {
            LogUtil.p(e);
          }
          return false; // SDK側ではディープリンクを起動させない
        }
      }
    );

    // Adjustのアトリビューション変化のリスナー
    try {
      // Recorded before the listener is attached, so the timestamp predates any attribution
      // callback.
      initTimeMillis = SystemClock.elapsedRealtime();
      config.setOnAttributionChangedListener(
        attribution -> {
          onAttributionChanged(attribution);
        }
      );
    } catch (Exception e) {
      LogUtil.p(e);
    }

    Adjust.onCreate(config);
    // Adjust measures sessions from onResume and onPause, so these two callbacks forward them from
    // every activity; the remaining callbacks do nothing.
    myApp.registerActivityLifecycleCallbacks(
      new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityPaused(Activity activity) {
          try {
            Adjust.onPause();
          } catch (Exception e) {
            LogUtil.p(e);
          }
        }

        @Override
        public void onActivityResumed(Activity activity) {
          try {
            Adjust.onResume();
          } catch (Exception e) {
            LogUtil.p(e);
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(
          Activity activity,
          Bundle savedInstanceState
        ) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
      }
    );
  }

  private static void onAttributionChanged(final AdjustAttribution attribution) {}

  // 着地点を記録
  public static void updateArrivalPoint(final ArrivalPoint point) {
    // The point only advances, LOGIN to SERVICE_HOME to VIEWER. For example, at VIEWER a
    // SERVICE_HOME call changes nothing, and LOGIN falls to default, so the point never resets. A
    // null argument throws NullPointerException from the switch.
    switch (point) {
      case SERVICE_HOME:
        if (currentPoint == ArrivalPoint.LOGIN) {
          currentPoint = ArrivalPoint.SERVICE_HOME;
        }
        break;
      case VIEWER:
        if (currentPoint == ArrivalPoint.LOGIN || currentPoint == ArrivalPoint.SERVICE_HOME) {
          currentPoint = ArrivalPoint.VIEWER;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Sends the arrival point once, and only after trackingEnabled is set and an attribution exists.
   */
  public static void trackArrivalPoint() {
    if (!trackingEnabled) {
      return;
    }
    if (arrivalTracked) {
      return;
    }
    if (currentPoint == null) {
      return;
    }

    try {
      final AdjustAttribution attribution = getAttribution();
      if (attribution == null) {
        return;
      }

      // null or ""だったら "empty" という文字列を入れる
      String tk = (
          attribution.trackerToken == null || attribution.trackerToken.isEmpty()
        )
        ? "empty"
        : attribution.trackerToken;
      String ca = (attribution.campaign == null || attribution.campaign.isEmpty())
        ? "empty"
        : attribution.campaign;

      // Example: SERVICE_HOME with tracker token abc and no campaign gives S_tk:abc_ca:empty. Any
      // result longer than 100 characters is cut to its first 100.
      String parameter = ArrivalPoint.getCode(currentPoint) + "_tk:" + tk + "_ca:" + ca;
      final String eventParameter = parameter.length() > 100
        ? parameter.substring(0, 100)
        : parameter;

      // The double-brace HashMap is an anonymous subclass holding the single arrival parameter.
      FirebaseAnalyticsManager.logEvent(
        FirebaseAnalyticsManager.Event.DEV,
        new HashMap<FirebaseAnalyticsManager.Param, Object>() {
          {
            put(FirebaseAnalyticsManager.Param.ADJUST_ARRIVAL_POINT, eventParameter);
          }
        }
      );

      // Reached only when logEvent returned without throwing.
      arrivalTracked = true;
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void sendPushToken(final String pushToken, Context context) {
    try {
      Adjust.setPushToken(pushToken, context);
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  /**
   * Sends the token-only event with user_id; failures are logged and never reach the caller.
   */
  public static void trackEvent(final AdjustEventType type) {
    try {
      AdjustEvent event = new AdjustEvent(type.getCode());
      addUserIdParam(event);
      Adjust.trackEvent(event);
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void trackEventWithParams(
    final AdjustEventType type,
    final HashMap<String, String> params
  ) {
    // user_id is added before the caller's parameters. A null map throws inside the try, so the
    // error is logged and no event is sent.
    try {
      AdjustEvent event = new AdjustEvent(type.getCode());
      addUserIdParam(event);
      for (String key : params.keySet()) {
        event.addCallbackParameter(key, params.get(key));
      }
      Adjust.trackEvent(event);
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }

  public static void trackPayment(
    final String aPurchaseProductCode,
    final double adjustValue
  ) {
    try {
      // Sends the payment token with adjustValue as revenue in JPY and the product code as the
      // order id; a failure is logged and the event is dropped.
      AdjustEvent event = new AdjustEvent(AdjustEventType.payment.getCode());
      addUserIdParam(event);
      event.setRevenue(adjustValue, "JPY");
      event.setOrderId(aPurchaseProductCode);
      Adjust.trackEvent(event);
    } catch (Exception e) {
      LogUtil.p(e);
    }
  }
}
