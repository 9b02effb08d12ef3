/*
 * Shows one web page inside the app, picked by a page-type code from the fragment arguments, and
 * routes the page's links, dialogs and resource requests through native code. readArguments turns
 * the code into `pageType`, `url` and `title`, and onViewCreated then loads that URL, so arguments
 * must be read before the view is created. The WebViewClient drives the loading dialog through the
 * shared `loadingEnabled` and `loadingShown` flags, updates the title bar, and decides which links
 * stay in the WebView, go to other apps or become in-app deep links. GET requests to the
 * zenterex.com domain are re-fetched with ApiClient headers through a fresh ResourceInterceptor
 * each time.
 */
package jp.seltarel.zenterex.activity.common.webview.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Pattern;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.BaseFragment;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.model.content.ContentType;
import jp.seltarel.zenterex.util.AnalyticsTracker;
import jp.seltarel.zenterex.util.AppPreferences;
import jp.seltarel.zenterex.util.DeepLinkIntents;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.util.PickRecorder;

public class CommonWebViewFragment extends BaseFragment {

	/**
	 * Null until onCreateView runs; destroyWebView leaves the reference in place after destroying
	 * the view.
	 */
	WebView webView;

	String url;
	String title;
	/**
	 * Follows fragment visibility so a hidden fragment never raises the activity's loading dialog.
	 */
	boolean loadingEnabled = true;
	/**
	 * True only while this fragment has opened the dialog, so hideLoading closes only a dialog it
	 * opened and repeated hides do nothing.
	 */
	boolean loadingShown = false;
	PageType pageType;

	public enum PageType {
		UNKNOWN(0),
		PRODUCT_BUY_TICKET_LIST(1),
		USER_COIN_LIST(2),
		USER_TICKET_LIST(3),
		NOTICE(4),
		FAQ(5),
		HELP(6),
		PRIVACY_POLICY(7),
		FINACIAL_SYSTEM(8),
		TERMS_OF_SERVICE(9),
		SPECIFIED_COMMERCIAL_TRANSACTION_LAW(10),
		OPEN_SOURCE_LICENSE(11),
		PICK(12),
		CAMPAIGN_LIST(13),
		CAMPAIGN_INFO(14),
		GACHA(15),
		;

		private final int code;

		private PageType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Linear scan over the constants; any code without a match, such as a missing argument
		 * read as 0 or an out-of-range value, yields UNKNOWN.
		 */
		public static CommonWebViewFragment.PageType fromCode(int code) {
			for (CommonWebViewFragment.PageType t : CommonWebViewFragment.PageType.values()) {
				if (code == t.getCode()) {
					return t;
				}
			}
			return UNKNOWN;
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_fragment_web_view, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);

		// LOAD_NO_CACHE makes every load go to the network rather than reuse cached responses.
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);

		webView.setWebViewClient(webViewClient);

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				// A script calling window.close() ends the whole hosting activity, not just this
				// fragment.
				getActivity().finish();
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage console) {
				// Only gacha pages forward script errors: each ERROR-level console message is
				// wrapped in an Exception so it reaches the exception log with its source and
				// line.
				if (pageType == PageType.GACHA) {
					ConsoleMessage.MessageLevel messageLevel = console.messageLevel();;
					if (messageLevel.toString().equals("ERROR")) {
						String error = "message:" + console.message()
								+ " , messageLevel:" + console.messageLevel()
								+ " , sourceId:" + console.sourceId()
								+ " , lineNumber:" + console.lineNumber()
								+ " ;";
						LogUtil.logException(new Exception(error));
					}
				}
				return super.onConsoleMessage(console);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Returning true means the app shows its own dialog; because the dialog is not
				// cancelable, OK is the only way out, so result.confirm() always runs and the
				// page's script resumes.
				new AlertDialog.Builder((BaseActivity) getActivity())
						.setTitle(getString(R.string.Notice))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
						.setCancelable(false)
						.create()
						.show();
				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				String title = view.getTitle();
				// Every way to dismiss resolves the JsResult: OK confirms, while the Cancel button
				// and a back-press cancel both report false to the page.
				new AlertDialog.Builder((BaseActivity) getActivity())
						.setTitle(getString(R.string.Notice))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								result.cancel();
							}
						})
						.create()
						.show();
				return true;
			};

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads are handed to whatever app handles the URL; the tracking call
				// afterwards records the download details joined by "::" and only logs its own
				// failures.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				try {
					String screenLabel = AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog.getName() + " - WEB VIEW DOWNLOAD";
					String log = url + "::" + userAgent + "::" + contentDisposition + "::" + mimetype + "::" + contentLength;
					AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog, screenLabel, log);
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
		});

		return view;
	}

	/**
	 * Catches failures such as a detached fragment, whose getActivity() is null, so a loading
	 * callback cannot crash the page.
	 */
	void showLoading() {
		try {
			if (loadingEnabled) {
				((BaseActivity)getActivity()).showLoadingDialog();
				loadingShown = true;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loads first, then forces the configured title, so the title bar shows the argument-based
		// title before any page title arrives.
		openUrl(url);
		updateTitle(title, true);
	}

	void updateTitle(String title, boolean forceReplace) {
		try {
			// Titles coming from the page replace the bar only on PICK pages; other pages keep
			// their fixed title unless forceReplace is set. "about:blank" is never shown. A null
			// title for a PICK page throws here and is only logged.
			if ((pageType == PageType.PICK || forceReplace) && !title.equals("about:blank")) {
				((BaseActivity)getActivity()).getTitleBar().setTitle(title);
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	void hideLoading() {
		try {
			if (loadingShown) {
				((BaseActivity)getActivity()).hideLoadingDialog();
				loadingShown = false;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	void openUrl(String url) {
		showLoading();
		webView.loadUrl(url);
	}

	public WebView getWebView() {
		return webView;
	}

	public void destroyWebView() {
		if (webView != null) {
			// The client is detached first so stopLoading and destroy cannot trigger loading or
			// title callbacks against a view being torn down.
			webView.setWebViewClient(null);
			webView.stopLoading();
			webView.destroy();
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {
			String viewTitle = view.getTitle();
			// Skips empty titles and a title equal to the current URL, so a bare address is never
			// pushed into the title bar while a page is still loading.
			if (view.getUrl() != null && viewTitle != null && !view.getUrl().equals(viewTitle) && !viewTitle.equals("")) {
				onTitleChanged(viewTitle);
			}
		}

		@Override
		public void onPageCommitVisible(WebView view, String url) {
			// Both this and onPageFinished hide the dialog; whichever comes second is a no-op
			// because loadingShown is already false.
			hideLoading();
			onTitleChanged(view.getTitle());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideLoading();
			onTitleChanged(view.getTitle());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Also called by openUrl for the first load; each later navigation or redirect raises
			// the dialog again if the fragment is visible.
			showLoading();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// The dialog is closed before the generic error message so the two do not overlap.
			hideLoading();
			try {
				((BaseActivity)getActivity()).showErrorMessage(R.string.common_error_message);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Each request gets its own ResourceInterceptor because it keeps the URL and
			// connection in fields, so requests never share that state. Only GET requests are
			// fetched here, without a body; the WebView loads the others itself.
			if (!"GET".equalsIgnoreCase(request.getMethod())) {
				return null;
			}
			return new ResourceInterceptor().interceptRequest(request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// This overload carries no request method, so every URL goes to the interceptor, which
			// connects with HttpURLConnection's default GET.
			return new ResourceInterceptor().interceptRequest(url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// True tells the WebView the app handled the link and it must not load it; only the
			// plain http(s) branch returns false.
			boolean handleIntent = true;
			String scheme = Uri.parse(url).getScheme();

			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				startActivity(intent);
			} else if ((pageType == PageType.NOTICE || pageType == PageType.FAQ || pageType == PageType.CAMPAIGN_LIST || pageType == PageType.CAMPAIGN_INFO) && (scheme.indexOf("http") == 0 || scheme.indexOf("https") == 0)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else if (scheme.indexOf("http") == 0 || scheme.indexOf("https") == 0) {
				handleIntent = false;
			} else {
				// Any other scheme is treated as a deep link: the URI is written onto the hosting
				// activity's own Intent, which is then resolved as if the app had been opened by
				// it.
				Uri uri = Uri.parse(url);
				Intent intent = getActivity().getIntent();
				intent.setData(uri);
				handleSchemeIntent(intent);
			}

			return handleIntent;
		}
	};

	/**
	 * A URI that DeepLinkIntents does not see as a custom scheme is silently dropped, yet
	 * shouldOverrideUrlLoading still returns true, so the WebView does not load it either.
	 */
	private void handleSchemeIntent(Intent intent) {
		if (DeepLinkIntents.isCustomScheme(intent)) {
			Intent targetIntent = DeepLinkIntents.getCustomSchemeIntent(intent);
			if (null == targetIntent) {
				try {
					((BaseActivity)getActivity()).onUnhandledScheme();
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			} else {
				LogUtil.logDebug("!!!!! WebView Custom Scheme Intent Start !!!!! \n %s", targetIntent.toString());
				startActivity(targetIntent);

				String schemeName = DeepLinkIntents.getSchemeName(intent);
				DeepLinkIntents.CustomSchemeType schemeType = DeepLinkIntents.CustomSchemeType.fromScheme(schemeName);
				// Share links are also tracked as share type plus share URL, read from the query
				// string of the original URI, not from the resolved target intent.
				if (schemeType == DeepLinkIntents.CustomSchemeType.WEBVIEW_SHARE) {
					Uri uri = intent.getData();
					String shareType = uri.getQueryParameter(IntentKeys.SHARE_TYPE);
					String shareTitle = uri.getQueryParameter(IntentKeys.SHARE_TITLE);
					String shareUrl = uri.getQueryParameter(IntentKeys.SHARE_URL);

					AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.ClickCustomSchemeShare, AnalyticsTracker.AnalyticsEvent.ClickCustomSchemeShare.toString(), shareType + " - " + shareUrl);

					// record the shared pick when sharing from a pick page
					if (pageType == PageType.PICK) {
						recordPickFromUrl(shareUrl);
					}
				}
			}
		}
	}

	void onTitleChanged(String title) {
		updateTitle(title, false);
	}

	void recordPickFromUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			String[] frags = path.split("/");
			String lastFrag = frags[frags.length - 1];
			if (Long.parseLong(lastFrag) >= 1) {
				PickRecorder.record(ContentType.ContentKind.PICK, Long.parseLong(lastFrag));
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		super.onVisibilityChanged(isVisible);
		// Only blocks new dialogs when hidden; a dialog already open stays until hideLoading runs.
		loadingEnabled = isVisible;
	}

	@Override
	public void readArguments(Bundle savedInstanceState) {
		super.readArguments(savedInstanceState);

		// A missing page-type key reads as 0 and becomes UNKNOWN, which has no case below, so url
		// and title keep their earlier values (null on first use).
		pageType = PageType.fromCode(savedInstanceState.getInt(IntentKeys.PAGE_TYPE));

		AppGlobalApplication app = AppGlobalApplication.getInstance();
		switch (pageType) {
			case PRODUCT_BUY_TICKET_LIST: {
				// A missing product id is passed as 0; the notice, pick and campaign ids below
				// default the same way.
				url = ApiClient.getInstance().getProductBuyTicketListUrl(savedInstanceState.getLong(IntentKeys.PRODUCT_ID, 0));
				title = app.getString(R.string.product_home_setting_option_menu_dialog_activity_menu_001_title);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - PRODUCT_BUY_TICKET_LIST");
			} break;
			case USER_COIN_LIST: {
				url = ApiClient.getInstance().getCoinListUrl();
				title = app.getString(R.string.navigation_menu_coin_ticket_history);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - USER_COIN_LIST");
			} break;
			case USER_TICKET_LIST: {
				url = ApiClient.getInstance().getTicketListUrl();
				title = app.getString(R.string.navigation_menu_coin_ticket_history);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - USER_TICKET_LIST");
			} break;
			case NOTICE: {
				url = ApiClient.getInstance().getNoticeUrl(savedInstanceState.getLong(IntentKeys.NOTICE_ID, 0));
				title = app.getString(R.string.navigation_menu_notice);
				// Opening a notice page marks notices read as of now; both campaign pages do the
				// same for campaigns.
				AppPreferences.getInstance().setNoticeReadTime(System.currentTimeMillis());
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - NOTICE");
			} break;
			case FAQ: {
				url = ApiClient.getInstance().getFaqUrl();
				title = app.getString(R.string.navigation_menu_help);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - FAQ");
			} break;
			case HELP: {
				url = ApiClient.getInstance().getHelpUrl();
				title = app.getString(R.string.navigation_menu_help);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - HELP");
			} break;
			case PRIVACY_POLICY: {
				url = ApiClient.getInstance().getPrivacyPolicyUrl();
				title = app.getString(R.string.setting_etc_activity_menu_item_for_privacy_policy);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - PRIVACY_POLICY");
			} break;
			case FINACIAL_SYSTEM: {
				url = ApiClient.getInstance().getFinancialSystemUrl();
				title = app.getString(R.string.setting_etc_activity_menu_item_for_finacial_system);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - FINACIAL_SYSTEM");
			} break;
			case TERMS_OF_SERVICE: {
				url = ApiClient.getInstance().getTermsOfServiceUrl();
				title = app.getString(R.string.setting_etc_activity_menu_item_for_terms_of_service);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - TERMS_OF_SERVICE");
			} break;
			case SPECIFIED_COMMERCIAL_TRANSACTION_LAW: {
				url = ApiClient.getInstance().getSpecifiedCommercialTransactionLawUrl();
				title = app.getString(R.string.setting_etc_activity_menu_item_for_specified_commercial_transaction_law);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - SPECIFIED_COMMERCIAL_TRANSACTION_LAW");
			} break;
			case OPEN_SOURCE_LICENSE: {
				url = "file:///android_asset/open_source_license.html";
				title = app.getString(R.string.setting_etc_activity_menu_item_for_license);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - OPEN_SOURCE_LICENSE");
			} break;
			case PICK: {
				url = ApiClient.getInstance().getPickUrl(savedInstanceState.getLong(IntentKeys.PICK_ID, 0));
				title = savedInstanceState.getString(IntentKeys.PICK_TITLE);
				// Keeps the title non-null, since updateTitle calls equals on it.
				if (title == null) title = "";
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - PICK");
			} break;
			case CAMPAIGN_LIST: {
				url = ApiClient.getInstance().getCampaignListUrl();
				title = app.getString(R.string.main_etc_fragment_grid_menu_campaign_list);
				AppPreferences.getInstance().setCampaignReadTime(System.currentTimeMillis());
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - CAMPAIGN_LIST");
			} break;
			case CAMPAIGN_INFO: {
				url = ApiClient.getInstance().getCampaignInfoUrl(savedInstanceState.getLong(IntentKeys.CAMPAIGN_ID, 0));
				title = app.getString(R.string.common_web_view_campaign_info);
				AppPreferences.getInstance().setCampaignReadTime(System.currentTimeMillis());
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - CAMPAIGN_INFO");
			} break;
			case GACHA: {
				// The gacha id is read as a String and may be null if absent.
				url = ApiClient.getInstance().getGachaUrl(savedInstanceState.getString(IntentKeys.GACHA_ID));
				title = app.getString(R.string.common_web_view_gacha_title);
				AnalyticsTracker.getInstance().trackScreen("CommonWebViewFragment - GACHA");
			} break;
		}
	}

	/**
	 * Fields hold the URL and connection of one request, so instances must not be reused across
	 * concurrent WebView requests.
	 */
	class ResourceInterceptor {
		String requestUrl;
		HttpURLConnection connection;

		/**
		 * Runs for every resource the page loads. Only zenterex.com requests are fetched here so
		 * the ApiClient headers go with them. Returning null, for other hosts, a non-200 status or
		 * any exception, lets the WebView load the resource itself.
		 */
		WebResourceResponse interceptRequest(String url) {
			WebResourceResponse response = null;

			try {
				requestUrl = url;

				if (isZenterexUrl()) {
					URL u = new URL(url);
					connection = (HttpURLConnection) u.openConnection();
					connection.setDoInput(true);
					// Headers must be added before getResponseCode, which is the call that
					// actually sends the request.
					applyHeaders();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog, AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog.getName() + " - WEB VIEW ShouldInterceptRequest", url + "::" + connection.getResponseCode());
						connection.disconnect();
					} else {
						// On success the connection stays open because the WebView reads the body
						// from its input stream after this method returns.
						response = new WebResourceResponse(getMimeType(), getCharset(), connection.getInputStream());
					}
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				if (connection != null) {
					connection.disconnect();
				}
			}

			return response;
		}

		/**
		 * A URL without a scheme or host throws a NullPointerException here; the catch in
		 * interceptRequest turns that into a null response.
		 */
		boolean isZenterexUrl() {
			boolean result = false;

			if (!TextUtils.isEmpty(requestUrl)) {
				Uri uri = Uri.parse(requestUrl);
				String scheme = uri.getScheme().trim();

				if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
					String host = uri.getHost().trim();
					// split takes a regex, so the dot is quoted; unquoted it would match every
					// character. "api.zenterex.com" gives ["api", "zenterex", "com"] and a base
					// domain of "zenterex.com".
					String[] domains = host.split(Pattern.quote("."));
					if (domains.length >= 2) {
						String baseDomain = domains[domains.length - 2] + "." + domains[domains.length - 1];
						// Paths containing "zenterex.com/static/" and favicon requests are left to
						// the WebView even on the matching domain.
						if ("zenterex.com".equals(baseDomain) && !requestUrl.contains("zenterex.com/static/") && !requestUrl.endsWith("/favicon.ico")) {
							result = true;
						}
					}
				}
			}

			return result;
		}

		String getMimeType() {
			// Keeps the part before the first ';', so "text/html; charset=ISO-8859-1" yields
			// "text/html". A null content type throws, and the caller returns null.
			return connection.getContentType().split(";")[0];
		}

		String getCharset() {
			// Used when the Content-Type header names no charset; for "text/html;
			// charset=ISO-8859-1" the loop returns "ISO-8859-1".
			String charset = "UTF-8";

			String[] values = connection.getContentType().split(";");
			for (String value : values) {
				value = value.trim();

				if (value.toLowerCase().startsWith("charset=")) {
					charset = value.substring(("charset=").length());
					break;
				}
			}

			return charset;
		}

		void applyHeaders() {
			Map<String, String> headers = ApiClient.getInstance().getHeaders();
			// A null header map sends the request with no extra headers; addRequestProperty
			// appends values instead of replacing ones already set.
			if (null != headers) {
				for (String k : headers.keySet()) {
					connection.addRequestProperty(k, headers.get(k));
				}
			}
		}
	}

}
