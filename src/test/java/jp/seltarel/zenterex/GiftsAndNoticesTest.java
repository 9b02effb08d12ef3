package jp.seltarel.zenterex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity;
import jp.seltarel.zenterex.kotlin.activity.event.attendance.prize.AttendancePrizeActivity;
import jp.seltarel.zenterex.kotlin.activity.event.gacha.GachaActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.BookmarkFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.HistoryFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.PurchasedFragment;
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.restore.RestorePurchasedActivity;
import jp.seltarel.zenterex.kotlin.activity.message.MessageListActivity;
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Bookshelf, presents, notices, gacha and the attendance stamp card of the server stand-in's user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GiftsAndNoticesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    /** Texts of the activity and of its shown dialogs. */
    private static void clickText(View root, String text) {
        View view = AppStart.withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void messageListShowsTheUsersNewsAndEventNotices() throws Exception {
        Activity activity = Robolectric.buildActivity(MessageListActivity.class, IntentManager.messageListIntent(RuntimeEnvironment.getApplication())).setup().get();

        List<String> texts = AppStart.await(activity, t -> t.contains("New episode"));
        assertTrue(texts.toString(), texts.contains("New episode"));
        assertFalse(texts.toString(), texts.contains("Coins"));
    }

    @Test
    public void presentListShowsTheUsersPresentsAndReceivingOrHidingAGiftChangesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PresentListActivity> list = Robolectric.buildActivity(PresentListActivity.class, IntentManager.presentListIntent(app)).setup();
        Activity activity = list.get();
        String gift = "Until 2027/01/01", received = "Until 2027/02/01";
        List<String> shown = AppStart.await(activity, t -> t.contains(gift) && t.contains(received) && t.contains("10% off"));
        assertTrue(shown.toString(), shown.contains(gift) && shown.contains(received) && shown.contains("10% off"));

        clickText(activity.getWindow().getDecorView(), received);
        Activity screen = activity, product = null;
        for (int i = 0; i < 4 && product == null; i++) {
            Intent next = AppStart.waitForNextActivity(app, screen);
            Activity started = Robolectric.buildActivity(AppStart.activityClass(app, next), next).setup().get();
            product = started instanceof ProductHomeActivity ? started : null;
            screen = started instanceof MainTabActivity ? started : screen;
        }
        assertTrue(AppStart.await(product, t -> t.contains("Iron Chef Academy")).contains("Iron Chef Academy"));
        list.pause().resume();
        shown = AppStart.await(activity, t -> !t.contains(received));
        assertFalse(shown.toString(), shown.contains(received));

        activity.findViewById(R.id.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.present_gift_ticket_unreceived_dialog_button_title));

        List<String> texts = AppStart.await(activity, t -> !t.contains(gift));
        assertFalse(texts.toString(), texts.contains(gift));
        assertTrue(texts.toString(), texts.contains("10% off"));
    }

    @Test
    public void gachaDrawShowsTheStandInsPrize() throws Exception {
        Intent intent = IntentManager.gachaDetailIntent(RuntimeEnvironment.getApplication(), "G1");
        Activity activity = Robolectric.buildActivity(GachaActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.btn_gacha);
        for (int i = 0; i < 300 && button.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        button.performClick();
        String prize = String.format(activity.getString(R.string.gacha_reward_coin), 3);
        List<String> texts = AppStart.await(activity, t -> t.stream().anyMatch(s -> s.contains(prize)));
        assertTrue(texts.toString(), texts.stream().anyMatch(s -> s.contains(prize)));
    }

    /** The screens from the launcher on, as a returning user. */
    private static List<Activity> startAsReturningUser(String pngDir) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1fa4c0d2b3a697");
        UserManager2.getInstance().setIntroTutorialFinished(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        return AppStart.run(AppStart.MAX_SCREENS, new File(pngDir));
    }

    @Test
    public void bookshelfTabListsTheUsersReadBookmarkedAndPurchasedProductsAndDeletedPurchasesWaitForRestore() throws Exception {
        FragmentActivity main = (FragmentActivity) startAsReturningUser("target/start-bookshelf").stream().filter(a -> a instanceof MainTabActivity).findFirst().get();
        ((NavigationBarView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.bookshelf);
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> pages = List.of(HistoryFragment.class, BookmarkFragment.class, PurchasedFragment.class);
        List<String> titles = List.of("Blue Harbor", "Night Garden", "Iron Chef Academy");
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) main.findViewById(R.id.tab_layout_bookshelf)).getTabAt(tab).select();
            Class<?> page = pages.get(tab);
            View view = main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView();
            List<String> texts = AppStart.texts(view, new ArrayList<>());
            for (int i = 0; i < 300 && !texts.contains(titles.get(tab)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                texts = AppStart.texts(view, new ArrayList<>());
            }
            assertTrue(texts.toString(), texts.contains(titles.get(tab)));
        }

        main.findViewById(R.id.custom_action_bar_edit_button).performClick();
        main.findViewById(R.id.custom_action_bar_edit_mode_select_all_button).performClick();
        main.findViewById(R.id.custom_action_bar_edit_mode_delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_positive_button_label));
        shadowOf(Looper.getMainLooper()).idle();
        Activity restore = Robolectric.buildActivity(RestorePurchasedActivity.class, IntentManager.restorePurchasedIntent(main)).setup().get();
        List<String> deleted = AppStart.await(restore, t -> t.contains("Iron Chef Academy"));
        assertTrue(deleted.toString(), deleted.contains("Iron Chef Academy"));
    }

    @Test
    public void startupAttendanceCheckOpensTheStampCardWhenAStampIsDueAndItsPrizeList() throws Exception {
        List<Activity> screens = startAsReturningUser("target/start-attendance");
        Activity card = screens.stream().filter(a -> a instanceof AttendanceActivity).findFirst().orElseThrow(() -> new AssertionError(screens.toString()));

        RecyclerView stamps = card.findViewById(R.id.list_recycler_view);
        stamps.scrollToPosition(stamps.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.open_prize_feed_button).performClick();
        Intent prizes = AppStart.waitForNextActivity(RuntimeEnvironment.getApplication(), card);
        List<String> texts = AppStart.await(Robolectric.buildActivity(AttendancePrizeActivity.class, prizes).setup().get(), t -> t.contains("1 coin"));
        assertTrue(texts.toString(), texts.contains("1 coin"));
    }
}
