/*
 * Checks how the app is entered and left under Robolectric: links followed to their target
 * screens, web pages and their calendar bridge, sharing, push and alarm notifications, the home's
 * video and tracking requests, the media browser service and leave tracking. Before each test the
 * server is started and the user is made a returning one. follow then builds each screen an intent
 * reaches and takes the intent that screen starts next, stopping at the wanted class. The app's
 * requests are read back from standin.AppServer.requests() as method, URL and body strings, and
 * tests that need only their own requests count the list first. Tests that change a system
 * property, a remote config value or the ranking period restore it in finally.
 */
package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract;
import android.service.media.MediaBrowserService;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.common.pv.PromotionVideoActivity;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonTabBarWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.MainBookshelfFragment;
import jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment.RankingFragment;
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity;
import jp.seltarel.zenterex.kotlin.dialog.service.home.MyHomeSettingDialog;
import jp.seltarel.zenterex.kotlin.service.ZenterexBookMediaBrowserService;
import jp.seltarel.zenterex.kotlin.service.ZenterexFirebaseMessagingService;
import jp.seltarel.zenterex.net.ZenterexApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Ways into and out of the app, each reached from the start: links, push messages, reminders, sharing, promotion videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LinksTest {

    @Before
    public void returningUser() throws Exception {
        // Unlike HomeSlotsTest, the server is started before every test here, not once per class.
        standin.AppServer.start();
        AppStart.returningUser();
    }

    /** Starts the intent's screen and each one it starts in turn; returns the first intent for the given screen. */
    private static Intent follow(Intent intent, Class<? extends Activity> until) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        // The number of hops is capped at six, and a null next intent ends the walk early; either
        // way, the error lists each screen and its data as they were seen.
        for (int i = 0; i < 6 && intent != null; i++) {
            // activityClass resolves the intent to the screen class it would start.
            Class<? extends Activity> screen = AppStart.activityClass(app, intent);
            seen.add(screen.getSimpleName() + " " + intent.getData());
            // The target is checked before it would be built, so the wanted screen is never
            // created here; the caller gets its intent and builds the screen itself.
            if (screen == until) {
                return intent;
            }
            // Each intermediate screen runs through setup, and the intent it starts becomes the
            // next hop.
            intent = AppStart.waitForNextActivity(app, Robolectric.buildActivity(screen, intent).setup().get());
        }
        throw new AssertionError(until.getSimpleName() + " not reached: " + seen);
    }

    private static Intent link(String uri) {
        // A view intent with the parsed URI, the same shape a link from outside the app arrives
        // in.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // setup takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void linksLandOnTheirScreens() throws Exception {
        // The custom scheme and the https path both reach the product screen; the default of 0
        // fails the test if product_id is missing.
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
        // Idling the main looper lets the fragment transaction and the first load finish before
        // the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebViewFragment fragment = (CommonWebViewFragment) page.getSupportFragmentManager()
                .findFragmentByTag(CommonWebViewFragment.class.getName());
        // The notice id from the link becomes the last path segment of the loaded URL.
        assertEquals("https://api.comicapp.example/webapi/support/notice/7", shadowOf(fragment.getWebView()).getLastLoadedUrl());

        MainTabActivity review = open(follow(link("zenterex://store_review"), MainTabActivity.class), MainTabActivity.class);
        // The review link lands on the main tabs, which then start a market intent for the app's
        // own package.
        assertEquals("market://details?id=jp.seltarel.zenterex", AppStart.waitForNextActivity(RuntimeEnvironment.getApplication(), review).getDataString());

        CommonTabBarWebViewActivity faq = open(follow(link("zenterex://faq?faq_id=12"), CommonTabBarWebViewActivity.class), CommonTabBarWebViewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> urls = new ArrayList<>();
        // The FAQ screen has one web fragment per tab, and only fragments whose web view exists
        // are read.
        for (Fragment tab : faq.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CommonWebViewFragment && ((CommonWebViewFragment) tab).getWebView() != null) {
                urls.add(shadowOf(((CommonWebViewFragment) tab).getWebView()).getLastLoadedUrl());
            }
        }
        // At least one tab must have loaded the FAQ URL with faq_id=12 as its query.
        assertTrue(urls.toString(), urls.contains("https://api.comicapp.example/webapi/support/faq?faq_id=12"));

        // The my home setting link opens its dialog on the home tab; confirming sends the chosen category.
        open(follow(link("zenterex://myhome_setting"), MainTabActivity.class), MainTabActivity.class);
        // The home's popups may show after it, so the dialog is looked for among all that show.
        Dialog[] setting = new Dialog[1];
        // Every shown dialog is scanned, and the last showing MyHomeSettingDialog wins.
        assertTrue(await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof MyHomeSettingDialog && dialog.isShowing()) {
                    setting[0] = dialog;
                }
            }
            return setting[0] != null;
        }));
        AppStart.tap(setting[0].getWindow().getDecorView(), "ノベル");
        setting[0].findViewById(R.id.confirm_btn).performClick();
        // requests() can throw IOException, which a polling lambda cannot throw, so it is rethrown
        // as an AssertionError; the wait ends once one settings request carries both codes.
        assertTrue(await(() -> {
            try {
                return standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/myhome/settings {") && r.contains("gender_tendency=A") && r.contains("product_category=N"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void rankingLinkOpensTheRankingOfItsGroupCodeAndPeriod() throws Exception {
        try {
            // The link's group, ranking code and period all pass through follow to the search list
            // screen.
            Activity ranking = open(follow(link("zenterex://ranking?group_type=comic&ranking_code=3&period_type=weekly"), ProductSearchListActivity.class), ProductSearchListActivity.class);
            List<String> texts = await(ranking, t -> t.contains("Iron Chef Academy"));
            assertTrue(texts.toString(), texts.contains("Iron Chef Academy") && !texts.contains("Blue Harbor"));
            // The weekly period from the link appears in the ranking path.
            assertTrue(standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/v3/ranking/list/comic/weekly/")));

            // A tap on another period's tab asks for that period's ranking.
            AppStart.tapView(AppStart.withText(ranking.getWindow().getDecorView(), "月間"));
            assertTrue(await(() -> {
                try {
                    return standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/v3/ranking/list/comic/monthly/"));
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }));
            // That period has no ranking, and the list says so under the tabs.
            String notFound = ranking.getString(R.string.common_error_not_found_product_data);
            assertTrue(await(ranking, t -> t.contains(notFound)).contains(notFound));
        } finally {
            // The period lives in RankingFragment's companion object, so it outlives this test; it
            // is reset to DAILY even when an assertion fails.
            RankingFragment.Companion.setRankingPeriodType(ActivityExtras.FilterType.DAILY);
        }
    }

    @Test
    public void themeLinkListsTheThemesProducts() throws Exception {
        Activity theme = open(follow(link("zenterex://theme_products?theme_id=1"), ProductSearchListActivity.class), ProductSearchListActivity.class);
        List<String> texts = await(theme, t -> t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        // As in HomeSlotsTest, the trailing space pins the theme id to exactly 1.
        assertTrue(standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/more/product/list/1 ")));
        // Its header names the slot and counts its products.
        assertEquals("Popular now", ((TextView) theme.findViewById(R.id.action_bar_title)).getText().toString());
        // The same slot title shows a count of 5 here.
        assertEquals("5", ((TextView) theme.findViewById(R.id.action_bar_total_count)).getText().toString());
    }

    /**
     * Opens notice 7 and returns the web view of the fragment found under its class-name tag,
     * after idling so the fragment exists.
     */
    private static WebView noticePage() throws Exception {
        CommonWebViewActivity page = open(follow(link("zenterex://notice_list?notice_id=7"), CommonWebViewActivity.class), CommonWebViewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return ((CommonWebViewFragment) page.getSupportFragmentManager().findFragmentByTag(CommonWebViewFragment.class.getName())).getWebView();
    }

    @Test
    public void webPageShowsItsErrorViewOnlyWhenTheLoadFailsAndItsRetryReloads() throws Exception {
        WebView web = noticePage();
        View error = web.getRootView().findViewById(R.id.web_view_error);
        // Before any error, the error view must stay hidden.
        assertFalse(error.isShown());
        // The shadow's client is called directly to simulate a failed connection.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", web.getUrl());
        assertTrue(error.isShown());
        error.findViewById(R.id.retry_button).performClick();
        // The load succeeding is simulated after the retry, so the error view can hide again.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        // The retry must lead to exactly one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(error.isShown());
    }

    @Test
    public void webPageCalendarRequestAddsTheEventAndItsReminderToThePrimaryCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both calendar permissions are granted up front, so the bridge can write without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        // The calendars query answers one row with id 3, and the events are expected to go into
        // that calendar.
        calendars.setResults(new Object[][] {{3L}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);

        WebView web = noticePage();
        // The bridge is the object the page's JavaScript reaches by this name; it is called by
        // reflection, by method name, the way the page would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("ZenterexCalendarEvent");
        bridge.getClass().getMethod("registerCalendarEvents", String.class).invoke(bridge,
                "{\"events\": [{\"title\": \"Blue Harbor Episode 4\", \"start_date\": \"2099-01-01 10:00:00\", \"reminder_minutes\": 30},"
                + " {\"title\": \"Blue Harbor Live\", \"start_date\": \"2099-01-01 00:00:00\", \"end_date\": \"2099-01-02 00:00:00\", \"week_days\": [\"TH\"], \"until_date\": \"20991231\", \"all_day\": \"Y\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is written until the confirm dialog's OK button is clicked; the idle that
        // follows lets the inserts and the success message run.
        AppStart.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.calendar_event_register_dialog_button_ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppStart.shown((Activity) web.getContext()).contains(app.getString(R.string.calendar_event_register_success)));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Inserts arrive in order: the first event, then its reminder from reminder_minutes, then
        // the second event.
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals(3L, inserts.get(0).getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID).longValue());
        assertEquals("Blue Harbor Episode 4", inserts.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals(CalendarContract.Reminders.CONTENT_URI, inserts.get(1).getUri());
        // The weekly all-day event is a day long, given as a duration with no end time, in UTC.
        assertEquals("P86400S", inserts.get(2).getContentValues().getAsString(CalendarContract.Events.DURATION));
        assertFalse(inserts.get(2).getContentValues().containsKey(CalendarContract.Events.DTEND));
        assertEquals("UTC", inserts.get(2).getContentValues().getAsString(CalendarContract.Events.EVENT_TIMEZONE));
    }

    @Test
    public void shareButtonOffersTheProductLink() throws Exception {
        ProductHomeActivity product = open(follow(link("zenterex://product_home?product_id=101"), ProductHomeActivity.class), ProductHomeActivity.class);
        assertTrue(await(() -> AppStart.texts(product.getWindow().getDecorView(), new ArrayList<>()).contains("Blue Harbor")));
        product.findViewById(R.id.action_bar_share_button).performClick();

        // The share button starts a chooser, and the product link sits in the wrapped intent's
        // text.
        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The link is built from the API's base host, the product id 101, and share_root
        // parameters that name the product itself.
        assertEquals(ZenterexApi.getInstance().baseHost() + "/web/product/101?share_root_id=101&share_root_target=product",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pushMessageWithAProductShowsItsNotificationWhoseTapOpensTheProduct() throws Exception {
        // The service is created directly and handed a message whose data holds the title, the
        // body and a scheme URL.
        Robolectric.buildService(ZenterexFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("title", "Blue Harbor").addData("body", "Episode 3 is out")
                        .addData("scheme_url", "zenterex://product_home?product_id=101").build());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Episode 3 is out", shadowOf(notification).getContentText().toString());
        // The notification's tap intent is followed like a link, so it must reach the product
        // screen with id 101.
        Intent product = follow(shadowOf(notification.contentIntent).getSavedIntent(), ProductHomeActivity.class);
        assertEquals(101L, product.getLongExtra("product_id", 0));
    }

    @Test
    public void reminderFromTheLoginAnswerShowsItsNotificationWhenItsAlarmGoesOff() throws Exception {
        // The returning user's start, run here, schedules the reminder alarm from the login
        // answer.
        AppStart.run(2, new File("target/links"));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Sending the first scheduled alarm's PendingIntent stands for the alarm going off.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Blue Harbor", shadowOf(notification).getContentTitle().toString());
        // The notification's data adds an index parameter to the product link.
        assertEquals("zenterex://product_home?product_id=101&login_read_retention_push_fga_index=1",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    /**
     * Depth first, and returns the first view with the id that is also shown, so matching views in
     * hidden parts of the tree are passed over.
     */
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

    /**
     * Every shown RecyclerView with an adapter is scrolled to its last item, nested lists
     * included, so that items further down get bound and their views exist.
     */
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
        // The scroll is repeated on each poll because the lists fill in as answers arrive.
        assertTrue(await(() -> {
            scrollToEnd(root);
            return find(root, R.id.pv_image_view) != null;
        }));
        View video = find(root, R.id.pv_image_view);
        assertTrue(video.getWidth() > 0 && video.getHeight() > 0);
        // The image itself may not take clicks, so the click goes to its nearest clickable
        // ancestor.
        while (!video.isClickable()) {
            video = (View) video.getParent();
        }
        video.performClick();

        // The started intent is built into the video screen by hand, and idling lets it load
        // before its read button is clicked.
        Activity player = open(shadowOf(main).getNextStartedActivity(), PromotionVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.btn_read).performClick();
        assertEquals(101L, shadowOf(player).getNextStartedActivity().getLongExtra("product_id", 0));
    }

    @Test
    public void mediaClientBrowsesTheCategoriesAndThePopularProducts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String client = "com.google.android.mediahome.books.verifyapp";
        ComponentName service = new ComponentName(app, ZenterexBookMediaBrowserService.class);
        // Binding to the service's component hands out the binder of a service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(service, Robolectric.buildService(ZenterexBookMediaBrowserService.class)
                .create().get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // The client package is registered for this process's uid, so the service sees a caller
        // from that package.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName(), client);
        Bundle hints = new Bundle();
        // The suggested hint asks the service for its suggestion root when the client connects.
        hints.putBoolean(MediaBrowserService.BrowserRoot.EXTRA_SUGGESTED, true);
        List<String> titles = new ArrayList<>();
        MediaBrowserCompat.SubscriptionCallback collect = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                children.forEach(item -> titles.add(parentId + ": " + item.getDescription().getTitle()));
            }
        };
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        // The wrapper reports the client's package name, so the browser connects as that client
        // rather than as the app.
        browser[0] = new MediaBrowserCompat(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return client;
            }
        }, service, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                // Once connected, both the root and "discover_books" are subscribed, and each
                // loaded child adds "parent: title" to the list.
                browser[0].subscribe(browser[0].getRoot(), collect);
                browser[0].subscribe("discover_books", collect);
            }
        }, hints);
        browser[0].connect();

        // Eight titles are expected: three under the root and five under "discover_books",
        // asserted in the order their loads arrived.
        assertTrue(await(() -> titles.size() >= 8));
        assertEquals(List.of("recommend_root_id: 閲覧作品", "recommend_root_id: 人気作品", "recommend_root_id: 新刊", "discover_books: Blue Harbor",
                "discover_books: Night Garden", "discover_books: Iron Chef Academy", "discover_books: Tide Radio", "discover_books: Paper Lanterns"), titles);
    }

    @Test
    public void homeSendsItsBannerClickAtOnceAndItsTorosImpressionsWhenLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), MainTabActivity.class)).setup();
        View root = main.get().getWindow().getDecorView();
        assertTrue(await(() -> find(root, R.id.big_image_view) != null));
        // Only requests after this count are checked, so the start-up traffic does not count.
        int before = standin.AppServer.requests().size();
        View banner = find(root, R.id.big_image_view);
        while (!banner.isClickable()) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        // Advancing the main looper's clock two seconds lets delayed sends run before the screen
        // is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pausing the home is what sends its impressions.
        main.pause();

        String[] expected = {"POST https://api.comics.example/api/recommend/banner/click {rcm_id=home-promotion:0, banner_id=1}",
                "POST https://api.comics.example/api/recommend/banner/imp {{\"data\":[{\"recommend_id\":\"home-promotion\",\"items\":[{\"item_id\":\"1\"",
                "POST https://api.comics.example/api/recommend/main/imp {{\"time\":", "\"recommend_id\":\"home-theme-1\",\"items\":[{\"item_id\":\"101\""};
        StringBuilder sent = new StringBuilder();
        boolean allSent = await(() -> {
            try {
                List<String> all = standin.AppServer.requests();
                // The buffer is rebuilt from the newer requests on every poll, and each expected
                // fragment may match anywhere in the joined text.
                sent.setLength(0);
                sent.append(String.join("\n", all.subList(before, all.size())));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return java.util.Arrays.stream(expected).allMatch(e -> sent.indexOf(e) >= 0);
        });
        assertTrue(sent.toString(), allSent);
    }

    @Test
    public void leavingTheAppFromTheProductPageSendsTheLeaveTrackingWhenItsRemoteFlagIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The property is set to false and the remote flag to true; both are reset in finally so
        // other tests keep the defaults.
        System.setProperty("standin.stop_remote_config", "false");
        FirebaseRemoteConfig.getInstance().setTestValue("use_tracking_leave_api", "true");
        try {
            ActivityController<ProductHomeActivity> product = Robolectric.buildActivity(ProductHomeActivity.class,
                    follow(link("zenterex://product_home?product_id=101"), ProductHomeActivity.class)).setup();
            assertTrue(await(() -> AppStart.texts(product.get().getWindow().getDecorView(), new ArrayList<>()).contains("Blue Harbor")));
            int before = standin.AppServer.requests().size();
            // Stopping the product screen, then reporting the process as cached, makes the app
            // look as if it moved to the background.
            product.pause().stop();
            ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
            background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(background));
            // Ten seconds of main looper time pass, so the delayed leave check can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            List<String> leave = new ArrayList<>();
            assertTrue(await(() -> {
                try {
                    leave.clear();
                    standin.AppServer.requests().stream().skip(before).filter(r -> r.contains("/api/tracking/user/leave ")).forEach(leave::add);
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
                return !leave.isEmpty();
            }));
            // The first leave request must open with the expected body fields and contain the "0F,
            // start_type=" text.
            assertTrue(leave.get(0), leave.get(0).startsWith("POST https://api.comics.example/api/tracking/user/leave {comeback_days=0, is_new_user=N, screen=")
                    && leave.get(0).contains("0F, start_type="));
        } finally {
            System.clearProperty("standin.stop_remote_config");
            FirebaseRemoteConfig.getInstance().setTestValue("use_tracking_leave_api", null);
        }
    }
}
