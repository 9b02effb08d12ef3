package jp.seltarel.zenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import java.io.File;
import java.util.List;

import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: the Application, the splash from the launcher intent, then the main tab screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    @Test
    public void splashLeadsToTheMainTabs() throws Exception {
        standin.AppServer.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppGlobalApplication);
        // A device has an Android id; a returning user has done the intro and allows notifications.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1fa4c0d2b3a697");
        UserManager2.getInstance().setIntroTutorialFinished(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");

        List<Activity> screens = AppStart.run(2, new File("target/start-test"));

        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertTrue(screens.stream().anyMatch(s -> s instanceof MainTabActivity));
    }
}
