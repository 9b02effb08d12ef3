/*
 * Exercises the Room database behind AppRoomDatabaseManager through three DAOs: downloaded
 * products, downloaded episodes with their passwords, status and error code, and listed episodes
 * stored as JSON text. Each test gets the shared instance from getAppInstance. The @After destroys
 * it, so the next test cannot reuse this instance. The helpers build episodes with an explicit
 * order value and reduce query results to episode ids, so whole lists can be compared with one
 * assertEquals.
 */
package jp.seltarel.zenterex.kotlin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode;
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisodeDao;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisodeDao;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProduct;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProductDao;

@RunWith(RobolectricTestRunner.class)
public class AppRoomDatabaseManagerTest {

    @After
    public void closeDatabase() {
        // Runs after every test so the singleton does not outlive the test that created it.
        AppRoomDatabaseManager.destroyInstance();
    }

    /**
     * The order value is the sort key for getEpisodesByProductId. The first test shows it: order 1
     * (episode 101) is read before order 2 (episode 102) even though 102 was inserted first.
     */
    private static DownloadEpisode episode(long productId, long episodeId, String password, int order) {
        DownloadEpisode episode = new DownloadEpisode(productId, episodeId, password);
        episode.setOrderValue(order);
        return episode;
    }

    private static List<Long> episodeIds(List<DownloadEpisode> episodes) {
        List<Long> ids = new ArrayList<>();
        for (DownloadEpisode episode : episodes) {
            ids.add(episode.getEpisodeId());
        }
        return ids;
    }

    @Test
    public void downloadsAreStoredAndReadBackInEpisodeOrder() {
        AppRoomDatabaseManager db = AppRoomDatabaseManager.getAppInstance();
        db.downloadProductDao().insert(new DownloadProduct(10L));
        // Inserted out of order, and with one episode of product 11, so the read below checks both
        // the sort and the product filter.
        db.downloadEpisodeDao().insertEpisodes(episode(10L, 102L, "pass-2", 2), episode(10L, 101L, "pass-1", 1), episode(11L, 201L, "pass-3", 1));
        ApiDownloadEpisode listed = new ApiDownloadEpisode(10L, 101L);
        listed.setJsonText("{\"id\":101}");
        db.apiDownloadEpisodeDao().insert(listed);

        assertEquals(10L, db.downloadProductDao().getByProductId(10L).getProductId());
        List<DownloadEpisode> episodes = db.downloadEpisodeDao().getEpisodesByProductId(10L);
        // 101 comes before 102 by order value, and 201 is left out because it belongs to product
        // 11.
        assertEquals(Arrays.asList(101L, 102L), episodeIds(episodes));
        assertEquals("pass-1", episodes.get(0).getEncryptPassword());
        // The count covers only product 10's two episodes, not all three rows.
        assertEquals(2, db.downloadEpisodeDao().countByProductId(10L));
        assertEquals("{\"id\":101}", db.apiDownloadEpisodeDao().findByEpisodeId(101L).getJsonText());
    }

    @Test
    public void secondInsertKeepsTheStoredEpisodeAndFinishingClearsItsError() {
        DownloadEpisodeDao dao = AppRoomDatabaseManager.getAppInstance().downloadEpisodeDao();
        dao.insertEpisodes(episode(10L, 101L, "first", 1), episode(10L, 102L, "other", 2));
        // Same episode id with a different password and order. The next line expects "first", so a
        // repeated insert keeps the stored row instead of replacing it.
        dao.insertEpisodes(episode(10L, 101L, "second", 5));
        assertEquals("first", dao.getEpisodeById(101L).getEncryptPassword());

        dao.updateErrorCode(101L, DownloadEpisode.DownloadEpisodeErrorType.NETWORK_ERROR);
        assertEquals(DownloadEpisode.DownloadEpisodeErrorType.NETWORK_ERROR.getValue(), dao.getEpisodeById(101L).getErrorCode());
        // Finishing sets the status to FINISH and also resets the error code to NONE, as the next
        // asserts check.
        dao.markFinished(101L);
        DownloadEpisode finished = dao.getEpisodeById(101L);
        assertEquals(DownloadEpisode.DownloadEpisodeStatus.FINISH.getValue(), finished.getStatus());
        assertEquals(DownloadEpisode.DownloadEpisodeErrorType.NONE.getValue(), finished.getErrorCode());
        // Only 101 is finished, so the count for product 10 is 1 although 102 is also stored.
        assertEquals(1, dao.getDownloadFinishEpisodeCount(10L, DownloadEpisode.DownloadEpisodeStatus.FINISH.getValue()));
        assertEquals(Arrays.asList(101L), episodeIds(dao.getProductEpisodeListOffline(10L, DownloadEpisode.DownloadEpisodeStatus.FINISH.getValue())));

        // Deleting by episode id removes that row alone; 102 of the same product stays.
        dao.deleteByEpisodeId(101L);
        assertNull(dao.getEpisodeById(101L));
        assertEquals(Arrays.asList(102L), episodeIds(dao.getEpisodesByProductId(10L)));
    }

    @Test
    public void productsSortByLastReadAndApiListDeletesOneProduct() {
        AppRoomDatabaseManager db = AppRoomDatabaseManager.getAppInstance();
        DownloadProductDao products = db.downloadProductDao();
        products.insert(new DownloadProduct(10L), new DownloadProduct(11L));
        // Marking product 10 as read moves it to the front of getAllByLastReadAt, while getAll
        // orders the rows another way and lists 11 first.
        products.updateLastReadAt(10L);
        assertEquals(10L, products.getAllByLastReadAt().get(0).getProductId());
        assertEquals(11L, products.getAll().get(0).getProductId());

        ApiDownloadEpisodeDao list = db.apiDownloadEpisodeDao();
        list.insert(new ApiDownloadEpisode(10L, 101L), new ApiDownloadEpisode(10L, 102L), new ApiDownloadEpisode(11L, 201L));
        // Deletes both listed rows of product 10 and leaves product 11's single row, as the counts
        // 0 and 1 show.
        list.deleteByProductId(10L);
        assertEquals(0, list.countByProductId(10L));
        assertEquals(1, list.countByProductId(11L));
    }
}
