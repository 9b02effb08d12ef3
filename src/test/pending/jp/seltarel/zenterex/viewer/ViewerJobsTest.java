package jp.seltarel.zenterex.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity;
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager;
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.vo.product.PageImage;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The image viewer, the offline download queue and the audiobook viewer on the server stand-in's
 * read answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewerJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    /** Reads an episode through the stand-in as ReadTryDialogFragment does and caches it. */
    private static ProductEpisode read(long productId, long episodeId) throws Exception {
        AtomicReference<JSONObject> response = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", String.valueOf(productId));
        params.put("episode_id", String.valueOf(episodeId));
        params.put("use_type", "FREE");
        ZenterexApi.getInstance().readV4(params, new HashMap<>(), new HashMap<>(), response::set, error::set);
        for (int i = 0; i < 400 && response.get() == null && error.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        JSONObject data = response.get().getJSONObject(ZenterexApi.DATA_KEY);
        ProductVO product = new ProductVO(data.getJSONObject("product"));
        ProductEpisode episode = new ProductEpisode(data.getJSONObject("episode"));
        episode.updateProductInfo(data.getJSONObject("episode"));
        episode.getProductInfo().initFromJsonWithImages(data.getJSONObject("episode"), data.getJSONArray("download_data"), episode);
        AppGlobalApplication.cacheProduct(product);
        AppGlobalApplication.cacheProductEpisode(episode);
        return episode;
    }

    @Test
    public void anEpisodeOpensInTheImageViewerWithTheStandInsPagesInOrder() throws Exception {
        ProductEpisode episode = read(101, 1001);
        Intent intent = IntentManager.buildViewerIntent(RuntimeEnvironment.getApplication(), 101, 1001,
                ProductVO.ProductFormat.NORMAL.getCode(), "", "test", null, null, null);

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();

        assertFalse(viewer.isFinishing());
        ArrayList<PageImage> pages = episode.getViewerInfo().getImages();
        assertEquals(3, pages.size());
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(i + 1, pages.get(i).getOrderValue());
            assertTrue(pages.get(i).getImageUrl().endsWith("/1001/" + (i + 1) + ".zip"));
        }
    }

    @Test
    public void aRequestedDownloadIsQueuedWithItsRoomEntry() throws Exception {
        ProductEpisode episode = read(101, 1002);

        AppEpisodeDownloadManager.INSTANCE.requestEpisodeDownload(episode);
        Robolectric.flushBackgroundThreadScheduler();
        ShadowLooper.idleMainLooper();

        assertTrue(AppEpisodeDownloadManager.INSTANCE.isRequestDownload(1002));
        assertNotNull(AppRoomDatabaseManager.getAppInstance().downloadEpisodeDao().getEpisodeById(1002));
    }

    @Test
    public void anAudiobookEpisodeOpensTheAudiobookViewerAndHandsItsMediaToThePlayer() throws Exception {
        read(101, 1001);
        Intent intent = IntentManager.buildViewerIntent(RuntimeEnvironment.getApplication(), 101, 1001,
                ProductVO.ProductFormat.AUDIOBOOK.getCode(), "", "test", null, null, null);
        assertEquals(AudioBookViewerActivity.class.getName(), intent.getComponent().getClassName());

        AudioBookViewerActivity viewer = Robolectric.buildActivity(AudioBookViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PlayerControlView controls = viewer.findViewById(R.id.player_control_view);
        assertNotNull(controls.getPlayer());
    }

    private static org.robolectric.shadows.ShadowLooper shadowOf(Looper looper) {
        return org.robolectric.Shadows.shadowOf(looper);
    }
}
