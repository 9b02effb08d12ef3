/*
 * Sends typed requests built by ZenterexApi to the local AppServer and checks which callback
 * receives each answer. A success status goes to onSuccess; NOT_ENOUGH_COIN goes to the
 * other-response handler and not to onSuccess. Callbacks store what they receive in
 * AtomicReferences, and awaitEither polls those while running the main looper so posted deliveries
 * happen.
 */
package jp.seltarel.zenterex.kotlin.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import app.purchase.ProductPurchase;
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse;
import kotlin.Unit;
import user.coupon.PresentListResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ZenterexRequestServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 seconds, each also draining the main looper. It stops as
     * soon as either reference holds a value. On timeout it returns quietly, and the assertions
     * that follow fail.
     */
    private static void awaitEither(AtomicReference<?> a, AtomicReference<?> b) throws InterruptedException {
        for (int i = 0; i < 400 && a.get() == null && b.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void presentListReachesTheServerAndOnSuccessGetsTheParsedPresents() throws Exception {
        AtomicReference<ApiResponse<PresentListResponse>> response = new AtomicReference<>();
        AtomicReference<Object> error = new AtomicReference<>();
        ZenterexRequest<PresentListResponse> request = ZenterexApi.INSTANCE.presentList();
        request.onSuccess(r -> { response.set(r); return Unit.INSTANCE; });
        // A null error is stored as the string "null" so that it still ends the wait and makes
        // assertNull fail.
        request.onError(e -> { error.set(e == null ? "null" : e); return false; });
        request.send();
        awaitEither(response, error);

        assertNull(error.get());
        assertEquals(ResponseStatus.SUCCEED, response.get().getStatus());
        // The parsed data holds the coupon item list, which for this server's user has one item.
        assertEquals(1, response.get().getData().getCoupon().getItemList().size());
    }

    @Test
    public void buyingWithTooFewCoinsReachesOnOtherResponseAsNotEnoughCoin() throws Exception {
        AtomicReference<ApiResponse<ProductPurchase>> other = new AtomicReference<>();
        AtomicReference<Object> success = new AtomicReference<>();
        // Buys episode 3001 of product 103 with coins, more than the server's user holds.
        ZenterexRequest<ProductPurchase> request = ZenterexApi.INSTANCE.buyEpisode("coin", 103L, 3001L, "V");
        request.setOnOtherResponse(r -> { other.set(r); return false; });
        request.onSuccess(r -> { success.set(r); return Unit.INSTANCE; });
        request.send();
        awaitEither(other, success);

        // No success callback fired, so a NOT_ENOUGH_COIN answer is routed only to the
        // other-response handler.
        assertNull(success.get());
        assertEquals(ResponseStatus.NOT_ENOUGH_COIN, other.get().getStatus());
    }
}
