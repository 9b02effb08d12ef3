/*
 * Builds the home tab: a vertical list whose content comes from an ApiClient home request. The
 * Volley success listener passes the JSON to a new HomeDataTask, which maps it to HomeData off the
 * UI thread. On the UI thread the task hands the result to HomeAdapter together with bookshelf
 * data, stores it in homeData and clears the loading and refresh indicators. Pull-to-refresh and
 * the d(Bundle) override both start a new request through loadHomeData. onTabReselected reapplies
 * the stored result without a network call.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.home;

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

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.home.adapter.HomeAdapter;
import jp.seltarel.zenterex.data.BookshelfDataManager;
import jp.seltarel.zenterex.manager.StoreReviewManager;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.JsonMapper;
import jp.seltarel.zenterex.model.home.HomeData;

import org.json.JSONObject;

public class MainHomeFragment extends BaseMainTabFragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Last parsed result, reused by onTabReselected. It is null before the first response and
     * after a failed parse.
     */
    HomeData homeData;

    public static synchronized MainHomeFragment newInstance() {
        MainHomeFragment frag = new MainHomeFragment();
        return frag;
    }

    @Override
    public void onTabShown() {
        // Casting or calling through a missing adapter throws, and the exception is only logged.
        try {
            HomeAdapter homeAdapter = (HomeAdapter) recyclerView.getAdapter();
            homeAdapter.onTabShown();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * doInBackground runs the JSON mapping on a background thread, and onPostExecute passes the
     * result to showHomeData on the UI thread.
     */
    class HomeDataTask extends AsyncTask<JSONObject, Void, HomeData> {

        protected HomeData parseHomeData(JSONObject... response) {
            HomeData homeData = null;
            try {
                // A mapping failure is logged and null is returned, so showHomeData still runs,
                // with null.
                homeData = JsonMapper.fromJson(response[0], HomeData.class);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            return homeData;
        }

        /**
         * If setData throws, an error message is shown. Either way the result is stored and both
         * indicators are hidden, so the spinner never stays on.
         */
        protected void showHomeData(HomeData homeData) {
            // onPostExecute displays the results of the AsyncTask.
            try {
                HomeAdapter homeAdapter = (HomeAdapter) recyclerView.getAdapter();
                homeAdapter.setData(homeData, BookshelfDataManager.getInstance().getBookshelfData(11));
            } catch (Exception e){
                showErrorMessage();
                LogUtil.logException(e);
            }
            // The result is stored even when it is null, and onTabReselected then skips reapplying
            // it.
            MainHomeFragment.this.homeData = homeData;
            hideLoading();
            hideRefreshIndicator();
        }

        @Override
        protected HomeData doInBackground(JSONObject... response) {
            return parseHomeData(response);
        }

        @Override
        protected void onPostExecute(HomeData homeData) {
            showHomeData(homeData);
        }

    }

    void showLoading() {
        try {
            activity.showProgress();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    void hideLoading() {
        try {
            activity.hideProgress();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    void showErrorMessage() {
        try {
            activity.showMessage(R.string.common_error_message);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    void hideRefreshIndicator() {
        try {
            // Only when b() is true does it stop refreshing and fade the layout in from 0.3 to
            // full alpha over 300 ms.
            if (refreshLayout.b()) {
                refreshLayout.setRefreshing(false);
                Animation animation = new AlphaAnimation(0.3f, 1f);
                animation.setDuration(300);
                refreshLayout.setAnimation(animation);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // A new task is created for each response, because an AsyncTask instance can be
            // executed only once.
            HomeDataTask homeDataTask = new HomeDataTask();
            homeDataTask.execute(response);
        }
    };

    /**
     * Clears both indicators before showing the error, so a failed pull-to-refresh does not leave
     * the spinner running.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.logException(error);
            hideLoading();
            hideRefreshIndicator();
            showErrorMessage();
        }
    };

    public void loadHomeData() {
        try {
            // The request is issued before showLoading; if issuing it throws, loading is hidden
            // again and the error message is shown.
            ApiClient.getInstance().requestHome(successListener, errorListener);
            showLoading();
        } catch (Exception e) {
            LogUtil.logException(e);
            hideLoading();
            showErrorMessage();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.new_activity_main_home, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_Layout);
        // The fragment is its own refresh listener, so a swipe calls onRefresh, which calls
        // loadHomeData.
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(j());
        linearLayoutManager.b(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data and is filled once the first response has been parsed.
        HomeAdapter adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    @Override
    public void onTabHidden() {
        try {
            recyclerView.a(0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onTabReselected() {
        try {
            // Reapplies the stored result with freshly read bookshelf data and makes no request;
            // nothing happens until a parse has succeeded.
            if (homeData != null) {
                HomeAdapter homeAdapter = (HomeAdapter) recyclerView.getAdapter();
                homeAdapter.setData(homeData, BookshelfDataManager.getInstance().getBookshelfData(11));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // StoreReviewManager is initialised with activity before the first home request is sent.
        StoreReviewManager.getInstance().init(activity);
        loadHomeData();
    }

    @Override
    public void u() {
        super.u();
    }
}
