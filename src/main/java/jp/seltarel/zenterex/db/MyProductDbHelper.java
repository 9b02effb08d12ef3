/*
 * Wraps one SQLite database holding a product table and a product-episode table, reached through a
 * lazily created singleton whose writable handle lives in a static field that every query method
 * uses. Reads put their values in a parameter map, hand it to QueryUtil to get SQL text, run it,
 * and map cursor columns onto ProductVO or ProductEpisode objects, with JSON kept in text columns.
 * Writes follow the same path through execSQL and report failure only as a false return after
 * logging. Schema changes run in onUpgrade by comparing the old app version code with fixed
 * thresholds, and a set of migrate methods checks for and applies the same alterations on demand.
 * Status columns tie the methods together: local_purchased_tab_status, the local history status
 * and file_download_status are each written by one group of methods and filtered on by another.
 */
package jp.seltarel.zenterex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;
import jp.seltarel.zenterex.vo.product.ProductViewerInfo;

import org.json.JSONObject;

import shared.Resettable;

/**
 * Implements Resettable through clearInstance, and getInstance passes each newly built helper to
 * the application's addSharedResource. Every reader and writer goes through the static db field,
 * not through a handle held per instance.
 */
public class MyProductDbHelper extends SQLiteOpenHelper implements Resettable {

    /**
     * Row cap sent as limit_count by getAllProducts and getAllHistoryProducts, which take no limit
     * from their callers; getHistoryProducts passes any caller value through unchanged.
     */
    static final int DEFAULT_LIMIT = 100000;
    /**
     * Shared writable handle used by every query method. It is static and is assigned only in
     * getInstance, after the helper is built, so query methods require getInstance to have run
     * first. clearInstance leaves it as it is.
     */
    private static SQLiteDatabase db = null;

    /**
     * Volatile so the unsynchronized first check in getInstance reads the latest reference written
     * by another thread.
     */
    private static volatile MyProductDbHelper instance = null;

    /**
     * The app version code is the SQLite schema version, so each install with a higher version
     * code makes SQLiteOpenHelper call onUpgrade on the next open, with the previous code as
     * oldVersion. The name comes from a static method because nothing on the instance can be used
     * before the super call.
     */
    public MyProductDbHelper(Context context) {
        super(context, MyProductDbHelper.getDbName(), null, AppEnvironmentManager.getInstance().getVersionCode());
    }

    /**
     * Shorthand for fillProductFields with no shared formatter and with eager date parsing.
     * getProduct and getLocalDeletedHistory use it, since they build ProductVO with the no-arg
     * constructor rather than the JSON one.
     */
    private void fillProduct(ProductVO productVO, Cursor cursor) {
        fillProductFields(productVO, cursor, null, true);
    }

    /**
     * Product VO 설정
     */
    private void fillProductFields(ProductVO productVO, Cursor cursor, SimpleDateFormat formatDate, boolean isParseDate) {
        // Copies the per-row columns onto a ProductVO already built from json_text. One catch
        // covers every step, so the first failure is logged and every later field stays unset
        // while the earlier ones keep their new values. Such a failure can be a column the query
        // does not return (getColumnIndex gives -1 and the read throws) or malformed JSON in
        // either text column. The order therefore matters: counts, ticket total and sort value
        // first, then the dates, then the two optional JSON blobs.
        try {
            productVO.setWaitFreeCount(cursor.getInt(cursor.getColumnIndex("wait_free_episode_count")));
            productVO.setWaitFreeReadCount(cursor.getInt(cursor.getColumnIndex("wait_free_episode_read_count")));

            productVO.setGiftTicket(cursor.getInt(cursor.getColumnIndex("ticket_total_count")));
            // This column holds the negated value written by updateSortValueListUpdatedAsc and is
            // copied here as stored, sign included.
            productVO.setLatestUpdateTime(cursor.getLong(cursor.getColumnIndex("sort_value_list_updated_asc")));
            // The stored string is the ContentUnitType value written by
            // updateLastProductEpisodeType, turned back into the enum with fromValue.
            productVO.setCurrentSaleType(ProductEpisode.ContentUnitType.fromValue(cursor.getString(cursor.getColumnIndex("last_product_episode_type"))));

            // isParseDate picks between parsing the three date strings now with formatDate, which
            // may be null, and handing the raw strings to the lazy setters to parse later. The
            // list methods pass their caller's flag straight through, and fillProduct always
            // passes true.
            if (isParseDate) {
                productVO.setChargedAtParsed(cursor.getString(cursor.getColumnIndex("wait_free_ticket_finish_charged_at")), formatDate);
                productVO.setBookmarkedAtParsed(cursor.getString(cursor.getColumnIndex("bookmarked_at")), formatDate);
                productVO.setLastBuyAtParsed(cursor.getString(cursor.getColumnIndex("last_purchased_at")), formatDate);
            } else {
                productVO.setChargedAtLazy(cursor.getString(cursor.getColumnIndex("wait_free_ticket_finish_charged_at")));
                productVO.setBookmarkedAtLazy(cursor.getString(cursor.getColumnIndex("bookmarked_at")));
                productVO.setLastBuyText(cursor.getString(cursor.getColumnIndex("last_purchased_at")));
            }

            // pre_order_info is optional: a null or empty value skips the update, so the ProductVO
            // keeps whatever it already holds. Text that does not parse throws here and stops the
            // remaining step.
            String loPoFields = cursor.getString(cursor.getColumnIndex("pre_order_info"));
            if (!StringUtils.isNullOrEmpty(loPoFields)) {
                JSONObject poObj = new JSONObject(loPoFields);
                productVO.updatePoFields(poObj, formatDate, isParseDate);
            }

            // Same empty check for time_saving_info. Because a malformed pre_order_info throws
            // first, these flags are not applied in that case.
            String timeSavingInfo = cursor.getString(cursor.getColumnIndex("time_saving_info"));
            if (!StringUtils.isNullOrEmpty(timeSavingInfo)) {
                JSONObject json = new JSONObject(timeSavingInfo);
                productVO.updateTimeSavingFlags(json);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the helper exists, and the
     * inner one stops two threads that both saw null from building two helpers.
     * getWritableDatabase opens the file, so onCreate or onUpgrade run during this first call,
     * while the static db is still unassigned.
     */
    public static MyProductDbHelper getInstance() {
        if (instance == null) {
            synchronized (MyProductDbHelper.class) {
                if (instance == null) {
                    instance = new MyProductDbHelper(AppGlobalApplication.getInstance());
                    db = instance.getWritableDatabase();
                    AppGlobalApplication.getInstance().addSharedResource(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Reads AppConfig.DB_NAME. It is static so the constructor can use it in its super call.
     */
    public static String getDbName() {
        return AppConfig.DB_NAME;
    }

    /**
     * Only nulls the singleton reference. The static db handle keeps its value, and the next
     * getInstance builds a new helper, opens the database through it and overwrites db.
     */
    @Override
    public void clearInstance() {
        instance = null;
    }

    /**
     * Passes DeleteFlag.DELETED as the tab status, so it runs the same query type with the same
     * parameters as getProducts(DELETED). It is true when that query returns at least one row. A
     * query failure is logged and reported as false, never as null.
     */
    public Boolean hasPurchasedProducts() {
        Boolean ret = false;

        //구매한 컨텐츠 목록 쿼리 변수 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        // Same fixed date string that getProducts, countPurchasedProducts and
        // findLatestPurchasedProductId send as last_purchased_at. updatePurchasedAt uses it as the
        // previous date when no row is found.
        loMapQueryParams.put("last_purchased_at", "2000-01-01 00:00:00");
        loMapQueryParams.put("local_purchased_tab_status", String.valueOf(ProductVO.DeleteFlag.DELETED.value));

        try (Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST, loMapQueryParams), null)) {
            ret = (cursor.getCount() > 0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Writes the last episode id and title for one product. As with every execSQL-based update
     * here, true only means the statement ran without throwing. execSQL reports no row count, so a
     * product_id with no row still returns true.
     */
    public boolean updateLastProductEpisode(ProductVO productVO, long lastProductEpisodeId, String lastProductEpisodeTitle) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("last_product_episode_id", Long.toString(lastProductEpisodeId));
            loMapQueryParams.put("last_product_episode_title", lastProductEpisodeTitle);

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Deleted-tab products with dates parsed eagerly; getDeletedProductList is the same call with
     * the parse mode chosen by the caller.
     */
    public ArrayList<ProductVO> getDeletedProducts() {
        return getProducts(ProductVO.DeleteFlag.DELETED, true);
    }

    /**
     * Reads column 0 of the first row of the count query, and leaves 0 when there is no row or a
     * read fails. Unlike getProducts it sends no local_purchased_tab_status, so tab status is not
     * one of its parameters.
     */
    public int countPurchasedProducts() {
        int ret = 0;

        //구매한 컨텐츠 목록 쿼리 변수 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("last_purchased_at", "2000-01-01 00:00:00");

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST_COUNT, loMapQueryParams), null);
        try {
            if (cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Stores the string value of the product's episode sale type, which fillProductFields turns
     * back into the current sale type. A null sale type throws on getValue inside the try, so the
     * method logs it and returns false.
     */
    public boolean updateLastProductEpisodeType(ProductVO productVO) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("last_product_episode_type", productVO.getEpisodeSaleType().getValue());

            //쿼리 실행
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_LAST_PRODUCT_EPISODE_TYPE, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    public ArrayList<ProductVO> getDeletedProductList(boolean isParseDate) {
        return getProducts(ProductVO.DeleteFlag.DELETED, isParseDate);
    }

    /**
     * Returns the product_id of the first row that the ordered purchased-list query yields for the
     * given ids. It returns the passed default when there is no row or anything throws. The
     * excluded range covers the whole day named by exceptSelectedItemDate, from its first second
     * to its last.
     */
    public long findLatestPurchasedProductId(Long[] ids, long defaultValueOrIdentifier, String exceptSelectedItemDate) {
        try {
            StringBuilder idListString = new StringBuilder();

            // Joins the ids with commas and no spaces: {5, 9, 12} becomes "5,9,12". An empty array
            // gives an empty string.
            for (int i = 0; i < ids.length; i++) {
                if (i != 0) {
                    idListString.append(",");
                }
                idListString.append(ids[i]);
            }

            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("last_purchased_at", "2000-01-01 00:00:00");
            // The bounds are built by adding times to the date: a date D gives "D 00:00:00" and "D
            // 23:59:59". The argument must therefore be a date with no time part, in the same
            // layout as the stored timestamps.
            loMapQueryParams.put("last_purchased_at_except_min", exceptSelectedItemDate + " 00:00:00");
            loMapQueryParams.put("last_purchased_at_except_max", exceptSelectedItemDate + " 23:59:59");
            loMapQueryParams.put("product_ids", idListString.toString());
            String query = QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST_ORDER_BY_LAST_PURCHASED_AT, loMapQueryParams);

            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the first row is read, so which product is returned depends on the
                        // ordering that this query type applies.
                        defaultValueOrIdentifier = cursor.getLong(cursor.getColumnIndexOrThrow("product_id"));
                    }
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return defaultValueOrIdentifier;
    }

    /**
     * Stores a new purchase date and decides the tab status in two phases: read the current row's
     * date and status, then write both. A failure in the read phase is only logged, so the write
     * still runs with the defaults, which are the fixed date string and NOT_DELETED.
     */
    public boolean updatePurchasedAt(long productId, String purchasedAt) {
        String prevPurchaseDate = "2000-01-01 00:00:00";    //과거 구매 정보, 임의 과거 날짜 값을 기본 값으로 셋팅하여 사용
        // 비교를 위한 매개 변수, local_purchised_tab_status 값의 매핑 숫자 값 삭제 여부에 따라 변할 수 있음.
        String localPurchasedTabStatus = String.valueOf(ProductVO.DeleteFlag.NOT_DELETED.value);

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        try (Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null)) {
            // Values are taken only when exactly one row matches, so the loop body runs at most
            // once. With zero rows the defaults stay, and the index checks skip any column the
            // query does not return.
            if (cursor.getCount() == 1) {
                while (cursor.moveToNext()) {
                    int indexPrevPurchaseDate = cursor.getColumnIndex("last_purchased_at");
                    int indexLocalPurchasedTabStatus = cursor.getColumnIndex("local_purchased_tab_status");

                    if (indexPrevPurchaseDate >= 0) {
                        prevPurchaseDate = cursor.getString(indexPrevPurchaseDate);
                    }

                    if (indexLocalPurchasedTabStatus >= 0) {
                        localPurchasedTabStatus = String.valueOf(cursor.getInt(indexLocalPurchasedTabStatus));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            // Example: the stored date is A and the status is DELETED. Calling with A keeps
            // DELETED; calling with B differs, so the status becomes NOT_DELETED and the product
            // leaves the deleted list. With no stored row the previous date is the fixed default,
            // so any other date, or null, gives NOT_DELETED.
            String updateLocalTabStatusValue = localPurchasedTabStatus;

            // 구매일의 변경이 발생 하였으면 삭제 목록에서 구매일 목록으로 옴기기 위해 값 변경
            if (!prevPurchaseDate.equals(purchasedAt)) {
                updateLocalTabStatusValue = String.valueOf(ProductVO.DeleteFlag.NOT_DELETED.value);
            }

            //값 셋팅
            HashMap<String, String> loMapQueryParams1 = new HashMap<>();
            loMapQueryParams1.put("product_id", Long.toString(productId));
            loMapQueryParams1.put("last_purchased_at", purchasedAt);

            // 삭제한 콘텐츠 이더라도 구매일의 변경 발생 시 구매한 콘텐츠 목록으로 이동(삭제한 콘텐츠 탭에서 제외)
            loMapQueryParams1.put("local_purchased_tab_status", updateLocalTabStatusValue);

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_LAST_PURCHASED_AT, loMapQueryParams1));

            // True as soon as execSQL returns; false only when building or running the update
            // threw.
            return true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return false;
    }

    /**
     * Lists products whose history status is LOCAL_DB_DELETED, the value
     * updateLocalHistoryStatusDeleted writes. Each row is built with the no-arg ProductVO plus
     * updateTimeSavingInfo and fillProduct, so dates are parsed without a shared formatter. On any
     * failure this returns null, while getHistoryProducts returns an empty list, so callers must
     * handle both forms.
     */
    public ArrayList<ProductVO> getLocalDeletedHistory() {
        ArrayList<ProductVO> ret = new ArrayList<>();

        //DB 처리
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("local_history_status", Integer.toString(ProductVO.ProductState.LOCAL_DB_DELETED.getCode()));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_HISTORY_LIST_FROM_LOCAL_HISTORY_STATUS_VALUE, loMapQueryParams), null);
        try {
            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));
                JSONObject json = new JSONObject(jsonText);
                ProductVO productVO = new ProductVO();
                productVO.updateTimeSavingInfo(json);
                fillProduct(productVO, cursor);
                ret.add(productVO);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Stores the FlagState code as decimal text. getLocalPushStatus reads the same column back as
     * a raw int and returns 0 when no single row matches.
     */
    public boolean updateLocalPushStatus(long productId, ProductVO.FlagState pushChangeStatus) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("local_push_status", Integer.toString(pushChangeStatus.getCode()));
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_PUSH_STATUS, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Bookmarked products with dates parsed eagerly.
     */
    public ArrayList<ProductVO> getBookmarkedProducts() {
        return getBookmarkedProductList(true);
    }

    /**
     * Stores the pre-order text as given. fillProductFields later parses it with JSONObject, so
     * text that is not valid JSON makes every read of this row stop before the time-saving flags;
     * an empty value is skipped there.
     */
    public boolean updatePreOrderInfo(long productId, String poFieldsInfo) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("pre_order_info", poFieldsInfo);
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_PRE_ORDER_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * 북마크 한 컨텐츠 목록 반환
     */
    public ArrayList<ProductVO> getBookmarkedProductList(boolean isParseDate) {
        // Lists bookmarked products. The query gets the same fixed date string as bookmarked_at
        // that the purchase queries use as last_purchased_at. Each row's json_text builds the
        // ProductVO, then fillProductFields overlays the column values with the same formatter and
        // parse mode. Any exception clears the partial list, so callers get either every row or
        // none.
        ArrayList<ProductVO> ret = new ArrayList<>();

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("bookmarked_at", "2000-01-01 00:00:00");

        SimpleDateFormat formatDate = null;
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_BOOKMARK_LIST, loMapQueryParams), null);
        try {
            //날짜 파서를 재활용하는 경우
            if (FirebaseRemoteConfigManager.androidReuseDateFormat) {
                // When the remote flag is on, one SimpleDateFormat is made per call and reused for
                // every row of this cursor. When it is off, formatDate stays null for both the
                // constructor and fillProductFields.
                formatDate = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
            }

            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));
                JSONObject json = new JSONObject(jsonText);
                ProductVO productVO = new ProductVO(json, isParseDate, formatDate);
                fillProductFields(productVO, cursor, formatDate, isParseDate);
                ret.add(productVO);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            ret.clear();
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Reads one column from the product row. The result is null when no row or more than one row
     * matches, or when the column itself is null. The other single-value getters follow the same
     * single-row rule. The value is the raw string stored by updateLastSyncTime.
     */
    public String getLastSyncTime(long productId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("user_consumed_ticket_product_episode_info_last_sync_time"));
            }
        }

        cursor.close();

        return ret;
    }

    /**
     * Stores the SortOrder code. getSortInfo turns it back with SortOrder.fromCode and falls back
     * to ASC when no single row exists.
     */
    public boolean updateSortInfo(ProductVO productVO) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("product_episode_list_sort_info", Integer.toString(productVO.getSortOrder().getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_PRODUCT_EPISODE_LIST_SORT_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return ret;
    }

    /**
     * Raw bookmarked_at string for one product as written by updateBookmarkedAt, with null under
     * the single-row rule.
     */
    public String getBookmarkedAt(long productId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);

        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("bookmarked_at"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Stores the value with its sign flipped. Example: 1700 is stored as -1700 and 1800 as -1800,
     * so sorting that column ascending puts -1800 first, and the larger original comes first.
     * fillProductFields hands the stored negative value to latestUpdateTime without flipping it
     * back. Long.MIN_VALUE negates to itself.
     */
    public boolean updateSortValueListUpdatedAsc(long productId, long sortValueListUpdatedAsc) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));

            //부호를 반전하여 저장
            loMapQueryParams.put("sort_value_list_updated_asc", Long.toString(0 - sortValueListUpdatedAsc));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_SORT_VALUE_LIST_UPDATED_ASC, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Collects episodes whose file_download_status is DOWNLOAD_STARTED, the state the two
     * file-download update methods can write. json_text is optional: empty text gives an episode
     * that carries only its ids. Any failure returns null, not a partial list.
     */
    public ArrayList<ProductEpisode> getDownloadCachedEpisodes() {
        ArrayList<ProductEpisode> ret = new ArrayList<>();

        //기본 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("file_download_status", Integer.toString(ProductEpisode.DownloadStatus.DOWNLOAD_STARTED.getCode()));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO_DOWNLOAD_FILE_CACHED_EPISODE_LIST, loMapQueryParams), null);
        try {
            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));
                long productId = cursor.getLong(cursor.getColumnIndex("product_id"));
                long productEpisodeId = cursor.getLong(cursor.getColumnIndex("product_episode_id"));

                ProductEpisode episodeVo = new ProductEpisode();

                if (!StringUtils.isNullOrEmpty(jsonText)) {
                    JSONObject json = new JSONObject(jsonText);
                    episodeVo.initFromJson(json);
                }
                // The ids are set after initFromJson, so the row's columns replace any ids the
                // JSON carried.
                episodeVo.setProductId(productId);
                episodeVo.setEpisodeId(productEpisodeId);
                ret.add(episodeVo);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Not-deleted (purchased tab) products with dates parsed eagerly; getNotDeletedProductList
     * takes the parse mode from its caller.
     */
    public ArrayList<ProductVO> getNotDeletedProducts() {
        return getProducts(ProductVO.DeleteFlag.NOT_DELETED, true);
    }

    /**
     * Stores the raw time-saving text that fillProductFields parses into flags, with the same
     * parse rule as pre_order_info: invalid JSON stops that read, and empty text is skipped.
     */
    public boolean updateTimeSavingInfo(long productId, String timeSavingInfo) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("time_saving_info", timeSavingInfo);
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_TIME_SAVING_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Reads episode_sale_type, the string that updateEpisodeSaleType writes from
     * ContentUnitType.getValue. It is null unless exactly one episode row matches both ids.
     */
    public String getEpisodeSaleType(long productId, long productEpisodeId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("episode_sale_type"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Pairs with getLastSyncTime; the string is stored without any parsing or format check.
     */
    public boolean updateLastSyncTime(long productId, String syncTime) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("user_consumed_ticket_product_episode_info_last_sync_time", syncTime);

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_USER_TICKET_CONSUMED_PRODUCT_EPISODE_INFO_LAST_SYNC_TIME, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Reads the extend text written by updateFinishedPage. That method turns null into an empty
     * string, so rows it wrote give an empty string. Null here comes from no single matching row
     * or a null column.
     */
    public String getFinishedPageExtendInfo(long productId, long productEpisodeId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("finished_page_extend_info"));
            }
        }
        cursor.close();

        return ret;
    }

    public ArrayList<ProductVO> getNotDeletedProductList(boolean isParseDate) {
        return getProducts(ProductVO.DeleteFlag.NOT_DELETED, isParseDate);
    }

    /**
     * The finish date is always put in the map, even when null, while the start date is added only
     * when it is non-null. A null start therefore leaves that key absent. fillProductFields reads
     * only the finish date back, as the charged-at time.
     */
    public boolean updateWaitFreeTicketDates(ProductVO productVO, String waitFreeTicketStartChargedAt, String waitFreeTicketFinishChargedAt) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));

            if (null != waitFreeTicketStartChargedAt) {
                loMapQueryParams.put("wait_free_ticket_start_charged_at", waitFreeTicketStartChargedAt);
            }

            loMapQueryParams.put("wait_free_ticket_finish_charged_at", waitFreeTicketFinishChargedAt);
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_WAIT_FREE_TICKET_DATE_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Dumps every row of the named table as text, one string per row. Each column is written as
     * its name, a colon and space, its value, then two newlines. Example: a row with product_id 7
     * and status 1 gives product_id: 7, blank line, status: 1, blank line. An empty table gives an
     * empty list, and any exception gives null.
     */
    public ArrayList<String> getTableRows(String tableName) {
        ArrayList<String> ret = new ArrayList<>();

        //쿼리 객체 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("table_name", tableName);

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_ALL_ROWS, loMapQueryParams), null);
        try {
            if (cursor.moveToFirst()) {
                // moveToFirst guards the do-while, so the body runs once per row and never on an
                // empty cursor.
                do {
                    String strRow = "";

                    String[] columnNames = cursor.getColumnNames();
                    for (String columnName : columnNames) {
                        int index = cursor.getColumnIndex(columnName);
                        // getString is used for every column, so numbers come out as text and a
                        // null value prints as the word null.
                        strRow += String.format("%s: %s\n\n", columnName, cursor.getString(index));
                    }

                    ret.add(strRow);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            cursor.close();
            return null;
        }

        return ret;
    }

    /**
     * Returns 0 when no single row matches or the query throws, so 0 also stands for not found.
     */
    public int getFinishedPageInfo(long productId, long productEpisodeId) {
        int ret = 0;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
            if (cursor.getCount() == 1) {
                if (cursor.moveToNext()) {
                    ret = cursor.getInt(cursor.getColumnIndex("finished_page_info"));
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Picks the query by which ids are non-null: both, product only, or episode only. With both
     * null no query runs and the empty list is returned. Row formatting matches getTableRows.
     */
    public ArrayList<String> getTableRowsByIds(String tableName, String productId, String productEpisodeId) {
        ArrayList<String> ret = new ArrayList<>();

        //쿼리 변수 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("table_name", tableName);
        loMapQueryParams.put("product_id", productId);
        loMapQueryParams.put("product_episode_id", productEpisodeId);

        Cursor cursor = null;

        if (null != productId && null != productEpisodeId) {
            cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_BY_PRODUCT_ID_EPISODE_ID, loMapQueryParams), null);
        } else if (null != productId) {
            cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_BY_PRODUCT_ID, loMapQueryParams), null);
        } else if (null != productEpisodeId) {
            cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_BY_EPISODE_ID, loMapQueryParams), null);
        }

        try {
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    String strRow = "";

                    String[] columnNames = cursor.getColumnNames();
                    for (String columnName : columnNames) {
                        int index = cursor.getColumnIndex(columnName);
                        strRow += String.format("%s: %s\n\n", columnName, cursor.getString(index));
                    }

                    ret.add(strRow);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            cursor.close();
            return null;
        }

        return ret;
    }

    /**
     * Reads the name column of every row that the table-list query returns. It walks the cursor
     * with isAfterLast instead of the moveToNext loop used elsewhere, and both forms visit each
     * row once.
     */
    public ArrayList<String> getTableNames() {
        ArrayList<String> ret = new ArrayList<>();

        Cursor cursor = db.rawQuery(QueryUtil.buildQuery(QueryUtil.QueryType.SELECT_TABLE_LIST), null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int index = cursor.getColumnIndex("name");
                ret.add(cursor.getString(index));
                cursor.moveToNext();
            }
        }

        return ret;
    }

    /**
     * Returns null for no row, several rows, or json_text that does not parse. Empty json_text
     * still gives an episode that carries only the two ids. insertOrUpdateEpisode relies on this
     * null to choose between insert and update.
     */
    public ProductEpisode getEpisode(long productId, long productEpisodeId) {
        ProductEpisode ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));

                JSONObject json = null;

                try {
                    if (!StringUtils.isNullOrEmpty(jsonText)) {
                        json = new JSONObject(jsonText);
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    cursor.close();
                    return null;
                }

                ret = new ProductEpisode();

                if (null != json) {
                    ret.initFromJson(json);
                }
                // The ids come from the arguments and are set after initFromJson, so they replace
                // whatever the JSON held.
                ret.setProductId(productId);
                ret.setEpisodeId(productEpisodeId);

                cursor.close();

                return ret;
            }
        }
        cursor.close();

        return null;
    }

    /**
     * Reads last_viewer_started_at through a product-level query type, unlike the per-episode
     * lookup in getEpisodeLastViewerStartedAt. It still requires exactly one row; otherwise it
     * returns null.
     */
    public String getProductLastReadAt(long productId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_AT, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("last_viewer_started_at"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Runs the product-table truncate with an empty parameter map and returns true unless building
     * or executing throws. The episode table is left to truncateEpisodes, so both must be called
     * to clear everything.
     */
    public boolean truncateProducts() {
        boolean ret = false;

        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.TRUNCATE_TABLE_MY_PRODUCT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Episode-table counterpart of truncateProducts, with the same return rule.
     */
    public boolean truncateEpisodes() {
        boolean ret = false;
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.TRUNCATE_TABLE_MY_PRODUCT_EPISODE, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * VOLUME selects the volume query, and every other unit type, null included, selects the
     * episode query. The episode id comes from the row, since only the product id is known.
     * Returns null unless exactly one row comes back, and also when json_text does not parse.
     */
    public ProductEpisode getLastReadEpisode(long productId, ProductEpisode.ContentUnitType contentType) {
        ProductEpisode ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor;
        if (contentType == ProductEpisode.ContentUnitType.VOLUME) {
            cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_EPISODE_FOR_VOLUME, loMapQueryParams), null);
        } else {
            cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_LAST_READ_EPISODE_FOR_EPISODE, loMapQueryParams), null);
        }

        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));

                JSONObject json = null;

                try {
                    if (!StringUtils.isNullOrEmpty(jsonText)) {
                        json = new JSONObject(jsonText);
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    cursor.close();
                    return null;
                }

                ret = new ProductEpisode();

                if (null != json) {
                    ret.initFromJson(json);
                }

                ret.setProductId(productId);
                ret.setEpisodeId(cursor.getLong(cursor.getColumnIndex("product_episode_id")));

                cursor.close();

                return ret;
            }
        }
        cursor.close();

        return null;
    }

    /**
     * Turns the stored int back into a RentalType with fromCode, returning UNKNOWN when no single
     * row matches. The code is the one derived and stored by updateEpisodeLastUsedTicketInfo.
     */
    public ProductViewerInfo.RentalType getLastUsedTicketRentType(long productId, long productEpisodeId) {
        ProductViewerInfo.RentalType ret = ProductViewerInfo.RentalType.UNKNOWN;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = ProductViewerInfo.RentalType.fromCode(cursor.getInt(cursor.getColumnIndex("last_used_ticket_rent_type")));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Sets local_purchased_tab_status for several products in one update, binding the ids as
     * arguments rather than putting them into the SQL text. getProducts filters on this column, so
     * this moves products between the deleted and not-deleted lists.
     */
    public boolean updateLocalPurchasedStatus(String[] ids, ProductVO.DeleteFlag localPurchasedTabStatus) {
        boolean ret = false;

        try {
            ContentValues values = new ContentValues();
            values.put("local_purchased_tab_status", String.valueOf(localPurchasedTabStatus.value));

            StringBuilder query = new StringBuilder();

            // Builds one placeholder per id joined by OR: three ids give "product_id = ? OR
            // product_id = ? OR product_id = ?", and update binds ids[0], ids[1] and ids[2] in
            // that order.
            for (int i = 0; i < ids.length; i++) {
                if (i != 0) {
                    query.append(" OR ");
                }
                query.append("product_id = ?");
            }

            // Goes through SQLiteDatabase.update on the my_product table by name instead of a
            // QueryUtil query type; true again only means no exception was thrown.
            db.update("my_product", values, query.toString(), ids);

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Per-episode read-start time written by updateLastViewerStartedAt, under the same single-row
     * rule.
     */
    public String getEpisodeLastViewerStartedAt(long productId, long productEpisodeId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("last_viewer_started_at"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * bookmarked_at is the column behind getBookmarkedProductList, whose query receives the fixed
     * date string under that key; getBookmarkedAt reads the value back raw.
     */
    public boolean updateBookmarkedAt(long productId, String bookmarkedAt) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("bookmarked_at", bookmarkedAt);
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_BOOKMARKED_AT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Lists one product's episodes of the given sale type. Rows whose json_text is blank after
     * trimming are skipped, not turned into empty episodes. Ids come only from the JSON, since no
     * setProductId or setEpisodeId follows. Any failure returns null.
     */
    public ArrayList<ProductEpisode> getPurchasedEpisodes(long productId, ProductEpisode.ContentUnitType contentType) {
        ArrayList<ProductEpisode> ret = new ArrayList<>();

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("episode_sale_type", contentType.getValue());

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_LIST_FOR_PURCHASED_EPISODE_LIST_BY_SALE_TYPE, loMapQueryParams), null);
        try {
            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));

                if (!StringUtils.isNullOrEmpty(jsonText.trim())) {
                    JSONObject json = new JSONObject(jsonText);
                    ProductEpisode episodeVo = new ProductEpisode();
                    episodeVo.initFromJson(json);
                    ret.add(episodeVo);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Pattern shared by the migrate methods: run the CHECK query, and run the ALTER only when the
     * check does not give exactly one readable row. A failing ALTER is logged, not rethrown. This
     * is the same ALTER that onUpgrade runs for oldVersion 199 or lower.
     */
    public void migrateBookmarkedAtVer200() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200_CHECK, params), null);
        // Short-circuit evaluation means moveToNext runs only when getCount is 1, so zero rows or
        // several rows lead to the ALTER without moving the cursor.
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Like getPurchasedEpisodes, but it also sends the EpisodeStatus.OK code as status alongside
     * the product id and sale type. Blank-JSON skipping, JSON-only ids and null-on-failure are the
     * same.
     */
    public ArrayList<ProductEpisode> getReadEpisodes(long productId, ProductEpisode.ContentUnitType contentUnitType) {
        ArrayList<ProductEpisode> ret = new ArrayList<>();

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("status", Integer.toString(ProductEpisode.EpisodeStatus.OK.getCode()));
        loMapQueryParams.put("episode_sale_type", contentUnitType.getValue());

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_READ_EPISODE_LIST, loMapQueryParams), null);
        try {
            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));

                if (!StringUtils.isNullOrEmpty(jsonText.trim())) {
                    JSONObject json = new JSONObject(jsonText);
                    ProductEpisode episodeVo = new ProductEpisode();
                    episodeVo.initFromJson(json);
                    ret.add(episodeVo);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Writes the unit type's string value, the same form that getEpisodeSaleType returns and that
     * getPurchasedEpisodes, getReadEpisodes and countReadEpisodes send as episode_sale_type.
     */
    public boolean updateEpisodeSaleType(ProductEpisode episodeVo) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episodeVo.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episodeVo.getEpisodeId()));
            loMapQueryParams.put("episode_sale_type", episodeVo.getUnitType().getValue());

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Works on the episode table; onUpgrade runs the same ALTER for oldVersion 399 or lower.
     */
    public void migrateEpisodeSaleTypeVer400() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Sends FREE_EPISODE's code as last_used_ticket_type_id, the id that
     * updateEpisodeLastUsedTicketInfo stores, and reads the count column. The result is 0 unless
     * exactly one row comes back.
     */
    public int countFreeEpisodeReads(long productId) {
        int ret = 0;

        //쿼리 작성
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("last_used_ticket_type_id", Integer.toString(ProductViewerInfo.TicketType.FREE_EPISODE.getCode()));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO_READ_PRODUCT_EPISODE_COUNT_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getInt(cursor.getColumnIndex("count"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Same query type as updateEpisodeFileDownloadStatus, keyed by explicit ids instead of an
     * episode object. Writing DOWNLOAD_STARTED is what puts an episode in
     * getDownloadCachedEpisodes.
     */
    public boolean updateFileDownloadStatus(long productId, long productEpisodeId, ProductEpisode.DownloadStatus downloadStatus) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));
            loMapQueryParams.put("file_download_status", Integer.toString(downloadStatus.getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_FILE_DOWNLOAD_STATUS, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Check-then-alter for the step that onUpgrade applies at oldVersion 565 or lower.
     */
    public void migrateLastProductEpisodeTypeVer566() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Takes both ids from the episode object and returns directly instead of through a result
     * variable, with the same meaning as the other updates.
     */
    public boolean updateEpisodeFileDownloadStatus(ProductEpisode episode, ProductEpisode.DownloadStatus downloadStatus) {
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));
            loMapQueryParams.put("file_download_status", Integer.toString(downloadStatus.getCode()));
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_FILE_DOWNLOAD_STATUS, loMapQueryParams));

            return true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return false;
    }

    /**
     * On-demand version of the onUpgrade step for oldVersion 383 or lower.
     */
    public void migrateLastPurchasedAtVer390() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns the string that updateTicketRentDates formatted with
     * JsonVo.DEFAULT_DATE_FORMAT_STRING, so it parses back with that pattern.
     */
    public String getTicketRentExpiredAt(long productId, long productEpisodeId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("ticket_rent_expired_at"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Start-time counterpart of getTicketRentExpiredAt, with the same format and the same
     * single-row rule.
     */
    public String getTicketRentStartedAt(long productId, long productEpisodeId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("ticket_rent_started_at"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Here the ALTER sits inside the same try-with-resources as the check, so a failure in either
     * one lands in the single catch. It matches the onUpgrade step for oldVersion 977 or lower.
     */
    public void migrateLocalPurchasedStatusVer977() {
        HashMap<String, String> params = new HashMap<>();
        try (Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977_CHECK, params), null)) {
            if (cursor.getCount() != 1 || !cursor.moveToNext()) {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Null extend info is stored as an empty string. The page number is written as decimal text
     * and read back as an int by getFinishedPageInfo.
     */
    public boolean updateFinishedPage(ProductEpisode episodeVo, int finishedPageInfo, String finishedPageExtendInfo) {
        boolean ret = false;
        //값 셋팅
        try {
            finishedPageExtendInfo = finishedPageExtendInfo == null ? "" : finishedPageExtendInfo;
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episodeVo.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episodeVo.getEpisodeId()));
            loMapQueryParams.put("finished_page_info", Integer.toString(finishedPageInfo));
            loMapQueryParams.put("finished_page_extend_info", finishedPageExtendInfo);
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_FINISHED_PAGE_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * One of three alterations that onUpgrade applies together for oldVersion 337 or lower; here
     * each is checked and applied on its own.
     */
    public void migrateNowFreeNextMetaInfoVer380() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Only the two ids and json_text go into the map, so this is the JSON-only update branch of
     * insertOrUpdateEpisode and carries no status.
     */
    public boolean updateEpisodeJson(ProductEpisode episode) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));
            loMapQueryParams.put("json_text", episode.getJsonText());
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Second of the three alterations grouped at oldVersion 337 or lower, with its own check.
     */
    public void migrateNowFreeNextReadAtVer380() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns the raw string written by updateEpisodeUpdatedAt, under the single-row rule.
     */
    public String getEpisodeUpdatedAt(long productId, long productEpisodeId) {
        String ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("product_episode_id", Long.toString(productEpisodeId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("updated_at"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Third of the three alterations grouped at oldVersion 337 or lower, with its own check.
     */
    public void migrateNowFreeOpenStatusFinishDaysVer380() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns the history list of LOCAL_DB_DEFAULT rows, capped at DEFAULT_LIMIT, with dates
     * parsed eagerly; getAllHistoryProducts is the same call with the parse mode chosen by the
     * caller.
     */
    public ArrayList<ProductVO> getAllProducts() {
        return getHistoryProducts(DEFAULT_LIMIT, true);
    }

    /**
     * Matches the onUpgrade step for oldVersion 596 or lower.
     */
    public void migratePreOrderInfoVer597() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Matches the onUpgrade step for oldVersion 616 or lower.
     */
    public void migrateSocketJsonTextVer616() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Lists products whose history status is LOCAL_DB_DEFAULT, the value that
     * updateLocalHistoryStatusDefault and updateTicketConsumedDeleteStatus write, up to limitCnt
     * rows. Row building matches getProducts, including the optional shared formatter. Any
     * exception clears the list, so the result is either all rows or empty.
     */
    public ArrayList<ProductVO> getHistoryProducts(int limitCnt, boolean isParseDate) {
        ArrayList<ProductVO> ret = new ArrayList<>();

        //DB 처리
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("local_history_status", Integer.toString(ProductVO.ProductState.LOCAL_DB_DEFAULT.getCode()));
        loMapQueryParams.put("limit_count", Integer.toString(limitCnt));

        SimpleDateFormat formatDate = null;
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_HISTORY_LIST, loMapQueryParams), null);
        try {
            //날짜 파서를 재활용하는 경우
            if (FirebaseRemoteConfigManager.androidReuseDateFormat) {
                formatDate = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
            }

            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));
                JSONObject json = new JSONObject(jsonText);
                ProductVO productVO = new ProductVO(json, isParseDate, formatDate);
                fillProductFields(productVO, cursor, formatDate, isParseDate);
                ret.add(productVO);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            ret.clear();
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Matches the onUpgrade step taken for oldVersion 242 or lower.
     */
    public void migrateTicketTotalCountVer250() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Matches the onUpgrade step for oldVersion 607 or lower.
     */
    public void migrateTimeSavingInfoVer607() {
        HashMap<String, String> params = new HashMap<>();
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607_CHECK, params), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607));
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Stores the string as given, with no format check; getEpisodeLastViewerStartedAt returns it
     * unchanged.
     */
    public boolean updateLastViewerStartedAt(ProductEpisode episode, String lastViewerStartedAt) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));
            loMapQueryParams.put("last_viewer_started_at", lastViewerStartedAt);

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_LAST_VIEWER_STARTED_AT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    public ArrayList<ProductVO> getAllHistoryProducts(boolean isParseDate) {
        return getHistoryProducts(DEFAULT_LIMIT, isParseDate);
    }

    /**
     * Both dates are formatted with new SimpleDateFormat instances of
     * JsonVo.DEFAULT_DATE_FORMAT_STRING, the same pattern the rent-date getters are meant to be
     * parsed with. Formatting happens before execSQL, so a formatting error is caught and returns
     * false without writing anything.
     */
    public boolean updateTicketRentDates(ProductEpisode episode) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));

            String ticketRentStartedAt = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).format(episode.getReadStartedAt());
            String ticketRentExpiredAt = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).format(episode.getExpiredAt());

            loMapQueryParams.put("ticket_rent_started_at", ticketRentStartedAt);
            loMapQueryParams.put("ticket_rent_expired_at", ticketRentExpiredAt);

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_TICKET_RENT_DATE_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Delegates to SQLiteOpenHelper unchanged; onOpen below does the same.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no tables yet, during
     * getWritableDatabase, so it uses the db parameter while the static field is still unassigned.
     * A fresh install goes straight to the current version without onUpgrade, so each column added
     * by an ALTER step must be present after these CREATE queries or be added by the matching
     * migrate method. Failures are only logged, and the version is still recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.logInfo("!!!!! DB - onCreate !!!!!");
        try {
            db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.CREATE_TABLE_MY_PRODUCT));
            db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.CREATE_TABLE_MY_PRODUCT_EPISODE));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * The blocks are keyed on the old version code and none excludes another, so an old install
     * runs, in order, every block whose threshold it does not exceed. Example: oldVersion 300
     * skips the blocks for 199, 210 and 242 and runs those for 305, 308, 337, 383, 399, 429, 565,
     * 596, 607, 616 and 977. Each ALTER has its own try, so one failing statement is logged and
     * the later ones still run. The new version is then recorded and the failed step is not
     * retried here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logInfo("!!!!! DB - onUpgrade !!!!!");
        if (oldVersion <= 199) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_BOOKMARKED_AT_VER_200));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 210) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 242) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT_VER_250));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 305) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade Data Sync : BookMark Data Sync !!!!!");
                // Some thresholds only set state on UserManager2 rather than change the schema.
                // They run while the database is being opened, which in this class happens on
                // getInstance's first call.
                UserManager2.getInstance().setBookmarkDataMigrationToServerSyncFor305(UserManager2.Status.READY.getCode());
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 308) {
            UserManager2.getInstance().setNeedsResyncAfterUpgrade(true);
            UserManager2.getInstance().setNeedsRefreshAfterUpgrade(true);
        }
        if (oldVersion <= 337) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_META_INFO_VER_380));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_NEXT_READ_AT_VER_380));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_NOW_FREE_OPEN_STATUS_FINISH_DAYS_VER_380));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 383) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LAST_PURCHASED_AT_VER_390));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 399) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_EPISODE_EPISODE_SALE_TYPE_AT_VER_400));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 429) {
            UserManager2.getInstance().setLegacyStateEnabled(false);
        }
        if (oldVersion <= 565) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LAST_PRODUCT_EPISODE_TYPE_VER_566));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 596) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_PRE_ORDER_INFO_VER_597));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 607) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_TIME_SAVING_INFO_VER_607));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 616) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_SOCKET_JSON_TEXT_VER_616));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (oldVersion <= 977) {
            try {
                LogUtil.logDebug("!!!!! DB onUpgrade : ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977 !!!!!");
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_LOCAL_PURCHASED_STATUS_VER_977));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Check-then-alter for the first of the two ALTER steps that onUpgrade runs at oldVersion 210
     * or lower; migrateWaitFreeEpisodeReadCountVer211 handles the second.
     */
    public void migrateWaitFreeEpisodeCountVer211() {
        //기본 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211_CHECK, loMapQueryParams), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_VER_211));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            cursor.close();
        }
    }

    /**
     * Stores the raw string that getEpisodeUpdatedAt returns.
     */
    public boolean updateEpisodeUpdatedAt(ProductEpisode episode, String updatedAt) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));
            loMapQueryParams.put("updated_at", updatedAt);

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_UPDATED_AT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Second of the two steps grouped at oldVersion 210 or lower, with the same check-then-alter
     * pattern.
     */
    public void migrateWaitFreeEpisodeReadCountVer211() {
        //기본 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211_CHECK, loMapQueryParams), null);
        if (cursor.getCount() != 1 || !cursor.moveToNext()) {
            try {
                db.execSQL(QueryUtil.buildQuery(QueryUtil.QueryType.ALTER_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_READ_COUNT_VER_211));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            cursor.close();
        }
    }

    /**
     * Builds a ProductVO with the no-arg constructor plus updateTimeSavingInfo instead of the JSON
     * constructor that the list methods use, then fillProduct overlays the columns with eager
     * parsing. Returns null for no row, several rows, or json_text that fails to parse.
     * insertOrUpdateProduct uses that null to choose insert.
     */
    public ProductVO getProduct(long productId) {
        ProductVO ret = null;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));

                JSONObject json;
                try {
                    json = new JSONObject(jsonText);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    cursor.close();
                    return null;
                }

                ret = new ProductVO();
                ret.updateTimeSavingInfo(json);
                fillProduct(ret, cursor);

                cursor.close();

                return ret;
            }
        }
        cursor.close();

        return null;
    }

    /**
     * Stores the FetchState code as decimal text. Only the flag is written; the sort value itself
     * goes through updateSortValueListUpdatedAsc.
     */
    public boolean updateFlagFetchSortValue(long productId, ProductVO.FetchState fetchState) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productId));
            loMapQueryParams.put("flag_fetch_sort_value_list_updated_asc", Long.toString(fetchState.getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_FLAG_FETCH_SORT_VALUE_LIST_UPDATED_ASC, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Reads read_episode_count from the count query for one product and sale type, and returns 0
     * when no single row comes back.
     */
    public int countReadEpisodes(long productId, ProductEpisode.ContentUnitType contentUnitType) {
        int ret = 0;

        //쿼리 객체 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        loMapQueryParams.put("episode_sale_type", contentUnitType.getValue());

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.COUNT_TABLE_MY_PRODUCT_EPISODE_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getInt(cursor.getColumnIndex("read_episode_count"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Returns the id that updateLastProductEpisode stored, or 0 when no single row matches.
     */
    public long getLastProductEpisodeId(long productId) {
        long ret = 0;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getLong(cursor.getColumnIndex("last_product_episode_id"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Only product_id and json_text go into the map, so this is the JSON-only update branch of
     * insertOrUpdateProduct.
     */
    public boolean updateProductJson(ProductVO productVO) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("json_text", productVO.getJsonText());

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return ret;
    }

    /**
     * Sends the same getJsonText value as updateProductJson, but under socket_json_text and
     * through its own query type.
     */
    public boolean updateSocketJsonText(ProductVO productVO) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("socket_json_text", productVO.getJsonText());

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_FOR_SOCKET_JSON_TEXT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return ret;
    }

    /**
     * The default is an empty string rather than null when no single row matches, but a null
     * column still comes back as null.
     */
    public String getLastProductEpisodeTitle(long productId) {
        String ret = "";

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex("last_product_episode_title"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * The boolean is stored as the text "1" or "0".
     */
    public boolean updateTicketConsumedFlag(ProductVO productVO, boolean is_ticket_cunsumed_my_product_flag) {
        boolean ret = false;
        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));

            if (is_ticket_cunsumed_my_product_flag) {
                loMapQueryParams.put("is_ticket_cunsumed_my_product_flag", "1");
            } else {
                loMapQueryParams.put("is_ticket_cunsumed_my_product_flag", "0");
            }

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_IS_TICKET_CONSUMED_MY_PRODUCT_FLAG, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Sets the history status to LOCAL_DB_DEFAULT, the value getHistoryProducts filters for.
     * updateLocalHistoryStatusDeleted writes LOCAL_DB_DELETED through the same query type, which
     * is the value getLocalDeletedHistory reads.
     */
    public boolean updateLocalHistoryStatusDefault(ProductVO productVO) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("status", Integer.toString(ProductVO.ProductState.LOCAL_DB_DEFAULT.getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_HISTORY_STATUS, loMapQueryParams));
            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Returns the static handle shared by all instances, which is null until getInstance has run.
     */
    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Reads the code written by updateLocalPushStatus as a plain int, with 0 when no single row
     * matches.
     */
    public int getLocalPushStatus(long productId) {
        int ret = 0;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));

        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = cursor.getInt(cursor.getColumnIndex("local_push_status"));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Writes LOCAL_DB_DELETED, which moves the product from getHistoryProducts to
     * getLocalDeletedHistory.
     */
    public boolean updateLocalHistoryStatusDeleted(ProductVO productVO) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("status", Integer.toString(ProductVO.ProductState.LOCAL_DB_DELETED.getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_LOCAL_HISTORY_STATUS, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * ASC is the fallback when no single row matches; otherwise the result is whatever
     * SortOrder.fromCode maps the stored code to.
     */
    public ProductVO.SortOrder getSortInfo(long productId) {
        ProductVO.SortOrder ret = ProductVO.SortOrder.ASC;

        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("product_id", Long.toString(productId));
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO, loMapQueryParams), null);

        if (cursor.getCount() == 1) {
            if (cursor.moveToNext()) {
                ret = ProductVO.SortOrder.fromCode(cursor.getInt(cursor.getColumnIndex("product_episode_list_sort_info")));
            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Writes a caller-supplied status integer with no check against the ProductState codes,
     * through a query type separate from the local history status updates.
     */
    public boolean updateStatus(ProductVO productVO, int status) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("status", Integer.toString(status));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_STATUS, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Deletes by both ids with bound arguments. Unlike the execSQL updates, it returns true only
     * when at least one row was removed, and false when nothing matched or an error was logged.
     */
    public boolean deleteEpisode(ProductEpisode episode) {
        try {
            return db.delete("my_product_episode", "product_id = ? AND product_episode_id = ?",
                    new String[]{Long.toString(episode.getProductId()), Long.toString(episode.getEpisodeId())}) > 0;
        } catch (Exception e) {
            LogUtil.logException(e);
            return false;
        }
    }

    /**
     * Existence is decided through getEpisode, so no row, several rows or unparsable json_text all
     * send the call to the insert branch. An existing readable row only has its json_text
     * replaced.
     */
    public boolean insertOrUpdateEpisode(ProductEpisode episode) {
        boolean ret = false;

        if (null != getEpisode(episode.getProductId(), episode.getEpisodeId())) {
            return updateEpisodeJson(episode);
        }

        //기본 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();

        //쿼리 실행
        try {
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));
            loMapQueryParams.put("json_text", episode.getJsonText());
            // Status is stored only on insert; the update branch does not pass it.
            loMapQueryParams.put("status", Integer.toString(episode.getStatus().getCode()));

            // An UNKNOWN status is reported with the raw JSON as a Crashlytics log line plus a
            // logged exception, and the insert still runs with that status code.
            if (episode.getStatus() == ProductEpisode.EpisodeStatus.UNKNOWN) {
                FirebaseCrashlytics.getInstance().log(episode.getJsonText());
                LogUtil.logException(new Exception("##### insertOrUpdateMyProductEpisodeInfo / Status Value Error - JSON #####"));
            }
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.INSERT_TABLE_MY_PRODUCT_EPISODE, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * 컨텐츠 목록 조회
     *
     * @param deleteFlag 삭제 한 컨텐츠인지 구매한 컨텐츠인지 여부 알 수 있는 플래그 값 설정
     */
    public ArrayList<ProductVO> getProducts(ProductVO.DeleteFlag deleteFlag, boolean isParseDate) {
        // Purchased-list query filtered by the given tab status, with the fixed date string as
        // last_purchased_at. Each row's json_text builds the ProductVO, and fillProductFields
        // overlays the columns using one shared formatter per call when the remote flag is on. Any
        // exception, including one row with bad json_text, clears the list and returns it empty.
        ArrayList<ProductVO> ret = new ArrayList<>();

        //구매한 컨텐츠 목록 쿼리 변수 설정
        HashMap<String, String> loMapQueryParams = new HashMap<>();
        loMapQueryParams.put("last_purchased_at", "2000-01-01 00:00:00");
        loMapQueryParams.put("local_purchased_tab_status", String.valueOf(deleteFlag.value));

        SimpleDateFormat formatDate = null;
        Cursor cursor = db.rawQuery(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.SELECT_TABLE_MY_PRODUCT_INFO_PURCHASED_LIST, loMapQueryParams), null);
        try {
            //날짜 파서를 재활용하는 경우
            if (FirebaseRemoteConfigManager.androidReuseDateFormat) {
                formatDate = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
            }

            while (cursor.moveToNext()) {
                String jsonText = cursor.getString(cursor.getColumnIndex("json_text"));

                JSONObject json = new JSONObject(jsonText);
                ProductVO productVO = new ProductVO(json, isParseDate, formatDate);
                fillProductFields(productVO, cursor, formatDate, isParseDate);

                ret.add(productVO);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            ret.clear();
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Writes LOCAL_DB_DEFAULT through its own query type, separate from the one used by
     * updateLocalHistoryStatusDefault, with the same status value.
     */
    public boolean updateTicketConsumedDeleteStatus(ProductVO productVO) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("status", Integer.toString(ProductVO.ProductState.LOCAL_DB_DEFAULT.getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_INFO_TICKET_CONSUMED_MY_PRODUCT_DELETE_STATUS, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Same insert-or-update decision as insertOrUpdateEpisode, made through getProduct. On insert
     * the product state code is stored with the JSON; the update branch passes only json_text.
     */
    public boolean insertOrUpdateProduct(ProductVO productVO) {
        if (null != getProduct(productVO.getProductId())) {
            return updateProductJson(productVO);
        }

        boolean ret = false;
        //값 셋팅
        try {

            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getId()));
            loMapQueryParams.put("json_text", productVO.getJsonText());
            loMapQueryParams.put("status", Integer.toString(productVO.getProductState().getCode()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.INSERT_TABLE_MY_PRODUCT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * getGiftTicketCount is stored as ticket_total_count, which fillProductFields reads back
     * through setGiftTicket.
     */
    public boolean updateTicketTotalCount(ProductVO productVO) {
        boolean ret = false;

        //값 셋팅
        try {
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("ticket_total_count", Long.toString(productVO.getGiftTicketCount()));

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_TICKET_TOTAL_COUNT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Both counts go in one statement, and fillProductFields reads them back into waitFreeCount
     * and waitFreeReadCount.
     */
    public boolean updateWaitFreeCounts(ProductVO productVO) {
        boolean ret = false;

        try {
            //값 셋팅
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(productVO.getProductId()));
            loMapQueryParams.put("wait_free_episode_count", Long.toString(productVO.getWaitFreeCount()));
            loMapQueryParams.put("wait_free_episode_read_count", Long.toString(productVO.getWaitFreeReadCount()));
            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_WAIT_FREE_EPISODE_COUNT_AND_WAIT_FREE_EPISODE_READ_COUNT, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    /**
     * Derives a rent type from the episode's ticket data and stores it together with the ticket
     * type id; getLastUsedTicketRentType and countFreeEpisodeReads read these two columns.
     */
    public boolean updateEpisodeLastUsedTicketInfo(ProductEpisode episode) {
        boolean ret = false;

        try {
            //값 셋팅
            HashMap<String, String> loMapQueryParams = new HashMap<>();
            loMapQueryParams.put("product_id", Long.toString(episode.getProductId()));
            loMapQueryParams.put("product_episode_id", Long.toString(episode.getEpisodeId()));

            // Starting value from isRent: RENT_72_HOUR_FOR_WAIT_FREE if rented, NOT_LIMIT
            // otherwise. It is kept only when no ticket type is known, because the switch replaces
            // it for every known type.
            int rentType = episode.isRent() ? ProductViewerInfo.RentalType.RENT_72_HOUR_FOR_WAIT_FREE.getCode() : ProductViewerInfo.RentalType.NOT_LIMIT.getCode();
            if (null != episode.getProductInfo() && null != episode.getProductInfo().getTicketType()) {
                // Example: isRent true with GIFT_TICKET gives NOT_LIMIT. NOW_FREE_TICKET gives
                // RENT_X_HOUR_FOR_NOW_FREE whatever isRent says. A type not listed falls to
                // default, where isTicketFlagOff picks NOT_LIMIT or UNKNOWN.
                switch (episode.getProductInfo().getTicketType()) {
                    case BUY_TICKET_SINGLE:
                    case BUY_TICKET_PACKAGE:
                    case BUY_TICKET_PACKAGE_BONUS:
                    case BUY_VOLUME_COIN:
                    case GIFT_TICKET:
                    case GIFT_TICKET_NON_BILLING:
                    case WEB_APP_POINT_TICKET:
                        rentType = ProductViewerInfo.RentalType.NOT_LIMIT.getCode();
                        break;
                    case WAIT_FREE_TICKET:
                        rentType = ProductViewerInfo.RentalType.RENT_72_HOUR_FOR_WAIT_FREE.getCode();
                        break;
                    case NOW_FREE_TICKET:
                        rentType = ProductViewerInfo.RentalType.RENT_X_HOUR_FOR_NOW_FREE.getCode();
                        break;
                    default:
                        rentType = episode.isTicketFlagOff() ? ProductViewerInfo.RentalType.NOT_LIMIT.getCode() : ProductViewerInfo.RentalType.UNKNOWN.getCode();
                        break;
                }
            }
            loMapQueryParams.put("last_used_ticket_rent_type", Integer.toString(rentType));

            // The type id is added only when a ticket type is known, so without one the map has no
            // last_used_ticket_type_id key, while the rent type is always sent.
            if (null != episode.getProductInfo() && null != episode.getProductInfo().getTicketType()) {
                loMapQueryParams.put("last_used_ticket_type_id", Integer.toString(episode.getProductInfo().getTicketType().getCode()));
            }

            db.execSQL(QueryUtil.buildQueryWithParams(QueryUtil.QueryType.UPDATE_TABLE_MY_PRODUCT_EPISODE_LAST_USED_TICKET_INFO, loMapQueryParams));

            ret = true;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return ret;
    }
}
