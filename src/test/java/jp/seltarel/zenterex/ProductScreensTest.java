package jp.seltarel.zenterex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.vo.product.ProductEpisode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The product page and its episode list on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    /** Runs the main looper and the network threads until the texts match, or 15 s pass. */
    private static List<String> await(Activity activity, Predicate<List<String>> until) throws InterruptedException {
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < 300 && !until.test(texts); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<>());
        }
        return texts;
    }

    @Test
    public void productPageShowsTheStandInsProductWithItsEpisodes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 101)).setup().get();

        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        List<String> texts = await(activity, t -> t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        texts = await(activity, t -> {
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, 600);
            } else {
                list.scrollToPosition(0);
            }
            return t.contains("Episode 1");
        });
        assertTrue(texts.toString(), texts.contains("Episode 1"));
    }

    @Test
    public void episodeListSortsTheEpisodesBothWays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ProductEpisodeListActivity.class,
                IntentManager.productEpisodeListIntent(app, 101, ProductEpisode.ContentUnitType.EPISODE.getValue(), "", "", false)).setup().get();

        List<String> texts = await(activity, t -> t.contains("Episode 1") && t.contains("Episode 3"));
        boolean ascending = texts.indexOf("Episode 1") < texts.indexOf("Episode 3");
        activity.findViewById(ascending ? R.id.episode_search_option_sort_desc_text : R.id.episode_search_option_sort_asc_text).performClick();

        texts = await(activity, t -> t.contains("Episode 1") && t.contains("Episode 3") && (t.indexOf("Episode 1") < t.indexOf("Episode 3")) != ascending);
        assertTrue(texts.toString(), (texts.indexOf("Episode 1") < texts.indexOf("Episode 3")) != ascending);
    }
}
