/*
 * Exercises the product database helper singleton against Robolectric's database. It covers
 * products and episodes written and read back by id, and a repeated product insert that updates
 * its one row. It also covers page counts taken from stored progress and the last-read episode
 * chosen by start time. The deleted flag of a purchase is cleared by a new purchase time, and a
 * bookshelf sync leaves a newer sort value alone. The singleton is cleared after each test, and
 * the episode helper builds JSON-backed episodes from a product id and an episode id.
 */
package jp.seltarel.zenterex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

@RunWith(RobolectricTestRunner.class)
public class MyProductDbHelperTest {

    @After
    public void dropHelper() {
        MyProductDbHelper.getInstance().clearInstance();
    }

    private static ProductEpisode episode(long productId, long episodeId) throws Exception {
        return new ProductEpisode(new JSONObject().put("product_id", productId).put("episode_id", episodeId).put("title", "Episode " + episodeId));
    }

    @Test
    public void productsAndEpisodesAreStoredAndReadBack() throws Exception {
        MyProductDbHelper helper = MyProductDbHelper.getInstance();
        assertTrue(helper.insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 10).put("title", "Ten"))));
        assertTrue(helper.insertOrUpdateEpisode(episode(10, 101)));
        // The finished page 7 and its extra JSON are stored on the episode row and read back by
        // the two separate getters below.
        assertTrue(helper.updateFinishedPage(episode(10, 101), 7, "{\"page\":7}"));

        assertEquals("Ten", helper.getProduct(10).getTitle());
        assertEquals(101, helper.getEpisode(10, 101).getEpisodeId());
        assertEquals(7, helper.getFinishedPageInfo(10, 101));
        assertEquals("{\"page\":7}", helper.getFinishedPageExtendInfo(10, 101));
        // An episode id that was never stored, 999, gives null rather than an error.
        assertNull(helper.getEpisode(10, 999));
    }

    @Test
    public void secondInsertOfAProductUpdatesItsRow() throws Exception {
        MyProductDbHelper helper = MyProductDbHelper.getInstance();
        helper.insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 10).put("title", "Ten")));
        helper.updateBookmarkedAt(10, "2024-05-01 10:00:00");
        // Same id 10 with a new title; the bookmark time set between the two inserts must survive,
        // and the table must still hold one row.
        helper.insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 10).put("title", "Ten's sequel")));

        assertEquals(1, helper.getTableRows(QueryUtil.PRODUCT_TABLE_NAME).size());
        assertEquals("Ten's sequel", helper.getProduct(10).getTitle());
        assertEquals("2024-05-01 10:00:00", helper.getBookmarkedAt(10));
    }

    @Test
    public void aNovelEpisodeCountsItsOwnPagesUntilProgressIsStored() throws Exception {
        ProductEpisode novel = new ProductEpisode(new JSONObject().put("product_id", 10).put("episode_id", 101).put("page_count", 30));
        MyProductDbHelper.getInstance().insertOrUpdateEpisode(novel);
        // The text viewer stores the finished page without progress.
        novel.saveFinishedPage(5, "");
        // With empty progress JSON the count falls back to the episode's own page_count, 30; once
        // the JSON holds totalPageCount 42, that value is used.
        assertEquals(30, novel.getDisplayPageCount(ProductVO.ComicType.NOVEL));

        novel.saveFinishedPage(5, "{\"totalPageCount\":42}");
        assertEquals(42, novel.getDisplayPageCount(ProductVO.ComicType.NOVEL));
    }

    @Test
    public void lastReadEpisodeIsTheOneStartedLast() throws Exception {
        MyProductDbHelper helper = MyProductDbHelper.getInstance();
        for (long id = 101; id <= 103; id++) {
            helper.insertOrUpdateEpisode(episode(10, id));
        }
        helper.updateLastViewerStartedAt(episode(10, 101), "2024-05-02 09:00:00");
        helper.updateLastViewerStartedAt(episode(10, 102), "2024-05-03 09:00:00");
        // Start times are set out of insertion order: 102 is latest, then 101, then 103, so the
        // answer is not simply the last episode inserted.
        helper.updateLastViewerStartedAt(episode(10, 103), "2024-05-01 09:00:00");

        assertEquals(102, helper.getLastReadEpisode(10, ProductEpisode.ContentUnitType.EPISODE).getEpisodeId());
        // None of the stored episodes is of the volume unit type, so that lookup gives null.
        assertNull(helper.getLastReadEpisode(10, ProductEpisode.ContentUnitType.VOLUME));
    }

    @Test
    public void deletedPurchaseReturnsToThePurchasedListOnANewPurchaseDate() throws Exception {
        MyProductDbHelper helper = MyProductDbHelper.getInstance();
        helper.insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 10).put("title", "Ten")));
        helper.insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 11).put("title", "Eleven")));
        helper.updatePurchasedAt(10, "2024-05-01 10:00:00");
        // Only one of the two products is listed here, after product 10 alone got a purchase time,
        // and hasPurchasedProducts is false while nothing is marked deleted.
        assertEquals(1, helper.getNotDeletedProducts().size());
        assertFalse(helper.hasPurchasedProducts());

        helper.updateLocalPurchasedStatus(new String[] {"10"}, ProductVO.DeleteFlag.DELETED);
        assertTrue(helper.getNotDeletedProducts().isEmpty());
        assertEquals(10, helper.getDeletedProducts().get(0).getProductId());
        assertTrue(helper.hasPurchasedProducts());

        // Setting the same purchase time again keeps the product deleted; only a later time moves
        // it back to the not-deleted list and turns hasPurchasedProducts false.
        helper.updatePurchasedAt(10, "2024-05-01 10:00:00");
        assertTrue(helper.hasPurchasedProducts());
        helper.updatePurchasedAt(10, "2024-06-01 10:00:00");
        assertEquals(10, helper.getNotDeletedProducts().get(0).getProductId());
        assertFalse(helper.hasPurchasedProducts());
    }

    @Test
    public void bookshelfSyncKeepsAStoredSortValueNewerThanTheProductsPurchase() throws Exception {
        MyProductDbHelper helper = MyProductDbHelper.getInstance();
        helper.insertOrUpdateProduct(new ProductVO(new JSONObject().put("id", 10).put("title", "Ten")));
        long stored = DateUtils.parseDate("2024-06-01 10:00:00").getTime();
        helper.updateSortValueListUpdatedAsc(10, stored);

        JSONObject product = new JSONObject().put("product_id", 10).put("title", "Ten").put("last_buy_at", "2024-05-01 10:00:00");
        JSONObject data = new JSONObject().put("products", new JSONArray().put(product));
        // get blocks until the background sync finishes, so the read below sees its writes; the
        // sync's last_buy_at is older than the stored sort value.
        new SplashActivity.BookshelfSyncTask().execute(new JSONObject().put("response_time", "2024-06-02 10:00:00").put("data", data)).get();

        // The column holds the time with its sign turned, so newer rows sort first.
        assertEquals(-stored, helper.getProduct(10).getLatestUpdateTime());
    }
}
