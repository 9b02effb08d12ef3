/*
 * Builds SQLite statement strings for the local tables my_product and my_product_episode, plus a
 * few generic queries over sqlite_master and a named table. A caller picks a QueryType and, where
 * the statement needs values, passes them in a HashMap keyed by column-like names.
 * buildQueryWithParams selects the case for that type and concatenates the map's values into the
 * text, passing only some free-text fields through escapeQuote. Nothing is executed here and no
 * state is kept besides constants, so every call is independent and the caller runs the returned
 * string. Schema changes come as pairs: an ALTER that adds one column and a CHECK query that shows
 * whether that column is already present.
 */
package jp.seltarel.zenterex.db;

import java.util.HashMap;

import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;

/**
 * All members are static, so callers use the class without an instance.
 */
public class QueryUtil {

    // TABLE NAME
    public static final String PRODUCT_TABLE_NAME = "my_product";
    private static final String PRODUCT_EPISODE_TABLE_NAME = "my_product_episode";


    // Doubles single quotes so the value can sit inside a quoted SQL literal; null becomes an empty string.
    private static String escapeQuote(String value) {
        // Returning an empty string for null means a missing text value is stored as '' and not as
        // the four letters null, which is what plain concatenation gives for the other parameters.
        if (value == null) return "";

        // Each quote becomes two, for example it's becomes it''s, which SQLite reads back inside
        // '...' as one quote character.
        return value.replace("'", "''");
    }
    /**
     * Lists every statement shape buildQueryWithParams knows. The constant alone decides the SQL
     * text, and the map only supplies values. Each ALTER_..._VER constant has a matching _CHECK
     * constant.
     */
    public enum QueryType {

        //---------- ALTER_QUERY ----------//
        CREATE_TABLE_MY_PRODUCT,
        ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200,
        ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200_CHECK,
        ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211,
        ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211_CHECK,
        ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211,
        ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211_CHECK,
        ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250,
        ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250_CHECK,
        ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380,
        ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380_CHECK,
        ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380,
        ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380_CHECK,
        ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380,
        ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380_CHECK,
        ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390,
        ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390_CHECK,
        ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400,
        ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400_CHECK,
        ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566,
        ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566_CHECK,
        ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597,
        ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597_CHECK,
        ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607,
        ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607_CHECK,
        ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616,
        ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616_CHECK,
        ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977,
        ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977_CHECK,
        //---------- ALTER_QUERY ----------//
        //---------- PRODUCT ----------//
        INSERT_TABLE_MY_PRODUCT,
        SELECT_TABLE_MY_PRODUCT_INFO,
        SELECT_TABLE_MY_PRODUCT_INFO_HISTORY_LIST,
        SELECT_TABLE_MY_PRODUCT_INFO_HISTORY_LIST_FROM_LOCAL_HISTORY_STATUS_VALUE,
        SELECT_TABLE_MY_PRODUCT_INFO_BOOKMARK_LIST,
        SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST,
        SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST_ORDER_BY_LAST_PURCHASED_AT,
        SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST_COUNT,
        UPDATE_TABLE_MY_PRODUCT_INFO,
        UPDATE_TABLE_MY_PRODUCT_INFO_FOR_SOCKET_JSON_TEXT,
        UPDATE_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_INFO,
        UPDATE_TABLE_MY_PRODUCT_INFO_STATUS,
        UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_HISTORY_STATUS,
        UPDATE_TABLE_MY_PRODUCT_INFO_IS_TICKET_CONSUMED_MY_PRODUCT_FLAG,
        UPDATE_TABLE_MY_PRODUCT_INFO_TICKET_CONSUMED_MY_PRODUCT_DELETE_STATUS,
        UPDATE_TABLE_MY_PRODUCT_INFO_USER_TICKET_CONSUMED_PRODUCT_EPISODE_INFO_LAST_SYNC_TIME,
        UPDATE_TABLE_MY_PRODUCT_INFO_PRODUCT_EPISODE_LIST_SORT_INFO,
        UPDATE_TABLE_MY_PRODUCT_INFO_WAIT_FREE_TICKET_DATE_INFO,
        UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_PUSH_STATUS,
        UPDATE_TABLE_MY_PRODUCT_INFO_BOOKMARKED_AT,
        UPDATE_TABLE_MY_PRODUCT_SORT_VALUE_LIST_UPDATED_ASC,
        UPDATE_TABLE_MY_PRODUCT_FLAG_FETCH_SORT_VALUE_LIST_UPDATED_ASC,
        UPDATE_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_AND_WAIT_FREE_EPISODE_READ_COUNT,
        UPDATE_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT,
        UPDATE_TABLE_MY_PRODUCT_NOW_FREE_NEXT_INFO,
        UPDATE_TABLE_MY_PRODUCT_INFO_LAST_PURCHASED_AT,
        UPDATE_TABLE_MY_PRODUCT_INFO_LAST_PRODUCT_EPISODE_TYPE,
        UPDATE_TABLE_MY_PRODUCT_PRE_ORDER_INFO,
        UPDATE_TABLE_MY_PRODUCT_TIME_SAVING_INFO,
        //---------- PRODUCT ----------//
        //---------- PRODUCT_EPISODE ----------//
        CREATE_TABLE_MY_PRODUCT_EPISODE,
        INSERT_TABLE_MY_PRODUCT_EPISODE,
        COUNT_TABLE_MY_PRODUCT_EPISODE_INFO,
        SELECT_TABLE_MY_PRODUCT_EPISODE_INFO,
        SELECT_TABLE_MY_PRODUCT_EPISODE_READ_EPISODE_LIST,
        SELECT_TABLE_MY_PRODUCT_EPISODE_INFO_DOWNLOAD_FILE_CACHED_EPISODE_LIST,
        SELECT_TABLE_MY_PRODUCT_EPISODE_INFO_READ_PRODUCT_EPISODE_COUNT_INFO,
        SELECT_TABLE_MY_PRODUCT_EPISODE_LIST_FOR_PURCHASED_EPISODE_LIST_BY_SALE_TYPE,
        SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_AT,
        SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_EPISODE_FOR_EPISODE,
        SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_EPISODE_FOR_VOLUME,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_INFO,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_FINISHED_PAGE_INFO,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_FILE_DOWNLOAD_STATUS,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_TICKET_RENT_DATE_INFO,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_LAST_USED_TICKET_INFO,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_LAST_VIEWER_STARTED_AT,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_UPDATED_AT,
        UPDATE_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE,
        /**
         * SQLite has no TRUNCATE statement, so both of these map to a DELETE with no WHERE clause.
         */
        TRUNCATE_TABLE_MY_PRODUCT,
        TRUNCATE_TABLE_MY_PRODUCT_EPISODE,
        //---------- PRODUCT_EPISODE ----------//
        SELECT_TABLE_LIST,
        SELECT_TABLE_ALL_ROWS,
        SELECT_TABLE_BY_PRODUCT_ID,
        SELECT_TABLE_BY_EPISODE_ID,
        SELECT_TABLE_BY_PRODUCT_ID_EPISODE_ID,
    }

    /**
     * This passes a null map, so it only suits types whose case never reads params, such as the
     * CREATE, ALTER, CHECK and TRUNCATE statements and SELECT_TABLE_LIST. A type whose case calls
     * params.get throws NullPointerException.
     */
    public static String buildQuery(QueryType type) {
        return buildQueryWithParams(type, null);
    }

    /**
     * Each case assigns the whole statement and then breaks, so one case runs per call, and a null
     * type throws from the switch. Map values are concatenated as given, so an absent key appears
     * as the text null; for example, a missing product_id gives product_id = 'null'.
     */
    public static String buildQueryWithParams(QueryType type, HashMap<String,String> params) {
        // A type the switch does not match returns this initial value unchanged.
        String query = "";
        // The runs of tabs and spaces inside the literals are only whitespace to SQLite and change
        // nothing in the statement.
        switch(type) {

            //---------- CREATE_QUERY ----------//
            case CREATE_TABLE_MY_PRODUCT:
                // UNIQUE(product_id) makes product_id the row's identity, and
                // INSERT_TABLE_MY_PRODUCT replaces on it. The column list already holds every
                // column the ALTER cases add, so a freshly created table satisfies every
                // my_product CHECK query. The quoted default of local_purchased_tab_status is
                // text, but INTEGER affinity stores it as an integer when it looks numeric.
                query = "" +
                        "CREATE TABLE IF NOT EXISTS my_product" +
                        "(" +
                        "\tid INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tproduct_id INTEGER NOT NULL," +
                        "\tlast_product_episode_id INTEGER," +
                        "\tlast_product_episode_title TEXT," +
                        "\tlast_product_episode_type TEXT DEFAULT ''," +
                        "\tticket_total_count INTEGER," +
                        "\twait_free_ticket_start_charged_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\twait_free_ticket_finish_charged_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\twait_free_episode_count INTEGER NOT NULL DEFAULT -1," +
                        "\twait_free_episode_read_count INTEGER NOT NULL DEFAULT -2," +
                        "\tnow_free_next_meta_info TEXT DEFAULT ''," +
                        "\tnow_free_next_read_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tnow_free_open_status_finish_days INTEGER NOT NULL DEFAULT 0," +
                        "\tis_ticket_cunsumed_my_product_flag INTEGER NOT NULL DEFAULT 0," +
                        "\tlast_purchased_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tbookmarked_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tuser_consumed_ticket_product_episode_info_last_sync_time DATETIME NOT NULL DEFAULT '1999-01-01 00:00:00'," +
                        "\tproduct_episode_list_sort_info INTEGER NOT NULL DEFAULT 1," +
                        "\tlocal_push_status INTEGER NOT NULL DEFAULT 1," +
                        "\tlocal_history_status INTEGER NOT NULL DEFAULT 0," +
                        "\tlocal_purchased_tab_status INTEGER NOT NULL DEFAULT '"+ ProductVO.DeleteFlag.NOT_DELETED.code+"'," +
                        "\tticket_cunsumed_my_product_status INTEGER NOT NULL DEFAULT 0," +
                        "\tjson_text TEXT," +
                        "\tsocket_json_text TEXT," +
                        "\tpre_order_info TEXT," +
                        "\ttime_saving_info TEXT," +
                        "\tstatus INTEGER NOT NULL," +
                        "\tsort_value_list_updated_asc INTEGER NOT NULL DEFAULT 0," +
                        "\tflag_fetch_sort_value_list_updated_asc INTEGER NOT NULL DEFAULT 0," +
                        "\tupdated_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tUNIQUE (`product_id`)" +
                        ");";
                break;

            // SQLite needs a non-null default to ADD COLUMN with NOT NULL, so each ALTER here
            // carries one, and existing rows take that default. The ALTER fails if the column
            // already exists; the CHECK query below detects that beforehand.
            case ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200:
                query = "ALTER TABLE my_product ADD COLUMN bookmarked_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'";
                break;
            case ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200_CHECK:
                // Returns the my_product row of sqlite_master only when its stored CREATE text
                // contains the column name. LIKE matches the substring anywhere and ignores ASCII
                // case, so an empty result means the column is not there.
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%bookmarked_at%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211:
                // Existing rows get -1, the same default that CREATE_TABLE_MY_PRODUCT gives this
                // column.
                query = "ALTER TABLE my_product ADD COLUMN wait_free_episode_count INTEGER NOT NULL DEFAULT -1";
                break;
            case ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211_CHECK:
                // The name wait_free_episode_read_count does not contain this name as a substring,
                // so the read-count column alone does not satisfy this check.
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%wait_free_episode_count%'";
                break;
            case ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211:
                // -2 matches the create-table default for the read count and stays distinct from
                // the -1 of the episode count.
                query = "ALTER TABLE my_product ADD COLUMN wait_free_episode_read_count INTEGER NOT NULL DEFAULT -2";
                break;
            case ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%wait_free_episode_read_count%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250:
                // This adds the column as NOT NULL DEFAULT 0, while CREATE_TABLE_MY_PRODUCT
                // declares ticket_total_count with neither. Only upgraded tables reject NULL here,
                // and only they fill 0 for old rows.
                query = "ALTER TABLE my_product ADD COLUMN ticket_total_count INTEGER NOT NULL DEFAULT 0";
                break;
            case ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%ticket_total_count%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380:
                // This adds the column as NOT NULL, whereas the create statement lets
                // now_free_next_meta_info be NULL; both default to the empty string.
                query = "ALTER TABLE my_product ADD COLUMN now_free_next_meta_info TEXT NOT NULL DEFAULT ''";
                break;
            case ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%now_free_next_meta_info%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380:
                query = "ALTER TABLE my_product ADD COLUMN now_free_next_read_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'";
                break;
            case ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%now_free_next_read_at%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380:
                query = "ALTER TABLE my_product ADD COLUMN now_free_open_status_finish_days INTEGER NOT NULL DEFAULT 0";
                break;
            case ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%now_free_open_status_finish_days%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390:
                // Old rows take the zero-filled default, which sorts before any timestamp in the
                // same format, so greater-than filters against that default leave them out.
                query = "ALTER TABLE my_product ADD COLUMN last_purchased_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'";
                break;
            case ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%last_purchased_at%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400:
                // This pair targets my_product_episode, not my_product. Existing episode rows take
                // 'E' as their sale type, which matches the create-table default.
                query = "ALTER TABLE my_product_episode ADD COLUMN episode_sale_type TEXT NOT NULL DEFAULT 'E'";
                break;
            case ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product_episode' AND sql LIKE '%episode_sale_type%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566:
                query = "ALTER TABLE my_product ADD COLUMN last_product_episode_type TEXT NOT NULL DEFAULT ''";
                break;
            case ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%last_product_episode_type%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597:
                // pre_order_info, time_saving_info and socket_json_text are added here as NOT NULL
                // with '', but the create statement declares them as plain nullable TEXT. Code
                // that reads them should expect either NULL or ''.
                query = "ALTER TABLE my_product ADD COLUMN pre_order_info TEXT NOT NULL DEFAULT ''";
                break;
            case ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%pre_order_info%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607:
                query = "ALTER TABLE my_product ADD COLUMN time_saving_info TEXT NOT NULL DEFAULT ''";
                break;
            case ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%time_saving_info%'";
                break;

            case ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616:
                query = "ALTER TABLE my_product ADD COLUMN socket_json_text TEXT NOT NULL DEFAULT ''";
                break;
            case ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%socket_json_text%'";
                break;
            case ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977:
                // This uses the same quoted ProductVO.DeleteFlag.NOT_DELETED code as the create
                // statement, so upgraded rows and new rows start with the same value.
                query = "ALTER TABLE my_product ADD COLUMN local_purchased_tab_status INTEGER NOT NULL DEFAULT '"+ ProductVO.DeleteFlag.NOT_DELETED.code+"'";
                break;
            case ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977_CHECK:
                query = "SELECT * FROM sqlite_master WHERE name='my_product' AND sql LIKE '%local_purchased_tab_status%'";
                break;
            //---------- CREATE_QUERY ----------//

            //---------- PRODUCT ----------//
            case INSERT_TABLE_MY_PRODUCT:
                // INSERT OR REPLACE on the unique product_id deletes any existing row and inserts
                // a new one. Every column not listed here, such as bookmarked_at,
                // last_purchased_at and local_history_status, returns to its default, and id takes
                // a new AUTOINCREMENT value. Only json_text is escaped.
                query = "" +
                        "INSERT OR REPLACE INTO my_product" +
                        "(" +
                        "\tproduct_id, " +
                        "\tjson_text, " +
                        "\tstatus " +
                        ") VALUES(" +
                        "\t'" + params.get("product_id") + "', " +
                        "\t'" + escapeQuote(params.get("json_text")) + "', " +
                        "\t'" + params.get("status") + "' " +
                        ");";
                break;

            case COUNT_TABLE_MY_PRODUCT_EPISODE_INFO:
                // Counts every episode row of one product that has the given sale type, whatever
                // its status. The result column is named read_episode_count.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\tCOUNT(*) AS read_episode_count " +
                        "FROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "' " +
                        "\tAND  " +
                        "\tepisode_sale_type = '" + params.get("episode_sale_type") + "'";
                break;

            case SELECT_TABLE_MY_PRODUCT_INFO:
                // product_id is compared with a quoted value. The column's INTEGER affinity turns
                // numeric text such as '42' into 42 before comparing, so rows stored as integers
                // still match.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "'";
                break;

            case SELECT_TABLE_MY_PRODUCT_INFO_HISTORY_LIST:
                // Keeps rows with the given local_history_status that have a positive
                // last_product_episode_id or the ticket-consumed flag set to 1. A NULL
                // last_product_episode_id makes the first test false, so such rows qualify only
                // through the flag. LIMIT 0, n means offset 0 and at most n rows; for example,
                // limit_count 30 returns the first 30 by sort_value_list_updated_asc.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tlocal_history_status = '" + params.get("local_history_status") + "' " +
                        "\tAND  " +
                        "\t(  " +
                        "\t\tlast_product_episode_id > 0  " +
                        "\t\tOR  " +
                        "\t\tis_ticket_cunsumed_my_product_flag = 1  " +
                        "\t) " +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tsort_value_list_updated_asc ASC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t\t " +
                        "\t0, " + params.get("limit_count") + " ";
                break;
            case SELECT_TABLE_MY_PRODUCT_INFO_HISTORY_LIST_FROM_LOCAL_HISTORY_STATUS_VALUE:
                // Uses the same status filter but drops the episode and flag condition, the
                // ordering and the limit, so it returns every matching row in no defined order.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tlocal_history_status = '" + params.get("local_history_status") + "'";

                break;


            case SELECT_TABLE_MY_PRODUCT_INFO_BOOKMARK_LIST:
                // bookmarked_at is compared as text. Passing the column default therefore returns
                // every row whose bookmarked_at was later set to a timestamp in the same format,
                // capped at 1000 rows. The closing quote ends the literal, so ORDER BY still
                // parses with no space before it.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tbookmarked_at > '" + params.get("bookmarked_at") + "'" +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tsort_value_list_updated_asc ASC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t " +
                        "\t0, 1000\t";

                break;
            // returns products purchased after `last_purchased_at`
            case SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST:
                // Also filters on local_purchased_tab_status, so a row with a different tab status
                // is left out even when its purchase is later. Results are capped at 100000 rows
                // and ordered by sort_value_list_updated_asc.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tlast_purchased_at > '" + params.get("last_purchased_at") + "' " +
                        "\tAND  " +
                        "\tlocal_purchased_tab_status = '" + params.get("local_purchased_tab_status") + "'" +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tsort_value_list_updated_asc ASC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t " +
                        "\t0, 100000\t";
                break;

            case SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST_ORDER_BY_LAST_PURCHASED_AT:
                // Returns at most one product_id: the latest purchase among product_ids, a
                // comma-separated list such as 12,34,56 placed unquoted inside IN (...). NOT
                // BETWEEN includes both ends, so a time equal to the min or max bound is excluded.
                // An empty product_ids string gives IN (), which SQLite accepts and which matches
                // nothing.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\tproduct_id                  " +
                        "FROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tlast_purchased_at > '" + params.get("last_purchased_at") + "' " +
                        "\tAND  " +
                        "\tlast_purchased_at NOT BETWEEN '" + params.get("last_purchased_at_except_min") + "' "+
                        "AND '" + params.get("last_purchased_at_except_max") + "' " +
                        "\tAND  " +
                        "\tproduct_id IN (" + params.get("product_ids") + ") " +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tlast_purchased_at DESC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t " +
                        "\t0, 1 ";
                break;

            case SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST_COUNT:
                // id is never NULL, so count(id) equals the number of rows purchased after the
                // given time. Unlike the list query, this ignores local_purchased_tab_status.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\tcount(id) " +
                        "\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tlast_purchased_at > '" + params.get("last_purchased_at") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_INFO:
                // In the UPDATE cases product_id goes in without quotes, so it must be a bare
                // number. A missing key yields product_id = null, which is never true, so no row
                // is updated.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tjson_text = '" + escapeQuote(params.get("json_text")) + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;

            case UPDATE_TABLE_MY_PRODUCT_INFO_FOR_SOCKET_JSON_TEXT:
                // socket_json_text is escaped like json_text and written alone, so json_text keeps
                // its value.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tsocket_json_text = '" + escapeQuote(params.get("socket_json_text")) + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_INFO:
                // updated_at comes from SQLite's datetime('now'), which is UTC in the same
                // YYYY-MM-DD HH:MM:SS text format as the column defaults. The title is the only
                // escaped value.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tlast_product_episode_id = '" + params.get("last_product_episode_id") + "', " +
                        "\tlast_product_episode_title = '" + escapeQuote(params.get("last_product_episode_title")) + "', " +
                        "\tupdated_at = datetime('now') " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;

            case UPDATE_TABLE_MY_PRODUCT_INFO_STATUS:
                // Changes only status. json_text and the other columns keep their values, unlike a
                // re-insert through INSERT_TABLE_MY_PRODUCT, which resets them.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tstatus = '" + params.get("status") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_HISTORY_STATUS:
                // Reads the value from the key status, not local_history_status, so callers must
                // put the new value under status.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tlocal_history_status = '" + params.get("status") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_IS_TICKET_CONSUMED_MY_PRODUCT_FLAG:
                // The key name matches the column name exactly. A value of 1 lets the product
                // appear in the history list even without a positive last_product_episode_id.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tis_ticket_cunsumed_my_product_flag = '" + params.get("is_ticket_cunsumed_my_product_flag") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_TICKET_CONSUMED_MY_PRODUCT_DELETE_STATUS:
                // Also takes its value from the status key; the column written is
                // ticket_cunsumed_my_product_status.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tticket_cunsumed_my_product_status = '" + params.get("status") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_USER_TICKET_CONSUMED_PRODUCT_EPISODE_INFO_LAST_SYNC_TIME:
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tuser_consumed_ticket_product_episode_info_last_sync_time = '" + params.get("user_consumed_ticket_product_episode_info_last_sync_time") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_PRODUCT_EPISODE_LIST_SORT_INFO:
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tproduct_episode_list_sort_info = '" + params.get("product_episode_list_sort_info") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_WAIT_FREE_TICKET_DATE_INFO:
                query = "" +
                        "UPDATE " +
                        " my_product SET ";
                // The start time is optional: when its key is absent, only the finish time is
                // written. The start fragment ends in a comma and always comes before the finish
                // assignment, so both shapes stay valid SQL.
                if(params.get("wait_free_ticket_start_charged_at") != null) {
                    query += "\twait_free_ticket_start_charged_at = '" + params.get("wait_free_ticket_start_charged_at") + "', ";
                }
                // The finish time is always written. A missing key stores the four-letter text
                // null, which the NOT NULL constraint does not reject.
                query += "\twait_free_ticket_finish_charged_at = '" + params.get("wait_free_ticket_finish_charged_at") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_PUSH_STATUS:
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tlocal_push_status = '" + params.get("local_push_status") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_BOOKMARKED_AT:
                // A value later than a caller's cutoff puts the row into
                // SELECT_TABLE_MY_PRODUCT_INFO_BOOKMARK_LIST. Writing the zero-filled default back
                // removes it when that default is the cutoff.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tbookmarked_at = '" + params.get("bookmarked_at") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_SORT_VALUE_LIST_UPDATED_ASC:
                // The value is quoted, but INTEGER affinity stores numeric text as an integer, so
                // the list queries that ORDER BY this column sort it numerically.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tsort_value_list_updated_asc = '" + params.get("sort_value_list_updated_asc") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_FLAG_FETCH_SORT_VALUE_LIST_UPDATED_ASC:
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tflag_fetch_sort_value_list_updated_asc = '" + params.get("flag_fetch_sort_value_list_updated_asc") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_AND_WAIT_FREE_EPISODE_READ_COUNT:
                // Both counts are written in one statement, so they never hold values from
                // different calls.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\twait_free_episode_count = '" + params.get("wait_free_episode_count") + "', " +
                        "\twait_free_episode_read_count = '" + params.get("wait_free_episode_read_count") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT:
                // On a freshly created table this column is nullable, but this statement always
                // writes a value, with the text null when the key is missing.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tticket_total_count = '" + params.get("ticket_total_count") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;

            case UPDATE_TABLE_MY_PRODUCT_INFO_LAST_PURCHASED_AT:
                // Writes the purchase time and the tab status together. A product updated here
                // meets both conditions of SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST when that
                // query is given the same tab status and an earlier cutoff.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tlast_purchased_at = '" + params.get("last_purchased_at") + "', " +
                        "  \tlocal_purchased_tab_status = '" + params.get("local_purchased_tab_status") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_INFO_LAST_PRODUCT_EPISODE_TYPE:
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tlast_product_episode_type = '" + params.get("last_product_episode_type") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_PRE_ORDER_INFO:
                // pre_order_info here and time_saving_info below are escaped, so quotes in their
                // text are stored intact.
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\tpre_order_info = '" + escapeQuote(params.get("pre_order_info")) + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            case UPDATE_TABLE_MY_PRODUCT_TIME_SAVING_INFO:
                query = "" +
                        "UPDATE " +
                        " my_product SET " +
                        "\ttime_saving_info = '" + escapeQuote(params.get("time_saving_info")) + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id");
                break;
            //---------- PRODUCT ----------//

            //---------- PRODUCT_EPISODE ----------//
            case CREATE_TABLE_MY_PRODUCT_EPISODE:
                // UNIQUE (product_id, product_episode_id) lets the same episode id appear under
                // different products, but only once per product. The insert below replaces whole
                // rows on that pair.
                query = "" +
                        "CREATE TABLE IF NOT EXISTS my_product_episode" +
                        "(" +
                        "\tid INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tproduct_id INTEGER NOT NULL," +
                        "\tproduct_episode_id INTEGER NOT NULL," +
                        "\ttotal_page_info INTEGER," +
                        "\tfinished_page_info INTEGER," +
                        "\tfinished_page_extend_info TEXT," +
                        "\tlast_used_ticket_rent_type INTEGER," +
                        "\tlast_used_ticket_type_id INTEGER NOT NULL DEFAULT 0," +
                        "\tlast_viewer_started_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tticket_rent_started_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tticket_rent_expired_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tepisode_sale_type TEXT NOT NULL DEFAULT 'E'," +
                        "\tjson_text TEXT," +
                        "\tfile_download_status INTEGER NOT NULL DEFAULT 0," +
                        "\tstatus INTEGER NOT NULL," +
                        "\tupdated_at DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'," +
                        "\tUNIQUE (`product_id`, `product_episode_id`)" +
                        ");";

                break;
            case INSERT_TABLE_MY_PRODUCT_EPISODE:
                // As with the product insert, a replace resets total and finished pages, rent
                // dates, the last used ticket fields, last_viewer_started_at, file_download_status
                // and episode_sale_type to their defaults or NULL, and gives the row a new id.
                query = "" +
                        "INSERT OR REPLACE INTO my_product_episode" +
                        "(" +
                        "\tproduct_id, " +
                        "\tproduct_episode_id, " +
                        "\tjson_text, " +
                        "\tstatus " +
                        ") VALUES(" +
                        "\t'" + params.get("product_id") + "', " +
                        "\t'" + params.get("product_episode_id") + "', " +
                        "\t'" + escapeQuote(params.get("json_text")) + "', " +
                        "\t'" + params.get("status") + "' " +
                        ");";
                break;

            case SELECT_TABLE_MY_PRODUCT_EPISODE_INFO:
                // Looks up one row by the unique pair, so it returns zero or one row.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "' " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case SELECT_TABLE_MY_PRODUCT_EPISODE_READ_EPISODE_LIST:
                // Filters by status, product and sale type with no ORDER BY, so the row order is
                // not defined.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tstatus = '" + params.get("status") + "' " +
                        "\tAND  " +
                        "\tproduct_id = '" + params.get("product_id") + "' " +
                        "\tAND  " +
                        "\tepisode_sale_type = '" + params.get("episode_sale_type") + "'";
                break;

            case SELECT_TABLE_MY_PRODUCT_EPISODE_INFO_DOWNLOAD_FILE_CACHED_EPISODE_LIST:
                // Returns episodes with the given download status across all products, oldest
                // last_viewer_started_at first. Rows never opened keep the zero-filled default and
                // come first.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tfile_download_status = '" + params.get("file_download_status") + "' " +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tlast_viewer_started_at ASC\t";
                break;
            case SELECT_TABLE_MY_PRODUCT_EPISODE_INFO_READ_PRODUCT_EPISODE_COUNT_INFO:
                // Counts a product's episodes whose last_used_ticket_type_id differs from the
                // given value. The column is NOT NULL with default 0, so no row drops out through
                // a NULL comparison.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\tCOUNT(*) AS count\t\t\t" +
                        "FROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "'  " +
                        "\tAND  " +
                        "\tlast_used_ticket_type_id != '" + params.get("last_used_ticket_type_id") + "' ";
                break;
            case SELECT_TABLE_MY_PRODUCT_EPISODE_LIST_FOR_PURCHASED_EPISODE_LIST_BY_SALE_TYPE:
                // Keeps only rows whose ticket_rent_expired_at text sorts after the fixed literal
                // in the query. Rows still at the zero-filled default never qualify.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t*" +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "'  " +
                        "\tAND  " +
                        "\tepisode_sale_type = '" + params.get("episode_sale_type") + "'  " +
                        "\tAND  " +
                        "\tticket_rent_expired_at > '3000-01-01 00:00:00' ";
                break;

            case SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_AT:
                // Returns only the last_viewer_started_at of the product's most recently opened
                // episode. id DESC breaks ties, so among equal times the row inserted last wins. A
                // product with no rows gives an empty result.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\tlast_viewer_started_at FROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "' " +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tlast_viewer_started_at DESC, id DESC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t\t " +
                        "\t0, 1 ";
                break;
            case SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_EPISODE_FOR_EPISODE:
                // Orders the same way as the query above but returns the whole row. The sale type
                // comes from ProductEpisode.ContentUnitType.EPISODE, not from params, so only
                // product_id is needed.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t*" +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "'  " +
                        "\tAND  " +
                        "\tepisode_sale_type = '" + ProductEpisode.ContentUnitType.EPISODE.getValue()+ "' " +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tlast_viewer_started_at DESC, id DESC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t\t " +
                        "\t0, 1 ";
                break;

            case SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_EPISODE_FOR_VOLUME:
                // Same as the episode query above, except that the sale type comes from
                // ContentUnitType.VOLUME.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t*" +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "'  " +
                        "\tAND  " +
                        "\tepisode_sale_type = '" + ProductEpisode.ContentUnitType.VOLUME.getValue() + "' " +
                        "ORDER BY " +
                        "\t\t\t\t\t\t " +
                        "\tlast_viewer_started_at DESC, id DESC" +
                        "\tLIMIT " +
                        "\t\t\t\t\t\t " +
                        "\t0, 1 ";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_INFO:
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET ";
                // json_text is always set and comes first, so each optional assignment below can
                // begin with its own comma. With only ticket_rent_expired_at present, the SET
                // clause reads json_text = '...', ticket_rent_expired_at = '...'. A missing
                // json_text becomes '' through escapeQuote and overwrites the stored text.
                query += "\tjson_text = '" + escapeQuote(params.get("json_text")) + "' ";

                // A key mapped to null and a missing key both make get return null, so either way
                // the column is left untouched.
                if(params.get("ticket_rent_started_at") != null) {
                    query += " " +
                            ",\tticket_rent_started_at = '" + params.get("ticket_rent_started_at") + "' ";
                }
                if(params.get("ticket_rent_expired_at") != null) {
                    query += " " +
                            ",\tticket_rent_expired_at = '" + params.get("ticket_rent_expired_at") + "' ";
                }
                if(params.get("last_used_ticket_rent_type") != null) {
                    query += " " +
                            ",\tlast_used_ticket_rent_type = '" + params.get("last_used_ticket_rent_type") + "' ";
                }
                if(params.get("last_used_ticket_type_id") != null) {
                    query += " " +
                            ",\tlast_used_ticket_type_id = '" + params.get("last_used_ticket_type_id") + "' ";
                }

                // product_id is unquoted and product_episode_id is quoted. Together they match at
                // most one row through the unique pair.
                query += "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";

                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_FINISHED_PAGE_INFO:
                // finished_page_extend_info is escaped, while finished_page_info is quoted text
                // that INTEGER affinity converts when it is numeric.
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tfinished_page_info = '" + params.get("finished_page_info") + "', " +
                        "\tfinished_page_extend_info = '" + escapeQuote(params.get("finished_page_extend_info")) + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_FILE_DOWNLOAD_STATUS:
                // The download-cache list query matches this value exactly.
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tfile_download_status = '" + params.get("file_download_status") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_TICKET_RENT_DATE_INFO:
                // Both rent dates are written together. Unlike
                // UPDATE_TABLE_MY_PRODUCT_EPISODE_INFO, neither is optional, so a missing key
                // stores the text null.
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tticket_rent_started_at = '" + params.get("ticket_rent_started_at") + "', " +
                        "\tticket_rent_expired_at = '" + params.get("ticket_rent_expired_at") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_LAST_USED_TICKET_INFO:
                // last_used_ticket_rent_type is always written and comes first, so the optional
                // ticket type id can follow with its leading comma.
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tlast_used_ticket_rent_type = '" + params.get("last_used_ticket_rent_type") + "' ";
                if(params.get("last_used_ticket_type_id") != null) {
                    query += " " +
                            ",\tlast_used_ticket_type_id = '" + params.get("last_used_ticket_type_id") + "' ";
                }

                query += "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_LAST_VIEWER_STARTED_AT:
                // The last-read queries and the download-cache list query order rows by the value
                // written here.
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tlast_viewer_started_at = '" + params.get("last_viewer_started_at") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_UPDATED_AT:
                // Unlike UPDATE_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_INFO, this takes updated_at
                // from the caller instead of from datetime('now').
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tupdated_at = '" + params.get("updated_at") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

            case UPDATE_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE:
                // The EPISODE and VOLUME last-read queries and the sale-type filters select by
                // this column, so changing it moves the row between their results.
                query = "" +
                        "UPDATE " +
                        " my_product_episode SET " +
                        "\tepisode_sale_type = '" + params.get("episode_sale_type") + "' " +
                        "WHERE " +
                        "\tproduct_id = " + params.get("product_id") + " " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;
            //---------- PRODUCT_EPISODE ----------//

            //---------- TRUNCATE ----------//
            case TRUNCATE_TABLE_MY_PRODUCT:
                // A DELETE with no WHERE removes every row. The AUTOINCREMENT counter in
                // sqlite_sequence is not reset, so later ids continue past the old maximum.
                query = "" +
                        "DELETE " +
                        "\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product " +
                        "\t";
                break;
            case TRUNCATE_TABLE_MY_PRODUCT_EPISODE:
                // Clears only the episode table. The create statements declare no foreign key
                // between the two tables, so my_product keeps its rows.
                query = "" +
                        "DELETE " +
                        "\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tmy_product_episode " +
                        "\t";
                break;
            //---------- TRUNCATE ----------//

            case SELECT_TABLE_LIST:
                // Lists the name of every table in sqlite_master. When AUTOINCREMENT tables exist,
                // this includes SQLite's own sqlite_sequence.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\tname " +
                        "\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\tsqlite_master " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\ttype = 'table'";
                break;
            case SELECT_TABLE_ALL_ROWS:
                // table_name goes into the statement as an unquoted identifier. Only my_product
                // gets an ORDER BY, so other tables return rows in no defined order.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\t" + params.get("table_name") + " " +
                        "\t";
                // equals is called on the constant, so a missing table_name gives false instead of
                // throwing.
                if( PRODUCT_TABLE_NAME.equals(params.get("table_name")) ) {
                    query += " ORDER BY product_id ASC";

                }
                break;
            case SELECT_TABLE_BY_PRODUCT_ID:
                // Works with either created table, since both have product_id.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\t" + params.get("table_name") + " " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_id = '" + params.get("product_id") + "'";
                break;
            case SELECT_TABLE_BY_EPISODE_ID:
                // Of the two created tables, only my_product_episode has product_episode_id, so
                // here and in the next case table_name must name that table.
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\t" + params.get("table_name") + " " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;
            case SELECT_TABLE_BY_PRODUCT_ID_EPISODE_ID:
                query = "" +
                        "SELECT " +
                        "\t\t\t\t\t\t\t* " +
                        "\t\t\t\t\t\t\tFROM " +
                        "\t\t\t\t\t\t\t " +
                        "\t" + params.get("table_name") + " " +
                        "\tWHERE " +
                        "\t\t\t\t\t\t\t" +
                        "\tproduct_id = '" + params.get("product_id") + "' " +
                        "\tAND  " +
                        "\tproduct_episode_id = '" + params.get("product_episode_id") + "'";
                break;

        }
        return query;
    }
}
