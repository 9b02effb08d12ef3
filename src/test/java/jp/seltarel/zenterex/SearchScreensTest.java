/*
 * Drives the app's search tab, keyword search, tag list, ranking, weekly list and channel screens
 * under Robolectric against a local server started once for the class, and asserts on the texts
 * each screen shows. Each test builds an activity from an IntentManager intent through open, which
 * waits through AppStart.await until the visible texts meet a predicate. The helpers withText,
 * startKeywordSearchButton and touch find and press views. Navigation is checked by taking the
 * next started intent from the application's shadow and, where needed, opening it as a new
 * activity. Tests that change the static sort or ranking period put the default back in finally
 * blocks, because that static state stays for the tests that run after them in the same JVM.
 */
package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment.RankingFragment;
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity;
import jp.seltarel.zenterex.kotlin.view.BottomSlideRecyclerView;
import jp.seltarel.zenterex.manager.IntentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Search tab, tag list, ranking, weekly list and channel home on the server stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchScreensTest {

    /**
     * Runs once before any test of the class, so every test reads the same server catalogue.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen of the intent, then runs the main looper and the network threads until the shown texts match, or 15 s pass. */
    private static Activity open(Intent intent, Predicate<List<String>> until) throws Exception {
        // AppStart.activityClass chooses the activity class for the intent, and setup() takes it
        // through create, start and resume before the wait.
        Activity activity = Robolectric.buildActivity(AppStart.activityClass(RuntimeEnvironment.getApplication(), intent), intent).setup().get();
        await(activity, until);
        return activity;
    }

    /**
     * Searches depth first and returns the first shown TextView whose characters equal text
     * exactly, or null when none match. Views that are not shown are skipped, so text in a hidden
     * layout is not returned.
     */
    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order, so when two views match, the one earlier in
            // the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void keywordListsTheMatchingProductsAndATapOpensTheProductAndTypingSuggests() throws Exception {
        // The predicate accepts any texts. The wait that matters is for the button's listener,
        // which comes next.
        Activity activity = open(IntentManager.searchTopIntent(context()), t -> true);
        View start = startKeywordSearchButton(activity);
        start.performClick();
        // Runs the tasks that the click posted, so the keyword layout and its edit text are in
        // place before typing.
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = activity.findViewById(R.id.keyword_search_input_keyword_edit_text);
        input.setText("Harbor");
        // Acts as the keyboard's search key. Setting the text alone only asks for suggestions, as
        // the later steps show.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = await(activity, t -> t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        assertFalse(texts.toString(), texts.contains("Night Garden"));
        // The count is formatted with 1 because "Harbor" matches Blue Harbor and no other title in
        // the catalogue.
        assertTrue(texts.toString(), texts.contains(String.format(activity.getString(R.string.main_search_fragment_keyword_search_tab_product_total_count), 1)));
        // getGlobalVisibleRect returns false when the edit text is wholly clipped off the screen.
        assertTrue("the typed word stays on screen", input.getGlobalVisibleRect(new Rect()));
        assertFalse(activity.findViewById(R.id.search_start_text_message).isShown());

        // Climbs from the title's TextView to the nearest clickable ancestor, the row that holds
        // the click listener.
        View row = withText(activity.getWindow().getDecorView(), "Blue Harbor");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the intent that the shadow application recorded. Only the intent is checked; the
        // product page itself is never built.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProductHomeActivity.class.getName(), next.getComponent().getClassName());
        // 101 is the id the catalogue gives Blue Harbor. The default of 0 makes a missing extra
        // fail the check.
        assertEquals(101L, next.getLongExtra(IntentManager.EXTRA_PRODUCT_ID, 0));

        // Typing suggests the authors whose name and the products whose title hold the word.
        String authors = activity.getString(R.string.product_search_home_suggest_title_for_author);
        // Text changes without an editor action, so the screen shows suggestions instead of
        // running a search.
        input.setText("Aoi");
        texts = await(activity, t -> t.contains(authors));
        assertTrue(texts.toString(), texts.contains(authors) && texts.contains("Aoi Minato"));
        // The suggested author, tapped, finds the author's products.
        AppStart.tap(activity.findViewById(R.id.keyword_search_history_recycler_view), "Aoi Minato");
        // Counts 1 because the suggested author has the one product Blue Harbor.
        String byAuthor = String.format(activity.getString(R.string.main_search_fragment_keyword_search_tab_product_author_total_count), 1);
        texts = await(activity, t -> t.contains(byAuthor) && t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains(byAuthor) && texts.contains("Blue Harbor"));
        String products = activity.getString(R.string.product_search_home_suggest_title_for_product);
        input.setText("Night");
        texts = await(activity, t -> t.contains(products));
        // "Night" matches a title but no author's name, so the author heading must be absent.
        assertTrue(texts.toString(), texts.contains(products) && texts.contains("Night Garden") && !texts.contains(authors));

        input.setText("Nothing of the kind");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String notFound = activity.getString(R.string.common_error_not_found_product_data);
        // A query with no match shows the not-found message instead of a list.
        assertTrue(await(activity, t -> t.contains(notFound)).contains(notFound));
    }

    /** The top page's keyword search button, once the page has given it its click listener. */
    private static View startKeywordSearchButton(Activity activity) throws InterruptedException {
        // The button exists at once, but the page gives it a listener only later. Each of up to
        // 300 rounds moves the looper clock 50 ms and sleeps 20 ms so network threads can answer.
        // The view is returned even without a listener, and a click on it then does nothing.
        View start = activity.findViewById(R.id.start_keyword_search_button);
        for (int i = 0; i < 300 && !start.hasOnClickListeners(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return start;
    }

    /** Touches the middle of the view through the window, as a finger does. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Finds the centre in window coordinates. For example, a 200 by 50 view at (0, 100) is
        // touched at (100, 125).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Both events share a down time, and the up comes 50 ms later: a short tap. Sending them
        // to the root runs the same interception path as a real finger, which performClick would
        // skip.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View performs the click in a task it posts on ACTION_UP, so the looper must run before
        // the click takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFingerLeavesAKeywordSearchAndTheTopPageTakesItsScrollAndTouchesAgain() throws Exception {
        Activity activity = open(IntentManager.searchTopIntent(context()), t -> true);
        View start = startKeywordSearchButton(activity);
        touch(start);
        EditText input = activity.findViewById(R.id.keyword_search_input_keyword_edit_text);
        input.setText("Harbor");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(activity, t -> t.contains("Blue Harbor"));
        View search = activity.findViewById(R.id.keyword_search_layout);
        assertTrue(search.isShown());

        touch(activity.findViewById(R.id.keyword_search_cancel_button));
        // Moves the looper clock by a second, so delayed tasks from closing the search run before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(search.isShown());
        // The top page's list moves the app bar, and a finger on its search button opens the search again.
        AppBarLayout bar = activity.findViewById(R.id.app_bar_layout);
        View list = activity.findViewById(R.id.swipe_refresh_Layout);
        // Asks the app bar's behavior directly whether it accepts a vertical touch scroll that
        // starts at the recycler view inside the refresh layout. A true answer means scrolling the
        // list moves the bar.
        assertTrue(((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior().onStartNestedScroll((CoordinatorLayout) bar.getParent(), bar, list,
                activity.findViewById(R.id.recycler_view), ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        touch(start);
        assertTrue(search.isShown());
    }

    @Test
    public void theAllKeywordsLinkOfTheSearchTabListsTheKeywordGroups() throws Exception {
        Activity search = open(IntentManager.searchTopIntent(context()), t -> true);
        View link = search.findViewById(R.id.all_search_keyword_link);
        // The link may not be inflated yet, so it is looked up again each round, within the same
        // bound of 300 rounds.
        for (int i = 0; i < 300 && (link == null || !link.hasOnClickListeners()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            link = search.findViewById(R.id.all_search_keyword_link);
        }
        AppStart.tapView(link);
        shadowOf(Looper.getMainLooper()).idle();
        Activity keywords = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), t -> t.contains("Office"));
        List<String> texts = AppStart.texts(keywords.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Romance") && texts.contains("Office") && texts.contains("Cooking"));
    }

    @Test
    public void aTagListShowsTheProductsOfThatTag() throws Exception {
        // The tag is asked for by id 1 with the name "test". The header then shows a different
        // name, so its title comes from the server's answer.
        Activity list = open(IntentManager.tagSearchIntent(context(), 1, "test"), t -> t.contains("Blue Harbor"));
        List<String> texts = AppStart.texts(list.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        assertFalse(texts.toString(), texts.contains("Night Garden"));
        // Its header names the tag (the genre of its id) and counts its products.
        assertEquals("Drama", ((TextView) list.findViewById(R.id.action_bar_title)).getText().toString());
        // The total count comes from the answer, not from the rows checked here.
        assertEquals("2", ((TextView) list.findViewById(R.id.action_bar_total_count)).getText().toString());
        // The sort choices stand over the list, the one the answer names in bold; 新着順 asks for the newest first.
        assertTrue(((TextView) withText(list.getWindow().getDecorView(), list.getString(R.string.product_list_sort_by_popular))).getTypeface().getStyle() == Typeface.BOLD);
        // The default sort type is static, so finally restores POPULAR for later tests even when
        // an assertion fails.
        try {
            AppStart.tapView(withText(list.getWindow().getDecorView(), list.getString(R.string.product_list_sort_by_new)));
            // Polls the server's request log until it shows a list request for tag 1 with
            // sort_type=NEW. The IOException is wrapped because the lambda cannot throw checked
            // exceptions.
            assertTrue(await(() -> {
                try {
                    return standin.AppServer.requests().stream().anyMatch(r -> r.contains("/api/v2/tag/product/list/1/") && r.contains("sort_type=NEW"));
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }));
        } finally {
            ProductSearchListActivity.Companion.setDefaultSortType(ActivityExtras.SortType.POPULAR);
        }
    }

    @Test
    public void theRankingListsTheProductsInRankOrder() throws Exception {
        // Waits for the lowest-ranked title of the three, so that the texts hold the whole list.
        Activity ranking = open(IntentManager.createRankingIntent(context()), t -> t.contains("Iron Chef Academy"));
        List<String> texts = AppStart.texts(ranking.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(ranking.getString(R.string.product_preview_ranking_title), ((TextView) ranking.findViewById(R.id.action_bar_title)).getText().toString());
        // Texts are collected in tree order. Night Garden's index must be at least 0, and each
        // later index must be greater, so a missing title, with index -1, breaks the chain.
        assertTrue(texts.toString(), texts.indexOf("Night Garden") >= 0
                && texts.indexOf("Night Garden") < texts.indexOf("Blue Harbor") && texts.indexOf("Blue Harbor") < texts.indexOf("Iron Chef Academy"));
        // The period tabs stand over the list, where a finger reaches them.
        try {
            AppStart.tapView(withText(ranking.getWindow().getDecorView(), "週間"));
            // Tapping the tab changes the period type, which is static and is read back here.
            assertEquals(ActivityExtras.FilterType.WEEKLY, RankingFragment.Companion.getRankingPeriodType());
        } finally {
            // Puts back DAILY, so later ranking tests start on the same tab.
            RankingFragment.Companion.setRankingPeriodType(ActivityExtras.FilterType.DAILY);
        }
    }

    @Test
    public void theWeeklyListShowsTheProductsOfTheAskedWeekday() throws Exception {
        // Asks for weekday 3, whose list holds Night Garden but not Blue Harbor.
        Activity weekly = open(IntentManager.weekdayIntent(context(), 3), t -> t.contains("Night Garden"));
        List<String> texts = AppStart.texts(weekly.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Night Garden"));
        assertFalse(texts.toString(), texts.contains("Blue Harbor"));
    }

    @Test
    public void aChannelOfTheChannelListShowsItsProducts() throws Exception {
        Activity top = open(IntentManager.channelTopIntent(context()), t -> t.contains("Food and rivals."));
        assertTrue(AppStart.texts(top.getWindow().getDecorView(), new ArrayList<>()).contains("80人"));
        // The row of the user's channels under the list opens the registered channel.
        RecyclerView mine = top.<BottomSlideRecyclerView>findViewById(R.id.my_channel_layout).getRecyclerView();
        // Waits for at least two rows; the row at index 1 is expected to open channel 1.
        assertTrue(await(() -> mine.getChildCount() > 1));
        AppStart.tapView(mine.getChildAt(1));
        assertEquals(1L, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra(IntentManager.EXTRA_CHANNEL_ID, 0));
        View card = withText(top.getWindow().getDecorView(), "Food and rivals.");
        // Climbs to the first ancestor that has a click listener, since the card's text view does
        // not handle the click itself.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity channel = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), t -> t.contains("Iron Chef Academy"));
        List<String> texts = AppStart.texts(channel.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Kitchen Works") && texts.contains("Iron Chef Academy"));
        assertFalse(texts.toString(), texts.contains("Blue Harbor"));

        // A change of size rebuilds the slot list; on a return to the screen its new adapter is told of the rebuilt slots.
        channel.onConfigurationChanged(new Configuration(channel.getResources().getConfiguration()));
        // A one-element array lets the anonymous observer set a flag that the final local cannot
        // hold.
        boolean[] told = {false};
        ((RecyclerView) channel.findViewById(R.id.channel_slot_recycler_view)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Pausing and then resuming through the instrumentation runs both lifecycle callbacks in
        // order. The resume is what should send onChanged.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(channel);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(channel);
        assertTrue(await(() -> told[0]));
    }
}
