/*
 * Runs one read request (a listen request for audiobooks) for an episode behind a loading dialog
 * and, on success, updates the product and episode state and opens the viewer. The caller builds
 * the fragment with newInstance, sets flags and context through the setters, and shows it.
 * onAttach captures the host BaseActivity, and onActivityCreated calls requestReadTry once when
 * there is no saved state, so flags that requestReadTry reads must be set before then.
 * requestReadTry picks the use_type and either posts a buy-episode notification and dismisses, or
 * sends the request to readTrySuccessListener and readTryErrorListener. The success listener may
 * replace the shared episode field with trialEpisode or freeEpisode, persists and caches the data,
 * waits for a cache cleanup, then starts the viewer and dismisses after a short delay.
 * isReadRequested ties the request to onDestroy, which cancels it and posts a product-home reload
 * if the success path never cleared the flag.
 */
package jp.seltarel.zenterex.activity.product.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeDownloadListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity;
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode;
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager;
import jp.seltarel.zenterex.kotlin.manager.TrackingManager;
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.NotificationCenter;
import jp.seltarel.zenterex.manager.PushNotifier;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.JsonParamsRequest;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.LoadingDialog;
import jp.seltarel.zenterex.viewer.BaseViewerActivity;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.viewer.util.fileManager.CacheCleaner;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONArray;
import org.json.JSONObject;

import promo.Coupon;

/**
 * Dialog fragment whose fields carry the product, episode and routing context from the setters
 * into requestReadTry and both response listeners; the listeners reach the fragment through the
 * static getHostActivity and getEpisode accessors.
 */
public class ReadTryDialogFragment extends DialogFragment {
    // <editor-fold desc="# Fields">
    private BaseActivity activity;

    /** 作品情報 */
    private ProductVO product;
    /** エピソード情報 */
    private ProductEpisode episode;
    /** おためし読み対象エピソード */
    private ProductEpisode trialEpisode;
    /** 無料読み用のエピソード */
    private ProductEpisode freeEpisode;
    /** readtry JSON Request */
    private JsonParamsRequest request;
    /** アンリミ有効クーポン */
    private Coupon unlimitedView;
    /** rcmId */
    private String rcmId = "";
    /** ポップアップタイトル */
    private String popupTitle = "";
    /** おためし読み処理をするか */
    private boolean isVolumeTrial = false;
    /** PUSH通知 */
    private boolean isFromNotification = false;
    /** 無料 */
    private boolean isFreeUse = false;
    /** 巻あたりの購入済みEP本文を読む処理をするか */
    private boolean isVolumeRead = false;
    /** ビュワーの位置：最終読み位置保存のために必要 */
    private int viewerPosition = -1;
    /** 呼び出し元画面 */
    private String from = "";
    /** 広告読了情報 */
    private String adInfo = "";
    /** サーバにリクエストが飛んだかのフラグ */
    private boolean isReadRequested = false;
    /** PickSlotの種類 */
    private String pickSlotType = "";
    /** PickSlotId */
    private String pickSlotId = "";

    /**
     * Set in requestReadTry when the user counts as returning and tracking query parameters were
     * attached; the success listener then records the response time as the last tracking send.
     */
    private boolean isStartTypeSet = false;
    // </editor-fold>

    // <editor-fold desc="# ReadTry リスナ">
    /** ReadTry リクエスト成功 */
    private Response.Listener<JSONObject> readTrySuccessListener = new Response.Listener<JSONObject>() {
        // Handles a successful HTTP response, which can still carry a failing status; each exit
        // path either shows an error and dismisses, shows a reload dialog, or ends in the viewer
        // launch inside the cache-cleaner callback.
        @Override
        public void onResponse(JSONObject pJsonObject) {
            LogUtil.debug(" !!!!! Request OK - requestReadTrySuccessListener !!!!! ");
            LogUtil.verbose(pJsonObject.toString());

            // A response without a "data" member cannot be applied, so the whole body is logged as
            // an exception and a generic error is shown before dismissing.
            if (StringUtils.isNullOrEmpty(pJsonObject.optString("data"))) {
                Exception e = new Exception(pJsonObject.toString());
                LogUtil.recordException(e);
                getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                dismissAllowingStateLoss();
                return;
            }
            JSONObject jsonObject = pJsonObject.optJSONObject("data");
            JSONObject jsonProduct = jsonObject.optJSONObject("product");
            JSONObject chargeBarJson = jsonObject.optJSONObject("charge_bar");
            JSONObject productEpisodeJsonObject = jsonObject.optJSONObject("episode");
            JSONObject nextEpisodeJsonObject = jsonObject.optJSONObject("next_episode");
            JSONObject prevEpisodeJsonObject = jsonObject.optJSONObject("prev_episode");
            JSONObject saleTargetEpisodeJsonObject = jsonObject.optJSONObject("sale_target_episode");
            JSONObject audioBookJsonObject = jsonObject.optJSONObject("audio_data");
            JSONArray downloadDataJsonArray = jsonObject.optJSONArray("download_data");
            JSONObject unlimitedViewJsonObject = jsonObject.optJSONObject("unlimited_view");
            // ステータス(response_code)
            int responseCode = pJsonObject.optInt("status", ZenterexApi.ResultCode.UNKNOWN.getCode());
            // レスポンス時刻
            String responseTime = pJsonObject.optString("response_time");
            // /////////////////////////////////////////////
            // プロダクトID
            long productId = jsonObject.optLong("product_id", 0);
            // Response ids are compared with the requested objects below and reused later for the
            // last-volume check, the download check and the impression call; a missing id reads as
            // 0.
            long episodeId = jsonObject.optLong("episode_id", 0);
            boolean isUsingTicket = jsonObject.optBoolean("using_ticket", false);
            String ticketType = jsonObject.optString("ticket_type", "");
            jsonObject.optString("rcm_id");
            // po bonus coin情報
            int poBonusCoin = jsonObject.optInt("po_bonus_coin", 0);
            // daily bonus ポップアップ表示フラグ（Y or N）
            String isDisplayDailyBonusPopup = jsonObject.optString("is_display_daily_bonus_popup", "Y");

            // The id check is skipped for trial reads and purchased-volume reads because
            // requestReadTry sends getVolumeTrialId or getVolumeCouponId there, so the returned
            // episode_id differs from episode.getEpisodeId() by design.
            if (!isVolumeTrial && !isVolumeRead) {
                // Rejects the response when either id differs from the requested product and
                // episode, or when either product id is 0 or negative, for example a response with
                // product_id missing (read as 0).
                if (product.getProductId() != productId || episode.getEpisodeId() != episodeId || product.getProductId() <= 0 || productId <= 0) {
                    Exception e = new Exception(pJsonObject.toString());
                    LogUtil.recordException(e);
                    getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                    dismissAllowingStateLoss();
                    return;
                }
            }

            // ビュワー入場制限(status:NOT_ENOUGH_TICKET)の場合、ポップアップを表示する
            if (responseCode == ZenterexApi.ResultCode.NOT_ENOUGH_TICKET.getCode()) {
                // ダイアログ
                getHostActivity(ReadTryDialogFragment.this).showResDialog(R.string.common_error_message_ticket_use_ticket_type_mismatch, R.string.Reload, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ビュワーを閉じる
                            NotificationCenter.getInstance().postNotification("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER");
                            // When the user confirms, the host activity is finished and the
                            // product home screen is started from the main tab activity; if no
                            // main tab instance exists, only the finish happens.
                            getHostActivity(ReadTryDialogFragment.this).finish();
                            Intent intent = IntentManager.buildProductHomeIntent(AppGlobalApplication.getAppContext(), product.getProductId());
                            if (null != MainTabActivity.getInstance()) {
                                MainTabActivity.getInstance().startActivity(intent);
                            }
                        }
                        catch (Exception e) {
                            LogUtil.recordException(e);
                        }
                    }
                });
                // Returns without dismissing the dialog and without touching product or episode
                // state.
                return;
            }

            // Only the SUCCEED_USE_TICKET status reaches the update and viewer path; any other
            // status falls through to the error branch at the end of this method.
            if (ProductEpisode.TicketUseResult.SUCCEED_USE_TICKET.getCode5() == responseCode) {
                // プロダクト情報を更新
                product.updateTimeSavingInfo(jsonProduct);
                // チケット情報を更新
                product.updateChargeInfo(chargeBarJson);
                // Gift ticket, recent-read and PO bonus coin data come from the top-level data
                // object rather than the product sub-object.
                product.updateGiftTicket(jsonObject);
                product.updateRecent(jsonObject);
                product.setPoBonusCoin(poBonusCoin);


                // The product's coupon is replaced only when unlimited_view is present, so an
                // absent member keeps whatever the product already held.
                if(unlimitedViewJsonObject != null){
                    product.setUnlimitedView(Coupon.Companion.fromJson(unlimitedViewJsonObject.toString()));
                }

                // Switches the shared episode field to the object that requestReadTry built with
                // the id actually requested; every later step, including the viewer intent, then
                // uses that object.
                if (isVolumeTrial) {
                    // おためし読み処理
                    episode = trialEpisode;
                }
                // Checked after the trial swap, so if both flags were set freeEpisode wins.
                if (isVolumeRead) {
                    // 購入後の本読み処理
                    episode = freeEpisode;
                }
                // エピソード情報更新
                episode.setProductId(productId);
                // Fills the episode from the response's episode object, then layers product, HTML,
                // volume and ticket data on top; initFromJsonWithImages gets the download_data
                // array so the ticket info can hold image entries.
                episode.setRead(true);
                episode.initFromJson(productEpisodeJsonObject);
                episode.updateProductInfo(jsonObject);
                episode.setHtmlDataFromJson(jsonObject);
                episode.updateVolumeProduct(jsonObject);
                episode.getTicketInfo().initFromJsonWithImages(productEpisodeJsonObject, downloadDataJsonArray, episode);
                episode.getTicketInfo().initUrlToken(audioBookJsonObject);
                episode.getTicketInfo().setTicketType(ticketType);

                // 本文読み時のEP利用チケット情報を保持
                episode.setTicketUseResult(responseCode);

                // 次タイトルを取得
                if (nextEpisodeJsonObject == null) {
                    // The response's next_episode is stored through setPrevEpisode and
                    // prev_episode through setNextEpisode; a missing neighbour clears that slot.
                    episode.setPrevEpisode(null);
                } else {
                    ProductEpisode nextEpisodeVO = new ProductEpisode();
                    nextEpisodeVO.initFromJson(nextEpisodeJsonObject);
                    episode.setPrevEpisode(nextEpisodeVO);
                    // When a neighbour can be read by watching a rewarded ad, a READ ad unit is
                    // preloaded now so it is ready when the viewer moves to that episode.
                    if (nextEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                        MaxAdManager.preload(MaxAdManager.AdUnitType.READ);
                    }
                }
                // 前タイトルを取得
                if (prevEpisodeJsonObject == null) {
                    episode.setNextEpisode(null);
                } else {
                    ProductEpisode prevEpisodeVO = new ProductEpisode();
                    prevEpisodeVO.initFromJson(prevEpisodeJsonObject);
                    episode.setNextEpisode(prevEpisodeVO);
                    if (prevEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                        MaxAdManager.preload(MaxAdManager.AdUnitType.READ);
                    }
                }
                // 関連タイトルを取得
                if (saleTargetEpisodeJsonObject == null) {
                    episode.setRelatedEpisode(null);
                } else {
                    ProductEpisode saleTargetEpisodeVO = new ProductEpisode();
                    saleTargetEpisodeVO.initFromJson(saleTargetEpisodeJsonObject);
                    episode.setRelatedEpisode(saleTargetEpisodeVO);
                }
                // 現行エピソードを再セット
                product.setCurrentEpisode(episode);
                // ユニットタイプ更新
                product.setCurrentUnitType(episode.getUnitType());

                // おためし読み以外の全てのケースでDBおよびオブジェクトキャッシュのデータを更新
                if (!isVolumeTrial) {
                    // Trial reads skip every persistence step, leaving the product's saved state,
                    // sort order and last-episode marker untouched.
                    product.saveToDatabase();
                    product.updateSaleState();
                    product.updateLastEpisode(episode.getEpisodeId(), episode.getTitle());
                    // The sort value is the response time in epoch milliseconds, so the product
                    // sorts by the server's time of this read.
                    product.updateSortValue(DateUtils.parseDate(responseTime).getTime());
                    // インメモリDBを更新
                    product.cacheProduct();
                    // リアルDBを更新
                    product.saveOrUpdate();

                    // Updates the purchase time only for a last buy date later than a fixed floor
                    // date, which treats null or floor-valued dates as never bought.
                    if (product.getLastBuyDate() != null && product.getLastBuyDate().getTime() > DateUtils.parseDate("2000-01-01 00:00:00").getTime()) {
                        product.updatePurchasedAt(DateUtils.formatDateTime(product.getLastBuyDate()));
                    }
                }

                // エピソード自動ダウンロード設定時のDL処理
                if (!isVolumeTrial) {
                    // エピソード情報更新(共通処理)
                    episode.existsInDb();
                    // Marks the episode as download-started and stamps it with the server response
                    // time before the row is rewritten below.
                    episode.setDownloadStatus(ProductEpisode.DownloadStatus.DOWNLOAD_STARTED);
                    episode.saveDateTime(responseTime);
                    episode.existsInDb();
                    // For VOLUME units the row is written back right after deletion; other unit
                    // types are not re-saved in this block.
                    episode.deleteFromDb();
                    // エピソードDB反映
                    if (episode.getUnitType() == ProductEpisode.ContentUnitType.VOLUME) {
                        episode.saveInDb();

                        // 最終巻でない場合は次の巻情報を生成
                        if (episodeId != product.getLastEpisodeIndex()) {
                            ProductEpisode createEpisode = new ProductEpisode();
                            createEpisode.setEpisodeId(product.getLastEpisodeIndex());
                            createEpisode.setProductId(product.getProductId());
                            createEpisode.setEpisodeType(ProductEpisode.ContentUnitType.VOLUME.getValue5());
                            createEpisode.setEpisodeStatus(ProductEpisode.EpisodeStatus.OK.getValue6());
                            createEpisode.existsInDb();
                            // 次巻の日時はサーバから流れてくる現在時間の次の日の同時刻
                            String createVolumeDateTime = DateUtils.formatDateTime(DateUtils.addDays(DateUtils.parseDate(responseTime), 1));
                            createEpisode.saveDateTime(createVolumeDateTime);
                            createEpisode.saveInDb();
                        }
                    }
                    // エピソードの自動ダウンロード
                    AppEpisodeDownloadManager.updateDownloadEpisode(episode, productEpisodeJsonObject, downloadDataJsonArray);
                }

                // おためし読み処理でなければ、チャージ関連情報も更新
                if (!isVolumeTrial) {
                    // チャージボタン表示更新
                    applyChargeInfo(chargeBarJson, "0000-00-00 00:00:00");
                    // Uses the episode's purchase state after the swap above, so a free-plus alarm
                    // follows the episode actually opened.
                    updateFreeplusTicket(jsonObject, responseTime, episode.getPurchaseState());
                }

                // キャッシュ削除の種類
                CacheCleaner.DeleteTaskType deleteTaskType = CacheCleaner.DeleteTaskType.DELETE_BY_COUNT;

                // ファイル更新チェック
                if (!isVolumeTrial && episode.getUpdateTime() != null) {
                    // Both times go through the same formatter, so an update at 12:00:00 against a
                    // stored 11:00:00 saves the new time and selects DELETE_FILE_UPDATED, while
                    // equal strings keep DELETE_BY_COUNT.
                    String updateTime = DateUtils.formatDateTime(episode.getUpdateTime());
                    String localLastUpdateTime = DateUtils.formatDateTime(episode.getLastReadAt());
                    if (updateTime != null && !updateTime.equals(localLastUpdateTime)) {
                        episode.saveUpdatedAt(updateTime);
                        deleteTaskType = CacheCleaner.DeleteTaskType.DELETE_FILE_UPDATED;
                    }
                }

                // アンリミ有効クーポン取得・設定
                try {
                    // optString returns an object's JSON text, so this parses the same
                    // unlimited_view member again into the field later passed to the viewer
                    // intent; absence clears it, and a parse failure keeps the previous value.
                    String unlimitedViewStr = jsonObject.optString("unlimited_view", "");
                    if (!unlimitedViewStr.isEmpty()) {
                        unlimitedView = Coupon.Companion.fromJson(unlimitedViewStr);
                    } else {
                        unlimitedView = null;
                    }
                }
                catch (Exception e) {
                    LogUtil.recordException(e);
                }

                // ///////////////////////////////////////////////////////////////////////////////////////////////////////
                // ※※※ ユーザ情報コネクタ処理 ※※※
                // ///////////////////////////////////////////////////////////////////////////////////////////////////////
                UserManager2.getInstance().setReadOrListenLastAt(responseTime);
                if (isStartTypeSet) {
                    UserManager2.getInstance().setSendReadTrackingParamLastAt(responseTime);
                }

                // /////////////////////////////////////////////
                // キャッシュ削除(プロダクト単位で削除条件が異なる)
                // /////////////////////////////////////////////
                CacheCleaner.startDeleteTaskForEpisode(getHostActivity(ReadTryDialogFragment.this), deleteTaskType, new CacheCleaner.ResultListener() {
                    // Casts the host to EpisodeDownloadListActivity; it is only called from the
                    // branch that has already checked that type.
                    private void reloadDownloadList() {
                        ((EpisodeDownloadListActivity) getHostActivity(ReadTryDialogFragment.this)).reloadAll();
                    }

                    @Override
                    public void onDeleteFinished(CacheCleaner.DeleteResult pResult) {
                        // メモリに保存(ビュワー遷移時に使用)
                        AppGlobalApplication.cacheProduct(product);
                        AppGlobalApplication.cacheProductEpisode(episode);
                        // For the listed ticket types, a successful ticket use marks the product's
                        // ticket as consumed and updates its consumed-delete status; other ticket
                        // types leave it unchanged.
                        if(episode.getTicketInfo() != null && episode.getTicketUseResult() == ProductEpisode.TicketUseResult.SUCCEED_USE_TICKET) {
                            switch (episode.getTicketInfo().getTicketType()) {
                                case FREE_EPISODE:
                                case FREE_EPISODE_FOR_VOLUME_EVENT:
                                case RENTAL_GIFT_FREE_TICKET:
                                case BUY_TICKET_SINGLE:
                                case BUY_TICKET_PACKAGE:
                                case BUY_TICKET_PACKAGE_BONUS:
                                case BUY_VOLUME_COIN:
                                case BUY_EPISODE_COIN:
                                case GIFT_TICKET:
                                case GIFT_TICKET_NON_BILLING:
                                case WAIT_FREE_TICKET:
                                case NOW_FREE_TICKET:
                                case WEB_APP_POINT_TICKET: {
                                    product.markTicketConsumed();
                                    product.updateTicketConsumedDeleteStatus();
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }

                        // 読み位置を保存
                        if (viewerPosition > -1) {
                            episode.saveFinishedPage(viewerPosition, "");
                        }
                        // The intent carries ids, format code, recommendation id, source screen,
                        // pick-slot data and the unlimited coupon read above.
                        Intent intent = IntentManager.buildViewerIntent(getHostActivity(ReadTryDialogFragment.this), product.getProductId(), episode.getEpisodeId(), product.getFormat().getCode(), rcmId,
                                from,
                                pickSlotType, pickSlotId, unlimitedView);
                        intent.putExtra(IntentManager.intentParamViewerInitReboot, isFromNotification);
                        intent.putExtra(IntentManager.intentParamDisplayDailyBonusPopup, isDisplayDailyBonusPopup);
                        ImageViewerActivity.isReopened = false;
                        boolean isOffLine;
                        // From the download list, the episode must be fully downloaded: otherwise
                        // a reload dialog is shown and the method returns before the viewer starts
                        // and without dismissing this dialog.
                        if (getHostActivity(ReadTryDialogFragment.this) instanceof EpisodeDownloadListActivity) {
                            // ダウンロード済みでなければダウンロードリストをリロードさせる
                            if (!isDownloadedEpisode(productId, episodeId)) {
                                getHostActivity(ReadTryDialogFragment.this).showResDialog(R.string.common_error_message_ticket_use_ticket_type_mismatch, R.string.Reload, () -> reloadDownloadList());
                                return;
                            }
                            isOffLine = true;
                        }
                        else {
                            // Elsewhere the viewer runs offline only when remote config allows
                            // download data and the local copy matches the stored update time.
                            isOffLine = FirebaseRemoteConfigManager.useDownloadData && isDownloadedEpisode(productId, episodeId);
                        }
                        intent.putExtra(IntentManager.intentParamOffline, isOffLine);
                        // When launched from a viewer, FLAG_ACTIVITY_FORWARD_RESULT passes the
                        // current viewer's result target on to the new viewer, together with its
                        // source details; any failure falls back to a plain
                        // startActivityForResult.
                        if (getHostActivity(ReadTryDialogFragment.this) instanceof BaseViewerActivity) {
                            try {
                                // ビュワーヘッダに表示する情報を渡すために、ベースビュワーの情報を渡す
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                intent.putExtra(IntentManager.intentParamHasViewerEndInfo, ((BaseViewerActivity) getHostActivity(ReadTryDialogFragment.this)).isFromSpecialFlow());
                                intent.putExtra(IntentManager.intentParamSourceId, ((BaseViewerActivity) getHostActivity(ReadTryDialogFragment.this)).getViewerSourceDetail());
                                intent.putExtra(IntentManager.intentParamSourceScreen, ((BaseViewerActivity) getHostActivity(ReadTryDialogFragment.this)).getViewerSource());
                                intent.putExtra(IntentManager.intentParamFromViewer, true);
                                getHostActivity(ReadTryDialogFragment.this).startActivity(intent);
                            }
                            catch (Exception e) {
                                LogUtil.recordException(e);
                                getHostActivity(ReadTryDialogFragment.this).startActivityForResult(intent, IntentManager.requestCodeViewer);
                            }
                        }
                        else if (getHostActivity(ReadTryDialogFragment.this) instanceof AudioBookViewerActivity) {
                            try {
                                // ビュワーヘッダに表示する情報を渡すために、ビュワーの情報を渡す
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                intent.putExtra(IntentManager.intentParamHasViewerEndInfo, ((AudioBookViewerActivity) getHostActivity(ReadTryDialogFragment.this)).hasViewerEndInfo());
                                intent.putExtra(IntentManager.intentParamSourceId, ((AudioBookViewerActivity) getHostActivity(ReadTryDialogFragment.this)).getSourceId());
                                intent.putExtra(IntentManager.intentParamSourceScreen, ((AudioBookViewerActivity) getHostActivity(ReadTryDialogFragment.this)).getSourceScreen());
                                getHostActivity(ReadTryDialogFragment.this).startActivity(intent);
                            }
                            catch (Exception e) {
                                LogUtil.recordException(e);
                                getHostActivity(ReadTryDialogFragment.this).startActivityForResult(intent, IntentManager.requestCodeViewer);
                            }
                        }
                        else {
                            // Other hosts start the viewer for a result with requestCodeViewer;
                            // only ProductHomeActivity also sends the CLK_READ analytics event.
                            getHostActivity(ReadTryDialogFragment.this).startActivityForResult(intent, IntentManager.requestCodeViewer);
                            // CLK_READ
                            try {
                                if (getHostActivity(ReadTryDialogFragment.this) instanceof ProductHomeActivity) {
                                    // The location value is one of two unit labels (picked by
                                    // VOLUME versus other unit types), a hyphen, then the purchase
                                    // state value.
                                    String unitType = episode.getUnitType() == ProductEpisode.ContentUnitType.VOLUME ? "\u5dfb" : "\u8a71";
                                    String unitHLB = unitType + "-" + episode.getPurchaseState().getValue();
                                    ((ProductHomeActivity) getHostActivity(ReadTryDialogFragment.this)).sendAnalyticsEvent(FirebaseAnalyticsManager.Event.CLK_READ,
                                            FirebaseAnalyticsManager.Param.LOCATION_ELEMENT, unitHLB);
                                }
                            }
                            catch (Exception e) {
                                LogUtil.recordException(e);
                            }
                        }
                        try {
                            // Zero animations make the viewer appear without a transition.
                            getHostActivity(ReadTryDialogFragment.this).overridePendingTransition(0, 0);
                        }
                        catch (Exception e) {
                            LogUtil.recordException(e);
                        }
                        // プロダクトトップページ更新を行うための情報
                        HashMap<String, String> hashmap = new HashMap<>();
                        hashmap.put("product_id", Long.toString(product.getProductId()));
                        hashmap.put("episode_id", Long.toString(episode.getEpisodeId()));
                        hashmap.put("ticket_type", ticketType);
                        hashmap.put("category_id", Integer.toString(product.getFormat().getCode()));

                        // Cleared before posting the reload here so onDestroy does not post a
                        // second UI reload for this request.
                        isReadRequested = false;
                        NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", hashmap);

                        // エピソード閲覧のトリガー：オーディオブック以外のみ
                        if (product.getFormat() != ProductVO.ProductFormat.AUDIOBOOK) {
                            // Audiobooks skip the image-viewer start event because they open in
                            // the audiobook viewer.
                            NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_START_EPISODE_VIEWER", hashmap);
                        }
                        // 閲覧ログ送信
                        ZenterexApi.getInstance().logView(hashmap, loggingSuccessListener, loggingErrorListener);

                        // おためし読み以外
                        if (!isVolumeTrial) {
                            // ///////////////////////////////////////////////////////////////////////////////////////////////////////
                            // Adjust Event
                            // ///////////////////////////////////////////////////////////////////////////////////////////////////////
                            if (isUsingTicket && episode.getTicketInfo() != null && episode.getTicketUseResult() == ProductEpisode.TicketUseResult.SUCCEED_USE_TICKET) {
                                switch (episode.getTicketInfo().getTicketType()) {
                                    case WAIT_FREE_TICKET:
                                    case NOW_FREE_TICKET:
                                        AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.waitFreeOrNowFreeTicketUse);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // 少し遅らせてダイアログを閉じる
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissAllowingStateLoss();
                            }
                        }, 500);

                        // Target-popup conversions are logged only when a popup title was set,
                        // after which the host's viewer source is cleared.
                        if (!StringUtils.isNullOrEmpty(popupTitle)) {
                            try {
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CONVERSION_OBJECT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
                                    {
                                        put(FirebaseAnalyticsManager.Param.PARAMS, "TARGET_POPUP - " + popupTitle + " - READ");
                                    }
                                });
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.TARGET_POPUP_OBJECT_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
                                    {
                                        put(FirebaseAnalyticsManager.Param.ACTION, "READ");
                                        put(FirebaseAnalyticsManager.Param.POPUP_TITLE, popupTitle);
                                    }
                                });
                            }
                            catch (Exception e) {
                                LogUtil.recordException(e);
                            }

                            getHostActivity(ReadTryDialogFragment.this).clearViewerSource();
                        }
                        // レコメンド経由の閲覧通知
                        if (!StringUtils.isNullOrEmpty(rcmId) && productId > 0 && !AppConfig.IS_PROD_CHECK) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("rcm_id", rcmId);
                            params.put("product_id", String.valueOf(productId));
                            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                }
                            };
                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            };
                            ZenterexApi.getInstance().readImpression(params, listener, errorListener);

                            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, new HashMap<FirebaseAnalyticsManager.Param, Object>() {
                                {
                                    put(FirebaseAnalyticsManager.Param.DEV_DIMEN, "TOROS");
                                    put(FirebaseAnalyticsManager.Param.ACTION, "READ");
                                    put(FirebaseAnalyticsManager.Param.LOCATION, "VIEWER");
                                    put(FirebaseAnalyticsManager.Param.TARGET, "PRODUCT");
                                }
                            });
                        }
                    }
                }, product.getProductId(), episode.getEpisodeId());
            }
            else {
                // ステータス不一致エラー
                Exception e = new Exception(pJsonObject.toString());
                // Any status other than NOT_ENOUGH_TICKET or SUCCEED_USE_TICKET lands here and is
                // logged with the whole response body.
                LogUtil.recordException(e);
                getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                dismissAllowingStateLoss();
            }
        }
    };
    /**
     * Turns a failed request into user feedback chosen by the error code from toErrorCode, then
     * always logs the raw Volley error.
     */
    private Response.ErrorListener readTryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError pError) {
            // エラーメッセージ
            try {
                // NOT_SALE and READ_TRY_RELOAD_MODE_ERROR share a reload dialog; the dialog
                // fragment is not dismissed in that case.
                switch (ZenterexApi.toErrorCode(pError)) {
                    case NOT_SALE:
                    case READ_TRY_RELOAD_MODE_ERROR:
                        // ダイアログ
                        getHostActivity(ReadTryDialogFragment.this).showResDialog(R.string.common_error_message_ticket_use_ticket_type_mismatch, R.string.Reload, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // ビュワーを閉じる
                                    NotificationCenter.getInstance().postNotification("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER");
                                    // ダウンロードリストからの遷移の場合は、ダウンロードリストをリロードする
                                    if (getHostActivity(ReadTryDialogFragment.this).getViewerFrom().equals("download_list")) {
                                        if (getHostActivity(ReadTryDialogFragment.this) instanceof EpisodeDownloadListActivity) {
                                            ((EpisodeDownloadListActivity) getHostActivity(ReadTryDialogFragment.this)).reloadAll();
                                        }
                                        return;
                                    }

                                    getHostActivity(ReadTryDialogFragment.this).finish();

                                    Intent intent = IntentManager.buildProductHomeIntent(AppGlobalApplication.getAppContext(), product.getProductId());

                                    if (null != MainTabActivity.getInstance()) {
                                        MainTabActivity.getInstance().startActivity(intent);
                                    }
                                }
                                catch (Exception e) {
                                    LogUtil.recordException(e);
                                }
                            }
                        });
                        break;
                    case UNKNOWN_ERROR:
                        // For rewarded-ad reads, an unknown error also logs the request body as
                        // hex so the failing ad parameters can be inspected.
                        if (ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE == episode.getPurchaseState()) {
                            logServerError();
                        }
                        // error
                        getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                        // プロダクトトップページリロード
                        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
                        dismissAllowingStateLoss();
                        try {
                            LogUtil.info("read api error is " + pError.getMessage());
                            Exception e = new Exception("ReadApi Unknown Error");
                            LogUtil.recordException(e);
                        }
                        catch (Exception e) {
                            LogUtil.recordException(e);
                        }
                        break;
                    // Unlike the other error branches, the system common error does not post a
                    // product-home reload.
                    case SYSTEM_COMMON_ERROR:
                        // error
                        getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                        dismissAllowingStateLoss();
                        break;
                    default:
                        // エラー
                        getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                        // プロダクトトップページリロード：エラーの場合にはリロード
                        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
                        dismissAllowingStateLoss();
                        break;
                }
            }
            catch (Exception e) {
                LogUtil.recordException(e);
                getHostActivity(ReadTryDialogFragment.this).showErrorMessageDelayed(R.string.common_error_message);
                dismissAllowingStateLoss();
            }
            // Raw error logging runs after the switch, whichever branch was taken.
            try {
                LogUtil.error(" ###### Request Error - requestReadTryErrorListener ######");
                LogUtil.recordException(new Exception("" + pError.toString()));
                LogUtil.error(pError.toString());
                LogUtil.recordException(pError);
            }
            catch (Exception e) {
                LogUtil.recordException(e);
            }
        }
    };
    // </editor-fold>

    // <editor-fold desc="# Logging 成功・エラー">
    /** Logging 成功 */
    private Response.Listener<JSONObject> loggingSuccessListener = new Response.Listener<JSONObject>() {
        // Result of the view log call; the body is only logged.
        @Override
        public void onResponse(JSONObject pJsonObject) {
            LogUtil.verbose(pJsonObject.toString());
        }
    };
    /** Logging エラー */
    private Response.ErrorListener loggingErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError pError) {
            LogUtil.error(pError.toString());
        }
    };
    // </editor-fold>

    // <editor-fold desc="# 通信ログ">
    /** リクエスト内のBodyパラメータをログに記録 */
    private void logRequestBody(String methodName) {
        // getBody can throw and request is null before the first send; both cases end in the catch
        // and only record the exception.
        try {
            byte[] bytes = request.getBody();
            LogUtil.info(methodName + " request getBody " + toHexString(bytes));
        }
        catch (Exception e) {
            LogUtil.recordException(e);
        }
    }

    /** バイト列を16進文字列に変換 */
    private String toHexString(byte[] bytes) {
        // Each byte becomes two lowercase hex digits, with negative bytes printed unsigned: 0x0a
        // gives "0a" and -1 gives "ff".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** サーバエラー時のログ */
    private void logServerError() {
        // Logs the current request body, then records a fixed-message exception as a marker for
        // the rewarded-ad server error.
        logRequestBody("onErrorResponse");
        Exception e = new Exception("on500ErrorWithWF14");
        LogUtil.recordException(e);
    }
    // </editor-fold>

    // <editor-fold desc="# private method">
    /** SET FreePLUSチケット */
    private void updateFreeplusTicket(JSONObject pJsonObject, String pResponseDateTime, ProductEpisode.PurchaseState pPurchaseState) {
        try {
            JSONObject freeplusTicketJsonObject = null;
            if (pJsonObject != null || pJsonObject.has("freeplus_ticket")) {
                if (!pJsonObject.isNull("freeplus_ticket")) {
                    freeplusTicketJsonObject = pJsonObject.optJSONObject("freeplus_ticket");
                } else {
                    return;
                }
            } else {
                return;
            }
            // チケットの更新
            product.updateChargeCount(freeplusTicketJsonObject);
            // An empty response time falls back to a fixed floor date so the user manager always
            // gets a timestamp.
            String lastFreePlusTicketAt = StringUtils.isNullOrEmpty(pResponseDateTime) ? "2000-01-01 00:00:00" : pResponseDateTime;
            UserManager2.getInstance().updateTicketInfo(product.getMaxChargeCount(), product.getChargeCount(), product.getEventCount(), lastFreePlusTicketAt);
            // The reminder alarm is scheduled only when the episode is readable through a
            // free-plus ticket.
            if (pPurchaseState != ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE) {
                return;
            }

            // 次の6時もしくは18時に通知する
            ActivityExtras.NotificationSlot slotCode = ActivityExtras.NotificationSlot.AM06;
            Calendar notifyTime = Calendar.getInstance();
            notifyTime.setTimeInMillis(DateUtils.getServerTimeMillis());
            notifyTime.set(Calendar.MINUTE, 0);
            notifyTime.set(Calendar.SECOND, 30);
            // Hours 0 to 5 map to 06 today, 6 to 17 map to 18 today, and 18 to 23 roll to 06
            // tomorrow, so the chosen time is always later than the server time.
            if (notifyTime.get(Calendar.HOUR_OF_DAY) < 6) {
                notifyTime.set(Calendar.HOUR_OF_DAY, 6);
            }
            else if (notifyTime.get(Calendar.HOUR_OF_DAY) >= 6 && notifyTime.get(Calendar.HOUR_OF_DAY) < 18) {
                notifyTime.set(Calendar.HOUR_OF_DAY, 18);
                slotCode = ActivityExtras.NotificationSlot.PM18;
            }
            else {
                notifyTime.add(Calendar.DATE, 1);
                notifyTime.set(Calendar.HOUR_OF_DAY, 6);
            }
            // The slot code is passed along so the alarm can tell the morning and evening
            // notifications apart.
            PushNotifier.getInstance().scheduleFreePlusTicketAlarm(activity, notifyTime.getTimeInMillis(), slotCode.getCode());
        }
        catch (Exception e) {
            LogUtil.recordException(e);
        }
    }

    /** SET チケットUIデータ */
    private void applyChargeInfo(JSONObject pChargeInfoJsonObject, String pPreviousChargeDateTimeStr) {
        try {
            // A null or empty charge bar leaves the product's charge data and alarms untouched.
            if (pChargeInfoJsonObject == null) {
                return;
            } else if (pChargeInfoJsonObject.length() <= 0) {
                return;
            }
            // チケット情報を保存
            product.updateChargeInfo(pChargeInfoJsonObject);
            // チャージ時間取得
            String chargedDateTimeStr = pChargeInfoJsonObject.optString("charged_at");
            // Compares the previous charge time with the new charged_at before storing it, then
            // flags the product for target-data preparation.
            product.updateWaitFreeTicketDates(pPreviousChargeDateTimeStr, chargedDateTimeStr);
            product.setChargedAt(chargedDateTimeStr);
            product.updateFlag(ProductVO.FetchState.FETCHE_PREPARE_TARGET_DATA);
            // A missing or zero is_waitfree_read_count keeps the product's existing read count
            // instead of resetting it.
            int tempWaitFreeMaxCount = pChargeInfoJsonObject.optInt("is_waitfree_read_count");
            if (tempWaitFreeMaxCount > 0) {
                product.setWaitFreeReadCount(tempWaitFreeMaxCount);
                product.updateWaitFreeCounts();
            }
            // チャージ時刻が未来の場合のみ通知を登録する
            if (StringUtils.isNullOrEmpty(chargedDateTimeStr)) {
                return;
            } else if (product.getChargedAtDate() == null) {
                return;
            } else if (product.getChargedAtDate() != null) {
                // 過去の時間
                if (product.getChargedAtDate().getTime() <= System.currentTimeMillis()) {
                    return;
                }
            }
            // Schedules the alarm only while the product's wait-free count is above its wait-free
            // read count, at the charged_at time.
            if (product.getWaitFreeCount() > product.getWaitFreeReadCount()) {
                PushNotifier.getInstance().scheduleWaitFreeTicketAlarm(activity, product.getChargedAtDate().getTime(), product.getProductId(), product.getTitle());
            }
        }
        catch (Exception e) {
            LogUtil.recordException(e);
        }
    }

    private void releaseResources() {
    }
    // </editor-fold>

    // <editor-fold desc="# getter/setter">
    static BaseActivity getHostActivity(ReadTryDialogFragment f) {
        return f.activity;
    }

    /**
     * Lets the dialog's key listener read the current episode, which may have been swapped by the
     * success listener.
     */
    static ProductEpisode getEpisode(ReadTryDialogFragment f) {
        return f.episode;
    }

    /**
     * Counts an episode as downloaded only when its thumbnail exists on disk and the episode's
     * update time equals the update time stored for it in the download database.
     */
    private boolean isDownloadedEpisode(long productId, long episodeId) {
        // EPISODE DIR
        boolean existDir = DownloadDiskUtil.hasEpisodeThumbnail(productId, episodeId);
        if (existDir) {
            // Both times start at -1, so with a thumbnail present an episode with no update time
            // and no database row still counts as downloaded; one present and one absent makes
            // them differ.
            long episodeDiskTime = -1;
            long episodeEntityTime = -1;
            // Disk
            if (episode.getUpdateTime() != null) {
                episodeDiskTime = episode.getUpdateTime().getTime();
            }
            // DB
            DownloadEpisode downloadEpisode = AppRoomDatabaseManager.getAppInstance().downloadEpisodeDao().getEpisodeById(episodeId);
            if (downloadEpisode != null) {
                episodeEntityTime = downloadEpisode.getUpdatedAtMillis();
            }
            if (episodeDiskTime == episodeEntityTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the ids go into the arguments bundle; the product and episode objects are held in
     * fields set by setProductAndEpisode.
     */
    public static synchronized ReadTryDialogFragment newInstance(ProductVO pProductVO, ProductEpisode pProductEpisodeVO) {
        ReadTryDialogFragment f = new ReadTryDialogFragment();
        Bundle args = new Bundle();
        args.putLong(IntentManager.productId, pProductVO.getProductId());
        args.putLong(IntentManager.productEpisodeId, pProductEpisodeVO.getEpisodeId());
        synchronized (f) {
            f.setArguments(args);
            f.setProductAndEpisode(pProductVO, pProductEpisodeVO);
            return f;
        }
    }

    /** おためし読み Request を送信  */
    public synchronized void requestReadTry() {
        if (product != null && episode != null && product.getProductId() > 0 && episode.getEpisodeId() > 0 && episode.getPurchaseState() != null) {
            // エピソード情報不一致
            if (episode.getProductId() > 0 && product.getProductId() != episode.getProductId()) {
                Exception e = new Exception("Product ID Miss Match");
                LogUtil.recordException(e);
                activity.showErrorMessageDelayed(R.string.common_error_message);
                dismissAllowingStateLoss();
                return;
            }
            // メモリに保存(ビュワー遷移時に使用)
            AppGlobalApplication.cacheProductEpisode(episode);
            product.setCurrentEpisode(episode);
            AppGlobalApplication.cacheProduct(product);

            long productId = product.getProductId();

            // ///////////////////////////////////////////////////////////////////////////
            // リクエスト送信
            // ///////////////////////////////////////////////////////////////////////////
            long episodeId = episode.getEpisodeId();
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> queryParams = new HashMap<String, String>();
            params.put("product_id", Long.toString(product.getProductId()));
            ProductEpisode.PurchaseState purchaseState = episode.getPurchaseState();

            // おためし読みの場合
            if (isVolumeTrial) {
                episodeId = episode.getVolumeTrialId();
                purchaseState = ProductEpisode.PurchaseState.VOLUME_TRIAL;
                // プロダクトとエピソードをセット
                trialEpisode = new ProductEpisode();
                try {
                    trialEpisode.initFromJson(new JSONObject(episode.getJsonText()));
                }
                catch (Exception e) {
                    LogUtil.recordException(e);
                }
                trialEpisode.setProductId(product.getProductId());
                trialEpisode.setEpisodeId(episodeId);
                trialEpisode.setPurchaseState(purchaseState.getValue());
            }
            // A caller can force the FREE state regardless of the episode's own purchase state.
            if (isFreeUse) {
                purchaseState = ProductEpisode.PurchaseState.FREE;
            }

            // 検証環境の場合は無料で読む
            if (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK) {
                purchaseState = ProductEpisode.PurchaseState.FREE;
                // プロダクトとエピソードをセット
                freeEpisode = new ProductEpisode();
                try {
                    freeEpisode.initFromJson(new JSONObject(episode.getJsonText()));
                }
                catch (Exception e) {
                    LogUtil.recordException(e);
                }
                freeEpisode.setProductId(product.getProductId());
                freeEpisode.setEpisodeId(episodeId);
                freeEpisode.setPurchaseState(purchaseState.getValue());
            }

            // These states cannot be read directly and go to the purchase flow instead: coin
            // payment, uncharged wait-free, a rewarded-ad read with no ad info from setAdInfo or
            // the application cache, and two pre-order states.
            if (purchaseState == ProductEpisode.PurchaseState.PAYMENT_COIN || purchaseState == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED || (purchaseState == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE
                    && StringUtils.isNullOrEmpty(adInfo) && StringUtils.isNullOrEmpty(AppGlobalApplication.getRewardedAdInfo(episode.getEpisodeId()))) || purchaseState == ProductEpisode.PurchaseState.PRE_ORDER || purchaseState == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE) {
                // 巻型 購入済EPの本文読みの処理ではない場合のみ
                if (!(purchaseState == ProductEpisode.PurchaseState.PAYMENT_COIN && episode.getUnitType() == ProductEpisode.ContentUnitType.VOLUME && isVolumeRead && episode.getVolumeCouponId() > 0)) {
                    // 購入画面へ遷移
                    params.put("episode_id", Long.toString(episodeId));
                    params.put("use_type", purchaseState.getValue());
                    // The caller's simple class name is sent so the buy screen knows where the
                    // request came from.
                    params.put(IntentManager.from, activity.getClass().getSimpleName());
                    NotificationCenter.getInstance().postNotification("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER");
                    // ビュワーからの場合とそれ以外
                    if (activity.getClass().equals(ImageViewerActivity.class) || activity.getClass().equals(AudioBookViewerActivity.class)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity ba = AppGlobalApplication.getCurrentActivity();
                                if (ba.getClass().equals(ProductEpisodeListActivity.class)) {
                                    NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", params);
                                }
                                else if (ba.getClass().equals(EpisodeDownloadListActivity.class)) {
                                    NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_EPISODE_DOWNLOAD_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", params);
                                }
                                else {
                                    NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", params);
                                }
                            }
                        }, 300);
                    }
                    else if (activity.getClass().equals(ProductEpisodeListActivity.class)) {
                        NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", params);
                    }
                    else {
                        NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE", params);
                    }
                    // The purchase path dismisses without sending a read request or setting
                    // isReadRequested.
                    dismissAllowingStateLoss();
                    return;
                }
                else {
                    // 巻の購入済み本文は無料で読む
                    episodeId = episode.getVolumeCouponId();
                    purchaseState = ProductEpisode.PurchaseState.FREE;
                    // プロダクトとエピソードをセット
                    freeEpisode = new ProductEpisode();
                    try {
                        freeEpisode.initFromJson(new JSONObject(episode.getJsonText()));
                    }
                    catch (Exception e) {
                        LogUtil.recordException(e);
                    }
                    freeEpisode.setProductId(product.getProductId());
                    freeEpisode.setEpisodeId(episodeId);
                    freeEpisode.setPurchaseState(purchaseState.getValue());
                }
            }
            // 予約関連の use_type はエラー
            switch (purchaseState) {
                case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
                case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE:
                case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE:
                    activity.showErrorDialog(R.string.common_error_message);
                    dismissAllowingStateLoss();
                    Exception e = new Exception("use_type is " + purchaseState.getValue());
                    LogUtil.recordException(e);
                    return;
                default:
                    break;
            }

            // use_type 不正の場合
            if (purchaseState == ProductEpisode.PurchaseState.UNKNOWN) {
                activity.showErrorDialog(R.string.error_message_for_use_type_validation_check);
                dismissAllowingStateLoss();
                return;
            }

            // ///////////////////////////////////////////////////////////////////////////
            // ※※※ POST実行 ※※※
            // ///////////////////////////////////////////////////////////////////////////
            if (request != null) {
                request.cancel();
            }

            // Written after all branches so the final id and state replace anything put earlier in
            // the map.
            params.put("episode_id", Long.toString(episodeId));
            params.put("use_type", purchaseState.getValue());
            // A rewarded-ad read needs ad info: the setter's value comes first, then the
            // application cache keyed by the episode id; if both are empty the read is refused.
            if (purchaseState == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                if (StringUtils.isNullOrEmpty(adInfo)) {
                    adInfo = AppGlobalApplication.getRewardedAdInfo(episode.getEpisodeId());
                    if (StringUtils.isNullOrEmpty(adInfo)) {
                        activity.showErrorDialog(R.string.common_error_message);
                        dismissAllowingStateLoss();
                        Exception e = new Exception("RewardedAdInfo is empty");
                        LogUtil.recordException(e);
                        return;
                    }
                }
                params.put("ad_info", adInfo);
            }
            if (!StringUtils.isNullOrEmpty(pickSlotType)) {
                params.put("pick_slot_type", pickSlotType);
            }
            if (!StringUtils.isNullOrEmpty(pickSlotId)) {
                params.put("pick_slot_id", pickSlotId);
            }

            // ///////////////////////////////////////////////////////////////////////////
            // ライフサイクル用
            isReadRequested = true;
            try {
                // Returning users get start type, screen, comeback days and a Y/N new-user flag as
                // query parameters; otherwise isStartTypeSet is cleared.
                if (TrackingManager.INSTANCE.isReturningUser()) {
                    isStartTypeSet = true;
                    queryParams.put("start_type", UserManager2.getInstance().getSendTrackingLeaveLastStartType());
                    queryParams.put("screen", UserManager2.getInstance().getSendTrackingLeaveLastScreen());
                    queryParams.put("comeback_days", String.valueOf(UserManager2.getInstance().getLoginApiComebackDays()));
                    queryParams.put("is_new_user", UserManager2.getInstance().isLoginApiFreshlyUser()?"Y":"N");
                } else {
                    isStartTypeSet = false;
                }
            }
            catch(Exception e) {
                LogUtil.recordException(e);
            }

            HashMap<String, String> hashMapExtra = new HashMap<>();
            try {
                // When remote config enables it, the formatted source title is sent with its
                // spaces removed, so "A B" is sent as "AB"; an empty title sends nothing.
                if (FirebaseRemoteConfigManager.isEnabledRequestWithFgaFrom()) {
                    String formatTitle = FirebaseAnalyticsManager.formatTitle(from);
                    if (!formatTitle.isEmpty()) {
                        hashMapExtra.put("from", formatTitle.replace(" ", ""));
                    }
                }
            }
            catch (Exception e) {
                LogUtil.recordException(e);
            }

            // ///////////////////////////////////////////////////////////////////////////
            // APIメソッド切り替え
            // ///////////////////////////////////////////////////////////////////////////
            if (product.getFormat() == ProductVO.ProductFormat.AUDIOBOOK) {
                request = ZenterexApi.getInstance().listenEpisode(params, queryParams, hashMapExtra, readTrySuccessListener, readTryErrorListener);
            }
            else {
                request = ZenterexApi.getInstance().readV4(params, queryParams, hashMapExtra, readTrySuccessListener, readTryErrorListener);
            }
            // リクエストボディ
            logRequestBody("request");
            return;
        }
        // 情報不備による画面切り替え失敗
        activity.showErrorMessageDelayed(R.string.common_error_message);
        dismissAllowingStateLoss();
    }

    /** プロダクト情報・エピソード情報 */
    public synchronized void setProductAndEpisode(ProductVO pProductVO, ProductEpisode pProductEpisodeVO) {
        product = pProductVO;
        episode = pProductEpisodeVO;
    }

    /** 呼び出し元画面 */
    public void setFrom(String pFrom) {
        // Source screen name, used for the viewer intent and, when remote config enables it, sent
        // as the "from" parameter.
        from = pFrom;
    }

    /** 通知によるアプリ起動か */
    public void setFromNotification(boolean pIsFromNotification) {
        // Passed to the viewer as its reboot flag.
        isFromNotification = pIsFromNotification;
    }

    /** PickSlotId */
    public void setPickSlotId(String pPickSlotId) {
        pickSlotId = pPickSlotId;
    }

    /** PickSlotの種類 */
    public void setPickSlotType(String pPickSlotType) {
        pickSlotType = pPickSlotType;
    }

    /** rcm_Id */
    public void setRcmId(String pRcmId) {
        rcmId = pRcmId;
    }

    /** 広告情報 */
    public void setAdInfo(String pAdInfo) {
        // Rewarded-ad info; when empty, requestReadTry falls back to the application cache for the
        // episode.
        adInfo = pAdInfo;
    }

    /** 無料で読むか */
    public void setFreeUse(boolean pIsFreeUse) {
        // Forces the FREE use_type in requestReadTry, after the trial branch.
        isFreeUse = pIsFreeUse;
    }
    // </editor-fold>

    // <editor-fold desc="# IG 追加">
    /** ビュワーポジション */
    public void setViewerPosition(int pViewerPosition) {
        // A value above -1 makes the success path save it as the episode's finished page.
        viewerPosition = pViewerPosition;
    }

    /** ポップアップタイトル */
    public void setPopupTitle(String pPopupTitle) {
        // A non-empty title triggers the target-popup analytics events after a successful read.
        popupTitle = pPopupTitle;
    }
    // </editor-fold>

    // <editor-fold desc="# おためし読み対応">
    /** おためし読み */
    public void setVolumeTrial(boolean pValue) {
        // Makes requestReadTry send a trial read and the success path skip all persistence and
        // charge updates; it must be set before onActivityCreated.
        isVolumeTrial = pValue;
    }

    /** 購入後の巻あたりの本文読み */
    public void setVolumeRead(boolean pValue) {
        // Lets a coin-priced volume be read as FREE with its coupon id; must be set before
        // onActivityCreated.
        isVolumeRead = pValue;
    }
    // </editor-fold>

    // <editor-fold desc="# CTRL">
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The request is sent only on first creation; a fragment restored from saved state does
        // not send it again.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            requestReadTry();
        }
    }

    @Override
    public synchronized void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        activity = (BaseActivity) pActivity;
        // Activityが終了状態なら、ダイアログを閉じる
        if (activity.isFinishing()) {
            dismissAllowingStateLoss();
        }
        if (product == null || episode == null) {
            activity.showErrorMessageDelayed(R.string.common_error_message);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ダイアログを取得
        if (activity == null) {
            // Without a host, no dialog is built.
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(activity, R.style.DialogCustomTransparent);
        // A transparent-styled loading dialog with the app's loading-animation color as its
        // content background.
        dialog.findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(activity, R.color.app_dialog_loading_animation));
        // 広告視聴読みの場合はキャンセルを無効にする
        if (episode.getPurchaseState() == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
            setCancelable(false);
        }
        // 戻るボタンの制御
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        try {
                            // Each back press is logged with the current purchase state; for
                            // rewarded-ad reads the press is consumed so the dialog stays.
                            Exception e = new Exception("KEYCODE_BACK - " + getEpisode(ReadTryDialogFragment.this).getPurchaseState().getValue());
                            LogUtil.recordException(e);
                            if (getEpisode(ReadTryDialogFragment.this).getPurchaseState() == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                                return true;
                            }
                        }
                        catch (Exception e) {
                            LogUtil.recordException(e);
                        }
                        break;
                }
                // Other keys, and back presses in other states, are left to the default handling.
                return false;
            }
        });
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Stops the request, posts a product-home reload when a sent read never reached the viewer
     * launch, and detaches the key listener.
     */
    @Override
    public void onDestroy() {
        // 進行中の通信を停止
        if (request != null) {
            request.cancel();
        }

        if (isReadRequested) {
            NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
        }

        // ダイアログを破棄する際に、キーイベントのリスナーを削除する
        if (getDialog() != null) {
            getDialog().setOnKeyListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
    // </editor-fold>
}
