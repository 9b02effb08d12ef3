/*
 * Shows the ranking list for one period, fed either from CacheManager or from ApiClient. Both
 * paths hand JSON to RankingResponseListener, which starts a RankingLoadTask: it maps the JSON to
 * a RankingListVo in the background, writes it to the cache when it holds a key, then on the main
 * thread passes it to the RankingListAdapter and clears the loading and refresh indicators.
 * newInstance must create the fragment, since it sets period and the cache key the other methods
 * read. d(Bundle) tries the cache with an expiry of 0, while f(boolean) goes through
 * refreshIfStale with the ten-minute refreshInterval.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.ranking.adapter.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.ranking.adapter.fragment.list.RankingListAdapter;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.manager.CacheManager;
import jp.seltarel.zenterex.manager.CacheManager.CacheKey;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.JsonMapper;
import jp.seltarel.zenterex.vo.ranking.RankingListVo;

import org.json.JSONObject;

public class RankingListFragment extends BaseMainTabFragment implements SwipeRefreshLayout.OnRefreshListener {
  /**
   * 10*60*1000 = 600,000, ten minutes in milliseconds, passed to getCache as the expiry.
   */
  final long refreshInterval = 10*60*1000;
  RecyclerView recyclerView;
  SwipeRefreshLayout swipeRefreshLayout;
  RankingPeriod period; // 週間、日別、リアルタイム
  CacheKey request;

  public enum RankingPeriod {
    // for API code
    HOURLY("H"), DAILY("D"), WEEKLY("W");
    String code;
    RankingPeriod(String code) {
      this.code = code;
    }
    String getCode() { return this.code; }
  }

  public static synchronized RankingListFragment newInstance(RankingPeriod rankingPeriod) {
    RankingListFragment result = new RankingListFragment();
    result.period = rankingPeriod;
    // The key joins _getRankingList with the period code, so each period caches under its own
    // entry.
    result.request = CacheManager.getInstance().createKey(CacheKey._getRankingList, new Object[]{rankingPeriod.getCode()});
    return result;
  }

  void showLoading() {
    try {
      activity.showLoading();
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  void hideLoading() {
    try {
      activity.hideLoading();
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  void showErrorMessage() {
    try {
      activity.showMessage(R.string.common_error_message);
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  /**
   * Volley errors clear both indicators and show the common error; nothing is written to the
   * cache.
   */
  Response.ErrorListener errorListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
      LogUtil.error(volleyError);
      hideLoading();
      stopRefreshing();
      showErrorMessage();
    }
  };


  void sendScreenLog() {
    try {
      // Screen names come out as, for example, RankingListFragment-DAILY, since the enum prints
      // its name.
      AnalyticsTracker.getInstance().trackScreen(getClass().getSimpleName() + "-" + period);
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  /**
   * A new instance is needed per load, as an AsyncTask runs only once. A null request marks JSON
   * that was read from the cache.
   */
  private class RankingLoadTask extends AsyncTask<JSONObject, Void, RankingListVo> {
    CacheKey request = null;
    public RankingLoadTask(CacheKey request) {
      this.request = request;
    }

    protected RankingListVo parseResponse(JSONObject... responseJson) {
      RankingListVo result = null;
      try {
        result = JsonMapper.fromJson(responseJson[0], RankingListVo.class);
        // A missing VO or an empty date counts as bad data: the raw JSON goes to Crashlytics, the
        // result becomes null and nothing is cached.
        if ( result == null || result.date.equals("")) {
          Crashlytics.log("json is"+responseJson[0].toString());
          throw new Exception("voRankingList is wrong");
        }

        if ( request != null ) {
          saveToCache(responseJson[0]);
        }
      } catch ( Exception e ) {
        LogUtil.error(e);
        result = null;
      }

      return result;
    }

    protected void applyResult(RankingListVo rankingListVo) {
      try {
        (( RankingListAdapter) recyclerView.getAdapter()).setRankingList(period, rankingListVo);
      } catch ( Exception e ) {
        LogUtil.error(e);
        // If the adapter cannot take the result, the entry is dropped, using the fragment's key
        // when the task has none (the cache path), so the next loadCache finds nothing and its
        // caller requests the API instead.
        CacheKey cacheKey = request != null ? request : RankingListFragment.this.request;
        if ( cacheKey != null ) {
          CacheManager.getInstance().removeCache(cacheKey);
        }
      }

      hideLoading();
      stopRefreshing();
    }

    void saveToCache(JSONObject result) {
      try {
        CacheManager.getInstance().putCache(request, result);
      } catch ( Exception e ) {
        LogUtil.error(e);
      }
    }

    @Override
    protected RankingListVo doInBackground(JSONObject... params) {
      return parseResponse(params);
    }

    @Override
    protected void onPostExecute(RankingListVo rankingListVo) {
      applyResult(rankingListVo);
    }
  }

  class RankingResponseListener implements Response.Listener {
    CacheKey request;
    public RankingResponseListener(CacheKey request ) {
      this.request = request;
    }

    public void loadRanking(JSONObject result) {
      RankingLoadTask task = new RankingLoadTask(request);
      task.execute(result);
    }
    @Override
    public void onResponse(Object o) {
      JSONObject result = ( JSONObject ) o;
      loadRanking(result);
    }
  }

  void stopRefreshing( ){
    try {
      // Only a running refresh is stopped, with a 300 ms fade from 0.3 to full opacity.
      if ( swipeRefreshLayout.isRefreshing() ) {
        swipeRefreshLayout.setRefreshing(false);
        Animation fadein_animation = new AlphaAnimation( 0.3f, 1.0f );
        fadein_animation.setDuration( 300 );
        swipeRefreshLayout.setAnimation(fadein_animation);
      }
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  public void requestRankingList() {
    try {
      ApiClient.getInstance().getRankingList(period.getCode(), new RankingResponseListener(request), errorListener);
      // The loader shows after the request is queued; if queuing throws, it is hidden and the
      // error message shown.
      showLoading();
    } catch ( Exception e ) {
      LogUtil.error(e);
      hideLoading();
      showErrorMessage();
    }
  }

  public void refreshIfStale() {
    if (!loadCache(refreshInterval)) {
      requestRankingList();
    }
    // The screen log is sent whether or not the cache was used.
    sendScreenLog();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.main_ranking_inner, container, false);
    recyclerView = ( RecyclerView ) rootView.findViewById(R.id.recycler_view);
    swipeRefreshLayout = ( SwipeRefreshLayout ) rootView.findViewById(R.id.swipe_refresh_Layout);
    swipeRefreshLayout.setOnRefreshListener(this);
    LinearLayoutManager llm = new LinearLayoutManager(j());
    llm.b(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(llm);
    recyclerView.setAdapter(new RankingListAdapter());

    return rootView;
  }

  @Override
  public void onRefresh() {
    // swipeRefreshLayout のコールバック
    requestRankingList();
  }

  public boolean loadCache(long cacheExpiry) {
    boolean cacheFound = false;
    try {
      // キャッシュ
      String cache = CacheManager.getInstance().getCache(request, cacheExpiry);
      // An empty string is a miss; a null or unparsable value throws and is logged, so the method
      // returns false. True only means a load task was started, not that the list was displayed.
      if ( !cache.equals("")) {
        JSONObject json = null;
        json = new JSONObject(cache);
        // A null key stops the task from writing the same JSON back to the cache.
        new RankingResponseListener(null).loadRanking(json);
        cacheFound = true;
      }

    } catch ( Exception e ) {
      LogUtil.error(e);
    }

    return cacheFound;
  }

  @Override
  public void scrollToTop() {
    try {
    if ( recyclerView != null ) {
        recyclerView.a(0);
      }
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  @Override
  public void d(Bundle savedInstanceState) {
    // キャッシュ
    super.d(savedInstanceState);

    // loadCache always runs first; r() is consulted only on a miss, and a request goes out only if
    // it is true.
    if (!loadCache(0L) && r()) {
      requestRankingList();
    }

    if ( r() ) {
      sendScreenLog();
    }
  }

  @Override
  public void f(boolean isVisibleToUser) {
    super.f(isVisibleToUser);
    // The stale check repeats each time this is called with true while o() holds and s() is
    // non-null.
    if ( isVisibleToUser && o() ) {
      if ( s() != null ) {
        refreshIfStale();
      }
    }
  }
}
