/*
 * Runs the chain of server calls that opens an episode with a ticket, behind the host's loading
 * dialog. requestUseTicket sends the ticket call. Each success listener checks that the response's
 * ids match the held product and episode, stores data locally and starts the next call: download
 * info, then end-view info. Then a cache-deletion callback builds the viewer intent from the three
 * saved JSON strings. Every failure shows the common error message and calls a(). The host must be
 * a BaseActivity and setData must run before attach, because the listeners use activity, product
 * and episode without null checks.
 */
package jp.seltarel.zenterex.activity.product.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.manager.AppObserverNotificationManager;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.NetworkState;
import jp.seltarel.zenterex.manager.WelcomeEventManager;
import jp.seltarel.zenterex.model.product.Episode;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.model.product.ProductConstants;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.viewer.util.cache.CacheDialogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 아이템 이용권 API managing fragment.
 */
public class ProductUseTicketExecuteRequestFragment extends DialogFragment {
	/**
	 * @see ProductUseTicketExecuteRequestFragment#requestUseTicket()
	 */
	ApiRequest useTicketRequest;
	/**
	 * Handle to the pending download-info call; it is cancelled before a new one is issued and in
	 * v().
	 */
	ApiRequest downloadInfoRequest;
	/**
	 * Handle to the pending end-view call; it is cancelled before a new one is issued and in v().
	 */
	ApiRequest endViewInfoRequest;
	
	/** viewer에 넘길 API 응답 */
	String ticketResponse;
	/**
	 * Raw download-info JSON passed to the viewer. It is set only when the auth value is ACCEPT,
	 * otherwise it stays empty.
	 */
	String downloadInfoResponse;
	/**
	 * Raw end-view JSON passed to the viewer. It is set only after the ids match and local state
	 * is updated.
	 */
	String endViewResponse;
	
	/** 상품 정보 */
	Product product;
	/**
	 * Each response's ids are checked against this episode, which is mutated and saved as the
	 * responses arrive.
	 */
	Episode episode;
	
	/**
	 * Set in a(Activity) by casting the host, so a host that is not a BaseActivity throws
	 * ClassCastException there.
	 */
	BaseActivity activity;

	/** 아이템 이용권 API Listeners */
	Response.Listener<JSONObject> useTicketListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			LogUtil.debug(" !!!!! Request OK - requestUseProductEpisodeTicketSuccessListener !!!!! ");
			LogUtil.debug(response.toString());
			
			// Clearing first means the viewer can never receive the ticket JSON of an earlier
			// attempt; only the success branch sets it again.
			ticketResponse = "";
			
			// A missing "data" key gives an empty string here, which sends the response down the
			// error path.
			if (StringUtils.isNullOrEmpty(response.optString("data"))) {
				// 잘못 응답이 왔을때
				LogUtil.error(response.toString());
				activity.showMessage(R.string.common_error_message);
				
				a();
				return;
			}
			else {
				// 아이템 구매/대여 확인 상품 id
				long productId = response.optJSONObject("data").optLong("product_id", 0);
				// 아이템 구매/대여 확인 에피소드 id
				long episodeId = response.optJSONObject("data").optLong("episode_id", 0);
				// 아이템 구매/대여 구매권 사용 확인 결과
				int status = response.optInt("status", ApiClient.ApiStatus.UNKNOWN.getValue());
				
				// Both ids must match and be positive. For example, a response with no product_id
				// reads 0 and fails the check even if the episode id matches.
				if (product.getId() == productId && episode.getId() == episodeId 
						&& product.getId() > 0 && productId > 0) {
					// A shortage is handled only for OPEN products; the same status on any other
					// product fails both tests below and ends in the generic error.
					if (status == ApiClient.ApiStatus.NOT_ENOUGH_TICKET.getValue() 
							&& product.getStatus() == Product.Status.OPEN) {
						// 구매권 부족
						
						AppObserverNotificationManager.getInstance().postNotification("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER");
						// The class match is exact, so a subclass of ImageViewerActivity takes the
						// immediate branch. With the image viewer, the redirect is posted 300 ms
						// after the close event.
						if (activity.getClass().equals(ImageViewerActivity.class)) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									HashMap<String, String> eventData = new HashMap<String, String>();
									eventData.put("product_id", Long.toString(product.getId()));
									eventData.put("episode_id", Long.toString(episode.getId()));
									
									AppObserverNotificationManager.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_TICKET", eventData);
								}
								
							}, 300);
						}
						else {
							HashMap<String, String> eventData = new HashMap<String, String>();
							eventData.put("product_id", Long.toString(product.getId()));
							eventData.put("episode_id", Long.toString(episode.getId()));
	
							AppObserverNotificationManager.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_TICKET", eventData);
						}

						a();
						return;
					}
					else if (Episode.TicketResult.SUCCEED_USE_TICKET.getValue() == status 
							|| Episode.TicketResult.SUCCEED_RE_USE_TICKET.getValue() == status) {
						// 구매권 사용 완료
						episode.setTicketResult(status);
						episode.save();
						
						// Checking has() together with isNull() skips the block both when the key
						// is absent and when it holds JSON null.
						if (response.optJSONObject("data").has("user_episode") && !response.optJSONObject("data").isNull("user_episode")) {
							JSONObject userEpisode = response.optJSONObject("data").optJSONObject("user_episode");
							episode.parse(userEpisode);
							episode.saveUserEpisode();
						}
						if (response.optJSONObject("data").has("user_ticket_info") && !response.optJSONObject("data").isNull("user_ticket_info")) {
							int productTicketBuy = response.optJSONObject("data").optJSONObject("user_ticket_info").optInt("buy_ticket");
							int productTicketGift = response.optJSONObject("data").optJSONObject("user_ticket_info").optInt("gift_ticket");
							
							product.setBuyTicketCount(productTicketBuy);
							product.setGiftTicketCount(productTicketGift);
							product.saveTicketCount();
						}
						String ticketType = response.optJSONObject("data").optString("ticket_type");
						// The wait-free timers are updated only when activation is "Y" and the
						// ticket actually used was the wait-free type.
						if (response.optJSONObject("data").has("waitfree") && !response.optJSONObject("data").isNull("waitfree")) {
							if ("Y".equals(response.optJSONObject("data").optJSONObject("waitfree").optString("user_activation"))
									&& ProductConstants.TicketType.WAITFREE_TICKET.getValue().equals(ticketType)) {
								String currentTime = response.optString("response_time");
								String waitfreeTime = response.optJSONObject("data").optJSONObject("waitfree").optString("charged_at");
								product.setWaitFreeTime(currentTime, waitfreeTime);
								product.setWaitFreeChargedAt(waitfreeTime);
								product.setDataState(Product.DataState.FETCHE_PREPARE_TARGET_DATA);
								
								// Unlike the fields around it, this count is read from the top
								// level of the response; if it is missing, optInt gives 0.
								int waitfreeActivationReadCount = response.optInt("is_waitfree_read_count");
								product.setWaitFreeReadCount(waitfreeActivationReadCount);
								product.saveWaitFreeInfo();
								
								// 다음 기무료 시간 예약
								if (product.getNextWaitFreeTime() > product.getCurrentTime()) {
									NetworkState.getInstance().scheduleWaitFreeNotification(
											activity,
											product.getNextWaitFreeDate().getTime(),
											product.getId(),
											product.getTitle()
										);
								}
							}
						}
						// Saved only after all local updates succeed; it is later handed to the
						// viewer intent unchanged.
						ticketResponse = response.toString();
						
						HashMap<String, String> eventData = new HashMap<String, String>();
						eventData.put("product_id", Long.toString(product.getId()));
						eventData.put("episode_id", Long.toString(episode.getId()));
						// Of the calls in this chain, only the download-info request carries the
						// welcome flag.
						eventData.put("is_welcome_flag", WelcomeEventManager.getInstance().getWelcomeFlag());

						if (downloadInfoRequest != null) {
							downloadInfoRequest.cancel();
						}
						downloadInfoRequest = ApiClient.getInstance().requestProductEpisodeDownloadInfo(
								eventData, 
								downloadInfoListener, 
								downloadInfoErrorListener);	
						
						// Event label format: product id, episode id and ticket type joined by " -
						// ", for example "12 - 345 - <ticket_type>".
						AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.UseTicket, AnalyticsTracker.AnalyticsEvent.UseTicket.toString(), Long.toString(productId) + " - " + Long.toString(episodeId) + " - " + ticketType);
						
					}
					else {
						// when you got weired status about ticket..
						activity.showMessage(R.string.common_error_message);
						
						a();
						return;
					}
				}
				else {
					// 아이템 id가 준 변수가 다른 상황? 뭔가 로직 오류로 의심.
					LogUtil.error(response.toString());
					activity.showMessage(R.string.common_error_message);
					
					a();
					return;
				}
			}
		}
	};
	/**
	 * Any network or HTTP failure of the ticket call shows the error message and calls a(); no
	 * retry is made.
	 */
	Response.ErrorListener useTicketErrorListener =  new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error(" ###### Request Error - requestUseProductEpisodeTicketErrorListener ###### ");
			LogUtil.error(error.toString());
			activity.showMessage(R.string.common_error_message);
			
			a();
			return;
		}
	};
	Response.Listener<JSONObject> downloadInfoListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			
			LogUtil.debug(" !!!!! Request OK - requestProductEpisodeDownloadInfoSuccessListener !!!!! ");
			LogUtil.debug(response.toString());
			
			// Reset so a rejected download-info response leaves no earlier JSON for the viewer.
			downloadInfoResponse = "";
			
			if (StringUtils.isNullOrEmpty(response.optString("data"))) {
				// 잘못 응답이 왔을때
				LogUtil.error(response.toString());
				activity.showMessage(R.string.common_error_message);
				
				a();
				return;
			}
			else {
				JSONObject data = response.optJSONObject("data");
				// 상품 id, 화 id
				long productId = data.optJSONObject("episode").optLong("product_id", 0);
				long episodeId = data.optJSONObject("episode").optLong("id", 0);
				
				// 상품 열람권한
				String auth = data.optString("auth");
				
				data.optString("ticket_type");
				
				// html 문서
				data.optString("html_data");
				
				// 웰컴이벤트 문서
				String welcomeHtml = data.optString("welcome_event");
				// The welcome event is stored before the id check, so a mismatching response still
				// updates it.
				WelcomeEventManager.getInstance().setWelcomeEvent(welcomeHtml);
				
				if (product.getId() == productId && episode.getId() == episodeId 
						&& product.getId() > 0 && productId > 0) {
					
					// 화 정보
					JSONObject episodeJson = data.optJSONObject("episode");
					JSONArray downloadData = data.optJSONArray("download_data");
					
					// 화 정보 업데이트
					episode.parse(episodeJson);
					episode.parseAccessInfo(data);
					episode.parseContentInfo(data);
					episode.getDownloadInfo().parse(episodeJson, downloadData);
					episode.saveDownloadInfo();
					
					// 화 열람권한 정보 확인
					if (ProductConstants.AuthType.ACCEPT == ProductConstants.AuthType.fromValue(auth) ) {
						// 열람 가능
						downloadInfoResponse = response.toString();
						
						HashMap<String, String> eventData = new HashMap<String, String>();
						eventData.put("product_id", Long.toString(product.getId()));
						eventData.put("episode_id", Long.toString(episode.getId()));

						// Cancel any earlier end-view call so that only one callback for this
						// episode is pending.
						if (endViewInfoRequest != null) {
							endViewInfoRequest.cancel();
						}
						endViewInfoRequest = ApiClient.getInstance().requestProductEpisodeEndViewInfo(
								eventData, 
								endViewInfoListener, 
								endViewInfoErrorListener);
					}
					else {
						// when you don't have authority...
						activity.showMessage(R.string.common_error_message);
						
						a();
						return;
					}
				}
				else {
					// 아이템 id가 준 변수가 다른 상황? 뭔가 로직 오류로 의심.
					LogUtil.error(response.toString());
					activity.showMessage(R.string.common_error_message);
					
					a();
					return;
				}
			}
		}
		
	};

	/**
	 * A failure here leaves downloadInfoResponse empty and ends the chain after the ticket has
	 * already been used.
	 */
	Response.ErrorListener downloadInfoErrorListener =  new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error(" ###### Request Error - requestProductEpisodeDownloadInfoErrorListener ###### ");
			LogUtil.error(error.toString());
			
			activity.showMessage(R.string.common_error_message);
			
			a();
			return;
		}
	};
	

	Response.Listener<JSONObject> endViewInfoListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			LogUtil.debug(" !!!!! Request OK - requestProductEpisodeEndViewInfoSuccessListener !!!!! ");
			LogUtil.debug(response.toString());
			endViewResponse = "";
			
			if (StringUtils.isNullOrEmpty(response.optString("data"))) {
				// 잘못 응답이 왔을때
				LogUtil.error(response.toString());
				activity.showMessage(R.string.common_error_message);
				
				a();
				return;
			}
			else {
				JSONObject data = response.optJSONObject("data");
				// In this response the product id is nested under "product" while the episode id
				// sits directly in "data".
				long productId = data.optJSONObject("product").optLong("id", 0);
				long episodeId = data.optLong("episode_id", 0);
				String responseTime = response.optString("response_time");

				// The same positive id match as in the earlier steps is required before anything
				// is written.
				if (product.getId() == productId && episode.getId() == episodeId 
						&& product.getId() > 0 && productId > 0) {
					
					// 화 end view 정보 업데이트 
					episode.setEndViewInfo(response);
					// 다음 화 정보 업데이트
					if (data.isNull("next_episode") == false && data.has("next_episode")) {
						Episode nextInfo = new Episode();
						nextInfo.parse(data.optJSONObject("next_episode"));
						episode.setNextEpisode(nextInfo);
					} else {
						episode.setNextEpisode((Episode)null);
					}
					// 이전 화 정보 업데이트
					if (data.isNull("prev_episode") == false && data.has("prev_episode")) {
						Episode prevInfo = new Episode();
						prevInfo.parse(data.optJSONObject("prev_episode"));
						episode.setPrevEpisode(prevInfo);
					} else {
						episode.setPrevEpisode((Episode)null);
					}
					
					// 상품 최근 열람 정보 업데이트
					product.setLastReadEpisode(episode.getId(), episode.getEpisodeNo());
					product.setLastReadAt(DateUtils.parseDate(responseTime).getTime());
					product.saveLastReadInfo();
					
					// 화 정보 DB 업데이트
					episode.save();
					// 다운로드 상태 변경
					episode.setDownloadState(Episode.DownloadState.DOWNLOAD_STARTED);
					episode.setDownloadStartedAt(responseTime);
					
					// 각 객체들 업데이트
					product.setEpisode(episode);
					
					// episode data
					endViewResponse = response.toString();
					
					// 화 파일이 갱신되었으면 갱신된 파일 기준으로 캐시 삭제
					CacheDialogHelper.DeleteMode deleteMode = CacheDialogHelper.DeleteMode.DELETE_BY_COUNT;
					if (episode.getUpdatedAt() != null) {
						String updatedAt = DateUtils.formatDateTime(episode.getUpdatedAt());
						String fileUpdatedAt = DateUtils.formatDateTime(episode.getFileUpdatedAt());
						if (updatedAt != null && !updatedAt.equals(fileUpdatedAt)) {
							episode.setFileUpdatedAt(updatedAt);
							deleteMode = CacheDialogHelper.DeleteMode.DELETE_FILE_UPDATED;
						}
					}
					
					// Everything that follows runs only after cache deletion reports back,
					// whatever result it gives; the result is only logged.
					CacheDialogHelper.deleteCache(activity, deleteMode,
							new CacheDialogHelper.DeleteCallback() {

								@Override
								public void onFinish(CacheDialogHelper.DeleteResult result) {
									
									LogUtil.info("이미지 뷰어 호출 : finishDeleteTask :" + result.name());
									// The globals are set again here, after the chain updated the
									// objects, before the viewer is launched.
									AppGlobalApplication.setCurrentProduct(product);
									AppGlobalApplication.setCurrentEpisode(episode);
									
									// A wait-free ticket always updates usage. Bought and gift
									// tickets update it only when the ticket count differs from
									// the previous count.
									if (episode.getDownloadInfo() != null && episode.getTicketResult() == Episode.TicketResult.SUCCEED_USE_TICKET) {
										switch(episode.getDownloadInfo().getTicketType() ) {
										case WAITFREE_TICKET:
											product.updateTicketUsage();
											product.saveTicketUsage();
											break;
										case GIFT_TICKET:
										case GIFT_TICKET_NON_BILLING:
										case BUY_TICKET_SINGLE:
										case BUY_TICKET_PACKAGE:
										case BUY_TICKET_PACKAGE_BONUS:
											if (product.getTicketCount() != product.getPrevTicketCount()) {
												product.updateTicketUsage();
												product.saveTicketUsage();
											}
											break;
										default:
											break;
										}
									}
									String productKey = product.getKey();
									String episodeKey = episode.getKey();
									Intent i = null;
									// The product type picks the viewer. NORMAL and WEBTOON use
									// the image viewer and NOVEL uses the novel viewer. Any other
									// type shows an unsupported message and returns without
									// starting a viewer.
									if (product.getType() == Product.Type.NORMAL
											|| product.getType() == Product.Type.WEBTOON) {
										i = IntentManager.createViewerIntent(
												activity, product.getId(), episode.getId(), productKey, 
												episodeKey, 
												ticketResponse, 
												downloadInfoResponse, 
												endViewResponse);
										
									}
									else if (product.getType() == Product.Type.NOVEL) {
										i = IntentManager.createNovelViewerIntent(
												activity, product.getId(), episode.getId(), productKey, 
												episodeKey, 
												ticketResponse, 
												downloadInfoResponse, 
												endViewResponse);
										
									}
									else {
										// 잘못된 상품 타입
										activity.showMessage(R.string.common_error_message_not_support_custom_scheme_url);
										
										a();
										return;
									}
									
									// Started for a result, so the host receives it under
									// REQUEST_CODE_VIEWER.
									activity.startActivityForResult(i, IntentKeys.REQUEST_CODE_VIEWER);
									
									HashMap<String, String> eventData = new HashMap<String, String>();
									eventData.put("product_id", Long.toString(product.getId()));
									eventData.put("episode_id", Long.toString(episode.getId()));
									eventData.put("ticket_type", episode.getDownloadInfo().getTicketType().getValue());
									
									// The same event data drives the home reload, the viewer start
									// event and the read log below.
									AppObserverNotificationManager.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", eventData);
									AppObserverNotificationManager.getInstance().postNotificationWithData("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_START_EPISODE_VIEWER", eventData);
									
									// The read log is sent without being tracked, so v() does not
									// cancel it, and its listeners only log.
									ApiClient.getInstance().requestProductEpisodeReadLog(eventData, logListener, logErrorListener);
									
									// The toast choice mirrors the usage switch above. It shows
									// the wait-free toast or, when the count changed, the ticket
									// toast, and it runs after the viewer was started.
									if (episode.getDownloadInfo() != null && episode.getTicketResult() == Episode.TicketResult.SUCCEED_USE_TICKET) {
										switch(episode.getDownloadInfo().getTicketType() ) {
										case WAITFREE_TICKET:
											showWaitFreeToast();
											break;
										case GIFT_TICKET:
										case GIFT_TICKET_NON_BILLING:
										case BUY_TICKET_SINGLE:
										case BUY_TICKET_PACKAGE:
										case BUY_TICKET_PACKAGE_BONUS:
											if (product.getTicketCount() != product.getPrevTicketCount()) {
												showMyTicketToast();
											}
											break;
										default:
											break;
										}
	
									}
									// a() is delayed 500 ms after the viewer is started, instead
									// of being called at once.
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											a();
										}
										
									}, 500);
								}
							}, 
							product.getId(), episode.getId());
				}
				else {
					// 아이템 id가 준 변수가 다른 상황? 뭔가 로직 오류로 의심.
					LogUtil.error(response.toString());
					activity.showMessage(R.string.common_error_message);
					
					a();
					return;
				}			
			}
		}
	};
	
	Response.ErrorListener endViewInfoErrorListener =  new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error(" ###### Request Error - requestProductEpisodeEndViewInfoErrorListener ###### ");
			LogUtil.error(error.toString());
			activity.showMessage(R.string.common_error_message);
			
			a();
			return;
		}
	};
	
	/**
	 * The read-log outcome is only logged and never affects the UI.
	 */
	Response.Listener<JSONObject> logListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			LogUtil.debug(response.toString());
		}
	};
	/**
	 * A read-log failure is only logged; the viewer is already running by then.
	 */
	Response.ErrorListener logErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error(error.toString());
		}
	};
	
	
	
	// 기무료 toast
	private void showWaitFreeToast() {
		// Returns without showing anything if there is no activity or if either of the two checks
		// fails.
		if (activity == null) return;
		if (k() == null) return;
		if (o() == false) return;
		
		try {
			LayoutInflater li = activity.getLayoutInflater() ;
			// The toast view is inflated from toast_use_ticket, using the activity's
			// toast_root_view as its parent.
			View layout = li.inflate( R.layout.toast_use_ticket, (ViewGroup) activity.findViewById( R.id.toast_root_view )) ;

			int res = R.drawable.viewer_ico_popup_free;
			ImageView toastImage = (ImageView)layout.findViewById( R.id.icon ) ;
			toastImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, res));
			
			String message = a(R.string.product_home_activity_use_ticket_toast_for_wait_free_ticket_message);
			TextView toastmessage = (TextView) layout.findViewById(R.id.message);
			toastmessage.setText(message);

			Toast toast = new Toast(activity) ;
			// Placed at the bottom with a 50-pixel vertical offset, matching the ticket toast.
			toast.setGravity( Gravity.BOTTOM, 0, 50 ) ;
			toast.setDuration( Toast.LENGTH_SHORT ) ;
			toast.setView( layout ) ;
			toast.show() ;					
			
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}
	
	// 구매권 사용 toast
	private void showMyTicketToast() {
		// Same guards as the wait-free toast; it differs only in the icon and the message.
		if (activity == null) return;
		if (k() == null) return;
		if (o() == false) return;
		
		try {
			LayoutInflater li = activity.getLayoutInflater() ;
			View layout = li.inflate( R.layout.toast_use_ticket, (ViewGroup) activity.findViewById( R.id.toast_root_view )) ;

			int res = R.drawable.viewer_ico_popup_coin;
			ImageView toastImage = (ImageView)layout.findViewById( R.id.icon ) ;
			toastImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, res));
			
			String message = a(R.string.product_home_activity_use_ticket_toast_for_my_ticket_message);
			TextView toastmessage = (TextView) layout.findViewById(R.id.message);
			toastmessage.setText(message);

			Toast toast = new Toast(activity) ;
			toast.setGravity( Gravity.BOTTOM, 0, 50 ) ;
			toast.setDuration( Toast.LENGTH_SHORT ) ;
			toast.setView( layout ) ;
			toast.show() ;					
			
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}
	
	
	/**
	 * create a instance of fragment for overlay UI 
	 * when connecting product item ticket api
	 * 
	 * @param product product info
	 * @param episode episode info
	 * 
	 * @return ProductUseTicketExecuteRequestFragment instance
	 */
	public synchronized static ProductUseTicketExecuteRequestFragment newInstance(
			Product product, Episode episode) {
		// The bundle holds only the two ids. The objects themselves are attached through setData
		// and are not restored from the bundle when the system recreates the fragment.
		ProductUseTicketExecuteRequestFragment f = new ProductUseTicketExecuteRequestFragment();
		
        Bundle bundle = new Bundle();
        bundle.putLong(IntentKeys.KEY_PRODUCT_ID, product.getId());
        bundle.putLong(IntentKeys.KEY_EPISODE_ID, episode.getId());
        f.g(bundle);
        
        // setData also synchronizes on this instance; Java monitors are reentrant, so the nested
        // lock is harmless.
        synchronized (f) {
	        f.setData(product, episode);
		}
        
        return f;
	}

	/**
	 * request Ticket API
	 */
	public synchronized void requestUseTicket() {
		// Both objects must be present with positive ids; otherwise the error message is shown and
		// a() is called.
		if (product != null && episode != null &&
				product.getId() > 0 && episode.getId() > 0) {
			HashMap<String, String> eventData = new HashMap<String, String>();
			eventData.put("product_id", Long.toString(product.getId()));
			eventData.put("episode_id", Long.toString(episode.getId()));

			// The current product and episode are published globally before the call, and the
			// episode is linked to the product.
			AppGlobalApplication.setCurrentEpisode(episode);
			product.setEpisode(episode);
			AppGlobalApplication.setCurrentProduct(product);
			
			// The host's result is set to RESULT_OK before the ticket request is sent.
			activity.setResultData(null, Activity.RESULT_OK);
			// Cancelling the previous request keeps at most one ticket call pending.
			if (useTicketRequest != null) {
				useTicketRequest.cancel();
			}
			useTicketRequest = ApiClient.getInstance().requestUseProductEpisodeTicket(eventData, useTicketListener,
					useTicketErrorListener);
		}
		else {
			// 데이터 부족
			activity.showMessage(R.string.common_error_message);
			
			a();
		}
	}
	
	/**
	 * set data 
	 * 
	 * @param product product object
	 * @param episode episode object
	 */
	public synchronized void setData(Product product, Episode episode) {
		this.product = null;
		this.episode = null;
		
		this.product = product;
		this.episode = episode;
	}
	
	
	//-----------------------
	// Android Life cycle 
	//-----------------------
	
	/**
	 * Activity attach
	 */
	@Override
	public synchronized void a(Activity activity) {
		super.a(activity);
		
        // The listeners and toasts use this reference from here on.
        this.activity = (BaseActivity) activity;
        
    	// If setData was never called, for example after recreation from the id-only bundle, the
    	// error path runs at attach time.
    	if (product == null || episode == null) {
    		this.activity.showMessage(R.string.common_error_message);
    		
    		a();
    	}
    	
	}
	
	@Override
	public void v() {
		// Cancels each pending chain request before the parent teardown; the read log is not
		// tracked here.
		if (useTicketRequest != null) {
			useTicketRequest.cancel();
		}
		if (downloadInfoRequest != null) {
			downloadInfoRequest.cancel();
		}
		if (endViewInfoRequest != null) {
			endViewInfoRequest.cancel();
		}
		super.v();
	}
	
	@Override
	public Dialog a(Bundle savedInstanceState) {
		// Reuses the host's loading dialog after resetting it, and returns null when no activity
		// is attached.
		if (activity != null ) {
			activity.resetLoadingDialog();
			return activity.getLoadingDialog();
		} else {
			return null;
		}
	}
	
	@Override
	public void a(r manager, String tag) {
		super.a(manager, tag);
	}

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
	}
	
	
	/**
	 * dialog를 숨기고 이용권 API 호출
	 */
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
    	
		// The dialog is hidden and reset when an activity is present.
		if (activity != null) {
			b().hide();
			activity.resetLoadingDialog();			
		}
		// The ticket is requested only on a fresh start; with saved state the request is not sent
		// again, so the ticket is not used twice.
		if (savedInstanceState == null) {
			requestUseTicket();
		}
	}
	
	@Override
	public void e() {
		super.e();
	}
	
	@Override
	public void f() {
		super.f();
	}
	
	@Override
	public void g(Bundle out) {
		super.g(out);
	}
}
