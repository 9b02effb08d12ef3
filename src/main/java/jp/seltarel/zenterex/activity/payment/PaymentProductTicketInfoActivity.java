/*
 * Shows the ticket purchase options for one product and refreshes them from the server. initData
 * reads the product id, episode id and optional product JSON from the intent. It takes the Product
 * from the app-wide cache, or parses and caches the JSON, and closes the screen when neither
 * yields one. initViews builds a RecyclerView whose TicketInfoAdapter shares this activity's
 * lists, then requests ticket info; an AsyncTask parses the response off the UI thread and
 * showResult refills the shared lists and refreshes the adapter. Results from the payment screen
 * either pass the ids back to the caller and close, or reload the list.
 */
package jp.seltarel.zenterex.activity.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.AppPreferences;
import jp.seltarel.zenterex.network.ApiClient;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.model.ticket.TicketInfo;
import app.store.StoreItem;
import jp.seltarel.zenterex.model.product.Product;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentProductTicketInfoActivity extends BaseActivity {

    /**
     * Product id from the intent; 0 means it is missing and closes the screen, and any other value
     * is sent as "product_id".
     */
    long productId;
    long productEpisodeId;
    /**
     * Product JSON from the intent, used only when the app-wide cache has no product for
     * productId.
     */
    String productInfoJson;

    /**
     * Resolved in initData; the parse task overwrites its buy and gift ticket counts from each
     * response.
     */
    Product               productInfo;
    /**
     * These lists are created in initViews and handed to the adapter; showResult refills them in
     * place and passes them again through setData.
     */
    ArrayList<TicketInfo> ticketInfos;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TicketInfoAdapter   adapter;
    ArrayList<StoreItem> storeItems;

    //region 서버 컨트롤 함수

    private class ProductTicketInfoLoadTask extends AsyncTask<JSONObject, Void, JSONObject> {

        /**
         * Per-task lists, filled in the background and read in showResult on the UI thread after
         * doInBackground returns. Each request executes a new task, so a reload never sees an
         * earlier task's entries.
         */
        private final ArrayList<TicketInfo> loadedTicketInfos = new ArrayList<>();
        private final ArrayList<StoreItem> loadedStoreItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            // A null return is the failure signal that makes showResult close the screen.
            return parseTicketInfo(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            showResult(result);
        }

        /**
         * Returns the response itself when "data" holds a sales_ticket_info array, otherwise null.
         * Coin balances go to AppPreferences and ticket counts to productInfo. A missing or
         * JSON-null key leaves the stored value unchanged: {"buy_coin": 5} sets the buy coin to 5
         * and keeps the gift coin.
         */
        protected JSONObject parseTicketInfo(JSONObject... params) {
            // 파라미터를 JSAONObject으로 변경합니다.
            JSONObject jsonParam = params[0];

            // 결과를 저장할 변수를 선언합니다.
            JSONObject result = null;

            // All four reads go through "data". The success listener only starts this task when
            // "data" is non-empty.
            JSONObject userCoinInfo     = jsonParam.optJSONObject("data").optJSONObject("user_coin_info");
            JSONObject userTicketInfo   = jsonParam.optJSONObject("data").optJSONObject("user_ticket_info");
            JSONArray  salesTicketInfos = jsonParam.optJSONObject("data").optJSONArray("sales_ticket_info");
            JSONArray  storeItemList    = jsonParam.optJSONObject("data").optJSONArray("store_item_list");

            if(jsonParam != null && salesTicketInfos != null) {
                // 데이터를 파싱합니다.
                if(userCoinInfo != null) {
                    // optInt's fallback of 0 is only reached when the key holds a non-numeric
                    // value, because absent and null keys are skipped here.
                    if(userCoinInfo.has("buy_coin") && !userCoinInfo.isNull("buy_coin")) {
                        AppPreferences.getInstance().setBuyCoin(userCoinInfo.optInt("buy_coin", 0));
                    }
                    if(userCoinInfo.has("gift_coin") && !userCoinInfo.isNull("gift_coin")) {
                        AppPreferences.getInstance().setGiftCoin(userCoinInfo.optInt("gift_coin", 0));
                    }
                }

                if(userTicketInfo != null) {
                    if(userTicketInfo.has("buy_ticket") && !userTicketInfo.isNull("buy_ticket")) {
                        // Without a product there is nowhere to store ticket counts, so null is
                        // returned before any list is filled.
                        if(productInfo == null){
                            showErrorToast(R.string.common_error_message);
                            finish();
                            return result;
                        }
                        productInfo.setBuyTicketCount(userTicketInfo.optInt("buy_ticket", 0));
                    }
                    if(userTicketInfo.has("gift_ticket") && !userTicketInfo.isNull("gift_ticket")) {
                        if(productInfo == null){
                            showErrorToast(R.string.common_error_message);
                            finish();
                            return result;
                        }
                        productInfo.setGiftTicketCount(userTicketInfo.optInt("gift_ticket", 0));
                    }
                }

                // The parsed entries are collected in this task's own lists. showResult copies
                // them into the adapter's lists on the UI thread.
                loadedTicketInfos.clear();
                // Entries keep the server's array order, which is the order the adapter receives
                // them in.
                for(int i = 0; i < salesTicketInfos.length(); i++) {
                    JSONObject ticketInfoObject = salesTicketInfos.optJSONObject(i);
                    TicketInfo ticketInfo = new TicketInfo();
                    ticketInfo.initFromJson(ticketInfoObject);
                    loadedTicketInfos.add(ticketInfo);
                }

                loadedStoreItems.clear();
                // The null check in the loop condition makes store_item_list optional: a missing
                // array yields an empty store list and the parse still succeeds.
                for(int i = 0; storeItemList != null && i < storeItemList.length(); i++) {
                    JSONObject storeItemObject = storeItemList.optJSONObject(i);
                    StoreItem storeItem = new StoreItem();
                    storeItem.initFromJson(storeItemObject);
                    loadedStoreItems.add(storeItem);
                }

                // The response is returned only as a success marker; showResult reads the task's
                // own lists, not this object.
                result = jsonParam;
            }

            return result;
        }

        protected void showResult(JSONObject result) {

            // result(결과값)가 null 인경우 화면에 알림 메시지를 표시해야합니다.
            if(result == null) {
                showErrorToast(R.string.common_error_message);
                finish();
                return;
            }

            super.onPostExecute(result);

            // If a list is recreated here, the adapter still gets it, because refreshList passes
            // the current instances through setData.
            if (ticketInfos == null) {
                ticketInfos = new ArrayList<>();
            }
            // Clearing before addAll replaces the contents, so a reload after a payment error
            // shows only the latest response.
            ticketInfos.clear();
            ticketInfos.addAll(loadedTicketInfos);
            if (storeItems == null) {
                storeItems = new ArrayList<>();
            }
            storeItems.clear();
            storeItems.addAll(loadedStoreItems);

            // The adapter is refreshed and the loading indicator hidden, also when no ticket
            // was parsed.
            refreshList();
        }
    }

    /**
     * Uses adapter and recyclerView, so it needs initViews to have run. It is also the place where
     * the loading shown by requestProductTicketInfo is hidden on success.
     */
    private void refreshList() {
        adapter.setData(productInfo, productEpisodeId, ticketInfos, storeItems);
        recyclerView.getAdapter().notifyDataSetChanged();
        hideLoading();
    }

    //region 서버 함수 호출

    /**
     * 상품에 대한 상세 정보를 가져옴
     */
    private void requestProductTicketInfo() {
        // A zero id closes the screen without a request. Otherwise, showLoading is ended by
        // refreshList, the empty-data branch or the error listener.
        if (productId == 0) {
            showErrorToast(R.string.common_error_message);
            finish();
        } else {
            showLoading();

            HashMap<String, String> requestParameter = new HashMap<>();
            requestParameter.put("product_id", Long.toString(productId));

            // No handle to the request is kept, so it is never cancelled; Volley delivers the
            // result to one of the two listeners.
            ApiClient.getInstance().getProductTicketInfo(requestParameter, successListener, errorListener);
        }
    }
    //endregion

    //region Listener

    // 성공 Listener
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(response.toString());

            // A response whose "data" is missing or empty is ignored. Nothing is parsed, the
            // loading indicator is hidden and the screen stays open.
            if (!StringUtils.isNullOrEmpty(response.optString("data"))) {
                // Checked again here because the parse task writes ticket counts into productInfo.
                if (productInfo == null) {
                    // 에러
                    try {
                        String message = String.format("[PaymentProductTicketInfoActivity-OnCreate - requestProductTicketInfoSuccessListener] PRODUCT_ID : %d - PRODUCT_EPISODE_ID : %d", productId, productEpisodeId);
                        AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog, AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog.getValue(), message);
                        LogUtil.logError(message);
                    } catch (Exception ne) {
                        LogUtil.logException(ne);
                    }
                    showErrorToast(R.string.common_error_message);
                    finish();
                } else {
                    // Inside the anonymous listener, this is the listener object, not the
                    // activity.
                    synchronized (this) {
                        new ProductTicketInfoLoadTask().execute(response);
                    }
                }
            } else {
                // An empty "data" leaves the current list and balances as they were.
                hideLoading();
            }
        }
    };

    // 에러 Listener
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());

            // 로딩바 숨김
            hideLoading();
        }
    };
    //endregion

    //region Override 함수

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();
    }

    @Override
    protected void initData() {
        super.initData();

        // 인텐트로부터 정보(상품 아이디, 에피소드 아이디, 상품 정보 JSON)를 받아옵니다.
        Intent intent = getIntent();
        // Missing extras default to 0, which initData and requestProductTicketInfo treat as an
        // invalid product.
        productId           = intent.getLongExtra(IntentKeys.PRODUCT_ID, 0);
        productEpisodeId    = intent.getLongExtra(IntentKeys.PRODUCT_EPISODE_ID, 0);
        productInfoJson     = intent.getStringExtra(IntentKeys.PRODUCT_INFO_JSON);

        // 상품 정보 확인
        productInfo = AppGlobalApplication.getProduct(productId);
        // The cache lookup above runs first, but a zero id closes the screen regardless of its
        // result.
        if (productId == 0) {
            showErrorToast(R.string.common_error_message);
            finish();
        } else {
            // The intent JSON is parsed only on a cache miss. putProduct stores the parsed product
            // so later lookups by this id find it.
            if (productInfo == null && !StringUtils.isNullOrEmpty(productInfoJson)) {
                try {
                    productInfo = new Product();
                    JSONObject jsonObject = new JSONObject(productInfoJson);
                    productInfo.initFromJson(jsonObject);

                    AppGlobalApplication.putProduct(productInfo);
                    LogUtil.logInfo(String.format("[PaymentProductTicketInfoActivity-OnCreate-initFromProductInfoJson] PRODUCT_ID : %d - PRODUCT_EPISODE_ID : %d", productId, productEpisodeId));
                } catch (Exception e) {
                    LogUtil.logException(e);

                    showErrorToast(R.string.common_error_message);
                    finish();
                }
            }

            // Neither source produced a product. A debug analytics event with both ids is sent
            // first; its failures are caught so the toast and finish still run.
            if (productInfo == null) {
                // 에러
                try {
                    String message = String.format("[PaymentProductTicketInfoActivity-OnCreate] PRODUCT_ID : %d - PRODUCT_EPISODE_ID : %d", productId, productEpisodeId);
                    AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog, AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog.getValue(), message);
                    LogUtil.logError(message);
                } catch (Exception ne) {
                    LogUtil.logException(ne);
                }
                showErrorToast(R.string.common_error_message);
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // In the two *_CHECK environments, no layout or request is set up and the screen closes
        // with a payment-unavailable message.
        if (AppConfig.ENV != AppConfig.Environment2.STG_CHECK &&
                AppConfig.ENV != AppConfig.Environment2.PROD_CHECK) {
            setContentView(R.layout.activity_payment_product_ticket_info);

            // These are the same list instances the adapter is built with, so refilling them in
            // place updates what it shows.
            ticketInfos = new ArrayList<>();
            storeItems = new ArrayList<>();
            layoutManager = new LinearLayoutManager(getApplicationContext());
            adapter = new TicketInfoAdapter(this, productInfo, productEpisodeId, ticketInfos, storeItems);
            recyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // The request is sent after the views exist because the result path ends in
            // refreshList.
            requestProductTicketInfo();
        } else {
            showErrorToast(R.string.common_error_check_version_app_can_not_payment_message);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IntentKeys.REQUEST_CODE_PAYMENT) {
            if (resultCode == IntentKeys.RESULT_CODE_SUCCESS) {
                //정상적으로 결재 처리 된 경우
                long productId = data.getLongExtra(IntentKeys.PRODUCT_ID, 0);
                long productEpisodeId = data.getLongExtra(IntentKeys.PRODUCT_EPISODE_ID, 0);

                Intent result = new Intent();
                result.putExtra(IntentKeys.PRODUCT_ID, productId);
                // The episode id is forwarded only when non-negative. A default of 0 is forwarded,
                // while a returned -1 gives the caller only the product id.
                if(productEpisodeId >= 0) result.putExtra(IntentKeys.PRODUCT_EPISODE_ID, productEpisodeId);
                setResult(IntentKeys.RESULT_CODE_SUCCESS, result);
                finish();
            } else if (resultCode == IntentKeys.RESULT_CODE_ERROR) {
                showToast(R.string.payment_buy_ticket_and_coin_activity_buy_ticket_error_message);
                // Reloading refreshes the balances and ticket options after a failed purchase.
                requestProductTicketInfo();
            } else if (resultCode == IntentKeys.RESULT_CODE_ALREADY_PAID) {
                showToast(R.string.payment_buy_ticket_and_coin_activity_buy_ticket_already_payment_exception_error_message);
                requestProductTicketInfo();
            } else if(resultCode == IntentKeys.RESULT_CODE_CANCEL) {
                // A cancel that carries result data does nothing: no toast and no reload.
                if(data == null) {
                    showToast(R.string.payment_buy_ticket_and_coin_activity_buy_ticket_cancel_message);
                    requestProductTicketInfo();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the close with the product id read from productInfo, then lets the default back
        // handling finish the screen.
        AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.ClickPurchaseListCloseButton, AnalyticsTracker.AnalyticsEvent.ClickPurchaseListCloseButton.getValue(), Long.toString(productInfo.getProductId()));

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is only logged here; returning super's result leaves the actual
                // navigation to the base handling.
                AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.ClickPurchaseListCloseButton, AnalyticsTracker.AnalyticsEvent.ClickPurchaseListCloseButton.getValue(), Long.toString(productInfo.getProductId()));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion
}
