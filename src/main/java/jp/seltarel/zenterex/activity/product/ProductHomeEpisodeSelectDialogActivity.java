/*
 * Shows a small dialog-style screen with a product's current episode and the episode after it,
 * each as a tappable row. initData resolves the product from the app-wide cache or the intent
 * JSON. It registers a close notification and finds the current episode locally. initViews binds
 * the current row at once and asks the server for the next episode. The response fills the next
 * row or, when there is no next episode, performs a click on the current row. Row clicks come from
 * a static EpisodeListAdapter that must be stored with setEpisodeAdapter beforehand. Errors, taps
 * outside, the close button and onPause all finish the screen.
 */
package jp.seltarel.zenterex.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.manager.AppObserverNotificationManager;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.network.ApiClient;
import jp.seltarel.zenterex.network.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.model.product.EpisodeConstants.RentLimitType;
import jp.seltarel.zenterex.model.product.EpisodeInfo;
import jp.seltarel.zenterex.model.product.Product;

import org.json.JSONObject;

public class ProductHomeEpisodeSelectDialogActivity extends BaseActivity {

    //region Members
    long productId;
    /**
     * Id of the current episode; it is sent with productId so the server can return the following
     * episode.
     */
    long episodeId;
    String productInfoJson;

    /**
     * currentEpisode comes from the local EpisodeInfo.findEpisode lookup, and nextEpisode from the
     * server response.
     */
    EpisodeInfo currentEpisode;
    EpisodeInfo nextEpisode;

    /**
     * Only the latest next-episode request is kept. It is cancelled before a new one is sent and
     * in onDestroy.
     */
    ApiRequest pendingRequest;

    Product product;

    /**
     * Static, so it is shared by every instance of this screen and stays set until replaced.
     * bindEpisodeButton closes the screen when it is still null.
     */
    private static EpisodeListAdapter episodeAdapter;

    View nextEpisodeLayout;
    TextView nextEpisodeTitle;
    TextView nextEpisodeStatus;
    View currentEpisodeLayout;
    TextView currentEpisodeTitle;
    TextView currentEpisodeStatus;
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
        productId           = intent.getLongExtra(IntentKeys.PRODUCT_ID, 0);
        episodeId           = intent.getLongExtra(IntentKeys.PRODUCT_EPISODE_ID, 0);
        productInfoJson     = intent.getStringExtra(IntentKeys.PRODUCT_INFO_JSON);

        // 상품 정보 확인
        if (productId == 0) {
            showErrorToast(R.string.common_error_message);
            finish();
        } else {
            // Unlike the payment screen, a product parsed from the intent JSON is not put into the
            // app-wide cache.
            product = AppGlobalApplication.getProduct(productId);

            if (product == null && !StringUtils.isNullOrEmpty(productInfoJson)) {
                try {
                    product = new Product();
                    JSONObject jsonObject = new JSONObject(productInfoJson);
                    product.initFromJson(jsonObject);
                } catch (Exception e) {
                    LogUtil.logException(e);

                    showErrorToast(R.string.common_error_message);
                    finish();
                }
            }

            if (product == null) {
                // 에러
                try {
                    String message = String.format("[ProductHomeTicketRentExpiredDialogActivity-OnCreate] PRODUCT_ID : %d - PRODUCT_EPISODE_ID : %d", productId, episodeId);
                    AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog, AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog.getValue(), message);
                    LogUtil.logError(message);
                } catch (Exception ne) {
                    LogUtil.logException(ne);
                }
                showErrorToast(R.string.common_error_message);
                finish();
            } else {
                //region 노티피케이션 등록

                AppObserverNotificationManager.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_TICKET_RENT_EXPIRED_DIALOG_NOTIFICATION_EVENT_CLOSE"
                        , this
                        , new Handler() {
                            // The no-argument Handler is bound to the looper of the thread running
                            // initData. A close notification finishes this screen.
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.ACTIVITY_PRODUCT_HOME_TICKET_RENT_EXPIRED_DIALOG_NOTIFICATION_EVENT_CLOSE !!!!!");

                                // 화면 종료
                                finish();
                            }
                        });

                //endregion

                currentEpisode = EpisodeInfo.findEpisode(productId, episodeId);
                // Without a current episode the screen closes; bindCurrentEpisode then leaves the
                // current row unbound.
                if(currentEpisode == null) {
                    showErrorToast(R.string.common_error_message);
                    finish();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_product_home_episode_select_dialog);

        // A tap on the root view, outside the dialog content, closes the screen.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currentEpisodeLayout = findViewById(R.id.current_episode_layout);
        currentEpisodeTitle = (TextView) findViewById(R.id.current_episode_title);
        currentEpisodeStatus = (TextView) findViewById(R.id.current_episode_status_message);
        // The current row is bound from local data before any network call. The next row waits for
        // requestNextEpisode's response.
        bindCurrentEpisode();

        nextEpisodeLayout = findViewById(R.id.next_episode_layout);
        nextEpisodeTitle = (TextView) findViewById(R.id.next_episode_title);
        nextEpisodeStatus = (TextView) findViewById(R.id.next_episode_status_message);
        requestNextEpisode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the outstanding next-episode request when the screen is destroyed.
        if(pendingRequest != null) pendingRequest.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The screen closes whenever it loses the foreground, including when an episode click
        // opens another activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    //endregion

    //region Bind 함수

    private void bindCurrentEpisode() {
        // Guards the case where findEpisode returned null.
        if(currentEpisode != null) {
            currentEpisodeTitle.setText(currentEpisode.getTitle());
            bindEpisodeStatus(currentEpisode, currentEpisodeStatus);
            bindEpisodeButton(currentEpisode, currentEpisodeLayout);
        }
    }

    private void bindNextEpisode() {
        if(nextEpisode != null) {
            nextEpisodeTitle.setText(nextEpisode.getTitle());
            bindEpisodeStatus(nextEpisode, nextEpisodeStatus);
            bindEpisodeButton(nextEpisode, nextEpisodeLayout);
        }
    }
    //endregion

    //region 서버 함수 호출
    /**
     * 해당 상품의 에피소드 정보를 가져옵니다.
     */
    private void requestNextEpisode() {
        // Loading is hidden by the success path, dismissed by the error listener, and left to
        // finish() in the other branches.
        showLoading();

        HashMap<String, String> requestParameter = new HashMap<String, String>();
        requestParameter.put("product_id", Long.toString(productId));
        requestParameter.put("episode_id", Long.toString(episodeId));

        // Cancels any earlier request so that only one response can bind the next row.
        if(pendingRequest != null) pendingRequest.cancel();
        pendingRequest = ApiClient.getInstance().getNextEpisode(requestParameter, successListener, errorListener);
    }

    //endregion

    //region Listener

    // 성공 Listener
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(response.toString());

            // Unlike the payment screen, an empty "data" here is an error and closes the dialog.
            if (StringUtils.isNullOrEmpty(response.optString("data"))) {
                // 결과가 없으므로 에러 메시지 처리
                showErrorToast(R.string.common_error_message);
                finish();
            } else {
                // 가져온 정보를 설정합니다.
                try {
                    JSONObject dataJson = response.optJSONObject("data");
                    // A null "episode" means there is no next episode. performClick runs the
                    // listener that bindEpisodeButton set on the current row, as if the user had
                    // tapped it.
                    if(dataJson.isNull("episode")) {
                        currentEpisodeLayout.performClick();
                    } else {
                        EpisodeInfo nextEpisode = new EpisodeInfo();
                        nextEpisode.initFromJson(dataJson.optJSONObject("episode"));
                        // Qualified with the outer class because the local variable of the same
                        // name shadows the field.
                        ProductHomeEpisodeSelectDialogActivity.this.nextEpisode = nextEpisode;

                        // An id of 0 or below is treated as a missing next episode.
                        if(ProductHomeEpisodeSelectDialogActivity.this.nextEpisode.getId() <= 0) {
                            showErrorToast(R.string.product_home_ticket_rent_expired_dialog_activity_error_is_null_next_episode);
                            finish();
                        } else {
                            bindNextEpisode();
                            hideLoading();
                        }
                    }
                } catch(Exception e) {
                    // Any failure while reading or parsing the episode, including one thrown from
                    // initFromJson, closes the screen.
                    LogUtil.logException(e);

                    // 파싱 에러
                    showErrorToast(R.string.common_error_message);
                    finish();
                }

            }


        }
    };

    // 에러 Listener
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());

            // 로딩바 숨김
            dismissLoading();

            // 에러 메시지 처리
            showErrorToast(R.string.common_error_message);
            finish();
        }
    };
    //endregion

    //region 각종 Util Method
    /**
     * 에피소드 어댑터를 저장
     */
    public synchronized static void setEpisodeAdapter(EpisodeListAdapter episodeListAdapter) {
        // Locks the class while storing the adapter; bindEpisodeButton later reads this field.
        episodeAdapter = episodeListAdapter;
    }
    /**
     * Asks the stored adapter for a click listener for this episode, passing position 0. A missing
     * adapter, a null listener or any exception closes the screen with the next-episode error
     * message.
     */
    private void bindEpisodeButton(EpisodeInfo episodeInfo, View episodeView) {
        try {
            if (episodeAdapter == null) {
                showErrorToast(R.string.product_home_ticket_rent_expired_dialog_activity_error_is_null_next_episode);
                finish();
            } else {
                EpisodeListAdapter.EpisodeClickListener clickListener = episodeAdapter.createEpisodeClickListener(episodeInfo, 0);
                if (clickListener == null) {
                    showErrorToast(R.string.product_home_ticket_rent_expired_dialog_activity_error_is_null_next_episode);
                    finish();
                } else {
                    episodeView.setOnClickListener(clickListener);
                }
            }
        } catch (Exception ne) {
            LogUtil.logException(ne);

            showErrorToast(R.string.product_home_ticket_rent_expired_dialog_activity_error_is_null_next_episode);
            finish();
        }
    }

    /**
     * The first matching branch wins. NOT_LIMIT shows the gray bought label. A free episode shows
     * the red free label. The remaining branches combine product-is-free with the purchase, rent
     * and expiry state.
     */
    private void bindEpisodeStatus(EpisodeInfo episodeInfo, TextView textView) {
        RentLimitType rentLimitType = episodeInfo.getRentLimitType();
        if (rentLimitType == RentLimitType.NOT_LIMIT) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getApplicationContext().getString(R.string.product_home_activity_episode_list_status_message_buy_done));
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_light_gray_99));
        } else {
            if (episodeInfo.isFree()) {
                // 무료화인 경우
                textView.setVisibility(View.VISIBLE);
                textView.setText(getApplicationContext().getString(R.string.product_home_activity_episode_list_status_message_free));
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_red));
            } else {
                // An unpurchased, unrented episode of a free product always gets the free icon
                // here, before any expiry check.
                if (product.isFree() && !episodeInfo.isFree() && !episodeInfo.isPurchased() && !episodeInfo.isRented()) {
                    // 책 무료 + 화 무료화가 아닌경우
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                    // The icon goes in the right-hand compound drawable and the text is emptied.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_product_home_ico_free), null);
                } else if (product.isFree() && !episodeInfo.isFree() && episodeInfo.isPurchased() && !episodeInfo.isRented() && episodeInfo.getExpireDate().getTime() < System.currentTimeMillis() && rentLimitType == RentLimitType.RENT_72_HOUR) {
                    // 책 무료 + 화 구입분인경우 - 72시간 대여인경우
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_product_home_ico_free), null);
                } else if (product.isFree() && !episodeInfo.isFree() && !episodeInfo.isRented() && episodeInfo.getExpireDate().getTime() < System.currentTimeMillis() && rentLimitType != RentLimitType.NOT_LIMIT) {
                    // 책 무료 + 화 대여분인경우 - 대여시간이 초과된경우
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_product_home_ico_free), null);
                } else if (product.isFree() && !episodeInfo.isFree() && episodeInfo.isPurchased() && !episodeInfo.isRented() && episodeInfo.getExpireDate().getTime() > System.currentTimeMillis() && rentLimitType == RentLimitType.RENT_72_HOUR) {
                    // 책 무료 + 화 구입분인경우 - 72시간 대여인경우
                    textView.setVisibility(View.VISIBLE);
                    // Reached only for a purchased, unexpired RENT_72_HOUR episode of a free
                    // product; this branch shows the remaining rental time.
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_font_color_light_gray_99));
                    // 남은 만료 시간을 계산한 뒤 표시
                    long remainMillis = episodeInfo.getExpireDate().getTime() - System.currentTimeMillis();
                    // Integer division truncates. At 90 minutes left, remainMillis is 5,400,000,
                    // which gives 5,400 s and 1 hour, so the hour format shows 1. At 30 minutes
                    // left, the hour count is 0 and the minute format shows 30.
                    int remainHour = (int) (remainMillis / 1000) / 60 / 60;
                    if (remainHour <= 0) {
                        // 분으로 처리
                        int remainMiniute = (int) (remainMillis / 1000) / 60;
                        textView.setText(String.format(getApplicationContext().getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_minute), remainMiniute));
                    } else {
                        // 시간으로 처리
                        textView.setText(String.format(getApplicationContext().getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_hour), remainHour));
                    }
                } else if (product.isFree() && !episodeInfo.isFree() && !episodeInfo.isPurchased() && episodeInfo.isRented()) {
                    // 책 무료 + 화 대여분인경우
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                    // A rented, unpurchased episode of a free product shows the ticket icon rather
                    // than the free icon.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_ico_ticket), null);
                } else if (!product.isFree() && !episodeInfo.isFree() && !episodeInfo.isPurchased()) {
                    // 유료작품인 경우
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                    // An unpurchased, non-free episode of a paid product also shows the ticket
                    // icon.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_ico_ticket), null);
                } else {
                    // The fallback only clears the text; visibility, color and any drawable
                    // already on the view stay as they were.
                    textView.setText("");
                }
            }
        }
    }
    //endregion
}
