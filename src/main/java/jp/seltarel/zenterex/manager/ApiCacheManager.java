/*
 * Keeps raw API response strings in the app's CachedPreferences so later requests can reuse them,
 * keyed by ApiCacheKey. Each put writes two entries: a small JSON header holding the save time,
 * and the value itself. getCacheValueIfFresh compares the saved time with the clock to decide
 * whether the value is still usable. Readers either get the raw string or have Gson parse it into
 * one object or a list. The single instance is built lazily under a lock and dropped by
 * clearInstance.
 */
package jp.seltarel.zenterex.manager;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import app.model3.ValueObject;
import shared.Resettable;

/**
 * APIの結果をキャッシュとして保存する
 */
public class ApiCacheManager implements Resettable {

  /**
   * Enum names form the stored keys, so renaming a constant leaves its earlier data unreachable.
   */
  public enum ApiCacheKey {
    getEtcBannerList,
    getEtcMenuItemList,
    getMainGenreList,
    getMainGenreListForNovel,
    getMainGenreListForSmartoon,
    // 最近チェックしたジャンル
    getMainRecentGenreList,
    getV6GenreList,
    getV6NovelGenreList,
    getRankingComicCodeList,
    getRankingSmartoonCodeList,
    getRankingNovelCodeList,
    getWeeklySortType,
    getSplashBanners;

    /**
     * @return true:キャッシュするapiである, false:キャッシュしないapiである
     */
    public boolean isCacheable() {
      // Only getWeeklySortType is marked non-cacheable. putCache doesn't consult this flag, so
      // callers must check it themselves.
      if ((this == getWeeklySortType)) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * キャッシュのヘッダー情報
   */
  private static class CacheHeader implements ValueObject {

    @SerializedName("a")
    int version = 1; // 現状決め打ちの1の値

    /**
     * Save time in wall-clock milliseconds, written by putCache. The serialized names a and b are
     * what is on disk, so changing them stops already saved headers from yielding their time.
     */
    @SerializedName("b")
    long updateTimeMillis;

    public CacheHeader(long aulUpdateTimeMillis) {
      updateTimeMillis = aulUpdateTimeMillis;
    }
  }

  /**
   * Holds both the header entry and the value entry for every key.
   */
  private CachedPreferences cacheStore;

  private static volatile ApiCacheManager instance;

  /**
   * @return ApiCacheManager
   */
  public static ApiCacheManager getInstance() {
    // The instance is registered as a shared resource, so clearInstance() clears it and the next call
    // builds a new one.
    if (instance == null) {
      synchronized (ApiCacheManager.class) { // lock for thread safe
        if (instance == null) {
          instance = new ApiCacheManager();
          AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
        }
      }
    }
    return instance;
  }

  private ApiCacheManager() {
    // Fetched once per instance; an instance built after clearInstance fetches it again.
    cacheStore = AppGlobalApplication.getApplicationInstance().getAppStateManager();
  }

  /**
   * The header key is api_cache_header_ plus the enum name; when no header is stored, the empty
   * default string goes to the parser.
   */
  private CacheHeader getCacheHeader(final ApiCacheKey key) {
    return JsonUtils.parseObjectFromJson(
      this.cacheStore.getString(
          "api_cache_header_" + key.toString(),
          ""
        ),
      CacheHeader.class
    );
  }

  /**
   * Returns the stored value regardless of its age, or an empty string when nothing is stored.
   */
  public String getCacheValue(final ApiCacheKey cacheKey) {
    return (
      this.cacheStore.getString("api_cache__" + cacheKey.toString(), "")
    );
  }

  /** API の CacheKey の値を、指定した有効期間内なら取得する
   * 
   * @param cacheKey API CacheKey
   * @param culExpireMillis キャッシュの有効期間[mSec]。
   * 0の場合は常に有効で [0 mSec] = [0 sec] = [無限秒]。
   * @return 指定有効時間内ならstrValue。指定時間を過ぎていれば""
   */
  public String getCacheValueIfFresh(final ApiCacheKey cacheKey, final long culExpireMillis) {
    // An expiry of 0 disables the age check, so the value is returned even when no header exists.
    if (culExpireMillis == 0) {
      return getCacheValue(cacheKey);
    }

    final long ageMillis;
    // Any exception while reading the header or computing the age makes the value count as stale.
    try {
      final CacheHeader cacheHeader = getCacheHeader(cacheKey);
      ageMillis = System.currentTimeMillis() - cacheHeader.updateTimeMillis;
    } catch (Exception e) {
      return "";
    }
    // A negative age means the saved time is ahead of the current clock, for example after the
    // device clock was set back; such a value is treated as stale.
    if (ageMillis < 0) {
      return "";
    }
    // Example: saved at 1,000, now 6,000, expiry 3,000 gives age 5,000, which is over 3,000, so
    // the result is "". An age exactly equal to the expiry still counts as fresh.
    if (ageMillis > culExpireMillis) {
      return "";
    }
    return this.cacheStore.getString("api_cache__" + cacheKey.toString(), "");
  }

  public <T extends ValueObject> T getCachedObject(
    final ApiCacheKey gsonFieldKey,
    final Class<T> classType
  ) {
    try {
      final String jsonStr = getCacheValue(gsonFieldKey);
      // Gson returns null for an empty string, so a missing entry yields null, just as a parse
      // error does.
      return new Gson().fromJson(jsonStr, classType);
    } catch (final Exception e) {
      LogUtil.p(e);
    }
    return null;
  }

  public <T extends ValueObject> ArrayList<T> getCachedList(
    final ApiCacheKey gsonFieldKey,
    final Class<T> classType
  ) {
    final ArrayList<T> items = new ArrayList<T>();
    try {
      final String jsonStr = getCacheValue(gsonFieldKey);
      // An empty or non-array value throws here, and the empty list is returned.
      final JSONArray jsonArray = new JSONArray(jsonStr);
      for (int i = 0; i < jsonArray.length(); ++i) {
        // getString yields each element's JSON text, which Gson parses separately. If one element
        // fails, the items parsed before it are still returned.
        items.add(new com.google.gson.Gson().fromJson(jsonArray.getString(i), classType));
      }
      return items;
    } catch (final Exception e) {
      LogUtil.p(e);
    }
    return items;
  }

  @Override
  public void clearInstance() {
    instance = null;
  }

  public ApiCacheKey resolveKey(ApiCacheKey ac, Object... v) {
    return null;
  }

  /**
   * @param apiCacheKey キャッシュキー
   */
  public void clearCache(final ApiCacheKey apiCacheKey) {
    // Writes an empty value with a fresh header instead of removing the entries.
    putCache(apiCacheKey, "");
  }

  /**
   * @param apiCacheKey キャッシュキー
   * @param apiCacheValue キャッシュの値
   */
  public void putCache(final ApiCacheKey apiCacheKey, final String apiCacheValue) {
    if (apiCacheKey == null) {
      LogUtil.m("key is null");
      return;
    }
    if (apiCacheValue == null) {
      LogUtil.m("value is null");
      return;
    }
    // The header is written before the value, and both keys are built from the enum name.
    cacheStore.putString(
      "api_cache_header_" + apiCacheKey.toString(),
      new Gson().toJson(new CacheHeader(System.currentTimeMillis()))
    );
    cacheStore.putString("api_cache__" + apiCacheKey.toString(), apiCacheValue);
  }

  /**
   * @param apiCacheKey キャッシュキー
   * @param json キャッシュの値(JsonObject形式)
   */
  public void putJson(final ApiCacheKey apiCacheKey, final JSONObject json) {
    // A null object is ignored and nothing is stored.
    if (json == null) {
      return;
    }
    putCache(apiCacheKey, json.toString());
  }

  /**
   * Jsonファイルの中から指定されたフィールドJsonArrayを取ってきて、CacheKeyを指定してSaveする
   * @param json
   * @param jsonField
   * @param cacheKey
   */
  public void putJsonArrayField(
    JSONObject json,
    String jsonField,
    ApiCacheKey cacheKey
  ) {
    // Stores "[]" when the field is missing, null, empty or not an array. A non-array value makes
    // getJSONArray throw, and that exception is logged.
    JSONArray jsonArray = new JSONArray();
    if (json.has(jsonField) && !json.isNull(jsonField)) {
      if (!StringUtils.isNullOrEmpty(json.optString(jsonField))) {
        try {
          jsonArray = json.getJSONArray(jsonField);
        } catch (Exception e) {
          LogUtil.p(e);
        }
      }
    }
    ApiCacheManager.getInstance().putCache(cacheKey, jsonArray.toString());
  }

  /**
   * Jsonファイルの中から指定されたフィールドJsonObjectを取ってきて、CacheKeyを指定してSaveする
   * @param json
   * @param jsonField
   * @param cacheKey
   */
  public void putJsonObjectField(
    JSONObject json,
    String jsonField,
    ApiCacheKey cacheKey
  ) {
    // Unlike putJsonArrayField, a missing or non-object field stores an empty string rather than
    // an empty container.
    String jsonText = "";
    if (json.has(jsonField) && !json.isNull(jsonField)) {
      String fieldValue = json.optString(jsonField);
      if (!StringUtils.isNullOrEmpty(fieldValue)) {
        try {
          jsonText = json.getJSONObject(jsonField).toString();
        } catch (Exception e) {
          LogUtil.p(e);
        }
      }
    }
    ApiCacheManager.getInstance().putCache(cacheKey, jsonText);
  }
}
