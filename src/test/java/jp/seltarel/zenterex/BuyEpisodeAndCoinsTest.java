/*
 * Drives the app's purchase screens one at a time under Robolectric, against the standin.AppServer
 * server, and checks what each screen shows and how the coin total held by UserManager2 moves.
 * Each test builds a screen with Robolectric.buildActivity, waits through AppStart.await for the
 * texts that the server's answers bring, taps with AppStart's helpers, and then builds the next
 * screen from the intent that the shown one started. Episodes are bought, pre-ordered or rented on
 * coins, and coins are bought through the BillingClient's test purchase, which emptyStore clears
 * after each test so that an unset purchase means an unpaid store flow. Coin totals carry over
 * between tests in name order: the two coin purchases run before the bulk tests, which spend 60
 * and 5.
 */
package jp.seltarel.zenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyBulkActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforePreOrderActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforePreOrderCancelActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BuyCoinActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.PaymentBuyCoinAndEpisodeActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.RetryPurchaseActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.offerwall.OfferWallActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity;
import jp.seltarel.zenterex.manager.AccountManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying a locked episode, episodes in bulk, a pre-order and coins, and the offerwall, on the server
 * stand-in's user (30 coins and 5 bonus coins), on the catalogue as shipped (reset before and after).
 * The methods run in name order: the episode purchases spend coins before the coin purchase adds some.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BuyEpisodeAndCoinsTest {

    /** Product 101 of the stand-in's catalogue as its episode list answers it. */
    private static final String PRODUCT = "{\"product_id\":101,\"title\":\"Blue Harbor\",\"episode_type\":\"E\"}";
    /**
     * Episode 1002 costs 20, which is the drop the first test expects, and 1003 costs 50, which is
     * more than that test leaves, so its purchase takes the coin-buying path.
     */
    private static final String EPISODES = "["
            + "{\"episode_id\":1001,\"episode_type\":\"E\",\"title\":\"Episode 1\",\"price\":0,\"use_type\":\"FR01\",\"order_value\":1},"
            + "{\"episode_id\":1002,\"episode_type\":\"E\",\"title\":\"Episode 2\",\"price\":20,\"use_type\":\"PM11\",\"order_value\":2},"
            + "{\"episode_id\":1003,\"episode_type\":\"E\",\"title\":\"Episode 3\",\"price\":50,\"use_type\":\"PM11\",\"order_value\":3}"
            + "]";

    /** A paid store purchase of the stand-in's coin_100 item. */
    private static final String PURCHASE = "{\"orderId\":\"GPA.0001\",\"purchaseToken\":\"token-1\","
            + "\"productIds\":[\"coin_100\"],\"purchaseState\":1,\"acknowledged\":false}";

    /**
     * Resets the server's data once after starting it, so a run never begins on a catalogue or
     * user that an earlier run changed.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
        standin.AppServer.reset();
    }

    /**
     * Resets the server again, so later classes see the catalogue as shipped and not the purchases
     * made here.
     */
    @AfterClass
    public static void restoreCatalogue() throws Exception {
        standin.AppServer.reset();
    }

    /**
     * With no test purchase set, the store cancels any coin payment; the tests that expect a
     * cancel rely on this.
     */
    @After
    public void emptyStore() {
        BillingClient.setTestPurchase(null);
    }

    /** Taps the clickable view that holds the text, in the activity or one of its shown dialogs, where a finger would. */
    private static void tap(Activity activity, String text) throws InterruptedException {
        // Starts from the activity's window and moves to a shown dialog only while the text is not
        // found in the current root.
        View root = activity.getWindow().getDecorView();
        // Once a dialog holding the text becomes the root, later dialogs are skipped, because
        // withText now finds the text there.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (AppStart.withText(root, text) == null && dialog.isShowing()) {
                root = dialog.getWindow().getDecorView();
            }
        }
        // tapView waits until the drawn window shows part of the view, then clicks it.
        AppStart.tapView(AppStart.clickableWith(root, text));
        // Runs the work the click posted to the main looper before the caller checks started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen, having heard from the stand-in, starts its next screen (the payment screen), and returns its intent. */
    private static Intent paymentStartedBy(Activity activity) throws InterruptedException {
        // Polls for up to 300 rounds, each giving the main looper 50 ms and the network threads 20
        // ms of real time, until the activity has started one for a result.
        ShadowActivity.IntentForResult next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next.intent;
    }

    /** The episode list has the product and its episodes in the app's cache when it offers a purchase. */
    private static Activity beforeBuy(long episodeId) throws Exception {
        // Builds product 101 and its three episodes from the JSON above and caches them, as the
        // episode list leaves them before it offers a purchase.
        ProductVO product = new ProductVO(new JSONObject(PRODUCT));
        product.setEpisodeSaleType(ProductEpisode.ContentUnitType.EPISODE);
        product.updateEpisodes(product, new JSONArray(EPISODES));
        AppGlobalApplication.cacheProduct(product);
        for (ProductEpisode episode : product.getEpisodes()) {
            AppGlobalApplication.cacheProductEpisode(episode);
        }
        // The empty last argument is passed through to IntentManager.beforeBuyIntent together with
        // product 101 and the chosen episode.
        return Robolectric.buildActivity(BeforeBuyActivity.class,
                IntentManager.beforeBuyIntent(RuntimeEnvironment.getApplication(), 101L, episodeId, "")).setup().get();
    }

    /** The coins my page shows: its answer, stored as my page stores it, gives the total of its header. */
    private static int myPageCoins() throws InterruptedException {
        // A one-slot array lets the callback hand out the answer, because a lambda cannot assign a
        // local variable.
        JSONObject[] answer = new JSONObject[1];
        // The error callback does nothing, so a failed call leaves the slot null and the wait
        // below runs to its limit.
        ZenterexApi.getInstance().myPage(new HashMap<>(), a -> answer[0] = a, e -> { });
        AppStart.await(() -> answer[0] != null);
        // Stores the answer through AccountManager, as my page does, so that getUserCoinTotal
        // reads the server's count.
        AccountManager.getInstance().updateUserInfo(answer[0]);
        return UserManager2.getInstance().getUserCoinTotal();
    }

    @Test
    public void episodeWithEnoughCoinsIsBoughtAndOpens() throws Exception {
        // Takes the coins from a fresh my page answer, so the dialog's coin line can be compared
        // with the server's count.
        int held = myPageCoins();
        Activity before = beforeBuy(1002L);
        String buy = before.getString(R.string.custom_dialog_buy_button_message);
        assertTrue(AppStart.await(before, t -> t.contains(buy)).contains(buy));
        // The buy dialog shows the coins held as my page counts them.
        assertTrue(AppStart.shown(before).toString(), AppStart.shown(before).contains(before.getString(R.string.v2_custom_dialog_coin_info, held)));
        // Read after the dialog shows, so the expected drop is measured from the total the dialog
        // itself counted.
        int coins = UserManager2.getInstance().getUserCoinTotal();

        tap(before, buy);
        // The buy button starts the payment screen for a result, and its intent carries the
        // payment mode EPISODE.
        ShadowActivity.IntentForResult started = shadowOf(before).getNextStartedActivityForResult();
        assertEquals(ActivityExtras.BulkBuyType.EPISODE.getCode(), started.intent.getIntExtra(IntentManager.paymentModeType, 0));

        Activity payment = Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, started.intent).setup().get();
        String bought = payment.getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_volume_success_message);
        assertTrue(AppStart.await(payment, t -> t.contains(bought)).contains(bought));
        // The total falls by 20, Episode 2's price, both in the app and, when re-read from my
        // page, on the server.
        assertEquals(coins - 20, UserManager2.getInstance().getUserCoinTotal());
        assertEquals(coins - 20, myPageCoins());

        // The viewer button finishes the payment screen with a result.
        tap(payment, payment.getString(R.string.v2_custom_dialog_start_viewer_menu_label));
        assertTrue(payment.isFinishing());
        // Hands the payment screen's result to the buy screen by hand, since Robolectric does not
        // deliver it on its own.
        shadowOf(before).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Intent opened = shadowOf(before).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(before).getResultCode());
        // The buy screen passes the result on with the bought episode's id and a request to open
        // the viewer.
        assertEquals(1002L, opened.getLongExtra(IntentManager.productEpisodeId, 0L));
        assertTrue(opened.getBooleanExtra(IntentManager.isOpenViewer, false));
    }

    @Test
    public void episodeWithTooFewCoinsOffersTheBuyCoinPath() throws Exception {
        // Episode 3 costs 50, more than the first test leaves, so the buy button leads to the coin
        // and episode payment.
        Activity before = beforeBuy(1003L);
        String buy = before.getString(R.string.custom_dialog_buy_button_message);
        assertTrue(AppStart.await(before, t -> t.contains(buy)).contains(buy));

        tap(before, buy);
        Intent started = shadowOf(before).getNextStartedActivityForResult().intent;
        // The mode COIN_AND_EPISODE and the charge item coin_100 show that coins must be bought
        // before the episode.
        assertEquals(ActivityExtras.BulkBuyType.COIN_AND_EPISODE.getCode(), started.getIntExtra(IntentManager.paymentModeType, 0));
        assertEquals("coin_100", started.getStringExtra(IntentManager.chargeItemCode));

        // Its confirmation's submit pays the coins at the store, which, unpaid, cancels.
        Activity payment = Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, started).setup().get();
        // emptyStore has left no test purchase, so the store flow started by the submit ends
        // unpaid.
        AppStart.tapView(payment.findViewById(R.id.submit_message));
        String cancelled = payment.getString(R.string.payment_buy_coin_activity_buy_coin_cancel_message);
        assertTrue(AppStart.await(payment, t -> t.contains(cancelled)).contains(cancelled));
    }

    @Test
    public void offerwallFromTheCoinListShowsThePageThatTheServerNames() throws Exception {
        Activity coins = Robolectric.buildActivity(BuyCoinActivity.class, IntentManager.buyCoinIntent(RuntimeEnvironment.getApplication())).setup().get();
        String free = coins.getString(R.string.payment_buy_coin_activity_list_buy_coin_info_for_free);
        assertTrue(AppStart.await(coins, t -> t.contains(free)).contains(free));
        tap(coins, free);
        // The free-coins row starts the offerwall with a plain startActivity, not for a result.
        Activity offerwall = Robolectric.buildActivity(OfferWallActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();
        String page = null;
        // Polls the web view's last loaded URL, because the page is loaded only after the server's
        // answer arrives.
        for (int i = 0; i < 300 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            WebView web = offerwall.findViewById(R.id.web_view);
            page = web == null ? null : shadowOf(web).getLastLoadedUrl();
        }
        // The whole URL, path and query included, must match what the server sends.
        assertEquals("https://app.comics.example/offerwall/U0000001?spram2=6", page);
    }

    @Test
    public void preOrderedVolumeIsPaidAndCanBeCancelled() throws Exception {
        // Mounts external storage and registers room on both file systems before the volume list
        // opens.
        AppStart.mountStorage();
        // The volume list's pre-order row is tapped where a finger would: its start area.
        Activity list = Robolectric.buildActivity(ProductEpisodeListActivity.class, IntentManager.productEpisodeListIntent(
                RuntimeEnvironment.getApplication(), 103L, ProductEpisode.ContentUnitType.VOLUME.getValue(), "", "", false)).setup().get();
        AppStart.await(list, t -> t.toString().contains("Volume 2"));
        // Taps the row's volume_start_episode_layout inside the row that holds Volume 2, not the
        // row as a whole.
        AppStart.tapView(AppStart.rowWith(list.findViewById(R.id.recycler_view), "Volume 2").findViewById(R.id.volume_start_episode_layout));
        // Two hops: the list starts BeforePreOrderActivity, which starts the payment screen once
        // it has its answer.
        Intent payment = paymentStartedBy(Robolectric.buildActivity(BeforePreOrderActivity.class, paymentStartedBy(list)).setup().get());
        assertEquals(ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER.getCode(), payment.getIntExtra(IntentManager.paymentModeType, 0));
        // The snapshot lets the cancel at the end check that the total comes back to exactly this
        // value.
        int coins = UserManager2.getInstance().getUserCoinTotal();

        Activity pay = Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, payment).setup().get();
        // A pre-order charges no coins: neither the shortfall nor the charge shows.
        assertFalse(pay.findViewById(R.id.insufficient_coin).isShown() || pay.findViewById(R.id.charge_coin).isShown());
        // The submit label carries the 10-coin price in the form used when no coins are charged.
        assertTrue(AppStart.shown(pay).contains(pay.getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_submit_button_for_not_charge, 10)));
        AppStart.tapView(pay.findViewById(R.id.submit_layout));
        String ordered = pay.getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_success_message);
        assertTrue(AppStart.await(pay, t -> t.contains(ordered)).contains(ordered));
        // The pre-order takes its 10 coins from the total.
        assertEquals(coins - 10, UserManager2.getInstance().getUserCoinTotal());

        // Opens the cancel screen for product 103 and its episode 3002 directly, not through the
        // list.
        Activity cancel = Robolectric.buildActivity(BeforePreOrderCancelActivity.class,
                IntentManager.beforePreOrderCancelIntent(RuntimeEnvironment.getApplication(), 103L, 3002L)).setup().get();
        String confirm = cancel.getString(R.string.cancel_jp);
        String refund = cancel.getString(R.string.v2_episode_use_type_helper_pre_order_refund_coin, 10);
        List<String> shown = AppStart.await(cancel, t -> t.contains(confirm));
        // The cancel screen shows both the cancel button and the 10-coin refund line before
        // anything is tapped.
        assertTrue(shown.toString(), shown.contains(confirm) && shown.contains(refund));
        tap(cancel, confirm);
        String cancelled = cancel.getString(R.string.v2_episode_use_type_helper_pre_order_cancel_result_popup_message);
        assertTrue(AppStart.await(cancel, t -> t.contains(cancelled)).contains(cancelled));
        // After the cancel the total equals the snapshot taken before the pre-order, so all 10
        // coins were refunded.
        assertEquals(coins, UserManager2.getInstance().getUserCoinTotal());
    }

    /** The coin list, once it shows its 100-coin row. */
    private static Activity coinList() throws Exception {
        // Waits for the 100-coin row, so a tap on it finds a laid-out, clickable view.
        Activity coins = Robolectric.buildActivity(BuyCoinActivity.class, IntentManager.buyCoinIntent(RuntimeEnvironment.getApplication())).setup().get();
        String row = coins.getString(R.string.payment_buy_coin_activity_list_buy_coin_info, 100);
        assertTrue(AppStart.await(coins, t -> t.contains(row)).contains(row));
        return coins;
    }

    /** Taps the coin list's 100-coin row and returns the payment screen it starts. */
    private static Activity payForCoins(Activity coins) throws Exception {
        tap(coins, coins.getString(R.string.payment_buy_coin_activity_list_buy_coin_info, 100));
        // The row starts the payment screen for a result; that intent opens the payment screen.
        return Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, shadowOf(coins).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void purchasedCoinsGoThroughBillingAndThenToBuyCoin() throws Exception {
        // token-1 is the store purchase this test pays with and then expects to be consumed.
        BillingClient.setTestPurchase(new Purchase(PURCHASE, "signature"));
        Activity coins = coinList();
        int before = UserManager2.getInstance().getUserCoinTotal();
        Activity payment = payForCoins(coins);
        String bought = payment.getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_coin_only_success_message);
        assertTrue(AppStart.await(payment, t -> t.contains(bought)).contains(bought));
        // Exactly 100 coins arrive for the single paid item.
        assertEquals(before + 100, UserManager2.getInstance().getUserCoinTotal());

        // The purchase was consumed: the store no longer holds it, and the next flow, unpaid, is cancelled.
        payment = payForCoins(coinList());
        String cancelled = payment.getString(R.string.payment_buy_coin_activity_buy_coin_cancel_message);
        assertTrue(AppStart.await(payment, t -> t.contains(cancelled)).contains(cancelled));
        // The cancelled second flow adds nothing, so the total stays 100 above the start.
        assertEquals(before + 100, UserManager2.getInstance().getUserCoinTotal());
    }

    @Test
    public void retriedPurchaseIsRegisteredOnceAndConsumed() throws Exception {
        // Paid while the server cannot be reached, the purchase stays unregistered and unconsumed in the store.
        BillingClient.setTestPurchase(new Purchase(PURCHASE.replace("token-1", "token-2"), "signature"));
        Activity coins = coinList();
        int before = UserManager2.getInstance().getUserCoinTotal();
        // The try/finally clears the property even when an assertion fails, so the retry below and
        // later tests reach the server again.
        System.setProperty("standin.status", "-1");
        try {
            Activity payment = payForCoins(coins);
            String retryLater = payment.getString(R.string.payment_buy_coin_activity_buy_coin_error_retry_message);
            // Matched as a prefix, so a retry message followed by more text still counts.
            List<String> texts = AppStart.await(payment, t -> t.stream().anyMatch(text -> text.startsWith(retryLater)));
            assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(retryLater)));
        } finally {
            System.clearProperty("standin.status");
        }

        // The retry screen is opened on its own intent after the property is cleared, so it can
        // reach the server.
        Activity retry = Robolectric.buildActivity(RetryPurchaseActivity.class,
                IntentManager.retryPurchaseIntent(RuntimeEnvironment.getApplication())).setup().get();
        String update = retry.getString(R.string.retry_purchase_activity_update_action_label);
        assertTrue(AppStart.await(retry, t -> t.contains(update)).contains(update));

        tap(retry, update);
        String done = retry.getString(R.string.retry_purchase_activity_ok_finish_message);
        assertTrue(AppStart.await(retry, t -> t.contains(done)).contains(done));
        // The total rises by 100 once, though the purchase was paid in the failed flow and
        // registered only on retry.
        assertEquals(before + 100, UserManager2.getInstance().getUserCoinTotal());
    }

    /**
     * Opens the bulk list the way the product screens do, taps its buy button with the episodes that
     * the list selects itself, and returns the payment intent that BeforeBuyBulkActivity starts once
     * the stand-in has priced them. The list shows the label and total of its mode, and Episode 3's row
     * the price of its mode; nothing before it has cached the product, so the list caches it for the purchase.
     */
    private static Intent bulkPayment(Intent list, String label, String total, String episode3Price, String selected) throws Exception {
        // Clears the product cache so that the list has to fetch and cache the product itself.
        AppGlobalApplication.clearProductCache();
        Activity listActivity = Robolectric.buildActivity(ProductBulkBuyListActivity.class, list).setup().get();
        List<String> texts = AppStart.await(listActivity, t -> t.contains("Episode 2"));
        // The total is the text shown right after 合計 and Episode 3's price is the text right after
        // Episode 3; if 合計 is missing, indexOf gives -1 and the first text is compared instead.
        assertTrue(texts.toString(), texts.contains(label) && total.equals(texts.get(texts.indexOf("合計") + 1)) && episode3Price.equals(texts.get(texts.indexOf("Episode 3") + 1)));
        // With rows chosen, its select-all button reads すべて解除 and chooses none; then すべて選択 chooses them again.
        TextView selectAll = listActivity.findViewById(R.id.action_bar_select_all_item_menu);
        // The list opens with its rows already selected, so the menu item offers the all_cancel
        // label.
        assertEquals(listActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel), selectAll.getText().toString());
        AppStart.tapView(selectAll);
        // One tap clears the selection, and the count reads 0.
        assertEquals("0", ((TextView) listActivity.findViewById(R.id.select_item_info)).getText().toString());
        assertEquals(listActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select), selectAll.getText().toString());
        // A second tap selects the rows again, so the purchase uses the list's own selection.
        AppStart.tapView(selectAll);

        AppStart.tapView(listActivity.findViewById(R.id.bulk_buy_mode_layout));
        // The buy button starts BeforeBuyBulkActivity for a result, with the chosen ids as one
        // comma-separated string.
        Intent started = shadowOf(listActivity).getNextStartedActivityForResult().intent;
        assertEquals(selected, started.getStringExtra(IntentManager.episodeBulkBuyEpisodeIds));
        // BeforeBuyBulkActivity prices the ids with the server and then starts the payment screen;
        // that intent is returned.
        return paymentStartedBy(Robolectric.buildActivity(BeforeBuyBulkActivity.class, started).setup().get());
    }

    @Test
    public void selectedEpisodesAreBoughtInBulk() throws Exception {
        // Product 102 bought, not rented: a total of 60 for 2002 and 2003, with Episode 3 at 30.
        Intent payment = bulkPayment(IntentManager.bulkBuyIntentNotRent(RuntimeEnvironment.getApplication(), 102L, "E"),
                RuntimeEnvironment.getApplication().getString(R.string.custom_dialog_bulk_buy_button_message), "60", "30", "2002,2003");
        assertEquals(ActivityExtras.BulkBuyType.EPISODE_BULK_BUY.getCode(), payment.getIntExtra(IntentManager.paymentModeType, 0));
        int coins = UserManager2.getInstance().getUserCoinTotal();

        Activity pay = Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, payment).setup().get();
        String confirm = pay.getString(R.string.custom_dialog_buy_button_message);
        // The dialog's title counts 2 episodes, as many as the ids selected.
        String title = pay.getString(R.string.v2_custom_dialog_bulk_buy_message_for_episode, 2);
        List<String> shown = AppStart.await(pay, t -> t.contains(confirm));
        assertTrue(shown.toString(), shown.contains(confirm) && shown.contains(title));
        tap(pay, confirm);
        String bought = pay.getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_volume_success_message);
        assertTrue(AppStart.await(pay, t -> t.contains(bought)).contains(bought));
        // The total falls by 60, the list's total, which the two coin purchases earlier in name
        // order cover.
        assertEquals(coins - 60, UserManager2.getInstance().getUserCoinTotal());
    }

    @Test
    public void selectedEpisodesAreRentedInBulk() throws Exception {
        // Product 101 in rent mode: the list is expected to select 1003 alone, so the total of 5
        // equals Episode 3's rent price; 1002 of this product was bought by the first test in name
        // order.
        Intent payment = bulkPayment(IntentManager.bulkBuyIntent(RuntimeEnvironment.getApplication(), 101L, "E"),
                RuntimeEnvironment.getApplication().getString(R.string.custom_dialog_rent_button_message), "5", "5", "1003");
        assertTrue(payment.getBooleanExtra(IntentManager.isRentBuyMode, false));
        int coins = UserManager2.getInstance().getUserCoinTotal();

        Activity pay = Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, payment).setup().get();
        String confirm = pay.getString(R.string.custom_dialog_rent_button_message);
        assertTrue(AppStart.await(pay, t -> t.contains(confirm)).contains(confirm));
        tap(pay, confirm);
        String rented = pay.getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_volume_success_message_for_rent);
        assertTrue(AppStart.await(pay, t -> t.contains(rented)).contains(rented));
        // Renting takes 5 coins, the list's total.
        assertEquals(coins - 5, UserManager2.getInstance().getUserCoinTotal());
    }

    @Test
    public void unpaidCoinPurchaseNeverReachesBuyCoin() throws Exception {
        // Builds the coin-only payment directly: item 1, code coin_100, priced 100 for 100 coins,
        // as the coin list would send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentBuyCoinAndEpisodeActivity.class)
                .putExtra(IntentManager.paymentModeType, ActivityExtras.BulkBuyType.COIN.getCode())
                .putExtra(IntentManager.chargeItemId, 1L)
                .putExtra(IntentManager.chargeItemCode, "coin_100")
                .putExtra(IntentManager.chargePrice, 100)
                .putExtra(IntentManager.chargeCoin, 100);
        int before = UserManager2.getInstance().getUserCoinTotal();
        // With no test purchase set, the store flow that this screen starts on its own ends
        // unpaid.
        Activity payment = Robolectric.buildActivity(PaymentBuyCoinAndEpisodeActivity.class, intent).setup().get();
        String cancelled = payment.getString(R.string.payment_buy_coin_activity_buy_coin_cancel_message);
        List<String> texts = AppStart.await(payment, t -> t.contains(cancelled));
        assertTrue(texts.toString(), texts.contains(cancelled));
        // The success message must not appear, and the total must stay unchanged.
        assertFalse(texts.contains(payment.getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_coin_only_success_message)));
        assertEquals(before, UserManager2.getInstance().getUserCoinTotal());
    }
}
