/*
 * Shows one product's home screen: it loads the product with a Volley request, parses the JSON
 * response into a fresh ProductVO in an AsyncTask, and then, back on the main thread, stores part
 * of it locally and rebinds the RecyclerView adapter, action bar, ticket widgets, dialogs and deep
 * links. onAppReady reads the intent extras and registers NotificationCenter observers, and
 * onPreCreate builds the views and list that every later update assumes exist. Most refreshes go
 * through the "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD" event: its observer calls
 * requestProductHome, or sets isReloadPending while the screen is paused so that onResume reloads
 * instead. Several timers feed that path: chargeHandler for a wait-free charge, preOrderHandler
 * for a pre-order, the coupon countdownTimer, and nextReloadTime, which onResume checks.
 * onNewIntent resets all per-product state and runs onAppReady again, so the same instance can
 * switch to another product.
 */
package jp.seltarel.zenterex.activity.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import com.skydoves.balloon.Balloon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductHomeRecommendFloatingBannerDelegate;
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductHomeTorosDelegate;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerManager;
import jp.seltarel.zenterex.kotlin.dialog.ImageButtonDialog;
import jp.seltarel.zenterex.kotlin.dialog.UnlimitedViewBalloonDialog;
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog;
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.TimeSavingTicketDialog;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.manager.LongIdSet;
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager;
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest;
import jp.seltarel.zenterex.kotlin.service.ZenterexBookMediaBrowserService;
import jp.seltarel.zenterex.kotlin.util.DisplayUtil;
import jp.seltarel.zenterex.kotlin.util.FromPathLogger;
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper;
import jp.seltarel.zenterex.kotlin.util.HeadUpToastManager;
import jp.seltarel.zenterex.kotlin.util.ProductLabels;
import jp.seltarel.zenterex.kotlin.util.ShareSheetUtil;
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.CrossPopupManager;
import jp.seltarel.zenterex.manager.DeepLinkRouter;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.NotificationCenter;
import jp.seltarel.zenterex.manager.PushNotifier;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.JsonParamsRequest;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler;
import jp.seltarel.zenterex.view.ToastPopupWindow;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductSection;
import jp.seltarel.zenterex.vo.product.ProductVO;
import jp.seltarel.zenterex.vo.product.RecommendProductVO;

import kotlin.Unit;

import timer.CountdownTimer;

import org.jetbrains.annotations.NotNull;

import org.json.JSONObject;

import promo.Coupon;
import app.productpreview.PromotionText;
import app.popup2.CrossPopupHolder;
import app.popup2.CrossPopupItem;
import recommend.RecommendRequest;
import recommend.RecommendItem;
import toros.TorosItem;

public class ProductHomeActivity extends BaseActivity {
	/**
	 * Counts successful product responses for the current product; the success listener increments
	 * it before the data check. Zero means nothing has loaded yet, and "<= 1" checks mark work
	 * done only on the first load: capturing responseTime, scrolling to the top, deep links, the
	 * alert message, the gift toast and the open events. onNewIntent resets it to 0.
	 */
	private int productHomeLoadCount = 0;
	@Deprecated private int torosImpressionCount = 0;
	/**
	 * Server-time millis of the next boundary reload, computed by scheduleNextReload after each
	 * load; 0 means none is due. Nothing posts it to a handler: checkScheduledReload compares it
	 * with the server clock each time the screen resumes.
	 */
	private long nextReloadTime = 0;
	/**
	 * Set to true just before a purchase result opens the viewer. The next onPostExecute then
	 * makes the content view visible and clears the flag instead of clearing the viewer source and
	 * hiding the loading dialog. The error listener and a paused UI reload also clear it, so a
	 * failed or deferred load does not leave it set.
	 */
	private boolean isOpeningViewer = false;
	String deepLinkTarget = "";
	/**
	 * True when onCreate ran with a saved state; onPostExecute then skips the open-screen
	 * analytics events so a restore is not counted as a new visit.
	 */
	private boolean isRestored = false;
	String shareRootTarget = "";
	String shareRootId = "";
	String from = "";
	String fgaFrom = "";
	@Deprecated String rcmId = "";
	String fromShort = "";
	String referrerFrom = "";
	boolean isOpenCommentList = false;
	/**
	 * Product id from the intent. requestProductHome and requestUseTimeSavingTicket finish the
	 * activity when it is 0 or below, and observer events for any other id are ignored.
	 */
	long productId = 0;
	long episodeId = 0;
	/**
	 * Start page passed to the viewer on a deep link; -1 means no page was given, and
	 * resetViewerParams restores -1.
	 */
	int viewerPage = -1;
	/**
	 * Sent as "episode_type" on each product request unless UNKNOWN. It is overwritten by the
	 * "episode_type" in each response and by switchToEpisodes and switchToVolumes.
	 */
	ProductEpisode.ContentUnitType contentUnitType = ProductEpisode.ContentUnitType.UNKNOWN;
	/**
	 * Server "response_time" of the first successful response only; refreshChargeState parses it
	 * to set the product sort value.
	 */
	String responseTime = "";
	RecyclerView recyclerView;
	ProductHomeAdapter adapter;
	LinearLayoutManager layoutManager;
	/**
	 * Kept so that each new product request, onDestroy and onNewIntent can cancel the one still in
	 * flight.
	 */
	JsonParamsRequest productHomeRequest;
	/**
	 * Kept so that a newer response can cancel the parse of an older one before it replaces
	 * product.
	 */
	ProductInfoLoadTask productInfoLoadTask;
	private ProductHomeTorosDelegate torosDelegate;
	private ImageButtonDialog imageButtonDialog;
	View tooltipTargetView;
	private Balloon saleTypeTabTooltip; // ツールチップ

	ProductVO product;

	// action bar
	View actionBarLayout;
	TextView actionBarTitle;
	ImageButton backButton;
	ImageButton bookmarkButton;
	ImageButton alarmButton;
	ImageButton shareButton;

	@Deprecated HashMap<String, JsonParamsRequest> torosRequests = new HashMap<>();
	/**
	 * Filled from the "is_share_hidden" response flag ("Y" in any case). When true, the share
	 * button shows an error dialog instead of the share sheet.
	 */
	boolean isShareHidden = false;

	/**
	 * Coupon countdown started by startUnlimitedViewTimer; cancelCountdownTimer stops it and sets
	 * it back to null.
	 */
	private CountdownTimer countdownTimer = null;

	/**
	 * 読み込み後にエピソードを自動で開く
	 */
	private boolean isAutoOpenEpisode = false;

	/**
	 * UI擬似更新ハンドラ
	 */
	private Handler chargeHandler = new Handler(Looper.getMainLooper());

	/**
	 * 待てば無料のチャージ完了時の擬似更新ランナブル
	 */
	private final Runnable chargeReloadRunnable = this::onChargeTimeReached;

	/**
	 * 予約購入済みエピソードの擬似更新ハンドラ
	 */
	private final Handler preOrderHandler = new Handler(Looper.getMainLooper());

	/**
	 * 予約購入済みエピソードの擬似更新ランナブル
	 */
	private final Runnable preOrderReloadRunnable = this::onPreOrderCancelPeriodEnded;

	/**
	 * 予定時刻到達時の擬似更新ランナブル
	 */
	private final Runnable scheduledReloadRunnable = new Runnable() {
		// Used by checkScheduledReload once nextReloadTime has passed; it turns the time boundary
		// into an ordinary UI reload event.
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			try {
				// When the app is in the background this returns without reloading. nextReloadTime
				// stays in the past, so the next onResume runs checkScheduledReload and calls this
				// again.
				if (product == null || !AppEnvironmentManager.getInstance().isAppInForeground()) {
					return;
				}
				// The reload goes through the notification, so the observer handles the paused
				// case and resets the viewer parameters.
				NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
			} catch (Exception e) {
				LogUtil.exception(e);
			}
		}
	};

	/**
	 * 作品トップ 推奨タブのIMP送信データ
	 */
	private final jp.seltarel.zenterex.kotlin.manager.ImpressionTracker recommendImpressionManager = new jp.seltarel.zenterex.kotlin.manager.ImpressionTracker("PRODUCT_HOME");
	/**
	 * 作品トップ 推奨タブのフローティングバナー
	 */
	private ProductHomeRecommendFloatingBannerDelegate floatingBannerDelegate = new ProductHomeRecommendFloatingBannerDelegate();
	/**
	 * onPause中は true
	 */
	private boolean isPaused = false;
	/**
	 * 復帰時のリロードリクエスト保留状態管理フラグ
	 */
	private boolean isReloadPending = false;
	/**
	 * 読み込み後にフローティングバナーを表示する
	 */
	private boolean isReturnedFromTutorial = false;
	/**
	 * ポップアップリクエスト
	 */
	private ZenterexRequest<CrossPopupHolder> crossPopupRequest = null;
	/**
	 * Webビュー経由でビューアーを開いた場合に true
	 */
	private boolean isViewerFromWebView = false;

	private final ImpressionTracker impressionTracker = new ImpressionTracker();
	boolean isActionBarTransparent = false;
	/**
	 * Success callback of requestProductHome; parsing is handed to a background task so the main
	 * thread only applies the finished ProductVO.
	 */
	Response.Listener<JSONObject> productHomeListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			LogUtil.debug(" !!!!! Request OK !!!!! ");
			LogUtil.debug(response.toString());

			// The pending flag is cleared and the load counted before the data check, so an empty
			// response also counts as a load.
			isReloadPending = false;
			productHomeLoadCount++;

			// A response without "data" cannot build a product: the adapter shows its error state
			// and the screen closes.
			if (StringUtils.isNullOrEmpty(response.optString("data"))) {
				LogUtil.error(response.toString());
				notifyAdapterLoadFailed();
				finish();
				return;
			}

			// Only the first load sets responseTime; later reloads keep that first server time.
			if (productHomeLoadCount <= 1) {
				responseTime = response.optString("response_time");
			}

			// Cancels a parse that is still running so its stale result cannot overwrite the newer
			// product.
			try {
				if (productInfoLoadTask != null) {
					productInfoLoadTask.cancel(true);
				}
			} catch (Exception e) {
				LogUtil.exception(e);
			}

			// A new task is made each time because an AsyncTask instance can run only once.
			productInfoLoadTask = new ProductInfoLoadTask();
			productInfoLoadTask.execute(response);
		}
	};

	/**
	 * Error callback of requestProductHome. On the first load the screen cannot show anything, so
	 * it closes; once content has been shown it offers a retry.
	 */
	Response.ErrorListener productHomeErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error(error.toString());
			LogUtil.exception(error);
			notifyAdapterLoadFailed();
			hideLoading();

			// Clears the viewer flag so that the next successful load hides the loading dialog
			// normally.
			isOpeningViewer = false;
			if (productHomeLoadCount == 0) {
				switch (ZenterexApi.toErrorCode(error)) {
					// Unsold or missing products show a message, and the screen finishes only
					// after it is dismissed.
					case NOT_SALE:
					case NOT_EXIST:
						showMessageResWithCallback(R.string.common_error_not_found_product_data, new Runnable() {
							@Override
							public void run() {
								finish();
							}
						});
						break;

					// Any other first-load error shows a generic toast and closes at once.
					default:
						showToast(R.string.common_error_message);
						finish();
						break;
				}
				// Open events are still sent for a failed first load. At that point product is the
				// placeholder from onAppReady, which holds only the id.
				sendOpenProductHomeEvents();
			}
			else {
				// Retry posts a UI reload, and Close finishes the activity.
				showRetryDialog();
			}
		}
	};
	private String alertMessage = "";
	private boolean isTimeSavingGuideShown = false;
	private Handler guideAnimationHandler = new Handler(Looper.getMainLooper());
	/**
	 * Handles a successful time-saving item use: it updates the charge state from the response,
	 * shows the result, adjusts the local wait-free alarm and then reloads the whole screen.
	 */
	Response.Listener<JSONObject> timeSavingTicketListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			LogUtil.debug(" !!!!! Request OK !!!!! ");
			LogUtil.debug(response.toString());

			// The handler assumes "data" is present; each field below is applied only if it is
			// present and not null.
			JSONObject json = response.optJSONObject("data");

			// 次回の時短アイテム使用可能時間の更新
			if (json.has("time_saving_amount") && !json.isNull("time_saving_amount") && !StringUtils.isNullOrEmpty(json.optString("time_saving_amount"))) {
				UserManager2.getInstance().setUserTimeSavingTicketCount(json.optInt("time_saving_amount", 0));
			}

			// The new charge time is computed against the server response time rather than the
			// device clock.
			if (json.has("charged_at") && !json.isNull("charged_at")) {
				String str_response_time = response.optString("response_time");
				String str_charged_at = json.optString("charged_at");

				product.setChargedAt(json.optString("charged_at", ""));
				product.updateChargeTime(str_response_time, str_charged_at);
			}

			if (json.has("is_charged") && !json.isNull("is_charged")) {
				product.setCharged(json.optBoolean("is_charged", false));
			}

			hideLoading();

			int use_count = 0;

			// Adds this use to the product's running total; updateTimeSavingTicket later uses that
			// total to decide whether to show the disabled icon.
			if (json.has("use_count") && !json.isNull("use_count")) {
				use_count = json.optInt("use_count", 0);

				product.setTimeSavingUseCount(product.getTimeSavingUseCount() + use_count);
			}

			// A final copy is needed by the anonymous HashMap initialisers below; it is 0 when the
			// response had no "use_count".
			final int finalUseCount = use_count;

			// Fully charged: the pending wait-free alarm and the charge reload runnable are both
			// cancelled, because there is no longer a charge to wait for.
			if (product.isCharged()) {
				CustomNoticeDialog.NoticeDialogData data = new CustomNoticeDialog.NoticeDialogData(getString(R.string.product_home_activity_time_saving_ticket_use_ok));
				new CustomNoticeDialog(ProductHomeActivity.this, data).show();

				PushNotifier.getInstance().cancelWaitFreeTicketAlarm(AppGlobalApplication.getInstance(), product.getProductId(), product.getTitle());
				if (chargeHandler != null) {
					chargeHandler.removeCallbacks(chargeReloadRunnable);
				}
				FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CONVERSION_OBJECT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
					put(FirebaseAnalyticsManager.Param.PARAMS, "TIME_SAVING_ITEM - CHARGE");
					put(FirebaseAnalyticsManager.Param.VALUE, finalUseCount);
				}});
				try {
					FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.TIME_SAVING_ITEM_OBJECT_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
						put(FirebaseAnalyticsManager.Param.ACTION, "CHARGE");
						put(FirebaseAnalyticsManager.Param.COUNT, String.valueOf(finalUseCount));
					}});
				}
				catch (Exception ex) {
					LogUtil.exception(ex);
				}
			}
			else {
				// Still not charged: the message shows how many items were used, and the local
				// alarm is moved to the new, earlier charge time.
				CustomNoticeDialog.NoticeDialogData data = new CustomNoticeDialog.NoticeDialogData(String.format(getString(R.string.v2_product_home_activity_time_saving_ticket_use_ok_for_not_finish), use_count));
				new CustomNoticeDialog(ProductHomeActivity.this, data).show();

				PushNotifier.getInstance().cancelWaitFreeTicketAlarm(AppGlobalApplication.getInstance(), product.getProductId(), product.getTitle());
				PushNotifier.getInstance().scheduleWaitFreeTicketAlarm(AppGlobalApplication.getInstance(), product.getWaitFreeChargedAt().getTime(), product.getProductId(), product.getTitle());
			}

			// Redraws the item button for the new state before the full reload arrives.
			updateTimeSavingTicket();

			// A full reload follows in every branch, so the list picks up the server's new episode
			// states.
			NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");

			// Adjust イベント送信 (時短アイテム使用)
			AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.timeSavingTicketUse);

			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CONVERSION_OBJECT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.PARAMS, "TIME_SAVING_ITEM - USE");
				put(FirebaseAnalyticsManager.Param.VALUE, finalUseCount);
			}});
			try {
				FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.TIME_SAVING_ITEM_OBJECT_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
					put(FirebaseAnalyticsManager.Param.ACTION, "USE");
					put(FirebaseAnalyticsManager.Param.COUNT, String.valueOf(finalUseCount));
				}});
			}
			catch (Exception ex) {
				LogUtil.exception(ex);
			}
		}
	};
	/**
	 * Any failed item use ends with recreate(), which rebuilds the screen from fresh data; only
	 * the toast text differs.
	 */
	Response.ErrorListener timeSavingTicketErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.exception(error);

			hideLoading();

			if (error != null) {
				try {
					// Only a plain VolleyError whose message parses as JSON with a "status" is
					// checked for the two item-specific error codes; any other case, including a
					// parse exception, falls through to the generic toast.
					if (error.getClass().equals(VolleyError.class) && !StringUtils.isNullOrEmpty(error.getMessage())) {
						JSONObject json_error = new JSONObject(error.getMessage());

						if (json_error.has("status") && !json_error.isNull("status")) {
							int status = json_error.optInt("status");

							if (status == ZenterexApi.ErrorCode.TIME_SAVING_ITEM_NOT_USABLE.getCode()) {
								showToast(R.string.common_error_message_server_code_status_for_651);
								recreate();
								return;
							}
							else if (status == ZenterexApi.ErrorCode.TIME_SAVING_ITEM_NOT_ENOUGH.getCode()) {
								showToast(R.string.common_error_message_server_code_status_for_652);
								recreate();
								return;
							}
						}
					}
				}
				catch (Exception e) {
					LogUtil.exception(e);
				}
			}

			// Generic fallback for every error not handled above.
			try {
				showToast(R.string.common_error_message);
				recreate();
			}
			catch (Exception e) {
				LogUtil.exception(e);
			}
		}
	};

	/**
	 * APIを使ってトロスビーコンログ送信したトロスIDを保持
	 */
	private HashMap<String, Boolean> sentTorosIds = new HashMap<>();

	public ProductHomeActivity() {
		super();
	}

	/**
	 * Success callback from requestRecommendSlot. It fills the slot object from
	 * "data.recommend_slot" and redraws the list. If "data", the adapter or the slot is missing,
	 * it hides the slot instead, so an empty recommendation row is not left on screen.
	 */
	private void onRecommendSlotResponse(final ProductSection recommendProductSlotVO, JSONObject response) {
		LogUtil.debug(response.toString());

		JSONObject data_json = response.optJSONObject("data");

		if (data_json != null) {
			if (recyclerView != null && recyclerView.getAdapter() != null) {
				JSONObject recommend_slot_json = data_json.optJSONObject("recommend_slot");

				// 가져올 추천 데이터 없음
				if (recommend_slot_json == null) {
					hideRecommendSlot(recommendProductSlotVO);
					return;
				}

				// 가져온 추천 데이터로 슬롯을 갱신
				recommendProductSlotVO.initFromJson(recommend_slot_json);

				notifyAdapterChanged();

				// Lets the delegate re-evaluate the current scroll state, so a slot that fills in
				// while already visible is handled without waiting for a scroll.
				if (torosDelegate != null) {
					torosDelegate.onScrollStateChanged(recyclerView.getScrollState());
				}
				return;
			}
		}

		hideRecommendSlot(recommendProductSlotVO);
	}

	/**
	 * Full data-set refresh that does nothing while finishing or before onPreCreate has attached
	 * the adapter; synchronized like the other slot methods that call it.
	 */
	private synchronized void notifyAdapterChanged() {
		if (isFinishing() || recyclerView == null || recyclerView.getAdapter() == null) {
			return;
		}
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Every error hides the slot; the not-found case is logged apart from other codes only to tell
	 * them apart.
	 */
	private void onRecommendSlotError(final ProductSection recommendProductSlotVO, VolleyError error) {
		LogUtil.error(error.toString());

		switch (ZenterexApi.toErrorCode(error)) {
			case TOROS_RECOMMEND_PRODUCT_NOT_FOUND_DATA:
				LogUtil.exception(new Exception("Error Code / Data Not Found : " + ZenterexApi.toErrorCode(error).getCode()));
				break;

			default:
				LogUtil.exception(new Exception("Etc Error Code : " + ZenterexApi.toErrorCode(error).getCode()));
				break;
		}

		hideRecommendSlot(recommendProductSlotVO);
	}

	/**
	 * Shows the bottom FREE_PLUS ticket bar and reserves list padding for it. Padding is reset to
	 * 0 first, so any other sale type, or a missing product, leaves no empty gap.
	 */
	private void updateFreePlusTicketInfo() {
		try {
			recyclerView.setPadding(0, 0, 0, 0);

			View free_plus_ticket_info_layout = findViewById(R.id.free_plus_ticket_info_layout);
			if (product == null || product.getSaleType() != ProductVO.SaleType.FREE_PLUS) {
				free_plus_ticket_info_layout.setVisibility(View.GONE);
				return;
			}

			// The 40dp bottom padding keeps the last list row from sitting under the bar.
			recyclerView.setPadding(0, 0, 0, DisplayUtils.intDpToPixels(40));
			TextView tv = (TextView) findViewById(R.id.free_plus_ticket_info);
			String info_str = getString(R.string.free_plus_product_list_ticket_info);

			// A separate text is used when regular plus bonus tickets total less than 1. For
			// example, 0 regular and 0 bonus uses the zero text, while 0 regular and 1 bonus uses
			// the normal one.
			if (product.getFreePlusTicketCount() + product.getFreePlusBonusTicketCount() < 1) {
				info_str = getString(R.string.free_plus_product_list_ticket_info_zero);
			}

			// The format arguments are, in order, ticket count, charge count and bonus count; the
			// tag handler renders the size and strike tags in the resource text.
			tv.setText(Html.fromHtml(String.format(info_str, product.getFreePlusTicketCount(), product.getFreePlusChargeCount(), product.getFreePlusBonusTicketCount()), null, new SizeAndStrikeTagHandler()));

			free_plus_ticket_info_layout.setOnClickListener(this::onFreePlusInfoClick);
			free_plus_ticket_info_layout.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Static so it can be passed as a method reference to the retry dialog.
	 */
	private static void postUiReload() {
		NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
	}

	/**
	 * Sets up the floating time-saving item button from the current product, so product must
	 * already be loaded. It has three states: hidden, a disabled icon that only explains why it is
	 * disabled, or an active button that opens the use dialog.
	 */
	private void updateTimeSavingTicket() {
		ImageView time_saving_ticket = (ImageView) findViewById(R.id.time_saving_ticket);
		ImageView time_saving_ticket_guide = (ImageView) findViewById(R.id.time_saving_ticket_guide);

		// The guide bubble starts hidden in every state; only the usable branch can animate it
		// back in through updateTimeSavingGuide.
		time_saving_ticket_guide.setVisibility(View.GONE);

		// The disabled icon appears only when all four hold: the user has items, has already used
		// some on this product, the product is split into episodes, and use is limited. Otherwise
		// the button is hidden and its listener removed.
		if (!product.isTimeSavingUsable()) {
			if (UserManager2.getInstance().getUserTimeSavingTicketCount() > 0 && product.getTimeSavingUseCount() > 0 && product.getContentUnitType() == ProductEpisode.ContentUnitType.EPISODE && product.isTimeSavingLimited()) {
				time_saving_ticket.setVisibility(View.VISIBLE);
				time_saving_ticket.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.producthome_ico_charge_item_off));
				time_saving_ticket.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CustomNoticeDialog.NoticeDialogData data = new CustomNoticeDialog.NoticeDialogData(getString(R.string.product_home_activity_time_saving_ticket_disable_status_popup_message));
						new CustomNoticeDialog(ProductHomeActivity.this, data).show();

						sendAnalyticsEvent(FirebaseAnalyticsManager.Event.CLK_FLOATING, FirebaseAnalyticsManager.Param.LOCATION_ELEMENT, "時短アイテム");
					}
				});

				return;
			}

			time_saving_ticket_guide.setVisibility(View.GONE);

			time_saving_ticket.setVisibility(View.GONE);
			time_saving_ticket.setOnClickListener(null);

			return;
		}

		// Active state: each call also sends the item impression events below.
		time_saving_ticket.setVisibility(View.VISIBLE);
		time_saving_ticket.setOnClickListener(new View.OnClickListener() {
			private Unit onTimeSavingCountSelected(Integer use_count) {
				requestUseTimeSavingTicket(use_count);
				return null;
			}

			@Override
			public void onClick(View view) {
				// Usability is checked again at tap time because the charge may have finished
				// since the button was bound; in that case the button is redrawn instead.
				if (!product.isTimeSavingUsable()) {
					updateTimeSavingTicket();
					return;
				}

				// The dialog receives the charge time, limit flag, period, product id, user
				// balance and whether a banner is enabled; the count the user picks is sent to
				// requestUseTimeSavingTicket.
				new TimeSavingTicketDialog(ProductHomeActivity.this, new TimeSavingTicketDialog.DialogDataVO(
						product.getWaitFreeChargedAt(),
						product.isTimeSavingLimited(),
						product.getWaitFreePeriodTime(),
						productId,
						UserManager2.getInstance().getUserTimeSavingTicketCount(),
						BannerVisibilityHelper.Companion.getButtonState(BannerVisibilityHelper.DisplayLocation.TIME_SAVING_POPUP) == BannerVisibilityHelper.DisplayState.ENABLED,
						use_count -> onTimeSavingCountSelected(use_count))).show();

				sendAnalyticsEvent(FirebaseAnalyticsManager.Event.CLK_FLOATING, FirebaseAnalyticsManager.Param.LOCATION_ELEMENT, "時短アイテム");
			}
		});

		updateTimeSavingGuide();

		// Impression events are sent on every call that reaches the usable state, which includes
		// each reload.
		FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CONVERSION_OBJECT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
			put(FirebaseAnalyticsManager.Param.PARAMS, "TIME_SAVING_ITEM - IMP");
		}});

		try {
			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.TIME_SAVING_ITEM_OBJECT_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.ACTION, "IMP");
			}});
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Passed as the opener to claimOrShowBonus in showGachaReward. It launches the gacha screen
	 * with the pending code, and when that screen returns, showGachaReward runs again.
	 */
	private Unit openGachaReward() {
		launchForResult(
				IntentManager.getGachaIntent(this, BannerVisibilityHelper.Companion.findPendingGachaCode()),
				this::showGachaReward
		);

		return Unit.INSTANCE;
	}

	/**
	 * Does nothing while the ticket row is off screen; the timer keeps ticking and the row updates
	 * again once it is visible.
	 */
	private void updateTicketInfoTimer(int minute, int sec) {
		ProductHomeAdapter.TicketInfoViewHolder holder = findTicketInfoViewHolder();
		if (holder == null) {
			return;
		}

		holder.updateTimer(minute, sec);
	}

	/**
	 * Recomputes wait-free counts, sale state and ticket consumption on the local product without
	 * a request. The sort value is set only once responseTime has been captured from a first load.
	 */
	private void refreshChargeState() {
		if (product == null) {
			return;
		}

		product.updateWaitFreeCounts();
		product.updateSaleState();

		if (!StringUtils.isNullOrEmpty(responseTime)) {
			product.updateSortValue(DateUtils.parseDate(responseTime).getTime());
		}

		product.markTicketConsumed();
	}

	/**
	 * Wrapper so onResume can redraw holders without its own try block.
	 */
	private void refreshViewHoldersSafely() {
		try {
			refreshViewHolders();
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Shown once per install: the completion flag is saved right after the dialog opens.
	 */
	private void showGiftTicketDialog() {
		if (UserManager2.getInstance().isProductHomeGiftTicketTutorialComplete()) {
			return;
		}

		showImageButtonDialog(ImageButtonDialog.ImageResType.GIFT_TICKET);
		UserManager2.getInstance().setProductHomeGiftTicketTutorialComplete(true);
	}

	/**
	 * Rebinds the product-info row (position 1) and the ticket row (position 2) in place, without
	 * notifying the adapter. The scroll position and other rows are left as they are, and rows
	 * that are not laid out are skipped.
	 */
	private void refreshViewHolders() {
		try {
			if (recyclerView == null || adapter == null) {
				return;
			}

			// 作品情報
			ProductHomeAdapter.ProductInfoViewHolder holderProductInfoViewHolder = (ProductHomeAdapter.ProductInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(1);

			if (holderProductInfoViewHolder != null) {
				adapter.bindProductInfo(holderProductInfoViewHolder, 1);
			}

			// チケット情報
			ProductHomeAdapter.TicketInfoViewHolder holderTicketInfoViewHolder = (ProductHomeAdapter.TicketInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(2);

			if (holderTicketInfoViewHolder != null) {
				adapter.bindTicketInfo(holderTicketInfoViewHolder, 2);
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Saves completion whenever the balloon is dismissed, whatever the cause, so the tooltip is
	 * not shown again.
	 */
	private static void onTooltipDismiss() {
		LogUtil.debug("Tooltip-Callback - onTooltipClose");
		UserManager2.getInstance().setProductHomeSaleTypeTabTooltipComplete(true);
	}

	private void onTooltipClick(View view) {
		dismissSaleTypeTabTooltip();
	}

	/**
	 * Marks the tutorial complete as soon as the dialog appears, not when it closes.
	 */
	private static void onUnlimitedViewDialogShow(DialogInterface dialog) {
		UserManager2.getInstance().setProductHomeUnlimitedViewTutorialComplete(true);
	}

	/**
	 * Posted after notifyDataSetChanged so the layout is complete before visible positions are
	 * read; passing false sends every visible slot, not only new ones.
	 */
	private void sendInitialImpressions() {
		impressionTracker.sendImpressions(false);
		recommendImpressionManager.checkScrollPosition(recyclerView);
	}

	private void onFreePlusInfoClick(View view) {
		showImageButtonDialog(ImageButtonDialog.ImageResType.FREE_PLUS);
	}

	/**
	 * Handles the end of a coupon countdown while the screen is active. The expiry toast runs
	 * first because it needs the product id still in LongIdSet; then the row animation and timer
	 * stop, and the product is reloaded one second later.
	 */
	private void onCountdownFinished() {
		showHeadUpToastIfNeeded();

		stopTicketInfoTimer();

		cancelCountdownTimer();

		new Handler(Looper.getMainLooper()).postDelayed(this::requestProductHome, 1000L);
	}

	/**
	 * Combines action and target into one dimension, for example "IMP" and "bookmark" give
	 * "IMP_bookmark".
	 */
	private void sendObjectEvent(final String action, final String target) {
		try {
			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.PRODUCT_HOME_OBJECT_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.DIMEN_03, action + "_" + target);
				put(FirebaseAnalyticsManager.Param.ACTION, action);
				put(FirebaseAnalyticsManager.Param.TARGET, target);
			}});
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Asks for a cross popup for this product and trigger. A request still running is cancelled
	 * first, and the new one is bound to this activity's lifecycle.
	 */
	private void requestCrossPopup(String show_path_type, String show_path_trigger_value) {
		if (crossPopupRequest != null) {
			crossPopupRequest.cancel();
		}

		crossPopupRequest = jp.seltarel.zenterex.kotlin.net.http.ZenterexApi.INSTANCE.crossPopupRecommendation(productId, show_path_type, show_path_trigger_value);

		crossPopupRequest.bindLifecycle(this);

		crossPopupRequest.onSuccess(this::onCrossPopupResponse);

		crossPopupRequest.setOnError(this::onCrossPopupError);

		// The error callback also ends in showCrossPopup(null), so CrossPopupManager decides what
		// to show when no item arrives.
		crossPopupRequest.start();
	}

	/**
	 * Starts a product load; the response goes to productHomeListener or productHomeErrorListener.
	 * An invalid id closes the screen, since nothing can be loaded.
	 */
	private synchronized void requestProductHome() {
		if (productId <= 0) {
			// コンテンツデータの取得に失敗しました。
			showToast(R.string.common_error_message);
			finish();
			return;
		}

		HashMap<String, String> param = new HashMap<String, String>();

		param.put("product_id", Long.toString(productId));
		// The unit type is sent only once known; UNKNOWN lets the server choose.
		if (contentUnitType != null && contentUnitType != ProductEpisode.ContentUnitType.UNKNOWN) {
			param.put("episode_type", contentUnitType.getValue());
		}

		try {
			// When remote config enables it, the analytics "from" is added in its formatted title
			// form with every space removed, for example "a b" becomes "ab". An empty result is
			// not sent.
			if (FirebaseRemoteConfigManager.isEnabledRequestWithFgaFrom()) {
				// アナリティクスのfromを作品トップAPIリクエストに付与
				String formattedFrom = FirebaseAnalyticsManager.formatTitle(fgaFrom);
				if (!formattedFrom.isEmpty()) {
					formattedFrom = formattedFrom.replace(" ", "");
					param.put("from", formattedFrom);
				}
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}

		showLoadingWithDelay(null, -1);
		if (!getOrCreateLoadingDialog().isShowing()) {
			showLoadingWithDelay(null, -1);
		}

		// Only one product request is active at a time; an older one is cancelled before the new
		// one is created.
		if (productHomeRequest != null) {
			productHomeRequest.cancel();
		}
		productHomeRequest = ZenterexApi.getInstance().productV6(param, productHomeListener, productHomeErrorListener);

		// A referrer conversion is reported at most once per intent: referrerFrom is cleared after
		// sending, so reloads do not repeat it. Its response and errors are only logged.
		if (!StringUtils.isNullOrEmpty(referrerFrom)) {
			Response.Listener<JSONObject> responseLstner = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtil.debug(response.toString());
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtil.error(error.toString());
				}
			};

			HashMap<String, String> apiParamsMap = new HashMap<String, String>();

			apiParamsMap.put("product_id", Long.toString(productId));
			apiParamsMap.put("from", referrerFrom);

			ZenterexApi.getInstance().productCv(apiParamsMap, responseLstner, errorListener);

			referrerFrom = "";
		}
	}

	/**
	 * Sends a time-saving item use for count items; the result goes to timeSavingTicketListener or
	 * timeSavingTicketErrorListener.
	 */
	private synchronized void requestUseTimeSavingTicket(final int count) {
		if (productId <= 0) {
			// コンテンツデータの取得に失敗しました。
			showToast(R.string.common_error_message);
			finish();
			return;
		}

		showLoadingWithDelay(null, -1);

		HashMap<String, String> param = new HashMap<String, String>();

		param.put("product_id", Long.toString(productId));
		param.put("use_count", Integer.toString(count));

		try {
			// Counts above 23 or below 0 are reported with the product's charge state for
			// diagnosis only; the request is still sent with that count.
			if (count > 23) {
				LogUtil.exception(new Exception("[ requestUseTimeSavingTicketServerApi ] Ticket Count Over / Product ID = " + product.getProductId() + "use_count - " + count + "WaitFreeTicketPeriodTime = " + product.getWaitFreePeriodTime() + "TimeSavingIsLimited = " + product.isTimeSavingLimited() + "WaitFreeTicketChargedAt = " + DateUtils.formatDateTime(product.getWaitFreeChargedAt()) + "currentDateOnServer = " + DateUtils.formatDateTime(DateUtils.getServerDate())));
			}
			else if (count < 0) {
				LogUtil.exception(new Exception("[ requestUseTimeSavingTicketServerApi ] Ticket Count Row / Product ID = " + product.getProductId() + "use_count - " + count + "WaitFreeTicketPeriodTime = " + product.getWaitFreePeriodTime() + "TimeSavingIsLimited = " + product.isTimeSavingLimited() + "WaitFreeTicketChargedAt = " + DateUtils.formatDateTime(product.getWaitFreeChargedAt()) + "currentDateOnServer = " + DateUtils.formatDateTime(DateUtils.getServerDate())));
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}

		ZenterexApi.getInstance().timeSavingUse(param, timeSavingTicketListener, timeSavingTicketErrorListener);
	}

	/**
	 * Synchronized entry to resetViewerParams used by the episode and volume switches.
	 */
	private synchronized void resetViewerState() {
		resetViewerParams();
	}

	/**
	 * Plays the guide bubble only when this activity is the current one and the item is usable,
	 * not limited and the charge is still pending.
	 */
	private void updateTimeSavingGuide() {
		try {
			ImageView time_saving_ticket_guide = (ImageView) findViewById(R.id.time_saving_ticket_guide);

			time_saving_ticket_guide.setVisibility(View.GONE);

			if (!equals(AppGlobalApplication.getCurrentActivity())) {
				return;
			}

			if (product == null) {
				return;
			}

			if (product.isTimeSavingUsable() && !product.isTimeSavingLimited() && product.getMillisUntilCharge() > 0) {
				startTimeSavingGuideAnimation(time_saving_ticket_guide);
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	// 次の更新時刻(翌日0時、フリープラスは6時/18時)を算出
	private void scheduleNextReload(Date productInfoApiResponseDate) {
		// With no product, or while finishing, no reload is scheduled.
		try {
			if (product == null || isFinishing()) {
				nextReloadTime = 0;
				return;
			}

			// Starts from the server response time when given, otherwise from the current date,
			// with minutes and seconds cleared.
			Calendar calendar = Calendar.getInstance();
			if (productInfoApiResponseDate != null) {
				calendar.setTime(productInfoApiResponseDate);
			}
			else {
				calendar.setTime(DateUtils.getCurrentDate());
			}

			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);

			// At 18:00 or later any product reloads at the next midnight. For example, a response
			// at 19:10 gives 00:00 the next day.
			if (calendar.get(Calendar.HOUR_OF_DAY) >= 18) {
				calendar.add(Calendar.DATE, 1);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				nextReloadTime = DateUtils.toServerTime(calendar.getTimeInMillis());
				return;
			}

			// Before 18:00, only FREE_PLUS products have another boundary; other sale types get 0,
			// meaning no reload.
			if (product.getSaleType() != ProductVO.SaleType.FREE_PLUS) {
				nextReloadTime = 0;
				return;
			}

			// FREE_PLUS before 18:00: a response at 03:00 gives 06:00 the same day, and one at
			// 14:25 gives 18:00.
			if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
				calendar.set(Calendar.HOUR_OF_DAY, 6);
			}
			else if (calendar.get(Calendar.HOUR_OF_DAY) >= 6 && calendar.get(Calendar.HOUR_OF_DAY) < 18) {
				calendar.set(Calendar.HOUR_OF_DAY, 18);
			}
			else {
				calendar.add(Calendar.DATE, 1);
				calendar.set(Calendar.HOUR_OF_DAY, 6);
			}

			// Stored converted by DateUtils.toServerTime, the same time base that
			// checkScheduledReload compares against.
			nextReloadTime = DateUtils.toServerTime(calendar.getTimeInMillis());
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Keeps one recommendation request per request type, cancelling the one it replaces, so
	 * onDestroy can cancel them all.
	 */
	@Deprecated
	private void putTorosRequest(String requestTypeKey, JsonParamsRequest request) {
		try {
			JsonRequest oldRequest = torosRequests.get(requestTypeKey);
			if (oldRequest != null) {
				oldRequest.cancel();
			}
			torosRequests.put(requestTypeKey, request);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Starts the countdown to the unlimited-view coupon's expiry. Any earlier timer is stopped
	 * first, and nothing starts unless the coupon is WORKING and has an expiry date.
	 */
	private void startUnlimitedViewTimer() {
		cancelCountdownTimer();

		if (product == null) {
			return;
		}
		if (product.getUnlimitedView() == null) {
			return;
		}

		Coupon coupon = product.getUnlimitedView();

		Date unlimitedViewDisplayLimitDate = coupon.getExpiredDate();

		if (coupon.getStatus() != Coupon.CouponStatus.WORKING || unlimitedViewDisplayLimitDate == null) {
			return;
		}

		// Records the product in LongIdSet so the expiry toast can be shown later, even after a
		// reload.
		LongIdSet.INSTANCE.add(productId);
		countdownTimer = new CountdownTimer(unlimitedViewDisplayLimitDate, new CountdownTimer.TickListener() {
			@Override
			public void onTick(long remainTotalMilliSeconds, int displayMinute, int displaySecond) {
				// タイマー表示更新
				updateTicketInfoTimer(displayMinute, displaySecond);

				// On reaching zero while paused, only a pending reload is marked, so onResume
				// fetches data instead of reloading in the background.
				if (remainTotalMilliSeconds <= 0) {
					if (isPaused) {
						isReloadPending = true;
						cancelCountdownTimer();
					}
					else {
						onCountdownFinished();
					}
				}
			}

			@Override
			public void onFinished() {
				try {
					// On finish the product leaves LongIdSet, so no expiry toast follows, and then
					// it reloads or marks a pending reload.
					LongIdSet.INSTANCE.remove(product.getProductId());

					cancelCountdownTimer();
					if (isPaused) {
						isReloadPending = true;
					}
					else {
						requestProductHome();
					}
				}
				catch (Exception e) {
					LogUtil.exception(e);
				}
			}
		});
		// The argument is passed to the timer's start as 0L.
		countdownTimer.start(0L);
	}

	/**
	 * Sets the action bar buttons from the product. Bookmark and share start visible and alarm
	 * hidden before any check, so a missing product leaves that default.
	 */
	private void updateActionBarButtons() {
		try {
			alarmButton.setVisibility(View.GONE);
			bookmarkButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);

			if (product == null) {
				return;
			}

			// The alarm is shown only for an ongoing, open series with alarms not hidden, viewed
			// by episode, whose displayed sale type is WAIT_FREE or FREE_PLUS.
			if (!product.isSerialEnded()) {
				if (!product.isAlarmHidden()) {
					if (product.getProductState() == ProductVO.ProductState.OPEN) {
						if (product.getViewTarget() != ProductVO.ViewTarget.VOLUME) {
							if (product.getDisplaySaleType() == ProductVO.SaleType.WAIT_FREE || product.getDisplaySaleType() == ProductVO.SaleType.FREE_PLUS) {
								alarmButton.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}

			// With notifications allowed, a tap toggles the alarm; the button ignores taps for
			// 200ms so a double tap does not toggle twice.
			if (PushNotifier.getInstance().isNotificationEnabled()) {
				alarmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendClickEvent("alarm");
						alarmButton.setClickable(false);

						if (product.isAlarmEnabled()) {
							disableAlarm();
						}
						else {
							enableAlarm();
						}
						alarmButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								alarmButton.setClickable(true);
							}
						}, 200);
					}
				});
			}
			else {
				// With notifications off, a tap offers to open this app's system settings page
				// instead.
				alarmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendClickEvent("alarm");

						showConfirmDialogLabels(getString(R.string.common_disable_status_push_setting_message)
								, getString(R.string.common_disable_status_push_setting_button_for_redirect_setting)
								, getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting), new Runnable() {

									@Override
									public void run() {
										Intent settingIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										settingIntent.setData(Uri.parse("package:" + AppEnvironmentManager.getInstance().getPackageName()));
										startActivitySafely(ProductHomeActivity.this, settingIntent);
									}
								});
					}
				});
			}

			// Without a latest episode, the off icon is shown and a tap only explains the series
			// has not started; this replaces the listener set above.
			if (product.getLatestEpisodeId() > 0) {
				if (product.isAlarmEnabled()) {
					alarmButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_btn_gnb_alarm_bk_on));
				}
				else {
					alarmButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_btn_gnb_alarm_bk_off));
				}
			}
			else {
				alarmButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_btn_gnb_alarm_bk_off));
				alarmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendClickEvent("alarm");

						showErrorDialog(R.string.common_disable_status_push_setting_message_for_not_started);
					}
				});
			}

			// Sharing is hidden only when the product state is known and not OPEN.
			if (product.getProductState() != null && product.getProductState() != ProductVO.ProductState.OPEN) {
				shareButton.setVisibility(View.GONE);
			}

			updateBookmarkButton();
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Runs the boundary reload directly when nextReloadTime has passed; the runnable itself still
	 * skips a missing product or a backgrounded app.
	 */
	private void checkScheduledReload() {
		try {
			if (product != null && nextReloadTime > 0 && nextReloadTime <= DateUtils.getServerTimeMillis() && !isFinishing()) {
				scheduledReloadRunnable.run();
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Retry posts a UI reload through the static helper, and the negative button finishes the
	 * activity.
	 */
	private void showRetryDialog() {
		showConfirmWithNegative(getString(R.string.common_error_message), getString(R.string.retry_jp), getString(R.string.Close), ProductHomeActivity::postUiReload, this::finish);
	}

	/**
	 * Schedules one reload for a pre-order that can no longer be cancelled. Any earlier schedule
	 * is removed first, so repeated loads keep at most one pending.
	 */
	private void schedulePreOrderReload() {
		try {
			if (preOrderHandler != null) {
				preOrderHandler.removeCallbacks(preOrderReloadRunnable);
			}

			if (product == null || product.getEpisodeList() == null || product.getEpisodeList().size() <= 0) {
				return;
			}

			for (ProductEpisode e : product.getEpisodeList()) {
				if (e.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE) {
					// Only the first such episode is scheduled. Its reserved sale time plus
					// 60000ms (one minute), converted by DateUtils.toServerTime, is the value
					// passed as the delay.
					long delay = DateUtils.toServerTime(e.getReservedSaleAt().getTime() + 60000L);

					preOrderHandler.postDelayed(preOrderReloadRunnable, delay);

					break;
				}
			}

		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Cancels every request kept by putTorosRequest; called from onDestroy.
	 */
	@Deprecated
	private void cancelTorosRequests() {
		try {
			Iterator<String> iKeys = torosRequests.keySet().iterator();
			JsonRequest request = null;

			while (iKeys.hasNext()) {
				request = torosRequests.get(iKeys.next());
				if (request != null) {
					request.cancel();
				}
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Lets BannerVisibilityHelper either claim the bonus or call openGachaReward for this screen.
	 */
	private void showGachaReward() {
		new BannerVisibilityHelper(this, BannerVisibilityHelper.DisplayLocation.PRODUCT_HOME).claimOrShowBonus(this::openGachaReward);
	}

	/**
	 * Setting the field back to null lets every later null check know that no countdown is
	 * running.
	 */
	private void cancelCountdownTimer() {
		try {
			if (countdownTimer != null) {
				countdownTimer.stop();

				countdownTimer = null;
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	// 前回表示から24時間以上経過していれば表示して true を返す
	private boolean showGachaRewardIfAvailable() {
		// 86400000ms is 24 hours. If the last display was at T, a check at T plus 24 hours and 1ms
		// shows it, and one exactly at T plus 24 hours does not. The time is saved before showing,
		// so a second call in the same window returns false.
		if (DateUtils.getServerTimeMillis() > UserManager2.getInstance().getGachaLastAt() + 86400000L) {
			UserManager2.getInstance().setGachaLastAt(DateUtils.getServerTimeMillis());
			showGachaReward();

			return true;
		}

		return false;
	}

	/**
	 * Reloads on resume when the wait-free charge time has passed while the screen was away. It is
	 * skipped for a product already charged, one without a charge time, and volume units.
	 */
	private void checkChargeBarFinished() {
		try {
			if (product == null || product.getWaitFreeChargedAt() == null || product.isCharged()) {
				return;
			}
			// Volume units are skipped because the charge bar is tied to episodes.
			if (contentUnitType == ProductEpisode.ContentUnitType.VOLUME) {
				return;
			}
			if (DateUtils.getServerTimeMillis() > product.getWaitFreeChargedAt().getTime()) {
				NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
				LogUtil.log("[ " + "checkChargeBarFinishedUpdateApiRequest" + " ]  local : " + Long.toString(DateUtils.getServerTimeMillis()) + " / server : " + Long.toString(product.getWaitFreeChargedAt().getTime()));
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Shows the received-gift toast. The 100ms local state refresh is posted even when the toast
	 * is skipped because a dialog is showing or another activity is in front.
	 */
	private void showGiftTicketToast(int giftTicketCount) {
		try {
			new Handler(Looper.getMainLooper()).postDelayed(this::refreshChargeState, 100);

			// Tapping the toast opens the one-time gift ticket tutorial through
			// showGiftTicketDialog.
			if (imageButtonDialog != null && imageButtonDialog.isShowing() || AppGlobalApplication.getCurrentActivity() != this) {
				return;
			}

			ToastPopupWindow.showGiftToast(this, giftTicketCount, this::showGiftTicketDialog);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Carries out a deep link once, after the first load of an open product. Afterwards the
	 * target, the auto-open flag and the intent data are cleared, so reloads and restores do not
	 * open the same screen again.
	 */
	private void handleDeepLink() {
		// product must already be the loaded product here, because its state is read directly.
		if (!StringUtils.isNullOrEmpty(deepLinkTarget) && productHomeLoadCount <= 1 && product.getProductState() == ProductVO.ProductState.OPEN) {
			if (deepLinkTarget.equals(DeepLinkRouter.DeepLinkTarget.EPISODE_LIST.path)) {
				startActivitySafely(this, IntentManager.getEpisodeListIntent(this, product.getProductId(), product.getContentUnitType().getCode(), from, fgaFrom, getIntent().getBooleanExtra(IntentManager.EXTRA_IS_GO_VIEWER, false), shareRootId, shareRootTarget));
			}

			if (deepLinkTarget.equals(DeepLinkRouter.DeepLinkTarget.BUY_BULK_LIST.path)) {
				startActivitySafely(this, IntentManager.getBulkBuyListIntent(this, product.getProductId(), product.getContentUnitType().getCode()));
			}

			// Auto-open matches the requested id against each episode's own id first and then its
			// volume trial id; a trial match opens in preview mode. Nothing opens unless the
			// episode is readable.
			if (isAutoOpenEpisode) {
				try {
					product.findEpisode(episodeId);

					ProductEpisode episode = null;
					boolean isPreview = false;

					for (ProductEpisode ep : product.getEpisodeList()) {
						if (ep == null) {
							continue;
						}

						if (ep.getEpisodeId() == episodeId) {
							episode = ep;
							isPreview = false;
							break;
						}
						else if (ep.getVolumeTrialId() == episodeId) {
							episode = ep;
							isPreview = true;
							break;
						}
					}

					if (episode != null && episode.isReadable()) {
						openViewer(product, episode, episodeId, false, isPreview, "", true);
					}
				}
				catch (Exception e) {
					LogUtil.exception(e);
				}

			}
			else if (deepLinkTarget.equals(DeepLinkRouter.DeepLinkTarget.VIEWER.path) && episodeId > 0) {
				setViewerReferrer(shareRootId);
				setViewerLink(shareRootTarget);
				setViewerFrom(from);
				setForcedEpisodeId(episodeId);
				setStartPageIndex(viewerPage);
				// The episode opens only if the loaded product's id matches the requested one; a
				// mismatch is logged and nothing opens.
				if (productId == product.getId()) {
					openEpisode(product, episodeId);
				}
				else {
					LogUtil.exception(new Exception("Product Home : Product ID Mismatch"));
				}

				resetViewerParams();
			}

			// Runs whenever the outer conditions held, whichever branch ran.
			deepLinkTarget = "";
			isAutoOpenEpisode = false;
			getIntent().setData(null);
		}
	}

	/**
	 * Assumes onPreCreate has created the adapter.
	 */
	private void notifyAdapterLoadFailed() {
		adapter.showErrorMessage();
	}

	/**
	 * Posts close events for the product detail, episode list and bulk-buy list screens; called
	 * from onCreate and onNewIntent.
	 */
	private void closeOtherProductScreens() {
		NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_DETAIL_NOTIFICATION_EVENT_CLOSE");
		NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE");
		NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE");
	}

	/**
	 *
	 * @param crossPopupItem ポップアップのアイテムデータ
	 */
	private void showCrossPopup(CrossPopupItem crossPopupItem) {
		try {
			// ポップアップ表示の確認
			if (imageButtonDialog != null) {
				if (imageButtonDialog.isShowing()) {
					return;
				}
			}

			CrossPopupManager.getInstance().showPopupIfNeeded(this, product, crossPopupItem);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Shows the server alert only on the first load, and empties it when dismissed. onPostExecute
	 * also checks that it is empty before showing the gift toast.
	 */
	private void showAlertMessage() {
		if (StringUtils.isNullOrEmpty(alertMessage) || productHomeLoadCount > 1) {
			return;
		}

		showMessageWithCallback(alertMessage, new Runnable() {
			@Override
			public void run() {
				alertMessage = "";
			}
		});
	}

	/**
	 * Shows the one-time sale type tab tooltip on the invisible anchor view that
	 * updateSaleTypeTabTooltipPosition moves over the tab. It needs an open product, the tooltip
	 * not yet completed, and the tab row visible in the list.
	 */
	private synchronized void showSaleTypeTabTooltip() {
		try {
			if (product.getProductState() != ProductVO.ProductState.OPEN) {
				return;
			}

			if (UserManager2.getInstance().isProductHomeSaleTypeTabTooltipComplete()) {
				return;
			}

			View view = recyclerView.findViewById(R.id.sale_type_tab_for_episode_layout);
			if (view == null) {
				return;
			}
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}

			if (tooltipTargetView == null) {
				tooltipTargetView = findViewById(R.id.tooltip_target_view);
			}

			// An open tooltip is dismissed before a new one is built. That dismissal saves the
			// completion flag, which is read only at the start of this call.
			if (saleTypeTabTooltip != null) {
				if (saleTypeTabTooltip.isShowing()) {
					dismissSaleTypeTabTooltip();
				}
			}

			// The balloon ignores outside touches, closes itself after 60000ms (one minute), and
			// follows this activity's lifecycle; both closing and tapping lead to the completion
			// flag being saved.
			saleTypeTabTooltip = new Balloon.Builder(this)
			.setText(getResources().getString(R.string.product_home_activity_tab_tooltip_message))
			.setTextColor(getResources().getColor(R.color.app_tooltip_font_color))
			.setTextGravity(Gravity.START)
			.setLayout(R.layout.sale_type_tab_tooltip)
			.setBackgroundColor(getResources().getColor(android.R.color.transparent))
			.setDismissWhenTouchOutside(false)
			.setAutoDismissDuration(60000L)
			.setLifecycleOwner(this)
			.setOnBalloonDismissListener(ProductHomeActivity::onTooltipDismiss)
			.setOnBalloonClickListener(this::onTooltipClick)
			.build();

			// The x offset is half of the width made from the two dimension resources, minus 50dp;
			// y is 40dp below the anchor.
			int tooltip_width = getResources().getDimensionPixelSize(R.dimen.v2_alter184dp) + getResources().getDimensionPixelSize(R.dimen.v2_alter22dp) * 2;
			int padding_offset = DisplayUtils.intDpToPixels(50);

			saleTypeTabTooltip.showAsDropDown(tooltipTargetView, tooltip_width / 2 - padding_offset, DisplayUtils.intDpToPixels(40));
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Sends the open-screen analytics: a banner impression when the product has a banner name,
	 * then the main open event with title, source and status, developer events for cross-popup
	 * sources, and the path logger.
	 */
	private void sendOpenProductHomeEvents() {
		try {
			// With fgaFrom "push" the params value becomes "<id> - <title> - push"; with an empty
			// fgaFrom nothing is appended.
			String fromShortForGtm = "";
			if (!StringUtils.isNullOrEmpty(fgaFrom)) {
				fromShortForGtm = " - " + fgaFrom;
			}

			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.OPEN_PRODUCT_HOME_V2, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.PRODUCT_INFO, productId);
				put(FirebaseAnalyticsManager.Param.FROM_SHORT, FirebaseAnalyticsManager.formatTitle(fgaFrom));
			}});

			if (product.getBannerName() != null) {
				sendAnalyticsEvent(FirebaseAnalyticsManager.Event.IMP_BANNER, FirebaseAnalyticsManager.Param.BANNER_LOCATION_ELEMENT, product.getBannerName());

				String bannerUrl = product.getBannerUrl();
				if (product.getBannerType() == ActivityExtras.BannerType.NORMAL) {
					if (bannerUrl != null && !bannerUrl.isEmpty()) {
						// For NORMAL banners, the "ul_partner" query parameter of the banner URL
						// builds an extra location value, "<partner>-<screen>-unknown".
						String ulPartner = Uri.parse(bannerUrl).getQueryParameter("ul_partner");
						if (ulPartner != null && !ulPartner.isEmpty()) {
							String temp_location_element = ulPartner + "-" + FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME + "-" + "unknown";
							final String finalTemp_location_element = temp_location_element;
							FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.Temp_IMP_BANNER_7_1,
							new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
								put(FirebaseAnalyticsManager.Param.TEMP_LOCATION_ELEMENT, finalTemp_location_element);
							}});
						}
					}
				}
			}

			final String finalFromShortForGtm = fromShortForGtm;
			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.OPEN_PRODUCT_HOME, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.PARAMS, productId + " - " + product.getTitle() + finalFromShortForGtm);
				put(FirebaseAnalyticsManager.Param.PRODUCT_ID, productId);
				put(FirebaseAnalyticsManager.Param.FROM_SHORT, FirebaseAnalyticsManager.formatTitle(fgaFrom));
				put(FirebaseAnalyticsManager.Param.FGA_FROM, fgaFrom);
				put(FirebaseAnalyticsManager.Param.PRODUCT_TITLE, product.getTitle());
				put(FirebaseAnalyticsManager.Param.STATUS, String.format("%s:%s",
						FirebaseRemoteConfigManager.getProductPreviewType().getCode(),
						ProductLabels.INSTANCE.getPublishStatusLabel(product.getSerialStatus()))
				);
				put(FirebaseAnalyticsManager.Param.TYPE, ProductLabels.INSTANCE.getCategoryLabel(product.getFormat()));
			}});

			String params = productId + " - " + product.getTitle() + fromShortForGtm;
			// Params containing "entertainment_space" are also passed to the media browser
			// service's logger.
			if (params.contains("entertainment_space")) {
				ZenterexBookMediaBrowserService.Companion.logParams(params);
			}

			// The cross popup events and the path logger are skipped when fgaFrom is null.
			if (fgaFrom == null) return;

			switch (fgaFrom) {
				case "cross_popup":
					FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
						put(FirebaseAnalyticsManager.Param.DEV_DIMEN, "IMP_cross_popup_PRODUCT_HOME");
					}});
					break;
				case "cross_popup_preview":
					FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
						put(FirebaseAnalyticsManager.Param.DEV_DIMEN, "IMP_cross_popup_preview_PRODUCT_HOME");
					}});
					break;
			}

			FromPathLogger.INSTANCE.log(fgaFrom);
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Turns the product's alarm flag off locally, switches the icon and shows the sale type toast
	 * for the off state.
	 */
	private void disableAlarm() {
		if (product == null || alarmButton == null) {
			return;
		}

		product.setAlarmState(ProductVO.FlagState.DISABLE);

		alarmButton.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getAppContext(), R.drawable.product_home_btn_gnb_alarm_pressed));

		ToastPopupWindow.showSalesToast(this, product.getDisplaySaleType(), false);
	}

	/**
	 * Impressions are sent only while this activity is current, so layouts passes while another
	 * screen is on top are not counted.
	 */
	private void sendImpressionEvent(final String target) {
		if (!equals(AppGlobalApplication.getCurrentActivity())) {
			return;
		}

		sendConversionEvent("PRODUCT_HOME - " + target + " - IMP");
		sendObjectEvent("IMP", target);
	}

	/**
	 * Turns the alarm flag on locally, switches the icon and shows the toast for the on state.
	 */
	private void enableAlarm() {
		if (product == null || alarmButton == null) {
			return;
		}

		product.setAlarmState(ProductVO.FlagState.ENABLE);

		alarmButton.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getAppContext(), R.drawable.product_home_btn_gnb_alarm_normal));

		ToastPopupWindow.showSalesToast(this, product.getDisplaySaleType(), true);
	}

	/**
	 * Asks the adapter for the ticket row position each time; returns null when that row is not
	 * laid out or holds another holder type.
	 */
	private ProductHomeAdapter.TicketInfoViewHolder findTicketInfoViewHolder() {
		try {
			RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(adapter.getTicketInfoPosition());
			if (vh instanceof ProductHomeAdapter.TicketInfoViewHolder) {
				return (ProductHomeAdapter.TicketInfoViewHolder) vh;
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}

		return null;
	}

	/**
	 * Shows at most one tutorial per call, with the unlimited-view balloon first and the reread
	 * ticket dialog second. Nothing is shown during a deep link or while another image dialog is
	 * open.
	 */
	private void showEpisodeGuideDialog() {
		if (product == null) {
			return;
		}

		if (imageButtonDialog != null && imageButtonDialog.isShowing()) {
			return;
		}

		if (!StringUtils.isNullOrEmpty(deepLinkTarget)) {
			return;
		}

		// Both tutorials apply only to products split into episodes.
		if (product.getContentUnitType() == ProductEpisode.ContentUnitType.EPISODE) {
			if (!UserManager2.getInstance().isProductHomeUnlimitedViewTutorialComplete()) {
				showUnlimitedViewDialog();
			}
			else if (product.getRereadTicketCount() > 0 && !UserManager2.getInstance().isRereadTicketTutorialComplete()) {
				new ImageButtonDialog(this, ImageButtonDialog.ImageResType.REREAD_TICKET, ImageButtonDialog.ButtonType.CLOSE).show();
				UserManager2.getInstance().setRereadTicketTutorialComplete(true);
			}
		}
	}

	/**
	 * Shows the coupon expiry toast once per product recorded by startUnlimitedViewTimer, then
	 * removes the record so it is not repeated.
	 */
	private void showHeadUpToastIfNeeded() {
		if (product == null) {
			return;
		}

		LongIdSet idSet = LongIdSet.INSTANCE;
		if (idSet.contains(product.getProductId())) {
			HeadUpToastManager.INSTANCE.showUnlimitedExpiredToast(this);

			idSet.remove(product.getProductId());
		}
	}

	/**
	 * Does nothing without an unlimited-view coupon; the dialog receives whether the coupon covers
	 * all targets and its price.
	 */
	private void showUnlimitedViewDialog() {
		if (product.getUnlimitedView() == null) {
			return;
		}

		UnlimitedViewBalloonDialog dialog = new UnlimitedViewBalloonDialog(this, UnlimitedViewBalloonDialog.BalloonLocation.PRODUCT_HOME, product.getUnlimitedView().isAllTarget(), product.getUnlimitedView().getPrice());
		dialog.setOnShowListener(ProductHomeActivity::onUnlimitedViewDialogShow);
		dialog.show();
	}

	/**
	 * Used for volume and web-only products, which never show the alarm.
	 */
	private void showActionBarButtonsWithoutAlarm() {
		alarmButton.setVisibility(View.GONE);
		bookmarkButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops the ticket row's timer animation if that row is on screen.
	 */
	private void stopTicketInfoTimer() {
		try {
			ProductHomeAdapter.TicketInfoViewHolder vh = findTicketInfoViewHolder();
			if (vh == null) {
				return;
			}
			vh.stopTimerAnimation();
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Used for products that are not open, outside the two check environments.
	 */
	private void hideActionBarButtons() {
		try {
			alarmButton.setVisibility(View.GONE);
			bookmarkButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Plays the guide bubble once: the open animation makes it visible, and when it ends the close
	 * animation starts and hides it again. Earlier pending starts are removed first.
	 */
	private synchronized void startTimeSavingGuideAnimation(final View view) {
		try {
			view.setAnimation(null);
			guideAnimationHandler.removeCallbacksAndMessages(null);

			final Animation openAnimation = AnimationUtils.loadAnimation(AppGlobalApplication.getInstance().getApplicationContext(), R.anim.time_saving_ticket_guide_open);
			final Animation closeAnimation = AnimationUtils.loadAnimation(AppGlobalApplication.getInstance().getApplicationContext(), R.anim.time_saving_ticket_guide_close);

			closeAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			openAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.startAnimation(closeAnimation);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			// isTimeSavingGuideShown limits this to one play until onPostExecute sees a charged
			// product or onNewIntent resets it; the start waits 800ms.
			if (!isTimeSavingGuideShown) {
				isTimeSavingGuideShown = true;

				guideAnimationHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtil.info("ProductHomeActivity view.startAnimation(openAnimation);");
						view.startAnimation(openAnimation);
					}
				}, 800);
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Switches the action bar between two looks at alpha 100. Below 100 the title is empty and the
	 * icons are white; from 100 up the product title shows and the icons are black. The flag skips
	 * repeated work while the alpha stays on one side.
	 */
	private void updateActionBarColor(int alphaValue) {
		try {
			if (alphaValue < 100) {
				if (isActionBarTransparent) {
					return;
				}

				actionBarTitle.setText("");
				backButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_white));
				bookmarkButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_white));
				alarmButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_white));
				shareButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_white));
				isActionBarTransparent = true;
			}
			else {
				if (!isActionBarTransparent) {
					return;
				}

				actionBarTitle.setText(product.getTitle());
				backButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_black));
				bookmarkButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_black));
				alarmButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_black));
				shareButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_background_color_black));
				isActionBarTransparent = false;
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Registers six main-thread observers keyed to this activity; onDestroy removes them by the
	 * same names.
	 */
	@SuppressLint("HandlerLeak")
	private void registerNotificationObservers() {
		NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.info("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
				super.handleMessage(msg);

				LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD !!!!!");

				// The viewer parameters are reset for every reload. While paused, the reload is
				// deferred to onResume and the viewer flag cleared, so a deferred load hides the
				// loading dialog.
				resetViewerParams();
				if (isPaused) {
					isReloadPending = true;
					isOpeningViewer = false;
				}
				else {
					requestProductHome();
				}
			}
		});

		// Opens a viewer requested elsewhere for an episode of this product; the message carries
		// "product_id" and "episode_id" as strings.
		NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_START_EPISODE_VIEWER", this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.info("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_START_EPISODE_VIEWER");
				super.handleMessage(msg);

				LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_START_EPISODE_VIEWER !!!!!");

				long product_id = 0;
				long episode_id = 0;

				// A message that cannot be read as that map or parsed as numbers is logged and
				// ignored.
				if (msg.obj != null) {
					try {
						HashMap<String, String> data = new HashMap<String, String>();

						data = (HashMap<String, String>) msg.obj;
						product_id = Long.parseLong(data.get("product_id"));
						episode_id = Long.parseLong(data.get("episode_id"));

						LogUtil.debugFormat("Product ID : %d", product_id);
						LogUtil.debugFormat("Episode ID : %d", episode_id);
					}
					catch (Exception e) {
						LogUtil.exception(e);
						return;
					}
				}

				// Both ids must be non-zero and the product must match. The adapter's path is
				// preferred, and openEpisode is used only while no adapter exists.
				if (product_id != 0 && episode_id != 0) {
					if (productId == product_id) {
						if (adapter != null) {
							ProductEpisode episode = product.findEpisode(episode_id);

							adapter.openEpisodeViewer(product, episode, false);

							return;
						}

						openEpisode(product, episode_id);
					}
				}
			}
		});

		// Closes this screen when the event names this product; events for other products or
		// without data are ignored.
		NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_ACTIVITY_CLOSE", this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.info("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_ACTIVITY_CLOSE");
				super.handleMessage(msg);

				LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_ACTIVITY_CLOSE !!!!!");

				long product_id = 0;

				if (msg.obj != null) {
					try {
						HashMap<String, String> data = new HashMap<String, String>();

						data = (HashMap<String, String>) msg.obj;
						product_id = Long.parseLong(data.get("product_id"));

						if (product_id == productId) {
							finish();
						}
					}
					catch (Exception e) {
						LogUtil.exception(e);
					}
				}
			}
		});

		// Sends the user to the right purchase screen for an episode of this product, chosen by
		// "use_type".
		NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.info("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE");
				super.handleMessage(msg);

				LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE !!!!!");

				if (msg.obj != null) {
					try {
						HashMap<String, String> data = new HashMap<String, String>();

						data = (HashMap<String, String>) msg.obj;

						long product_id = Long.parseLong(data.get("product_id"));
						long episode_id = Long.parseLong(data.get("episode_id"));
						String use_type = data.get("use_type");
						String code = data.get(IntentManager.EXTRA_REFERRER_FROM);

						// A mismatched or invalid request closes this screen instead of opening a
						// purchase.
						if (product_id != productId || product_id <= 0 || episode_id <= 0 || StringUtils.isNullOrEmpty(use_type)) {
							finish();
							return;
						}

						// Caches the product globally if it is not cached yet, so the purchase
						// screens can find it.
						if (AppGlobalApplication.getProduct(productId) == null) {
							AppGlobalApplication.cacheProduct(product);
						}

						// PRE_ORDER opens pre-order and PRE_ORDER_BUY_FINISHED_AND_CANCELABLE
						// opens cancellation; any other value opens the item purchase with the
						// referrer code. Each result comes back through onActivityResult.
						if (use_type.equals(ProductEpisode.PurchaseState.PRE_ORDER.getValue())) {
							Intent buyItemIntent = IntentManager.getPreOrderIntent(ProductHomeActivity.this, product_id, episode_id);

							startActivityForResultSafely(ProductHomeActivity.this, buyItemIntent, IntentManager.REQUEST_CODE_PRE_ORDER);
						}
						else if (use_type.equals(ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE.getValue())) {
							Intent buyItemIntent = IntentManager.getPreOrderCancelIntent(ProductHomeActivity.this, product_id, episode_id);

							startActivityForResultSafely(ProductHomeActivity.this, buyItemIntent, IntentManager.REQUEST_CODE_PRE_ORDER_CANCEL);
						}
						else {
							Intent buyItemIntent = IntentManager.getBuyItemIntent(ProductHomeActivity.this, product_id, episode_id, code);

							startActivityForResultSafely(ProductHomeActivity.this, buyItemIntent, IntentManager.REQUEST_CODE_BUY_ITEM);
						}
					}
					catch (Exception e) {
						LogUtil.exception(e);
					}
				}
			}
		});

		// Forwards the message Bundle as extras to the coin purchase screen; a
		// REQUEST_CODE_BUY_COIN result is handled like an item purchase.
		NotificationCenter.getInstance().addObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE", this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.info("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE");

				super.handleMessage(msg);

				LogUtil.debug("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE !!!!!");

				if (msg.obj != null) {
					try {
						Intent buyCoinIntent = IntentManager.getBuyCoinIntent(ProductHomeActivity.this);

						buyCoinIntent.putExtras((Bundle) msg.obj);

						startActivityForResultSafely(ProductHomeActivity.this, buyCoinIntent, IntentManager.REQUEST_CODE_BUY_COIN);
					}
					catch (Exception e) {
						LogUtil.exception(e);
					}
				}
			}
		});
		// Logs one event the first time the viewer opens after arriving from a web view, then
		// clears the flag so it is not logged again.
		NotificationCenter.getInstance().addObserver("ACTIVITY_VIEWER_FROM_WEBVIEW", this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(@NonNull Message msg) {
				super.handleMessage(msg);
				try {
					if (isViewerFromWebView) {
						isViewerFromWebView = false;
						FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.Temp_VIEWER_FROM_ZENTEREX_WEB_7_2, new HashMap<>());
					}
				} catch (Exception e) {
					LogUtil.exception(e);
				}
			}
		});
	}

	/**
	 * Chooses the action bar button set for a product. The two check environments, STG_CHECK and
	 * PROD_CHECK, always reach the full button logic, even for products that are not open or are
	 * web-only.
	 */
	private void updateActionBar(ProductVO pProductVO) {
		if (pProductVO == null) {
			return;
		}

		if (pProductVO.getProductState() != ProductVO.ProductState.OPEN && AppConfig.ENV != AppConfig.Environment2.STG_CHECK && AppConfig.ENV != AppConfig.Environment2.PROD_CHECK) {
			hideActionBarButtons();
			return;
		}
		if (pProductVO.getSaleType() == ProductVO.SaleType.WEB_ONLY && AppConfig.ENV != AppConfig.Environment2.STG_CHECK && AppConfig.ENV != AppConfig.Environment2.PROD_CHECK) {
			showActionBarButtonsWithoutAlarm();
			return;
		}

		// Volume-target products never show the alarm; the others get the full update.
		if (pProductVO.getViewTarget() == ProductVO.ViewTarget.VOLUME) {
			showActionBarButtonsWithoutAlarm();
		}
		else {
			updateActionBarButtons();
		}
	}

	// 作品情報内のボタン領域へのタップをRecyclerViewより先に処理する
	private boolean onRecyclerViewTouch(View view, MotionEvent event) {
		RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(adapter.getProductInfoPosition());
		if (vh instanceof ProductHomeAdapter.ProductInfoViewHolder) {
			View element = ((ProductHomeAdapter.ProductInfoViewHolder) vh).getOpenViewerStartButtonLayout();

			if (event.getAction() == MotionEvent.ACTION_UP && element != null && element.getVisibility() == View.VISIBLE && DisplayUtil.isTouchInsideView(element, event)) {
				element.callOnClick();
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the action bar bookmark icon in step with the product's bookmark state.
	 */
	private void updateBookmarkButton() {
		updateBookmarkIcon(bookmarkButton);
	}

	/**
	 * Posted by chargeHandler when the wait-free charge is due; reloads unless finishing.
	 */
	private void onChargeTimeReached() {
		if (isFinishing()) {
			return;
		}

		NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
	}

	/**
	 * A missing or unbookmarked product shows the normal icon.
	 */
	private void updateBookmarkIcon(ImageButton button) {
		if (button == null) {
			return;
		}

		if (product != null && product.isBookmarked()) {
			button.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_btn_gnb_bookmark_bk_pressed));
		}
		else {
			button.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_home_btn_gnb_bookmark_bk_normal));
		}
	}

	/**
	 * Posted by schedulePreOrderReload once the pre-order time has passed; reloads unless
	 * finishing.
	 */
	private void onPreOrderCancelPeriodEnded() {
		if (isFinishing()) {
			return;
		}

		NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
	}

	/**
	 * Fades the action bar background in as list row 1 scrolls up. The alpha stays 255 when that
	 * row is not laid out.
	 */
	private void updateActionBarAlpha() {
		try {
			if (actionBarLayout == null || recyclerView == null) {
				return;
			}

			int alphaValue = 255;

			View view = recyclerView.getLayoutManager().findViewByPosition(1);
			if (view != null) {
				float density = AppGlobalApplication.getInstance().getResources().getDisplayMetrics().density;
				// The row's negative top, in dp, becomes the alpha, capped at 255. With density 3,
				// a top of -150px gives 50 (white icons), and -450px gives 150 (black icons).
				alphaValue = Math.min((view.getTop() * -1) / Math.round(density), 255);
			}

			// set new alpha value
			actionBarLayout.getBackground().mutate().setAlpha(alphaValue);
			updateActionBarColor(alphaValue);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Static callbacks for sendRecommendSlotImpression; they only log.
	 */
	private static void onTorosImpressionResponse(JSONObject response) {
		LogUtil.debug("recommendSlotTorosImpression - Send OK");
		LogUtil.debug(response.toString());
	}

	/**
	 * Gives the freshly parsed product to the adapter and redraws the whole list; only the first
	 * load scrolls back to the top.
	 */
	private synchronized void updateProductList() {
		try {
			new ProductVO();
			ProductVO productVO = product;
			adapter.setProductVO(productVO);
			recyclerView.getAdapter().notifyDataSetChanged();
			if (productHomeLoadCount <= 1) {
				layoutManager.scrollToPosition(0);
			}
			// Posted so the impressions read the positions after the new layout.
			new Handler(Looper.getMainLooper()).post(this::sendInitialImpressions);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	private static void onTorosImpressionError(VolleyError error) {
		LogUtil.error(error.toString());
	}

	/**
	 * Unwraps the CrossPopupHolder and passes its item on; failures are logged and show nothing.
	 */
	private Unit onCrossPopupResponse(ApiResponse response) {
		try {
			showCrossPopup(((CrossPopupHolder) response.data).getCrossPopup());
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Shows nothing new; showCrossPopup(null) leaves the decision to CrossPopupManager.
	 */
	private Boolean onCrossPopupError(VolleyError error) {
		showCrossPopup(null);
		return Boolean.FALSE;
	}

	/**
	 * Marks the slot hidden and redraws. requestRecommendSlot skips hidden slots, so a hidden slot
	 * is not requested again.
	 */
	private synchronized void hideRecommendSlot(final ProductSection recommendProductSlotVO) {
		if (recommendProductSlotVO == null) {
			return;
		}

		recommendProductSlotVO.setHidden(true);

		notifyAdapterChanged();
	}

	/**
	 * Cancels a cross popup request still running before the viewer opens.
	 */
	@Override
	protected void onBeforeViewerOpen() {
		super.onBeforeViewerOpen();

		try {
			// ポップアップリクエストのキャンセル処理
			if (crossPopupRequest != null) {
				crossPopupRequest.cancel();
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Sends the product response's recommendation impression at most once per product load set. It
	 * is skipped in the prod-check build, without an rcmId, or when the slot has no products.
	 */
	@Deprecated
	public void sendTorosImpression() {
		if (AppConfig.IS_PROD_CHECK) {
			return;
		}

		if (torosImpressionCount > 0) {
			return;
		}

		if (StringUtils.isNullOrEmpty(rcmId) || product == null || product.getRecommendSlot() == null || product.getRecommendSlot().getProducts().size() == 0) {
			return;
		}

		RecommendRequest recommendRequest = new RecommendRequest();
		RecommendItem recommendItem = new RecommendItem();

		recommendItem.recommendId = rcmId;
		recommendItem.itemList = new ArrayList<TorosItem>();

		int offset = 0;

		// Each product is listed with its position, counting from 0 in slot order.
		for (RecommendProductVO item : product.getRecommendSlot().getProducts()) {
			recommendItem.itemList.add(new TorosItem(String.valueOf(item.getId()), offset));
			offset++;
		}

		recommendRequest.dataList.add(recommendItem);

		String json = new Gson().toJson(recommendRequest);

		LogUtil.debug("recommendSlotTorosImpression - Request");

		ZenterexApi.getInstance().recommendImpression(json, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.debug("recommendSlotTorosImpression - Send OK");
				LogUtil.debug(response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.error(error.toString());
			}
		});

		FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
			put(FirebaseAnalyticsManager.Param.DEV_DIMEN, "TOROS");
			put(FirebaseAnalyticsManager.Param.ACTION, "IMP");
			put(FirebaseAnalyticsManager.Param.LOCATION, "PRODUCT_HOME");
			put(FirebaseAnalyticsManager.Param.TARGET, "RECOMMEND_PRODUCT");
		}});

		torosImpressionCount++;
	}

	/**
	 * Sends one impression per recommendation id for a slot's first request. The id is marked
	 * before sending, so a failed send is not retried.
	 */
	@Deprecated
	public void sendRecommendSlotImpression(final ProductSection recommendProductSlotVO) {
		if (AppConfig.IS_PROD_CHECK) {
			return;
		}

		// Skipped for an empty slot, a slot requested more than once, or an id already sent.
		if (recommendProductSlotVO == null ||
				StringUtils.isNullOrEmpty(recommendProductSlotVO.getRcmId()) ||
				recommendProductSlotVO.getProducts() == null ||
				recommendProductSlotVO.getProducts().size() == 0 ||
				recommendProductSlotVO.getRequestCount() > 1 ||
				isTorosImpressionSent(recommendProductSlotVO.getRcmId())) {
			return;
		}

		markTorosImpressionSent(recommendProductSlotVO.getRcmId());

		RecommendRequest recommendRequest = new RecommendRequest();
		RecommendItem recommendItem = new RecommendItem();

		recommendItem.recommendId = recommendProductSlotVO.getRcmId();
		recommendItem.itemList = new ArrayList<TorosItem>();

		int offset = 0;

		for (RecommendProductVO item : recommendProductSlotVO.getProducts()) {
			recommendItem.itemList.add(new TorosItem(String.valueOf(item.getId()), offset));
			offset++;
		}

		recommendRequest.dataList.add(recommendItem);

		String json = new Gson().toJson(recommendRequest);

		ZenterexApi.getInstance().recommendImpression(json, ProductHomeActivity::onTorosImpressionResponse, ProductHomeActivity::onTorosImpressionError);

		FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
			put(FirebaseAnalyticsManager.Param.DEV_DIMEN, "TOROS");
			put(FirebaseAnalyticsManager.Param.ACTION, "IMP");
			put(FirebaseAnalyticsManager.Param.LOCATION, "PRODUCT_HOME");
			put(FirebaseAnalyticsManager.Param.TARGET, "RECOMMEND_PRODUCT");
		}});
	}

	/**
	 * Requests a recommendation slot's products once. The slot must not be hidden, never requested
	 * and carry a request type; the counter rises before sending, so a second call skips it.
	 */
	public synchronized void requestRecommendSlot(final ProductSection recommendProductSlotVO) {
		if (recommendProductSlotVO == null || recommendProductSlotVO.isHidden() || recommendProductSlotVO.getRequestCount() > 0 || StringUtils.isNullOrEmpty(recommendProductSlotVO.getTorosReqType())) {
			return;
		}

		recommendProductSlotVO.setRequestCount(recommendProductSlotVO.getRequestCount() + 1);

		Response.Listener<JSONObject> successLstner = response -> onRecommendSlotResponse(recommendProductSlotVO, response);
		Response.ErrorListener errorListener = e -> onRecommendSlotError(recommendProductSlotVO, e);

		HashMap<String, String> apiParamsMap = new HashMap<>();
		apiParamsMap.put("product_id", Long.toString(productId));
		apiParamsMap.put("toros_req_type", recommendProductSlotVO.getTorosReqType());
		// The request is kept by request type so onDestroy can cancel it.
		putTorosRequest(recommendProductSlotVO.getTorosReqType(), ZenterexApi.getInstance().recommendProducts(apiParamsMap, successLstner, errorListener));
	}

	/**
	 * Forgets sent impression ids and stored requests; requests already sent are not cancelled
	 * here.
	 */
	public void clearTorosState() {
		sentTorosIds.clear();
		torosRequests.clear();
	}

	/**
	 * Clears the viewer source and the forced episode and start page, so the next viewer open uses
	 * defaults.
	 */
	public void resetViewerParams() {
		try {
			clearViewerSource();

			episodeId = 0;
			setForcedEpisodeId(0L);
			viewerPage = -1;
			setStartPageIndex(-1);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * The parameter value is ScreenName.PRODUCT_HOME followed by "-" and the target.
	 */
	public void sendAnalyticsEvent(FirebaseAnalyticsManager.Event event, FirebaseAnalyticsManager.Param param, String target) {
		try {
			FirebaseAnalyticsManager.logEvent(event, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(param, FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME + "-" + target);
			}});
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Recorded ids are skipped by sendRecommendSlotImpression until clearTorosState runs.
	 */
	public void markTorosImpressionSent(String recommendId) {
		sentTorosIds.put(recommendId, Boolean.TRUE);
	}

	/**
	 * Toggles the bookmark from the product's current state; the icon on the given button is
	 * redrawn in the request callback rather than in advance.
	 */
	public void updateBookmark(final ImageButton buttonView) {
		super.onBookmarkButtonClick();

		if (product.isBookmarked()) {
			removeBookmark(productId, new Runnable() {
				@Override
				public void run() {
					updateBookmarkIcon(buttonView);
				}
			});
		}
		else {
			addBookmark(productId, new Runnable() {
				@Override
				public void run() {
					updateBookmarkIcon(buttonView);
				}
			});
		}
	}

	/**
	 * Reads the intent extras into fields and prepares a placeholder product that holds only the
	 * id. onNewIntent calls it again after resetting the fields.
	 */
	@Override
	protected void onAppReady() {
		super.onAppReady();

		productId = getIntent().getLongExtra(IntentManager.EXTRA_PRODUCT_ID, 0);
		episodeId = getIntent().getLongExtra(IntentManager.EXTRA_EPISODE_ID, 0);
		String viewerPageExtra = getIntent().getStringExtra(IntentManager.EXTRA_VIEWER_PAGE);

		// A page value that does not parse as an integer is logged and viewerPage stays as it was.
		if (!StringUtils.isNullOrEmpty(viewerPageExtra)) {
			try {
				viewerPage = Integer.parseInt(viewerPageExtra);
			}
			catch (Exception e) {
				LogUtil.exception(e);
			}
		}

		from = getIntent().getStringExtra(IntentManager.EXTRA_FROM);
		fgaFrom = getIntent().getStringExtra(IntentManager.EXTRA_FGA_FROM);
		fromShort = getIntent().getStringExtra(IntentManager.EXTRA_FROM_SHORT);
		referrerFrom = getIntent().getStringExtra(IntentManager.EXTRA_REFERRER_FROM);
		deepLinkTarget = getIntent().getStringExtra(IntentManager.EXTRA_DEEP_LINK_TARGET);
		shareRootTarget = getIntent().getStringExtra(IntentManager.EXTRA_SHARE_ROOT_TARGET);
		shareRootId = getIntent().getStringExtra(IntentManager.EXTRA_SHARE_ROOT_ID);
		isOpenCommentList = getIntent().getBooleanExtra(IntentManager.EXTRA_IS_OPEN_COMMENT_LIST, false);
		isAutoOpenEpisode = getIntent().getBooleanExtra(IntentManager.EXTRA_IS_AUTO_OPEN_EPISODE, false);
		isViewerFromWebView = getIntent().getBooleanExtra(IntentManager.EXTRA_IS_VIEWER_FROM_WEBVIEW, false);

		// The episode type is upper-cased before lookup, so "volume" and "VOLUME" give the same
		// type.
		String episodeType = getIntent().getStringExtra(IntentManager.EXTRA_EPISODE_TYPE);
		if (!StringUtils.isNullOrEmpty(episodeType)) {
			contentUnitType = ProductEpisode.ContentUnitType.fromValue(episodeType.toUpperCase());
		}

		// The episode extra is removed once read, so a later read of this intent, for example
		// after recreation, does not find it.
		if (episodeId > 0) {
			try {
				getIntent().removeExtra(IntentManager.EXTRA_EPISODE_ID);
			}
			catch (Exception e) {
				LogUtil.exception(e);
			}
		}

		// An invalid id closes the screen before observers are registered.
		if (productId <= 0) {
			// コンテンツデータの取得に失敗しました。
			showToast(R.string.common_error_message);
			finish();
			return;
		}

		product = new ProductVO();
		product.setId(productId);

		registerNotificationObservers();
		clearTorosState();
	}

	@SuppressLint({"ClickableViewAccessibility", "RestrictedApi"})
	@Override
	protected void onPreCreate() {
		super.onPreCreate();

		if (productId <= 0 || isFinishing()) {
			return;
		}

		setContentView(R.layout.activity_product_home);

		actionBarLayout = findViewById(R.id.custom_action_bar_layout);
		// Empty click listeners make the bar and title clickable, so taps on them are consumed
		// rather than reaching views beneath.
		actionBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		actionBarTitle = (TextView) findViewById(R.id.action_bar_product_title);
		actionBarTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		backButton = (ImageButton) findViewById(R.id.action_bar_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		alarmButton = (ImageButton) findViewById(R.id.action_bar_alarm_button);

		bookmarkButton = (ImageButton) findViewById(R.id.action_bar_bookmark_button);
		bookmarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClickEvent("bookmark");
				// Taps on bookmark and share are ignored for 1000ms after a click, so a fast
				// double tap sends one request.
				bookmarkButton.setClickable(false);
				onBookmarkButtonClick();
				bookmarkButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						bookmarkButton.setClickable(true);
					}
				}, 1000);
			}
		});

		shareButton = (ImageButton) findViewById(R.id.action_bar_share_button);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClickEvent("share");

				// Products that hide sharing show an error instead of the share sheet.
				if (isShareHidden) {
					showErrorDialog(R.string.cant_share);
					return;
				}

				shareButton.setClickable(false);
				onPrepareMenu();
				shareButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						shareButton.setClickable(true);
					}
				}, 1000);
			}
		});

		updateActionBarButtons();

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		adapter = new ProductHomeAdapter(this, product);
		recyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		// The touch listener lets the start-reading button take taps before the list handles them.
		recyclerView.setOnTouchListener(this::onRecyclerViewTouch);
		// The delegate is created with the list and shared with the adapter, so both use the same
		// impression state.
		torosDelegate = new ProductHomeTorosDelegate(recyclerView);
		adapter.setDelegate(torosDelegate);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
				// An idle list sends impressions only for newly visible rows; every scroll state
				// change also checks the recommendation and delegate impressions.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					impressionTracker.sendImpressions(true);
				}
				// 추천 탭의 임플 로깅
				recommendImpressionManager.checkScrollPosition(recyclerView);
				// Toros 임플 로깅
				if (torosDelegate != null) {
					torosDelegate.onScrollStateChanged(newState);
				}
			}

			@Override
			public void onScrolled(@NotNull RecyclerView view, int dx, int dy) {
				super.onScrolled(view, dx, dy);
				// Each scroll step recomputes the action bar fade.
				updateActionBarAlpha();
			}
		});

		recyclerView.smoothScrollToPosition(0);

		updateActionBarColor(255);
	}

	public void setFgaFrom(String fgaFrom) {
		this.fgaFrom = fgaFrom;
	}

	/**
	 * Sends a conversion label "PRODUCT_HOME - <target> - CLICK" and a "CLK" object event.
	 */
	public void sendClickEvent(String target) {
		sendConversionEvent("PRODUCT_HOME - " + target + " - CLICK");
		sendObjectEvent("CLK", target);
	}

	@Override
	public void onBookmarkButtonClick() {
		super.onBookmarkButtonClick();
		updateBookmark(bookmarkButton);
	}

	/**
	 * Skipped until a loaded product has a state, so clicks on the placeholder product are not
	 * reported.
	 */
	void sendConversionEvent(String label) {
		try {
			if (product.getProductState() == null) {
				return;
			}

			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CONVERSION_OBJECT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.PARAMS, label);
			}});
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	@Deprecated
	public String getRcmId() {
		return rcmId;
	}

	/**
	 * Kept in a field so other popups can check isShowing and avoid stacking.
	 */
	public void showImageButtonDialog(ImageButtonDialog.ImageResType type) {
		imageButtonDialog = new ImageButtonDialog(this, type, ImageButtonDialog.ButtonType.CLOSE);
		imageButtonDialog.show();
	}

	/**
	 * Any id stored by markTorosImpressionSent counts as sent.
	 */
	public boolean isTorosImpressionSent(String strRecommendId) {
		if (sentTorosIds.get(strRecommendId) != null) {
			return true;
		}
		else {
			return false;
		}
	}

	public long getEpisodeId() {
		return episodeId;
	}

	/**
	 * Handles results from the purchase, pre-order and tutorial screens. A finished purchase
	 * either opens the bought episode at once or reloads the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("MaxAdManager onActivityResult");
		LogUtil.debugFormat("ProductHome onActivityResult - requestCode : %d , resultCode : %d", requestCode, resultCode);

		if (requestCode == IntentManager.REQUEST_CODE_BUY_ITEM || requestCode == IntentManager.REQUEST_CODE_BUY_COIN) {
			if (resultCode == IntentManager.RESULT_CODE_OK) {
				long product_id = data.getLongExtra(IntentManager.EXTRA_PRODUCT_ID, 0);
				long episode_id = data.getLongExtra(IntentManager.EXTRA_RESULT_EPISODE_ID, 0);
				boolean is_rent = data.getBooleanExtra(IntentManager.EXTRA_IS_RENT, false);
				boolean is_subscription_open = data.getBooleanExtra(IntentManager.isUnlimitedViewBuyMode, false);
				// The viewer opens by default unless the result says otherwise.
				boolean isOpenViewer = data.getBooleanExtra(IntentManager.EXTRA_IS_OPEN_VIEWER, true);
				String fetched_at = null;
				// Only item purchases carry the rewarded-ad info; coin purchases leave it null.
				if (requestCode == IntentManager.REQUEST_CODE_BUY_ITEM) {
					fetched_at = data.getStringExtra(IntentManager.rewardedAdInfo);
				}

				// Each case that cannot open the viewer falls back to a UI reload: viewer not
				// wanted, another product, no episode id, or the episode not found in the global
				// cache.
				if (!isOpenViewer) {
					NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
					return;
				}

				if (product_id != productId || episode_id <= 0) {
					NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
					return;
				}

				ProductEpisode episode = AppGlobalApplication.getProductEpisode(episode_id);
				if (episode == null) {
					NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
					return;
				}

				// Only one local state is applied, in this order of priority: rewarded ad (only for
				// item purchases, which carry the rewarded-ad info), then rented, then unlimited
				// view, otherwise purchased.
				if (!StringUtils.isNullOrEmpty(fetched_at)) {
					episode.setBonusText(fetched_at);
					episode.setWaitFreeNotChargedAndRewardedAdReadable();
				} else if (is_rent) {
					episode.setRentXHourTicketReadable();
				} else if (is_subscription_open) {
					episode.setUnlimitedView();
				} else {
					episode.setAlreadyBuy();
				}

				// Marks the next load as viewer-driven, so onPostExecute keeps the content visible
				// instead of clearing the viewer source.
				isOpeningViewer = true;

				openEpisodeWithReward(product, episode, episode_id, false, false, fetched_at);
			}
		}
		else if (requestCode == IntentManager.REQUEST_CODE_PRE_ORDER) {
			// A finished pre-order or cancellation only needs a reload to show the new state.
			if (resultCode == IntentManager.RESULT_CODE_OK) {
				NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
			}
		}
		else if (requestCode == IntentManager.REQUEST_CODE_PRE_ORDER_CANCEL) {
			if (resultCode == IntentManager.RESULT_CODE_OK) {
				NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
			}
		}
		else if (requestCode == IntentManager.REQUEST_CODE_TUTORIAL) {
			// A tutorial result counts only when it reports completion; it then asks for the
			// floating banner and decides on the tooltip, gacha and popup.
			if (resultCode == IntentManager.RESULT_CODE_OK) {
				boolean hasCompletedTutorial = data.getBooleanExtra(IntentManager.EXTRA_IS_TUTORIAL_COMPLETED, false);
				if (!hasCompletedTutorial) {
					return;
				}

				// onPostExecute reads this flag, shows the floating banner and clears it.
				isReturnedFromTutorial = true;

				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The tooltip is shown 300ms later if none exists yet.
						if (product.hasSaleTypeTab()) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									if (saleTypeTabTooltip == null) {
										showSaleTypeTabTooltip();
									}
								}
							}, 300);
						}

						// 重複表示の防止
						if (imageButtonDialog != null && imageButtonDialog.isShowing()) {
							return;
						}

						try {
							boolean isGiftTicketReceiveFromRegisterProcess = data.getBooleanExtra(IntentManager.EXTRA_IS_GIFT_TICKET_RECEIVED, false);
							boolean isShowTriggerPopup = data.getBooleanExtra(IntentManager.EXTRA_IS_SHOW_CROSS_POPUP, false);
							String showTriggerPopupPathType = data.getStringExtra(IntentManager.EXTRA_CROSS_POPUP_PATH_TYPE);
							String showTriggerPopupTriggerValue = data.getStringExtra(IntentManager.EXTRA_CROSS_POPUP_TRIGGER_VALUE);

							// ガチャ報酬を表示した場合はポップアップを表示しない
							if (!(isGiftTicketReceiveFromRegisterProcess && showGachaRewardIfAvailable())) {
								// A gacha reward shown for a gift ticket from registration
								// replaces the popup. Otherwise a trigger popup is requested when
								// both path values are present, or showCrossPopup gets null.
								if (isShowTriggerPopup &&
								   showTriggerPopupPathType != null &&
								   showTriggerPopupTriggerValue != null)
								{
									requestCrossPopup(showTriggerPopupPathType, showTriggerPopupTriggerValue);
								}
								else {
									showCrossPopup(null);
								}
							}
						}
						catch (Exception e) {
							LogUtil.exception(e);
						}
					}
				});
			}
		}

	}

	/**
	 * An open tooltip is dismissed, saving its completion flag, after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (saleTypeTabTooltip != null) {
			if (saleTypeTabTooltip.isShowing()) {
				dismissSaleTypeTabTooltip();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		notifyAdapterChanged();
	}

	/**
	 * On a restore, the saved episode, deep link and auto-open values are dropped before
	 * super.onCreate, so later reads of the intent, such as in onAppReady, find none and nothing
	 * opens again.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.info("ProductHomeActivity onCreate");

		if (isFinishing()) {
			return;
		}

		if (savedInstanceState != null) {
			// 復元時は保存された遷移情報を一旦削除
			try {
				episodeId = 0;
				deepLinkTarget = "";
				isAutoOpenEpisode = false;
				getIntent().removeExtra(IntentManager.EXTRA_EPISODE_ID);
				getIntent().removeExtra(IntentManager.EXTRA_DEEP_LINK_TARGET);
				getIntent().removeExtra(IntentManager.EXTRA_IS_AUTO_OPEN_EPISODE);

				isRestored = true;
			}
			catch (Exception e) {
				LogUtil.exception(e);
			}
		}

		// setupActionBar runs after super.onCreate.
		super.onCreate(savedInstanceState);

		setupActionBar();

		// Leaves this screen as the only product screen by asking the others to close.
		closeOtherProductScreens();
	}

	/**
	 * Stops everything that could call back into this activity: requests, the parse task, the
	 * countdown, the observers, the posted runnables and the delegate.
	 */
	@Override
	protected void onDestroy() {
		LogUtil.info("ProductHomeActivity onDestroy");

		super.onDestroy();

		if (productHomeRequest != null) {
			productHomeRequest.cancel();
		}
		cancelTorosRequests();
		if (productInfoLoadTask != null) {
			productInfoLoadTask.cancel(true);
		}

		cancelCountdownTimer();

		// The names match those registered in registerNotificationObservers.
		NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", this);
		NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_START_EPISODE_VIEWER", this);
		NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_ACTIVITY_CLOSE", this);
		NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", this);
		NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE", this);
		NotificationCenter.getInstance().removeObserver("ACTIVITY_VIEWER_FROM_WEBVIEW", this);

		try {
			if (chargeHandler != null) {
				chargeHandler.removeCallbacks(chargeReloadRunnable);
			}

			if (preOrderHandler != null) {
				preOrderHandler.removeCallbacks(preOrderReloadRunnable);
			}

			if (guideAnimationHandler != null) {
				guideAnimationHandler.removeCallbacksAndMessages(null);
			}

			if (torosDelegate != null) {
				torosDelegate.reset();
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Reuses this instance for a new product. It copies the new extras into the current intent
	 * with the referrer blanked, resets the per-product state, runs onAppReady again and cancels
	 * work still in flight. The new load starts in onResume because the load count is back to 0.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.info("ProductHomeActivity onNewIntent");

		super.onNewIntent(intent);

		long product_id = intent.getLongExtra(IntentManager.EXTRA_PRODUCT_ID, 0);
		long episode_id = intent.getLongExtra(IntentManager.EXTRA_EPISODE_ID, 0);
		String fromExtra = intent.getStringExtra(IntentManager.EXTRA_FROM);
		String fga_from = intent.getStringExtra(IntentManager.EXTRA_FGA_FROM);
		String from_short = intent.getStringExtra(IntentManager.EXTRA_FROM_SHORT);
		String episodeType = intent.getStringExtra(IntentManager.EXTRA_EPISODE_TYPE);
		String target = intent.getStringExtra(IntentManager.EXTRA_DEEP_LINK_TARGET);
		String deep_link_target = intent.getStringExtra(IntentManager.EXTRA_DEEP_LINK_TARGET);
		boolean is_go_viewer = intent.getBooleanExtra(IntentManager.EXTRA_IS_GO_VIEWER, false);
		String share_root_target = intent.getStringExtra(IntentManager.EXTRA_SHARE_ROOT_TARGET);
		String share_root_id = intent.getStringExtra(IntentManager.EXTRA_SHARE_ROOT_ID);
		String viewerPageExtra = intent.getStringExtra(IntentManager.EXTRA_VIEWER_PAGE);
		boolean isOpenCommentListExtra = intent.getBooleanExtra(IntentManager.EXTRA_IS_OPEN_COMMENT_LIST, false);
		boolean isViewerFromWebViewExtra = intent.getBooleanExtra(IntentManager.EXTRA_IS_VIEWER_FROM_WEBVIEW, false);

		// The referrer is blanked so a reused screen does not report a conversion again.
		getIntent().putExtra(IntentManager.EXTRA_REFERRER_FROM, "");
		getIntent().putExtra(IntentManager.EXTRA_PRODUCT_ID, product_id);
		getIntent().putExtra(IntentManager.EXTRA_EPISODE_ID, episode_id);
		getIntent().putExtra(IntentManager.EXTRA_FROM, fromExtra);
		getIntent().putExtra(IntentManager.EXTRA_FGA_FROM, fga_from);
		getIntent().putExtra(IntentManager.EXTRA_FROM_SHORT, from_short);
		getIntent().putExtra(IntentManager.EXTRA_DEEP_LINK_TARGET, target);
		getIntent().putExtra(IntentManager.EXTRA_EPISODE_TYPE, episodeType);
		getIntent().putExtra(IntentManager.EXTRA_DEEP_LINK_TARGET, deep_link_target);
		getIntent().putExtra(IntentManager.EXTRA_IS_GO_VIEWER, is_go_viewer);
		getIntent().putExtra(IntentManager.EXTRA_SHARE_ROOT_TARGET, share_root_target);
		getIntent().putExtra(IntentManager.EXTRA_SHARE_ROOT_ID, share_root_id);
		getIntent().putExtra(IntentManager.EXTRA_VIEWER_PAGE, viewerPageExtra);
		getIntent().putExtra(IntentManager.EXTRA_IS_OPEN_COMMENT_LIST, isOpenCommentListExtra);
		getIntent().putExtra(IntentManager.EXTRA_IS_VIEWER_FROM_WEBVIEW, isViewerFromWebViewExtra);

		productHomeLoadCount = 0;
		torosImpressionCount = 0;
		nextReloadTime = 0;
		isOpeningViewer = false;
		isTimeSavingGuideShown = false;
		deepLinkTarget = "";
		isRestored = false;
		from = "";
		fgaFrom = "";
		rcmId = "";
		fromShort = "";
		referrerFrom = "";
		productId = 0;
		episodeId = 0;
		viewerPage = -1;
		resetViewerParams();
		isAutoOpenEpisode = false;
		contentUnitType = ProductEpisode.ContentUnitType.UNKNOWN;
		responseTime = "";
		shareRootTarget = "";
		shareRootId = "";
		isOpenCommentList = false;
		clearViewerReferrer();
		clearViewerLink();
		isViewerFromWebView = false;

		// A pending charge reload for the old product is removed.
		if (chargeHandler != null) {
			chargeHandler.removeCallbacks(chargeReloadRunnable);
		}

		closeOtherProductScreens();

		// Runs with the fields already reset, so it reads only the new intent's values.
		onAppReady();
		if (adapter != null) {
			adapter.clearSavedScrollStates();
		}

		if (torosDelegate != null) {
			torosDelegate.reset();
		}

		floatingBannerDelegate.reset();
		cancelCountdownTimer();
		isPaused = false;
		isReloadPending = false;

		// Cancelled here, after onAppReady, so no old response or parse can replace the new
		// product.
		if (productHomeRequest != null) {
			productHomeRequest.cancel();
		}
		try {
			if (productInfoLoadTask != null) {
				productInfoLoadTask.cancel(true);
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
		if (crossPopupRequest != null) {
			crossPopupRequest.cancel();
		}
	}

	/**
	 * While paused, reload events and the countdown only mark a pending reload; delegate
	 * impressions are flushed before leaving.
	 */
	@Override
	protected void onPause() {
		LogUtil.info("ProductHomeActivity onPause");

		isPaused = true;

		if (torosDelegate != null) {
			torosDelegate.flushImpressions();
		}

		super.onPause();
	}

	/**
	 * If the product was lost during restore, the setup steps run again in the same order as a
	 * normal start.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (product == null) {
			onAppReady();
			onPreCreate();
		}
	}

	/**
	 * Resumes the screen. Without a pending reload, a loaded screen only redraws and checks its
	 * time boundaries; otherwise it loads from the server.
	 */
	@Override
	protected void onResume() {
		LogUtil.info("ProductHomeActivity onResume");

		super.onResume();

		if (isFinishing()) {
			return;
		}

		isPaused = false;

		// Sends every visible slot again and starts the recommendation tracking fresh on each
		// resume.
		impressionTracker.sendImpressions(false);
		recommendImpressionManager.reset();
		if (productHomeLoadCount > 0) {
			recommendImpressionManager.checkScrollPosition(recyclerView);
		}

		FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME);

		// 読み込み済みで保留中のリロードが無ければ表示のみ更新
		if (productHomeLoadCount > 0 && !isReloadPending) {
			// Cheap refresh: action bar, rows in place, a passed charge time and a passed boundary
			// reload.
			updateActionBar(product);
			refreshViewHoldersSafely();
			checkChargeBarFinished();
			checkScheduledReload();
			updateTimeSavingGuide();
		}
		else {
			// Runs on the first resume, after onNewIntent, and whenever a reload was deferred
			// while paused.
			requestProductHome();
		}

		// Reports a recommendation click once, before the first load, when the screen was opened
		// with a "from" value. It is skipped when opening the comment list and in the prod-check
		// build; its response is ignored.
		if (productHomeLoadCount == 0 && !StringUtils.isNullOrEmpty(from) && productId > 0 && !isOpenCommentList && !AppConfig.IS_PROD_CHECK) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();

			paramsMap.put("rcm_id", from);
			paramsMap.put("product_id", String.valueOf(productId));

			ZenterexApi.getInstance().recommendClick(paramsMap, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});

			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
				put(FirebaseAnalyticsManager.Param.DEV_DIMEN, "TOROS");
				put(FirebaseAnalyticsManager.Param.ACTION, "CLK");
				put(FirebaseAnalyticsManager.Param.LOCATION, "PRODUCT_HOME");
				put(FirebaseAnalyticsManager.Param.TARGET, "PRODUCT");
			}});
		}

		// After a load, deep-link viewer parameters left over with an episode id are cleared, so
		// returning here does not reuse them.
		if (product != null && productHomeLoadCount > 0 && !StringUtils.isNullOrEmpty(deepLinkTarget) && episodeId > 0) {
			resetViewerParams();
		}
	}

	/**
	 * Saves the episode id and deep link target; onCreate clears them again on restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong(IntentManager.EXTRA_EPISODE_ID, episodeId);
		outState.putString(IntentManager.EXTRA_DEEP_LINK_TARGET, deepLinkTarget);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Shares the product's share URL with its query appended, when a share intent can be built.
	 */
	@Override
	protected void onPrepareMenu() {
		super.onPrepareMenu();

		Intent shareIntent = ShareSheetUtil.createShareIntent(product.getShareUrl() + product.getShareQuery(), "", null);
		if (shareIntent != null) {
			startActivitySafely(this, shareIntent);
		}
	}

	public synchronized void dismissSaleTypeTabTooltip() {
		try {
			if (saleTypeTabTooltip != null) {
				// The shown flag is saved only when the isShowing() check passes. The field is cleared in
				// every case, so the next call can build a new tooltip.
				if (saleTypeTabTooltip.isShowing()) {
					UserManager2.getInstance().setProductHomeSaleTypeTabTooltipComplete(true);
				}

				saleTypeTabTooltip.dismiss();
				saleTypeTabTooltip = null;
			}
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Moves the invisible tooltip anchor over the given tab view. It copies the view's size and
	 * sets the top margin to its screen y minus the status bar height.
	 */
	public synchronized void updateSaleTypeTabTooltipPosition(View view) {
		try {
			if (product.getProductState() != ProductVO.ProductState.OPEN) {
				return;
			}

			if (UserManager2.getInstance().isProductHomeSaleTypeTabTooltipComplete()) {
				return;
			}

			if (tooltipTargetView == null) {
				tooltipTargetView = findViewById(R.id.tooltip_target_view);
			}

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
			int[] viewLocation = new int[2];

			view.getLocationOnScreen(viewLocation);

			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// The visible frame's top is used as the status bar height.
			int statusBarHeight = rect.top;

			// For example, a tab at y 600 on screen with a 72px status bar gets a top margin of
			// 528.
			layoutParams.setMargins(0, viewLocation[1] - statusBarHeight, 0, 0);

			tooltipTargetView.setLayoutParams(layoutParams);
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Switches the list to episodes: it clears recommendation state and viewer parameters, scrolls
	 * to the top and reloads with the new unit type.
	 */
	public synchronized void switchToEpisodes() {
		try {
			clearTorosState();
			contentUnitType = ProductEpisode.ContentUnitType.EPISODE;
			clearTorosState();
			resetViewerState();
			recyclerView.scrollToPosition(0);
			requestProductHome();
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Same as switchToEpisodes with the VOLUME unit type.
	 */
	public synchronized void switchToVolumes() {
		try {
			clearTorosState();
			contentUnitType = ProductEpisode.ContentUnitType.VOLUME;
			clearTorosState();
			resetViewerState();
			recyclerView.scrollToPosition(0);
			requestProductHome();
		}
		catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Ignores a null intent; otherwise starts it from the given context.
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}

	/**
	 * Ignores a null intent; otherwise starts it for a result with the given request code.
	 */
	private static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Sends slot impressions for visible rows and remembers the last visible range, so scroll
	 * passes report only rows that newly appear.
	 */
	private class ImpressionTracker {
		private int firstVisiblePosition = 0;
		private int lastVisiblePosition = 0;

		private void sendImpressions(final boolean onlyNewData) {
			try {
				final int firstPosition = layoutManager.findFirstVisibleItemPosition();
				final int lastPosition = layoutManager.findLastVisibleItemPosition();
				for (int position = firstPosition; position < lastPosition + 1; position++) {
					// With onlyNewData, positions inside the previous range are skipped. For
					// example, after 0–3 a new range of 2–6 sends only 4, 5 and 6.
					if (onlyNewData && position >= firstVisiblePosition && position <= lastVisiblePosition) {
						// 既に表示済みの位置はスキップ
						continue;
					}
					RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
					if (vh instanceof ProductHomeAdapter.BaseViewHolder) {
						// Each non-empty slot title of a base holder sends one impression event.
						for (String target : ((ProductHomeAdapter.BaseViewHolder) vh).slotTitles) {
							if (StringUtils.isNullOrEmpty(target)) {
								continue;
							}
							sendImpressionEvent(target);
						}
					}
				}
				// Stored after the loop, so the next call compares against this pass.
				firstVisiblePosition = firstPosition;
				lastVisiblePosition = lastPosition;
			} catch (Exception e) {
				LogUtil.exception(e);
			}
		}
	}

	/**
	 * Turns a product response into a new ProductVO in the background, then applies it on the main
	 * thread. Parsing also writes contentUnitType, isShareHidden, alertMessage and user ticket
	 * counts directly.
	 */
	@SuppressLint("StaticFieldLeak")
	private class ProductInfoLoadTask extends AsyncTask<JSONObject, Void, ProductLoadResult> {
		/**
		 * Used as dismiss callbacks for the unsupported-format messages.
		 */
		private void finishOnUnsupportedScheme() {
			finish();
		}

		private void finishOnWidevineUnsupported() {
			finish();
		}

		@Override
		protected ProductLoadResult doInBackground(JSONObject... params) {
			JSONObject json = params[0];
			// A null response returns null.
			if (json == null) {
				return null;
			}

			// A fresh product is built for every response, so nothing from an earlier load carries
			// over.
			ProductVO productVO = new ProductVO();
			productVO.setId(productId);

			// A parse error partway through is logged, and the partly filled product is still
			// returned and used.
			try {
				JSONObject data_json = json.getJSONObject("data");
				String str_response_time = json.optString("response_time");

				if (json.has("response_time") && !json.isNull("response_time")) {
					productVO.setResponseTime(str_response_time);
				}

				if (data_json.has("sale_target") && !data_json.isNull("sale_target") && !StringUtils.isNullOrEmpty(data_json.optString("sale_target", ""))) {
					productVO.setSaleTarget(data_json.optString("sale_target", ""));
				}

				// The server's unit type replaces the activity field, so later requests ask for
				// the same unit.
				if (data_json.has("episode_type") && !data_json.isNull("episode_type") && !StringUtils.isNullOrEmpty(data_json.optString("episode_type", ""))) {
					contentUnitType = ProductEpisode.ContentUnitType.fromValue(data_json.optString("episode_type", ""));
					productVO.setContentUnitType(contentUnitType);
				}

				// Each block below applies only when its key is present, not null and not empty.
				if (data_json.has("product") && !data_json.isNull("product") && !StringUtils.isNullOrEmpty(data_json.optString("product", ""))) {
					productVO.initProduct(data_json.optJSONObject("product"));
				}

				if (data_json.has("charge_bar") && !data_json.isNull("charge_bar") && !StringUtils.isNullOrEmpty(data_json.optString("charge_bar", ""))) {
					productVO.initChargeBar(data_json.optJSONObject("charge_bar"));
				}

				if (data_json.has("authors") && !data_json.isNull("authors") && !StringUtils.isNullOrEmpty(data_json.optString("authors", ""))) {
					productVO.initAuthors(data_json.optJSONArray("authors"));
				}

				// Notices, events and ads all come from the one "notice_slots" object.
				if (data_json.has("notice_slots") && !data_json.isNull("notice_slots") && !StringUtils.isNullOrEmpty(data_json.optString("notice_slots", ""))) {
					productVO.initNotices(data_json.optJSONObject("notice_slots").optJSONArray("notices"));
					productVO.initEvents(data_json.optJSONObject("notice_slots").optJSONArray("event"));
					productVO.initAds(data_json.optJSONObject("notice_slots").optJSONArray("ad"));
				}

				if (data_json.has("episode_list") && !data_json.isNull("episode_list") && !StringUtils.isNullOrEmpty(data_json.optString("episode_list", ""))) {
					productVO.initEpisodeList(productVO, data_json.getJSONArray("episode_list"));
				}

				if (data_json.has("bookmarked_at") && !data_json.isNull("bookmarked_at") && !StringUtils.isNullOrEmpty(data_json.optString("bookmarked_at", ""))) {
					productVO.setBookmarkedAt(data_json.optString("bookmarked_at", ""));
				}

				// Only "Y" in any case hides sharing; any other value shows it.
				if (data_json.has("is_share_hidden") && !data_json.isNull("is_share_hidden")) {
					isShareHidden = "Y".equals(data_json.optString("is_share_hidden", "").toUpperCase());
				}

				// Flags are read for every response, whatever keys are present.
				productVO.initFlags(data_json);

				if (data_json.has("time_saving_amount") && !data_json.isNull("time_saving_amount") && !StringUtils.isNullOrEmpty(data_json.optString("time_saving_amount"))) {
					UserManager2.getInstance().setUserTimeSavingTicketCount(data_json.optInt("time_saving_amount", 0));
				}

				if (data_json.has("web_url") && !data_json.isNull("web_url") && !StringUtils.isNullOrEmpty(data_json.optString("web_url", ""))) {
					productVO.setWebUrl(data_json.optString("web_url", ""));
				}

				if (data_json.has("icon_type") && !data_json.isNull("icon_type") && !StringUtils.isNullOrEmpty(data_json.optString("icon_type", ""))) {
					productVO.initIconType(data_json.optJSONObject("icon_type"));
				}

				// FREE_PLUS ticket counts are also saved for the user, with the server response
				// time.
				if (data_json.has("freeplus_ticket") && !data_json.isNull("freeplus_ticket") && !StringUtils.isNullOrEmpty(data_json.optString("freeplus_ticket"))) {
					productVO.initFreePlusTicket(data_json.optJSONObject("freeplus_ticket"));
					UserManager2.getInstance().updateTicketInfo(productVO.getFreePlusChargeCount(), productVO.getFreePlusTicketCount(), productVO.getFreePlusBonusTicketCount(), str_response_time);
				}

				if (data_json.has("recommend_slots") && !data_json.isNull("recommend_slots") && !StringUtils.isNullOrEmpty(data_json.optString("recommend_slots", ""))) {
					productVO.initRecommendSlots(data_json.optJSONArray("recommend_slots"));
				}

				if (data_json.has("is_rental_product") && !data_json.isNull("is_rental_product") && !StringUtils.isNullOrEmpty(data_json.optString("is_rental_product", ""))) {
					productVO.setRentalProduct(data_json.optString("is_rental_product", "N"));
				}

				if (data_json.has("is_only_rental") && !data_json.isNull("is_only_rental") && !StringUtils.isNullOrEmpty(data_json.optString("is_only_rental", ""))) {
					productVO.setOnlyRental(data_json.optString("is_only_rental", "N"));
				}

				if (data_json.has("narrators") && !data_json.isNull("narrators") && !StringUtils.isNullOrEmpty(data_json.optString("narrators", ""))) {
					productVO.initNarrators(data_json.optJSONArray("narrators"));
				}

				if (data_json.has("links") && !data_json.isNull("links") && !StringUtils.isNullOrEmpty(data_json.optString("links", ""))) {
					productVO.initLinks(data_json.optJSONArray("links"));
				}

				if (data_json.has("top_banners") && !data_json.isNull("top_banners") && !StringUtils.isNullOrEmpty(data_json.optString("top_banners", ""))) {
					productVO.initTopBanners(data_json.optJSONArray("top_banners"));
				}

				if (data_json.has("channel") && !data_json.isNull("channel") && !StringUtils.isNullOrEmpty(data_json.optString("channel", ""))) {
					productVO.initChannel(data_json.optJSONObject("channel"));
				}

				if (data_json.has("show_download_btn") && !data_json.isNull("show_download_btn") && !StringUtils.isNullOrEmpty(data_json.optString("show_download_btn", ""))) {
					productVO.setShowDownloadButton(data_json.optString("show_download_btn", ""));
				}

				if (data_json.has("coupon_banner_text") && !data_json.isNull("coupon_banner_text") && !StringUtils.isNullOrEmpty(data_json.optString("coupon_banner_text", ""))) {
					productVO.setCouponBannerText(data_json.optString("coupon_banner_text", ""));
				}

				// The coupon is taken from "unlimited_view" only when nothing earlier in parsing
				// set one.
				if (data_json.has("unlimited_view") && !data_json.isNull("unlimited_view") && !data_json.optString("unlimited_view").isEmpty() && !productVO.hasUnlimitedView()) {
					productVO.setUnlimitedView(Coupon.Companion.fromJson(data_json.optString("unlimited_view")));
				}

				if (data_json.has("bulk_buy_promotion") && !data_json.isNull("bulk_buy_promotion") && !data_json.optString("bulk_buy_promotion").isEmpty()) {
					productVO.setBulkBuyPromotion(PromotionText.Companion.fromJson(data_json.optString("bulk_buy_promotion")));
				}

				// Always overwritten, with "" when absent, so an old alert is not shown again.
				alertMessage = data_json.optString("alert_message", "");

				productVO.initTrackingInfo(data_json);

				productVO.initDownloadInfo(data_json);

				productVO.initExtraInfo(data_json);

				// Keeps the raw "data" JSON on the product.
				productVO.rawJson = data_json.toString();

			}
			catch (Exception e) {
				// The error is logged both as text and as a new exception.
				LogUtil.error(e.toString());
				LogUtil.exception(new Exception(e.toString()));
			}

			// Pairs the original response with the parsed product so onPostExecute can read fields
			// the product does not keep.
			return new ProductLoadResult(json, productVO);
		}

		/**
		 * Applies the parsed product on the main thread: format checks, local storage, list and
		 * widget updates, dialogs, deep links, timers and scheduled reloads, in that order.
		 */
		@Override
		protected void onPostExecute(ProductLoadResult result) {
			super.onPostExecute(result);

			JSONObject json = result.responseJson;
			String str_response_time = json.optString("response_time");
			JSONObject data_json = json.optJSONObject("data");

			// From here on, product is the newly parsed object; the earlier one is replaced.
			product = result.product;
			ProductVO.FormatType formatType = product.getFormatType();

			// Audiobooks are shown only when the view target is EPISODE, and only on devices where
			// Widevine support is reported; otherwise a message closes the screen.
			if (formatType == ProductVO.FormatType.AUDIOBOOK && product.getViewTarget() != ProductVO.ViewTarget.EPISODE) {
				showMessageResWithCallback(R.string.common_error_message_not_support_custom_scheme_url,
					this::finishOnUnsupportedScheme
				);
				hideLoading();
				return;
			}

			if (product.getFormatType() == ProductVO.FormatType.AUDIOBOOK && !AudioBookPlayerManager.INSTANCE.isWidevineSupported()) {
				LogUtil.exception(new Exception("Widevine ID Not Support"));
				showMessageResWithCallback(R.string.common_error_not_support_widevine,
						this::finishOnWidevineUnsupported
				);
				hideLoading();
				return;
			}

			// A charged product resets the guide flag, so the bubble can play again after the next
			// charge starts.
			if (product.isCharged()) {
				isTimeSavingGuideShown = false;
			}

			// The tooltip is shown 300ms later, unless one exists or a deep link is running.
			if (product.hasSaleTypeTab()) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (saleTypeTabTooltip == null && StringUtils.isNullOrEmpty(deepLinkTarget)) {
							showSaleTypeTabTooltip();
						}
					}
				}, 300);
			}

			// The local storage below runs only for responses that contain a product; one failing
			// step skips the rest of the block.
			if (data_json.has("product") && !data_json.isNull("product")) {
				try {
					product.saveToDatabase();

					MyProductDbHelper.getInstance().updateStatus(product, product.getProductState().getCode());
					product.markTicketConsumed();
					product.savePoData(data_json, true);
					product.updateTimeSavingData(data_json);

					// The latest episode and volume are stored with a release time one day after
					// the server response time.
					if (product.getLatestEpisodeId() > 0) {
						product.updateLatestEpisode(product.getLatestEpisodeId(), "");
						ProductEpisode episode = new ProductEpisode();
						episode.setEpisodeId(product.getLatestEpisodeId());
						episode.setProductId(product.getProductId());
						episode.setStatus(ProductEpisode.EpisodeStatus.OK.getValue6());
						episode.setUnitType(ProductEpisode.ContentUnitType.EPISODE.getValue());
						episode.prepareRecord();
						episode.setReleaseAt(DateUtils.formatDateTime(DateUtils.addDays(DateUtils.parseDate(str_response_time), 1)));
						episode.saveInDb();
					}

					if (product.getLatestVolumeId() > 0) {
						ProductEpisode episode = new ProductEpisode();
						episode.setEpisodeId(product.getLatestVolumeId());
						episode.setProductId(product.getProductId());
						episode.setStatus(ProductEpisode.EpisodeStatus.OK.getValue6());
						episode.setUnitType(ProductEpisode.ContentUnitType.VOLUME.getValue());
						episode.prepareRecord();
						episode.setReleaseAt(DateUtils.formatDateTime(DateUtils.addDays(DateUtils.parseDate(str_response_time), 1)));
						episode.saveInDb();
					}

					// When the charge is still pending and wait-free tickets remain, a reload is
					// posted for the charge time, replacing any earlier one.
					if (data_json.has("charge_bar") && !data_json.isNull("charge_bar") && !StringUtils.isNullOrEmpty(data_json.optString("charge_bar", ""))) {
						String charged_at = data_json.optJSONObject("charge_bar").optString("charged_at");

						product.updateChargeTime("0000-00-00 00:00:00", charged_at);

						if (product.getMillisUntilCharge() > 0 && product.getWaitFreeTicketCount() > 0) {
							chargeHandler.removeCallbacks(chargeReloadRunnable);
							chargeHandler.postDelayed(chargeReloadRunnable, product.getMillisUntilCharge());
						}
					}

					// Bookmark and last-buy dates are saved only when later than 2000-01-01.
					if (data_json.has("bookmarked_at") && !data_json.isNull("bookmarked_at") && !StringUtils.isNullOrEmpty(data_json.optString("bookmarked_at", ""))) {
						if (product.getBookmarkedAt() != null) {
							if (product.getBookmarkedAt().getTime() > DateUtils.parseDate("2000-01-01 00:00:00").getTime()) {
								product.saveBookmarkedAt(DateUtils.formatDateTime(product.getBookmarkedAt()));
							}
						}
					}

					if (data_json.has("last_buy_at") && !data_json.isNull("last_buy_at") && !StringUtils.isNullOrEmpty(data_json.optString("last_buy_at", ""))) {
						product.setLastBuyAt(data_json.optString("last_buy_at", ""));
						if (product.getLastBuyAt() != null) {
							if (product.getLastBuyAt().getTime() > DateUtils.parseDate("2000-01-01 00:00:00").getTime()) {
								product.saveLastBuyAt(DateUtils.formatDateTime(product.getLastBuyAt()));
							}
						}
					}
				}
				catch (Exception e) {
					LogUtil.exception(e);
				}
			}

			// rcmId keeps its previous value when the response has none.
			if (data_json.has("rcm_id") && !data_json.isNull("rcm_id") && !StringUtils.isNullOrEmpty(data_json.optString("rcm_id"))) {
				rcmId = data_json.optString("rcm_id");
			}

			// The list is rebound first, so the widgets and dialogs that follow work from the new
			// product.
			updateProductList();

			updateBookmarkButton();

			updateTimeSavingTicket();

			updateFreePlusTicketInfo();

			updateActionBar(product);

			showAlertMessage();

			showEpisodeGuideDialog();

			// The gift toast appears only on the first load, with no deep link or alert message,
			// for an open product with gifts received.
			if (StringUtils.isNullOrEmpty(deepLinkTarget) && productHomeLoadCount <= 1 && StringUtils.isNullOrEmpty(alertMessage)) {
				int receivedGiftTicket = data_json.optInt("received_gift_ticket", 0);
				if (product.getProductState() == ProductVO.ProductState.OPEN && receivedGiftTicket > 0) {
					showGiftTicketToast(receivedGiftTicket);
				}
			}

			if (!StringUtils.isNullOrEmpty(fgaFrom)) {
				setFgaFrom(fgaFrom);
			}

			// Starts or clears the coupon countdown for the new product.
			startUnlimitedViewTimer();

			// Without a working coupon, the expiry toast is shown for a product whose countdown
			// was recorded earlier.
			if (product.getUnlimitedView() == null || product.getUnlimitedView().getStatus() != Coupon.CouponStatus.WORKING) {
				showHeadUpToastIfNeeded();
			}

			// Deep links run after the list and dialogs are bound, so they work on the loaded
			// product.
			handleDeepLink();

			setViewerFrom(from);

			if (!StringUtils.isNullOrEmpty(shareRootId)) {
				setViewerReferrer(shareRootId);
			}

			if (!StringUtils.isNullOrEmpty(shareRootTarget)) {
				setViewerLink(shareRootTarget);
			}

			// The source is passed to the viewer once and then cleared.
			if (!StringUtils.isNullOrEmpty(fromShort)) {
				setViewerSource(fromShort);
				fromShort = "";
			}

			// On a viewer-driven load, the viewer source is kept and the content shown instead of
			// hiding the loading dialog.
			if (!isOpeningViewer) {
				clearViewerSource();
				hideLoading();
			}
			else {
				findViewById(android.R.id.content).setVisibility(View.VISIBLE);
				isOpeningViewer = false;
			}

			// Open events are sent on the first load only, and not after a restore.
			if (productHomeLoadCount <= 1 && product != null && !isRestored) {
				sendOpenProductHomeEvents();
			}

			// When any episode can be read by watching an ad, the ad is preloaded once.
			if (product != null && product.getEpisodeList() != null) {
				for (ProductEpisode e : product.getEpisodeList()) {
					if (e.getPurchaseState() == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
						MaxAdManager.preload(MaxAdManager.AdUnitType.READ);
						break;
					}
				}
			}

			// The next boundary reload is computed from this response's server time, and the
			// pre-order reload is refreshed.
			scheduleNextReload(DateUtils.parseDate(str_response_time));
			schedulePreOrderReload();

			// The floating banner is bound on every load; it is shown at once only after a
			// completed tutorial.
			floatingBannerDelegate.bind(product, findViewById(R.id.recommend_product_slot_floating_layout), recyclerView);

			if (isReturnedFromTutorial) {
				floatingBannerDelegate.showBanner();
				isReturnedFromTutorial = false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Carries the raw response and the parsed product from doInBackground to onPostExecute.
	 */
	private class ProductLoadResult {
		JSONObject responseJson;
		ProductVO product;

		public ProductLoadResult(JSONObject pJson, ProductVO pProductVO) {
			responseJson = pJson;
			product = pProductVO;
		}
	}
}
