/*
 * Builds and sends the app's JSON HTTP requests through the HttpRequestManager base class, and
 * interprets each JSON reply that reaches parseCustomResponse before Volley delivers it. Each api
 * method turns a parameter map into a path-style URL plus a RequestTag and hands it to
 * requestJsonWithTag or requestJson. parseCustomResponse then decodes the body, shows any heads-up
 * notice and records server clock offsets. It then either returns success or routes the failure to
 * re-login, home, the product list or a message dialog, and toErrorCode maps the resulting
 * VolleyError back to an ErrorCode. The class is a process-wide singleton registered as a
 * Resettable shared resource, and its web api methods only build page URLs as strings.
 */
package jp.seltarel.zenterex.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;
import app.ui.extension.ActivityExtensionsKt;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.view.headup.TopNoticeView;
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

import kotlin.Unit;

import shared.Resettable;
import android.annotation.SuppressLint;

import org.json.JSONObject;

/**
 * Apart from the static instance, the class keeps no state of its own, and every api method builds
 * a fresh request from its arguments. Callers obtain it through getInstance and pass listeners
 * that receive the JSONObject returned by parseCustomResponse on success.
 */
public class ZenterexApi extends HttpRequestManager implements Resettable {

	/**
	 * Top-level keys of the reply envelope. parseCustomResponse requires both status and data,
	 * reads response_time for clock offsets, and reads message and message_scheme for the error
	 * dialog.
	 */
	public static final String STATUS_KEY			= "status";
	public static final String DATA_KEY				= "data";
	public final static String RESPONSE_TIME_KEY	= "response_time";
	public static final String MESSAGE_KEY			= "message";
	public static final String MESSAGE_SCHEME_KEY	= "message_scheme";

	/**
	 * Status values that parseCustomResponse treats as a normal reply. Any status equal to one of
	 * these codes other than UNKNOWN takes the success path, so 300, 510 or 900 reach the listener
	 * as success just as 0 does.
	 */
	public enum ResultCode {
		/**
		 * Sentinel returned by fromCode for unmatched codes. Because -9999 itself maps back to
		 * UNKNOWN, a server status of -9999 is handled as an error.
		 */
		UNKNOWN(-9999),

		SUCCEED(0),


        PERMISSION_READABLE(300), // 章読み可能

		/**
		 * 509 is also the code of ErrorCode.COUPON_DISABLE_ERROR. parseCustomResponse checks
		 * ResultCode first, so a reply with status 509 is delivered as success.
		 */
		@Deprecated OVERFLOW_COIN_LIMIT(509),
		NOT_ENOUGH_COIN(510), // コインが足りない
        OVERFLOW_BULK_BUY_ONE_TIME_LIMIT_COIN(511), // まとめ購入の1回消費上限のコインが足りない


        NOT_ENOUGH_TICKET(600), // チケットが足りない
		@Deprecated TICKET_USE_TICKET_TYPE_MISMATCH(601), // チケットの種類が異なる
		@Deprecated NOT_PURCHASED_VOLUME(602), // 未購入な単行本

        BOOKMARK_OVERFLOW(900), // お気に入り登録数の上限超過

		;

		private final int code;

		ResultCode(int code) { this.code = code; }

		public int getCode() {
			return this.code;
		}
        public int getValue() { return this.code; }

		/**
		 * getCode, getValue and the package-private codeOf all return the same stored number.
		 * parseCustomResponse uses codeOf for its comparisons.
		 */
		static int codeOf(ResultCode resultCode) {
			return resultCode.code;
		}

		/**
		 * Linear scan over values(). An unmatched code such as 1234 gives UNKNOWN rather than
		 * null, so callers can compare the result without a null check.
		 */
		public static ResultCode fromCode(int code) {
			ResultCode[] codes = ResultCode.values();

			for (ResultCode resultCode : codes)
				if (code == resultCode.getCode())
					return resultCode;

			return UNKNOWN;
		}
	}

	/**
	 * Error status values. parseCustomResponse acts directly on TOKEN_REFRESH, TOKEN_EXPIRED,
	 * TOKEN_NOT_FOUND, MAINTENANCE, TRANSFERRED_USER and PARAMETER_ERROR, while toErrorCode maps
	 * the status of any failed reply back to one of these constants.
	 */
	public enum ErrorCode {
		/**
		 * Client-side failure code. toErrorCode returns it for a null error, for the listed Volley
		 * transport and parse error classes, and whenever reading the error message throws.
		 */
		SYSTEM_COMMON_ERROR(-10000),
        UNKNOWN(-9999),

        READ_TRY_RELOAD_MODE_ERROR(205), // 試し読みモード
        UNKNOWN_ERROR(500),

        NOT_SALE(501), // 非販売
        NOT_EXIST(502), // 存在しないデータ

		COUPON_DISABLE_ERROR(509),
		PAYMENT_UNKNOWN_ERROR(506),
		PAYMENT_GOOGLE_SERVER_NETWORK_ERROR(1101), // ネットワークエラー
		PAYMENT_SELF_CANCEL_ERROR(1102), // ユーザーのキャンセル
		PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY(1111),

		/**
		 * Any of these three statuses makes parseCustomResponse schedule a return to login and
		 * return null instead of an error Response.
		 */
		TOKEN_REFRESH(520),
		TOKEN_EXPIRED(521), // セッション有効期限切れ
		TOKEN_NOT_FOUND(522), // セッションが存在しない

        PARAMETER_ERROR(530), // Parameter missing、形式エラー
		PARAMETER_NOT_MATCHED(531),

		EXCEED_LOGIN_ERROR(540),

		ACCOUNT_EXISTS_ALREADY(550), // 存在するアカウント

		ACCOUNT_DISCONNECTED(551), //アカウント紐付け解除

		ACCOUNT_REGISTER_ALREADY(560), // 既に会員登録したユーザー
		ACCOUNT_LOGIN_COUNT_LIMIT(561), // ログイン制限超過
		ACCOUNT_LOGIN_DUPLICATED(562),

        ACCOUNT_SNS_AUTHENTICATE_USER_CANCEL(570),  // SNS認証ユーザーのキャンセル
        ACCOUNT_SNS_AUTHENTICATE_TOKEN_INVALID(571),  // SNS認証トークンが無効
        ACCOUNT_SNS_REGISTER_REQUIRED(572),  // SNS認証後会員登録プロセスが必要
        ACCOUNT_REGISTRATION_NOT_COMPLETE(573),  // 会員登録未完了のアカウント

		ACCOUNT_EMAIL_INVALID(580),  // 無効なメールアドレス
		ACCOUNT_EMAIL_AUTH_CODE_INVALID(581),  // 無効なメール認証コード
		ACCOUNT_EMAIL_AUTH_CODE_EXPIRED(582),  // メール認証コードの有効期限切れ
		ACCOUNT_EMAIL_AUTHENTICATED_REQUIRED(583),  // メール認証が必要
		ACCOUNT_EMAIL_AUTHENTICATED_ALREADY(584),  // メール認証済
		ACCOUNT_EMAIL_CARRIER_DOMAIN(585),  // キャリアドメイン・メールアドレス
		ACCOUNT_EMAIL_PASSWORD_INVALID(586),  // 無効なパスワード
		ACCOUNT_EMAIL_REGISTER_REQUIRED(587),  // メール認証後、会員登録が必要

		ACCOUNT_PASSWORD_FAILURE(590),  // パスワード認証に失敗
        ACCOUNT_PASSWORD_VALIDATION_ERROR(591),  // パスワードバリデーションエラー
        ACCOUNT_PASSWORD_VERIFIER_INVALID(592),  // 無効なパスワードVerifier
        ACCOUNT_PASSWORD_VERIFIER_EXPIRED(593),  // パスワードVerifier有効期限切れ
        ACCOUNT_PASSWORD_FAILURE_COUNT_LIMIT(594),  // パスワード認証の失敗回数超過
        ACCOUNT_PASSWORD_DUPLICATE_HISTORY(595),  // パスワードが履歴に重複
        ACCOUNT_PASSWORD_RESET_ALREADY(596),  // パスワードリセット済

		TIME_SAVING_ITEM_NOT_USABLE(651),
		TIME_SAVING_ITEM_NOT_ENOUGH(652),

		PRE_ORDER_ALREADY_PURCHASED(660),
		PRE_ORDER_LOCK_STATUS(661),
		PRE_ORDER_NOT_FOUND_EPISODE(662),

        DOWNLOAD_EXPIRED_VOLUME_CPN_ERROR(680),
        DOWNLOAD_INVALID_VOLUME_ERROR(681),

		TRANSFERRED_USER(700),
        /**
         * For MAINTENANCE and TRANSFERRED_USER, parseCustomResponse rebuilds the error with this
         * enum code as the NetworkResponse status code, replacing the HTTP status.
         */
        MAINTENANCE(800), // メンテナンス


        TOROS_RECOMMEND_PRODUCT_NOT_FOUND_DATA(950),

        /**
         * The constants are not ordered by value. fromCode does not depend on order because it
         * scans every constant.
         */
        OFFER_WALL_DISABLE(100002);
		private final int code;

		ErrorCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
        public int getValue() { return this.code; }

		static int codeOf(ErrorCode errorCode) {
			return errorCode.code;
		}

		/**
		 * Same linear lookup as ResultCode.fromCode. -10000 resolves to SYSTEM_COMMON_ERROR, and
		 * any unlisted value resolves to UNKNOWN.
		 */
		public static ErrorCode fromCode(int code) {
			ErrorCode[] codes = ErrorCode.values();

			for (ErrorCode errorCode : codes)
				if (code == errorCode.getCode())
					return errorCode;

			return UNKNOWN;
		}
	}

	/**
	 * Marker tag that versionCheckNoRetry puts on its request. Nothing in this class checks for
	 * it.
	 */
	public static class NoRetryTag {
	}

	/**
	 * Marker tag set by downloadEpisode. For a non-success status, parseCustomResponse checks for
	 * it with instanceof and returns the raw body as a VolleyError before any login, navigation or
	 * dialog handling.
	 */
	public static class DownloadTag {
	}

	/**
	 * Created lazily by getInstance and set back to null by clearInstance.
	 */
	private static ZenterexApi instance;

	/**
	 * The method is static synchronized and the inner block locks the same class monitor again,
	 * which is reentrant, so creation and registration happen as one step under a single lock.
	 */
	public static synchronized ZenterexApi getInstance() {
		if (instance == null) {
			synchronized (ZenterexApi.class) {
				instance = new ZenterexApi();
				// Registration happens once for each created instance. After clearInstance, the
				// next call creates and registers a new one.
				AppGlobalApplication.getApplicationInstance().addSharedResource(instance);

				// Outside PROD, Volley's debug flag follows whether Volley's log tag is loggable
				// at INFO. In PROD the flag is not touched here.
				if (AppConfig.ENV != AppConfig.Environment2.PROD)
					VolleyLog.DEBUG = Log.isLoggable(VolleyLog.TAG, Log.INFO);
			}
		}
		return instance;
	}


	/**
	 * VolleyError をエラーコードに変換する
	 */
	public static ErrorCode toErrorCode(VolleyError volleyError) {
		// Classes are compared with getClass().equals, so a Volley error subclass not in this list
		// and not exactly VolleyError falls to UNKNOWN. A plain VolleyError is expected to carry
		// the reply body as its message, as parseCustomResponse builds it, and the status in that
		// body decides the result. For example, {"status":502} gives NOT_EXIST, 12345 gives
		// UNKNOWN, and an absent or JSON-null status gives UNKNOWN.
		try {
			if (volleyError == null) {
				return ErrorCode.SYSTEM_COMMON_ERROR;
			} else if( volleyError.getClass().equals(NoConnectionError.class) || volleyError.getClass().equals(TimeoutError.class) || volleyError.getClass().equals(NetworkError.class)
					|| volleyError.getClass().equals(ParseError.class) || volleyError.getClass().equals(ServerError.class) || volleyError.getClass().equals(AuthFailureError.class) ) {
				return ErrorCode.SYSTEM_COMMON_ERROR;
			} else if (volleyError.getClass().equals(VolleyError.class) && !StringUtils.isNullOrEmpty(volleyError.getMessage())) {
				JSONObject jobj = new JSONObject(volleyError.getMessage());
				// optInt falls back to -10000 when status is not numeric, and fromCode maps that
				// to SYSTEM_COMMON_ERROR. A message that is not JSON at all throws instead and
				// ends at the final return.
				return (jobj.has(STATUS_KEY) && !jobj.isNull(STATUS_KEY)) ? ErrorCode.fromCode(jobj.optInt(STATUS_KEY, ErrorCode.SYSTEM_COMMON_ERROR.getCode())) : ErrorCode.UNKNOWN;
			} else {
				return ErrorCode.UNKNOWN;
			}
		} catch (Exception e) {
			LogUtil.d(e);
		}

		// Reached only when building or reading the JSON message threw. An example is the
		// exception text that parseCustomResponse uses as the message after a failed parse.
		return ErrorCode.SYSTEM_COMMON_ERROR;
	}

	@Override
	protected void onConnectionError() {
		// The UI work is posted to the main handler so it runs on the main thread. If there is no
		// current activity, the resulting exception is caught and logged and no message appears.
		AppGlobalApplication.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					AppGlobalApplication.getCurrentActivity().showErrorMessageDelayed(R.string.error_message_for_network_is_unavailable);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
		});
	}

	@Override
	protected void onNetworkError() {
		// Same main-thread posting as onConnectionError, but shows the generic common error text
		// instead of the network-unavailable text.
		AppGlobalApplication.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					AppGlobalApplication.getCurrentActivity().showErrorMessageDelayed(R.string.common_error_message);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
		});
	}

	/**
	 * Turns the HTTP body into a Volley Response. A JSON envelope whose status matches a
	 * ResultCode becomes Response.success holding the whole object. Any other reply becomes
	 * Response.error with a VolleyError, except token errors, which return null. Side effects
	 * happen before the return: heads-up notices, clock offsets and the last-use time on success,
	 * and delayed navigation or a message dialog on failure, all posted to the main thread.
	 */
	@Override
	protected Response parseCustomResponse(final JsonObjectRequest request, NetworkResponse response) {
		String originString;

		try {
			// The charset comes from the Content-Type header and defaults to UTF-8. An unsupported
			// charset name falls back to the platform default charset.
			originString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			originString = new String(response.data);
		}

		try {
			// The body is parsed first, so a non-JSON body throws straight to the outer catch.
			// That catch returns an error carrying the exception text, which toErrorCode cannot
			// parse, so it reports SYSTEM_COMMON_ERROR.
			JSONObject responseObject = new JSONObject(originString);

			// The notice is parsed separately into ApiResponse. Any failure here is logged and
			// ignored, so it never changes how the status is handled below.
			try {
                ApiResponse apiResponse = JsonUtils.parseObjectFromJson(originString, ApiResponse.class);

                if (apiResponse != null && apiResponse.getNotice() != null && !apiResponse.getNotice().getTitle().isEmpty()) {
                    BaseActivity activity = AppGlobalApplication.getCurrentActivity();

                    if (activity != null) {
                        // runAndCatchUiThread hands the activity back to the lambda.
                        // showNoticeHeadUp returns Unit because that lambda is a Kotlin function
                        // type.
                        ActivityExtensionsKt.runAndCatchUiThread(activity, activity1 -> showNoticeHeadUp(apiResponse, activity1));
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

			// Both status and data must be present. A reply that has status but no data goes to
			// the final else branch as malformed, even when the status is 0.
			if (responseObject.has(STATUS_KEY) && responseObject.has(DATA_KEY)) {
				// getInt throws if status is not numeric, which lands in the outer catch. The test
				// below accepts 0 and every other ResultCode value: for example 900 succeeds,
				// while 502 or 521 takes the error branch.
				int status = responseObject.getInt(STATUS_KEY);

				/*
                 * 正常
				 */
				if (status == ZenterexApi.ResultCode.codeOf(ZenterexApi.ResultCode.SUCCEED) || ZenterexApi.ResultCode.fromCode(status) != ResultCode.UNKNOWN) {

					// Clock offsets are best effort. A missing or unparseable response_time leaves
					// the previously stored offsets untouched.
					try {
						if (responseObject.has(RESPONSE_TIME_KEY)) {
							String responseTimeString = responseObject.getString(RESPONSE_TIME_KEY);
							// The pattern comes from JsonVo and is parsed with the device's
							// default locale and time zone.
							SimpleDateFormat sdf = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);

							// The foreground offset is updated only when the network time is under
							// 1000 ms, and half of that time is subtracted as the return leg.
							// Example: now 10,000,500 ms, networkTimeMs 400 and server time
							// 10,000,000 ms give 10,000,500 - 200 - 10,000,000 = 300 ms.
							long forwardDelay = response.networkTimeMs;
							if (forwardDelay < 1000) {
								long foregroundTimeDiff = (System.currentTimeMillis() - (forwardDelay / 2) - sdf.parse(responseTimeString).getTime());
								AppGlobalApplication.getInstance().setForegroundTimeDiff(foregroundTimeDiff);
							}

							// The background offset is updated whenever response_time parses and
							// ignores network time. With the same numbers it is 500 ms.
							long backgroundTimeDiff = (System.currentTimeMillis() - sdf.parse(responseTimeString).getTime());
							AppGlobalApplication.getInstance().setBackgroundTimeDiff(backgroundTimeDiff);
						}
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}

					// Runs for every success-path reply and records the current device time as the
					// user's last login date.
					UserManager2.getInstance().setUserLastLoginDate(System.currentTimeMillis()); // set last used time

					// The whole envelope, including status and data, is what the listener
					// receives, together with the request's cache entry.
					return Response.success(responseObject, request.getCacheEntry());
				} else {
					/*
					 * エラー
					 */
					if ((request.getTag() != null) && (request.getTag() instanceof DownloadTag)) {
						// Download requests return the raw body as the error message immediately.
						// They skip the login, maintenance and transfer handling and the dialog
						// below.
						return Response.error(new VolleyError(originString));
					}

					// The current activity is captured now and reused by the delayed runnables.
					// Navigation therefore targets the activity that was current when the reply
					// arrived, or does nothing if there was none.
					final BaseActivity activity = AppGlobalApplication.getCurrentActivity();

					/*
					 * セッション障害の場合はログインし直す
					 */
					if (status == ZenterexApi.ErrorCode.codeOf(ZenterexApi.ErrorCode.TOKEN_NOT_FOUND) || status == ZenterexApi.ErrorCode.codeOf(ZenterexApi.ErrorCode.TOKEN_REFRESH) || status == ZenterexApi.ErrorCode.codeOf(ZenterexApi.ErrorCode.TOKEN_EXPIRED)) {

						// Navigation waits 500 ms on the main handler. loginRetryCount is set to 1
						// first, so the next login() call appends ?r=1 to its URL.
						AppGlobalApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (activity != null) {
									SplashActivity.loginRetryCount = 1;
									activity.goToLogin();
								}
							}
						}, 500);

						// Token failures return null rather than an error Response. No message
						// dialog is shown and nothing is logged in this branch.
						return null;
					} else if (status == ZenterexApi.ErrorCode.codeOf(ZenterexApi.ErrorCode.MAINTENANCE) && activity != null) {
						// A JSON-null message becomes the empty string, and goToHomeWithMessage
						// receives it unchanged.
						final String msg = responseObject.isNull(MESSAGE_KEY) ? "" : responseObject.optString(MESSAGE_KEY);

						AppGlobalApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (activity != null) {
									activity.goToHomeWithMessage(msg);
								}
							}
						}, 500);

						// The replacement NetworkResponse keeps the body, headers, notModified
						// flag and timing but puts 800 in the status code field. Error listeners
						// can therefore read the maintenance code from networkResponse.statusCode.
						VolleyError targetError = new VolleyError(new NetworkResponse(ZenterexApi.ErrorCode.MAINTENANCE.getCode(), response.data, response.headers, response.notModified, response.networkTimeMs));
						return Response.error(targetError);
					} else if (status == ZenterexApi.ErrorCode.codeOf(ZenterexApi.ErrorCode.TRANSFERRED_USER) && activity != null) {
                        AppGlobalApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.goToProductList();
                                }
                            }
                        }, 500);

                        VolleyError targetError = new VolleyError(new NetworkResponse(ZenterexApi.ErrorCode.TRANSFERRED_USER.getCode(), response.data, response.headers, response.notModified, response.networkTimeMs));
                        return Response.error(targetError);
                    } else if (status == ZenterexApi.ErrorCode.codeOf(ZenterexApi.ErrorCode.PARAMETER_ERROR)) {
						try {
							LogUtil.printStackTrace(new Exception("PARAMETER_ERROR url:" + request.getUrl()));
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}

					// An empty "message" counts as absent, and then no dialog is shown at all. A
					// present but JSON-null message is treated as absent too.
					final String finalMessage = (responseObject.has(MESSAGE_KEY) && !responseObject.isNull(MESSAGE_KEY) && (responseObject.getString(MESSAGE_KEY) != null) && (responseObject.getString(MESSAGE_KEY).length() > 0)) ? responseObject.getString(MESSAGE_KEY) : null;
					// A missing or null message_scheme becomes the empty string, which the
					// runnable below treats as having no link.
					final String finalScheme = (responseObject.has(MESSAGE_SCHEME_KEY) && !responseObject.isNull(MESSAGE_SCHEME_KEY)) ? responseObject.getString(MESSAGE_SCHEME_KEY) : "";

					// The dialog is posted to the main handler so that the UI is changed on the
					// main thread. The text is shown on whatever activity is current when the
					// runnable runs. The captured activity only serves as the null check and as
					// the context for building and starting the link intent.
					AppGlobalApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								if (activity != null) {
									if ((finalMessage != null) && !StringUtils.isNullOrEmpty(finalMessage)) {
										Intent schemeIntent = null;

										if (!StringUtils.isNullOrEmpty(finalScheme)) {
											// schemeUriIntent may return null. In that case the
											// message is shown in a plain dialog without an
											// action.
											schemeIntent = IntentManager.schemeUriIntent(activity, finalScheme);
										}

										if (schemeIntent != null) {
											final Intent targetIntent = schemeIntent;

											AppGlobalApplication.getCurrentActivity().showMessageWithRunnable(finalMessage, new Runnable() {
												@Override
												public void run() {
													// This runnable is passed to showMessageWithRunnable
													// together with the message, and it starts the
													// resolved intent through startActivityWithLogging.
													startActivityWithLogging(activity, targetIntent);
												}
											});
										} else {
											AppGlobalApplication.getCurrentActivity().showMessageDialog(finalMessage);
										}
									}
								}
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					});

					// Logs both Volley's description of the response and the full body for every
					// error that reaches this point.
					LogUtil.logMessage("Network Response Error - " + response.toString() + " ----- " + originString);

					// The body becomes the error message, which lets toErrorCode read its status
					// later.
					return Response.error(new VolleyError(originString));
				}
			} else {
				// Valid JSON that lacks status or data is reported with a marker prefix. Because
				// that text is no longer valid JSON, toErrorCode returns SYSTEM_COMMON_ERROR for
				// it.
				originString = "!!!!! Not Found JSON Filed !!!!! \n" + responseObject.toString();
				LogUtil.logMessage(originString);
				return Response.error(new VolleyError(originString));
			}
		} catch (Exception e) {
			LogUtil.logMessage("Network Response JSONException - " + e.toString() + " ----- " + originString);
			// Covers non-JSON bodies and type errors such as a non-numeric status. Here the error
			// message is the exception text, not the body.
			return Response.error(new VolleyError(e.toString()));
		}
	}

    // region util methods
    private static Unit showNoticeHeadUp(ApiResponse apiResponse, BaseActivity activity) {
        // The caller has already checked that the notice is non-null with a non-empty title before
        // posting this.
        TopNoticeView.showNotice(apiResponse.getNotice(), 1000L);

        return Unit.INSTANCE;
    }

    /**
     * ログを残してから Activity を起動する。intent が null の場合は何もしない
     */
    private static void startActivityWithLogging(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public String userAgent() {
        // The pattern is filled in order with version name, version code in parentheses, the fixed
        // "a", OS version and language. The whole string is then lowercased, so a language of JA
        // is sent as ja.
        return String.format("comicapp %s (%s)/%s %s/%s",
                        AppEnvironmentManager.getInstance().getVersionName(),
                        AppEnvironmentManager.getInstance().getVersionCode(),
                        "a",
                        AppEnvironmentManager.getInstance().getOsVersion(),
                        AppEnvironmentManager.getInstance().getLanguage())
                .toLowerCase();
    }
    // endregion

    @Override
    public Map<String, String> defaultHeaders() {
        // Starts from the base class headers and overwrites User-Agent and stoken on every call,
        // so a changed session id is picked up by the next request built.
        String userAgent = userAgent();

        Map<String, String> headerMap = super.defaultHeaders();

        headerMap.put("User-Agent", userAgent.toLowerCase());
        // stoken carries the current session id from UserManager2.
        headerMap.put("stoken", UserManager2.getInstance().getUserSessionId());

        return headerMap;
    }

    // region api methods
    /**
     * パスワード変更
     */
    public JsonParamsRequest changePassword(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The account methods from here through signInEmail all POST the caller's params unchanged
        // and tag the request with its own URL under CancelPolicy.IGNORE_AFTER.
        final String URL = "https://api.comicapp.example/api/acc/user/password/change";

        return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
    }

    /**
     * パスワード再設定（旧）
     */
    public JsonParamsRequest forgotPasswordLegacy(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Path without the user segment. forgotPassword below posts the same params to the path
        // that includes it.
        final String URL = "https://api.comicapp.example/api/acc/password/forgot";

        return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
    }
    /**
     * Same request as forgotPasswordLegacy, sent to the path that includes the user segment.
     */
    public JsonParamsRequest forgotPassword(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String URL = "https://api.comicapp.example/api/acc/user/password/forgot";

        return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
    }



	/**
	 * パスワード確認
	 */
	public JsonParamsRequest checkPassword(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/user/password/check";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 認証メール送信
	 */
	public JsonParamsRequest sendSignatureEmailLegacy(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/email/send/signature";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}
	public JsonParamsRequest sendSignatureEmail(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/user/email/send/signature";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * メールアドレス変更
	 */
	public JsonParamsRequest changeEmail(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/user/email/change";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * メール登録
	 */
	public JsonParamsRequest registerEmail(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/user/email/register";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * ログイン
	 */
	public JsonParamsRequest signInEmailLegacy(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/email/signin";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}
	public JsonParamsRequest signInEmail(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/user/email/signin";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

    /**
     * SNS アカウントをサインイン
     */
    public JsonParamsRequest signInSnsUser(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // sns_platform is inserted into the path with %s, so a missing key produces the literal
        // segment null. The key also stays in the posted params.
        String URL = "https://api.comicapp.example/api" + String.format("/acc/user/%s/signin", params.get("sns_platform"));

        return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * SNS サインイン
	 */
	public JsonParamsRequest signInSns(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Same platform-in-path shape as signInSnsUser, but on the path without the user segment.
		String URL = "https://api.comicapp.example/api" + String.format("/acc/%s/signin", params.get("sns_platform"));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * SNS アカウント連携
	 */
	public JsonParamsRequest connectSns(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String URL = "https://api.comicapp.example/api" + String.format("/acc/user/%s/connect", params.get("sns_platform"));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}
	/**
	 * The platform is not part of this path. The given params are posted unchanged.
	 */
	public JsonParamsRequest disconnectSns(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String URL = "https://api.comicapp.example/api/acc/user/disconnect";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * プッシュトークン
	 */
	public JsonParamsRequest pushToken(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/pushtoken";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * マイページ
	 */
	public JsonParamsRequest myPage(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The GET methods also hand their params map to requestJsonWithTag, and it decides how a
		// GET carries them.
		final String URL = "https://api.comicapp.example/api/user/mypage";

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * メタ・コンフィグ
	 */
	public JsonParamsRequest metaInfo(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/meta/info";

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 検索情報
	 */
	public JsonParamsRequest searchInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Takes no params and passes null to requestJsonWithTag.
		final String URL = "https://api.comicapp.example/api/search_info";

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * バージョン確認
	 */
	public JsonParamsRequest versionCheck(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String URL;

        // STG_CHECK and PROD_CHECK use the OT04 path segment, and every other environment uses
        // OT03. The params are passed along unchanged.
        if (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK)
            URL = "https://api.comicapp.example/api" + String.format("/version/check/%s", "OT04");
        else
            URL = "https://api.comicapp.example/api" + String.format("/version/check/%s", "OT03");

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}
	public JsonParamsRequest versionCheckNoRetry(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Builds the ordinary version check, then replaces the request's Volley tag with a
		// NoRetryTag. A null request is returned as is.
		JsonParamsRequest request = versionCheck(params, listener, errorListener);
		if (request != null) {
			request.setTag(new NoRetryTag());
		}
		return request;
	}

	/**
	 * 新着作品リスト
	 */
	@Deprecated
	public JsonParamsRequest newProductListV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// genre_id and page are inserted with %s, so missing keys become null segments. Both keys
		// also remain in params, so they are sent again and appear in the tag key.
		String targetUrl = String.format("/v2/new/product/list/%s/%s", params.get("genre_id"), params.get("page"));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		// The RequestTag key is the path URL with params appended as a query, while the request
		// itself goes to URL with params passed separately.
		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}


	/**
	 * 単行本リスト
	 */
	@Deprecated
	public JsonParamsRequest volumeNewList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Path values formatted with %d are parsed first with Integer.parseInt or Long.parseLong.
		// A missing or non-numeric value therefore throws NumberFormatException before any request
		// exists.
		String targetUrl = String.format("/volume/product/list/new/%d", Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}
	@Deprecated
	public JsonParamsRequest volumeGenreList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/volume/product/list/genre/%d/%d", Integer.parseInt(params.get("genre_id")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 曜日別作品リスト
	 */
	public JsonParamsRequest waitfreeWeekdayList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// day_of_week_index_code and page are read into the path, then removed from the caller's
		// own map, so they are neither sent nor part of the tag key. A caller that reuses the map
		// loses them, and an unmodifiable map throws on remove.
		String targetUrl = String.format("/waitfree/product/list/weekday/%d/%d", Integer.parseInt(params.get("day_of_week_index_code")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		params.remove("day_of_week_index_code");
		params.remove("page");

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 本日更新作品
	 */
	public JsonParamsRequest todayUpdatedProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Both values go into the path. The caller's map is then cleared, so the request carries
		// no params, and requestJson attaches no RequestTag.
		final String URL = "https://api.comicapp.example/api" + String.format("/product/today/updated/%s/%d", params.get("episode_type"), Long.parseLong(params.get("page")));

		params.clear();

		return requestJson(Request.Method.GET, URL, params, listener, errorListener);
	}

	/**
	 * もっと見る作品リスト
	 */
	public JsonParamsRequest moreProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// slot_id chooses the path form. When it is absent or empty, genre_code and slot_order are
		// used and removed; otherwise only slot_id is used and removed. Example: slot_id "" with
		// genre_code 3 and slot_order 2 gives /more/product/list/3/2.
		String actionUrl = params.get("slot_id");

		String targetUrl;

		if ((actionUrl == null) || actionUrl.isEmpty()) {
			targetUrl = String.format("/more/product/list/%s/%s", params.get("genre_code"), params.get("slot_order"));

			params.remove("genre_code");
			params.remove("slot_order");
		} else {
			targetUrl = String.format("/more/product/list/%s", params.get("slot_id"));

			params.remove("slot_id");
		}

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		// appendQueryParams receives null rather than params, so the tag key does not include the
		// remaining params, and calls that differ only in them share a key.
		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * チャンネルのもっと見る作品リスト
	 */
	public JsonParamsRequest moreChannelProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// channel_id and slot_order go into the path and are removed from the caller's map. The
		// rest of the params are sent but kept out of the tag key.
		String targetUrl = String.format("/more/product/list/channel/%s/%s", params.get("channel_id"), params.get("slot_order"));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		params.remove("channel_id");
		params.remove("slot_order");

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	@Deprecated
	public JsonParamsRequest freeplusProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// params only shape the path here. null is passed as the request params.
		String targetUrl = String.format("/product/freeplus/list/%s/%d", params.get("gender_type"), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * ミッション対象作品リスト
	 */
	public JsonParamsRequest missionProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// challenge_id and mission_id go into the path. The caller's map is then emptied, and that
		// empty map is still passed on as the params.
		final String URL = "https://api.comicapp.example/api" + String.format("/mission/product/list/%s/%s", params.get("challenge_id"), params.get("mission_id"));

		params.clear();

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * ログイン
	 */
	@SuppressLint("DefaultLocale")
	public JsonParamsRequest login(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL;

		// Puts os=A into the caller's own map, so the map shows the extra key after the call.
		params.put("os", "A");

		String retryAppendOS = "";
		try {
            // loginRetryCount is a static on SplashActivity that parseCustomResponse sets to 1 on
            // token errors. Any nonzero value adds ?r=<count> to the URL (1 gives ?r=1), and 0
            // adds nothing.
            int loginRetryCount = SplashActivity.loginRetryCount;
			if (loginRetryCount != 0) {
                retryAppendOS = String.format("?r=%d", loginRetryCount);
            }
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		URL = "https://api.comicapp.example/api/user/login" + retryAppendOS;

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 閲覧
	 */
	@Deprecated
	public JsonParamsRequest readV3(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// product_id and episode_id are parsed as longs and use_type is inserted as given. All
		// three also stay in the posted params.
		final String URL = "https://api.comicapp.example/api" + String.format("/v3/user/read/%d/%d/%s", Long.parseLong(params.get("product_id")), Long.parseLong(params.get("episode_id")), params.get("use_type"));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 閲覧（リモート設定に応じてクエリパラメータを付与する）
	 */
	public JsonParamsRequest readV4(Map<String, String> params, Map<String, String> queryParams, Map<String, String> etcParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Same path rule as readV3 on the v4 path. Because URL can gain query strings below, the
		// tag key is taken from the final URL.
		String URL = "https://api.comicapp.example/api" + String.format("/v4/user/read/%d/%d/%s", Long.parseLong(params.get("product_id")), Long.parseLong(params.get("episode_id")), params.get("use_type"));

		// queryParams are added only when the remote config tracking flag is on and the user has
		// not disabled leave tracking. With either condition off, the URL carries no tracking
		// query.
		if (FirebaseRemoteConfigManager.isUseTrackingLeaveApi() && !UserManager2.getInstance().isDisableLeaveTracking()) {
			URL = appendQueryParams(URL, queryParams);
		}

		try {
			// etcParams are added only when that remote flag is on and the map is non-empty. A
			// null etcParams throws here and is caught, which leaves the URL as built so far.
			if (FirebaseRemoteConfigManager.isEnabledRequestWithFgaFrom() && !etcParams.isEmpty()) {
				URL = appendQueryParams(URL, etcParams);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 音声エピソードの視聴（リモート設定に応じてクエリパラメータを付与する）
	 */
	public JsonParamsRequest listenEpisode(Map<String, String> params, Map<String, String> queryParams, Map<String, String> etcParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Same URL assembly as readV4 on the listen path. The same two flags decide which query
		// maps are appended.
		String URL = "https://api.comicapp.example/api" + String.format("/user/listen/%d/%d/%s", Long.parseLong(params.get("product_id")), Long.parseLong(params.get("episode_id")), params.get("use_type"));

		if (FirebaseRemoteConfigManager.isUseTrackingLeaveApi() && !UserManager2.getInstance().isDisableLeaveTracking()) {
			URL = appendQueryParams(URL, queryParams);
		}

		try {
			if (FirebaseRemoteConfigManager.isEnabledRequestWithFgaFrom() && !etcParams.isEmpty()) {
				URL = appendQueryParams(URL, etcParams);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 閲覧ログ
	 */
	public JsonParamsRequest logView(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// ticket_type fills the last path segment. requestJson sends the request without a
		// RequestTag.
		final String URL = "https://api.comicapp.example/api" + String.format("/log/view/%d/%d/%s", Long.parseLong(params.get("product_id")), Long.parseLong(params.get("episode_id")), params.get("ticket_type"));

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * コインチャージ
	 */
	public JsonParamsRequest buyCoin(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// A missing action is stored as an empty string in the caller's map. The URL therefore
		// always ends in ?action= followed by the value, which is inserted without URL encoding.
		if (params.get("action") == null) {
			params.put("action", "");
		}

		final String URL = "https://api.comicapp.example/api/v2/coin/buy" + String.format("?action=%s", params.get("action"));

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * コインストアアイテムリスト
	 */
	public JsonParamsRequest ralnoZaItemList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Plain tagged GET of the store item list, with params passed unchanged.
		final String URL = "https://api.comicapp.example/api/v2/coin/storeitem/list";

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * タグリスト
	 */
	public JsonParamsRequest tagProductListV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/v2/tag/product/list/%d/%d", Integer.parseInt(params.get("tag_id")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

    /**
     * タグリスト
     */
    public JsonParamsRequest tagProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Here the tag id travels in params rather than in the path, so the appended query is the
        // only part of the tag key that tells different tag lists apart.
        final String URL = "https://api.comicapp.example/api/v2/tag/product/list";
        String targetUrl = appendQueryParams(URL, params);

        return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * エピソード購入
	 */
	public JsonParamsRequest buyEpisode(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The ids go into the path as strings without parsing, so this method does not throw on
		// non-numeric ids. The values also remain in the posted params.
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/buy/%s/%s/%s", params.get("product_id"), params.get("episode_id"), params.get("episode_type"));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * まとめ購入
	 */
	public JsonParamsRequest buyEpisodeBulk(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// product_id is parsed as a long, so a missing id throws before the request is built.
		// episode_type is used as given.
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/buy_bulk/%d/%s", Long.parseLong(params.get("product_id")), params.get("episode_type"));

		return requestJsonWithTag(Request.Method.POST, URL,  params , listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 予約購入
	 */
	public JsonParamsRequest preOrderEpisode(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/pre_order/%s/%s/%s", params.get("product_id"), params.get("episode_id"), params.get("episode_type"));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

    /**
     * 予約購入キャンセル
     */
    public JsonParamsRequest preOrderCancel(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String URL = "https://api.comicapp.example/api" + String.format("/episode/pre_order/cancel/%s/%s/%s", params.get("product_id"), params.get("episode_id"), params.get("episode_type"));

        return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * 予約購入の購入前ステータス確認
	 */
	public JsonParamsRequest episodeBeforePreOrder(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// params only shape the path. null is passed as the request params for this GET.
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/before/pre_order/%s/%s/%s", params.get("product_id"), params.get("episode_id"), params.get("episode_type"));

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * まとめ購入前ステータス確認
	 */
	public JsonParamsRequest beforeBuyBulk(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/before/buy_bulk/%s/%s", params.get("product_id"), params.get("episode_type"));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * ナレーター作品リスト
	 */
	public JsonParamsRequest narratorsProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/narrators/product/list/%s/%d", params.get("product_id"), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest narratorProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/narrator/product/list/%s", params.get("narrator_id"));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 予約購入キャンセル前ステータス確認
	 */
	public JsonParamsRequest episodeBeforePreOrderCancel(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/before/pre_order/cancel/%s/%s/%s", params.get("product_id"), params.get("episode_id"), params.get("episode_type"));

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 購入前ステータス確認
	 */
	public JsonParamsRequest episodeBeforeBuy(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/before/buy/%s/%s/%s", params.get("product_id"), params.get("episode_id"), params.get("episode_type"));

		// The three path keys are removed from the caller's map, so only the remaining params are
		// sent with the GET. The tag key is the bare path URL.
		params.remove("product_id");
		params.remove("episode_id");
		params.remove("episode_type");

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * まとめレンタル
	 */
	public JsonParamsRequest rentBulkEpisode(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// product_id is parsed as a long into the path and also stays in the posted params.
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/rent_bulk/%d", Long.parseLong(params.get("product_id")));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * まとめレンタル前ステータス確認
	 */
	public JsonParamsRequest beforeRentBulk(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/episode/before/rent_bulk/%d", Long.parseLong(params.get("product_id")));

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * BM別作品リスト
	 */
	@Deprecated
	public JsonParamsRequest productListByBm(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Tagged with CANCEL_BEFORE rather than IGNORE_AFTER, and the tag key includes all params.
		final String URL = "https://api.comicapp.example/api" + String.format("/product/list/%s/%s/%s/%s", params.get("service_home_type"), params.get("bm_type"), params.get("genre_id"), params.get("page"));

		final String tagUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(tagUrl, CancelPolicy.CANCEL_BEFORE));
	}

	/**
	 * カテゴリ作品リスト
	 */
	public JsonParamsRequest categoryProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// A missing or empty page is logged as an exception and replaced by 1. Only a non-numeric
		// page still throws in parseInt.
		String page = params.get("page");
		if(page == null || page.isEmpty()){
			LogUtil.printStackTrace(new Exception("page == null || page.isEmpty()"));
			page = "1";
		}

		// Locale.US keeps %d in ASCII digits whatever the device locale is.
		String targetUrl = String.format(Locale.US, "/m_category/product/list/%s/%s/%d", params.get("m_category_id"), params.get("kind"), Integer.parseInt(page));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * カテゴリID別作品リスト
	 */
	public JsonParamsRequest categoryIdProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// category_id is parsed as a long and page as an int. Both stay in params and so appear
		// again in the tag key.
		String targetUrl = String.format("/category/product/list/%d/%d", Long.parseLong(params.get("category_id")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 著者作品リスト
	 */
	public JsonParamsRequest authorProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/v2/author/product/list/%d", Long.parseLong(params.get("author_id")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL,  params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest authorsProductList(Map<String, String> params ,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
		String targetUrl = String.format("/authors/product/list/%s/%d",params.get("product_id"), Integer.parseInt(params.get("page") ) );

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL,  params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * キーワード作品リスト
	 */
	public JsonParamsRequest searchKeywordProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// list_type is consumed into the path and removed from the caller's map. The tag key
		// ignores the remaining params.
		String targetUrl = String.format("/search/keyword/product/list/%s", params.get("list_type"));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		params.remove("list_type");

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL,  params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 作品リスト
	 */
	public JsonParamsRequest productListV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The values are read into the path before home_type and genre_code are removed, so
		// removal does not affect the path.
		String targetUrl = String.format("/v2/product/list/%s/%s", params.get("home_type"), params.get("genre_code"));

		params.remove("home_type");
		params.remove("genre_code");

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * シリーズリスト
	 */
	public JsonParamsRequest seriesProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/series/product/list/%d/%d", Long.parseLong(params.get("series_id")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl =appendQueryParams( URL, params);

		return requestJsonWithTag(Request.Method.GET, URL,  params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * シリーズ - 雑誌
	 */
	public JsonParamsRequest seriesMagazineProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/series/magazine/product/list/%d/%d", Long.parseLong(params.get("series_id")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl =appendQueryParams( URL, params);

		return requestJsonWithTag(Request.Method.GET, URL,  params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * テーマ作品リスト
	 */
	public JsonParamsRequest themeProductListV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/v2/theme/product/list/%d/%d", Integer.parseInt(params.get("theme_id")), Integer.parseInt(params.get("page")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * パートナー作品リスト
	 */
	public JsonParamsRequest partnerProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/v2/partner/product/list";

		String targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 作品検索
	 */
	public JsonParamsRequest searchProduct(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Sent through requestJson, so search requests carry no RequestTag, unlike most list
		// methods.
		final String URL = "https://api.comicapp.example/api/v2/search/product";

		return requestJson(Request.Method.GET, URL, params, listener, errorListener);
	}

	public JsonParamsRequest searchSuggest(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/search/suggest";
		return requestJson(Request.Method.GET, URL, params, listener, errorListener);
	}

	/**
	 * おすすめ作品
	 */
	public JsonParamsRequest recommendProducts(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Uses the API_SERVER_RECOMMEND base from apiBaseUrl instead of the main API prefix.
		// params only shape the path, and null is sent.
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_RECOMMEND) + String.format("/recommend/product/get/%d/%s", Long.parseLong(params.get("product_id")), params.get("toros_req_type"));

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * おすすめ作品クリック
	 */
	public JsonParamsRequest recommendClick(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The click, impression and read methods use the API_SERVER_TOROS base. Click and read
		// post the caller's params through requestJson without a tag.
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + String.format("/recommend/product/click");

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * おすすめ作品インプレッション
	 */
	public JsonParamsRequest recommendImpression(String json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + String.format("/recommend/product/imp");

		// JSON 本文は空キーで渡す
		HashMap<String, String> params = new HashMap<>();
		params.put("", json);

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * ビューア終了画面インプレッション
	 */
	public JsonParamsRequest viewerEndImpression(String json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + String.format("/recommend/viewerend/imp");

		HashMap<String, String> params = new HashMap<>();
		// Same single-entry body map as recommendImpression, sent to the viewer-end path.
		params.put("", json);

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * クロスポップアップインプレッション
	 */
	public JsonParamsRequest crossPopupImpression(String json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + String.format("/recommend/crosspopup/imp");

		HashMap<String, String> params = new HashMap<>();
		params.put("", json);

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * バナークリック
	 */
	public JsonParamsRequest bannerClick(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + String.format("/recommend/banner/click");

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * バナーインプレッション
	 */
	public JsonParamsRequest bannerImpression(String json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + "/recommend/banner/imp";

		HashMap<String, String> params = new HashMap<>();
		params.put("", json);

		// bannerImpression and mainImpression use the same body map but, unlike the other
		// impression methods, attach a RequestTag keyed by the URL.
		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * メイン画面インプレッション
	 */
	public JsonParamsRequest mainImpression(String json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + "/recommend/main/imp";

		HashMap<String, String> params = new HashMap<>();
		params.put("", json);

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 作品閲覧
	 */
	public JsonParamsRequest readImpression(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = apiBaseUrl(AppConfig.ApiServerHost.API_SERVER_TOROS) + String.format("/recommend/product/read");

		return requestJson(Request.Method.POST, URL, params, listener, errorListener);
	}

	/**
	 * 作品CV
	 */
	public JsonParamsRequest productCv(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// If from is missing, URLEncoder.encode throws on null. The exception is logged and the
		// path ends with an empty segment after cv/. A from of "a b" is encoded as a+b.
		String fromEncode = "";

		try {
			fromEncode = URLEncoder.encode(params.get("from"), "UTF-8");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		final String URL = "https://api.comicapp.example/api" + String.format("/product/%d/cv/%s", Long.parseLong(params.get("product_id")), fromEncode);

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL,  null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 作品詳細
	 */
	@Deprecated
	public JsonParamsRequest productV5(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/v5/product/%d", Long.parseLong(params.get("product_id")));

		String target = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(target, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest productV6(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/v6/product/%d", Long.parseLong(params.get("product_id")));

		String target = appendQueryParams(URL, params);

		// Tagged with CANCEL_BEFORE, while productV5 and productDetail use IGNORE_AFTER. All three
		// key the tag on the URL plus params.
		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(target, CancelPolicy.CANCEL_BEFORE));
	}

	public JsonParamsRequest productDetail(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/product/%d/detail", Long.parseLong(params.get("product_id")));

		String target = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(target, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * エピソードリスト
	 */
	@Deprecated
	public JsonParamsRequest productEpisodesV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/v2/product/%d/episodes", Long.parseLong(params.get("product_id")));

		String target = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(target, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest productEpisodesV3(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/v3/product/%d/episodes", Long.parseLong(params.get("product_id")));

		String target = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(target, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * まとめ購入用エピソードリスト
	 */
	public JsonParamsRequest productBulkEpisodes(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/product/%d/bulk/episodes", Long.parseLong(params.get("product_id")));

		String target = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(target, CancelPolicy.IGNORE_AFTER));
	}

    /**
     *  グーグル人気作品
     */
    public JsonParamsRequest googleEsPopular(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The Google popular and newest lists take no params and tag on the bare URL.
        final String URL = "https://api.comicapp.example/api/google/es/popular";

        String targetUrl = appendQueryParams(URL, null);

        return requestJsonWithTag(Request.Method.GET, URL,  null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

    /**
     * グーグル最新作品
     */
    public JsonParamsRequest googleEsNewest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

        final String URL = "https://api.comicapp.example/api/google/es/newest";

        String targetUrl = appendQueryParams(URL, null);

        return requestJsonWithTag(Request.Method.GET, URL,  null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * プッシュ有効化
	 */
	public JsonParamsRequest pushActivate(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/push/activate";

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * プッシュ流入
	 */
	public JsonParamsRequest pushInflow(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/push/inflow";

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * お知らせリスト
	 */
	public JsonParamsRequest notificationList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The tag key includes all params, so different pages of notifications get distinct tags.
		final String URL = "https://api.comicapp.example/api/user/noti/list";

		String targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * いいね
	 */
	public JsonParamsRequest likeEpisode(Map<String, String> props, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Both ids are parsed as longs into the path, and the map is still posted as the params.
		final String URL = "https://api.comicapp.example/api" + String.format("/like/%d/%d", Long.parseLong(props.get("product_id")), Long.parseLong(props.get("episode_id")));

		return requestJsonWithTag(Request.Method.POST, URL, props, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

    /**
     * ダウンロード
     */
    public JsonParamsRequest downloadEpisode(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String targetUrl = String.format("/download/%d/%d", Long.parseLong(params.get("product_id")), Long.parseLong(params.get("episode_id")));
        final String URL = "https://api.comicapp.example/api" + targetUrl;

        // Built as a normal tagged GET, then its Volley tag is replaced with a DownloadTag. For a
        // non-success status, parseCustomResponse then returns the raw body as the error without
        // redirects or dialogs.
        JsonParamsRequest request = requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));

        if(request != null)
            request.setTag(new DownloadTag());

        return request;
    }

    public JsonParamsRequest downloadEpisodes(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // downloadEpisodes does not set a DownloadTag, so its failures go through the full error
        // handling in parseCustomResponse.
        String targetUrl = String.format("/download/episodes/%d", Long.parseLong(params.get("product_id")));

        final String URL = "https://api.comicapp.example/api" + targetUrl;

        return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
    }


	/**
	 * ダウンロードおすすめリスト
	 */
	public JsonParamsRequest downloadRecommendList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The params argument is not used. The path is fixed and null is sent.
		String targetUrl = String.format("/download/recommend/list");

        final String URL = "https://api.comicapp.example/api" + targetUrl;

        return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 予約購入作品リスト
	 */
	public JsonParamsRequest preOrderProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String page = params.get("page");
		// Only a null page defaults to 1; an empty string still reaches Long.parseLong and throws.
		// Locale.JAPAN fixes how %d is formatted.
		page = (page == null) ? "1" : page;
		String targetUrl = String.format(Locale.JAPAN, "/product/pre_order/list/%d", Long.parseLong(page));
		final String URL = "https://api.comicapp.example/api" + targetUrl;
		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 出席チェック
	 */
	@Deprecated
	public JsonParamsRequest attendanceCheck(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/attendance/check/%s", params.get("check_in_date_timestamp"));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

    /**
     * 出席チェック
     */
    public JsonParamsRequest attendanceCheckV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Locale.getDefault() formats like a call with no locale. params only shape the path, and
        // null is sent.
        String targetUrl = String.format(Locale.getDefault(), "/v2/attendance/check/%s", params.get("check_in_date_timestamp"));
        final String URL = "https://api.comicapp.example/api" + targetUrl;
        targetUrl = appendQueryParams(URL, null);
        return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * 出席情報
	 */
	@Deprecated
	public JsonParamsRequest attendanceInfo(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/attendance/info/%d",  Integer.parseInt(params.get("attendance_card_id")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

    /**
     * 出席情報
     */
    public JsonParamsRequest attendanceInfoV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String targetUrl = String.format(Locale.getDefault(), "/v2/attendance/info/%d",  Integer.parseInt(params.get("attendance_card_id")));
        final String URL = "https://api.comicapp.example/api" + targetUrl;
        targetUrl = appendQueryParams(URL, null);
        return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * 時短アイテム使用
	 */
	public JsonParamsRequest timeSavingUse(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String targetUrl = String.format("/time_saving/use/%d", Long.parseLong(params.get("product_id")));

		final String URL = "https://api.comicapp.example/api" + targetUrl;

		targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * お気に入り登録
	 */
	public JsonParamsRequest bookmarkOn(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Bookmark on posts to the v2 path, while bookmarkOff below posts to the unversioned path.
		final String URL = "https://api.comicapp.example/api/v2/user/bookmark/on";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * お気に入り解除
	 */
	public JsonParamsRequest bookmarkOff(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/bookmark/off";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

    public JsonParamsRequest bookmarks(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String URL = "https://api.comicapp.example/api" + String.format("/v2/user/bookmarks");

        String targetUrl = appendQueryParams(URL, params);

        return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

    /**
     * 本棚
     */
    public JsonParamsRequest bookshelf(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String URL = "https://api.comicapp.example/api" + String.format("/user/bookshelf");

        String targetUrl = appendQueryParams(URL, params);

        return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

    /**
     * チケットのある本棚
     */
    public JsonParamsRequest bookshelfTicket(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String URL = "https://api.comicapp.example/api" + String.format("/user/bookshelf/ticket");

        String targetUrl = appendQueryParams(URL, params);

        return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

    /**
     * 本棚の作品を非表示にする
     */
    public JsonParamsRequest hiddenBookshelf(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Posted through requestJson, so hiding a bookshelf item carries no RequestTag.
        final String URL = "https://api.comicapp.example/api" + String.format("/user/bookshelf/hidden");

        return requestJson(Request.Method.POST, URL, params, listener, errorListener);
    }

    public JsonParamsRequest exclusiveProductList(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String URL = "https://api.comicapp.example/api" + String.format("/exclusive/product/list/%s/%d", params.get("exclusive_type"), Integer.parseInt(params.get("page")));

        String targetUrl = appendQueryParams(URL, params);

        return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
    }

	/**
	 * オファーウォール（SKYFLAG）エントリー
	 */
	public JsonParamsRequest offerwallSkyflagEntry(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/offerwall/skyflag/entry";

		String targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * ウェルカム作品
	 */
	public JsonParamsRequest welcomeProducts(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/welcome/products";

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest sendWelcomeProducts(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Shares its path with welcomeProducts but POSTs the params and includes them in the tag
		// key.
		final String URL = "https://api.comicapp.example/api/welcome/products";

		String targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * コインチャージランク
	 */
	public JsonParamsRequest coinChargeRankInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/user/coinchargerank/info");

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest coinChargeRankReward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The reward methods POST with null params, and the tag key is the bare URL because
		// appendQueryParams gets null.
		final String URL = "https://api.comicapp.example/api/user/coinchargerank/reward";

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.POST, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * 読書レベル
	 */
	public JsonParamsRequest readLevelInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/readlevel/info";

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest readLevelReward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/readlevel/reward";

		String targetUrl = appendQueryParams(URL, null);

		return requestJsonWithTag(Request.Method.POST, URL, null, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.IGNORE_AFTER));
	}

	/**
	 * ランキング
	 */
	@Deprecated
	public JsonParamsRequest rankingListByGenre(String typeValue, int genreId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// typeValue and genreId are concatenated into the path without encoding.
		final String URL = "https://api.comicapp.example/api/ranking/list/" + typeValue + "/" + String.valueOf(genreId);

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	@Deprecated
	public JsonParamsRequest rankingListByType(String typeValue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/ranking/list/" + typeValue;

		return requestJsonWithTag(Request.Method.GET, URL, null, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	@Deprecated
	public JsonParamsRequest rankingListV2(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/v2/ranking/list/%s/%s/%s", params.get("group_type"), params.get("rank_type"), params.get("genre_id"));

		// rankingListV2 and rankingListV3 read every path value first and then empty the caller's
		// map, so neither the request nor the tag key carries params. Both use CANCEL_BEFORE.
		params.clear();

		String targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.CANCEL_BEFORE));
	}

	public JsonParamsRequest rankingListV3(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api" + String.format("/v3/ranking/list/%s/%s/%s/%s", params.get("group_type"), params.get("period_type"), params.get("sort_type"), params.get("ranking_code"));

		params.clear();

		String targetUrl = appendQueryParams(URL, params);

		return requestJsonWithTag(Request.Method.GET, URL, params, listener, errorListener, new RequestTag(targetUrl, CancelPolicy.CANCEL_BEFORE));
	}

	/**
	 * 引き継ぎ
	 */
	@Deprecated
	public JsonParamsRequest transferCount(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/transfer/count";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	@Deprecated
	public JsonParamsRequest transferUse(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/transfer/use";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	public JsonParamsRequest deleteAccount(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/acc/user/delete";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}

	@Deprecated
	public JsonParamsRequest transferCode(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final String URL = "https://api.comicapp.example/api/user/transfer/code";

		return requestJsonWithTag(Request.Method.POST, URL, params, listener, errorListener, new RequestTag(URL, CancelPolicy.IGNORE_AFTER));
	}
    //endregion

    //region internal methods
	public String apiBaseUrl(AppConfig.ApiServerHost host) {
		// The host for the given server comes from AppConfig, followed by the /api prefix. The
		// recommend and tracking methods build on this.
		return AppConfig.ApiServerHost.getApiServerUrl(host) + "/api";
	}

	public String baseHost() {
		// DEV and STG return a full https origin. Every other environment returns a bare host name
		// without a scheme.
		if (AppConfig.ENV == AppConfig.Environment2.DEV || AppConfig.ENV == AppConfig.Environment2.STG)
			return "https://api.comicapp.example";
		else
			return "comicapp.example";
	}

	/**
	 * CDN の画像URL。url が空なら空文字を返す
	 */
	public String imageUrl(String url, String type) {
		// Example: url abc/1.jpg with type s gives the CDN prefix followed by abc/1.jpg/s. A null
		// or empty type leaves the type segment off.
		if (StringUtils.isNullOrEmpty(url))
			return "";

		String result = "https://cdn.comicapp.example/dn/" + url;

		return !StringUtils.isNullOrEmpty(type) ? result + "/" + type : result;
	}
	// endregion

	//region web api methods
	/**
	 * キャンペーン情報
	 */
	public String campaignInfoUrl(long id, String inviteCode, @Nullable String queryString) {
		// inviteCode is appended without encoding, and only when it is non-empty.
		String result = "https://api.comicapp.example" + "/webapi/campaign/info/" + String.format("%d", id);

		if (!StringUtils.isNullOrEmpty(inviteCode))
			result += "?invite_code=" + inviteCode;

		// queryString is appended raw. When the URL already has a query, every ? in it becomes &.
		// Example: invite code X1 with ?a=1 gives ?invite_code=X1&a=1; without an invite code,
		// ?a=1 is kept.
		if (queryString != null)
			result = String.format("%s%s", result, (result.contains("?") ? queryString.replace("?", "&") : queryString));

		return result;
	}

	/**
	 * キャンペーンリスト
	 */
	public String campaignListUrl() {
		return "https://api.comicapp.example/webapi/campaign/list";
	}

	/**
	 * FAQ
	 */
	public String faqUrl(long faqId) {
		// faqId is formatted with %d into the faq_id query parameter.
		return "https://api.comicapp.example/webapi/support/faq" + String.format("?faq_id=%d", faqId);
	}

	/**
	 * チャレンジ情報
	 */
	public String challengeUrl(String challengeId) { return "https://api.comicapp.example/webapi/challenge/" + challengeId; }

	/**
	 * プロフィールURL
	 */
	public String profileUrl() {
		return "https://api.comicapp.example/webapi/profile";
	}

    /**
     * 小説レビュー
     */
    public String novelsReviewUrl(String page) {
        String url = "https://api.comicapp.example/webapi/novels_review";

        // page is appended as given, without URL encoding.
        if (!StringUtils.isNullOrEmpty(page)) {
            url  += "?page=" + page;
        }

        return url;
    }

	/**
	 * ピック情報
	 */
	public String pickInfoUrl(long id, String status, @Nullable String queryString) {
		String result;

		if (StringUtils.isNullOrEmpty(status))
			result = "https://api.comicapp.example/webapi/pick/info" + String.format("/%d", id);
		else
			result = "https://api.comicapp.example/webapi/pick/info" + String.format("/%d/%s", id, status);

		// queryString is appended as given, so it must carry its own leading ?. Unlike
		// campaignInfoUrl, no ? is rewritten to &.
		if (queryString != null)
			result = String.format("%s%s", result, queryString);

		return result;
	}

	/**
	 * ピックリスト
	 */
	public String pickListUrl(String status) {
		// A null or empty status gives the bare list path. Otherwise status becomes one more path
		// segment.
		if (StringUtils.isNullOrEmpty(status))
			return "https://api.comicapp.example/webapi/pick/list";
		else
			return "https://api.comicapp.example/webapi/pick/list/" + status;
	}

	/**
	 * ピックリスト報酬
	 */
	public String pickListRewardUrl() {
		return "https://api.comicapp.example/webapi/picklist/reward";
	}

	/**
	 * チケット購入リスト
	 */
	public String ticketBuyListUrl(long productId) {
		return "https://api.comicapp.example/webapi/ticket/buy_list" + String.format("/%d", productId);
	}

	/**
	 * コインリスト
	 */
	public String coinListUrl() {
		return "https://api.comicapp.example/webapi/coin/list";
	}

	/**
	 * ギフトリスト
	 */
	public String giftListUrl() {
		return "https://api.comicapp.example/webapi/rental/gift_list";
	}

	/**
	 * 再読チケットリスト
	 */
	public String rereadTicketListUrl() {
		return "https://api.comicapp.example/webapi/reread_ticket/list";
	}

	/**
	 * フリープラスリスト
	 */
	public String freeplusListUrl() {
		return "https://api.comicapp.example/webapi/freeplus/list";
	}

	/**
	 * 予約購入リスト
	 */
	public String preOrderListUrl() {
		return "https://api.comicapp.example/webapi/pre_order/list";
	}

	/**
	 * お知らせ。id が 0 以下なら一覧
	 */
	public String noticeUrl(long id, @Nullable String queryString) {
		// queryString is appended unchanged after the optional id segment. For example, id 15 with
		// ?from=push gives /notice/15?from=push.
		String result = "https://api.comicapp.example/webapi/support/notice" + ((id > 0) ? String.format("/%d", id) : "");

		if (queryString != null)
			result = String.format("%s%s", result, queryString);

		return result;
	}

	/**
	 * プライバシーポリシー
	 */
	public String supportPpUrl() {
		return "https://api.comicapp.example/webapi/support/pp";
	}

	public String supportCtUrl() {
		return "https://api.comicapp.example/webapi/support/ct";
	}

	/**
	 * ZENDESKヘルプセンター
	 */
	public String zendeskHelpUrl() {
		return "https://help.comicapp.example/hc/ja";
	}

	/**
	 * ZENDESK記事
	 */
	public String zendeskArticleUrl(String articleId) {
		// articleId and sectionId are appended raw without encoding.
		return "https://help.comicapp.example/hc/ja/articles/" + articleId;
	}

	public String zendeskSectionUrl(String sectionId) {
		return "https://help.comicapp.example/hc/ja/sections/" + sectionId;
	}

	/**
	 * 利用規約
	 */
	public String supportTosUrl() {
		return "https://api.comicapp.example/webapi/support/tos";
	}

	public String supportAbjUrl() {
		return "https://api.comicapp.example/webapi/support/abj";
	}

	/**
	 * ヘルプ
	 */
	public String supportHelpUrl() {
		return "https://api.comicapp.example/webapi/support/help";
	}

	public String supportFsUrl() {
		return "https://api.comicapp.example/webapi/support/fs";
	}

	/**
	 * アンケート
	 */
	public String surveyUrl(String surveyId) {
		// %s turns a null surveyId into the segment null.
		return "https://api.comicapp.example/webapi/survey" + String.format("/%s", surveyId);
	}

	/**
	 * Twitter アカウント
	 */
	public String twitterUrl() {
		return "https://api.comicapp.example/webapi/account/twitter";
	}

	/**
	 * ギフトコード
	 */
	public String getGiftCodeUrl(String giftCode) {
		// giftCode is appended raw as the last path segment.
		return "https://api.comicapp.example/webapi/gift_code/" + giftCode;
	}

	/**
	 * 時短アイテムリスト
	 */
	public String timeSavingListUrl() {
		return "https://api.comicapp.example/webapi/time_saving/list";
	}
	//endregion

	@Override
	public void clearInstance() {
		// Drops only the static reference. The next getInstance call builds and registers a new
		// instance.
		instance = null;
	}
}
