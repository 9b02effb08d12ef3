package jp.seltarel.zenterex.kotlin.activity.common.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import jp.seltarel.zenterex.AppStart;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.SplashActivity;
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
    public void expiredSessionOpensTheSessionExpiredScreenFromEitherClient() throws Exception {
        UserManager2.getInstance().setUserSessionId("expired-session");

        List<Activity> screens = AppStart.run(2, new File("target/error-screens"));
        assertEquals(CommonSessionExpireActivity.class, screens.get(1).getClass());

        // The Kotlin client, from a screen that asks for the present list.
        Activity presents = Robolectric.buildActivity(PresentListActivity.class, IntentManager.presentListIntent(RuntimeEnvironment.getApplication())).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(presents).getNextStartedActivity();
        }
        assertEquals(CommonSessionExpireActivity.class.getName(), next.getComponent().getClassName());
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

        offline.findViewById(R.id.download_list_button).performClick();

        assertEquals(ProductDownloadListActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
