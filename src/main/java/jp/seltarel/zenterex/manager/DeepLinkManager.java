/*
 * Keeps a deep link URI fetched from Facebook deferred app links in a static field, where other
 * code can read it with peekDeepLinkUri and drop it with clearDeepLink. handleFacebookDeepLink
 * starts the asynchronous fetch and stores the target URI. It then either asks the current
 * MainTabActivity to check it or logs its host to analytics. The singleton instance holds no state
 * of its own, and clearInstance resets only that instance, not the stored URI.
 */
package jp.seltarel.zenterex.manager;

import android.content.Context;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;

import shared.Resettable;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.util.LogUtil;

/**
 * for Deep Link(Facebook)
 */
public class DeepLinkManager implements Resettable {
    /**
     * Static, so it survives clearInstance; it stays set until clearDeepLink runs or the next
     * fetched link replaces it.
     */
    private static Uri deepLinkUri;

    private static volatile DeepLinkManager instance;

    private DeepLinkManager() { }

    static Uri getDeepLinkUri() {
        return deepLinkUri;
    }

    static void setDeepLinkUri(Uri uri) {
        deepLinkUri = uri;
    }

    /**
     * Deep Link 정보 삭제
     */
    public static void clearDeepLink() {
        deepLinkUri = null;
    }

    /**
     * Reads without clearing; callers that consume the link must call clearDeepLink themselves.
     */
    public static Uri peekDeepLinkUri() {
        return deepLinkUri;
    }

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            synchronized (DeepLinkManager.class) {
                if (instance == null) {
                    instance = new DeepLinkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Facebook 딥링크 처리
     */
    public static void handleFacebookDeepLink(Context context) {
        // AppLinksFacebook 링크 받기
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // A null result means there is no deferred link, and nothing changes.
                if(appLinkData != null) {
                    try {
                        // Facebook App Link의 target url을 설정
                        setDeepLinkUri(appLinkData.getTargetUri());

                        // When the main tab screen is in front it can act on the link right away;
                        // otherwise only the host, or null, is logged.
                        if (AppGlobalApplication.getCurrentActivity() instanceof MainTabActivity) {
                            ((MainTabActivity) AppGlobalApplication.getCurrentActivity()).checkCustomSchemeLauncher();
                        } else {
                            String dl_host = null;
                            if(getDeepLinkUri() != null) {
                                dl_host = getDeepLinkUri().getHost();
                            }
                            FirebaseAnalyticsManager.INSTANCE.logDevEvent(false, dl_host);
                        }

                        LogUtil.debug( "[ Facebook DeepLink ] " + getDeepLinkUri().toString());
                    } catch (Exception e) {
                        // Exceptions are logged and dropped, and the URI set above stays stored.
                        LogUtil.logException(e);
                    }
                }
            }
        });
    }

    @Override
    public void clearInstance() {
        instance = null;
    }
}
