/*
 * Drives the main tab screen under Robolectric against the local server started by
 * standin.AppServer. It checks which slot titles the home, recent, volume, novel and free-plus
 * homes show, which intents their headers and buttons start, and that the promotion pager
 * unregisters its lifecycle callbacks. Most tests reach the screen through mainTabs and then poll
 * the shown texts with await, because content arrives asynchronously. The challenge test sets a
 * system property for the duration of the test and clears it in finally, so later tests get the
 * default home. The last test calls SlotBannerClickedIdManager directly, with no screen.
 */
package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.model3.Banner;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.SlotFragment;
import jp.seltarel.zenterex.kotlin.activity.recent.RecentActivity;
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.weekday.WeekdayProductActivity;
import jp.seltarel.zenterex.kotlin.activity.volume.VolumeActivity;
import jp.seltarel.zenterex.kotlin.dialog.DailyBonusDialog;
import jp.seltarel.zenterex.kotlin.manager.SlotBannerClickedIdManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.view.InfiniteViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's slots and floating buttons from the server stand-in's home and meta answers, and the volume home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeSlotsTest {

    /**
     * Runs once for the whole class, so every test here talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }


    /** The main tab screen reached from the launcher, as a returning user. */
    private static Activity mainTabs() throws Exception {
        // The user must be marked as returning before the run, so that the start ends on the main
        // tabs.
        AppStart.returningUser();
        // AppStart.run yields the screens it started; the first MainTabActivity among them is
        // taken, and get() fails the test if none was reached.
        return AppStart.run(4, new File("target/home-slots")).stream()
                .filter(s -> s instanceof MainTabActivity).findFirst().get();
    }

    @Test
    public void homeTabShowsTheStandInsSlotsAndItsDailyGachaButtonOffersTheBonus() throws Exception {
        Activity main = mainTabs();

        // await hands back the shown texts once the condition holds; the assertions below repeat
        // the check so that a failure prints every text that was shown.
        List<String> texts = await(main, t -> t.contains("Popular now") && t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Popular now"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        // A slot's header opens the list of the slot's products.
        AppStart.tap(main.getWindow().getDecorView(), "Popular now");
        // The header tap starts a new screen, and its intent must carry the slot's id "1" under
        // IntentManager.slotId.
        assertEquals("1", AppStart.waitForNextActivity(main.getApplication(), main).getStringExtra(IntentManager.slotId));

        View gacha = main.findViewById(R.id.daily_bonus_button);
        assertTrue(await(gacha::isShown));
        // The tap goes to the inner click_view rather than to the button itself.
        AppStart.tapView(gacha.findViewById(R.id.click_view));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DailyBonusDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Once the home is destroyed, its promotion pager leaves no lifecycle callbacks (which hold it and the screen) on the app. */
    @Test
    public void homePromotionPagerLetsGoOfTheAppWhenTheHomeIsDestroyed() throws Exception {
        // A second MainTabActivity is built from the same intent under a controller, so the test
        // can drive its pause, stop and destroy itself.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, mainTabs().getIntent()).setup();
        // Waiting for the banner image makes sure the promotion pager exists before the screen is
        // torn down.
        assertTrue(await(() -> main.get().findViewById(R.id.big_image_view) != null));
        main.pause().stop().destroy();
        // Application keeps its registered callbacks in this private list, so it is read by
        // reflection.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        for (Object callback : (List<?>) callbacks.get(main.get().getApplication())) {
            // A prefix match also catches nested and anonymous classes, whose names are the outer
            // class name followed by "$".
            assertFalse(callback.getClass().getName(), callback.getClass().getName().startsWith(InfiniteViewPager.class.getName()));
        }
    }

    @Test
    public void aChallengeTheServerOffersShowsItsHomeButtonWhichOpensIt() throws Exception {
        // The challenge button is expected only while this property describes a challenge; the
        // finally block removes it even if an assertion fails.
        System.setProperty("standin.challenge", "{\"id\": 1, \"complete_mission_cnt\": 1, \"scheme\": \"zenterex://challenge?challenge_id=1\"}");
        try {
            Activity main = mainTabs();
            View challenge = main.findViewById(R.id.lottie_challenge_button);
            assertTrue(await(challenge::isShown));
            // While the challenge button shows, the daily bonus button must not.
            assertFalse(main.findViewById(R.id.daily_bonus_button).isShown());
            challenge.performClick();
            // The click starts a screen whose data is exactly the challenge's scheme.
            assertEquals("zenterex://challenge?challenge_id=1", AppStart.waitForNextActivity(main.getApplication(), main).getDataString());
        } finally {
            System.clearProperty("standin.challenge");
        }
    }

    /** The quick menu's recent and volume homes and the novel category each show the slots of their own products; the novels' genre selector offers the novels' genres. */
    @Test
    public void theRecentVolumeAndNovelHomesShowTheirOwnProductsAndTheNovelsGenres() throws Exception {
        Activity main = mainTabs();
        await(main, t -> t.contains("新着"));
        AppStart.tap(main.getWindow().getDecorView(), "新着");
        // The main home's weekly button carries "曜日", so waiting for it to vanish means the other
        // home has replaced the main one.
        List<String> texts = await(main, t -> t.contains("Blue Harbor") && !t.contains("曜日"));
        assertTrue(texts.toString(), texts.contains("Popular now") && texts.contains("Blue Harbor") && !texts.contains("曜日"));
        // Clicking the main action bar item brings back the menu entry "単行本" that the next step
        // taps.
        main.findViewById(R.id.home_action_bar_main).performClick();
        await(main, t -> t.contains("単行本"));
        AppStart.tap(main.getWindow().getDecorView(), "単行本");
        texts = await(main, t -> t.contains("Iron Chef Academy") && !t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Iron Chef Academy") && !texts.contains("Blue Harbor"));

        // The category choices show in a dialog, so the tap below goes to the latest dialog's
        // window and not to the screen.
        main.findViewById(R.id.home_action_bar_category).performClick();
        assertTrue(await(main, t -> t.contains("ノベル")).contains("ノベル"));
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ノベル");
        texts = await(main, t -> t.contains("Paper Lanterns") && !t.contains("Iron Chef Academy"));
        assertTrue(texts.toString(), texts.contains("Paper Lanterns") && !texts.contains("Iron Chef Academy"));
        main.findViewById(R.id.s6).performClick();
        texts = await(main, t -> t.contains("Fantasy") && t.contains("すべて"));
        // The genre list must offer Fantasy and must not offer Drama.
        assertTrue(texts.toString(), texts.contains("Fantasy") && !texts.contains("Drama"));
    }

    @Test
    public void volumeHomeShowsTheVolumesOfTheCatalogue() throws Exception {
        // Built directly with no intent, so this checks the volume screen's own defaults.
        Activity volumes = Robolectric.buildActivity(VolumeActivity.class).setup().get();
        List<String> texts = await(volumes, t -> t.contains("Iron Chef Academy"));
        assertTrue(texts.toString(), texts.contains("Iron Chef Academy") && texts.contains("Sora Kaji") && !texts.contains("Blue Harbor"));
    }

    /** The recent screen (the home menu's "recent") sets its banner's size in onCreate and lays its list out under its header. */
    @Test
    public void recentScreenOpensWithItsListUnderItsHeader() throws Exception {
        Activity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        assertFalse(recent.isFinishing());
        // A height above zero shows that the list was laid out and not collapsed under the header.
        assertTrue(recent.findViewById(R.id.recycler_view).getHeight() > 0);
    }

    @Test
    public void freePlusHomesGenreSelectorLoadsTheFreePlusHomeOfTheGenre() throws Exception {
        Activity main = mainTabs();
        await(main, t -> t.contains("フリープラス"));
        AppStart.tap(main.getWindow().getDecorView(), "フリープラス");
        // The small category button opens the genre dialog that the next step waits for.
        AppStart.tapView(main.findViewById(R.id.home_action_bar_small_category));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Drama");
        List<String> texts = await(main, t -> t.contains("Blue Harbor") && !t.contains("Night Garden"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor") && !texts.contains("Night Garden"));
        // Recorded requests read as method, URL and body, so the trailing space pins genre 1
        // itself: "/api/home/free_plus/10 " would not match.
        assertTrue(standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/home/free_plus/1 ")));
        // Its slot's header (in the shown home; the main home stays, hidden, under it) lists that slot's products under its title and count.
        AppStart.tap(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof SlotFragment && f.isVisible()).findFirst().get().getView(), "Popular now");
        // The intent from the header tap is built into its own ProductSearchListActivity, because
        // the test runner does not start it.
        Activity more = Robolectric.buildActivity(ProductSearchListActivity.class, AppStart.waitForNextActivity(main.getApplication(), main)).setup().get();
        texts = await(more, t -> t.contains("Tide Radio"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor") && !texts.contains("Night Garden"));
        assertEquals("Popular now", ((TextView) more.findViewById(R.id.action_bar_title)).getText().toString());
        // The header counts 2 products for this genre's slot.
        assertEquals("2", ((TextView) more.findViewById(R.id.action_bar_total_count)).getText().toString());
    }

    @Test
    public void quickMenuWeeklyButtonOpensTheWeeklyList() throws Exception {
        Activity main = mainTabs();
        // The weekly button must be laid out with a real height once its label shows; await's
        // texts serve as the failure message.
        assertTrue(await(main, t -> t.contains("曜日")).toString(), main.findViewById(R.id.weekly_button).getHeight() > 0);

        AppStart.tap(main.getWindow().getDecorView(), "曜日");
        // Only the target class is compared, not the extras.
        assertEquals(WeekdayProductActivity.class.getName(), AppStart.waitForNextActivity(main.getApplication(), main).getComponent().getClassName());
    }

    /** With every top banner clicked, a click on the last one turns the banners to the first. */
    @Test
    public void aClickOnTheLastTopBannerWhenAllAreClickedTurnsToTheFirst() {
        // Banners 901 and 902 are each marked clicked for the BOOK tab's top banner type as they
        // are added, so all of them count as clicked.
        ArrayList<Banner> banners = new ArrayList<>();
        for (long id : new long[] {901, 902}) {
            Banner banner = new Banner();
            banner.id = id;
            banners.add(banner);
            SlotBannerClickedIdManager.markClicked(ActivityExtras.HomeTab.BOOK, SlotBannerClickedIdManager.BannerType.TOP_1P_BANNER, id);
        }
        // Index 1 is the last of the two banners, and the next index wraps to 0.
        assertEquals(0, SlotBannerClickedIdManager.getNextBannerIndex(ActivityExtras.HomeTab.BOOK, banners, 1));
    }
}
