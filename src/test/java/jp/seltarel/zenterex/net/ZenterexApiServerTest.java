/*
 * Sends parameter maps through ZenterexApi.getInstance() to the local AppServer. The success
 * listener gets the whole JSON answer, with the status code under STATUS_KEY and the payload under
 * DATA_KEY. A NOT_ENOUGH_COIN status also arrives at the success listener. An unknown product
 * arrives at the error listener as a VolleyError, which toErrorCode turns into an ErrorCode. The
 * helper awaitEither waits on two AtomicReferences filled by the listeners.
 */
package jp.seltarel.zenterex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class ZenterexApiServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 seconds, draining the main looper each time so listeners
     * posted there run; it returns on the first value or quietly on timeout.
     */
    private static void awaitEither(AtomicReference<?> a, AtomicReference<?> b) throws InterruptedException {
        for (int i = 0; i < 400 && a.get() == null && b.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void productRequestReachesTheServerAndTheListenerGetsTheParsedProduct() throws Exception {
        AtomicReference<JSONObject> response = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        // Product 102 exists on the server with the title "Night Garden" and three episodes, as
        // the asserts below expect.
        params.put("product_id", "102");

        ZenterexApi.getInstance().productV5(params, response::set, error::set);
        awaitEither(response, error);

        assertNull(error.get());
        // The status code inside the JSON is compared with SUCCEED's code, separate from the HTTP
        // outcome.
        assertEquals(ZenterexApi.ResultCode.SUCCEED.getCode(), response.get().getInt(ZenterexApi.STATUS_KEY));
        JSONObject data = response.get().getJSONObject(ZenterexApi.DATA_KEY);
        assertEquals("Night Garden", data.getJSONObject("product").getString("title"));
        assertEquals(3, data.getJSONArray("episode_list").length());
    }

    @Test
    public void buyingAnEpisodeThatCostsMoreThanTheUsersCoinsComesBackAsNotEnoughCoin() throws Exception {
        AtomicReference<JSONObject> response = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("product_id", "103");
        params.put("episode_id", "3001");
        params.put("episode_type", "V");
        params.put("buy_type", "coin");

        // Product 103's episode 3001 costs more coins than the server's user holds.
        ZenterexApi.getInstance().buyEpisode(params, response::set, error::set);
        awaitEither(response, error);

        assertNull(error.get());
        assertNotNull(response.get());
        // The answer still reaches the response listener; fromCode maps its status number back to
        // NOT_ENOUGH_COIN.
        assertEquals(ZenterexApi.ResultCode.NOT_ENOUGH_COIN, ZenterexApi.ResultCode.fromCode(response.get().getInt(ZenterexApi.STATUS_KEY)));
    }

    @Test
    public void unknownProductReachesTheErrorListenerAsNotExist() throws Exception {
        AtomicReference<JSONObject> response = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        // No product has id 999 on the server.
        params.put("product_id", "999");

        ZenterexApi.getInstance().productV5(params, response::set, error::set);
        awaitEither(response, error);

        assertNull(response.get());
        // Here the status arrives as a VolleyError instead of a response, and toErrorCode reads it
        // as NOT_EXIST.
        assertEquals(ZenterexApi.ErrorCode.NOT_EXIST, ZenterexApi.toErrorCode(error.get()));
    }
}
