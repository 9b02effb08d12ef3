/*
 * Shows a product's episode list: readExtras reads the product id, entry info, optional episode
 * type and flags from the intent and subscribes to three NotificationCenter events, and then
 * initViews binds the views and calls requestEpisodeList. The Volley success listener hands each
 * response to an EpisodeListLoader, which builds a Product on a background thread. Its
 * onPostExecute binds the RecyclerView, applies the saved sort order, refreshes the bottom
 * buttons, sort controls and action bar, works out the bulk-buy total and bonus eligibility, and
 * then scrolls and updates the top banner. Fields such as sortOrder, episodeType, skipScroll and
 * refreshPending carry state between these callbacks. Subclasses hook in through
 * onEpisodeListBound, onEpisodesUpdated and the checks on currentActivity's class.
 */
package jp.seltarel.zenterex.activity.product;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.common.AppPreferences;
import jp.seltarel.zenterex.common.NavigationIntents;
import jp.seltarel.zenterex.manager.NotificationCenter;
import jp.seltarel.zenterex.core.model.bulkbuy.BulkBuyBonus;
import jp.seltarel.zenterex.core.tracking.Analytics;
import jp.seltarel.zenterex.core.tracking.ReadTracker;
import jp.seltarel.zenterex.model.content.Episode;
import jp.seltarel.zenterex.model.content.Product;
import jp.seltarel.zenterex.network.ApiClient;
import jp.seltarel.zenterex.network.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 화 데이터 리스트만 담고 있는 액티비티
 */
@Deprecated
public class ProductEpisodeListActivity extends BaseActivity {

    /**
     * bindAdapter creates these three on its first call; later loads reuse them and only hand the
     * adapter the new product.
     */
    RecyclerView recyclerView;
    ProductEpisodeListAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Looked up once in initViews; updateTopBanner checks the app bar, banner container and banner
     * image for null before it touches them.
     */
    AppBarLayout appBarLayout;
    View topBannerContainer;
    ResizableCustomImageView topBannerImage;
    View ticketView;
    TextView ticketText;
    View bonusView;
    TextView bonusText;

    /**
     * Holds the loader most recently started by the success listener; every response replaces it
     * with a fresh task, because an AsyncTask instance can run only once.
     */
    @Deprecated
    EpisodeListLoader episodeListTask;
    /**
     * Assigned in onCreate before super.onCreate runs. Code shared with subclasses compares its
     * class with this class or with ProductBulkBuyListActivity to decide which banner, selection
     * and tracking steps apply.
     */
    BaseActivity currentActivity;

    /**
     * Zero means the intent carried no id; readExtras and requestEpisodeList both show an error
     * toast and finish when it is zero or negative.
     */
    protected long productId = 0;

    protected String entryPoint = "";
    protected String entrySource = "";
    /**
     * ASC until readExtras replaces it with the order saved for this product; applySortOrder
     * updates it on every order change.
     */
    protected Product.SortOrder sortOrder = Product.SortOrder.ASC;
    /**
     * Stays null unless the intent or the server supplies a type; while null, requestEpisodeList
     * sends no episode_type parameter.
     */
    protected Episode.EpisodeType episodeType;
    /**
     * Counts responses that reached the success listener; the error listener closes the screen
     * only while it is still zero, that is, when the very first load failed.
     */
    int loadCount = 0;
    Product loadedProduct;
    @Deprecated
    ApiRequest pendingRequest;
    @Deprecated
    String lastResponseJson = "";
    /**
     * Set after a successful purchase result; the next onPostExecute skips hideLoading once and
     * clears it, and the error listener also clears it.
     */
    boolean refreshPending = false;
    /**
     * Recomputed in onPostExecute as the price sum of up to bulkBuyCountLimit purchasable
     * episodes, plus any coupon discount above the product's limit.
     */
    protected int totalPrice = 0;
    /**
     * Required coin of the first bulk-buy bonus entry; if a later response has no bonus entries
     * the previous value is kept.
     */
    protected int bonusThreshold = 0;
    /**
     * True when a positive threshold exists and totalPrice falls short of it; updateTopBanner then
     * hides the banner and collapses the app bar.
     */
    protected boolean bonusUnmet = false;
    /**
     * Read from EXTRA_SPECIAL_MODE. In applySelectionRules it also makes episodes with a sale
     * price of zero or less, and rent-readable episodes, unselectable, and it picks the alert text
     * variant.
     */
    protected boolean bulkBuyMode = false;
    /**
     * One-shot request to land on the last item; onPostExecute honours it only in ASC order and
     * clears it the first time it is used.
     */
    boolean scrollToEnd = false;
    /**
     * True lets the automatic scroll run. False suppresses the next automatic scroll once and then
     * resets to true; pre-order results set it to false so the reload keeps the user's place.
     */
    boolean skipScroll = true;
    /**
     * Set when a reload fails after at least one success; onResume then offers the retry dialog.
     */
    boolean hasLoadError = false;

    @Override
    protected void readExtras() {
        super.readExtras();

        // A missing extra yields 0, which the check at the end of this method turns into an error
        // and finish.
        productId = getIntent().getLongExtra(NavigationIntents.EXTRA_PRODUCT_ID, 0L);
        entryPoint = getIntent().getStringExtra(NavigationIntents.EXTRA_ENTRY_POINT);
        entrySource = getIntent().getStringExtra(NavigationIntents.EXTRA_ENTRY_SOURCE);
        // Entry point and source are passed on only when non-empty, so empty extras don't
        // overwrite what the base class already holds.
        if (!StringUtils.isNullOrEmpty(entryPoint))
            setEntryPoint(entryPoint);
        if (!StringUtils.isNullOrEmpty(entrySource))
            setEntrySource(entrySource);

        String tempEpisodeType = getIntent().getStringExtra(NavigationIntents.EXTRA_EPISODE_TYPE);
        // The intent value is upper-cased before parsing, so "episode" and "EPISODE" give the same
        // type.
        if (!StringUtils.isNullOrEmpty(tempEpisodeType))
            episodeType = Episode.EpisodeType.parse(tempEpisodeType.toUpperCase());

        // sort_order
        sortOrder = Product.getSavedSortOrder(productId);

        // Both flags default to false when the caller doesn't set them.
        scrollToEnd = getIntent().getBooleanExtra(NavigationIntents.EXTRA_SCROLL_TO_END, false);
        bulkBuyMode = getIntent().getBooleanExtra(NavigationIntents.EXTRA_SPECIAL_MODE, false);

        // Observers are registered only for a valid id, so an invalid call finishes without
        // subscribing to any events.
        if(productId <= 0)  {
            // 잘못된 호출
            showToast(R.string.common_content_error);
            finish();
        } else     {
            registerEventObservers();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The layout must be set before any findViewById call below or in updateBottomButtons.
        setContentView(R.layout.activity_product_main);
        appBarLayout = findViewById(R.id.appBar);
        // The app bar starts collapsed; only updateTopBanner expands it, when a banner is shown
        // and the position is below 1.
        appBarLayout.setExpanded(false);
        // This listener only logs the offset and changes nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                LogUtil.debugFormat("offset : %d", offset);
            }
        });

        topBannerContainer = findViewById(R.id.topBannerContainer);
        topBannerImage = findViewById(R.id.topBannerImage);
        ticketView = findViewById(R.id.ticketView);
        ticketText = findViewById(R.id.ticketText);
        bonusView = findViewById(R.id.bonusView);
        bonusText = findViewById(R.id.bonusText);

        // set bottom navigation buttons
        updateBottomButtons(null);

        initActionBar();

        // The request starts only after every view is bound, because onPostExecute uses the views.
        // The earlier updateBottomButtons(null) call hides the navigation container until real
        // data arrives.
        requestEpisodeList();
    }

    /**
     * 마지막으로 본 화 위치로 스크롤하고 상단 배너를 갱신
     */
    protected void scrollToSelectedEpisode(Product.SortOrder tempSortOrder, Product product, RecyclerView recyclerView) {
        // Finds the list position of the last-read episode, scrolls to it, and updates the banner.
        // In DESC the loop walks the stored list from its end, so the index counts from the end:
        // with 5 episodes and the last read at stored index 1, position becomes 3. If nothing
        // matches, position stays 0.
        try {
            int index = 0;
            int position = 0;

            if (tempSortOrder == Product.SortOrder.ASC) {
                for (Episode e : product.getEpisodeList()) {
                    // If several episodes carry the last-read id, the last match wins.
                    if (product.getLastReadEpisodeId(product.getEpisodeType()) == e.getEpisodeId())
                        position = index;
                    index++;
                }
            }

            if (tempSortOrder == Product.SortOrder.DESC) {
                for (int i = product.getEpisodeList().size() - 1; i >= 0; i--) {
                    Episode e = product.getEpisodeList().get(i);
                    if (product.getLastReadEpisodeId(product.getEpisodeType()) == e.getEpisodeId())
                        position = index;
                    index++;
                }
            }

            // A suppressed scroll still consumes the flag by resetting it to true, so only one
            // scroll is skipped.
            if (skipScroll) {
                scrollToIndex(recyclerView, position, true);
            } else {
                skipScroll = true;
            }

            // The banner is refreshed even when the scroll was suppressed; position decides
            // whether the app bar expands.
            updateTopBanner(product, position);

        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * set bottom navigation button
     */
    protected void updateBottomButtons(final Product product) {
        // initViews calls this with null to hide the container before data exists, and
        // onPostExecute calls it again with the loaded product. Each call rebinds both click
        // listeners, so they always capture the latest product.
        View container = findViewById(R.id.navigationContainer);

        View btnFirstEpisode = findViewById(R.id.btnFirstEpisode);
        btnFirstEpisode.setVisibility(View.GONE);
        btnFirstEpisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays disabled for one second after a click, so a double tap doesn't
                // launch the viewer twice.
                v.setClickable(false);

                startActivity(NavigationIntents.getEpisodeViewerIntent(ProductEpisodeListActivity.this, product.getFirstEpisodeId(), product.getEpisodeType().getTypeCode()));

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
            }
        });

        View btnBuyBulk = findViewById(R.id.btnBuyBulk);
        btnBuyBulk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setClickable(false);

                // Uses the activity's productId and its current episodeType, which onPostExecute
                // may have replaced with the server's type.
                startActivity(NavigationIntents.getBulkBuyListIntent(ProductEpisodeListActivity.this, productId, episodeType.getTypeCode()));

                //애널리틱스 : 일괄구매 버튼 클릭
                Analytics.instance.logEvent(Analytics.AnalyticsEvent.PARAMS_EVENT, new HashMap<Analytics.AnalyticsParam, Object>() {
                    {
                        // The event name is suffixed according to whether the product has a top
                        // banner image URL.
                        put(Analytics.AnalyticsParam.__EVENT_NAME, Analytics.AnalyticsEvent.CLK_TO_GO_TO_BUY_BULK.getEventNameWith("EPISODE_LIST_BUTTON",
                                !StringUtils.isNullOrEmpty(product.getTopBannerImageUrl()) ? "BUY_BULK_CAMPAIGN_IS_ACTIVE" : "BUY_BULK_CAMPAIGN_NOT_ACTIVE"));
                    }
                });

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
            }
        });

        // The container shows only for OPEN products whose sale type isn't WEB_ONLY; a null
        // product always hides it.
        if (product != null && product.getProductStatus() == Product.ProductStatus.OPEN && product.getSaleType() != Product.ProductSaleType.WEB_ONLY) {
            // show container
            container.setVisibility(View.VISIBLE);

            // The first-episode button is shown only for the EPISODE type when the first episode
            // is readable; it was set to GONE above in every case.
            if (episodeType == Episode.EpisodeType.EPISODE && product.isFirstEpisodeReadable()) {
                btnFirstEpisode.setVisibility(View.VISIBLE);
            }

        } else {
            // hide container
            container.setVisibility(View.GONE);

        }

        View btnChargingMoney = findViewById(R.id.btnChargingMoney);
        View btnInviteFriends = findViewById(R.id.btnInviteFriends);
        // The charge and invite buttons are hidden on every call, whatever the product.
        btnChargingMoney.setVisibility(View.GONE);
        btnInviteFriends.setVisibility(View.GONE);
    }

    /**
     * set action bar
     */
    protected void setupActionBar(Product product) {

        // set close button
        View btnClose = findViewById(R.id.btn_close);
        // Rebound on every load; the close button simply finishes this screen.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductEpisodeListActivity.this.finish();
            }
        });

        // set title
        ((TextView) findViewById(R.id.action_bar_title)).setText(product.getTitle());

        // The share button group is always hidden on this screen.
        View btnShare = findViewById(R.id.right_button_group);
        btnShare.setVisibility(View.GONE);
    }

    protected void registerEventObservers() {
        // Each handler is built on the main looper, so requestEpisodeList and finish run on the UI
        // thread whichever thread posts. UI_RELOAD is posted by onActivityResult and by the retry
        // dialog.
        NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Check Event
                LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD !!!!!");

                // Activity is finishing
                if (isFinishing()) {
                    return;
                }

                requestEpisodeList();
            }
        });

        // The close event ends this screen unless it is already finishing.
        NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE", this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Check Event
                LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE !!!!!");

                // Activity is finishing
                if (isFinishing()) {
                    return;
                }

                finish();
            }
        });

        // Expects msg.obj to be a map of strings with product_id, episode_id and use_type. It
        // opens the pre-order, pre-order-cancel or buy screen according to use_type.
        NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Check Event
                LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE !!!!!");

                if (msg.obj != null) {
                    try {
                        // Recover Parameters
                        HashMap<String, String> params = new HashMap<String, String>();
                        // A msg.obj that isn't such a map, or a missing or non-numeric id, throws;
                        // the catch below logs it and nothing opens.
                        params = (HashMap<String, String>) msg.obj;

                        // Check
                        long requestProductId = Long.parseLong(params.get("product_id"));
                        long requestEpisodeId = Long.parseLong(params.get("episode_id"));
                        String requestUseType = params.get("use_type");

                        // context didn't match
                        if (requestProductId != productId || requestProductId <= 0 || requestEpisodeId <= 0 || StringUtils.isNullOrEmpty(requestUseType)) {
                            // A request for another product, a non-positive id or an empty
                            // use_type closes this screen instead of opening a purchase flow.
                            finish();
                            return;
                        }

                        // 예약 구매시
                        if (requestUseType.equals(Episode.EpisodeStatus.PRE_ORDER.getValue())) {

                            // start
                            startActivityForResult(NavigationIntents.getPreOrderIntent(ProductEpisodeListActivity.this, requestProductId, requestEpisodeId), NavigationIntents.REQUEST_PRE_ORDER);
                            // A pre-order use type opens the pre-order screen, and its result
                            // returns through REQUEST_PRE_ORDER.
                            return;
                        }

                        // 예약 구매후 취소 가능시
                        if (requestUseType.equals(Episode.EpisodeStatus.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE.getValue())) {
                            // start
                            startActivityForResult(NavigationIntents.getPreOrderCancelIntent(ProductEpisodeListActivity.this, requestProductId, requestEpisodeId), NavigationIntents.REQUEST_PRE_ORDER_CANCEL);
                            // A cancelable finished pre-order opens the cancel screen instead of
                            // the buy screen.
                            return;
                        }

                        // else buy
                        // start
                        startActivityForResult(NavigationIntents.getBuyEpisodeIntent(ProductEpisodeListActivity.this, requestProductId, requestEpisodeId), NavigationIntents.REQUEST_BUY_EPISODE);

                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
            }
        });
    }

    /**
     * Called on every load, after sort changes and from applySelectionRules. It creates the
     * adapter and layout manager only the first time and otherwise swaps in the new product.
     */
    protected void bindAdapter(Product product) {
        try {
            if (adapter == null) {
                recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                layoutManager = new LinearLayoutManager(this);

                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                adapter = new ProductEpisodeListAdapter(this, product);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                adapter.setProduct(product);
            }

            // Every call triggers a full rebind, so selection flags changed just before show at
            // once.
            adapter.notifyDataSetChanged();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch(Exception e)    {
            LogUtil.exception(e);
        }
    }

    /**
     * Turns the response JSON into a Product on a background thread; onPostExecute then applies it
     * on the main thread. The two fields carry the server's episode type from the background step
     * to onPostExecute.
     */
    private class EpisodeListLoader extends AsyncTask<JSONObject, Void, Product> {
        boolean episodeTypeParsed = false;
        Episode.EpisodeType parsedEpisodeType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Product doInBackground(JSONObject... params) {
            // Only the first parameter is read; the success listener always passes exactly one
            // response.
            JSONObject json = params[0];

            // A null response yields a null product, which onPostExecute treats as a content error
            // and finishes.
            if (json == null) return null;

            try {
                // Updated Product
                Product updatedProduct = new Product();
                updatedProduct.setId(productId);

                // Get JSON Object
                JSONObject jsonData = json.getJSONObject("data");
                // The response time is stored on the product only when present, and is also passed
                // to the saved freeplus flags below.
                String responseTime = json.optString("response_time");
                if (json.has("response_time") && !json.isNull("response_time")) updatedProduct.setResponseTime(responseTime);
                // Each optional section follows the same guard: the key exists, it isn't JSON
                // null, and its string form isn't empty.
                if (jsonData.has("episode_type") && !jsonData.isNull("episode_type") && !StringUtils.isNullOrEmpty(jsonData.optString("episode_type", ""))) {
                    // onPostExecute overwrites the activity's episodeType with this, so later
                    // requests and the bulk-buy intent use the server's type.
                    parsedEpisodeType = Episode.EpisodeType.parse(jsonData.optString("episode_type", ""));
                    episodeTypeParsed = true;
                    updatedProduct.setEpisodeType(parsedEpisodeType);
                }
                if (jsonData.has("product") && !jsonData.isNull("product") && !StringUtils.isNullOrEmpty(jsonData.optString("product", ""))) {
                    updatedProduct.parseProduct(jsonData.optJSONObject("product"));
                }
                if (jsonData.has("episode_list") && !jsonData.isNull("episode_list") && !StringUtils.isNullOrEmpty(jsonData.optString("episode_list", ""))) {
                    JSONArray episodeList = jsonData.getJSONArray("episode_list");
                    updatedProduct.parseEpisodeList(updatedProduct, episodeList);
                }

                // 일괄 구매 화수 제한 값 설정
                if (jsonData.has("bulk_buy_count_limit") && !jsonData.isNull("bulk_buy_count_limit") && !StringUtils.isNullOrEmpty(jsonData.optString("bulk_buy_count_limit", ""))) {
                    // Stored in a static field shared with ProductBulkBuyListActivity. A value of
                    // zero or less, or one that isn't a number, falls back to 100; for example, 0
                    // becomes 100.
                    ProductBulkBuyListActivity.bulkBuyCountLimit = jsonData.optInt("bulk_buy_count_limit", 100);
                    if (0 >= ProductBulkBuyListActivity.bulkBuyCountLimit) {
                        ProductBulkBuyListActivity.bulkBuyCountLimit = 100;
                    }
                }
                if (jsonData.has("buy_bulk_bonus") && !jsonData.isNull("buy_bulk_bonus") && !StringUtils.isNullOrEmpty(jsonData.optString("buy_bulk_bonus", ""))) {
                    JSONArray bulkBuyBonus = jsonData.optJSONArray("buy_bulk_bonus");
                    updatedProduct.parseBuyBulkBonus(bulkBuyBonus);
                }
                if (jsonData.has("is_rental_product") && !jsonData.isNull("is_rental_product") && !StringUtils.isNullOrEmpty(jsonData.optString("is_rental_product", ""))) {
                    String isRentalProduct = jsonData.optString("is_rental_product", "N");
                    updatedProduct.setRentalProduct(isRentalProduct);
                }

                // 대여권 사용 여부
                if (jsonData.has("freeplus_ticket") && !jsonData.isNull("freeplus_ticket") && !StringUtils.isNullOrEmpty(jsonData.optString("freeplus_ticket", ""))) {
                    // The freeplus use flags parsed here are also written to AppPreferences
                    // together with the response time.
                    updatedProduct.parseFreeplusTicket(jsonData.optJSONObject("freeplus_ticket"));

                    // 대여권 사용에 대한 flag 값 저장
                    AppPreferences.getInstance().setFreeplusTicketFlags(updatedProduct.getFreeplusTicketUse(), updatedProduct.getFreeplusAllTicketUse(), updatedProduct.getFreeplusXHourTicketFirst(), responseTime);
                }

                // 상단 배너
                if (jsonData.has("top_banner") && !jsonData.isNull("top_banner") && !StringUtils.isNullOrEmpty(jsonData.optString("top_banner", ""))) {
                    JSONObject topBanner = jsonData.optJSONObject("top_banner");
                    updatedProduct.parseTopBanner(topBanner);
                }

                // Unlike the other keys, there is no empty-string check here; a value that can't
                // be read as an int gives 0.
                if (jsonData.has("first_buy_bonus_coin_limit") && !jsonData.isNull("first_buy_bonus_coin_limit")) {
                    int firstBuyBonusCoinLimit = jsonData.optInt("first_buy_bonus_coin_limit", 0);
                    updatedProduct.setFirstBuyBonusCoinLimit(firstBuyBonusCoinLimit);
                }
                if (jsonData.has("channel") && !jsonData.isNull("channel") && !StringUtils.isNullOrEmpty(jsonData.optString("channel", ""))) {
                    JSONObject channel = jsonData.optJSONObject("channel");
                    updatedProduct.parseChannel(channel);
                }

                // These three parsers always receive the whole data object, whether or not their
                // keys are present.
                updatedProduct.parseBookTags(jsonData);

                updatedProduct.parsePreview(jsonData);

                updatedProduct.parseCouponInfos(jsonData);

                // update origin data
                updatedProduct.originJson = jsonData.toString();

                // return Product
                return updatedProduct;

            } catch (Exception e) {
                // Any parse failure is logged and turned into a null product, so the screen shows
                // an error and closes rather than showing partial data.
                LogUtil.error(e.toString());
                LogUtil.exception(new Exception(e.toString()));

                return null;
            }
        }

        @Override
        protected void onPostExecute(Product product) {
            super.onPostExecute(product);
            // A null product means the JSON was missing or unparsable; the screen closes.
            if (product == null) {
                showToast(R.string.common_content_error);
                finish();
                return;
            }
            // The server's episode type replaces the activity's type only when the response
            // carried one.
            if (episodeTypeParsed) episodeType = parsedEpisodeType;
            bindAdapter(product);

            // apply DESC sort order
            if(sortOrder == Product.SortOrder.DESC) applySortOrder(product, sortOrder);

            updateBottomButtons(product);
            updateSortControls(product);
            setupActionBar(product);
            // After a purchase reload refreshPending is consumed here and hideLoading is skipped
            // once.
            if(!refreshPending) hideLoading();
            else refreshPending = false;



            // Total Price Calculate
            totalPrice = 0;
            // The clone keeps the product's own list order untouched while the copy is sorted by
            // price.
            ArrayList<Episode> tempList = (ArrayList<Episode>) product.getEpisodeList().clone();
            // Sorted by descending price, so the most expensive episodes are counted first.
            Collections.sort(tempList, new Comparator<Episode>() {
                @Override
                public int compare(Episode ep1, Episode ep2) {
                    return Integer.compare(ep2.getPrice(), ep1.getPrice());
                }
            });
            int selectedCount = 0;
            int selectedCoin = 0;
            // Owned, free and pre-order statuses are skipped, and all other episodes add their
            // price and coupon discount. The limit check runs after each episode: with a limit of
            // 2 and purchasable prices 30, 20 and 10, the total is 50.
            for (Episode e : tempList) {
                switch (e.getEpisodeStatus()) {
                    case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE:
                    case PRE_ORDER:
                    case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
                    case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE:
                    case ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH:
                    case ALREADY_BUY:
                    case FREE:
                        break;
                    default:
                        selectedCoin += e.getCouponDiscountCoin();
                        totalPrice += e.getPrice();
                        selectedCount++;
                }
                if (ProductBulkBuyListActivity.bulkBuyCountLimit <= selectedCount) break;
            }
            // When the summed coupon discount exceeds a positive product limit, the excess is
            // added back: with a limit of 10 and 25 selected, 15 is added to totalPrice.
            if (0 < product.getCouponDiscountCoinLimit() && selectedCoin > product.getCouponDiscountCoinLimit()) {
                totalPrice += selectedCoin - product.getCouponDiscountCoinLimit();
            }


            // The first bonus entry is taken as the threshold; with no entries the previous
            // threshold remains.
            if (product.getBuyBulkBonusList().size() > 0) {
                bonusThreshold = product.getBuyBulkBonusList().get(0).getRequiredCoin();
            }

            // A threshold of zero never counts as unmet, so the banner stays eligible.
            if (bonusThreshold > 0 && totalPrice < bonusThreshold) {
                bonusUnmet = true;
            } else {
                bonusUnmet = false;
            }
            ArrayList<BulkBuyBonus> possibleBonusList = new ArrayList<BulkBuyBonus>();
            // Keeps each bonus whose requirement the total reaches: with requirements 50 and 100
            // and a total of 80, only the 50 entry remains.
            for (BulkBuyBonus b : product.getBuyBulkBonusList()) {
                if (b.getRequiredCoin() <= totalPrice) {
                    possibleBonusList.add(b);
                }
            }
            product.setAvailableBuyBulkBonusList(possibleBonusList);

            // Scroll-to-end applies only in ASC order and is cleared on first use, so reloads fall
            // back to the last-read scroll.
            if (scrollToEnd && sortOrder == Product.SortOrder.ASC) {
                scrollToEnd = false;
                if (skipScroll) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    skipScroll = true;
                }
                // The banner gets the last index, so it collapses unless the list has at most one
                // item.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                updateTopBanner(product, adapter.getItemCount() - 1);
            } else {
                // Posting with zero delay queues the scroll behind the current main-thread
                // message, after the binding above has finished.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (skipScroll) {
                            scrollToSelectedEpisode(sortOrder, product, recyclerView);
                        } else {
                            skipScroll = true;
                        }
                    }
                }, 0);
            }

            // Only the bulk-buy screen applies selection rules here: buy-only, with a view reload,
            // no alert, and filtering on.
            if (currentActivity.getClass().equals(ProductBulkBuyListActivity.class)) {
                applySelectionRules(product, true, true, false, true);
            }

            // Subclasses receive every freshly bound product through this hook.
            onEpisodeListBound(product);

            // Remembers the most recent successfully parsed product.
            loadedProduct = product;


            // Only on this exact class, a READ event is tracked at most once per load, as soon as
            // one episode has the rewarded-ad-readable waiting status.
            if(currentActivity.getClass().equals(ProductEpisodeListActivity.class) && product.getEpisodeList() != null) {
                for (Episode e : product.getEpisodeList()) {
                    if(e.getEpisodeStatus() == Episode.EpisodeStatus.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                        ReadTracker.track(ReadTracker.ReadEventType.READ);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 화 데이터 가져오기 위한 API 전송
     */
    protected synchronized void requestEpisodeList() {

        // An invalid id closes the screen before any request is sent.
        if (productId <= 0){
            showToast(R.string.common_content_error);
            finish();
            return;
        }
        
        // Request Param
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("product_id", Long.toString(productId));
        // episode_type is sent only when known from the intent or an earlier response.
        if(episodeType != null) params.put("episode_type", episodeType.getTypeCode());

        // The loading indicator shown here is hidden in onPostExecute unless a purchase refresh is
        // pending.
        showLoading(null, -1);
        
        // Start Request
        pendingRequest = ApiClient.getInstance().requestProductEpisodeList(params,
                loadSuccessListener,
                loadErrorListener);
    }

    // 서버로 부터 응답이 왔을 때의 콜백 함수
    Response.Listener<JSONObject> loadSuccessListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // hasLoadError is cleared and loadCount incremented for every response, even one whose
            // data turns out to be empty.
            LogUtil.debug(" !!!!! Request OK !!!!! ");

            // Check Response
            LogUtil.debug(response.toString());

            // Reset Error Flag
            hasLoadError = false;

            // 리스트 로딩 카운트 증가
            loadCount++;

            // Check result
            if(StringUtils.isNullOrEmpty(response.optString("data"))) {
                // A response with a missing or empty data field counts as a content error: it is
                // logged, a toast is shown, and the screen closes.
                LogUtil.error(response.toString());

                showToast(R.string.common_content_error);
                finish();
                return;
            }

            // OK
            lastResponseJson = response.toString();

            // Sync Data
            episodeListTask = new EpisodeListLoader();
            // Parsing moves off the main thread; the result returns through onPostExecute.
            episodeListTask.execute(response);

        }
    };

    // 요청에 대한 처리가 실패하였을 때의 콜백 함수
    Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed first load closes the screen. A failed reload keeps the screen and sets
            // hasLoadError, so the next onResume offers a retry.
            refreshPending = false;
            LogUtil.error(error.toString());
            LogUtil.exception(error);
            showToast(R.string.common_content_error);
            if(loadCount == 0) finish();
            else hasLoadError = true;
        }
    };

    /**
     * Jumps to the index at once, then on the next main-thread message optionally re-scrolls with
     * an offset of half the list height minus the item height. With a height of 1000 and an item
     * of 200, the item's top sits at 300 and its bottom edge at the middle. If the item isn't laid
     * out yet, no centering happens.
     */
    protected void scrollToIndex(RecyclerView recyclerView, final int index, final boolean needToCenter) {
        try {
            recyclerView.scrollToPosition(index);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!needToCenter) {
                        return;
                    }
                    try {
                        // 스크롤 이동
                        View view = recyclerView.getLayoutManager().findViewByPosition(index);
                        if (view != null) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(index, recyclerView.getHeight() / 2 - view.getHeight());
                        }
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
            });

        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    // hook for subclasses
    protected void onEpisodeListBound(Product product) {

    }

    // hook for subclasses
    protected void onEpisodesUpdated() {

    }

    /**
     * 선택 규칙 설정 : 일괄 구매시
     */
    protected void applySelectionRules(final Product product, final boolean buyOnly, final boolean reloadView, final boolean alert, final boolean filtering) {
        // A null product or an empty list leaves all selection flags unchanged.
        if (product == null || product.getEpisodeList() == null || product.getEpisodeList().size() <= 0) return;

        int selectableCount = 0;
        int checkedCount = 0;
        // ASC, and DESC with filtering, walk the list in stored order, and each episode's
        // selectable flag is set here.
        if (sortOrder == Product.SortOrder.ASC || (sortOrder == Product.SortOrder.DESC && filtering)) {
            boolean isNotBuyAnything = false;
            for (Episode e : product.getEpisodeList()) {
                // isNotBuyAnything turns true at the last-read episode, or at once when no
                // last-read id exists, and stays true. With filtering, only episodes from the
                // last-read one onward can become selectable.
                if (e.getEpisodeId() == product.getLastReadEpisodeId(product.getEpisodeType()) || 0 >= product.getLastReadEpisodeId(product.getEpisodeType())) {
                    isNotBuyAnything = true;
                }

                // Without buyOnly every episode is unselectable.
                if (buyOnly) {
                    switch (e.getEpisodeStatus()) {
                        case FREE:
                        case ALREADY_BUY:
                        case ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH:
                        case PRE_ORDER:
                        case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
                        case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE:
                        case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE:
                            e.setSelectable(false);
                            continue;
                        default:
                            // With filtering, episodes marked as excluded from bulk buy are never
                            // selectable and aren't counted.
                            if (filtering && e.isExcludedFromBulkBuy()) {
                                e.setSelectable(false);
                                continue;
                            }
                            if (filtering && !isNotBuyAnything) {
                                e.setSelectable(false);
                                continue;
                            }
                            // Once checkedCount reaches the limit, further eligible episodes turn
                            // unselectable but still add to selectableCount, which drives the
                            // over-limit alert.
                            if(checkedCount >= ProductBulkBuyListActivity.bulkBuyCountLimit) {
                                e.setSelectable(false);
                            }
                            else    {
                                // In bulkBuyMode, free and rent-readable episodes leave through
                                // continue, so they count toward neither checkedCount nor
                                // selectableCount.
                                if (bulkBuyMode) {
                                    // exclude free episode
                                    if (e.getSalePrice() <= 0) {
                                        e.setSelectable(false);
                                        continue;
                                    }
                                    switch (e.getEpisodeStatus()) {
                                        case RENT_TICKET_READABLE:
                                        case RENT_X_HOUR_TICKET_READABLE:
                                            e.setSelectable(false);
                                            continue;
                                        default:
                                            e.setSelectable(true);
                                    }
                                } else {
                                    e.setSelectable(true);
                                }
                                checkedCount++;
                            }
                            selectableCount++;
                            continue;
                    }
                } else {
                    e.setSelectable(false);
                }
            }
        }
        // DESC without filtering walks the stored list from its end, matching how
        // scrollToSelectedEpisode counts positions in DESC.
        if (sortOrder == Product.SortOrder.DESC && !filtering) {
            boolean isNotBuyAnything = true;
            for (int i = product.getEpisodeList().size() - 1; i >= 0; i--) {
                Episode e = product.getEpisodeList().get(i);
                if (e.getEpisodeId() == product.getLastReadEpisodeId(product.getEpisodeType()) || 0 >= product.getLastReadEpisodeId(product.getEpisodeType())) {
                    isNotBuyAnything = false;
                }
                if (buyOnly) {
                    switch (e.getEpisodeStatus()) {
                        case FREE:
                        case ALREADY_BUY:
                        case ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH:
                        case PRE_ORDER:
                        case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
                        case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE:
                        case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE:
                            e.setSelectable(false);
                            break;
                        default:
                            if (filtering && e.isExcludedFromBulkBuy()) {
                                e.setSelectable(false);
                                break;
                            }
                            if (filtering && !isNotBuyAnything) {
                                e.setSelectable(false);
                                break;
                            }
                            // In this branch the break statements leave only the switch, so
                            // episodes refused in bulkBuyMode still reach selectableCount;
                            // checkedCount grows only when an episode is made selectable.
                            if(checkedCount >= ProductBulkBuyListActivity.bulkBuyCountLimit) {
                                e.setSelectable(false);
                            }
                            else if (bulkBuyMode) {
                                // exclude free episode
                                if (e.getSalePrice() <= 0) {
                                    e.setSelectable(false);
                                } else {
                                    switch (e.getEpisodeStatus()) {
                                        case RENT_TICKET_READABLE:
                                        case RENT_X_HOUR_TICKET_READABLE:
                                            e.setSelectable(false);
                                            break;
                                        default:
                                            e.setSelectable(true);
                                            checkedCount++;
                                    }
                                }
                            } else {
                                e.setSelectable(true);
                                checkedCount++;
                            }
                            selectableCount++;
                            break;
                    }
                } else {
                    e.setSelectable(false);
                }
            }
        }
        // The rebind makes the new selectable flags visible at once.
        if (reloadView) {
            bindAdapter(product);
        }
        // When more episodes are eligible than the limit allows, the formatted limit alert is
        // shown (the bulkBuyMode text if that mode is on) and an over-count event is logged.
        if (alert) {
            if (selectableCount > ProductBulkBuyListActivity.bulkBuyCountLimit) {
                String tempStr = currentActivity.getString(R.string.episode_bulkbuy_count_limit_alert);
                if(bulkBuyMode)   {
                    tempStr = currentActivity.getString(R.string.episode_bulkbuy_count_limit_alert_for_free_and_limited);
                }
                tempStr = String.format(tempStr, ProductBulkBuyListActivity.bulkBuyCountLimit);
                showAlert(tempStr);

                //애널리틱스 : 화 선택 시 확인창 노출
                Analytics.instance.logEvent(Analytics.AnalyticsEvent.PARAMS_EVENT, new HashMap<Analytics.AnalyticsParam, Object>(){{
                    put(Analytics.AnalyticsParam.__EVENT_NAME, Analytics.AnalyticsEvent.CLK_OVER_COUNT_IN_BUY_BULK.getEventName());
                }});
            }
        }
    }

    /**
     * Acts only on this exact class. The banner is hidden and the app bar collapsed when there is
     * no image URL or the bonus threshold is unmet; otherwise the image is loaded, the app bar
     * expands only at position 0, and the click handler is bound.
     */
    protected void updateTopBanner(final Product product, int position) {
        if (appBarLayout != null && topBannerContainer != null && topBannerImage != null) {

            if (currentActivity.getClass().equals(ProductEpisodeListActivity.class)) {

                if (StringUtils.isNullOrEmpty(product.getTopBannerImageUrl())) {
                    topBannerContainer.setVisibility(View.GONE);
                    topBannerImage.setVisibility(View.GONE);
                    appBarLayout.setExpanded(false);

                } else {
                    // 보너스 코인 설정 조건 불만족시 처리
                    if (bonusUnmet) {
                        topBannerContainer.setVisibility(View.GONE);
                        topBannerImage.setVisibility(View.GONE);
                        appBarLayout.setExpanded(false);

                    } else {
                        topBannerContainer.setVisibility(View.VISIBLE);
                        topBannerImage.setVisibility(View.VISIBLE);

                        if (position < 1) {
                            appBarLayout.setExpanded(true);
                        } else {
                            appBarLayout.setExpanded(false);
                        }
                        ApiClient.getInstance().loadImage(product.getTopBannerImageUrl(), topBannerImage, false);
                        topBannerImage.setOnClickListener(v -> {
                            handleBannerClick(product, v);
                        });
                    }
                }
            }
        }
    }

    private void handleBannerClick(Product product, View v) {
        // FIRST_BUY_BONUS and NORMAL banners open their link when one exists and an intent can be
        // built for it. BUY_BULK_BONUS opens the bulk-buy list and logs the click; any other type
        // does nothing.
        switch (product.getTopBannerType()) {
            case FIRST_BUY_BONUS:
            case NORMAL:
                // 링크가 있는 경우
                if (!StringUtils.isNullOrEmpty(product.getTopBannerLinkUrl())) {
                    // 내부 링크 처리
                    Intent intent = NavigationIntents.getLinkIntent(v.getContext(), product.getTopBannerLinkUrl());
                    if (intent == null) {
                        return;
                    }
                    startActivity(intent);
                }
                break;
            case BUY_BULK_BONUS:
                startActivity(NavigationIntents.getBulkBuyListIntent(v.getContext(), productId, episodeType.getTypeCode()));

                Analytics.instance.logEvent(Analytics.AnalyticsEvent.PARAMS_EVENT, new HashMap<Analytics.AnalyticsParam, Object>() {
                    {
                        put(Analytics.AnalyticsParam.__EVENT_NAME, Analytics.AnalyticsEvent.CLK_TO_GO_TO_BUY_BULK.getEventNameWith("EPISODE_LIST_BANNER"));
                    }
                });
                break;
            default:
        }
    }

    /**
     * The highlight follows product.getSortOrder(), while the click guards compare with the
     * activity's sortOrder. The label wording and count string depend on whether the type is
     * VOLUME.
     */
    protected void updateSortControls(final Product product) {
        TextView txtCount, txtAsc, txtDesc;
        txtCount = (TextView) findViewById(R.id.txtCount);
        txtAsc = (TextView) findViewById(R.id.txtAsc);
        txtDesc = (TextView) findViewById(R.id.txtDesc);

        if(product.getEpisodeType() == Episode.EpisodeType.VOLUME) {
            txtDesc.setText(getString(R.string.episode_view_epilogue_desc));
        }
        else {
            txtDesc.setText(getString(R.string.episode_view_episode_desc));
        }

        int colorSelected;
        int colorUnselected;
        if (product.getSortOrder() == Product.SortOrder.ASC) {
            colorSelected = ContextCompat.getColor(this, R.color.pk);
            colorUnselected = ContextCompat.getColor(this, R.color.text_gray_4);
            txtAsc.setTextColor(colorSelected);
            txtDesc.setTextColor(colorUnselected);
            txtAsc.setTypeface(null, Typeface.BOLD);
            txtDesc.setTypeface(null, Typeface.NORMAL);
        } else {
            colorSelected = ContextCompat.getColor(this, R.color.pk);
            colorUnselected = ContextCompat.getColor(this, R.color.text_gray_4);
            txtAsc.setTextColor(colorUnselected);
            txtDesc.setTextColor(colorSelected);
            txtAsc.setTypeface(null, Typeface.NORMAL);
            txtDesc.setTypeface(null, Typeface.BOLD);
        }

        // The mediation icon sits at the right of the count with 5dp padding; without it, padding
        // resets to 0.
        if(product.hasMediationIcon()) {
            txtCount.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.mediation_icon), null);
            txtCount.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5));
        } else {
            txtCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtCount.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(0));
        }
        if (product.getEpisodeType() == Episode.EpisodeType.VOLUME) {
            // The count is the size of the episode list, formatted into an HTML string resource.
            txtCount.setText(Html.fromHtml(String.format(getString(R.string.episode_view_count_vol), product.getEpisodeList().size())));
        } else {
            txtCount.setText(Html.fromHtml(String.format(getString(R.string.episode_view_count), product.getEpisodeList().size())));
        }

        txtAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A click on the order already active does nothing. Otherwise the list is
                    // re-sorted, the banner refreshed for position 0, and subclasses are notified.
                    if (sortOrder == Product.SortOrder.ASC) return;
                    applySortOrder(product, Product.SortOrder.ASC);
                    updateTopBanner(product, 0);
                    onEpisodeListBound(product);
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        });

        txtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (sortOrder == Product.SortOrder.DESC) return;
                    applySortOrder(product, Product.SortOrder.DESC);
                    updateTopBanner(product, 0);
                    onEpisodeListBound(product);
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so this.sortOrder is the activity's copy. Saving, sorting,
     * refreshing the controls, rebinding and returning to the top run in that order, and
     * onEpisodesUpdated fires last.
     */
    private void applySortOrder(Product product, Product.SortOrder sortOrder) {
        try {
            // 화정렬순에 대한 사용자 설정 값 저장
            this.sortOrder = (Product.SortOrder.ASC == sortOrder) ? Product.SortOrder.ASC : Product.SortOrder.DESC;
            // The order is saved per product, and readExtras reads it back for this product on the
            // next open.
            product.saveSortOrder(sortOrder.getOrderCode());

            product.sortEpisodeList();

            // Controls Update
            updateSortControls(product);

            bindAdapter(product);
            // Stopping the scroll first keeps an ongoing fling from carrying the reordered list
            // away from the top.
            if (recyclerView != null && layoutManager != null) {
                // 정렬 순서 변경에 따른 리스트 전체 위치 변화시 리사이클러 뷰의 스크롤 이동현황에 대한 수동 중지
                recyclerView.stopScroll();
                layoutManager.scrollToPosition(0);
            }

            onEpisodesUpdated();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * A successful purchase updates the cached episode in place and hands it to
     * onEpisodeViewResult. Successful pre-order and cancel results suppress the next auto-scroll
     * and post a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.debugFormat("ProductHome onActivityResult - requestCode : %d , resultCode : %d", requestCode, resultCode);
        if (requestCode == NavigationIntents.REQUEST_BUY_EPISODE) {
            if (resultCode == NavigationIntents.RESULT_SUCCESS) {
                //넘어온 결과를 통한 화 정보 수정
                long productId = data.getLongExtra(NavigationIntents.EXTRA_PRODUCT_ID, 0);
                long episodeId = data.getLongExtra(NavigationIntents.EXTRA_EPISODE_ID, 0);
                boolean isPreOrder = data.getBooleanExtra(NavigationIntents.EXTRA_SPECIAL_MODE, false);
                String status = data.getStringExtra(NavigationIntents.EXTRA_EPISODE_STATUS);
                // A result for another product, or a missing id, falls back to a full reload
                // through the UI_RELOAD event.
                if (productId <= 0 || productId != this.productId || episodeId <= 0) {
                    // 해당 화면으로 넘어오는 데이터가 적절치 않을 때의 예외 처리
                    NotificationCenter.getInstance().post("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
                    return;
                }

                // The product and episode come from the application-wide cache; if either is
                // missing, the screen reloads instead.
                Product product = AppGlobalApplication.getCachedProduct(productId);
                Episode episode = AppGlobalApplication.getCachedEpisode(episodeId);
                if (product == null || episode == null) {
                    // 해당 화면으로 넘어오는 데이터가 적절치 않을 때의 예외 처리
                    NotificationCenter.getInstance().post("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
                    return;
                }

                // An explicit status string takes priority; without one, the pre-order flag
                // chooses between marking the episode pre-ordered or purchased.
                if (!StringUtils.isNullOrEmpty(status)) {
                    episode.setUseStatus(status);
                    episode.applyUseStatus();
                } else {
                    if (isPreOrder) {
                        episode.markPreOrdered();
                    } else {
                        episode.markPurchased();
                    }
                }

                // Set before onEpisodeViewResult, so the next onPostExecute skips hideLoading
                // once.
                refreshPending = true;
                onEpisodeViewResult(product, episode, episodeId, false, false, status);

            }
        } else if (requestCode == NavigationIntents.REQUEST_PRE_ORDER) {
            // 예약 구매시
            if (resultCode == NavigationIntents.RESULT_SUCCESS) {
                // The reload after a pre-order skips the automatic scroll once, keeping the
                // current list position.
                skipScroll = false;
                NotificationCenter.getInstance().post("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
            }
        } else if (requestCode == NavigationIntents.REQUEST_PRE_ORDER_CANCEL) {
            // 예약 구매 취소시
            if (resultCode == NavigationIntents.RESULT_SUCCESS) {
                skipScroll = false;
                NotificationCenter.getInstance().post("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so currentActivity is already set for anything the base
        // class runs during creation.
        this.currentActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the three observers registered in readExtras, so their main-thread handlers no
        // longer reach this finished activity.
        super.onDestroy();

        // Remove Notification observer
        NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", this);
        NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE", this);
        NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only this exact class offers the retry dialog, and only after a failed reload.
        if(hasLoadError && currentActivity.getClass().equals(ProductEpisodeListActivity.class)) {
            showRetryDialog();
        }
    }

    private void showRetryDialog() {
        // Retry posts UI_RELOAD, which the observer turns into requestEpisodeList; close finishes
        // the screen.
        showConfirmDialog(
            getString(R.string.m_rv_product_title_error),
            getString(R.string.m_rv_retry_button_title),
            getString(R.string.m_rv_close_button_title),
            // Post Message
            () -> NotificationCenter.getInstance().post("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD"),
            () -> closeScreen()
        );
    }

    private void closeScreen() {
        finish();
    }
}
