package jp.seltarel.zenterex.kotlin.activity.common.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import jp.seltarel.zenterex.AppStart;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListActivity;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** What the start leads to when the server answers an expired session, maintenance, a moved user, or nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ErrorScreensTest {

    @Before
    public void returningUser() throws Exception {
        standin.AppServer.start();
        AppStart.returningUser();
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    @After
    public void serverBack() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.clearProperty("standin.status");
        System.clearProperty("standin.message");
    }

    /** The screens from the start on, the last of them the one the server's state leads to. */
    private static Activity startWith(int status, String message, int screens) throws Exception {
        System.setProperty("standin.status", String.valueOf(status));
        System.setProperty("standin.message", message);
        List<Activity> shown = AppStart.run(screens, new File("target/error-screens"));
        return shown.get(shown.size() - 1);
    }

    @Test
    public void expiredSessionOpensTheSessionExpiredScreenFromEitherClientWhoseRestartSignsInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager2.getInstance().setUserSessionId("expired-session");

        // The Java client, from a product page, and the Kotlin client, from the present list, whose session-expired screen restarts the app.
        Activity product = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 101)).setup().get();
        assertEquals(CommonSessionExpireActivity.class.getName(), AppStart.waitForNextActivity(app, product).getComponent().getClassName());
        serverBack();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The page's other calls end the same way.
        }
        Activity expired = AppStart.next(Robolectric.buildActivity(PresentListActivity.class, IntentManager.presentListIntent(app)).setup().get());
        assertEquals(CommonSessionExpireActivity.class, expired.getClass());
        Intent restart = AppStart.waitForNextActivity(app, expired);
        while (!restart.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            restart = AppStart.waitForNextActivity(app, expired);
        }

        // The version check and the login go through, and the login hands out a new session.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals(MainTabActivity.class, AppStart.next(splash).getClass());
        assertNotEquals("expired-session", UserManager2.getInstance().getUserSessionId());
    }

    @Test
    public void maintenanceAndMovedUserOpenTheirScreens() throws Exception {
        Activity maintenance = startWith(800, "Back at <b>6:00</b>", 2);
        assertEquals(CommonMaintenanceActivity.class, maintenance.getClass());
        assertEquals("Back at 6:00", ((TextView) maintenance.findViewById(R.id.message)).getText().toString());

        // The version check answers; the login, made as the moved user, fails, and the migration screen follows the common error one.
        Activity moved = startWith(700, "", 3);
        assertEquals(MigrationFinishedUserErrorActivity.class, moved.getClass());
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), moved.getString(R.string.migration_finished_user_error_activity_restart_button_label));
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerOpensTheNetworkErrorScreenWhichLeadsToDownloads() throws Exception {
        Activity offline = startWith(-1, "", 2);
        assertEquals(NetworkErrorActivity.class, offline.getClass());

        AppStart.tapView(offline.findViewById(R.id.download_list_button));

        assertEquals(ProductDownloadListActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
