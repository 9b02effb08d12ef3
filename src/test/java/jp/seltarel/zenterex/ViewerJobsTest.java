package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import imageloader.ViewerImageLoader;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.ViewerEndTopLayout;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisodeDao;
import jp.seltarel.zenterex.kotlin.service.ViewerDownloadForegroundService;
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil;
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.viewer.imageviewer.helper.ImageViewerProvider;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerViewPager;
import jp.seltarel.zenterex.viewer.textviewer.activity.TextViewerActivity;
import jp.seltarel.zenterex.vo.product.PageImage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The image viewer opened from a product page on the server stand-in's read answer, the text viewer
 * of a novel, the offline download queue and the audiobook viewer. The device has mounted external
 * storage with room for episodes, which the viewer's open checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ViewerJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    @Before
    public void mountStorage() {
        AppStart.mountStorage();
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper and the network threads for a while. */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Touches the menu's seek bar where it marks the progress and lets go, as a finger would, once the drawn screen shows the bar. */
    private static void seek(SeekBar bar, int progress) throws InterruptedException {
        AppStart.tapView(bar);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
    }

    /** Taps the product page's read button for its first episode, and returns the viewer it starts. */
    private static Intent readFromProductPage(long productId) throws InterruptedException {
        Activity product = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(RuntimeEnvironment.getApplication(), productId)).setup().get();
        String read = product.getString(R.string.product_home_activity_info_content_read_button_first_status_in_free);
        assertTrue(await(product, t -> t.contains(read)).contains(read));
        product.findViewById(R.id.content_viewer_start_button).performClick();
        return awaitStarted(product);
    }

    @Test
    public void anEpisodeOfTheProductPageOpensInTheImageViewerWithItsPagesInOrderAndItsEnd() throws Exception {
        Intent started = readFromProductPage(101);
        assertEquals(ImageViewerActivity.class.getName(), started.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started).setup().get();

        // Pager positions 0..2 show the stand-in's pages 1..3, each decoded from its own page file.
        ImageViewerViewPager pager = viewer.findViewById(R.id.view_pager);
        List<PageImage> pages = AppGlobalApplication.getProductEpisode(1001).getViewerInfo().getImages();
        assertEquals(3, pages.size());
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(i + 1, pages.get(i).getOrderValue());
            ImageView image = pager.getPageView(i).findViewById(R.id.image_view);
            for (int k = 0; k < 300 && image.getDrawable() == null; k++) {
                settle(1);
            }
            List<Bitmap> decoded = MemoryCacheUtils.findCachedBitmapsForImageUri(viewer.getFileUri((i + 1) + ".zip"), ViewerImageLoader.getInstance().getMemoryCache());
            assertTrue("page " + (i + 1), decoded.contains(((IBitmapDrawable) image.getDrawable()).getBitmap()));
        }
        // The menu's seek bar reads the page turned to, and a seek at its start shows page 1.
        SeekBar bar = viewer.findViewById(R.id.viewer_menu_seekbar);
        pager.setCurrentItem(1, false);
        viewer.setMenuVisible(true);
        assertEquals(1, bar.getProgress());
        seek(bar, 0);
        assertEquals(0, pager.getCurrentItem());

        // After the last page, the viewer end offers the next episode, shows the recommended products and counts a like.
        pager.setCurrentItem(pages.size(), false);
        List<String> texts = await(viewer, t -> t.contains("Night Garden"));
        assertTrue(texts.toString(), texts.contains("Night Garden") && texts.contains("0") && texts.contains("Episode 2"));
        View like = viewer.findViewById(R.id.heart_button_click_area);
        assertTrue(like.getWidth() > 0 && like.getHeight() > 0);
        like.performClick();
        TextView likes = viewer.findViewById(R.id.like_count);
        await(viewer, t -> "1".contentEquals(likes.getText()));
        assertEquals("1", likes.getText().toString());
        // The menu's 次の話 opens the following episode; Episode 1 has none before it for 前の話.
        assertFalse(viewer.findViewById(R.id.viewer_menu_right_button).isEnabled());
        AppStart.tapView(viewer.findViewById(R.id.viewer_menu_left_button));
        assertEquals(1002L, awaitStarted(viewer).getLongExtra(IntentManager.productEpisodeId, 0L));
        // The end page's button for the next episode opens episode 2 (to buy first); the menu leads out of the viewer.
        pager.setCurrentItem(pages.size() + 1, false);
        settle(1);
        AppStart.tapView(viewer.findViewById(R.id.next_episode_button));
        assertEquals(1002, awaitStarted(viewer).getLongExtra(IntentManager.productEpisodeId, 0));
        AppStart.tapView(viewer.findViewById(R.id.viewer_menu_top_back));
        assertTrue(viewer.isFinishing());
        // The recommendations show on the page after the last one (a tap on one opens its product and also closes the viewer).
        pager.setCurrentItem(pages.size(), false);
        AppStart.tapView(AppStart.clickableWith(viewer.getWindow().getDecorView(), "Night Garden"));
        assertEquals(102L, awaitStarted(viewer).getLongExtra(IntentManager.EXTRA_PRODUCT_ID, 0L));
    }

    @Test
    public void aNovelEpisodeOfTheProductPageOpensInTheTextViewerWithItsTextLaidOutInPages() throws Exception {
        Intent started = readFromProductPage(105);
        assertEquals(TextViewerActivity.class.getName(), started.getComponent().getClassName());
        TextViewerActivity viewer = Robolectric.buildActivity(TextViewerActivity.class, started).setup().get();

        // Drawing the first page lays the stand-in's episode text out in columns and counts its pages.
        View root = viewer.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(1, AppGlobalApplication.getProductEpisode(5001).getPageCount());
        SeekBar bar = viewer.findViewById(R.id.viewer_menu_seekbar);
        assertEquals(1, bar.getMax());
        // A seek to the bar's end shows the page after the text, which the menu's bar reads when it shows again.
        viewer.setMenuVisible(true);
        seek(bar, 1);
        assertEquals(2, viewer.getCurrentPage());
        viewer.setMenuVisible(false);
        viewer.setMenuVisible(true);
        assertEquals(1, bar.getProgress());
        AppStart.tapView(viewer.findViewById(R.id.viewer_menu_top_back));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anEpisodeDownloadedFromTheDownloadListIsStoredListedAndReadOffline() throws Exception {
        // The Room database outlives a test's application: an earlier test's downloads stay in it.
        AppRoomDatabaseManager.destroyInstance();
        Context app = RuntimeEnvironment.getApplication();
        Activity list = Robolectric.buildActivity(EpisodeDownloadListActivity.class, IntentManager.downloadListIntent(app, 101)).setup().get();
        List<String> texts = await(list, t -> t.contains("Episode 1"));
        assertTrue(texts.toString(), texts.contains("Episode 1"));

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        View row = null;
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            if (AppStart.texts(rows.getChildAt(i), new ArrayList<>()).contains("Episode 1")) {
                row = rows.getChildAt(i);
            }
        }
        AppStart.tapView(row.findViewById(R.id.episode_download_lottie_status));
        // The system starts the foreground service that the download manager asked for.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ViewerDownloadForegroundService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ViewerDownloadForegroundService.class, service).create().startCommand(0, 1);
        DownloadEpisodeDao downloads = AppRoomDatabaseManager.getAppInstance().downloadEpisodeDao();
        for (int i = 0; i < 300 && downloads.getDownloadFinishEpisodeCount(101, DownloadEpisode.DownloadEpisodeStatus.FINISH.getValue()) == 0; i++) {
            settle(1);
        }
        assertEquals(1, downloads.getDownloadFinishEpisodeCount(101, DownloadEpisode.DownloadEpisodeStatus.FINISH.getValue()));
        for (int n = 1; n <= 3; n++) {
            assertTrue(new File(DownloadDiskUtil.INSTANCE.getEpisodeDir(101, 1001), n + ".zip").isFile());
        }
        // A stored page that fails to open, as when its password is not at hand, stays stored.
        File first = new File(DownloadDiskUtil.INSTANCE.getEpisodeDir(101, 1001), "1.zip");
        assertNull(Robolectric.setupContentProvider(ImageViewerProvider.class).getZipInputStream(first.getPath(), null));
        assertTrue(first.isFile());
        // An episode that the user has neither bought nor rented is refused, and no page of it is stored.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppStart.texts(rows.getChildAt(i), new ArrayList<>()).contains("Episode 2")) {
                rows.getChildAt(i).findViewById(R.id.episode_download_lottie_status).performClick();
            }
        }
        Robolectric.buildService(ViewerDownloadForegroundService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(await(() -> downloads.getEpisodeById(1002) != null && downloads.getEpisodeById(1002).getErrorCode() == DownloadEpisode.DownloadEpisodeErrorType.ETC_ERROR.getValue()));
        assertFalse(new File(DownloadDiskUtil.INSTANCE.getEpisodeDir(101, 1002), "1.zip").isFile());

        Activity products = Robolectric.buildActivity(ProductDownloadListActivity.class, IntentManager.productDownloadIntent(app)).setup().get();
        texts = await(products, t -> t.contains("Blue Harbor"));
        assertTrue(texts.toString(), texts.contains("Blue Harbor"));
        // Outside edit mode the edit bar's buttons stay hidden; a thumbnail keeps to its row.
        assertFalse(products.findViewById(R.id.custom_action_bar_edit_mode_delete_button).isShown());
        View thumbnail = products.findViewById(R.id.product_image);
        assertTrue(thumbnail.getWidth() < products.getWindow().getDecorView().getWidth() / 2);

        // With no network, the app's start leads to the downloads, and the episode opens from its
        // stored copy, whose page files open with the password kept encrypted with the key.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty("standin.status", "-1");
        try {
            AppStart.returningUser();
            Activity offline = AppStart.run(2, new File("target/offline")).get(1);
            offline.findViewById(R.id.download_list_button).performClick();
            Activity stored = Robolectric.buildActivity(ProductDownloadListActivity.class, awaitStarted(offline)).setup().get();
            await(stored, t -> t.contains("Blue Harbor"));
            AppStart.tap(stored.getWindow().getDecorView(), "Blue Harbor");
            Activity episodes = Robolectric.buildActivity(EpisodeDownloadListActivity.class, awaitStarted(stored)).setup().get();
            assertTrue(await(episodes, t -> t.contains("Episode 1")).contains("Episode 1"));
            AppStart.tap(episodes.getWindow().getDecorView(), "Episode 1");
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, awaitStarted(episodes)).setup().get();
            ImageView page = ((ImageViewerViewPager) viewer.findViewById(R.id.view_pager)).getPageView(0).findViewById(R.id.image_view);
            assertTrue(await(() -> page.getDrawable() != null));
        } finally {
            System.clearProperty("standin.status");
        }
    }

    /** The audiobook's product page (the device passes its Widevine check) opens the audiobook viewer, whose player plays the stand-in's sound to its end. */
    @Test
    public void anAudiobookEpisodeOfItsProductPageOpensTheAudiobookViewerWhichPlaysItsSound() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity product = Robolectric.buildActivity(ProductHomeActivity.class, IntentManager.productHomeWithIdIntent(app, 104)).setup().get();
        RecyclerView list = product.findViewById(R.id.list_recycler_view);
        List<String> texts = await(product, t -> {
            list.scrollBy(0, 600);
            return t.contains("Chapter 1");
        });
        assertTrue(texts.toString(), texts.contains("Chapter 1"));
        AppStart.tap(list, "Chapter 1");
        Intent started = awaitStarted(product);
        assertEquals(AudioBookViewerActivity.class.getName(), started.getComponent().getClassName());
        AudioBookViewerActivity viewer = Robolectric.buildActivity(AudioBookViewerActivity.class, started).setup().get();

        PlayerControlView controls = viewer.findViewById(R.id.player_control_view);
        // Its pause and play buttons stop and resume the sound.
        AppStart.tapView(controls.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause));
        assertFalse(controls.getPlayer().getPlayWhenReady());
        settle(1);
        AppStart.tapView(controls.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play));
        await(() -> controls.getPlayer() != null && controls.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        assertEquals("https://cdn.comicapp.example/dn/audio/104/4001.wav",
                controls.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(Player.STATE_ENDED, controls.getPlayer().getPlaybackState());
    }

    /** The viewer end's heart counts at most ten likes of the user, also while its effects are still loading. */
    @Test
    public void theViewerEndsHeartCountsAtMostTenLikesOfTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieCompositionFactory.clearCache(activity);
        ViewerEndTopLayout top = new ViewerEndTopLayout(activity);
        List<Integer> sent = new ArrayList<>();
        top.setOnLikeButtonClick((total, user) -> {
            sent.add(user);
            return kotlin.Unit.INSTANCE;
        });
        View heart = top.findViewById(R.id.heart_button_click_area);
        for (int i = 0; i < 15; i++) {
            heart.performClick();
        }
        assertEquals(10, sent.size());
        assertEquals(10, top.getUserLikeCount());
    }

}
