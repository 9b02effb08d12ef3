package jp.seltarel.zenterex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.kotlin.service.ZenterexFirebaseMessagingService;
import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Ways into the app: zenterex:// links, push messages and local reminders, each through the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LinksTest {

    @Before
    public void returningUser() throws Exception {
        standin.AppServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1fa4c0d2b3a697");
        UserManager2.getInstance().setIntroTutorialFinished(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /** Starts the intent's screen and each one it starts in turn; returns the first intent for the given screen. */
    private static Intent follow(Intent intent, Class<? extends Activity> until) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 6 && intent != null; i++) {
            Class<? extends Activity> screen = AppStart.activityClass(app, intent);
            seen.add(screen.getSimpleName() + " " + intent.getData());
            if (screen == until) {
                return intent;
            }
            intent = AppStart.waitForNextActivity(app, Robolectric.buildActivity(screen, intent).setup().get());
        }
        throw new AssertionError(until.getSimpleName() + " not reached: " + seen);
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void linksLandOnTheirScreens() throws Exception {
        assertEquals(101L, follow(link("zenterex://product_home?product_id=101"), ProductHomeActivity.class).getLongExtra("product_id", 0));

        CommonWebViewActivity page = open(follow(link("zenterex://notice_list?notice_id=7"), CommonWebViewActivity.class), CommonWebViewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebViewFragment fragment = (CommonWebViewFragment) page.getSupportFragmentManager()
                .findFragmentByTag(CommonWebViewFragment.class.getName());
        assertEquals("https://api.comicapp.example/webapi/support/notice/7", shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pushMessageWithAProductShowsItsNotificationWhoseTapOpensTheProduct() throws Exception {
        Robolectric.buildService(ZenterexFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("title", "Blue Harbor").addData("body", "Episode 3 is out")
                        .addData("scheme_url", "zenterex://product_home?product_id=101").build());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Episode 3 is out", shadowOf(notification).getContentText().toString());
        Intent product = follow(shadowOf(notification.contentIntent).getSavedIntent(), ProductHomeActivity.class);
        assertEquals(101L, product.getLongExtra("product_id", 0));
    }

    @Test
    public void reminderFromTheLoginAnswerShowsItsNotificationWhenItsAlarmGoesOff() throws Exception {
        AppStart.run(2, new File("target/links"));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Blue Harbor", shadowOf(notification).getContentTitle().toString());
        assertEquals("zenterex://product_home?product_id=101&login_read_retention_push_fga_index=1",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
