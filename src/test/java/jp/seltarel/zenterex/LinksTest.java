package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.common.pv.PromotionVideoActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.MainBookshelfFragment;
import jp.seltarel.zenterex.kotlin.service.ZenterexFirebaseMessagingService;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.ZenterexApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Ways into and out of the app, each reached from the start: links, push messages, reminders, sharing, promotion videos. */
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
        assertEquals(102L, follow(link("https://app.comics.example/scheme/product_home?product_id=102"), ProductHomeActivity.class).getLongExtra("product_id", 0));

        MainTabActivity main = open(follow(link("zenterex://bookshelf"), MainTabActivity.class), MainTabActivity.class);
        assertTrue(await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainBookshelfFragment && fragment.getView() != null && fragment.getView().isShown()) {
                    return true;
                }
            }
            return false;
        }));

        CommonWebViewActivity page = open(follow(link("zenterex://notice_list?notice_id=7"), CommonWebViewActivity.class), CommonWebViewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebViewFragment fragment = (CommonWebViewFragment) page.getSupportFragmentManager()
                .findFragmentByTag(CommonWebViewFragment.class.getName());
        assertEquals("https://api.comicapp.example/webapi/support/notice/7", shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void shareButtonOffersTheProductLink() throws Exception {
        ProductHomeActivity product = open(follow(link("zenterex://product_home?product_id=101"), ProductHomeActivity.class), ProductHomeActivity.class);
        assertTrue(await(() -> AppStart.texts(product.getWindow().getDecorView(), new ArrayList<>()).contains("Blue Harbor")));
        product.findViewById(R.id.action_bar_share_button).performClick();

        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(ZenterexApi.getInstance().baseHost() + "/web/product/101?share_root_id=101&share_root_target=product",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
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

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void homeVideoOpensThePromotionVideoScreenWhoseReadButtonOpensTheProduct() throws Exception {
        Activity main = AppStart.run(4, new File("target/links")).stream().filter(s -> s instanceof MainTabActivity).findFirst().get();
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> {
            scrollToEnd(root);
            return find(root, R.id.pv_image_view) != null;
        }));
        View video = find(root, R.id.pv_image_view);
        while (!video.isClickable()) {
            video = (View) video.getParent();
        }
        video.performClick();

        Activity player = open(shadowOf(main).getNextStartedActivity(), PromotionVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.btn_read).performClick();
        assertEquals(101L, shadowOf(player).getNextStartedActivity().getLongExtra("product_id", 0));
    }
}
