/*
 * Runs a purchase popup that spends coins on a ticket pack for one product, first charging coins
 * through in-app billing when the balance is too low. loadIntentData reads the pack and coin-item
 * details from the launching intent, compares the user's buy-plus-gift coin total with the ticket
 * price, and picks TICKET or COIN_AND_TICKET mode; initViews then lays out the screen for that
 * mode. In ticket mode the submit button calls the buy-ticket API directly. In coin mode the chain
 * is: server payment id, billing purchase flow, onActivityResult, purchase-finished listener,
 * consume, buy-coin API, then the buy-ticket API, and each stage records its PurchaseStep on the
 * stored Purchase in PurchaseRepository. The fields paymentId, receiptSignature and purchasing
 * carry state between these asynchronous callbacks, and each failure path ends in
 * finishWithFailure or finishWithUnavailable.
 */
package jp.seltarel.zenterex.activity.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.payment.billing.util.BillingHelper;
import jp.seltarel.zenterex.activity.payment.billing.util.BillingResult;
import jp.seltarel.zenterex.activity.payment.billing.util.Inventory;
import jp.seltarel.zenterex.activity.payment.billing.util.Purchase;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.conf.AppConfig.Environment2;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.manager.AnalyticsTracker.AnalyticsEvent;
import jp.seltarel.zenterex.manager.AppLinkTracker;
import jp.seltarel.zenterex.manager.AppLinkTracker.PaymentEvent;
import jp.seltarel.zenterex.manager.AppPreferences;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.PurchaseRepository;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiClient.ApiStatus;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentBuyTicketAndCoinActivity extends BaseActivity
{
	/**
	 * Screen mode chosen in loadIntentData: TICKET when the current coins cover chargePrice,
	 * COIN_AND_TICKET when coins must be bought first; payMode stays null if loadIntentData aborts
	 * on a zero product id.
	 */
	public enum PaymentMode
	{
		UNKNOWN(-100), TICKET(1), COIN_AND_TICKET(2);
		
		private final int value;
		private PaymentMode(int i) { value = i; }
	}
	
	/**
	 * Progress markers written with setDataSyncState onto the Purchase kept in PurchaseRepository,
	 * so a stored record shows how far the coin flow got; the numbers 1 to 5 follow the order in
	 * which the callbacks run.
	 */
	public enum PurchaseStep
	{
		UNKNOWN(-100)
		, STEP1_onActivityResult(1)
		, STEP2_OnIabPurchaseFinishedListener(2)
		, STEP3_OnConsumeFinishedListener(3)
		, STEP4_requestBuyCoinApi(4)
		, STEP5_requestBuyCoinErrorListener(5)
		;
		
		private final int value;
		private PurchaseStep(int i) { value = i; }
		public int getValue() { return value; }
	}
	
	// METADATA
	PaymentMode payMode;
	
	/**
	 * Product the tickets belong to; 0 from the intent makes loadIntentData finish at once, and
	 * every result intent carries this id.
	 */
	long productId;
	long viewerEpisodeId;
	String productTitle;
	/**
	 * Coin balance at load time, buy coins plus gift coins from AppPreferences; it decides the
	 * mode and is not refreshed later.
	 */
	int myCoin;
	
	/**
	 * Result payload built by the success and finish paths; onBackPressed returns it with
	 * RESULT_BACK only when it is already set.
	 */
	Intent resultIntent;
	
	// 티켓정보
	long ticketProductId;
	/**
	 * Coin cost of the ticket pack, compared with myCoin to pick the mode.
	 */
	int chargePrice;
	int ticketCount;
	int bonusTicketCount;
	
	// 코인정보
	long chargeId;
	/**
	 * Billing SKU for the coin item; it is sent when creating the payment id, launched in the
	 * purchase flow, and is the only entry in pendingSkus.
	 */
	String itemCode;
	/**
	 * Price of one coin item; sent to the payment-id API and added to the shortfall to show the
	 * balance after charging.
	 */
	int unitPrice;
	
	// 상품정보
	Product productInfo;
	
	// View
	TextView ticketCountInfo;
	TextView bonusTicketCountInfo;
	TextView chargePriceInfo;
	TextView myCoinInfoValue;
	TextView chargeCoinInfoLabel;
	TextView chargeCoinInfoValue;
	TextView chargePriceValue;
	TextView currentTotalBuyTicketInfo;
	TextView currentCoinInfo;
	Button submitButton;
	ImageButton closeButton;
	TextView dialogSuccessMessage;
	Button dialogCloseButton;
	Button dialogRedirectViewerButton;

	// API
	ApiRequest itemRequest;
	/**
	 * Each request handle holds the object returned by ApiClient for the matching call.
	 */
	ApiRequest coinRequest;
	ApiRequest ticketRequest;
	
	// [ Billing ]
	// iab Helper
	final int initialMode = 1;
	/**
	 * Created once in setupBillingHelper and only in COIN_AND_TICKET mode, disposed in onDestroy;
	 * callbacks treat null as billing being unavailable.
	 */
	BillingHelper billingHelper;
	/**
	 * SKUs checked for already-owned purchases after billing setup; setupBillingHelper fills it
	 * with itemCode alone.
	 */
	ArrayList<String> pendingSkus;
	/**
	 * Set when a purchase starts and cleared only by the finish-with-result helpers; while true,
	 * back presses are ignored.
	 */
	boolean purchasing = false;
	/**
	 * Key string handed to the BillingHelper constructor.
	 */
	String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Server-issued payment id, passed as the developer payload of the billing purchase and used
	 * as the PurchaseRepository key; consumeFinishedListener may replace it with the purchase's
	 * own payload.
	 */
	String paymentId;
	String orderId;
	String originalJson;
	/**
	 * Signature taken from the billing result intent in onActivityResult; when it and paymentId
	 * are both set, consumeFinishedListener sends the stored fields instead of reading them from
	 * the purchase.
	 */
	String receiptSignature;
	
	
	// API 결과처리부분
	// API : 결제아이디 생성
	Response.Listener<JSONObject> paymentIdListener = new Response.Listener<JSONObject>()
	{
		// Accepts only a response whose data object has a non-null, non-empty payment_id; the id
		// is stored in the field and the billing flow starts for itemCode, otherwise the screen
		// finishes with failure.
		public void onResponse(JSONObject response)
		{
			LogUtil.debug(response.toString()); 
			
			// optString returns an empty string when data is absent, so a missing data block fails
			// here before optJSONObject is read.
			if (StringUtils.isNullOrEmpty(response.optString("data"))
					|| response.optJSONObject("data").isNull("payment_id"))
			{
				finishWithFailure();
			}
			else
			{
				paymentId = response.optJSONObject("data").optString("payment_id");
				
				if (StringUtils.isNullOrEmpty(paymentId))
				{
					finishWithFailure();
				}
				else
				{
					// Billing cannot start without a payment id because the id rides along as the
					// developer payload and is later used to find the stored purchase.
					startInAppBilling(itemCode, paymentId);
				}
			}
		}
	};
	
	Response.ErrorListener paymentIdErrorListener = new Response.ErrorListener()
	{
		public void onErrorResponse(VolleyError error)
		{
			LogUtil.error(error.toString());
			finishWithFailure();
		}
	};
	
	// API : 티켓 구매
	Response.Listener<JSONObject> buyTicketListener = new Response.Listener<JSONObject>()
	{
		// Ends both modes: stores the new ticket and coin balances, swaps the form for the success
		// dialog and saves the ticket state using the server's response_time. The activity does
		// not finish here; the dialog buttons set RESULT_SUCCESS and close it.
		public void onResponse(JSONObject response)
		{
			LogUtil.debug(response.toString());
			
			// 반환 받은 시간 정보로 최신성 유지조치
			String responseTime = response.optString("response_time");

			// An absent data block counts as failure even on a successful HTTP response.
			if (StringUtils.isNullOrEmpty(response.optString("data")))
			{
				finishWithFailure();
			}
			else
			{
				// Each balance is overwritten only when its key is present and non-null, so a
				// partial response keeps the older value for the missing one.
				JSONObject userTicketInfo = response.optJSONObject("data").optJSONObject("user_ticket_info");
				
				if (userTicketInfo != null)
				{
					if (userTicketInfo.has("buy_ticket") && !userTicketInfo.isNull("buy_ticket"))
						productInfo.setBuyTicketCount(userTicketInfo.optInt("buy_ticket", 0));
					if (userTicketInfo.has("gift_ticket") && !userTicketInfo.isNull("gift_ticket"))
						productInfo.setGiftTicketCount(userTicketInfo.optInt("gift_ticket", 0));
				}
				
				JSONObject userCoinInfo = response.optJSONObject("data").optJSONObject("user_coin_info");
				
				if (userCoinInfo != null)
				{
					if (userCoinInfo.has("buy_coin") && !userCoinInfo.isNull("buy_coin"))
						AppPreferences.getInstance().setBuyCoin(userCoinInfo.optInt("buy_coin", 0));
					if (userCoinInfo.has("gift_coin") && !userCoinInfo.isNull("gift_coin"))
						AppPreferences.getInstance().setGiftCoin(userCoinInfo.optInt("gift_coin", 0));
				}
										
				// Hides the purchase form and shows the success dialog laid out in the same
				// content view.
				findViewById(R.id.frame_layout).setVisibility(View.GONE);
				findViewById(R.id.dialog_frame_layout).setVisibility(View.VISIBLE);
				
				hideProgress();
				
				// Reads the balances just saved, for example buy 1200 plus gift 300 gives 1500,
				// which is shown with ticketCount in the success message.
				int totalCoin = AppPreferences.getInstance().getBuyCoin() + AppPreferences.getInstance().getGiftCoin();
				
				dialogSuccessMessage.setText(
					String.format(
						getString(R.string.payment_buy_ticket_and_coin_activity_buy_ticket_success_message)
						, ticketCount
						, StringUtils.formatNumberWithComma(totalCoin)
					)
				);
				
				// Prepared so that a later back press can return the product id; the success
				// result itself is set by the dialog buttons.
				resultIntent = new Intent();
				resultIntent.putExtra(IntentKeys.PRODUCT_ID, productId);
				
				// 티켓 개수, 시간 조절
				productInfo.updateTicketCount();
				productInfo.updateTicketTime();
				productInfo.setServerTime(DateUtils.parseDate(responseTime).getTime());
				productInfo.saveTicketInfo();
			}
		}
	};
	
	Response.ErrorListener buyTicketErrorListener = new Response.ErrorListener()
	{
		public void onErrorResponse(VolleyError error)
		{
			LogUtil.error(error.toString());
			finishWithFailure();
		}
	};
	
	
	// [Billing] 결제 모듈 리스너 부분
	// : 미지급 아이템 조회
	BillingHelper.QueryInventoryListener queryInventoryListener 
		= new BillingHelper.QueryInventoryListener()
	{
		// Runs after billing setup succeeds and looks for purchases of pendingSkus that are still
		// owned. Each one found is consumed through consumeFinishedListener, which goes on to the
		// buy-coin and buy-ticket APIs, so an earlier unfinished charge is credited before a new
		// one starts. synchronized locks this listener object, not the activity.
		@Override
		public synchronized void onQueryInventoryFinished (
				BillingResult result
				, Inventory inv
		) {
			LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			LogUtil.info ("[ 구매완료 아이템정보 취득 준비 완료 ]");
			LogUtil.info ("[ IAP : queryInventoryAsync ] \n\n" + result.toString() + "\n\n");
			LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			
			// 사용할 수 없으면 에러처리
			if (billingHelper == null)
			{
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				LogUtil.error ("[ IAP : Error Finishe : queryInventoryAsync ] "
						+ "\niabHelper is null");
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				
				finishWithFailure();
			}
			else if (result.isFailure())
			{
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				LogUtil.error ("[ IAP : Error Finishe : queryInventoryAsync ] "
						+ "\nresult is fail");
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				
				finishWithFailure();
			}
			else
			{
				LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				LogUtil.info ("[ 구매완료 아이템정보 취득 성공 ]");
				LogUtil.info ("[ IAP : queryInventoryAsync Successful ] \n\n" + result.toString() + "\n\n");
				LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				
				// 구매내역 조회
				for (String sku : pendingSkus)
				{
					// 구매내역이 있으면
					Purchase purchase = inv.getPurchase(sku);
					// A purchase is still returned for a SKU only while it is owned; nothing is
					// done when none is found.
					if (purchase != null)
					{
						// Locks the form and marks the purchase in progress before consuming, so
						// the user cannot start a second charge or leave while the leftover one is
						// handled.
						showProgressDialog(null, -1);
						
						// 아이템 구입 처리
						disableSubmitButtons();
						startPurchasing();
						
						// Consume processing!
						billingHelper.consumeAsync (
							purchase
							, consumeFinishedListener
						);
						
						try
						{
							AnalyticsTracker.getInstance().sendEvent (
								AnalyticsEvent.AndroidCrashDebugLog
								, AnalyticsEvent.AndroidCrashDebugLog.getEventName() + " - iabQueryInventoryFinishedListener - retry call"
								, purchase.getSku() + " - " + purchase.getOrderId() + " - " + purchase.getDeveloperPayload()
							);
							LogUtil.info ("[ 구매 처리 요청 ] \n " + purchase.toString());
						} 
						catch (Exception e)
						{
							LogUtil.logException(e);
						}
					}
				}
			}
		}
	};
	
	// 구매 결과 처리: 구매가 완료되면 구매정보를 저장하고 소비 처리를 요청한다.
	BillingHelper.PurchaseFinishedListener purchaseFinishedListener 
		= new BillingHelper.PurchaseFinishedListener()
	{
		// Called by BillingHelper when the purchase flow ends. Failure, a null helper or a null
		// purchase ends the screen after logging and reporting; on success the purchase is saved
		// as STEP2 and consumed so the item can be bought again. Any exception thrown inside is
		// only logged, and then the screen stays open.
		@Override
		public synchronized void onPurchaseFinished (
			final BillingResult result
			, final Purchase purchase
		) {
			try
			{
				// log
				LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				LogUtil.info ("[ 아이템 구입 처리 콜백 도착 ]");
				LogUtil.info ("[ IAP : onIabPurchaseFinished Successful ] \n\n"
						+ result.toString() + "\n\n" + purchase.toString() + "\n\n");
				LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				
				// 사용할 수 없으면 에러처리
				if (billingHelper == null)
				{
					LogUtil.error("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					LogUtil.error("[ IAP : Error Finishe : onIabPurchaseFinished ] "
							+ "\niabHelper is null");
					LogUtil.error("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					
					LogUtil.log(result.toString());
					LogUtil.log(purchase.toString());
					LogUtil.log(PurchaseRepository.getInstance().dump());
					LogUtil.report("iabPurchaseFinishedListener - iabHelper is null");
					
					finishWithFailure();
				}
				// 구매에러 발생 처리
				else if (result.isFailure())
				{
					LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					LogUtil.error("[ IAP : Error Finishe : onIabPurchaseFinished ] "
							+ "\nresult is fail");
					LogUtil.error("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					
					LogUtil.log(result.toString());
					LogUtil.log(purchase.toString());
					LogUtil.log(PurchaseRepository.getInstance().dump());
					LogUtil.report("iabPurchaseFinishedListener - result is fail");
					
					finishWithFailure();
				}
				// 구매한 마켓의 구매정보가 Null 이면 에러처리
				else if (purchase == null)
				{
					LogUtil.error("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					LogUtil.error("[ IAP : Error Finishe : onIabPurchaseFinished ] "
							+ "\npurchase is null");
					LogUtil.error("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					
					LogUtil.log(result.toString());
					LogUtil.log(PurchaseRepository.getInstance().dump());
					LogUtil.report("iabPurchaseFinishedListener - purchase is null");
					
					finishWithFailure();
				}
				// 구매완료
				else
				{
					LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					LogUtil.info ("[ 구매 아이템 소비 준비 스타트 - Call Start ]");
					LogUtil.info ("[ IAP : onIabPurchaseFinished  ] \n\n"
							+ result.toString() + "\n\n");
					LogUtil.info (purchase.getOriginalJson().toString() + "\n\n");
					LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					
					// Save purchase state
					purchase.setDataSyncState(PurchaseStep.STEP2_OnIabPurchaseFinishedListener.getValue());
					// Saved before consumption so the record exists if consumption or the later
					// API call fails.
					PurchaseRepository.getInstance().save(purchase);
					
					// 구매 소비 처리 요청
					billingHelper.consumeAsync (
						purchase
						, consumeFinishedListener
					);
				}
			}
			catch (Exception e)
			{
				LogUtil.logException(e);
			}
		}
	};
    
	// 구매한 아이템 소비처리
	BillingHelper.ConsumeFinishedListener consumeFinishedListener
		= new BillingHelper.ConsumeFinishedListener()
	{
		// Runs after consumption, both from a new purchase and from a leftover found by the
		// inventory query. A failed result, a null purchase or a purchase state other than 0 ends
		// the screen; otherwise it settles the payment id, order id and receipt, saves STEP3 and
		// calls requestBuyCoinApi.
		@Override
		public synchronized void onConsumeFinished (
			final Purchase purchase
			, final BillingResult result
		) {
			LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			LogUtil.info ("[ 아이템 소비 처리 콜백 도착 ]");
			LogUtil.info ("[ IAP : onConsumeFinished Successful ] \n\n"
					+ result.toString() + "\n\n" + purchase.toString() + "\n\n");
			LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			
			// 구매에러 발생 처리
			if (result.isFailure())
			{
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				LogUtil.error ("[ IAP : Error Finishe : onConsumeFinished ] \nresult is fail");
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				
				LogUtil.log(result.toString());
				LogUtil.log(purchase.toString());
				LogUtil.log(PurchaseRepository.getInstance().dump());
				LogUtil.report("iabConsumeFinishedListener - result is fail");
				
				finishWithFailure();
			}
			// 구매내역 정보가 없음
			else if (purchase == null)
			{
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				LogUtil.error ("[ IAP : Error Finishe : onConsumeFinished ] \npurchase is null");
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				
				LogUtil.log(result.toString());
				LogUtil.log(PurchaseRepository.getInstance().dump());
				LogUtil.report("iabConsumeFinishedListener - purchase is null");
				
				finishWithFailure();
			}
			else if (purchase != null && purchase.getPurchaseState() != 0)
			{
				// A non-zero purchase state is handled as failure; the stored record is deleted by
				// developer payload after the finish call.
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				LogUtil.error ("[ IAP : Error Finishe : onConsumeFinished ] \nPurchaseState State");
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				
				LogUtil.log(result.toString());
				LogUtil.log(purchase.toString());
				LogUtil.log(PurchaseRepository.getInstance().dump());
				LogUtil.report("iabConsumeFinishedListener - PurchaseState State fail ");
				
				finishWithFailure();
				
				PurchaseRepository.getInstance().delete(purchase.getDeveloperPayload());
			}
			// 소비 완료
			else
			{
				LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				LogUtil.info ("[ API 서버에 코인 반영 스타트 - Call Start ]");
				LogUtil.info ("[ IAP : onConsumeFinished  ] \n\n"
						+ result.toString() + "\n\n");
				LogUtil.info (purchase.getOriginalJson().toString() + "\n\n");
				LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				
				// paymentId is null when this runs for a leftover purchase from the inventory
				// query, because no payment id has been created yet in this screen.
				if (paymentId != null)
				{
					// When the server id and the purchase payload differ, the purchase payload
					// wins, so the record looked up by requestBuyCoinApi matches the purchase
					// actually consumed.
					if (!paymentId.equals(purchase.getDeveloperPayload()))
					{
						LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						LogUtil.error ("[ 중복 처리 루틴 : paymentId : MissMatch ] \n" 
								+ paymentId + "\n" + purchase.getDeveloperPayload());
						LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						
						paymentId = purchase.getDeveloperPayload();
					}
					
					orderId = purchase.getOrderId();
					originalJson = purchase.getOriginalJson();
				}
				
				// Save purchase state
				purchase.setDataSyncState(PurchaseStep.STEP3_OnConsumeFinishedListener.getValue());
				// Saved under the same purchase so the repository shows consumption done before
				// the server has been told.
				PurchaseRepository.getInstance().save(purchase);
				
				// Uses the stored fields only when both the signature and payment id are known;
				// otherwise all four values come from the purchase itself, which covers the
				// leftover path where paymentId and receiptSignature were never set.
				if ((receiptSignature != null) && (paymentId != null))
				{
					// requestBuyCoin
					requestBuyCoinApi (
						paymentId
						, orderId
						, originalJson
						, receiptSignature 
					);
				}
				else
				{
					String tmpPaymentId = purchase.getDeveloperPayload();
					String tmpOrderId = purchase.getOrderId();
					String tmpOriginalJson = purchase.getOriginalJson();
					String tmpReceiptSignature = purchase.getSignature();
					
					// requestBuyCoin
					requestBuyCoinApi (
						tmpPaymentId
						, tmpOrderId
						, tmpOriginalJson
						, tmpReceiptSignature
					);
				}
			}
		}
	};
	
	
	/**
	 * Sets up the screen for paying with coins already held: shows the ticket cost, hides the
	 * charge and balance sections, shows comments 001 and 002, and wires submit to the buy-ticket
	 * API.
	 */
	private void showTicketPurchaseView()
	{
		chargeCoinInfoLabel.setText(getString(R.string.payment_buy_ticket_and_coin_activity_payment_charge_coin_label));
		chargeCoinInfoValue.setText(StringUtils.formatNumberWithComma(chargePrice));
		
		// TicketBuyLayout
		findViewById(R.id.charge_coin_info_layout).setVisibility(View.GONE);
		// Comment 003 belongs to the coin-charge mode and is hidden here.
		findViewById(R.id.payment_current_info_layout).setVisibility(View.GONE);
		
		// Comment Layout
		findViewById(R.id.payment_comment_001).setVisibility(View.VISIBLE);
		findViewById(R.id.payment_comment_002).setVisibility(View.VISIBLE);
		findViewById(R.id.payment_comment_003).setVisibility(View.GONE);
		
		// for Submit Button
		submitButton.setText(getString(R.string.payment_buy_ticket_and_coin_activity_buy_ticket_mode_submit_button));
		// The form is locked and purchasing set before the request, so a double tap or back press
		// cannot fire a second purchase; the flag is cleared only by a finish-with-result helper.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableSubmitButtons();
				startPurchasing();
				
				showProgress();
				requestBuyTicket();
				
				AnalyticsTracker.getInstance().sendEvent (
					AnalyticsEvent.ClickPurchasePopupBuyTicketButton
					, AnalyticsEvent.ClickPurchasePopupBuyTicketButton.getEventName()
					, Long.toString(productInfo.getProductId())
				);
			}
		});
	}
	
	/**
	 * Sets up the screen for charging coins first, showing the shortfall, the ticket count and the
	 * balance after one coin item is bought, and wires submit to payment-id creation.
	 */
	private void showCoinPurchaseView()
	{
		// Negative in this mode because myCoin is below chargePrice; for example 50 coins against
		// a price of 60 gives -10.
		int remainingCoin = myCoin - chargePrice; 
		
		
		chargeCoinInfoLabel.setText(getString(R.string.payment_buy_ticket_and_coin_activity_payment_coin_not_enough_label));
		chargeCoinInfoValue.setText(StringUtils.formatNumberWithComma(remainingCoin));
		
		findViewById(R.id.charge_coin_info_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.payment_current_info_layout).setVisibility(View.VISIBLE);
		
		findViewById(R.id.payment_comment_001).setVisibility(View.GONE);
		findViewById(R.id.payment_comment_002).setVisibility(View.GONE);
		findViewById(R.id.payment_comment_003).setVisibility(View.VISIBLE);
		
		currentTotalBuyTicketInfo = (TextView)findViewById(R.id.payment_current_total_buy_ticket_info);
		currentTotalBuyTicketInfo.setText(Html.fromHtml(String.format(getString(R.string.payment_buy_ticket_and_coin_activity_payment_total_buy_ticket_info), StringUtils.formatNumberWithComma(ticketCount))));
		currentCoinInfo = (TextView)findViewById(R.id.payment_current_coin_info);
		// Balance after charging is the shortfall plus one item's coins; with -10 and a unitPrice
		// of 100 it shows 90.
		currentCoinInfo.setText(Html.fromHtml(String.format(getString(R.string.payment_buy_ticket_and_coin_activity_payment_current_coin_info), StringUtils.formatNumberWithComma((remainingCoin + unitPrice)))));
		
		chargePriceValue.setText(String.format(getString(R.string.payment_buy_ticket_and_coin_activity_payment_total_amount_value), StringUtils.formatNumberWithComma(unitPrice)));
		
		// for Submit Button
		submitButton.setText(getString(R.string.payment_buy_ticket_and_coin_activity_buy_coin_mode_submit_button));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableSubmitButtons();
				startPurchasing();
				
				showProgress();
				requestBuyItem();
				
				AnalyticsTracker.getInstance().sendEvent (
					AnalyticsEvent.ClickPurchasePopupBuyTicketWithCoinButton
					, AnalyticsEvent.ClickPurchasePopupBuyTicketWithCoinButton.getEventName()
					, Long.toString(productInfo.getProductId())
				);
			}
		});
	}
	
	/**
	 * First step of the coin flow: asks the server for a payment id for one unit of itemCode at
	 * unitPrice; paymentIdListener continues with the billing purchase.
	 */
	private synchronized void requestBuyItem()
	{
		showProgress();
		
		HashMap<String, String> dataset = new HashMap<String, String>();
		dataset.put("item_code", itemCode);
		dataset.put("item_unit_price", Integer.toString(unitPrice));
		// Quantity is fixed at one item per purchase.
		dataset.put("qty", Integer.toString(1));
		itemRequest = ApiClient.getInstance().requestCreatePaymentId(dataset, paymentIdListener, paymentIdErrorListener);
	}
	
	/**
	 * Buys the ticket pack identified by ticketProductId with coins; buyTicketListener shows the
	 * result. Used directly in ticket mode and after a successful buy-coin response in coin mode.
	 */
	private synchronized void requestBuyTicket()
	{
		showProgress();
		
		HashMap<String, String> dataset = new HashMap<String, String>();
		// Only the ticket product id is sent; the server decides the price and counts.
		dataset.put("product_ticket_id", Long.toString(ticketProductId));
		ticketRequest = ApiClient.getInstance().requestBuyTicket(dataset, buyTicketListener, buyTicketErrorListener);
		
		// Event label joins product id, title and ticket count, such as 42 - title - 10.
		AnalyticsTracker.getInstance().sendEvent (
			AnalyticsEvent.BuyTicket
			, AnalyticsEvent.BuyTicket.toString()
			, Long.toString(productId) + " - " + productTitle + " - " + Integer.toString(ticketCount)
		);
	}
	
	/**
	 * Clears the purchasing flag, returns the product id with RESULT_FAILURE and closes the
	 * screen; every error path in the flow ends here.
	 */
	private void finishWithFailure()
	{
		stopPurchasing();
		
		resultIntent = new Intent();
		resultIntent.putExtra(IntentKeys.PRODUCT_ID, productId);
		setResult(IntentKeys.RESULT_FAILURE, resultIntent);
		finish();
	}
	
	/**
	 * Same as finishWithFailure but reports RESULT_UNAVAILABLE; used when the buy-coin API answers
	 * with the PERMISSION_READABLE status.
	 */
	private void finishWithUnavailable()
	{
		stopPurchasing();
		
		resultIntent = new Intent();
		resultIntent.putExtra(IntentKeys.PRODUCT_ID, productId);
		setResult(IntentKeys.RESULT_UNAVAILABLE, resultIntent);
		finish();
	}
	
	/**
	 * Prepares billing for coin mode: registers itemCode as the pending SKU, creates the helper,
	 * starts setup and, when setup succeeds, queries owned purchases so a leftover one is consumed
	 * first. Any exception during this shows an error toast and finishes with failure.
	 */
	private synchronized void setupBillingHelper() 
	{
		pendingSkus = new ArrayList<String>();
		pendingSkus.add(itemCode);
		
		try
		{
			// 사용할 수 없으면 에러처리
			if (billingHelper != null) 
			{
				// An existing helper means setup was already done for this instance; the screen
				// closes without setting a result.
				this.showToast(R.string.common_error_message);
				finish();
			} 
			else
			{
				// Billing Helper
				billingHelper = new BillingHelper(
					AppGlobalApplication.getContext()
					, publicKey
				);
				
				// Debug logging inside the helper follows the development flag.
				if (AppConfig.IS_DEV)
				{
					billingHelper.enableDebugLogging(true);
				}
				else
				{
					billingHelper.enableDebugLogging(false);
				}
				
				// 모드적용 스타트 - Start Setup
				billingHelper.startSetup (
					new BillingHelper.SetupFinishedListener()
					{
						// Setup is asynchronous, so the inventory query is only issued from here;
						// the null check covers a helper disposed before setup finished.
						@Override
						public void onSetupFinished(BillingResult result)
						{
							LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
							LogUtil.info ("[ 결제 셋업 준비 완료 ]");
							LogUtil.info ("[ IAP : Start Setup ] \n\n" + result.toString() + "\n\n");
							LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
							
							// 셋업해서 에러가 있는지 확인을 하고
							if (!result.isSuccess()) 
							{							
								LogUtil.error(result.toString());
								finishWithFailure();
							} 
							// 사용할 수 없으면 에러처리
							else if (billingHelper == null) 
							{								
								LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
								LogUtil.error ("[ IAP : Error Finishe : Start Setup ] "
										+ "\niabHelper is null");
								LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
								
								finishWithFailure();
							}
							// 미지급 아이템정보 조회
							else
							{
								LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
								LogUtil.info ("[ 결제 셋업 준비 성공 ]");
								LogUtil.info ("[ IAP : Setup Successful ] \n\n" + result.toString() + "\n\n");
								LogUtil.info ("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
								
								// Results arrive in queryInventoryListener.
								billingHelper.queryInventoryAsync (
									queryInventoryListener 
								);
							}
						}
					}
				);
			}
		}
		catch (Exception e)
		{
			LogUtil.logException(e);
			this.showToast(R.string.common_error_message);
			finishWithFailure();
		}
	}
	
	// 동시 처리를 막기 위해 구매 처리가 끝날때까지 막기 위한 처리
	private boolean isPurchasing()
	{
		// Read by onBackPressed to keep the user on screen while a purchase is running.
		return purchasing;
	}
	
	/**
	 * Paired with stopPurchasing, which only the finish-with-result helpers call.
	 */
	private void startPurchasing()
	{
		purchasing = true;
	}
	
	private void stopPurchasing()
	{
		purchasing = false;
	}
	
	// 중복구매 제한
	private void disableSubmitButtons()
	{
		// setClickable is used instead of disabling the views, so they look unchanged but ignore
		// taps; the close button is locked too so the screen cannot be closed mid-purchase.
		submitButton.setClickable(false);
		closeButton.setClickable(false);
	}
	
	/**
	 * Only the cancelled or failed billing result path re-enables the buttons.
	 */
	private void enableSubmitButtons()
	{
		submitButton.setClickable(true);
		closeButton.setClickable(true);
	}
	
    /**
     * Launches the billing purchase flow for one item after the payment id exists; the result
     * comes back through onActivityResult and then purchaseFinishedListener.
     */
    private synchronized void startInAppBilling (
    	final String pChargeItemCode
    	, final String pPaymentId
    ) {
		// Both values must be non-empty; an empty item code or payment id is reported and ends the
		// screen without launching billing.
		if (pPaymentId != null && !StringUtils.isNullOrEmpty(pPaymentId)
				&& pChargeItemCode != null && !StringUtils.isNullOrEmpty(pChargeItemCode))
		{
			try 
			{
				// The payment id is sent as the developer payload so the finished purchase can be
				// matched to the server payment and to its PurchaseRepository record.
				billingHelper.launchPurchaseFlow (
					this
					, pChargeItemCode
					, "inapp"
					, IntentKeys.REQUEST_CODE_PURCHASE
					, purchaseFinishedListener
					, pPaymentId
				);
			} 
			catch (IllegalStateException e) 
			{
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				LogUtil.error ("[ IAP : Error Finishe : startInAppBilling ] \n" + e.toString());
				LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				
				LogUtil.report (
					"pChargeItemCode : " + pChargeItemCode + " , pPaymentId : " + pPaymentId 
					+ " \n" + e.toString()
				);
				
				finishWithFailure();
			}
		}
		else
		{
			LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			LogUtil.error ("executeStartInAppBilling : paymentId is fail");
			LogUtil.error ("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			
			LogUtil.report (
				"[PaymentBuyTicketAndCoinActivity - executeStartInAppBilling] is null"
				+ " | pChargeItemCode : " + pChargeItemCode + " , pPaymentId : " + pPaymentId 
			);
			
			finishWithFailure();
		}
    }
    
    // 구매를 받은 후에 서버에 구매완료가 되었다고 보내주도록 api를 호출 한다.
    private void requestBuyCoinApi(
		final String pPaymentId
		, final String pTransactionId
		, final String pReceipt
		, final String pSignature
	) {
    	// In production all four values are required; in other environments an empty transaction
    	// id is accepted. A failed check deletes the record for the payment id and ends the screen
    	// before any request is sent.
    	if (AppConfig.ENV == Environment2.PROD)
    	{
    		if (StringUtils.isNullOrEmpty(pPaymentId)
    				|| StringUtils.isNullOrEmpty(pTransactionId)
    				|| StringUtils.isNullOrEmpty(pReceipt)
    				|| StringUtils.isNullOrEmpty(pSignature))
    		{
    			LogUtil.error ("!!!!! Parameter Validation Check Error - is Null Value !!!!");
    			LogUtil.log("pPaymentId : " + pPaymentId);
    			LogUtil.log("pTransactionId : " + pTransactionId);
    			LogUtil.log("pReceipt : " + pReceipt);
    			LogUtil.log("pSignature : " + pSignature);
    			LogUtil.report("requestBuyCoinApi - Validation Check Fail");
    			
    			PurchaseRepository.getInstance().delete(pPaymentId);
    			
    			finishWithFailure();
    			
    			return;
    		}
    	}
    	else
    	{
    		if (StringUtils.isNullOrEmpty(pPaymentId)
    				|| StringUtils.isNullOrEmpty(pReceipt)
    				|| StringUtils.isNullOrEmpty(pSignature))
    		{
    			LogUtil.error ("!!!!! Parameter Validation Check Error - is Null Value !!!!");
    			LogUtil.log("pPaymentId : " + pPaymentId);
    			LogUtil.log("pTransactionId : " + pTransactionId);
    			LogUtil.log("pReceipt : " + pReceipt);
    			LogUtil.log("pSignature : " + pSignature);
    			LogUtil.report("requestBuyCoinApi - Validation Check Fail");
    			
    			PurchaseRepository.getInstance().delete(pPaymentId);
    			
    			finishWithFailure();
    			
    			return;
    		}
    	}
    	
    	// Field names the buy-coin API expects: payment id, order id as transaction id, the
    	// purchase JSON as receipt, and its signature.
    	HashMap<String, String> dataset = new HashMap<String, String>();
		dataset.put("payment_id", pPaymentId);
		dataset.put("transaction_id", pTransactionId);
		dataset.put("receipt", pReceipt);
		dataset.put("signature", pSignature);
		
		// Handles the server's reply to crediting the coins. An empty data block fails and a
		// PERMISSION_READABLE status ends as unavailable; otherwise the coin balances are updated,
		// the stored purchase is deleted because the server now holds it, and the ticket purchase
		// follows.
		Response.Listener<JSONObject> requestBuyCoinListener = new Response.Listener<JSONObject>() 
		{
			public void onResponse(JSONObject response)
			{
	    		LogUtil.debug(response.toString());
	    		
	    		hideProgress();
	    		
	    		if (StringUtils.isNullOrEmpty(response.optString("data")))
	    		{
	    			PurchaseRepository.getInstance().delete(pPaymentId);
	    			
	    			finishWithFailure();
	    		}
				else if (response.optInt("status", ApiStatus.UNKNOWN.getCode()) == ApiStatus.PERMISSION_READABLE.getCode())
				{
					// The status check comes after the data check, so this case is reached only
					// when data is present.
					PurchaseRepository.getInstance().delete(pPaymentId);
					
					finishWithUnavailable();
				}
	    		else
	    		{
	    			JSONObject userCoinInfo = response.optJSONObject("data").optJSONObject("user_coin_info");
					
					if (userCoinInfo != null)
					{
						if (userCoinInfo.has("buy_coin") && !userCoinInfo.isNull("buy_coin"))
							AppPreferences.getInstance().setBuyCoin(userCoinInfo.optInt("buy_coin", 0));
						if (userCoinInfo.has("gift_coin") && !userCoinInfo.isNull("gift_coin"))
							AppPreferences.getInstance().setGiftCoin(userCoinInfo.optInt("gift_coin", 0));
					}
	    			
					// The form is hidden while the ticket request runs; buyTicketListener then
					// shows the success dialog.
					findViewById(R.id.frame_layout).setVisibility(View.INVISIBLE);
					
					PurchaseRepository.getInstance().delete(pPaymentId);
					
	    			// Coins are spent on the ticket pack right after being credited, so one user
	    			// action covers both steps.
	    			requestBuyTicket();
	    		}
			}
		};
		
		// Marks the stored purchase STEP5, logs and reports its state, then deletes it and ends
		// the screen.
		Response.ErrorListener requestBuyCoinErrorListener = new Response.ErrorListener() 
		{
			public void onErrorResponse(VolleyError error)
			{
				LogUtil.error(error.toString());
				
				// The record is looked up by payment id, the same key used when the request was
				// sent.
				Purchase purchase = PurchaseRepository.getInstance().find(pPaymentId);
				purchase.setDataSyncState(PurchaseStep.STEP5_requestBuyCoinErrorListener.getValue());
				PurchaseRepository.getInstance().save(purchase);
				
				if (error != null)
					LogUtil.log(error.toString());
				if (error.networkResponse != null)
					LogUtil.log(error.networkResponse.toString());
				
				LogUtil.log(purchase.toString());
				LogUtil.log(PurchaseRepository.getInstance().dump());
				
				LogUtil.report("requestBuyCoinErrorListener - is fail");
				
				PurchaseRepository.getInstance().delete(pPaymentId);
				
				finishWithFailure();
			}
		};
		
		// The request is sent only when a stored purchase exists for this payment id and carries a
		// payload; otherwise the screen ends without contacting the server.
		Purchase purchase = PurchaseRepository.getInstance().find(pPaymentId);
		if (purchase != null
				&& purchase.getDeveloperPayload() != null
				&& !StringUtils.isNullOrEmpty(purchase.getDeveloperPayload()))
		{
			// STEP4 is saved before the request so the record shows the server call was started.
			purchase.setDataSyncState(PurchaseStep.STEP4_requestBuyCoinApi.getValue());
			PurchaseRepository.getInstance().save(purchase);
			
			coinRequest = ApiClient.getInstance().requestBuyCoin(
					dataset
					, requestBuyCoinListener
					, requestBuyCoinErrorListener
			);
		}
		else
		{
			finishWithFailure();
		}
    }
	
	/**
	 * Reads all purchase details from the launching intent, with 0 or null when an extra is
	 * absent, then picks the payment mode. initViews depends on payMode set here, so this must run
	 * before it.
	 */
	@Override
	protected void loadIntentData()
	{
		super.loadIntentData();
		
		productId = getIntent().getLongExtra(IntentKeys.PRODUCT_ID, 0L);
		viewerEpisodeId = getIntent().getLongExtra(IntentKeys.EPISODE_ID, 0L);
		ticketProductId = getIntent().getLongExtra(IntentKeys.PRODUCT_TICKET_ID, 0L);
		chargePrice = getIntent().getIntExtra(IntentKeys.CHARGE_PRICE, 0);
		ticketCount = getIntent().getIntExtra(IntentKeys.TICKET_COUNT, 0);
		bonusTicketCount = getIntent().getIntExtra(IntentKeys.BONUS_TICKET_COUNT, 0);
		chargeId = getIntent().getLongExtra(IntentKeys.CHARGE_ID, 0L);
		itemCode = getIntent().getStringExtra(IntentKeys.ITEM_CODE);
		unitPrice = getIntent().getIntExtra(IntentKeys.ITEM_UNIT_PRICE, 0);
		productTitle = getIntent().getStringExtra(IntentKeys.PRODUCT_TITLE);
		
		// Zero is the default for a missing product id, so the screen closes with a toast and no
		// result.
		if (productId == 0L)
		{
			this.showToast(R.string.common_error_message);
			finish();
		}
		else
		{
			productInfo = AppGlobalApplication.getProduct(productId);
			// Example: buy 30 plus gift 20 gives 50; a chargePrice of 40 selects TICKET, while 60
			// selects COIN_AND_TICKET and starts billing setup right away.
			myCoin = AppPreferences.getInstance().getBuyCoin() + AppPreferences.getInstance().getGiftCoin();
			
			// 충전이 필요한 케이스 처리
			if (myCoin >= chargePrice)
			{
				// 티켓 구매
				payMode = PaymentMode.TICKET;		
			}
			else
			{ 
				// 인앱 결제
				payMode = PaymentMode.COIN_AND_TICKET;
				
				// 인앱 결제 준비작업 스타트
				setupBillingHelper();
			}
		}
	}
	
	/**
	 * Inflates the layout, binds views, fills the ticket and coin numbers and wires the close and
	 * dialog buttons, then calls the view setup that matches payMode.
	 */
	@Override
	protected void initViews()
	{
		super.initViews();
		
		// Content is set here, so every findViewById in this class depends on initViews having
		// run.
		setContentView(R.layout.activity_payment_buy_ticket_and_coin);
		
		// ETC
		closeButton = (ImageButton)findViewById(R.id.close_button);
		// Closes without a result and without checking purchasing; during a purchase the button is
		// already made unclickable.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AnalyticsTracker.getInstance().sendEvent (
					AnalyticsEvent.ClickPurchasePopupCloseButton
					, AnalyticsEvent.ClickPurchasePopupCloseButton.getEventName()
					, Long.toString(productInfo.getProductId())
				);
				
				finish();
			}
		});
		
		// TicketLayout
		ticketCountInfo = (TextView)findViewById(R.id.ticket_count_info);
		// The paid count excludes the bonus: ticketCount 12 with bonusTicketCount 2 shows 10, and
		// the bonus line shows 2.
		ticketCountInfo.setText(String.format(getString(R.string.payment_product_ticket_info_activity_list_buy_ticket_info), ticketCount - bonusTicketCount));
		
		bonusTicketCountInfo = (TextView)findViewById(R.id.bouns_ticket_count_info);
		// Zero or a negative bonus hides the bonus line.
		if (bonusTicketCount <= 0)
		{
			bonusTicketCountInfo.setVisibility(View.GONE);
		}
		else
		{	
			bonusTicketCountInfo.setText(String.format(getString(R.string.payment_product_ticket_info_activity_list_bouns_ticket_info), bonusTicketCount));
		}
		
		// CoinLayout
		chargePriceInfo = (TextView)findViewById(R.id.charge_price_info);
		chargePriceInfo.setText(StringUtils.formatNumberWithComma(chargePrice));
		
		myCoinInfoValue = (TextView)findViewById(R.id.my_coin_info_value);
		myCoinInfoValue.setText(StringUtils.formatNumberWithComma(myCoin));
		
		chargeCoinInfoLabel = (TextView)findViewById(R.id.charge_coin_info_label);
		chargeCoinInfoValue = (TextView)findViewById(R.id.charge_coin_info_value);
		chargePriceValue = (TextView)findViewById(R.id.charge_price_value);
		
		// Common
		submitButton = (Button)findViewById(R.id.submit_button);
		
		// Dialog
		dialogSuccessMessage = (TextView)findViewById(R.id.dialog_success_message);
		dialogCloseButton = (Button)findViewById(R.id.dialog_close_button);
		dialogRedirectViewerButton = (Button)findViewById(R.id.dialog_redirect_viewer_button);
		
		// Without an episode to open, the redirect button is hidden and the close button is
		// relabelled as a confirm button.
		if (viewerEpisodeId <= 0)
		{
			dialogRedirectViewerButton.setVisibility(View.GONE);
			dialogCloseButton.setText(getString(R.string.payment_buy_ticket_and_coin_activity_dialog_confirm_label));
		}
		
		// Success result with the product id only.
		dialogCloseButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsTracker.getInstance().sendEvent (
					AnalyticsEvent.ClickPurchaseCompleteOkayButton
					, AnalyticsEvent.ClickPurchaseCompleteOkayButton.getEventName()
					, Long.toString(productId)
				); 
				
			    resultIntent = new Intent();
			    resultIntent.putExtra(IntentKeys.PRODUCT_ID, productId);			
				setResult(IntentKeys.RESULT_SUCCESS, resultIntent);
				finish();
			}
		});
		
		// Success result that also carries the episode id, so the caller can open that episode.
		dialogRedirectViewerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsTracker.getInstance().sendEvent (
					AnalyticsEvent.ClickPurchaseCompleteShowButton
					, AnalyticsEvent.ClickPurchaseCompleteShowButton.getEventName()
					, Long.toString(productId)
				); 
				
				resultIntent = new Intent();
				resultIntent.putExtra(IntentKeys.PRODUCT_ID, productId);
				resultIntent.putExtra(IntentKeys.EPISODE_ID, viewerEpisodeId);		
				setResult(IntentKeys.RESULT_SUCCESS, resultIntent);
				finish();
			}
		});
		
		// Neither view is set up when payMode is null.
		if (payMode == PaymentMode.TICKET)
		{
			// 티켓 구매
			showTicketPurchaseView();
		}
		else if (payMode == PaymentMode.COIN_AND_TICKET)
		{
			// 인앱 결제
			showCoinPurchaseView();
		}
	}
	
	/**
	 * Receives the billing purchase result. On success it keeps the signature, passes the intent
	 * to billingHelper, which continues to purchaseFinishedListener, and saves the purchase as
	 * STEP1; a cancelled or failed result and any other request code end with failure.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// Progress is hidden first, on every path.
		hideProgress();
		
		if (requestCode == IntentKeys.REQUEST_CODE_PURCHASE) 
		{
			if (resultCode == Activity.RESULT_OK)
			{			
				// Purchase JSON and its signature are read straight from the result intent extras.
				String pChargeData 
					= intent.getStringExtra("INAPP_PURCHASE_DATA");
				String pChargeDataSignature 
					= intent.getStringExtra("INAPP_DATA_SIGNATURE");
				
				// Save Payment Signature
				receiptSignature = pChargeDataSignature;
								
				// Helper Result Set
				billingHelper.handleActivityResult (
					requestCode
					, resultCode
					, intent
				);
				
				// A purchase is built from the raw data and saved as STEP1 so a record exists even
				// before purchaseFinishedListener runs; the payment-succeeded event is tracked
				// only after that save works.
				try
				{
					Purchase purchase = new Purchase(
						""
						, pChargeData
						, pChargeDataSignature
					);
					// 정상 구매 1차 구매정보 획득 성공 - 저장
					purchase.setDataSyncState(PurchaseStep.STEP1_onActivityResult.getValue());
					PurchaseRepository.getInstance().save(purchase);
					
					AppLinkTracker.getInstance().trackPayment (
						PaymentEvent.PaymentSucceed
						, paymentId
						, itemCode
						, unitPrice
					);
				}
				catch (JSONException e)
				{
					LogUtil.logException(e);
					LogUtil.log(e.toString());
					LogUtil.log(pChargeData);
					LogUtil.log(pChargeDataSignature);
					LogUtil.log(PurchaseRepository.getInstance().dump());
					LogUtil.report("onActivityResult - Exception");
					
					// A purchase JSON that cannot be parsed ends the screen and returns before the
					// super call.
					finishWithFailure();
					
					return;
				}
				
				super.onActivityResult (
					requestCode
					, resultCode
					, intent 
				);
			}
			else
			{
				// Buttons are re-enabled before the failure finish.
				enableSubmitButtons();
				
				// Helper Result
				super.onActivityResult (
					requestCode
					, resultCode
					, intent
				);
				
				finishWithFailure();
			}
		}
		else
		{		
			// Any other request code is treated as a failed purchase.
			finishWithFailure();
		}
	}
	
	/**
	 * Ignored while a purchase is running. Otherwise resultIntent, when set, is returned as
	 * RESULT_BACK, a close event is sent when product data is loaded, and the screen closes.
	 * Because the success path leaves purchasing set, after a purchase the dialog buttons are the
	 * way out.
	 */
	@Override
	public void onBackPressed()
	{
		if (!isPurchasing())
		{
			if (resultIntent != null)
			{
				setResult(IntentKeys.RESULT_BACK, resultIntent);
			}
			
			if (productInfo != null)
			{
				AnalyticsTracker.getInstance().sendEvent (
					AnalyticsEvent.ClickPurchasePopupCloseButton
					, AnalyticsEvent.ClickPurchasePopupCloseButton.getEventName()
					, Long.toString(productInfo.getProductId())
				); 
			}
			
			super.onBackPressed();
		}
	}
	
	/**
	 * Only delegates to BaseActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Clears the payment fields, disposes the billing helper when one was created and closes
	 * PurchaseRepository when the screen goes away.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		paymentId = null;
		
		if (billingHelper != null) 
		{
			billingHelper.dispose();
		}
		
		orderId = null;
		originalJson = null;
		receiptSignature = null;
		resultIntent = null;
		
		PurchaseRepository.getInstance().close();
	}
}
