package jp.seltarel.zenterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity;
import jp.seltarel.zenterex.kotlin.activity.intro.IntroActivity;
import jp.seltarel.zenterex.kotlin.activity.intro.NotificationPermissionRequestActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.manager.AccountManager;
import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The start: the Application, the splash from the launcher intent, then the main tab screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    @Test
    public void splashLeadsToTheMainTabs() throws Exception {
        standin.AppServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppGlobalApplication);
        // A device has an Android id; a returning user has done the intro, signed in by e-mail and allows notifications.
        AppStart.returningUser();
        UserManager2.getInstance().setAccountLoginPlatformTypeFlag(AccountManager.LoginType.EMAIL.getFlag());
        // An update from version 305 or older left the bookmark sync READY; this user has no bookmarks (fewer than 100).
        UserManager2.getInstance().setBookmarkDataMigrationToServerSyncFor305(UserManager2.Status.READY.getCode());
        UserManager2.getInstance().setMainWaitfreeTabLastSelectedSegmentPosition(1);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertEquals(MainTabActivity.class, AppStart.next(splash).getClass());
        // The main tabs settle the sync without a request and keep the wait-free tab's segment.
        assertEquals(UserManager2.Status.NONE.getCode(), UserManager2.getInstance().getBookmarkDataMigrationToServerSyncFor305());
        assertEquals(1, UserManager2.getInstance().getMainWaitfreeTabLastSelectedSegmentPosition());
        // The home asks a user who is not signed in to sign in; this one is not asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aNewUserAllowsNotificationsGoesThroughTheIntroAndReachesTheMainTabs() throws Exception {
        standin.AppServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1fa4c0d2b3a697");
        // A first launch is a new process: no earlier start of this JVM has passed the permission screen.
        SplashActivity.isFirstLaunch = false;

        Activity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Activity permission = AppStart.next(splash);
        assertEquals(NotificationPermissionRequestActivity.class, permission.getClass());
        AppStart.tapView(permission.findViewById(R.id.storage_permission_request_button));
        PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // Granting restarts the app: the splash now leads to the intro, whose start button leads through the splash to the main tabs.
        Activity restarted = AppStart.next(permission);
        assertEquals(SplashActivity.class, restarted.getClass());
        Activity intro = AppStart.next(restarted);
        assertEquals(IntroActivity.class, intro.getClass());
        AppStart.tapView(intro.findViewById(R.id.start_button));
        assertTrue(UserManager2.getInstance().isFinishedIntroTutorial());
        Activity splashAgain = AppStart.next(intro);
        assertEquals(SplashActivity.class, splashAgain.getClass());
        assertEquals(MainTabActivity.class, AppStart.next(splashAgain).getClass());
    }
}
