/*
 * Shows the user's app notifications in a list that can be filtered into all, news and present
 * entries, and reloaded by swiping down or through an observer event. onCreateView starts with
 * empty lists, binds the views and filter buttons, registers for the reload event and sends the
 * first request. A successful response is parsed on a background thread into one list per filter;
 * back on the main thread those lists replace the held map and the selected filter's list is bound
 * to the adapter. Changing the filter only rebinds lists already held.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.bookshelf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.api.ApiRequest;
import jp.seltarel.zenterex.common.AppObserverNotificationManager;
import jp.seltarel.zenterex.model.AppNotification;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppNotificationFragment extends BaseMainTabFragment {

    /**
     * ALL holds every parsed notification, while NEWS and PRESENT each hold a subset chosen by
     * type.
     */
    private enum NotificationFilter {
        ALL,
        NEWS,
        PRESENT
    }

    // Layouts
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    AppNotificationAdapter adapter;

    /**
     * Kept so a pending parse can be cancelled in v.
     */
    ParseNotificationTask parseTask;

    // APIs
    ApiRequest request;

    HashMap<NotificationFilter, Button> filterButtons;

    /**
     * Starts at ALL and is changed only by the filter buttons.
     */
    private NotificationFilter selectedFilter = NotificationFilter.ALL;
    /**
     * Parsing builds a fresh map and swaps it in whole instead of editing these lists.
     */
    private HashMap<NotificationFilter, ArrayList<AppNotification>> notificationsByFilter = new HashMap<>();

    // API
    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(final JSONObject json) {
            LogUtil.verbose(json.toString());

            // A missing or empty data value counts as an error; anything else is parsed in the
            // background, and the loading indicator stays up until showNotifications or showError
            // hides it.
            if(!StringUtils.isEmpty(json.optString("data"))) {
                parseTask = new ParseNotificationTask();
                parseTask.execute(json);
            } else {
                activity.hideLoading();
                activity.showErrorMessage(R.string.common_error_message);
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(final VolleyError error) {
            LogUtil.error(error);
            activity.hideLoading();
            activity.showErrorMessage(R.string.common_error_message);
        }
    };

    private void resetLists() {
        initLists();
    }

    private void initLists() {
        notificationsByFilter.put(NotificationFilter.ALL, new ArrayList<AppNotification>());
        notificationsByFilter.put(NotificationFilter.NEWS, new ArrayList<AppNotification>());
        notificationsByFilter.put(NotificationFilter.PRESENT, new ArrayList<AppNotification>());
    }

    private void updateFilterButtons() {
        // Returns early while the buttons are not bound yet.
        if (filterButtons == null) {
            return;
        }

        Button button;
        // The selected filter's button turns bold and black, every other one normal and light
        // gray.
        for(NotificationFilter filter : filterButtons.keySet()) {
            button = filterButtons.get(filter);
            if (selectedFilter.equals(filter)) {
                button.setTypeface(null, Typeface.BOLD);
                button.setTextColor(ContextCompat.getColor(j(), R.color.app_font_color_black));
            } else {
                button.setTypeface(null, Typeface.NORMAL);
                button.setTextColor(ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
            }
        }
    }

    // エラー
    private void showError() {
        // activity is set in onAttach; before that there is nowhere to show the error, so nothing
        // happens.
        if (activity != null) {
            try {
                activity.hideLoading();
                activity.showErrorMessage(R.string.common_error_message);
            } catch (final Exception e) {
                LogUtil.error(e);
            }
        }
    }
    private void showNotifications() {
        try {
            activity.hideLoading();

            // The adapter is pointed at the selected filter's list before the refresh, and the
            // size check below reads that same list.
            adapter.setItems(notificationsByFilter.get(selectedFilter));
            adapter.refresh();

            // An empty list, for example PRESENT when no ticket, coin or gacha entries came back,
            // shows the not-found message instead of items.
            if (notificationsByFilter.get(selectedFilter).size() == 0) {
                // データの取得が0の場合
                adapter.showEmptyMessage(l().getString(R.string.app_notification_fragment_not_found_data_error_message));
            } else {
                // データのバインド
                adapter.bindItems();
            }
        } catch (final Exception e) {
            LogUtil.error(e);
            showError();
        }
    }

    /**
     * synchronized so two calls cannot both replace request; the previous request is cancelled so
     * its listeners are not called and only the newest response is shown. The params map is sent
     * empty.
     */
    private synchronized void requestNotifications() {
        final HashMap<String, String> params = new HashMap<>();

        // リクエストが残っていたらキャンセルして新しく生成
        if (request != null) {
            request.cancel();
        }
        request = ApiClient.getInstance().requestAppNotifications(params, responseListener, errorListener);
    }

    /**
     * Parses the response off the main thread and hands the result back on it; the built map waits
     * in parsedLists between those two steps.
     */
    private class ParseNotificationTask extends AsyncTask<JSONObject, Void, JSONObject> {

        private HashMap<NotificationFilter, ArrayList<AppNotification>> parsedLists;

        @Override
        protected JSONObject doInBackground(final JSONObject... params) {
            return parseNotifications(params);
        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject parseNotifications(final JSONObject[] params) {
            // Returning null sends showResult down the error path.
            if (params == null || params[0] == null) {
                return null;
            }
            final JSONObject result = params[0];
            JSONObject json = result.optJSONObject("data");

            // A missing noti array also returns null and ends in the error path.
            final JSONArray notifications = json.optJSONArray("noti");
            if (notifications == null) {
                return null;
            }

            // Prepare lists
            final HashMap<NotificationFilter, ArrayList<AppNotification>> lists = new HashMap<>();
            lists.put(NotificationFilter.ALL, new ArrayList<AppNotification>());
            lists.put(NotificationFilter.NEWS, new ArrayList<AppNotification>());
            lists.put(NotificationFilter.PRESENT, new ArrayList<AppNotification>());

            AppNotification notification;

            // Each entry goes into ALL, then into NEWS or PRESENT by its type. For example entries
            // of type NEWS, COIN and EVENT give ALL 3, NEWS 2 and PRESENT 1; a type not listed in
            // the switch stays only in ALL.
            for (int i = 0; i < notifications.length(); i++) {
                json = notifications.optJSONObject(i);
                notification = new AppNotification();
                notification.parse(json);

                lists.get(NotificationFilter.ALL).add(notification);

                // Distribute more
                switch (notification.getType()) {
                    case EVENT:
                    case NEWS:
                        lists.get(NotificationFilter.NEWS).add(notification);
                        break;

                    case TICKET:
                    case COIN:
                    case GACHA:
                        lists.get(NotificationFilter.PRESENT).add(notification);
                        break;

                    default: break;
                }
            }
            // Set only when parsing reaches the end, so showResult never reads it after a null
            // return.
            parsedLists = lists;
            return result;
        }

        /**
         * A null result means parsing failed. Otherwise the lists built in parseNotifications
         * replace the shown ones.
         */
        protected void showResult(final JSONObject result) {
            if (result == null) {
                showError();
                return;
            }
            // Runs on the main thread, where the filter buttons and the adapter also read the map.
            notificationsByFilter = parsedLists;
            showNotifications();
        }
    }


    /**
     * Initialize
     */
    public static synchronized AppNotificationFragment newInstance() {
        // Each call returns a new fragment that is handed an empty Bundle through g.
        final AppNotificationFragment fragment = new AppNotificationFragment();

        final Bundle bundle = new Bundle();
        fragment.g(bundle);

        return fragment;
    }

    private void bindViews(final View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler_view);
        layoutManager = new LinearLayoutManager(j());

        // Starts with an empty list; showNotifications supplies the real items later.
        adapter = new AppNotificationAdapter(j(), new ArrayList<AppNotification>());
        adapter.setItemLayouts(
                R.layout.list_item_common_recycler_view_header,
                R.layout.list_item_common_recycler_view_footer,
                R.layout.list_item_fragment_main_bookshelp_app_notification_list_recycler_view_normal
        );

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        filterButtons = new HashMap<>();

        filterButtons.put(NotificationFilter.ALL, (Button) view.findViewById(R.id.list_filter_menu_all_button));
        filterButtons.put(NotificationFilter.NEWS, (Button) view.findViewById(R.id.list_filter_menu_news_button));
        filterButtons.put(NotificationFilter.PRESENT, (Button) view.findViewById(R.id.list_filter_menu_present_button));

        // Each listener captures its own filter, so a tap switches the selection and rebinds the
        // held list without a network request.
        for(final NotificationFilter filter : filterButtons.keySet()) {
            filterButtons.get(filter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = filter;
                    updateFilterButtons();
                    showNotifications();
                }
            });
        }

        // Applies the styling for the starting ALL selection.
        updateFilterButtons();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LogUtil.debug("AppNotificationFragment - onRefresh");

            final Handler handler = new Handler();
            // After 200 ms the swipe spinner is stopped and the full-screen loading is shown while
            // the new request runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.showLoading();

                    refreshLayout.setRefreshing(false);
                    requestNotifications();
                }
            }, 200);
        }
    };

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_app_notification, container, false);

        // Empty lists are in place first, so a filter tap before the first response finds an empty
        // list rather than null.
        resetLists();

        bindViews(view);

        // Listens under the same key that ReceivedGiftCoinDialogActivity posts, with this fragment
        // as owner so v can remove it; a failed reload is only logged.
        AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_APP_NOTIFICATION_EVENT_LIST_RELOAD", this, new Handler() {
            @Override
            public void handleMessage(final Message message) {
                LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_APP_NOTIFICATION_EVENT_LIST_RELOAD !!!!!");
                try {
                    requestNotifications();
                } catch (final Exception e) {
                    LogUtil.error(e);
                }
            }
        });
        // The first load starts as soon as the view is built, without waiting for a swipe.
        requestNotifications();

        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void g(final Bundle bundle) {
        super.g(bundle);
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void v() {
        super.v();

        // Cancelling the request keeps its listeners from firing after this point, and cancelling
        // the task keeps onPostExecute from running and touching the views.
        if (request != null) {
            request.cancel();
        }
        if (parseTask != null) {
            parseTask.cancel(true);
        }

        // Removes the observer registered in onCreateView under the same key and owner.
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_APP_NOTIFICATION_EVENT_LIST_RELOAD", this);
    }
}
