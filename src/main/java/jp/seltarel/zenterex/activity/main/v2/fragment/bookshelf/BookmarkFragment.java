/*
 * Bookmark tab of the bookshelf: it lists the user's bookmarked products and deletes the selected
 * ones through the server. deleteSelected joins the selected ids and hands them to deleteProducts,
 * which sends the bookmark-delete API call; the response listener then reloads the list from
 * BookshelfDataManager and broadcasts a bookmark-specific event, which this fragment's own
 * observer answers with refreshList. productList, totalCountView and the adapter are shared with
 * the superclass, and reloadList keeps the total-count label hidden whenever the list is empty or
 * null.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.bookshelf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.data.BookshelfDataManager;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.network.ApiClient;
import jp.seltarel.zenterex.network.ApiRequest;
import jp.seltarel.zenterex.observer.AppObserverNotificationManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONObject;

public class BookmarkFragment extends ProductHistoryFragment {
    /**
     * Only one delete call is kept here; deleteProducts and v() cancel it before it is replaced or
     * the fragment is torn down.
     */
    ApiRequest request;
    /**
     * Passed to adapter.setItems after a successful delete so the adapter renders the bookmark
     * layout.
     */
    ListType listType = ListType.BOOKMARK_PRODUCT_LIST;

    /**
     * BookmarkFragmentインスタンス取得
     */
    public synchronized static BookmarkFragment newInstance(View emptyActiveView, View emptyDisactiveView, Button plusButton, Button scanButton){
        BookmarkFragment fragment = new BookmarkFragment();
        fragment.g(new Bundle());
        // The empty-state views and buttons are owned by the caller and only handed over here.
        fragment.setViews(emptyActiveView, emptyDisactiveView, plusButton, scanButton);
        return fragment;
    }

    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.debug(response.toString());
            // Success needs a non-empty "status" that equals the SUCCEED code, and then a
            // non-empty "response_time"; any other reply shows the common error message and leaves
            // the selection untouched.
            if (!StringUtils.isEmpty(response.optString("status")) && (response.optInt("status") == ApiClient.ApiStatus.SUCCEED.getCode())) {
                if (StringUtils.isEmpty(response.optString("response_time"))) {
                    activity.showErrorMessage(R.string.common_error_message);
                } else {
                    // 成功
                    adapter.clearSelection();
                    adapter.getSelectedItems().clear();
                    adapter.onSelectionChanged();
                    reloadList();
                    // The list stays in EDIT mode after deleting, so the user can keep selecting
                    // without re-entering edit mode.
                    editMode = BookshelfListAdapter.EditMode.EDIT;
                    adapter.setItems(productList, editMode, listType);
                    adapter.c();
                    // The total is recomputed from the freshly loaded list; reloadList must have
                    // returned a non-null list for size() to work here.
                    totalCountView.setText(String.format(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_total), productList.size()));
                    // Other listeners, including the FOR_BOOKMARK observer registered below, react
                    // to this event; here it ends in refreshList.
                    AppObserverNotificationManager.getInstance().notifyObservers("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD_FOR_BOOKMARK");
                }
            } else {
                activity.showErrorMessage(R.string.common_error_message);
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures are only logged; no message is shown and the list is left as it was.
            LogUtil.error(error);
        }
    };

    /**
     * お気に入りの作品リストを削除する。
     * @param products
     */
    private synchronized void deleteProducts(String products) {
        // An empty id string means nothing usable was selected, so no request is sent.
        if ( StringUtils.isEmpty(products) ) {
            activity.showErrorMessage(R.string.common_error_message);
        } else {
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("products", products);
            // Cancelling the earlier call means, with Volley, that its listener is no longer
            // invoked, so only the newest delete updates the list.
            if ( request != null ) {
                request.cancel();
            }
            request = ApiClient.getInstance().deleteBookmarks(parameters, responseListener, errorListener);
        }
    }

    @Override
    protected void registerObservers() {
        super.registerObservers();

        AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD", this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD !!!!!");
            }
        });

        // The bookmark-specific event is the one that actually redraws the list; the generic
        // edit-mode event above only logs.
        AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD_FOR_BOOKMARK", this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD_FOR_BOOKMARK !!!!!");
                refreshList();
            }
        });
    }

    /**
     * リストの再読み込み
     */
    @Override
    protected synchronized void reloadList(){
        if(productList == null){
            productList = new ArrayList<Product>();
        }
        // The old list is emptied and then replaced by the manager's list, which may be null,
        // hence the null check before reading its size.
        productList.clear();
        productList = BookshelfDataManager.getInstance().getBookmarkList();
        if ( totalCountView != null ) {
            if ( productList != null && productList.size() != 0 ) {
                totalCountView.setVisibility(View.VISIBLE);
            } else {
                totalCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * リストが空の時のView設定を行う
     */
    @Override
    protected void updateEmptyView(){
        super.updateEmptyView();
        if ( totalCountView != null ) {
            if ( productList != null && productList.size() != 0 ) {
                totalCountView.setVisibility(View.VISIBLE);
            } else {
                totalCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * リスト上で選択したアイテムを削除
     */
    @Override
    protected synchronized void deleteSelected() {
        // Returns quietly when there is no adapter or no selection, so no request and no error
        // message result.
        if ( adapter == null || adapter.getSelectedItems() == null || adapter.getSelectedItems().size() == 0 ) {
            return;
        }

        try {
            String products = new String();
            // Keys are product ids; they are joined with commas, e.g. keys 12 and 34 give "12,34".
            // Map iteration order decides their order in the string.
            for (Map.Entry<Long, Product> entry : adapter.getSelectedItems().entrySet()) {
                Long key = entry.getKey();
                Product p = entry.getValue();
                products = StringUtils.isEmpty(products) ? key.toString() : products + "," + key.toString();
            }
            deleteProducts(products);
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public ListType getListType() {
        // Returns the constant directly, matching the listType field's default.
        return ListType.BOOKMARK_PRODUCT_LIST;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        this.emptyMessage = l().getString(R.string.bookmark_fragment_not_found_data_error_message);
        // Bookmarks have no use for the optional area, so it is always hidden.
        optionalView.setVisibility(View.GONE);
        // Requires productList to be non-null by the time the views are built.
        totalCountView.setText(String.format(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_total), productList.size()));
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void v() {
        super.v();
        // All four bookshelf events are dropped here, including two this class never registers
        // itself, and the pending delete is cancelled so no callback arrives afterwards.
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_DATE_NOT_RELOAD_LIST_VIEW_ONLY_REFRESH", this);
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD", this);
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD", this);
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD_FOR_BOOKMARK", this);
        if ( request != null ) {
            request.cancel();
        }
    }
}
