/*
 * Base activity that the app's screens extend, giving them shared dialogs, toasts, a delayed
 * loading indicator, bookmark requests, viewer launching and common lifecycle handling. onCreate
 * sets the orientation, registers the activity as current with the application and checks session
 * expiry, then runs the hooks initAppState (which calls onAppReady), onPreCreate, setupActionBar
 * and onInitViews in that order. onResume repeats the current-activity and session checks, then
 * routes the launch intent, which may start the attendance check. The loading dialog is driven by
 * the loadingState field, which delayed show and hide runnables read when they fire, so the most
 * recent call wins. Callers set the viewer fields before openViewer, which copies them into a
 * ReadTryDialogFragment.
 */
package jp.seltarel.zenterex.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieCompositionFactory;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.debug.DebugActivity;
import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.activity.product.fragment.ReadTryDialogFragment;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.channel.home.ChannelHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonTabBarWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.MainHomeFragment;
import jp.seltarel.zenterex.kotlin.activity.message.MessageListActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyActivity;
import jp.seltarel.zenterex.kotlin.activity.payment.BuyCoinActivity;
import jp.seltarel.zenterex.kotlin.activity.search.GenreProductListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity;
import jp.seltarel.zenterex.kotlin.activity.search.top.AllSearchKeywordsActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingEtcActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.UserSerialCodeActivity;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerManager;
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity;
import jp.seltarel.zenterex.kotlin.manager.AttendanceManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.manager.PermissionManager;
import jp.seltarel.zenterex.kotlin.manager.TrackingManager;
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest;
import jp.seltarel.zenterex.kotlin.util.ReceivedGiftPopupUtil;
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil;
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse;
import jp.seltarel.zenterex.kotlin.vogson.receive.gift.VoGift;
import jp.seltarel.zenterex.kotlin.view.headup.TopNoticeView;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.DeepLinkRouter;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.LauncherBadgeManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.JsonParamsRequest;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.LoadingDialog;
import jp.seltarel.zenterex.view.SafeToast;
import jp.seltarel.zenterex.view.ToastPopupWindow;
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity;
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Same value as the platform's Activity.RESULT_OK; handleActivityResult compares result codes
	 * against it.
	 */
	public static final int RESULT_OK = -1;
	
	/**
	 * Latest requested state of the loading dialog; runnables posted by showLoading and
	 * hideLoadingWithDelay act only if the state still matches when they run.
	 */
	private enum LoadingState {show, cancel}
	
	
	
	/**
	 * When true, onCreate and onConfigurationChanged apply the orientation from
	 * ScreenSizeUtil.getBannerSpan; onCreate forces it false for translucent windows, and it is
	 * protected so subclasses can turn it off.
	 */
	protected boolean autoOrientation = true; 
	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the activity is started; both launch methods share this launcher, so only one pair of result
	 * callbacks is held at a time.
	 */
	private final ActivityResultLauncher<Intent> activityResultLauncher =
		registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
	/**
	 * Callbacks for the pending launch: set by launchForResult or launchForResultWithGacha and
	 * consumed by handleActivityResult.
	 */
	private Runnable reopenRequest;
	private Runnable closeGachaRunnable;
	/**
	 * Single-button dialog from buildPopupDialog; while it is showing, new popup requests are
	 * dropped.
	 */
	private Dialog popupDialog = null;
	/**
	 * Dialog from showAlertDialog; isDialogShowing reports only on this one, and a showing
	 * instance blocks new alert requests.
	 */
	protected AlertDialog alertDialog = null;
	/**
	 * Created lazily by showLoading or getOrCreateLoadingDialog and reused for the life of the
	 * activity.
	 */
	private LoadingDialog loadingDialog = null;
	private LoadingState loadingState = LoadingState.cancel;
	/**
	 * Default delays in milliseconds for postDelayed: showing waits 500 ms and hiding 300 ms
	 * unless a caller passes its own delay.
	 */
	private final int showDelay = 500;
	private final int hideDelay = 300;
	private Toast toast = null;
	/**
	 * Guard used by both toast methods; a call returns early while it is false.
	 */
	private boolean toastShowing = true;
	private boolean snackbarShowing = true;
	
	/**
	 * Viewer context that callers set through the setters before openViewer, which passes it to
	 * the fragment; an empty string means unset.
	 */
	String viewerEntry = "";
	String viewerSource = "";
	/**
	 * When positive, openViewer builds a placeholder episode with this id if no episode is found
	 * elsewhere and marks the fragment as free use; 0 disables both.
	 */
	long forcedEpisodeId = 0;
	// -1: no start page
	int startPageIndex = -1;
	
	String viewerFrom = "";
	
	/**
	 * openViewer passes viewerReferrer to setPickSlotId and viewerLink to setPickSlotType.
	 */
	String viewerReferrer = "";
	String viewerLink = "";
	
	
	/**
	 * Releases the shared audiobook player when the launching intent has no audiobook session key
	 * (a null intent or a missing extra both read as 0) and the application's analyticsEnabled
	 * flag is set. onResume calls it for every screen except product home and the audiobook
	 * viewer. Exceptions are only logged.
	 */
	private void stopAudioBookOnNoSession() {
		try {
			Intent intent = getIntent();
			long sessionKey = intent != null ? intent.getLongExtra(IntentManager.intentParamAudioBookSessionKey, 0L) : 0L;
			if ( sessionKey == 0L && AppGlobalApplication.getInstance().analyticsEnabled ) {
				LogUtil.logDebug("AudioBookPlayerManager.stopAndReleaseAudio.sessionKey == 0L && isAudioBookRunning");
				AudioBookPlayerManager.INSTANCE.release();
			}
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	/**
	 * Sends a bookmark-on request for one product, with is_force=Y added in force mode, which
	 * BookmarkAddListener uses to retry after the overflow prompt. Because add and remove share
	 * bookmarkRequest, any request still in flight is cancelled first, so only the latest action
	 * gets a response. Errors are only logged and callBackRunnable does not run on them.
	 */
	synchronized void requestBookmarkAdd(long productId, Runnable callBackRunnable, boolean forceMode) {
		Response.Listener<JSONObject> responseListener = new BookmarkAddListener(this, productId, callBackRunnable);
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.logException(volleyError);
			}
		};
		HashMap<String,String> params = new HashMap<>();
		params.put("products", Long.toString(productId));
		if ( forceMode ) {
			params.put("is_force", "Y");
		}
		if ( bookmarkRequest != null ) {
			bookmarkRequest.cancel();
		}
		bookmarkRequest = ZenterexApi.getInstance().bookmarkOn(params, responseListener, errorListener);
		
	}
	
	/**
	 * Last bookmark add or remove request, kept so that the next one can cancel it.
	 */
	JsonParamsRequest bookmarkRequest;
	
	/**
	 * Called from onDestroy; exceptions from dismissing are logged rather than thrown during
	 * teardown.
	 */
	private void dismissLoadingDialog() {
		try {
			if ( this.loadingDialog != null ) {
				this.loadingDialog.dismiss();
			}
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}

	private void checkProductHome() {
		if ( ! this.getClass().equals(MainTabActivity.class) ) {
			if ( this.getClass().equals(ProductHomeActivity.class) ) {
			}
		}
	}
	
	/**
	 * No-op completion that runStartupCheck passes to checkAttendance, so that path does not reach
	 * onStartupCheckDone.
	 */
	private static void doNothing() {
		return;
	}
	
	/**
	 * A callback runs only when the result equals RESULT_OK and getData() is non-null. The reopen flag
	 * selects reopenRequest, and anything else selects closeGachaRunnable. Both slots are cleared
	 * afterwards so each callback runs at most once. Other results leave the slots in place until
	 * the next launch overwrites them.
	 */
	private void handleActivityResult(ActivityResult result) {
		if ( result.getResultCode() == RESULT_OK && result.getData() != null ) {
			if ( result.getData().getBooleanExtra(IntentManager.intentParamDailyPopupReopenRequest, false) ) {
				if ( this.reopenRequest != null ) {
					this.reopenRequest.run();
				}
			}
			else {
				if ( this.closeGachaRunnable != null ) {
					this.closeGachaRunnable.run();
				}
			}
			this.reopenRequest = null;
			this.closeGachaRunnable = null;
		}
	}

	/**
	 * Returns Unit so it can serve as a Kotlin function; onPause hands it to
	 * FirebaseAnalyticsManager.scheduleLeave, and onResume calls cancelLeave.
	 */
	private static Unit releaseSessionState() {
		FirebaseAnalyticsManager.INSTANCE.logFirstOut();
		FirebaseAnalyticsManager.INSTANCE.logUserOut();
		AdjustTracker.trackArrivalPoint();
		return Unit.INSTANCE;
	}

	/**
	 * Returns Unit so it can serve as a Kotlin function; onPause hands it to
	 * TrackingManager.scheduleOnLeave, and onResume calls cancelPendingLeave.
	 */
	private static Unit clearCacheState() {
		TrackingManager.INSTANCE.sendTracking();
		return Unit.INSTANCE;
	}

	/**
	 * Adapts a Runnable to the Unit-returning callback type that ReceivedGiftPopupUtil expects.
	 */
	private static Unit runAndReturnUnit(final Runnable runnable) {
		runnable.run();
		return Unit.INSTANCE;
	}

	/**
	 * Success handler for loadUserState. The response time is stored and the response is passed to
	 * MainHomeFragment before the payload is read, so both happen even when data is null.
	 * finishRunnable runs directly when there is no data or no coin and no coupon, is deferred to
	 * the popup's callback when a gift popup is shown, and runs from the catch when an exception
	 * occurs.
	 */
	private Unit handleGiftResponse(final Runnable finishRunnable, final ApiResponse apiResponse) {
		try {
			UserManager2.getInstance().setGiftApiLastResponseAt(apiResponse.getResponseTime());
			MainHomeFragment.Companion.handleApiResponse(apiResponse);

			final VoGift data = (VoGift) apiResponse.data;
			if ( data == null ) {
				finishRunnable.run();
				return Unit.INSTANCE;
			}

			// A parse failure is logged and leaves the stored coupon time unchanged; a parsed time
			// of 0 or less is ignored as well.
			String couponLastAt = data.getCouponLastAt();
			if ( couponLastAt != null ) {
				try {
					long time = DateUtils.parseDate(couponLastAt).getTime();
					if ( time > 0 ) {
						UserManager2.getInstance().setCouponLastAt(time);
					}
				} catch (final Exception ex) {
					LogUtil.logException(ex);
				}
			}

			// Either a coin or a coupon is enough to show the popup; the screen view is logged
			// only in that case.
			if ( data.getCoin() != null || data.getCoupon() != null ) {
				ReceivedGiftPopupUtil.showReceivedGiftPopup(BaseActivity.this, data, () -> runAndReturnUnit(finishRunnable));
				FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.PRESENT_POPUP);
			} else {
				finishRunnable.run();
			}
		}
		catch (final Exception ex) {
			finishRunnable.run();
			LogUtil.logException(ex);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Logs the error and runs finishRunnable so the caller's flow continues after a failed
	 * request; false is the Boolean that the onError callback type requires.
	 */
	private static Boolean handleGiftError(final Runnable finishRunnable, final VolleyError volleyError) {
		LogUtil.logException(volleyError);
		finishRunnable.run();
		return false;
	}

	/**
	 * Positive action of the low-storage dialog in openViewer: opens the settings screen and logs
	 * any failure.
	 */
	private void openPrimaryPage() {
		try {
			Intent settingMainIntent = IntentManager.settingMainIntent(this);
			startActivitySafely(this, settingMainIntent);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	/**
	 * Update action of showUnsupportedSchemeDialog; if starting the store intent throws, an error
	 * toast is shown instead.
	 */
	private void openStoreUpdate() {
		try {
			Intent marketIntent = IntentManager.marketIntent();
			startActivitySafely(this, marketIntent);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
			showErrorToast(R.string.common_error_message_simple);
		}
	}
	
	/**
	 * Logs only in dev builds. Sizes in dp are pixels divided by density and then truncated, so a
	 * width of 1080 px at density 2.75 gives 392.7, logged as 392.
	 */
	private void logDeviceSize() {
		try {
			int w,h,wdp,hdp;
			float den;
			
			if ( !AppConfig.IS_DEV ) {
				return;
			}
			
			DisplayMetrics dm = getResources().getDisplayMetrics();
			den = dm.density;
			w = dm.widthPixels;
			h = dm.heightPixels;
			wdp = (int) ((float) w / den); 
			hdp = (int) ((float) h / den);
			
			LogUtil.logDebug("DeviceSize: Wdp:"+wdp+" Hdp:"+hdp+" Wpx:"+w+" Hpx:"+h +" Density:" + den);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	/**
	 * Cancelable single-button dialog; yesCallBack runs however the dialog is closed.
	 */
	public void showConfirmDialog(String msg, String buttonMsg, final Runnable yesCallBack) {

		showPopupDialog(msg, buttonMsg, yesCallBack, true);
	}

	/**
	 * Pairs with hideLoading, which makes the content visible again. bkgColor is boxed into the
	 * nullable color parameter and resolved through ContextCompat.getColor, so it must be a color
	 * resource id; a delay of -1 shows the dialog at once.
	 */
	public synchronized void showLoadingOverlay(int bkgColor, int delay) {
		try {
			// Hide the content while the loading dialog is pending
			findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
			showLoadingWithDelay(bkgColor, delay);
		}
		catch(Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * An empty title leaves the title unset and a null theme selects the default gray popup theme
	 * in buildPopupDialog.
	 */
	public void showPopupDialog(final String msg, final String positiveMsg, final Runnable yesCallBack, boolean cancel) {
		final String title = "";
		Integer theme = null;
		
		buildPopupDialog(title, msg, positiveMsg, yesCallBack, cancel, theme);
	}

	/**
	 * Shows a one-button dialog unless the activity is finishing or a previous popup from this
	 * method is still showing; in those cases the request is dropped and yesCallBack never runs.
	 * yesCallBack is attached to the dismiss listener, so it runs however the dialog closes: the
	 * button, back, or a dismissal from code such as dismissPopupDialog.
	 */
	public void buildPopupDialog(final String title, final String msg, String positiveMsg, final Runnable yesCallBack, boolean cancel, Integer theme) {
		if ( this.isFinishing() ) {
			return;
		}
		
		try {
			if ( this.popupDialog != null && this.popupDialog.isShowing()) {
				return;
			}
			
			String buttonMsg = positiveMsg;
			// A null or empty label falls back to the OK string.
			if ( StringUtils.isNullOrEmpty(positiveMsg) ) {
				buttonMsg = getString(R.string.OK);
			}
			
			if ( theme == null ) {
				theme = R.style.PopupThemeGrayForSystemDialog;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this, theme);
			if ( !StringUtils.isNullOrEmpty(title) ) {
				builder.setTitle(title);
			}
			builder.setCancelable(cancel);
			builder.setMessage(msg);			
			builder.setPositiveButton(buttonMsg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				    dialog.dismiss();
				}
			});
			
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if ( yesCallBack != null ) {
						yesCallBack.run();
					}
				}
			});
			
			this.popupDialog = builder.create();
			// With cancel true, back still closes the dialog but a touch outside does not; with
			// cancel false, the builder's setCancelable(false) already blocks both.
			if ( cancel ) {
				this.popupDialog.setCanceledOnTouchOutside(false);
			}
			this.popupDialog.show();
			
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	public void showDialogNoRunnable(String msg, String buttonMsg, boolean cancel) {
		showPopupDialog(msg, buttonMsg, null, cancel);
	}

	/**
	 * Two-button dialog with an optional neutral button, shown only when neutralMsg is non-null.
	 * Requests are dropped while the activity is finishing or a previous alertDialog is still
	 * showing. Null positive or negative labels fall back to YES and NO. Each button cancels the
	 * dialog before running its own callback, and dismissCallBack runs whenever the dialog closes,
	 * in addition to any button callback.
	 */
	public void showAlertDialog(final String msg, final String positiveMsg, final String negativeMsg, final String neutralMsg, final boolean center, final boolean forceMode, final boolean enableBackKeyPressed, final Runnable yesCallBack, final Runnable noCallBack, final Runnable neutralCallBack, final Runnable dismissCallBack) {
		if ( this.isFinishing() ) {
			return;
		}

		try {
			if ( this.alertDialog != null && this.alertDialog.isShowing()) {
				return;
			}
			
			String positiveButtonMsg = positiveMsg;
			if ( positiveButtonMsg == null ) {
				positiveButtonMsg = getString(R.string.YES);
			}
			String negativeButtonMsg = negativeMsg;
			if ( negativeButtonMsg == null ) {
				negativeButtonMsg = getString(R.string.NO);
			}

			int theme = R.style.PopupThemeGrayForSystemDialog;
			AlertDialog.Builder builder = new AlertDialog.Builder(this, theme);

			builder.setCancelable(true);
			builder.setMessage(msg);			
			builder.setPositiveButton(positiveButtonMsg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				    dialog.cancel();
				    if ( yesCallBack != null ) {
				    	yesCallBack.run();
				    }
				}
			});
			
			builder.setNegativeButton(negativeButtonMsg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				    dialog.cancel();
				    if ( noCallBack != null ) {
				    	noCallBack.run();
				    }
				}
			});
			
			if ( neutralMsg != null ) {
				builder.setNeutralButton(neutralMsg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					    dialog.cancel();
					    if ( neutralCallBack != null ) {
					    	neutralCallBack.run();
					    }
					}
				});
			}
			
			alertDialog = builder.create();
			// forceMode blocks both back and outside touches; otherwise either one closes the
			// dialog.
			if ( forceMode ) {
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
			}
			else {
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(true);
			}
			alertDialog.show();
			// Gravity is set after show() because the message and button views of an AlertDialog
			// exist only once it is shown.
			if ( center ) {
				TextView textView = alertDialog.findViewById(android.R.id.message);
				textView.setGravity(Gravity.CENTER);
				Button b1 = alertDialog.findViewById(android.R.id.button1);
				b1.setGravity(Gravity.CENTER);
				Button b2 = alertDialog.findViewById(android.R.id.button2);
				b2.setGravity(Gravity.CENTER);
			}
			
			// With three buttons, each is set to the same fixed width; a failure here is logged
			// and leaves the shown dialog as it is.
			if ( neutralMsg != null ) {
				try {
					Button b1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b1.setWidth(10000);
					
					Button b2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
					b2.setWidth(10000);
					
					Button b3 = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
					b3.setWidth(10000);
				}
				catch(Exception e) {
					LogUtil.logException(e);
				}
			}
			
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if ( dismissCallBack != null ) {
						dismissCallBack.run();
					}
				}
			});
			
			// With enableBackKeyPressed, back runs noCallBack and dismisses the dialog even when
			// forceMode made it non-cancelable; the listener returns true for every key, so it
			// consumes all key events. Otherwise any key listener is cleared and back follows the
			// cancelable setting.
			if( enableBackKeyPressed ) {
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if ( keyCode == KeyEvent.KEYCODE_BACK ) {
							if ( noCallBack != null ) {
						    	noCallBack.run();
						    }
					        dialog.dismiss();
					    }
				        return true;
					}
				});
			}
			else {
				alertDialog.setOnKeyListener(null);
			}
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	public void showCancelableMessage(String msg, boolean cancel) {
		showDialogNoRunnable(msg, null, cancel);
	}
	
	/**
	 * Does nothing when the device is locked or AttendanceManager declines a popup for this
	 * intent; otherwise it starts the attendance check with the no-op completion, so
	 * onStartupCheckDone is not called on this path.
	 */
	public synchronized void runStartupCheck(boolean showLoading) {

		try {
			if ( AppEnvironmentManager.getInstance().isDeviceLocked(this) ) {
				return;
			}
			
			if ( !AttendanceManager.INSTANCE.canShowPopup(this, this.getIntent()) ) {
				return;
			}
			
			
			AttendanceManager.INSTANCE.checkAttendance(showLoading, () -> doNothing());
			
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	/**
	 * Hook passed as the completion of the attendance check that runStartupCheckDefault starts;
	 * empty here.
	 */
	protected void onStartupCheckDone() {
		
	}
	
	/**
	 * Same gating as runStartupCheck, but the loading indicator is always shown and
	 * onStartupCheckDone is the completion; checkLaunchIntent calls it.
	 */
	public synchronized void runStartupCheckDefault() {
		
		try {
			if ( AppEnvironmentManager.getInstance().isDeviceLocked(this) ) {
				return;
			}
			
			if ( !AttendanceManager.INSTANCE.canShowPopup(this, this.getIntent()) ) {
				return;
			}
			AttendanceManager.INSTANCE.checkAttendance(true, () -> this.onStartupCheckDone());
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	protected void onBeforeViewerOpen() {
		return;
	}
	
	/**
	 * Runs the default startup check when the intent is not a recognised deep link, or when the
	 * routed intent is flagged as the main activity. A recognised deep link without that flag
	 * skips the check. An exception also falls back to the check. Example: an intent with no host
	 * makes isValidIntentType false, so the check runs.
	 */
	protected void checkLaunchIntent() {
		try {
			boolean ignoreDuplicateIntent = false;
			
			Intent intent = DeepLinkRouter.resolveIntent(getIntent());
			if ( intent != null ) {
				boolean isMainActivity = intent.getBooleanExtra(IntentManager.intentParamIsMainActivity, false);
				if ( isMainActivity ) {
					ignoreDuplicateIntent = true;
				}
			}
			
			if ( !this.isValidIntentType() || ignoreDuplicateIntent ) {
				runStartupCheckDefault();
			}
			
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
			runStartupCheckDefault();
		}
	}
	
	/**
	 * Starts IntentManager.commonErrorIntent with a null message extra and finishes this activity.
	 */
	public void goToMainTab() {
		goToMainTabWithMessage(null);
	}
	
	/**
	 * Default YES and NO labels; finishCallback runs only on the positive button, and negative or
	 * back just close the dialog.
	 */
	public void showMessageWithCallback(String msg, final Runnable finishCallback) {
		boolean forceMode = false, enableBackKeyPressed = false;
		
		showFullDialog(msg, null, null, forceMode, enableBackKeyPressed, finishCallback, null, null);
	}

	/**
	 * Each navigation helper starts its target intent and then finishes this activity, so the
	 * caller is no longer on the back stack.
	 */
	public void goToMainTabWithMessage(String message) {
		Intent intent = IntentManager.commonErrorIntent(this);
		intent.putExtra(IntentManager.message, message);
		startActivitySafely(this, intent);
		
		finish();
	}
	
	/**
	 * The local named doNothing fills the center parameter, so the dialog is not centered;
	 * yesCallBack runs only on the positive button.
	 */
	public void showConfirmDialogLabels(String positiveMsg, String positiveLabel, String negativeLabel, final Runnable yesCallBack) {
		boolean doNothing = false, enableBackKeyPressed = false;
		
		showFullDialog(positiveMsg, positiveLabel, negativeLabel, doNothing, enableBackKeyPressed, yesCallBack, null, null);
	}

	/**
	 * Opens IntentManager.maintenanceIntent carrying the message, then finishes.
	 */
	public void goToHomeWithMessage(String message) {
		Intent intent = IntentManager.maintenanceIntent(this);
		intent.putExtra(IntentManager.message, message);
		startActivitySafely(this, intent);
		
		finish();		
	}
	
	/**
	 * Here doNothing fills center and forceMode fills forceMode, both false, so the dialog is not
	 * centered and can be cancelled.
	 */
	public void showConfirmWithNegative(String msg, String positiveLabel, String negativeLabel, final Runnable callbackYes, final Runnable callbackNo) {
		boolean doNothing = false, forceMode = false;
		
		showFullDialog(msg, positiveLabel, negativeLabel, doNothing, forceMode, callbackYes, callbackNo, null);
	}

	/**
	 * Opens IntentManager.sessionExpireIntent and finishes; checkSessionExpired relies on it.
	 */
	public void goToLogin() {
		Intent sessionExpireIntent = IntentManager.sessionExpireIntent(this);
		startActivitySafely(this, sessionExpireIntent);
		
		finish();
	}
	
	public void showCenteredConfirm(String positiveMsg, String positiveLabel, String negativeLabel, boolean center, final Runnable yesCallBack) {
		boolean enableBackKeyPressed = false;
		
		showFullDialog(positiveMsg, positiveLabel, negativeLabel, center, enableBackKeyPressed, yesCallBack, null, null);
	}

	/**
	 * Opens IntentManager.migrationErrorIntent and finishes.
	 */
	public void goToProductList() {
		Intent sessionExpireIntent = IntentManager.migrationErrorIntent(this);
		startActivitySafely(this, sessionExpireIntent);
		
		finish();
	}
	
	public void showConfirmWithNegativeForceMode(String msg, String positiveLabel, String negativeLabel, boolean forceMode, final Runnable callbackYes, final Runnable callbackNo) {
		boolean center = false;
		
		showFullDialog(msg, positiveLabel, negativeLabel, center, forceMode, callbackYes, callbackNo, null);
	}
	
	/**
	 * Adds without force; an overflow answer leads BookmarkAddListener to prompt and then retry in
	 * force mode.
	 */
	public synchronized void addBookmark(final long productId, final Runnable callBackRunnable) {
		boolean forceMode = false;
		
		requestBookmarkAdd(productId, callBackRunnable, forceMode);
	}

	/**
	 * No neutral button, and back follows the forceMode cancelable setting because
	 * enableBackKeyPressed is false.
	 */
	public void showFullDialog(final String msg, final String positiveMsg, final String negativeMsg, final boolean center, final boolean forceMode, final Runnable yesCallBack, final Runnable noCallBack, final Runnable dismissCallBack) {
		final String neutralMsg = null;
		final boolean enableBackKeyPressed = false;
		
		showAlertDialog(msg, positiveMsg, negativeMsg, neutralMsg, center, forceMode, enableBackKeyPressed, yesCallBack, noCallBack, null, dismissCallBack);
	}
	
	public void showFullDialogWithBackKey(final String msg, final String positiveMsg, final String negativeMsg, final boolean center, final boolean forceMode, final boolean enableBackKeyPressed, final Runnable yesCallBack, final Runnable noCallBack, final Runnable dismissCallBack) {
		final String neutralMsg = null;
		
		showAlertDialog(msg, positiveMsg, negativeMsg, neutralMsg, center, forceMode, enableBackKeyPressed, yesCallBack, noCallBack, null, dismissCallBack);
	}
	
	/**
	 * Cancels any bookmark request in flight, then sends bookmark-off. A response with a non-empty
	 * response_time updates the product with the same fixed timestamp that BookmarkAddListener
	 * uses for removed products, shows the removal toast and runs callBackRunnable; no status code
	 * is checked here. Errors are only logged and the callback does not run.
	 */
	public synchronized void removeBookmark(final long productId, final Runnable callBackRunnable) {
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtil.logDebug(jsonObject.toString());
				
				String responseTime = jsonObject.optString("response_time");
				if ( !StringUtils.isNullOrEmpty(responseTime) ) {
					ProductVO productVO = new ProductVO();
					productVO.setId(productId);
					productVO.updateBookmarkAt("0000-00-00 00:00:00");

					boolean isRegister = false;
					ToastPopupWindow.showBookmarkToast(BaseActivity.this, isRegister);
					if ( callBackRunnable != null ) {
						callBackRunnable.run();
					}
				}
			}
		};
		
		Response.ErrorListener getErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.logException(volleyError);
			}
		};
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("products", Long.toString(productId)); 
		
		if ( bookmarkRequest != null ) {
			bookmarkRequest.cancel();
		}
		bookmarkRequest = ZenterexApi.getInstance().bookmarkOff(params, responseListener, getErrorListener);
	}
	
	public void dismissAlertDialog() {
		try {
			if ( this.alertDialog != null ) {
				this.alertDialog.dismiss();
			}
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	/**
	 * Requests the received-gift list, owned by this activity through setOwner, and routes results
	 * to handleGiftResponse or handleGiftError. finishRunnable continues the caller's flow after
	 * success, after failure, or when building or sending the request throws. The casts select the
	 * Kotlin Function1 types that onSuccess and onError take.
	 */
	public synchronized void loadUserState(final Runnable finishRunnable) {
		try {
			ZenterexRequest request = jp.seltarel.zenterex.kotlin.net.http.ZenterexApi.INSTANCE.receiveGiftList();
			request.setOwner(this);
			request.onSuccess((Function1<ApiResponse, Unit>) apiResponse -> handleGiftResponse(finishRunnable, apiResponse));
			request.onError((Function1<VolleyError, Boolean>) error -> handleGiftError(finishRunnable, error));
			request.send();
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
			finishRunnable.run();
		}
	}
	
	public void dismissPopupDialog() {
		try {
			if ( this.popupDialog != null ) {
				this.popupDialog.dismiss();
			}
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}

	/**
	 * Only one listener is held; a second permission request replaces the first before its result
	 * arrives.
	 */
	private PermissionManager.PermissionResultListener permissionResultListener = null; 
	/**
	 * The result comes back through onRequestPermissionsResult, which forwards it to this
	 * listener.
	 */
	public void requestRuntimePermissions(String[] permissions, int requestCode, PermissionManager.PermissionResultListener permissionListener) {
		this.permissionResultListener = permissionListener;
		
		try {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	/**
	 * Opens an episode by id only: no preloaded episode, no rental or reward, empty ad info, and
	 * sendToRankingEvent false.
	 */
	public synchronized void openEpisode(final ProductVO productVO, final long productEpisodeId) {
		boolean rentalMode = false;
		
		boolean sendToRankingEvent = false; 
		String msg = "";
		ProductEpisode itemVO = null;
		boolean isRewarded = false;
		openViewer(productVO, itemVO, productEpisodeId, rentalMode, isRewarded, msg, sendToRankingEvent);
	}
	
	/**
	 * Makes the content visible at once, while the dialog itself is cancelled after hideDelay
	 * through hideLoadingDefault.
	 */
	public synchronized void hideLoading() {
		try {
			hideLoadingDefault();
			findViewById(android.R.id.content).setVisibility(View.VISIBLE);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	public synchronized void openEpisodeWithTrial(final ProductVO productVO, final ProductEpisode episodeVO, final long productEpisodeId, final boolean rentalMode, final boolean isRewarded) {
		String msg = "";
		openEpisodeWithReward(productVO, episodeVO, productEpisodeId, rentalMode, isRewarded, msg);
	}

	public String getViewerReferrer() { return viewerReferrer; }

	public synchronized void openEpisodeWithReward(final ProductVO productVO, final ProductEpisode episodeVO, final long productEpisodeId, final boolean rentalMode, final boolean isRewarded, final String msg) {
		boolean sendToRankingEvent = false;
		
		openViewer(productVO, episodeVO, productEpisodeId, rentalMode, isRewarded, msg, sendToRankingEvent);
	}
	
	public String getViewerLink() { return viewerLink; }
	
	/**
	 * Validates the request, resolves the episode, caches the product and episode in the
	 * application, checks storage, then adds a ReadTryDialogFragment. onBeforeViewerOpen runs
	 * first, even when the request is rejected later.
	 */
	public synchronized void openViewer(final ProductVO productVO, final ProductEpisode episodeVO, final long productEpisodeId, final boolean rentalMode, final boolean isRewarded, final String msg, final boolean sendToRankingEvent) {
		onBeforeViewerOpen();
		
		if ( this.isFinishing() ) {
			return;
		}
		
		// A null product, a non-positive product id or a non-positive episode id shows the common
		// error toast after 100 ms instead of opening anything.
		if ( productVO == null || productVO.getProductId() <= 0 || productEpisodeId <= 0 ) {
			showErrorMessageDelayed(R.string.common_error_message);
			return;
		}
		
		// Resolution order: the passed episode, then the product's own list, then a placeholder
		// from forcedEpisodeId, then the application cache. Example: episodeVO null, product
		// without episode 42, forcedEpisodeId 7 gives a placeholder with id 7 rather than 42.
		ProductEpisode currentEpisodeVO = episodeVO;
		if ( currentEpisodeVO == null ) {
			currentEpisodeVO = productVO.findEpisode(productEpisodeId);
		}
		if ( forcedEpisodeId > 0 && currentEpisodeVO == null ) {
			currentEpisodeVO = new ProductEpisode();
			currentEpisodeVO.setEpisodeId(forcedEpisodeId);
		}
		if ( currentEpisodeVO == null ) {
			currentEpisodeVO = AppGlobalApplication.getProductEpisode(productEpisodeId);
		}
		if ( currentEpisodeVO == null ) {
			showErrorMessageDelayed(R.string.common_error_message);
			return;
		}
		
		productVO.setCurrentEpisode(currentEpisodeVO);
		AppGlobalApplication.cacheProduct(productVO);
		AppGlobalApplication.cacheProductEpisode(currentEpisodeVO);
		
		// When isEpisodeCached returns false, the viewer is not opened; an event with no
		// parameters is logged and a dialog whose positive button opens settings through
		// openPrimaryPage is shown.
		boolean valid = FileManagerUtil.isEpisodeCached(productVO.getProductId(), currentEpisodeVO.getEpisodeId());
		if ( !valid) {
			LogUtil.logDebug("!!!!! Storage Check !!!!!");
			HashMap<FirebaseAnalyticsManager.Param, Object> params = new HashMap<FirebaseAnalyticsManager.Param, Object>() {
			};
			FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.SHOW_NOT_ENOUGH_SPACE_DIALOG, params);
			
			showConfirmDialogLabels(getString(R.string.common_storage_free_space_error_message), getString(R.string.common_disable_status_push_setting_button_for_redirect_setting), getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting), () -> openPrimaryPage());
			return;
		}
		
		try {
			ReadTryDialogFragment readTry = ReadTryDialogFragment.newInstance(productVO, currentEpisodeVO);
			readTry.setRcmId(viewerEntry);
			readTry.setPopupTitle(viewerSource);
			readTry.setFrom(viewerFrom);
			readTry.setVolumeTrial(rentalMode);
			readTry.setFromNotification(sendToRankingEvent);
			readTry.setVolumeRead(isRewarded);
			readTry.setAdInfo(msg);
			readTry.setPickSlotType(viewerLink);
			readTry.setPickSlotId(viewerReferrer);
			
			// Free use and the start page apply only when sendToRankingEvent is false; the same
			// flag is passed to setFromNotification.
			if ( !sendToRankingEvent ) {
				if ( forcedEpisodeId > 0 ) {
					readTry.setFreeUse(true);
				}
				if ( startPageIndex > -1 ) {
					readTry.setViewerPosition(startPageIndex);
				}
			}
			
			// commitAllowingStateLoss lets the fragment be added even after the state is saved,
			// without throwing, at the cost of it not being restored.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(readTry, null);
			ft.commitAllowingStateLoss();
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
			showErrorMessageDelayed(R.string.common_error_message);
		}
	}

	public String getViewerFrom() { return viewerFrom; }

	public void clearViewerReferrer() {
		viewerReferrer = "";
	}
	
	/**
	 * Normalises null to an empty string, so callers never receive null.
	 */
	public String getViewerEntry() {
		if ( viewerEntry == null ) {
			viewerEntry = "";
		}
		return viewerEntry;
	}
	
	public void clearViewerLink() {
		viewerLink = "";
	}
	
	/**
	 * Creates a cancelable dialog only once; unlike showLoading, it leaves the cancelable setting
	 * of an existing dialog unchanged.
	 */
	public LoadingDialog getOrCreateLoadingDialog() {
		if ( loadingDialog == null ) {
			loadingDialog = new LoadingDialog(this, R.style.DialogCustomTransparent);
			loadingDialog.setCancelable(true);
		}
		
		return loadingDialog;
	}

	public void clearViewerSource() {
		viewerSource = "";
	}

	public void hideLoadingDefault() {
		Integer delayNullable = null;
		hideLoadingWithDelay(delayNullable);
	}
	
	/**
	 * A delay of -1 cancels at once. Otherwise the state becomes cancel right away and a runnable
	 * on this thread's Looper cancels the dialog after the delay only if the state is still
	 * cancel. Example: hideLoadingWithDelay(300) followed by showLoading 100 ms later sets the
	 * state back to show, so at 300 ms the dialog stays. onPause passes 0, which still posts a
	 * runnable.
	 */
	public void hideLoadingWithDelay(Integer delayNullable) {
		int delay = delayNullable == null ? hideDelay : delayNullable;
		
		if ( delay == -1 ) {
			loadingState = LoadingState.cancel;
			if ( loadingDialog == null ) {
				return;
			}
			try {
				loadingDialog.cancel();
			}
			catch(Exception ex) {
				LogUtil.logException(ex);
			}
		}
		else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if ( isFinishing() ) {
							return;
						}
						
						if ( loadingState == LoadingState.cancel && loadingDialog != null ) {
							loadingDialog.cancel();
						}
					}
					catch(Exception ex) {
						LogUtil.logException(ex);
					}
				}
			}, delay);
			LogUtil.logPostDelayed("postDelayed BaseActivity:L869");

			loadingState = LoadingState.cancel;
		}
	}
	
	protected void onInitViews() {
	}
	
	/**
	 * Turns on the up arrow, which onOptionsItemSelected handles, and removes the action bar
	 * shadow; no action bar means nothing to do.
	 */
	protected void setupActionBar() {
		if ( this.getSupportActionBar() == null ) {
			return;
		}
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setElevation(0);
	}

	public void setViewerReferrer(String referrer) { this.viewerReferrer = referrer;}

	/**
	 * Called by onCreate before onPreCreate, so onAppReady runs with this activity already
	 * registered as current.
	 */
	protected void initAppState() {
		AppGlobalApplication.getInstance().setCurrentActivity(this);
		this.onAppReady();
	}

	public void setViewerLink(String link) { this.viewerLink = link; }
	
	protected void onAppReady() {
	}

	public void onBookmarkButtonClick() {
	}

	public void setViewerFrom(String from) { this.viewerFrom = from; }

	protected void onPreCreate() {
	}

	public void setViewerEntry(String entry) { if ( entry == null ) { this.viewerEntry = ""; } else { this.viewerEntry = entry; } } 
	
	/**
	 * True only when the intent has a deep-link host that maps to a known target other than
	 * UNKNOWN; a null host gives false. If routing throws, the exception is logged and the result
	 * stays true.
	 */
	protected boolean isValidIntentType() {
		boolean isValid = true;
		try {
			Intent intent = getIntent();
			String host = DeepLinkRouter.getHost(intent);
			if ( host == null ) {
				return false;
			}
			DeepLinkRouter.DeepLinkTarget target = DeepLinkRouter.DeepLinkTarget.fromHost(host);
			isValid = (target != null) && (target != DeepLinkRouter.DeepLinkTarget.UNKNOWN);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
		return isValid;
	}

	public void setForcedEpisodeId(long episodeId) { this.forcedEpisodeId = episodeId; }

	/**
	 * Compares exact classes, so a subclass of DebugActivity does not count.
	 */
	public boolean isDebugActivity() {
		Class<?> debugActivity = DebugActivity.class; 
		return this.getClass().equals(debugActivity);
	}

	public void setStartPageIndex(int pageIndex) { this.startPageIndex = pageIndex; }

	/**
	 * Reports only on alertDialog; popupDialog and the loading dialog are not considered.
	 */
	public boolean isDialogShowing() {
		if ( alertDialog == null ) {
			return false;
		}
		return alertDialog.isShowing();
	}

	public void setViewerSource(String source) { this.viewerSource = source; }

	/**
	 * Goes to login and returns true only when remote config does not disable the check,
	 * AppGlobalApplication.isRunning is false, a last-login time is recorded and is more than 24
	 * hours (86,400,000 ms) old, and this activity's exact class is one of those listed. Example:
	 * last login at T, now T + 90,000,000 ms, on MainTabActivity gives expiry; a subclass of a
	 * listed class does not match.
	 */
	public boolean checkSessionExpired() {
		if ( FirebaseRemoteConfigManager.isDisableClientStokenExpiredReboot() ) {
			return false;
		}
		
		if ( AppGlobalApplication.isRunning ) {
			return false;
		}
		
		if ( UserManager2.getInstance().getUserLastLoginDate() > 0 && UserManager2.getInstance().getUserLastLoginDate() + (1000L * 60L * 60L * 24L) < System.currentTimeMillis() ) {
			if ( this.getClass().equals(MainTabActivity.class) ||
				this.getClass().equals(ProductHomeActivity.class) ||
				this.getClass().equals(ProductSearchListActivity.class) ||
				this.getClass().equals(ImageViewerActivity.class) ||
				this.getClass().equals(SettingMainActivity.class) ||
				this.getClass().equals(CommonWebViewActivity.class) ||
				this.getClass().equals(CommonTabBarWebViewActivity.class) ||
				this.getClass().equals(BeforeBuyActivity.class) ||
				this.getClass().equals(BuyCoinActivity.class) ||
				this.getClass().equals(MessageListActivity.class) ||
				this.getClass().equals(SettingMainActivity.class) ||
				this.getClass().equals(SettingEtcActivity.class) ||
				this.getClass().equals(UserSerialCodeActivity.class) ||
				this.getClass().equals(GenreProductListActivity.class) ||
				this.getClass().equals(AllSearchKeywordsActivity.class) || 
				this.getClass().equals(ChannelHomeActivity.class)
			) {
				LogUtil.logDebug("===== Session Expired - " + getClass().getSimpleName() );

				SplashActivity.loginRetryCount = 2;
				goToLogin();
				return true;
			}
		}
		return false;
	}
	
	public void setActionBarVisible(boolean visible) {
		if ( this.getSupportActionBar() == null ) {
			return;
		}
		if ( visible ) {
			this.getSupportActionBar().show();
		}
		else {
			this.getSupportActionBar().hide();
		}
	}
	
	protected void onSetupViews() {
	}
	
	public void showSnackbar(View view, int messageResId) {
		if ( !snackbarShowing ) {
			return;
		}

		// 중복 클릭 방지
		snackbarShowing = false;

		Snackbar.make(view, messageResId, Snackbar.LENGTH_SHORT).show();

		snackbarShowing = true;
	}

	/**
	 * Posts to this thread's Looper and, after 100 ms, shows the toast through this activity only
	 * if the application still has a current activity.
	 */
	public void showErrorMessageDelayed(final int errorMessageResId) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ( AppGlobalApplication.getCurrentActivity() != null ) {
					showErrorToast(errorMessageResId);
				}
			}
		}, 100L);
		LogUtil.logPostDelayed("postDelayed BaseActivity:L975");
	}
	
	protected void onReleaseResources() {
	}

	public void showUnsupportedSchemeDialog() {
		showConfirmDialogLabels(getString(R.string.common_error_message_not_support_custom_scheme_url), getString(R.string.Update), getString(R.string.Close), () -> openStoreUpdate());
	}

	/**
	 * Built from the application context, so it does not depend on this activity's window; shown
	 * at the top for the long duration.
	 */
	public void showUnsupportedSchemeToast() {
		Context context = AppGlobalApplication.getInstance().getApplicationContext();

		Toast toast = SafeToast.makeText(context, R.string.error_message_for_not_supported_zenterex_scheme, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}
	
	protected void onSettingsSelected() {
	}
	
	/**
	 * An IllegalStateException from the default back handling is logged as a warning rather than
	 * crashing; other exceptions are logged as errors.
	 */
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
		}
		catch(IllegalStateException e) {
			LogUtil.logWarning(e);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}

	/**
	 * Orientation is reapplied after each configuration change, so a change in screen size can
	 * switch it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		try {
			if ( autoOrientation ) {
				ScreenSizeUtil sizeUtil = new ScreenSizeUtil(this);
				this.setRequestedOrientation(sizeUtil.getBannerSpan());
			}
			
			logDeviceSize();
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}

	/**
	 * If checkSessionExpired returns true, goToLogin has already finished the activity, and the
	 * return skips initAppState and all subclass hooks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logDebug("===== onCreate : " + getClass().getSimpleName() + " / Lock : " + AppEnvironmentManager.getInstance().isDeviceLocked(this) );

		super.onCreate(savedInstanceState);

		// Fixed orientation is skipped for translucent windows because some Android versions
		// reject an orientation request from a translucent activity.
		if ( new ScreenSizeUtil(this).isTranslucentWindow() ) {
			autoOrientation = false;
		}
		
		try {
			if ( autoOrientation ) {
				ScreenSizeUtil sizeUtil = new ScreenSizeUtil(this);
				this.setRequestedOrientation(sizeUtil.getBannerSpan());
			}
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}

		AppGlobalApplication.getInstance().setCurrentActivity(this);
		if ( this.checkSessionExpired() ) {
			return;
		}

		try {
			// Memory classes are already in MB; runtime byte counts are divided twice by 1024, so
			// 268,435,456 bytes is logged as 256.
			ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			int heapSize = activityManager.getMemoryClass();
			int largeHeapSize = activityManager.getLargeMemoryClass();
			LogUtil.logFormat("!!!!!----- Heap Size : %d -----!!!!!", heapSize);
			LogUtil.logFormat("!!!!!----- Large Heap Size : %d -----!!!!!", largeHeapSize);
	
			Runtime runtime = Runtime.getRuntime();
			int totalMemory = (int)(runtime.totalMemory()/1024/1024);
			int freeMemory = (int)(runtime.freeMemory()/1024/1024);
			int usedMemory = (int)((runtime.totalMemory() - runtime.freeMemory())/1024/1024);
			int maxMemory = (int)(runtime.maxMemory()/1024/1024);
			LogUtil.logFormat("!!!!!----- Total Heap Memory Size : %d -----!!!!!", totalMemory);
			LogUtil.logFormat("!!!!!----- Free Heap Memory Size : %d -----!!!!!", freeMemory);
			LogUtil.logFormat("!!!!!----- Used Heap Memory Size : %d -----!!!!!", usedMemory);
			LogUtil.logFormat("!!!!!----- Dalvik Max Heap Memory Size : %d -----!!!!!", maxMemory);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
		
		initAppState();
	
		onPreCreate();
		
		setupActionBar(); 

		onInitViews();

		// The yellow status bar appears only in the two check environments.
		if ( AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK ) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_background_color_yellow));
		}
	}

	/**
	 * Dismissing a popup or alert that is still showing runs its yesCallBack or dismissCallBack
	 * through the dismiss listeners during teardown.
	 */
	@Override
	protected void onDestroy() {
		LottieCompositionFactory.clearCache(this);
		super.onDestroy();
		
		this.dismissAlertDialog();
		this.dismissPopupDialog();

		this.dismissLoadingDialog();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		LogUtil.logDebug("===== onNewIntent : " + getClass().getSimpleName() + " / Lock : " + AppEnvironmentManager.getInstance().isDeviceLocked(this) );
		
		super.onNewIntent(intent);
				
		AppGlobalApplication.getInstance().setCurrentActivity(this);
		this.checkSessionExpired();
	}

	/**
	 * Home finishes the activity except in DebugActivity, where false leaves the event unhandled;
	 * the settings item calls onSettingsSelected and still returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if ( !isDebugActivity() ) {
				this.finish();
				return true;
			}
			return false;
		case R.id.action_settings:
			this.onSettingsSelected();
			return false;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A cancelable or absent loading dialog is hidden with a 0 ms posted cancel; a non-cancelable
	 * one stays across the pause. The leave tasks are then scheduled, and onResume cancels them.
	 */
	@Override
	protected void onPause() {
		
		if ( this.loadingDialog == null || this.loadingDialog.getCancelable() ) {
			this.hideLoadingWithDelay(0);
		}
		
		super.onPause();

		FirebaseAnalyticsManager.scheduleLeave(() -> releaseSessionState());
		TrackingManager.scheduleOnLeave(() -> clearCacheState());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		if ( this.permissionResultListener != null ) {
			this.permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Tags crash reports with the screen name and user id, using a fixed marker when the id is
	 * empty; a failure here is logged and does not stop the resume.
	 */
	@Override
	protected void onResume() {
		try {
			String classSimpleName = this.getClass().getSimpleName();
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("activity : " + classSimpleName);
			
			String userId = UserManager2.getInstance().getUserId();
			userId = userId.isEmpty() ? "[getFailed]" : userId;
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
		
		LogUtil.logDebug("===== onResume : " + getClass().getSimpleName() + " / Lock : " + AppEnvironmentManager.getInstance().isDeviceLocked(this) );
		
		super.onResume();
		
		AppGlobalApplication.getInstance().setCurrentActivity(this);
		
		// Audiobook playback is left alone only on product home and the audiobook viewer.
		if ( !this.getClass().equals(ProductHomeActivity.class) && !this.getClass().equals(AudioBookViewerActivity.class) ) {
			stopAudioBookOnNoSession();
		}
		
		// Every screen except the image viewer clears pendingRestart, first discarding the saved
		// viewer reboot data when the flag was set.
		if ( !this.getClass().equals(ImageViewerActivity.class) ) {
			if ( AppGlobalApplication.getInstance().pendingRestart ) {
				UserManager2.getInstance().setViewerRebootData(null);
			}
			AppGlobalApplication.getInstance().pendingRestart = false;
			
		}
		
		// The steps below run only when the activity is not finishing, the session is valid and
		// the device is unlocked; otherwise the leave tasks scheduled in onPause are not
		// cancelled.
		if ( this.isFinishing() ) {
			return;
		}
		
		if ( this.checkSessionExpired() ) {
			return;
		}
		
		if ( AppEnvironmentManager.getInstance().isDeviceLocked(this) ) {
			return;
		}
		
		checkLaunchIntent();

		checkProductHome();

		LauncherBadgeManager.getInstance().resetBadgeCount();

		FirebaseAnalyticsManager.cancelLeave();
		TrackingManager.cancelPendingLeave();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Removes any top notice attached to this activity once it is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		TopNoticeView.dismissForActivity(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.logDebug("===== onWindowFocusChanged - hasFocus : " + hasFocus+ " / " + getClass().getSimpleName() + " / Lock : " + AppEnvironmentManager.getInstance().isDeviceLocked(this) );
		
		super.onWindowFocusChanged(hasFocus);
		
		isFinishing();
	}

	protected void onPrepareMenu() {
	}
	
	public void showErrorToast(int messageResId) {
		showToastRes(messageResId, Gravity.TOP);
	}
	
	/**
	 * closeGachaRunnable is cleared, so a RESULT_OK result without the reopen flag runs nothing.
	 */
	public void launchForResult(Intent intent, Runnable onReopenRequest) {
		if ( this.isFinishing() ) {
			return;
		}
		reopenRequest = onReopenRequest;
		closeGachaRunnable = null;
		activityResultLauncher.launch(intent);
	}
	
	/**
	 * On API 26 and below one Toast is reused and only its text is updated; on newer versions a
	 * new Toast is built for each call.
	 */
	public void showToastRes(int messageResId, int gravity) {
		try {
			if ( !this.toastShowing ) {
				return;
			}
			
			// 중복 클릭 방지
			this.toastShowing = false;

			if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ) {
				if ( this.toast == null ) {
					this.toast = SafeToast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT);
				}
				else {
					this.toast.setText(messageResId);
				}
			}
			else {
				this.toast = SafeToast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT);
			}
			this.toast.setGravity(gravity, 0, 0);
			
			this.toast.show();

			this.toastShowing = true;
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}

	/**
	 * Both callbacks are stored for handleActivityResult, which runs one of them on a RESULT_OK
	 * result.
	 */
	public void launchForResultWithGacha(Intent intent, Runnable onReopenRequest, Runnable onCloseGacha) {
		if ( this.isFinishing() ) {
			return;
		}
		reopenRequest = onReopenRequest;
		closeGachaRunnable = onCloseGacha;
		activityResultLauncher.launch(intent);
	}
	
	public void showToast(String msg) {
		showToastWithGravity(msg, Gravity.TOP);
	}
	
	public void showToast(int messageResId) {
		showToast(getString(messageResId));
	}
	
	/**
	 * Same reuse rule as showToastRes: on API 26 and below the Toast is reused; on newer versions
	 * it is rebuilt.
	 */
	public void showToastWithGravity(String msg, int gravity) {
		try {
			if ( !this.toastShowing ) {
				return;
			}
			
			// 중복 클릭 방지
			this.toastShowing = false;
			
			if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ) {
				if ( this.toast == null ) {
					this.toast = SafeToast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
				else {
					this.toast.setText(msg);
				}
			}
			else {
				this.toast = SafeToast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			}
			this.toast.setGravity(gravity, 0, 0);
			
			this.toast.show();
			
			this.toastShowing = true;
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
	}
	
	public void showErrorDialog(int idStr) {
		showCancelableMessage(getString(idStr), true);
	}
	
	/**
	 * Default loading color, the 500 ms show delay and a cancelable dialog.
	 */
	public synchronized void showLoadingDefault() {
		Integer bkgColor = null;
		Integer delay = null;
		boolean cancel = true;
		showLoading(bkgColor, delay, cancel);
	}
	
	public void showResDialog(int msgId, int buttonId, final Runnable yesCallBack) {
		showPopupDialog(getString(msgId), getString(buttonId), yesCallBack, true);
	}
	
	public synchronized void showLoadingWithColor(Integer bkgColorNullable) {
		Integer delayNullable = null;
		boolean cancel = true;
		showLoading(bkgColorNullable, delayNullable, cancel);
	}
	
	public void showMessageResWithCallback(int msg, final Runnable yesCallBack) {
		showMessageWithRunnable(getString(msg), yesCallBack);
	}
	
	public synchronized void showLoadingWithDelay(Integer bkgColorNullable, Integer delayNullable) {
		boolean cancel = true;
		showLoading(bkgColorNullable, delayNullable, cancel);
	}
	
	public void showResMessageDialog(int msg, boolean cancel) {
		showDialogNoRunnable(getString(msg), null, cancel);
	}
	
	/**
	 * A null color selects the default loading color resource and a null delay selects showDelay.
	 * The cancelable flag is applied even to an existing dialog. A delay of -1 shows at once;
	 * otherwise the state becomes show now and the runnable shows the dialog after the delay only
	 * if the state is still show. Example: showLoadingDefault then hideLoadingWithDelay(-1) within
	 * 500 ms leaves the state at cancel, so the posted show does nothing.
	 */
	public synchronized void showLoading(Integer bkgColorNullable, Integer delayNullable, boolean cancel) {
		Integer bkgColor = bkgColorNullable == null ? R.color.app_dialog_loading_animation : bkgColorNullable;
		
		int delay = delayNullable == null ? showDelay : delayNullable;
		
		final int color = ContextCompat.getColor(this, bkgColor);
	
		try {
			if ( loadingDialog == null ) {
				loadingDialog = new LoadingDialog(this, R.style.DialogCustomTransparent);
			}
			loadingDialog.setCancelable(cancel);
		}
		catch(Exception ex) {
			LogUtil.logException(ex);
		}
		
		if ( delay == -1 ) {
			loadingState = LoadingState.show;
			try {
				loadingDialog.showWithBackground(color);
			}
			catch(Exception ex) {
				LogUtil.logException(ex);
			}
		}
		else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if ( isFinishing() ) {
							return;
						}
						
						if ( loadingState == LoadingState.show && loadingDialog != null ) {
							loadingDialog.showWithBackground(color);
						}
					}
					catch(Exception ex) {
						LogUtil.logException(ex);
					}
				}
			}, delay);
			LogUtil.logPostDelayed("postDelayed BaseActivity:L817");

			loadingState = LoadingState.show;
		}
	}
	
	public void showMessageDialog(String msg) {
		showCancelableMessage(msg, true);
	}

	public void showWaitingDialog() {
		showLoadingDefault();
	}

	public void hideWaitingDialog() {
		hideLoadingDefault();
	}

	public void showErrorMessage() {
		showErrorMessage(R.string.common_error_message);
	}

	/**
	 * Shown as a cancelable single-button popup, not as a toast.
	 */
	public void showErrorMessage(int messageResId) {
		showMessageDialog(getString(messageResId));
	}
	
	public void showWifiWarning(final Runnable yesCallBack) {
		showConfirmDialogLabels(getString(R.string.product_home_activity_wifi_not_connected_warning_dialog_message),
				getString(R.string.product_home_activity_wifi_not_connected_warning_dialog_positive_button_label),
				getString(R.string.product_home_activity_wifi_not_connected_warning_dialog_negative_button_label),
				yesCallBack);
	}
	
	public void showMessageWithRunnable(String msg, final Runnable yesCallBack) {
		showPopupDialog(msg, null, yesCallBack, true );
	}

	
	/**
	 * Hides the content and shows the default loading; hideLoading restores the content.
	 */
	public synchronized void showLoadingOverlayDefault() {
		try {
			// Hide the content while the loading dialog is pending
			findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
			showLoadingDefault();
		}
		catch(Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * A null intent is ignored; any exception from startActivity propagates to the caller, and
	 * several callers wrap this in try.
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if ( intent == null ) {
			return;
		}
		context.startActivity(intent);
	}
}
