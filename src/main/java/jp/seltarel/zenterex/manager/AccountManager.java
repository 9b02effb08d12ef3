/*
 * Keeps one lazily created AccountManager per process, registered with the application as a shared
 * resource so clearInstance can drop it. It works on account state held in UserManager2 rather
 * than in its own fields. Readers derive a ConnectType, a LoginType or an auth-status flag from
 * the stored account id, login flag and status bitmask, and updateUserInfo writes those values
 * from a server JSON response. Volley failures are parsed for a JSON status, turned into a
 * ZenterexApi.ErrorCode and, through getErrorMessage, into localized dialog text shown on a
 * BaseActivity.
 */
package jp.seltarel.zenterex.manager;

import com.android.volley.VolleyError;

import shared.Resettable;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONObject;

public class AccountManager implements Resettable {
    /**
     * Volatile so the unlocked first check in getInstance never sees a reference to a partly
     * constructed manager.
     */
    private static volatile AccountManager instance = null;

    final int reservedA = 8;
    final int reservedB = 16;

    /**
     * Double-checked locking creates the manager once and registers it with addSharedResource
     * inside the lock, so each created instance is registered exactly once. After clearInstance
     * nulls the field, the next call builds and registers a new one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                    AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
                }
            }
        }
        return instance;
    }

    protected AccountManager() {
        initialize();
    }

    private synchronized void initialize() {
    }
    /**
     * Only drops the static reference; objects already handed out keep working and still read the
     * same UserManager2 state.
     */
    @Override
    public void clearInstance() {
        instance = null;
    }

    ////////////////////////////////////////////////////////////////
    // Account
    public void clearUserInfo() {
        // Resets five account fields but not the account id. Example: afterwards the login flag is
        // "", which fromFlag maps to LoginType.UNKNOWN, so getConnectType returns CONNECT whenever
        // an account id is still stored.
        UserManager2.getInstance().setAccountLoginPlatformTypeFlag("");
        UserManager2.getInstance().setAccountNickname("");
        UserManager2.getInstance().setAccountHasProfile("");
        UserManager2.getInstance().setAccountEmail("");
        UserManager2.getInstance().setAccountEmailAuthStatus(0);
    }

    /**
     * A null or empty account id means GUEST_SIGNIN. With an id, flags EM, FB and TW give
     * CONNECT_CHANGE, and any other flag, DI and "" included, gives CONNECT. fromFlag calls equals
     * on its argument, so the stored flag must be non-null.
     */
    public ConnectType getConnectType() {
        if (StringUtils.isNullOrEmpty(UserManager2.getInstance().getAccountId())) {
            return ConnectType.GUEST_SIGNIN;
        }
        if (!StringUtils.isNullOrEmpty(UserManager2.getInstance().getAccountId())) {
            switch (LoginType.fromFlag(UserManager2.getInstance().getAccountLoginPlatformTypeFlag())) {
                case EMAIL:
                case FACEBOOK:
                case TWITTER:
                    return ConnectType.CONNECT_CHANGE;

                default:
                    return ConnectType.CONNECT;
            }
        }
        return ConnectType.UNKNOWN;
    }

    public LoginType getLoginType() {
        return LoginType.fromFlag(UserManager2.getInstance().getAccountLoginPlatformTypeFlag());
    }

    public boolean isEmailLogin() {
        return getLoginType() == LoginType.EMAIL;
    }

    /**
     * EMAIL counts here too, so this is true for exactly the three flags that getConnectType
     * treats as CONNECT_CHANGE.
     */
    public boolean isSnsLogin() {
        switch (getLoginType()) {
            case FACEBOOK:
            case TWITTER:
            case EMAIL:
                return true;

            default:
                return false;
        }
    }

    /**
     * Positions beyond 31 cannot name a bit in the 32-bit status int, so they report false.
     * Example: IS_FINISHED_AUTH has value 2, so a status of 3 (binary 11) gives 3 & 2 == 2, true,
     * while a status of 1 gives false. Any exception is logged and reported as false.
     */
    public boolean hasFlag(AccountFlag flag) {
        try {
            if (flag.position > 31) {
                return false;
            }
            int status = UserManager2.getInstance().getAccountEmailAuthStatus();
            int value = flag.value;
            return (status & value) == value;
        } catch (Exception e) {
            LogUtil.logException(e);
            return false;
        }
    }
    /**
     * Flags tested by hasFlag against the auth-status value that updateUserInfo stores from
     * auth_status.
     */
    public enum AccountFlag {
        IS_FINISHED_REGISTER(1),
        IS_FINISHED_AUTH(2),
        IS_PASSWORD_RESET_MODE(3),
        IS_CHANGE_EMAIL_MODE(4);

        // 1-based bit position within the auth status
        public final int position;
        public final int value;

        AccountFlag(int position) {
            this.position = position;
            // Subtraction binds tighter than the shift, so this is 1 << (position - 1): positions
            // 1, 2, 3 and 4 give 1, 2, 4 and 8.
            this.value = 1 << position - 1;
        }
    }

    /**
     * Copies fields from a response shaped as {"data": {...}} into UserManager2. A null or
     * empty-text response changes nothing, and a response without a data object is only logged.
     * Missing keys are treated three ways, as noted below: some reset the stored value, some fall
     * back to defaults, and some keep the previous value.
     */
    public void updateUserInfo(JSONObject responseData) {
        if (responseData == null || StringUtils.isNullOrEmpty(responseData.toString())) {
            // Do Nothing
        } else {
            JSONObject jUserData = responseData.optJSONObject("data");
            if (jUserData == null || StringUtils.isNullOrEmpty(jUserData.toString())) {
                LogUtil.logMessage(responseData.toString());
            } else {
                // The whole coin-info object is stored as its JSON text, or as "" when absent.
                JSONObject jUserCoinInfo = jUserData.optJSONObject("user_coin_info");
                if (jUserCoinInfo != null) {
                    UserManager2.getInstance().setUserCoinInfo(jUserCoinInfo.toString());
                } else {
                    UserManager2.getInstance().setUserCoinInfo("");
                }

                // Each coin total is overwritten only when its key holds a non-null value;
                // otherwise the stored figure stays. The combined total, set after the gift check,
                // re-reads both stored totals, so buy 100 and gift 20 give 120 even if only one of
                // them arrived in this response.
                if (jUserCoinInfo != null && jUserCoinInfo.has("buy_coin") && !jUserCoinInfo.isNull("buy_coin")) {
                    UserManager2.getInstance().setUserBuyCoinTotal(jUserCoinInfo.optInt("buy_coin", 0));
                }
                if (jUserCoinInfo != null && jUserCoinInfo.has("gift_coin") && !jUserCoinInfo.isNull("gift_coin")) {
                    UserManager2.getInstance().setUserGiftCoinTotal(jUserCoinInfo.optInt("gift_coin", 0));
                }
                // ### UPDATE TOTAL COIN ###
                UserManager2.getInstance().setUserCoinTotal(UserManager2.getInstance().getUserBuyCoinTotal() + UserManager2.getInstance().getUserGiftCoinTotal());

                // Level and xp fields fall back to 0, and is_offerwall to "N", when missing,
                // overwriting whatever was stored.
                UserManager2.getInstance().setUserReadLevel(jUserData.optInt("read_level", 0));
                UserManager2.getInstance().setUserInfoXp(jUserData.optInt("xp", 0));
                UserManager2.getInstance().setUserInfoCurrentLevelXp(jUserData.optInt("current_level_xp", 0));
                UserManager2.getInstance().setUserInfoNextLevelXp(jUserData.optInt("next_level_xp", 0));

                UserManager2.getInstance().setOfferwall(jUserData.optString("is_offerwall", "N"));

                // A missing or JSON-null nickname clears the stored one.
                if (jUserData.has("nickname") && !jUserData.isNull("nickname")) {
                    UserManager2.getInstance().setAccountNickname(jUserData.optString("nickname"));
                } else {
                    UserManager2.getInstance().setAccountNickname("");
                }

                // has_profile and login_type are replaced only by non-empty values; when either is
                // missing, the previous profile marker and login flag stay.
                if (jUserData.has("has_profile") && !jUserData.isNull("has_profile") && !StringUtils.isNullOrEmpty(jUserData.optString("has_profile"))) {
                    UserManager2.getInstance().setAccountHasProfile(jUserData.optString("has_profile"));
                }

                // Setting Account Status
                if (jUserData.has("login_type") && !jUserData.isNull("login_type") && !StringUtils.isNullOrEmpty(jUserData.optString("login_type"))) {
                    UserManager2.getInstance().setAccountLoginPlatformTypeFlag(jUserData.optString("login_type"));
                }
                // A missing or null email clears the stored one, while an empty string leaves it
                // unchanged.
                if (jUserData.has("email") && !jUserData.isNull("email")) {
                    if (!StringUtils.isNullOrEmpty(jUserData.optString("email"))) {
                        UserManager2.getInstance().setAccountEmail(jUserData.optString("email"));
                    }
                } else {
                    UserManager2.getInstance().setAccountEmail("");
                }
                // Same rule for the auth-status bitmask read by hasFlag: missing or null resets it
                // to 0 and empty text keeps it. Any other text goes through optInt, which yields 0
                // when the text cannot be read as a number.
                if (jUserData.has("auth_status") && !jUserData.isNull("auth_status")) {
                    if (!StringUtils.isNullOrEmpty(jUserData.optString("auth_status"))) {
                        UserManager2.getInstance().setAccountEmailAuthStatus(jUserData.optInt("auth_status"));
                    }
                } else {
                    UserManager2.getInstance().setAccountEmailAuthStatus(0);
                }
            }
        }
    }

    /**
     * Each constant carries its name as a label plus an int code. fromLabel and fromCode scan
     * values() and fall back to UNKNOWN when nothing matches.
     */
    public static enum ConnectType {
        UNKNOWN("UNKNOWN", 0),
        CONNECT("CONNECT", 1),
        CONNECT_CHANGE("CONNECT_CHANGE", 2),
        SIGNIN("SIGNIN", 3),
        GUEST_SIGNIN("GUEST_SIGNIN", 4),
        CONNECT_FOR_FORCE_UPDATE("CONNECT_FOR_FORCE_UPDATE", 5);

        private final String label;
        private final int code;

        private ConnectType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Calls equals on the argument, so label must be non-null, and matching is case-sensitive.
         */
        public static ConnectType fromLabel(String label) {
            ConnectType[] connectType = values();
            for (ConnectType type : connectType) {
                if (label.equals(type.label)) return type;
            }
            return UNKNOWN;
        }

        public static ConnectType fromCode(int code) {
            ConnectType[] connectType = values();
            for (ConnectType type : connectType) {
                if (code == type.code) return type;
            }
            return UNKNOWN;
        }
    }

    /**
     * The flag is the value UserManager2 stores. fromFlag returns the first match in declaration
     * order, so an empty flag resolves to UNKNOWN, not to GUEST, whose flag is "DI".
     */
    public static enum LoginType {
        UNKNOWN("unknown", "", -1),
        GUEST("", "DI", 0),
        EMAIL("email", "EM", 1),
        FACEBOOK("facebook", "FB", 10),
        TWITTER("twitter", "TW", 20);

        private final String label;
        private final String flag;
        private final int code;

        private LoginType(String label, String flag, int code) {
            this.label = label;
            this.flag = flag;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public String getFlag() {
            return flag;
        }

        public int getCode() {
            return this.code;
        }

        public static LoginType fromFlag(String flag) {
            LoginType[] loginTypes = values();
            for (LoginType loginType : loginTypes) {
                if (flag.equals(loginType.getFlag())) return loginType;
            }
            return UNKNOWN;
        }

        /**
         * True for EMAIL, FACEBOOK and TWITTER only.
         */
        public boolean isAuthenticated() {
            return this != LoginType.UNKNOWN && this != LoginType.GUEST;
        }
    }

    ////////////////////////////////////////////////////////////////
    // For Popup
    public String getErrorMessage(int statusCode) {
        // The status is first mapped to a ZenterexApi.ErrorCode, and codes without a case here get
        // the common error text. The raw int is always appended, so 999 with no matching case
        // yields the common message followed by " (error_code:999)".
        String result = "";
        ZenterexApi.ErrorCode code = ZenterexApi.ErrorCode.fromCode(statusCode);
        switch (code) {
            case ACCOUNT_EXISTS_ALREADY:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_550);
                break;
            case ACCOUNT_DISCONNECTED:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_551);
                break;
            case ACCOUNT_REGISTER_ALREADY:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_560);
                break;
            case ACCOUNT_LOGIN_COUNT_LIMIT:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_561);
                break;
            case ACCOUNT_SNS_REGISTER_REQUIRED:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_572);
                break;
            case ACCOUNT_EMAIL_INVALID:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_580);
                break;
            case ACCOUNT_EMAIL_AUTHENTICATED_REQUIRED:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_583);
                break;
            case ACCOUNT_EMAIL_CARRIER_DOMAIN:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_585);
                break;
            case ACCOUNT_EMAIL_PASSWORD_INVALID:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_586);
                break;
            case ACCOUNT_EMAIL_REGISTER_REQUIRED:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_587);
                break;
            case ACCOUNT_PASSWORD_FAILURE:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_590);
                break;
            case ACCOUNT_PASSWORD_VALIDATION_ERROR:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_591);
                break;
            case ACCOUNT_PASSWORD_DUPLICATE_HISTORY:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_595);
                break;
            case ACCOUNT_REGISTRATION_NOT_COMPLETE:
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.account_error_message_573);
                break;
            default :
                result = AppGlobalApplication.getInstance().getResources().getString(R.string.common_error_message);
                break;
        }
        return result + " (error_code:" + statusCode + ")";
    }

    ////////////////////////////////////////////////////////////////
    // For Callback
    public ZenterexApi.ErrorCode parseErrorStatus(VolleyError volleyError) {
        // Accepts only an object whose class is exactly VolleyError, so subclasses return UNKNOWN.
        // Its message must be non-empty and parse as a JSON object with a non-null status. Unlike
        // handleVolleyErrorInActivity it shows nothing; parse errors are logged and give UNKNOWN.
        if (volleyError == null
                || !volleyError.getClass().equals(VolleyError.class)
                || StringUtils.isNullOrEmpty(volleyError.getMessage())) {
            return ZenterexApi.ErrorCode.UNKNOWN;
        }

        try {
            JSONObject resObj = new JSONObject(volleyError.getMessage());
            if (resObj.has("status") && !resObj.isNull("status")) {
                return ZenterexApi.ErrorCode.fromCode(resObj.optInt("status"));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return ZenterexApi.ErrorCode.UNKNOWN;
    }

    ////////////////////////////////////////////////////////////////
    // For Callback
    public ZenterexApi.ErrorCode handleVolleyError(VolleyError error) {
        // Passing null makes the call below fall back to the application's current activity.
        return handleVolleyErrorInActivity(null, error);
    }

    /**
     * Applies the same class and message gate as parseErrorStatus, then requires an activity,
     * falling back to the current one. Example: for a message {"status":N} with no message key, it
     * shows the getErrorMessage text for N and returns ErrorCode.fromCode(N). When message is
     * non-empty, no dialog appears, but the code is still returned.
     */
    public ZenterexApi.ErrorCode handleVolleyErrorInActivity(BaseActivity activity, VolleyError error) {
        if (error == null
                || !error.getClass().equals(VolleyError.class)
                || StringUtils.isNullOrEmpty(error.getMessage())) {
            return ZenterexApi.ErrorCode.UNKNOWN;
        }

        if (activity == null) {
            activity = AppGlobalApplication.getCurrentActivity();
        }

        // Without any activity, the error is logged and UNKNOWN is returned before the message is
        // parsed, so the status is lost.
        if (activity == null) {
            LogUtil.logException(new Exception("Activity Object is null"));
            return ZenterexApi.ErrorCode.UNKNOWN;
        }

        try {
            JSONObject resObj = new JSONObject(error.getMessage());
            if (resObj.has("status") && !resObj.isNull("status")) {
                int statusCode = resObj.optInt("status");

                // isNull is also true when the key is absent, so a missing message counts as
                // empty.
                if (resObj.isNull("message") || StringUtils.isNullOrEmpty(resObj.optString("message"))) {
                    showErrorCode(activity, statusCode);
                }
                return ZenterexApi.ErrorCode.fromCode(statusCode);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return ZenterexApi.ErrorCode.UNKNOWN;
    }

    // Message Box
    public void showResourceMessage(BaseActivity activity, int resourceId) {
        // These four helpers forward to the activity's dialogs, and each needs a non-null
        // activity. showStatusError and showErrorCode both format their text through
        // getErrorMessage, so both append the error code.
        activity.showErrorDialog(resourceId);
    }

    public void showTextMessage(BaseActivity activity, String message) {
        activity.showMessageDialog(message);
    }

    public void showStatusError(BaseActivity activity, ZenterexApi.ErrorCode statusCode) {
        activity.showMessageDialog(getErrorMessage(statusCode.getCode()));
    }

    public void showErrorCode(BaseActivity activity, int statusCode) {
        activity.showMessageDialog(getErrorMessage(statusCode));
    }


    ////////////////////////////////////////////////////////////////
    // UTIL
    public boolean isValidEmail(String email) {
        // Checks only that the text is non-empty and contains '@', so "a@" passes and "a.b" fails.
        return email != null && !email.isEmpty() && email.contains("@");
    }

    /**
     * Accepts lengths 8 through 16 inclusive and does not check which characters are used: an
     * 8-character password passes, and a 17-character one fails.
     */
    public boolean isValidPassword(String password) {
        return password != null && !password.isEmpty() && password.length() >= 8 && password.length() <= 16;
    }
}
