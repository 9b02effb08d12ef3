/*
 * Exercises the product screens in Robolectric against the local server from standin.AppServer:
 * the product page, its episode list, locked-episode flows, the detail page, the bookmark button
 * and the preview sheet opened from the home tab. Tests start activities with IntentManager's
 * intents, poll with AppStart.await until server data is shown, and read the application shadow's
 * started-activity queue to see where a tap leads. scrollUntil and tapOnPage reach views the
 * RecyclerView has not yet laid out, tapEpisode taps a row of the episode list, and click finds a
 * clickable view by its text. Some tests call standin.AppServer.reset before their steps and again
 * in a finally block, so what they change is not carried into other tests.
 */
package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductDetailActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog;
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforePreOrderActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.PaymentBuyCoinAndEpisodeActivity;
import jp.seltarel.zenterex.kotlin.dialog.ImageButtonDialog;
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.TicketUseDialog;
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.UnlimitedViewDialog;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.receiver.WaitFreeTicketChargedAlarmReceiver;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.vo.product.ProductEpisode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The product page and its episode list on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductScreensTest {

    /**
     * Runs once for the class, so the first request of every test finds the server up.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    /** Scrolls the list down, and back to the top at its end, until the condition holds, or 15 s pass. */
    private static boolean scrollUntil(RecyclerView list, BooleanSupplier until) throws InterruptedException {
        // Each poll does one scroll step and then checks the condition, so the returned value is
        // the last check made before AppStart.await stopped.
        return AppStart.await(() -> {
            // At the bottom the list jumps back to position 0, so views above the starting point
            // are reached on the next pass instead of the loop stalling at the end.
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, 600);
            } else {
                list.scrollToPosition(0);
            }
            return until.getAsBoolean();
        });
    }

    /** Scrolls the page to the shown view and taps it, and returns the intent of the screen that it starts. */
    private static Intent tapOnPage(Activity page, int id) throws InterruptedException {
        // Asks for both existence and isShown, because a RecyclerView child can be attached yet
        // scrolled out of sight; the assertion fails the test if the view never comes into view
        // within the wait.
        assertTrue(scrollUntil(page.findViewById(R.id.list_recycler_view), () -> page.findViewById(id) != null && page.findViewById(id).isShown()));
        AppStart.tapView(page.findViewById(id));
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // only the screen started by its own tap and the next call starts from an empty queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void productPageShowsTheStandInsProductWithItsAuthorEpisodesDownloadsAndRenting() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Product 101 is the id whose server data holds the title, author, genre and episodes
        // asserted below.
        Activity activity = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 101)).setup().get();

        List<String> texts = await(activity, t -> t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        // seen gathers texts across scroll steps because rows are recycled while scrolling, so
        // text shown early can be gone by the time later text appears.
        Set<String> seen = new HashSet<>();
        List<String> wanted = List.of("Aoi Minato", "Drama", "Episode 1", String.format(app.getString(R.string.product_home_activity_search_box_total_episode_info), 3));
        scrollUntil(activity.findViewById(R.id.list_recycler_view), () -> {
            seen.addAll(AppStart.shown(activity));
            return seen.containsAll(wanted);
        });
        assertTrue(seen.toString(), seen.containsAll(wanted));

        assertEquals(EpisodeDownloadListActivity.class.getName(), tapOnPage(activity, R.id.episode_download_layout).getComponent().getClassName());
        // Both buy links start screens that differ in the rent-mode extra; each default is the
        // opposite of the expected value, so a missing extra fails the check instead of passing by
        // default.
        assertTrue(tapOnPage(activity, R.id.rent_bulk_buy_link_layout).getBooleanExtra(IntentManager.isRentBuyMode, false));
        assertFalse(tapOnPage(activity, R.id.bulk_buy_link_layout).getBooleanExtra(IntentManager.isRentBuyMode, true));
        assertEquals(ProductEpisodeListActivity.class.getName(), tapOnPage(activity, R.id.product_list_link_layout).getComponent().getClassName());

        // A product sold by volume counts its volumes, and the read button of its paid first volume carries the coin.
        Activity volumes = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 103)).setup().get();
        String total = String.format(app.getString(R.string.product_home_activity_search_box_total_episode_info_for_volume), 2);
        assertTrue(scrollUntil(volumes.findViewById(R.id.list_recycler_view), () -> AppStart.shown(volumes).contains(total)));
        // The coin icon is looked up on each poll, since it may only be laid out once its part of
        // the page has been scrolled into view.
        assertTrue(scrollUntil(volumes.findViewById(R.id.list_recycler_view), () -> volumes.findViewById(R.id.product_status_open_viewer_start_button_coin_icon) != null
                && volumes.findViewById(R.id.product_status_open_viewer_start_button_coin_icon).isShown()));
        // A volume row opens its volume from its start area: Volume 2's opens the pre-order.
        AppStart.mountStorage();
        RecyclerView rows = volumes.findViewById(R.id.list_recycler_view);
        // rowWith is called again on each poll because recycled rows are rebound while scrolling;
        // a row found earlier may since hold another item.
        assertTrue(scrollUntil(rows, () -> AppStart.rowWith(rows, "Volume 2") != null
                && AppStart.rowWith(rows, "Volume 2").findViewById(R.id.volume_start_episode_layout).isShown()));
        AppStart.tapView(AppStart.rowWith(rows, "Volume 2").findViewById(R.id.volume_start_episode_layout));
        assertEquals(BeforePreOrderActivity.class.getName(), AppStart.waitForNextActivity(volumes.getApplication(), volumes).getComponent().getClassName());
    }

    @Test
    public void episodeListSortsTheEpisodesBothWays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ProductEpisodeListActivity.class,
                IntentManager.productEpisodeListIntent(app, 101, ProductEpisode.ContentUnitType.EPISODE.getValue(), "", "", false)).setup().get();

        // Both titles must be present before their order is read, since indexOf gives -1 for a
        // missing title and the comparison would then mean nothing.
        List<String> texts = await(activity, t -> t.contains("Episode 1") && t.contains("Episode 3"));
        assertEquals("Blue Harbor", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        // Whatever order the list starts in, the test taps the opposite option: if Episode 1 is
        // above Episode 3, ascending is true and the descending button is tapped.
        boolean ascending = texts.indexOf("Episode 1") < texts.indexOf("Episode 3");
        AppStart.tapView(activity.findViewById(ascending ? R.id.episode_search_option_sort_desc_text : R.id.episode_search_option_sort_asc_text));

        // Waits until the order has flipped, not only until both titles are back, since the old
        // order may still be on screen right after the tap.
        texts = await(activity, t -> t.contains("Episode 1") && t.contains("Episode 3") && (t.indexOf("Episode 1") < t.indexOf("Episode 3")) != ascending);
        assertTrue(texts.toString(), (texts.indexOf("Episode 1") < texts.indexOf("Episode 3")) != ascending);
    }

    /** Opens the episode list of a product, taps the row titled title and waits until done. */
    private static void tapEpisode(long productId, String title, BooleanSupplier done) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ProductEpisodeListActivity.class,
                IntentManager.productEpisodeListIntent(app, productId, ProductEpisode.ContentUnitType.EPISODE.getValue(), "", "", false)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the title somewhere on screen before searching the rows, so the loop runs over
        // rows already bound to server data.
        await(activity, t -> t.contains(title));
        // Only rows currently attached as children are searched, so the title must be among the
        // rows laid out without scrolling; every matching row is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i), new ArrayList<>()).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        // The caller's condition decides what counts as the tap having taken effect, such as a
        // dialog being shown or a screen being started.
        await(done);
    }

    @Test
    public void lockedEpisodeOffersTheChoiceItsStateGives() throws Exception {
        AppStart.mountStorage();
        // The same title answers differently by product: in 102 it shows the ticket-use dialog, in
        // 101 it starts the buy screen checked below.
        tapEpisode(102, "Episode 2", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TicketUseDialog));
        assertTrue(ShadowDialog.getShownDialogs().toString(), ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TicketUseDialog && d.isShowing()));

        tapEpisode(101, "Episode 2", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking the intent off the queue here also lets it be reused below as the intent that
        // builds the buy screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeforeBuyActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 differs from the expected 1002, so a missing episode-id extra fails the
        // check.
        assertEquals(1002L, next.getLongExtra(IntentManager.productEpisodeId, 0));

        // The product's unlimited view is offered beside the episode; bought, it shows its own dialog.
        standin.AppServer.reset();
        try {
            Activity before = Robolectric.buildActivity(BeforeBuyActivity.class, next).setup().get();
            String unlimited = before.getString(R.string.custom_dialog_unlimited_view_message);
            await(before, t -> t.contains(unlimited));
            // click searches the latest dialog's view tree for the unlimited-view message and taps
            // its nearest clickable ancestor; false means the text was not found shown.
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unlimited));
            Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The payment screen is only set up, not kept; its result is seen through the dialog
            // it goes on to show.
            Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, payment).setup();
            await(() -> ShadowDialog.getLatestDialog() instanceof UnlimitedViewDialog);
            assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof UnlimitedViewDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            standin.AppServer.reset();
        }
    }

    @Test
    public void aWaitFreeReadTakesTheChargeAndATimeSavingTicketShortensTheWait() throws Exception {
        // Reset first so the wait-free charge this test uses up is available regardless of earlier
        // tests.
        standin.AppServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.mountStorage();
        try {
            tapEpisode(102, "Episode 2", () -> ShadowDialog.getLatestDialog() instanceof TicketUseDialog);
            // Taps the wait-free option in the ticket dialog by its button text; the next started
            // screen must then be the image viewer.
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.v2_episode_use_type_helper_wait_free_ticket_popup_button_message)));
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(ImageViewerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            Activity page = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 102)).setup().get();
            View timeSaving = page.findViewById(R.id.time_saving_ticket);
            // Waits for the time-saving ticket view to be shown, since the page only shows it
            // after its data has loaded.
            await(timeSaving::isShown);
            timeSaving.performClick();
            String use = app.getString(R.string.product_home_activity_time_saving_ticket_button_name);
            // await returns the texts seen when it stopped, so contains confirms the use button's
            // text actually appeared rather than the wait timing out.
            assertTrue(await(page, t -> t.contains(use)).contains(use));
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), use));
            // The success message is formatted with 1, matching what the page shows after the
            // ticket is used while the wait has not yet finished.
            String shortened = String.format(app.getString(R.string.v2_product_home_activity_time_saving_ticket_use_ok_for_not_finish), 1);
            assertTrue(await(page, t -> t.contains(shortened)).contains(shortened));
            // Looks through every scheduled alarm for a PendingIntent whose saved intent targets
            // WaitFreeTicketChargedAlarmReceiver; alarms without a PendingIntent are skipped by
            // the null check.
            assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().anyMatch(a -> a.operation != null
                    && WaitFreeTicketChargedAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())));

            // The next wait-free episode waits for the charge: its buy screen, after the wait-free guide, offers the offerwall.
            tapEpisode(102, "Episode 3", () -> shadowOf(app).peekNextStartedActivity() != null);
            Activity before = Robolectric.buildActivity(BeforeBuyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            String next = app.getString(R.string.Next);
            // Waits for an ImageButtonDialog that already holds the Next text, because the tap
            // below searches that dialog for it.
            assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ImageButtonDialog && AppStart.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), next) != null));
            AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), next);
            String offerwall = app.getString(R.string.v2_custom_dialog_offerwall_menu_label);
            List<String> texts = await(before, t -> t.contains(offerwall));
            assertTrue(texts.toString(), texts.contains(offerwall));
        } finally {
            // Reset again in finally, so a failure partway through still leaves the server data as
            // other tests expect it.
            standin.AppServer.reset();
        }
    }

    @Test
    public void productPageOpensItsDetailWithTheProductsDescriptionAndItsAuthorsProducts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 101)).setup().get();
        // The detail view is polled for both existence and visibility, since the page builds it
        // only after its data arrives.
        await(() -> page.findViewById(R.id.product_detail) != null && page.findViewById(R.id.product_detail).isShown());
        AppStart.tapView(page.findViewById(R.id.product_detail));
        Intent next = shadowOf(app).getNextStartedActivity();
        // activityClass resolves the intent to its activity class, so the test builds whatever
        // screen the tap started and then checks that it is the detail screen.
        Activity detail = Robolectric.buildActivity(AppStart.activityClass(app, next), next).setup().get();
        assertTrue(detail instanceof ProductDetailActivity);
        List<String> texts = await(detail, t -> t.contains("A port town story."));
        assertTrue(texts.toString(), texts.contains("Blue Harbor") && texts.contains("A port town story.") && texts.contains("Aoi Minato"));
        assertTrue(texts.toString(), texts.contains("Drama") && texts.contains("Fantasy"));
        assertTrue(click(detail.getWindow().getDecorView(), "Aoi Minato"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductSearchListActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 differs from the expected author id 1, so a missing extra fails the check.
        assertEquals(1L, next.getLongExtra(IntentManager.authorId, 0));
        Activity author = Robolectric.buildActivity(ProductSearchListActivity.class, next).setup().get();
        texts = await(author, t -> t.contains("Blue Harbor"));
        // Night Garden must not appear in the list opened for author 1, while Blue Harbor and the
        // author's name must.
        assertTrue(texts.toString(), texts.contains("Blue Harbor") && !texts.contains("Night Garden") && texts.contains("Aoi Minato"));
    }

    /**
     * Native graphics make draw produce real pixels, which the bitmap comparison at the end of
     * this test depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookmarkButtonOnTheProductPageTurnsTheBookmarkOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 101)).setup().get();
        await(page, t -> t.contains("Blue Harbor"));
        ImageButton bookmark = page.findViewById(R.id.action_bar_bookmark_button);
        List<Bitmap> drawn = new ArrayList<>();
        // Taps twice: the first tap must leave the _pressed drawable on the button and the second
        // the _normal one, each checked through the resource id the drawable was created from.
        for (int icon : new int[] {R.drawable.product_home_btn_gnb_bookmark_bk_pressed, R.drawable.product_home_btn_gnb_bookmark_bk_normal}) {
            // Advances the main looper a second before each tap, so pending work from setup or the
            // previous tap has run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStart.tapView(bookmark);
            await(() -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == icon);
            assertEquals(icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
            // Each state is drawn into its own bitmap the size of the button and kept for the
            // comparison after the loop.
            drawn.add(Bitmap.createBitmap(bookmark.getWidth(), bookmark.getHeight(), Bitmap.Config.ARGB_8888));
            bookmark.draw(new Canvas(drawn.get(drawn.size() - 1)));
        }
        // Tinted with the bar's colour, on and off still draw apart.
        assertTrue(bookmark.getColorFilter() != null && !drawn.get(0).sameAs(drawn.get(1)));
    }

    /** Clicks the nearest clickable view holding the text. */
    private static boolean click(View view, String text) {
        // A matching TextView must be shown; hidden copies of the same text in the tree are passed
        // over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            // Walks up from the text view, itself included, to the first clickable ancestor and
            // returns its performClick result; if none is clickable the search goes on into
            // children.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        // Depth-first over the children, stopping at the first one whose subtree gives a click.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeProductOpensItsPageOrWithPreviewOnItsPreviewSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.returningUser();
        // Keeps the first MainTabActivity among the activities AppStart.run returns; get throws if
        // there is none.
        Activity main = AppStart.run(4, new File("target/product-home")).stream()
                .filter(s -> s instanceof MainTabActivity).findFirst().get();
        await(main, t -> t.contains("Blue Harbor"));

        assertTrue(click(main.getWindow().getDecorView(), "Blue Harbor"));
        // Polls the queue with peek, so the intent is still there for getNextStartedActivity on
        // the next line.
        await(main, t -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AppStart.activityClass(app, next), next).setup().get();
        assertTrue(page instanceof ProductHomeActivity);
        assertTrue(await(page, t -> t.contains("Blue Harbor")).contains("Blue Harbor"));

        // With remote config usable and product_preview set as a default, a tap on the home
        // product is checked below to open a preview path instead of the product page.
        UserManager2.getInstance().setFirebaseRemoteConfigUsable(true);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("product_preview", "S"));
        String noStorage = app.getString(R.string.viewer_error_message_download_path_fail);
        // Idles a second before each tap on the home product, so work from the previous tap has
        // run before the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(click(main.getWindow().getDecorView(), "Blue Harbor"));
        // Without mounted storage the tap yields the download-path error dialog; it is dismissed
        // so the dialog from the next tap becomes the latest one.
        await(main, t -> ShadowDialog.getLatestDialog() != null
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(noStorage));
        assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(noStorage));
        ShadowDialog.getLatestDialog().dismiss();

        AppStart.mountStorage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(click(main.getWindow().getDecorView(), "Blue Harbor"));
        await(main, t -> ShadowDialog.getLatestDialog() instanceof ProductPreviewActionSheetDialog
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("Blue Harbor"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ProductPreviewActionSheetDialog && sheet.isShowing());
        List<String> texts = AppStart.texts(sheet.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        // The start bar shows once the preview answer with its pages has come, and its first page row draws the page.
        assertTrue(await(() -> sheet.findViewById(R.id.start_viewer_layout).getHeight() > 0));
        // The page row counts as drawn only once its ImageView holds a BitmapDrawable with a
        // bitmap, not a placeholder or empty drawable.
        assertTrue(await(() -> {
            ImageView row = sheet.findViewById(R.id.dynamic_image_view);
            return row != null && row.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) row.getDrawable()).getBitmap() != null;
        }));

        // The way on to the product page: the sheet closes and the product opens.
        View redirect = sheet.findViewById(R.id.redirect_product_home);
        // A width above zero shows the redirect view is laid out before it is clicked.
        assertTrue(redirect.getWidth() > 0);
        redirect.performClick();
        // The click must close the sheet at once, before the started intent is read.
        assertFalse(sheet.isShowing());
        assertEquals("zenterex://product_home?product_id=101", shadowOf(app).getNextStartedActivity().getDataString());

        // Opened again, its start bar names the first episode and opens it in the viewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(click(main.getWindow().getDecorView(), "Blue Harbor"));
        // Waits for a new sheet, not the one closed above, that holds the Read Episode 1 label.
        await(main, t -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog() instanceof ProductPreviewActionSheetDialog
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("Read Episode 1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.start_viewer_layout).performClick();
        assertEquals("zenterex://viewer?product_id=101&episode_id=1001", shadowOf(app).getNextStartedActivity().getDataString());
    }
}

