/*
 * Robolectric tests for the reader's gift, notice, gacha, channel, home-selector, bookshelf and
 * attendance screens, all fed by the server that standin.AppServer starts once for the class. Each
 * test builds its activities from IntentManager intents, or from the launcher through AppStart. It
 * then drives the main looper until the expected texts or views appear, taps through the screens
 * and asserts on the result. Robolectric does not launch started activities, so a test that
 * follows a tap reads the queued Intent and builds the next activity itself. Dialogs are reached
 * through ShadowDialog's latest dialog, so each tap that opens one is followed by an idle of the
 * main looper.
 */
package jp.seltarel.zenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import attendance.view.AttendanceStampViewHolder;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.channel.mychannel.MyChannelListActivity;
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelTopActivity;
import jp.seltarel.zenterex.kotlin.activity.common.scheme.SchemeActionActivity;
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity;
import jp.seltarel.zenterex.kotlin.activity.event.attendance.prize.AttendancePrizeActivity;
import jp.seltarel.zenterex.kotlin.activity.event.gacha.GachaActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.BookmarkFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.HistoryFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.PurchasedFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.restore.RestorePurchasedActivity;
import jp.seltarel.zenterex.kotlin.activity.message.MessageListActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.offerwall.OfferWallActivity;
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.GenreProductListActivity;
import jp.seltarel.zenterex.kotlin.activity.type.HomeType;
import jp.seltarel.zenterex.kotlin.dialog.WebViewDialog;
import jp.seltarel.zenterex.kotlin.navigation.MainTab;
import jp.seltarel.zenterex.kotlin.view.BottomSlideRecyclerView;
import jp.seltarel.zenterex.kotlin.vogson.gacha.GachaInfo;
import jp.seltarel.zenterex.manager.DeepLinkRouter;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bookshelf, presents, notices, gacha and the attendance stamp card of the server stand-in's user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GiftsAndNoticesTest {

    /**
     * Runs once before any test in the class, ahead of any activity build, because every screen
     * below loads its data from this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    @Test
    public void messageListShowsTheUsersNewsAndEventNotices() throws Exception {
        // setup() drives create, start and resume, so the list starts loading before the wait
        // below.
        Activity activity = Robolectric.buildActivity(MessageListActivity.class, IntentManager.messageListIntent(RuntimeEnvironment.getApplication())).setup().get();

        // AppStart.await polls the activity's visible texts until the predicate holds and returns
        // them; the assert repeats the check so a timeout fails with the texts in its message.
        List<String> texts = AppStart.await(activity, t -> t.contains("New episode"));
        assertTrue(texts.toString(), texts.contains("New episode"));
        assertFalse(texts.toString(), texts.contains("Coins"));
    }

    @Test
    public void presentListShowsTheUsersPresentsAndReceivingOrHidingAGiftChangesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the list activity is built. The popup title, amount and expiry and the coupon
        // URL asserted below all come from this JSON: one coin gift and one coupon with a popup
        // URL.
        System.setProperty("standin.gift", "{\"coin\": {\"title\": \"Welcome back\", \"amount\": 10, \"expired_at\": \"2099-12-31 23:59:59\"}, \"coupon\": {\"webview_popup_url\": \"https://app.comics.example/coupon/1\"}}");
        ActivityController<PresentListActivity> list = Robolectric.buildActivity(PresentListActivity.class, IntentManager.presentListIntent(app)).setup();
        Activity activity = list.get();
        List<String> popup = AppStart.await(activity, t -> t.contains("Welcome back"));
        // The expiry passed to the resource is expired_at with dots for dashes and the seconds
        // dropped, which is what the coin popup must show.
        assertTrue(popup.toString(), popup.contains(activity.getString(R.string.received_gift_coin_dialog_activity_expired_at_info, "2099.12.31 23:59")));
        // The coupon popup only comes after the coin popup is closed, so the wait below looks for
        // a WebViewDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        String coupon = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.web_view)).getLastLoadedUrl();
        // The coupon's webview_popup_url from the property is loaded with a screen_size query
        // parameter appended.
        assertEquals("https://app.comics.example/coupon/1?screen_size=compact", coupon);
        ShadowDialog.getLatestDialog().dismiss();
        // gift is the expiry label of an unreceived ticket row and received that of a received
        // one; both are matched as whole texts.
        String gift = "Until 2027/01/01", received = "Until 2027/02/01";
        List<String> shown = AppStart.await(activity, t -> t.contains(gift) && t.contains(received) && t.contains("10% off"));
        assertTrue(shown.toString(), shown.contains(gift) && shown.contains(received) && shown.contains("10% off"));
        assertTrue(shown.toString(), shown.contains("未受け取りのギフトチケット") && shown.contains("受け取り済みのギフトチケット"));
        // indexOf finds each section header and the text right after it is that section's count:
        // three gift tickets and one coupon. If a header were missing, indexOf gives -1 and the
        // entry at index 0 is compared.
        assertEquals(shown.toString(), List.of("3", "1"), List.of(shown.get(shown.indexOf("ギフトチケット") + 1), shown.get(shown.indexOf("クーポン") + 1)));

        // Tapping the received ticket starts a chain of activities that ends on the product's
        // home.
        AppStart.tap(activity.getWindow().getDecorView(), received);
        Activity screen = activity, product = null;
        // Builds each started Intent in turn, for at most four hops, until a ProductHomeActivity
        // appears. Only a MainTabActivity becomes the screen whose next start is awaited; other
        // intermediate screens are built and left.
        for (int i = 0; i < 4 && product == null; i++) {
            Intent next = AppStart.waitForNextActivity(app, screen);
            Activity started = Robolectric.buildActivity(AppStart.activityClass(app, next), next).setup().get();
            product = started instanceof ProductHomeActivity ? started : null;
            screen = started instanceof MainTabActivity ? started : screen;
        }
        assertTrue(AppStart.await(product, t -> t.contains("Iron Chef Academy")).contains("Iron Chef Academy"));
        // Pausing and resuming the list makes it show current data on return, where the received
        // ticket must no longer be listed.
        list.pause().resume();
        shown = AppStart.await(activity, t -> !t.contains(received));
        assertFalse(shown.toString(), shown.contains(received));

        activity.findViewById(R.id.delete_button).performClick();
        // The idle lets the confirm dialog show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming hides the unreceived gift ticket; the coupon row must remain.
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.present_gift_ticket_unreceived_dialog_button_title));

        List<String> texts = AppStart.await(activity, t -> !t.contains(gift));
        assertFalse(texts.toString(), texts.contains(gift));
        assertTrue(texts.toString(), texts.contains("10% off"));

        // Clears queued starts so getNextStartedActivity returns only the one caused by tapping
        // the coupon.
        shadowOf(app).clearNextStartedActivities();
        AppStart.tap(activity.getWindow().getDecorView(), "10% off");
        // The coupon opens the product home deep link for product 101.
        assertEquals("zenterex://product_home?product_id=101", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void gachaDrawShowsTheStandInsPrize() throws Exception {
        Intent intent = IntentManager.gachaDetailIntent(RuntimeEnvironment.getApplication(), "G1");
        Activity activity = Robolectric.buildActivity(GachaActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.btn_gacha);
        // Up to 300 rounds of 50 ms looper time plus 20 ms real sleep, about 15 s simulated and 6
        // s real, let network replies reach the main thread until the draw button shows.
        for (int i = 0; i < 300 && button.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        button.performClick();
        // The coin text for 3 coins is matched as a substring, since the prize line may hold more
        // text around it.
        String prize = String.format(activity.getString(R.string.gacha_reward_coin), 3);
        List<String> texts = AppStart.await(activity, t -> t.stream().anyMatch(s -> s.contains(prize)));
        assertTrue(texts.toString(), texts.stream().anyMatch(s -> s.contains(prize)));
    }

    @Test
    public void gachaAnswerWithoutTicketMaximumOrPrizeExpiryKeepsTheirDefaults() throws Exception {
        // The answer gives freeplus_ticket without a maximum and reward with only its type. The
        // asserts show the maximum falls back to the user's stored value on UserManager2 and the
        // reward's expiry is left empty.
        GachaInfo info = GachaInfo.Companion.fromJson(new JSONObject("{\"data\":{\"state\":\"F\","
                + "\"freeplus_ticket\":{\"charge_cnt\":1,\"event_cnt\":0},\"reward\":{\"type\":\"N\"}}}"));
        assertEquals(UserManager2.getInstance().getUserFreePlusChargeTicketMaxCount(), info.getFreeplusTicket().getChargeMaxCount());
        assertEquals("", info.getReward().getExpiredAt());
    }

    @Test
    public void myChannelListShowsTheRegisteredChannelAndOpensItsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity list = Robolectric.buildActivity(MyChannelListActivity.class, IntentManager.myChannelListIntent(app)).setup().get();
        RecyclerView channels = list.findViewById(R.id.recycler_view);
        // Waits until a row is laid out, since clicking child 0 needs an attached view.
        AppStart.await(() -> channels.getChildCount() > 0);
        assertEquals(1, channels.getAdapter().getItemCount());

        channels.getChildAt(0).performClick();
        // Reading the extra with a default of 0 makes a missing channel id fail rather than pass.
        assertEquals(1L, shadowOf(app).getNextStartedActivity().getLongExtra(IntentManager.EXTRA_CHANNEL_ID, 0));
    }

    @Test
    public void channelTopLeftRightAfterItsMyChannelsShowClosesWithoutACrash() throws Exception {
        ActivityController<ChannelTopActivity> top = Robolectric.buildActivity(ChannelTopActivity.class, IntentManager.channelTopIntent(RuntimeEnvironment.getApplication())).setup();
        RecyclerView myChannels = ((BottomSlideRecyclerView) top.get().findViewById(R.id.my_channel_layout)).getRecyclerView();
        // Runs what the network threads hand the main thread, with the clock left where it is.
        for (int i = 0; i < 300 && myChannels.getAdapter().getItemCount() <= 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The channel list must have more than two items before teardown, so the destroy below
        // happens after data has arrived.
        assertTrue(myChannels.getAdapter().getItemCount() > 2);
        // Tears the activity down, then runs a second of delayed main-thread work; the test passes
        // if nothing throws after destroy.
        top.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapjoyOfferwallWithoutContentReportsTheNetworkError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user id is put on the UserManager2 singleton before the activity is built, and the
        // offerwall intent gets empty strings for its two arguments.
        UserManager2.getInstance().setTapjoyUserId("T0000001");
        Activity offerwall = Robolectric.buildActivity(OfferWallActivity.class, IntentManager.offerWallIntent(app, "", "")).setup().get();

        offerwall.findViewById(R.id.tapjoy_button).performClick();
        AppStart.await(() -> ShadowToast.getLatestToast() != null);
        // Tapping the Tapjoy button with no content must end in the network-unavailable toast.
        assertEquals(app.getString(R.string.error_message_for_network_is_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryAndGenreOfTheHomeSelectorsLoadThatCategorysHomeAndListTheGenresProducts() throws Exception {
        // Runs at most two screens from the launcher, with images in target/start-genre, and takes
        // the first MainTabActivity; get() throws if none came up.
        Activity main = startAsReturningUser("target/start-genre", 2).stream().filter(a -> a instanceof MainTabActivity).findFirst().get();
        // The category button opens a dialog, shown by the idle, whose comic entry is tapped.
        main.findViewById(R.id.home_action_bar_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tapView(AppStart.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), HomeType.COMIC.getTitle()));
        // The comic home shows before its genre list is opened: the home's arrival closes an open list.
        assertTrue(AppStart.await(() -> ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).anyMatch(f -> "comic_home".equals(f.getTag()) && !f.isHidden())));
        // Clicking s6 opens a dialog in which the Cooking entry is tapped; the genre list then
        // starts.
        main.findViewById(R.id.s6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tapView(AppStart.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cooking"));

        FragmentActivity genre = Robolectric.buildActivity(GenreProductListActivity.class, AppStart.waitForNextActivity(main.getApplication(), main)).setup().get();
        // The genre screen's first fragment holds the per-genre pages as child fragments.
        FragmentManager pages = genre.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        // Returns the texts of the page whose genreCode argument equals code and whose view
        // exists, else an empty list, so waits keep polling until the page is created.
        Function<String, List<String>> page = code -> pages.getFragments().stream().filter(f -> code.equals(f.getArguments().getString(IntentManager.genreCode)) && f.getView() != null)
                .findFirst().map(f -> AppStart.texts(f.getView(), new ArrayList<>())).orElse(List.of());
        // Cooking's genre code is "3", and the pager must open on item 3.
        Supplier<List<String>> cooking = () -> page.apply("3");
        AppStart.await(() -> cooking.get().contains("Iron Chef Academy"));
        assertEquals(3, ((ViewPager) genre.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(cooking.get().toString(), cooking.get().contains("Iron Chef Academy") && !cooking.get().contains("Blue Harbor"));
        // The home loaded the category's own slots, and the genre list is that category's.
        assertTrue(standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/home/comic ")));
        assertTrue(AppStart.texts(genre.getWindow().getDecorView(), new ArrayList<>()).contains(HomeType.COMIC.getTitle()));
        // Its すべて tab lists the category's products, and the header counts them.
        AppStart.tapView(((TabLayout) genre.findViewById(R.id.tab_layout)).getTabAt(0).view);
        // The page with the empty genre code is the one under tab 0, which lists all of the
        // category's products.
        AppStart.await(() -> page.apply("").contains("Blue Harbor"));
        assertTrue(page.apply("").toString(), page.apply("").containsAll(List.of("Blue Harbor", "Iron Chef Academy")) && !page.apply("").contains("Night Garden"));
        // The header's count of 2 matches the two products listed under tab 0.
        assertEquals("2", ((TextView) genre.findViewById(R.id.action_bar_total_count)).getText().toString());
        // Its header's back icon closes it.
        AppStart.tapView(genre.findViewById(R.id.action_bar_back_button));
        assertTrue(genre.isFinishing());
    }

    @Test
    public void dailyBonusOnMyPageOpensThePendingGachaItsPopupCountsItAndThePresentTileOpensTheListThatOffersIt() throws Exception {
        Activity main = startAsReturningUser("target/start-daily-bonus", 2).stream().filter(a -> a instanceof MainTabActivity).findFirst().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(MainTab.MYPAGE.ordinal()).performClick();
        // A one-element array lets the polling lambda hand the found banner out.
        View[] banner = new View[1];
        AppStart.await(() -> {
            // Scrolling to position 3 each round gets the banner row bound. It counts only once it
            // has a click listener and a laid-out height.
            main.<RecyclerView>findViewById(R.id.list_recycler_view).scrollToPosition(3);
            banner[0] = main.findViewById(R.id.banner_layout);
            return banner[0] != null && banner[0].hasOnClickListeners() && banner[0].getHeight() > 0;
        });

        banner[0].performClick();
        // The banner starts the gacha screen for gacha id AD1.
        assertEquals("AD1", AppStart.waitForNextActivity(main.getApplication(), main).getStringExtra("gacha_id"));
        // My page's menu tiles lead to the present list.
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        AppStart.await(() -> {
            // Scrolls the menu tiles into view each round until the present tile is bound.
            list.scrollToPosition(1);
            return AppStart.withText(list, "プレゼント") != null;
        });
        AppStart.tap(list, "プレゼント");
        // AppStart.next builds the activity that my page started, which must be the present list.
        Activity presents = AppStart.next(main);
        assertEquals(PresentListActivity.class, presents.getClass());
        List<String> texts = AppStart.await(presents, t -> t.contains(main.getString(R.string.present_gacha_daily_gacha_item_title)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.present_gacha_daily_gacha_item_title)));

        // The daily bonus popup is opened through the scheme activity with its deep link target.
        // Its remaining-count text is formatted with 1.
        Activity popup = Robolectric.buildActivity(SchemeActionActivity.class, IntentManager.schemeActionIntent(main, DeepLinkRouter.DeepLinkTarget.DAILY_BONUS_POPUP)).setup().get();
        String remaining = main.getString(R.string.daily_gacha_remain_max_count_text, 1);
        assertTrue(AppStart.await(popup, t -> t.contains(remaining)).contains(remaining));
    }

    /** The screens from the launcher on, as a returning user. */
    private static List<Activity> startAsReturningUser(String pngDir, int maxScreens) throws Exception {
        // Puts the app in its returning-user state before the launcher is run; maxScreens caps how
        // many screens are followed, and images go to pngDir.
        AppStart.returningUser();
        return AppStart.run(maxScreens, new File(pngDir));
    }

    /** Measured with real text sizes, as a long edit-bar label takes its room on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookshelfTabListsTheUsersReadBookmarkedAndPurchasedProductsAndDeletedPurchasesWaitForRestore() throws Exception {
        // Runs up to AppStart.MAX_SCREENS from the launcher and switches to the bookshelf tab.
        FragmentActivity main = (FragmentActivity) startAsReturningUser("target/start-bookshelf", AppStart.MAX_SCREENS).stream().filter(a -> a instanceof MainTabActivity).findFirst().get();
        ((NavigationBarView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.bookshelf);
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> pages = List.of(HistoryFragment.class, BookmarkFragment.class, PurchasedFragment.class);
        // The product starred in the read history joins the bookmarked one.
        List<List<String>> titles = List.of(List.of("Blue Harbor"), List.of("Night Garden", "Blue Harbor"), List.of("Iron Chef Academy"));
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) main.findViewById(R.id.tab_layout_bookshelf)).getTabAt(tab).select();
            Class<?> page = pages.get(tab);
            View view = main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView();
            List<String> texts = AppStart.texts(view, new ArrayList<>());
            // Same polling as above, re-reading the page's texts each round until all expected
            // titles are present.
            for (int i = 0; i < 300 && !texts.containsAll(titles.get(tab)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                texts = AppStart.texts(view, new ArrayList<>());
            }
            assertTrue(texts.toString(), texts.containsAll(titles.get(tab)));
            if (tab == 0) {
                // A read row reads as one: its title stands beside its thumbnail; its star bookmarks it.
                View row = AppStart.rowWith(view.findViewById(R.id.list_recycler_view_bookshelf), "Blue Harbor");
                View thumbnail = row.findViewById(R.id.productBadgeThumbnailView);
                int[] thumbnailAt = new int[2], titleAt = new int[2];
                thumbnail.getLocationInWindow(thumbnailAt);
                AppStart.withText(row, "Blue Harbor").getLocationInWindow(titleAt);
                // The title's left edge is at or past the thumbnail's right edge and its top is
                // above the thumbnail's bottom, so the two stand side by side.
                assertTrue(titleAt[0] >= thumbnailAt[0] + thumbnail.getWidth() && titleAt[1] < thumbnailAt[1] + thumbnail.getHeight());
                AppStart.tapView(row.findViewById(R.id.bookmark_setting_button));
            }
        }

        // Cleared so the next started activity is the one opened by the download button.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        AppStart.tapView(main.findViewById(R.id.custom_action_bar_download_button));
        assertEquals(ProductDownloadListActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.custom_action_bar_edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Edit mode must not squeeze the pager to zero height.
        assertTrue("the list stays under the edit bar", main.findViewById(R.id.view_pager_bookshelf).getHeight() > 0);
        View purchased = main.getSupportFragmentManager().getFragments().stream().filter(PurchasedFragment.class::isInstance).findFirst().get().getView();
        TextView restoreLink = purchased.findViewById(R.id.move_restore_page_text);
        assertTrue("the restore link shows its word in edit mode", restoreLink.isShown() && restoreLink.getWidth() > 0);
        main.findViewById(R.id.custom_action_bar_edit_mode_select_all_button).performClick();
        TextView hide = main.findViewById(R.id.custom_action_bar_edit_mode_delete_button);
        // Select-all over the one purchased product gives a delete count of 1 in the label.
        assertEquals(main.getString(R.string.main_bookshelf_fragment_edit_menu_layout_soft_delete_count, 1), hide.getText().toString());
        hide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_positive_button_label));
        // The idle lets the hide go through, leaving the purchased tab empty.
        shadowOf(Looper.getMainLooper()).idle();
        // With every purchase hidden, the empty tab's button of the same word opens the restore list.
        AppStart.tapView(AppStart.withText(purchased.findViewById(R.id.data_migration_layout), restoreLink.getText().toString()));
        Activity restore = Robolectric.buildActivity(RestorePurchasedActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        List<String> deleted = AppStart.await(restore, t -> t.contains("Iron Chef Academy"));
        assertTrue(deleted.toString(), deleted.contains("Iron Chef Academy"));
        // The restore list must have real height, not only texts.
        assertTrue(restore.findViewById(R.id.recyclerView).getHeight() > 0);
    }

    @Test
    public void startupAttendanceCheckOpensTheStampCardWhenAStampIsDueAndItsPrizeList() throws Exception {
        List<Activity> screens = startAsReturningUser("target/start-attendance", AppStart.MAX_SCREENS);
        Activity card = screens.stream().filter(a -> a instanceof AttendanceActivity).findFirst().orElseThrow(() -> new AssertionError(screens.toString()));

        RecyclerView stamps = card.findViewById(R.id.list_recycler_view);
        // The card's stamps stand in rows of five, in the order of their steps.
        for (int step = 1; step <= 15; step++) {
            ViewGroup row = card.findViewById(card.getResources().getIdentifier("stamp_line_group_layout_view_" + (step + 4) / 5, "id", card.getPackageName()));
            assertEquals("stamp_layout_" + step, card.getResources().getResourceEntryName(row.getChildAt((step - 1) % 5).getId()));
        }
        // Scrolls to the last item so the prize list button is bound before it is clicked.
        stamps.scrollToPosition(stamps.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.open_prize_feed_button).performClick();
        Intent prizes = AppStart.waitForNextActivity(RuntimeEnvironment.getApplication(), card);
        List<String> texts = AppStart.await(Robolectric.buildActivity(AttendancePrizeActivity.class, prizes).setup().get(), t -> t.contains("1 coin"));
        assertTrue(texts.toString(), texts.contains("1 coin"));
    }

    @Test
    public void aStampCardReboundWithFewerPrizesShowsOnlyItsOwnStamps() throws Exception {
        // Built without setup, so the activity serves only as a Context for inflating and binding;
        // the layout is inflated with no parent.
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).get();
        AttendanceStampViewHolder holder = new AttendanceStampViewHolder(LayoutInflater.from(activity).inflate(AttendanceStampViewHolder.LAYOUT, null));
        // Binds ten coin-type prizes first, then rebinds the same holder with seven of another
        // type.
        holder.bind(activity, stampCard(10, "PC"));
        holder.bind(activity, stampCard(7, "GC"));
        // After the seven-prize rebind, the layout at index 7 stays visible and the one at index 8
        // does not.
        assertEquals(View.VISIBLE, holder.getStampLayouts().get(7).getVisibility());
        assertTrue(holder.getStampLayouts().get(8).getVisibility() != View.VISIBLE);
        // A gacha prize shows no coin icon beside its title.
        assertNull(((TextView) holder.getStampLayouts().get(1).findViewById(R.id.title)).getCompoundDrawables()[0]);
    }

    /**
     * Builds a card with fixed colours and prizes entries numbered 1 to prizes, each of the given
     * type with amount 1.
     */
    private static AttendanceCard stampCard(int prizes, String type) throws Exception {
        AttendanceCard card = new AttendanceCard();
        card.initFromJson(new JSONObject().put("background_color", "#FFF4D6").put("attendance_color", "#FF8A00"));
        JSONArray list = new JSONArray();
        for (int step = 1; step <= prizes; step++) {
            list.put(new JSONObject().put("num", step).put("type", type).put("amount", 1));
        }
        // Prizes are set after the colours, from the array built above.
        card.initFromAttendancePrizeInfoJsonArray(list);
        return card;
    }
}
