/*
 * Derives the app's settings from one environment value, ENV, which is PROD here. Java runs static
 * initializers in the order they appear, so ENV is set before IS_DEV, GTM_ID, DB_NAME, the
 * encryption keys and the paging counts. Each of those reads ENV through a private helper. Fixed
 * endpoints, timeouts and names sit beside these derived values. The nested ApiServerHost enum
 * picks a host per API service: it uses the host UserManager2 reports when one is set and falls
 * back to API_HOST otherwise.
 */
package jp.seltarel.zenterex.conf;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.manager.UserManager2;

public class AppConfig {

    /** 환경 */
    static public final Environment2 ENV = defaultEnvironment();

    static public final boolean PRIMARY_FEATURE_ENABLED = true;
    static public final boolean SECONDARY_FEATURE_ENABLED = true;

    public static final String APP_NAME = "Comicly";
    // 도메인
    public static final String DOMAIN = "comics.example";

    /** API 서버 호스트 */
    public static final String API_HOST = "https://api.comics.example";

    /** API 서버 URL */
    public static final String API_URL = "https://api.comics.example/api";

    /** CDN 서버 URL */
    public static final String CDN_URL = "https://cdn.comics.example/dn/";

    // 캐릭터셋
    public static final String CHARSET = "UTF-8";

    // 스킴
    public static final String APP_SCHEME = "zenterex";
    public static final String APP_SCHEME_URL = "https://app.comics.example/scheme/";

    public static final String WEB_URL = "https://comics.example/web/";

    /**
     * Timeouts are in milliseconds: 10000 is ten seconds and 20000 is twenty seconds.
     */
    public static final int TIMEOUT_SHORT_MS = 10000;
    public static final int TIMEOUT_LONG_MS = 20000;

    /**
     * 60000 ms is one minute.
     */
    public static final long CACHE_EXPIRE_MS = 60000;

    // 버퍼 사이즈
    public static final int BUFFER_SIZE = 1024 << 3;

    /**
     * Also forms the tail of DB_NAME below.
     */
    public static final String PACKAGE_NAME = "jp.seltarel.zenterex";

    /**
     * Must stay below ENV. A static field declared above ENV would read it as null, and then this
     * would be true and IS_PROD_CHECK false whatever the environment.
     */
    public static final boolean IS_DEV = isNotProd();
    public static final boolean IS_PROD_CHECK = isProdCheck();

    /**
     * DEV, STG and STG_CHECK get the sandbox container ID, while PROD and PROD_CHECK take the
     * default branch. Switching on ENV while it is still null throws NullPointerException during
     * class initialization, so this line depends on ENV being declared first.
     */
    public static final String GTM_ID = getGtmId();
    public static final int GTM_CONTAINER_RES = getGtmContainerRes();

    /////////////////////////////////////////////////////////////////////////////////////////

    public static int DEFAULT_IMAGE_HEIGHT = 240;

    /**
     * Of the five constants, only PROD counts as production in isNotProd. PROD_CHECK therefore
     * gets the non-production paging sizes but still uses the production GTM container.
     */
    public enum Environment2{
        DEV,
        STG,
        PROD,
        STG_CHECK,
        PROD_CHECK;
    }

    /**
     * The single place that selects the environment; every ENV-derived field follows from this
     * value.
     */
    private static Environment2 defaultEnvironment() {
        return Environment2.PROD;
    }

    /**
     * True only for PROD_CHECK.
     */
    private static boolean isProdCheck() {
        return ENV == Environment2.PROD_CHECK;
    }

    /** 환경별 GTM ID */
    private static String getGtmId() {
        switch( ENV )
        {
            case DEV:
            case STG:
            case STG_CHECK:
                return "<GTM_SANDBOX_CONTAINER_ID>";
            default:
                return "<GTM_CONTAINER_ID>";
        }
    }

    /**
     * Returns the same text as APP_SCHEME; SCHEME_NAME is set from it.
     */
    private static String getSchemeName() {
        return "zenterex";
    }

    /**
     * True for every environment except PROD, including PROD_CHECK. IS_DEV, IS_NOT_PROD and the
     * three paging sizes all branch on it.
     */
    protected static boolean isNotProd() {
        return ENV != Environment2.PROD;
    }
    /**
     * Every environment constant maps to the same key. The trailing null return is there because
     * javac needs a return after a switch statement; it is reached only for an enum constant not
     * listed.
     */
    private static String getEncryptionKey1(){
        switch( ENV )
        {
            case DEV:
            case STG:
            case STG_CHECK:
            case PROD:
            case PROD_CHECK:
                return "<ENCRYPTION_KEY_1>";
        }
        return null;
    }
    /**
     * Same shape as getEncryptionKey1: one value for all five environments.
     */
    private static String getEncryptionKey2(){
        switch( ENV )
        {
            case DEV:
            case STG:
            case STG_CHECK:
            case PROD:
            case PROD_CHECK:
                return "<ENCRYPTION_KEY_2>";
        }
        return null;
    }
    /**
     * Same shape as the other key getters: one value for all five environments.
     */
    private static String getEncryptionKey3(){
        switch( ENV )
        {
            case DEV:
            case STG:
            case STG_CHECK:
            case PROD:
            case PROD_CHECK:
                return "<ENCRYPTION_KEY_3>";
        }
        return null;
    }
    /** 환경별 GTM 컨테이너 리소스 */
    private static int getGtmContainerRes() {
        // DEV, STG and STG_CHECK use the sandbox container resource. PROD and PROD_CHECK leave the
        // switch and get the default one, matching the split in getGtmId.
        switch( ENV )
        {
            case DEV:
            case STG:
            case STG_CHECK:
                return R.raw.gtm_default_container_sandbox;
        }

        return R.raw.gtm_default_container;
    }

    /**
     * Prefixed with the environment name so each environment keeps its own database; for example,
     * PROD gives "PROD__jp.seltarel.zenterex.db". Changing ENV leaves earlier data under the old name,
     * and PREF_NAME behaves the same way.
     */
    public static final String DB_NAME = AppConfig.ENV.toString() + "__" + PACKAGE_NAME + ".db";

    /** 환경별로 Preference 구분 */
    public static final String PREF_NAME = AppConfig.ENV.toString() + "_Zenterex_pref";

    public static final String SCHEME_NAME = getSchemeName();

    /**
     * Declared after ENV, so the key getters see the chosen environment.
     */
    public static final String ENCRYPTION_KEY_1 = getEncryptionKey1();
    public static final String ENCRYPTION_KEY_2 = getEncryptionKey2();
    public static final String ENCRYPTION_KEY_3 = getEncryptionKey3();

    protected static int getPrefetchCount() {
        // 3 outside PROD, 6 in PROD.
        return isNotProd() ? 3 : 6;
    }

    public static final int PREFETCH_COUNT = getPrefetchCount();

    protected static int getPageLoadCount() {
        // 4 outside PROD, 6 in PROD.
        return isNotProd() ? 4 : 6;
    }

    public static final int PAGE_LOAD_COUNT = getPageLoadCount();

    protected static int getListPageSize() {
        // Outside PROD a list page asks for 500 items, in PROD only 20; with ENV set to PROD this
        // gives 20.
        return isNotProd() ? 500 : 20;
    }

    public static final int LIST_PAGE_SIZE = getListPageSize();

    /**
     * Same value as IS_DEV.
     */
    public static final boolean IS_NOT_PROD = isNotProd();

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public enum ApiServerHost {
        /**
         * API_SERVER_V1 has no case in getApiServerUrl, so it always resolves to API_HOST.
         */
        API_SERVER_V1,
        API_SERVER_TOROS,
        API_SERVER_SERVICE_HOME,
        API_SERVER_RECOMMEND,
        ;

        private static String getApiHostUrl( String _endPoint ) {
            return _endPoint != null && !_endPoint.isEmpty() ? "https://" + _endPoint : API_HOST;
        }

        /**
         * A null _type throws NullPointerException at name(), and valueOf(name()) yields the same
         * constant it was given. Each call asks UserManager2 afresh, so a host stored there later
         * is used on the next call.
         */
        public static String getApiServerUrl( ApiServerHost _type ) {
            switch( ApiServerHost.valueOf(_type.name()) ) {
                case API_SERVER_TOROS :             return getApiHostUrl(  UserManager2.getInstance().getTorosServerHostUrl());
                case API_SERVER_SERVICE_HOME :      return getApiHostUrl(  UserManager2.getInstance().getServiceHomeApiServerHostUrl());
                case API_SERVER_RECOMMEND :         return getApiHostUrl(  UserManager2.getInstance().getRecommendApiServerHostUrl());
                default: ;
            }

            return API_HOST;
        }
    }
}
