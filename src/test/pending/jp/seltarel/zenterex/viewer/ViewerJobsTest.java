package jp.seltarel.zenterex.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.ArrayList;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity;
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager;
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.vo.product.PageImage;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The image viewer, the offline download queue and the audiobook viewer on an episode's read
 * answer (the shape the server stand-in sends).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", application = AppGlobalApplication.class)
public class ViewerJobsTest {

    /** The read answer of an episode with three pages, cached as ReadTryDialogFragment caches it. */
    private static ProductEpisode read(long productId, long episodeId) throws Exception {
        JSONObject product = new JSONObject().put("product_id", productId).put("title", "Blue Harbor").put("author_name", "Aoi Minato").put("format", "C");
        JSONObject episodeJson = new JSONObject().put("id", episodeId).put("episode_id", episodeId).put("product_id", productId)
                .put("title", "Episode 1").put("use_type", "FR01").put("page_count", 3).put("scroll", "A");
        JSONArray pages = new JSONArray();
        for (int n = 1; n <= 3; n++) {
            pages.put(new JSONObject().put("order_value", n).put("img_width", 48).put("img_height", 64)
                    .put("enc_path", "https://cdn.comicapp.example/dn/product/" + productId + "/" + episodeId + "/" + n + ".zip"));
        }
        ProductVO productVO = new ProductVO(product);
        ProductEpisode episode = new ProductEpisode(episodeJson);
        episode.updateProductInfo(episodeJson);
        episode.getProductInfo().initFromJsonWithImages(episodeJson, pages, episode);
        AppGlobalApplication.cacheProduct(productVO);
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
