/*
 * Parses a fixed episode-list answer into a ProductVO in the order the code applies it. The
 * product is built from the product object, the top-level episode_type is set, the episode list is
 * attached, then the free-plus ticket and the remaining top-level codes are read. The asserts fix
 * which enum each letter code reads as. They also check that episodes are linked as a list and
 * that each episode's display state depends on the product it belongs to.
 */
package jp.seltarel.zenterex.vo.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductVOParseTest {

    /**
     * Episode 1 is free (price 0, FR01), episode 2 costs 30 under WF11 and episode 3 costs 30
     * under PM11. The ticket object has one charge out of a maximum of three.
     */
    private static final String EPISODE_LIST_ANSWER = "{\"status\":200,\"response_time\":\"2026-12-15 10:00:00\",\"data\":{"
            + "\"episode_type\":\"E\",\"comic_type\":\"S\",\"sale_type\":\"F\",\"format\":\"S\",\"publish_status\":\"R\",\"sale_target\":\"E\","
            + "\"product\":{\"id\":501,\"title\":\"Harbor Lights\",\"author_name\":\"K. Mori\",\"thumb_v_path\":\"p/501/v.jpg\","
            + "\"band_type\":\"S\",\"bm_type2\":\"F\",\"exclusive_type\":\"O\",\"extra_badge_type\":\"RISING\",\"waitfree_period\":23},"
            + "\"freeplus_ticket\":{\"charge_count\":1,\"event_count\":1,\"max_charge_count\":3},"
            + "\"episode_list\":["
            + "{\"episode_id\":9001,\"episode_type\":\"E\",\"title\":\"Episode 1\",\"price\":0,\"use_type\":\"FR01\",\"order_value\":1},"
            + "{\"episode_id\":9002,\"episode_type\":\"E\",\"title\":\"Episode 2\",\"price\":30,\"use_type\":\"WF11\",\"order_value\":2},"
            + "{\"episode_id\":9003,\"episode_type\":\"E\",\"title\":\"Episode 3\",\"price\":30,\"use_type\":\"PM11\",\"order_value\":3}"
            + "]}}";

    @Test
    public void productWithEpisodesReadsBackFromEpisodeListAnswer() throws Exception {
        JSONObject data = new JSONObject(EPISODE_LIST_ANSWER).getJSONObject("data");

        ProductVO product = new ProductVO(data.optJSONObject("product"));
        // An absent episode_type would reach fromValue as an empty string, not as null.
        product.setEpisodeSaleType(ProductEpisode.ContentUnitType.fromValue(data.optString("episode_type", "")));
        // The product passes itself, so every episode gets product id 501 even though the episode
        // objects carry none, and episodes are linked previous and next in list order.
        product.updateEpisodes(product, data.optJSONArray("episode_list"));
        // Supplies the ticket counts; max_charge_count 3 becomes getMaxChargeCount 3.
        product.parseFreeplusTicket(data.optJSONObject("freeplus_ticket"));
        // Reads the top-level comic, sale, format and target codes from data itself, not from the
        // product object.
        product.parseProductDetails(data);

        assertEquals(501L, product.getProductId());
        assertEquals("Harbor Lights", product.getTitle());
        assertEquals("K. Mori", product.getAuthorName());
        assertEquals(ProductVO.ProductGenre.SMARTOON, product.getProductGenre());
        assertEquals(ProductVO.WaitFreeType.FREE_PLUS, product.getWaitFreeType());
        assertEquals(ProductVO.ExclusiveType.ORIGINAL, product.getExclusiveType());
        assertEquals(ProductVO.BadgeType.RISING, product.getBadgeType());
        assertEquals(23, product.getWaitFreeHours());
        assertEquals(ProductVO.ComicType.WEBTOON, product.getComicType());
        assertEquals(ProductVO.SaleType.FREE_PLUS, product.getSaleType());
        assertEquals(ProductVO.ProductFormat.SMARTOON, product.getFormat());
        assertEquals(ProductVO.ViewTarget.EPISODE, product.getViewTarget());
        assertEquals(ProductEpisode.ContentUnitType.EPISODE, product.getEpisodeSaleType());
        assertEquals(3, product.getMaxChargeCount());

        ArrayList<ProductEpisode> episodes = product.getEpisodes();
        assertEquals(3, episodes.size());
        ProductEpisode first = episodes.get(0);
        ProductEpisode second = episodes.get(1);
        ProductEpisode third = episodes.get(2);
        assertEquals(9001L, first.getEpisodeId());
        assertEquals("Episode 2", second.getTitle());
        assertEquals(30, third.getPrice());
        assertEquals(501L, second.getProductId());
        assertEquals(ProductEpisode.PurchaseState.FREE, first.getPurchaseState());
        // The first episode has no previous link, and the links point to the same objects held in
        // the list, hence assertSame.
        assertNull(first.getPrevEpisode());
        assertSame(second, first.getNextEpisode());
        assertSame(second, third.getPrevEpisode());

        // A free-plus product with charged tickets shows its wait-free episode as readable by free plus.
        assertEquals(ProductEpisode.EpisodeDisplayState.EPISODE_FREE, first.getDisplayState(product));
        // The second episode is priced 30 under a free-plus product with one charge, so it shows
        // as readable by free plus.
        assertEquals(ProductEpisode.EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_READABLE,
                second.getDisplayState(product));
        // The third episode is priced 30 without the wait-free code, so it is shown as needing a
        // ticket.
        assertEquals(ProductEpisode.EpisodeDisplayState.EPISODE_BUY_TICKET, third.getDisplayState(product));
    }

    @Test
    public void channelIdAbove2To53ReadsBackExactly() throws Exception {
        // The product object is reused only as a base for the channel to attach to.
        ProductVO product = new ProductVO(new JSONObject(EPISODE_LIST_ANSWER).getJSONObject("data").optJSONObject("product"));
        // 9007199254740993 is 2^53 + 1, which a double cannot hold: it would round to
        // 9007199254740992. An exact read therefore shows the id was parsed as a long.
        product.initChannel(new JSONObject("{\"id\":9007199254740993,\"name\":\"Harbor Channel\"}"));

        assertEquals(9007199254740993L, product.getChannelInfo().getId());
    }
}
