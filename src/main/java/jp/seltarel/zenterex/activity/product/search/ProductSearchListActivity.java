/*
 * Shows a paged list of products fetched from the server for one kind of search: theme, tag id,
 * tag name, partner name or a list of product ids. The list has sort buttons and a switch between
 * two list layouts. initData reads the search type and its arguments from the launching intent,
 * and initViews builds the views and makes the first request through loadList. Each response
 * passes through responseListener to a LoadSearchResultTask, whose onPostExecute fills the shared
 * products list and refreshes the title, adapter and sort buttons. The fields request and loadTask
 * together mark a load in flight, and sort and layout clicks are ignored while either is set.
 */
package jp.seltarel.zenterex.activity.product.search;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.api.ApiRequest;
import jp.seltarel.zenterex.manager.AnalyticsTracker;
import jp.seltarel.zenterex.manager.AppPreferences;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSearchListActivity extends BaseActivity
{
    /**
     * The integer codes of this enum travel in the EXTRA_SEARCH_TYPE intent extra. initData maps
     * them back with fromValue, and onNewIntent copies the raw int unchanged.
     */
    public enum SearchType
    {
        UNKNOWN(0), THEME_ID_SEARCH_LIST(10), TAG_ID_SEARCH_LIST(20), TAG_NAME_SEARCH_LIST(30), PARTNER_NAME_SEARCH_LIST(40), KEYWORD_SEARCH_FOR_PRODUCT(50), KEYWORD_SEARCH_FOR_AUTHOR_NAME(60), SEARCH_PRODUCT_IDS(70);
        private final int value;

        private SearchType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Scans every constant in turn. An int with no matching constant, such as 15, yields
         * UNKNOWN, and loadList sends no request for UNKNOWN.
         */
        public static SearchType fromValue(int value)
        {
            for (SearchType searchType : SearchType.values())
            {
                if (value == searchType.getValue())
                {
                    return searchType;
                }
            }

            return SearchType.UNKNOWN;
        }
    }

    /**
     * One-letter codes exchanged with the server as the sort_type request parameter and response
     * field. UNKNOWN has a null code, so fromCode never returns it through a match, only as the
     * fallback.
     */
    enum SortType
    {
        RECOMMEND("R"), POPULAR("P"), NEW("N"), ORDER("O"), UNKNOWN(null);
        private final String code;

        private SortType(String code)
        {
            this.code = code;
        }

        public String getCode()
        {
            return code;
        }

        /**
         * code must be non-null because equals is called on it. showResult passes optString, so a
         * missing sort_type field arrives as an empty string, which matches no constant and gives
         * UNKNOWN.
         */
        public static SortType fromCode(String code)
        {
            for (SortType st : SortType.values())
            {
                if (code.equals(st.getCode()))
                {
                    return st;
                }
            }

            return SortType.UNKNOWN;
        }
    }

    /**
     * These codes are stored in AppPreferences to remember which adapter was last attached.
     * getListType turns an unmatched stored code (UNKNOWN) into a default for the search type.
     */
    enum ListType
    {
        TILE("T"), NORMAL("N"), UNKNOWN(null);
        private final String code;

        private ListType(String code)
        {
            this.code = code;
        }

        public String getCode()
        {
            return code;
        }

        public static ListType fromCode(String code)
        {
            for (ListType lt : ListType.values())
            {
                if (code.equals(lt.getCode()))
                {
                    return lt;
                }
            }

            return ListType.UNKNOWN;
        }
    }

    /**
     * Started by responseListener for each response with data. The activity keeps it in loadTask
     * until showResult clears it, and that reference is what marks a parse in progress.
     */
    private class LoadSearchResultTask extends AsyncTask<JSONObject, Void, JSONObject>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(JSONObject... jsonObjects)
        {
            // The activity's products list and page counter are updated on the main thread in
            // onPostExecute.
            return jsonObjects[0];
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            showResult(parseProducts(result));
        }

        /**
         * Returns null when data.products is absent, and showResult treats null as nothing to
         * show. A page-1 response replaces the accumulated list and later pages append to it; page
         * only advances when products were present. For example, loading page 1 with 20 items
         * leaves 20 products and page at 2, and page 2 with 20 more leaves 40 and page at 3.
         */
        protected JSONObject parseProducts(JSONObject... jsonObjects)
        {
            JSONObject result = jsonObjects[0];

            // products的JSON数组
            JSONArray products = result.optJSONObject("data").optJSONArray("products");
            if (products == null)
            {
                result = null;
            }
            else
            {
                if (page == 1)
                {
                    ProductSearchListActivity.this.products.clear();
                }
                for (int i = 0; i < products.length(); i++)
                {
                    JSONObject productJson = products.optJSONObject(i);
                    Product product = new Product();
                    product.initFromJson(productJson);
                    ProductSearchListActivity.this.products.add(product);
                }
                // 既にデータを取得した場合は次のページデータを読み込む際に次のパラメータを送ります。.
                page++;
            }
            return result;
        }

        /**
         * Called with the result of parseProducts. On null it only clears loadTask, and hides the
         * loading indicator if still on page 1. hasMore is left as it was, so a scroll-triggered
         * load that finds no products stops further paging.
         */
        protected void showResult(JSONObject result)
        {
            super.onPostExecute(result);
            if (result == null)
            {
                if (page == 1)
                {
                    hideLoading();
                }
                loadTask = null;
                return;
            }
            // total_count and sort_type are read from every page, so the highlighted sort button
            // follows the order the server reports, including on the first load, when sortType was
            // still UNKNOWN.
            totalCount = result.optJSONObject("data").optInt("total_count");
            ProductSearchListActivity.this.sortType = SortType.fromCode(result.optJSONObject("data").optString("sort_type"));
            // The title from the intent is replaced by the server's name only once some products
            // exist. The switch has no case for SEARCH_PRODUCT_IDS, so that type keeps its
            // formatted intent title.
            if (products.size() > 0)
            {
                switch (searchType)
                {
                    case THEME_ID_SEARCH_LIST:
                        ProductSearchListActivity.this.title = result.optJSONObject("data").optString("theme_title");
                        break;

                    case TAG_ID_SEARCH_LIST:
                        ProductSearchListActivity.this.title = result.optJSONObject("data").optString("tag_name");
                        break;

                    case TAG_NAME_SEARCH_LIST:
                        ProductSearchListActivity.this.title = result.optJSONObject("data").optString("tag_name");
                        break;

                    case PARTNER_NAME_SEARCH_LIST:
                        ProductSearchListActivity.this.title = result.optJSONObject("data").optString("partner_name");
                        break;
                }
            }

            // 作品数を表示
            setTitleWithCount(title, String.valueOf(totalCount));

            // Only the attached adapter receives the list here. toggleListType passes the products
            // to tileAdapter when switching to it.
            if (recyclerView.getAdapter() == tileAdapter)
            {
                tileAdapter.setProducts(products, totalCount, searchType);
            }
            else
            {
                normalAdapter.setProducts(products);
                normalAdapter.c();
            }

            updateSortButtons();

            // parseProducts has already advanced page, so page <= 2 means the first page just
            // arrived (loading page 1 leaves page at 2). Later pages are started by scrolling,
            // which does not call showLoading.
            if (page <= 2)
            {
                hideLoading();
            }

            // まだ取れるリストがあるかどうかをチェック
            ProductSearchListActivity.this.hasMore = (products.size() < totalCount);

            // Only normalAdapter has the footer and the empty view. The empty view appears when
            // the accumulated list is still empty after a response, for example a first page with
            // zero products.
            if (recyclerView.getAdapter() == normalAdapter)
            {
                normalAdapter.hideLoadingFooter();

                // check if the list is empty
                if (products.size() == 0)
                {
                    normalAdapter.showEmptyView();
                }
                else
                {
                    normalAdapter.hideEmptyView();
                }
            }

            // showTooltip itself limits the tooltip to one showing, kept across launches, so this
            // check only restricts the attempt to the first page.
            if (page <= 2)
            {
                showTooltip();
            }

            // Clearing loadTask last reopens the sort and list-type clicks, which are ignored
            // while it is set.
            loadTask = null;
        }
    }

    String themeTitle;
    long themeId = 0;
    int tagId = 0;
    /**
     * Shown in the action bar. It starts from the intent and may be replaced by showResult with a
     * name from the response. For SEARCH_PRODUCT_IDS it is also sent as the title request
     * parameter.
     */
    String title;
    /**
     * UNKNOWN until the first response sets it from the server's sort_type. A sort button click
     * sets it directly before reloading.
     */
    SortType sortType = SortType.UNKNOWN;
    String productIds;
    String tagName;
    KeywordSearchAdapter normalAdapter;
    TileAdapter tileAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Handed to normalAdapter's constructor and to tileAdapter.setProducts. A page-1 response
     * clears it in place, so the same instance stays in use.
     */
    ArrayList<Product> products;
    SearchType searchType;
    String partnerName;
    LinearLayout sortGroup;
    int totalCount;
    HashMap<SortType, TextView> sortViews = new HashMap<SortType, TextView>();
    /**
     * Labels sent to analytics on sort clicks. Search types without an entry give null from get.
     */
    HashMap<SearchType, String> searchTypeNames = new HashMap<SearchType, String>();
    HashMap<SortType, String> sortTypeNames = new HashMap<SortType, String>();
    TextView titleView;
    /**
     * Non-null from the start of a response's parse until showResult ends. Together with request,
     * it is the busy flag checked by the click handlers.
     */
    LoadSearchResultTask loadTask;
    /**
     * The request in flight, if any. Each request method cancels the previous one before storing
     * its own, and responseListener clears it.
     */
    ApiRequest request;
    ImageView listTypeButton;

    /**
     * The next page to request. Sort clicks reset it to 1, so the next parse clears products.
     */
    int page = 1;
    /**
     * The scroll handler sets this false before each next-page request, and showResult recomputes
     * it as products.size() < totalCount. For example, 40 of 55 keeps paging on, while 55 of 55
     * stops it.
     */
    boolean hasMore = true;

    /**
     * Static, so it lasts for the life of the process and skips the preference lookup once set.
     * The stored preference covers later launches.
     */
    private static boolean tooltipShown = false;

    /**
     * Shows the tooltip below listTypeButton at most once overall. The preference is written
     * before the popup is shown, so reopening this screen will not show it again.
     */
    private void showTooltip()
    {
        if (tooltipShown)
        {
            return;
        }

        if (AppPreferences.getInstance().isSearchListTooltipShown())
        {
            tooltipShown = true;
            return;
        }

        AppPreferences.getInstance().setSearchListTooltipShown(true);
        tooltipShown = true;

        LayoutInflater inflater = getLayoutInflater();
        View tooltipView = inflater.inflate(R.layout.product_search_list_tooltip, null);
        final PopupWindow popup = new PopupWindow(tooltipView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0x0));
        popup.showAsDropDown(listTypeButton, 0, 0);
        // Any touch the popup receives dismisses it and is consumed, so a single tap anywhere
        // closes it.
        popup.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                popup.dismiss();
                return true;
            }
        });
    }

    /**
     * Theme lists and other lists keep separate stored layouts. When nothing matching is stored,
     * theme lists default to TILE and all other types to NORMAL.
     */
    private ListType getListType()
    {
        ListType listType;

        if (searchType == SearchType.THEME_ID_SEARCH_LIST)
        {
            listType = ListType.fromCode(AppPreferences.getInstance().getThemeListType());
            if (listType == ListType.UNKNOWN)
            {
                listType = ListType.TILE;
            }
        }
        else
        {
            listType = ListType.fromCode(AppPreferences.getInstance().getSearchListType());
            if (listType == ListType.UNKNOWN)
            {
                listType = ListType.NORMAL;
            }
        }

        return listType;
    }

    /**
     * Records the attached adapter as a ListType code in the same preference getListType reads for
     * this search type, so the next opening starts in the same layout.
     */
    private void saveListType()
    {
        String code;
        if (recyclerView.getAdapter().equals(tileAdapter))
        {
            code = ListType.TILE.getCode();
        }
        else
        {
            code = ListType.NORMAL.getCode();
        }

        if (searchType == SearchType.THEME_ID_SEARCH_LIST)
        {
            AppPreferences.getInstance().setThemeListType(code);
        }
        else
        {
            AppPreferences.getInstance().setSearchListType(code);
        }
    }

    // リストの最後に到達した時のみ呼び出す
    private void disableLoadMore()
    {
        hasMore = false;
    }

    private void hideSortGroup()
    {
        sortGroup.setVisibility(View.GONE);
    }

    /**
     * RECOMMEND is offered only for theme lists; every other type hides it. The button for the
     * current sortType is then set bold black and the rest normal light gray, so with sortType
     * UNKNOWN no button is highlighted. The group itself stays hidden until this first runs.
     */
    private void updateSortButtons()
    {
        switch (searchType)
        {
            case THEME_ID_SEARCH_LIST:
                sortViews.get(SortType.RECOMMEND).setVisibility(View.VISIBLE);
                sortViews.get(SortType.POPULAR).setVisibility(View.VISIBLE);
                sortViews.get(SortType.NEW).setVisibility(View.VISIBLE);
                sortViews.get(SortType.ORDER).setVisibility(View.VISIBLE);
                break;

            default:
                sortViews.get(SortType.RECOMMEND).setVisibility(View.GONE);
                sortViews.get(SortType.POPULAR).setVisibility(View.VISIBLE);
                sortViews.get(SortType.NEW).setVisibility(View.VISIBLE);
                sortViews.get(SortType.ORDER).setVisibility(View.VISIBLE);
                break;
        }

        for (SortType sortType : sortViews.keySet())
        {
            if (sortType == this.sortType)
            {
                sortViews.get(sortType).setTypeface(null, Typeface.BOLD);
                sortViews.get(sortType).setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_font_color_black, null));
            }
            else
            {
                sortViews.get(sortType).setTypeface(null, Typeface.NORMAL);
                sortViews.get(sortType).setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_font_color_light_gray_99, null));
            }
        }

        sortGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on searchType. UNKNOWN and both keyword types have no branch, so nothing is
     * requested for them.
     */
    private void loadList()
    {
        if (searchType == SearchType.THEME_ID_SEARCH_LIST)
        {
            requestThemeList();
        }
        else if (searchType == SearchType.TAG_ID_SEARCH_LIST)
        {
            requestTagIdList();
        }
        else if (searchType == SearchType.TAG_NAME_SEARCH_LIST)
        {
            requestTagNameList();
        }
        else if (searchType == SearchType.PARTNER_NAME_SEARCH_LIST)
        {
            requestPartnerNameList();
        }
        else if (searchType == SearchType.SEARCH_PRODUCT_IDS)
        {
            requestProductIdsList();
        }
    }

    /**
     * Each of the five request methods is synchronized on the activity and follows the same steps:
     * build params from the current fields, cancel any previous request, then store the new one.
     * All five share the same two listeners.
     */
    synchronized private void requestThemeList()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("theme_id", Long.toString(themeId));
        params.put("page", Integer.toString(page));
        // With sortType UNKNOWN, getCode returns null and String.valueOf sends the text "null".
        // This happens on the first load, before any response has set sortType.
        params.put("sort_type", String.valueOf(sortType.getCode()));
        if (request != null)
        {
            request.cancel();
        }
        request = ApiClient.getInstance().requestProductListByTheme(params, responseListener, errorListener);
    }

    synchronized private void requestTagIdList()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", Integer.toString(tagId));
        params.put("page", Integer.toString(page));
        params.put("sort_type", String.valueOf(sortType.getCode()));
        if (request != null)
        {
            request.cancel();
        }
        request = ApiClient.getInstance().requestProductListByTagId(params, responseListener, errorListener);
    }

    synchronized private void requestTagNameList()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_name", tagName);
        params.put("page", Integer.toString(page));
        params.put("sort_type", String.valueOf(sortType.getCode()));
        if (request != null)
        {
            request.cancel();
        }
        request = ApiClient.getInstance().requestProductListByTagName(params, responseListener, errorListener);
    }

    synchronized private void requestPartnerNameList()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_name", partnerName);
        params.put("page", Integer.toString(page));
        params.put("sort_type", String.valueOf(sortType.getCode()));
        if (request != null)
        {
            request.cancel();
        }
        request = ApiClient.getInstance().requestProductListByPartnerName(params, responseListener, errorListener);
    }

    /**
     * Sends no page parameter, unlike the other four request methods.
     */
    synchronized private void requestProductIdsList()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("product_ids", productIds);
        params.put("sort_type", String.valueOf(sortType.getCode()));
        if (request != null)
        {
            request.cancel();
        }
        request = ApiClient.getInstance().requestProductListByProductIds(params, responseListener, errorListener);
    }

    /**
     * A response whose data field is missing or empty clears request and starts nothing.
     * showResult is then not reached, so loadTask, hasMore and the loading indicator stay as they
     * were.
     */
    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>()
    {
        @Override
        public void onResponse(JSONObject response)
        {
            LogUtil.debug(response.toString());
            if (StringUtils.isNullOrEmpty(response.optString("data")))
            {
                request = null;
            }
            else
            {
                // A still-running earlier task is cancelled, so AsyncTask skips its onPostExecute
                // and only the newest response is applied.
                if (loadTask != null)
                {
                    loadTask.cancel(true);
                }
                loadTask = new LoadSearchResultTask();
                loadTask.execute(response);
                // request is cleared only after the task has started, so loadTask is already
                // blocking clicks by the time request stops doing so.
                request = null;
            }
        }
    };
    /**
     * Any failure ends the screen: setResultCode(-1), an error toast, then finish. onDestroy then
     * cancels whatever is still pending.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            LogUtil.error(error);
            setResultCode(-1);
            showToast(R.string.common_error_message);
            finish();
        }
    };

    /**
     * Appends toAppend. If the text then runs past the end of the first line, it trims one
     * character at a time from the end of the whole text (title plus suffix). After each trim it
     * rebuilds the text as trimmed text + "…" + toAppend, until that fits the first line. It stops
     * after 100 trims or when one character remains. Example: "ABCDEFGH" plus "  5", on a line
     * ending at offset 8, shows "ABCD…  5" after 7 trims.
     */
    private void appendEllipsized(TextView textView, Spannable toAppend)
    {
        textView.append(toAppend);

        // getLineEnd(0) is where the first line stops, so a longer text has wrapped to a second
        // line. This needs a layout, which setTitleWithCount's listener checks for before calling.
        if (textView.getText().toString().length() > textView.getLayout().getLineEnd(0))
        {
            String ellipsis;
            // The ellipsis string is the "…" plus the suffix, so the fit test below counts
            // everything appended after the trimmed text.
            ellipsis = "…" + toAppend.toString();

            // in case the original text is too long
            String toShow = textView.getText().toString();
            int limit = 100;
            while (limit-- > 0 && toShow.length() - 1 != 0)
            {
                toShow = toShow.substring(0, toShow.length() - 1);
                textView.setText(toShow + "…");
                textView.append(toAppend);

                int end = textView.getLayout().getLineEnd(0);

                if ((toShow + ellipsis).length() <= end)
                {
                    break;
                }
            }
        }
    }

    /**
     * The click listener goes on the sortViews entry for sortType. A click is ignored while
     * request or loadTask is set. Otherwise it restarts at page 1 with the new sort, empties the
     * attached adapter, requests again and records the click in analytics.
     */
    private void bindSortButton(TextView view, final SortType sortType)
    {
        sortViews.get(sortType).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (loadTask != null || request != null)
                {
                    return;
                }
                showLoading();
                // Resetting to page 1 makes parseProducts clear products when the new sort's first
                // page arrives, instead of appending to the old order.
                page = 1;
                ProductSearchListActivity.this.sortType = sortType;
                if (recyclerView.getAdapter() == tileAdapter)
                {
                    tileAdapter.clear();
                }
                else
                {
                    normalAdapter.hideEmptyView();
                    normalAdapter.setProducts(new ArrayList<Product>());
                    normalAdapter.c();
                }
                loadList();
                // Runs at once so the tapped button is highlighted before the response arrives;
                // showResult then applies the server's sort_type.
                updateSortButtons();

                try
                {
                    // The cast and the map lookups sit inside the try, so an exception from
                    // tracking is only logged and the reload already started goes on.
                    AnalyticsTracker.getInstance().trackEvent(
                            AnalyticsTracker.AnalyticsEvent.Ver2ClickExplorerProductListSortButton,
                            (HashMap) DataLayer.mapOf("search_type", searchTypeNames.get(searchType),
                                    "sort_type", sortTypeNames.get(sortType)));
                }
                catch (Exception e)
                {
                    LogUtil.error(e);
                }
            }
        });
    }

    /**
     * Sets the plain title at once, then appends the gray "  count" suffix on a later layout pass,
     * when the TextView has a layout to measure against. The listener removes itself only after a
     * successful append, so a null layout or an exception leaves it to try again on the next pass.
     * Each call registers a new listener.
     */
    private void setTitleWithCount(final String title, final String count)
    {
        titleView.setText(title);

        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (titleView.getLayout() == null)
                {
                    return;
                }

                try
                {
                    // Two spaces separate the count from the title; with an empty count the suffix
                    // is just those two spaces.
                    String afterTitle = "  " + count;
                    Spannable spannableString = new SpannableString(afterTitle);
                    spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.app_font_color_light_gray_99, null)), 0, afterTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    appendEllipsized(titleView, spannableString);
                }
                catch (Exception e)
                {
                    LogUtil.error(e);
                    return;
                }

                // only need to do this one time
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Called after every adapter change in initViews and toggleListType, so the button image
     * matches the adapter now attached.
     */
    void updateListTypeIcon()
    {
        if (recyclerView.getAdapter().equals(normalAdapter))
        {
            listTypeButton.setImageResource(R.drawable.title_list_btn_thumbview);
        }
        else
        {
            listTypeButton.setImageResource(R.drawable.title_list_btn_listview);
        }
    }

    /**
     * Swaps between the two adapters, carrying the value from layoutManager.l() across with a
     * factor of 3. Switching to tile, 7 becomes ceil(7/3.0) - 1 = 2; switching back to normal, 2
     * becomes 2*3 + 1 = 7. The result goes to recyclerView.a, then the icon and the stored layout
     * are updated.
     */
    void toggleListType()
    {
        int pos = layoutManager.l();
        if (recyclerView.getAdapter().equals(normalAdapter))
        {
            recyclerView.setAdapter(tileAdapter);
            tileAdapter.setProducts(products, totalCount, searchType);
            pos = (int) Math.ceil((double) pos / 3.0) - 1;
            recyclerView.a(pos);
        }
        else
        {
            recyclerView.setAdapter(normalAdapter);
            normalAdapter.c();
            recyclerView.a(pos * 3 + 1);
        }

        updateListTypeIcon();

        saveListType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initialize();
    }

    /**
     * Reads the launching intent into fields according to searchType and records a screen view for
     * each type. products must be created here, because initViews passes it to normalAdapter's
     * constructor. Any exception shows an error toast and finishes the activity.
     */
    @Override
    protected void initData()
    {
        super.initData();

        try
        {
            // A missing extra gives 0, which maps to UNKNOWN. None of the branches below then
            // runs, title stays null and loadList requests nothing.
            this.searchType = SearchType.fromValue(getIntent().getIntExtra(IntentKeys.EXTRA_SEARCH_TYPE, 0));
            this.sortType = SortType.UNKNOWN;

            if (this.searchType == SearchType.THEME_ID_SEARCH_LIST)
            {
                themeId = getIntent().getLongExtra(IntentKeys.EXTRA_THEME_ID, 0);
                themeTitle = getIntent().getStringExtra(IntentKeys.EXTRA_THEME_TITLE);
                this.title = themeTitle;
                AnalyticsTracker.getInstance().trackScreen("ProductSearchListActivity - THEME");
            }
            else if (this.searchType == SearchType.TAG_ID_SEARCH_LIST)
            {
                tagId = getIntent().getIntExtra(IntentKeys.EXTRA_TAG_ID, 0);
                tagName = getIntent().getStringExtra(IntentKeys.EXTRA_TAG_NAME);
                this.title = tagName;
                AnalyticsTracker.getInstance().trackScreen("ProductSearchListActivity - KEYWORD");
            }
            else if (this.searchType == SearchType.TAG_NAME_SEARCH_LIST)
            {
                // Reads the same extras as the tag-id case. The only difference is that
                // requestTagNameList sends tagName, not tagId.
                tagId = getIntent().getIntExtra(IntentKeys.EXTRA_TAG_ID, 0);
                tagName = getIntent().getStringExtra(IntentKeys.EXTRA_TAG_NAME);
                this.title = tagName;
                AnalyticsTracker.getInstance().trackScreen("ProductSearchListActivity - KEYWORD NAME");
            }
            else if (this.searchType == SearchType.PARTNER_NAME_SEARCH_LIST)
            {
                partnerName = getIntent().getStringExtra(IntentKeys.EXTRA_PARTNER_NAME);
                this.title = partnerName;
                AnalyticsTracker.getInstance().trackScreen("ProductSearchListActivity - PARTNER NAME");
            }
            else if (this.searchType == SearchType.SEARCH_PRODUCT_IDS)
            {
                this.title = getIntent().getStringExtra(IntentKeys.EXTRA_TITLE);
                // The title from the intent is inserted into a string-resource format.
                // requestProductIdsList later sends the formatted result as its title parameter.
                this.title = String.format(getString(R.string.product_search_activity_bingo_product_ids_title), this.title);
                this.productIds = getIntent().getStringExtra(IntentKeys.EXTRA_PRODUCT_IDS);
                AnalyticsTracker.getInstance().trackScreen("ProductSearchListActivity - PRODUCT IDS");
            }

            products = new ArrayList<>();

            searchTypeNames.put(SearchType.THEME_ID_SEARCH_LIST, "THEME_ID");
            searchTypeNames.put(SearchType.TAG_ID_SEARCH_LIST, "TAG_ID");
            searchTypeNames.put(SearchType.TAG_NAME_SEARCH_LIST, "TAG_NAME");
            searchTypeNames.put(SearchType.PARTNER_NAME_SEARCH_LIST, "PARTNER_NAME");
            searchTypeNames.put(SearchType.SEARCH_PRODUCT_IDS, "PRODUCT_IDS");

            sortTypeNames.put(SortType.RECOMMEND, "RECOMMEND");
            sortTypeNames.put(SortType.POPULAR, "POPULAR");
            sortTypeNames.put(SortType.NEW, "NEW");
            sortTypeNames.put(SortType.ORDER, "ORDER");
        }
        catch (Exception exception)
        {
            LogUtil.error(exception);
            showToast(R.string.common_error_message);
            finish();
        }
    }

    /**
     * Builds the views and attaches the adapter chosen by getListType. It hides the sort group
     * until the first response shows it, shows the title with no count, and then starts the first
     * load.
     */
    @Override
    protected void initViews()
    {
        super.initViews();

        setContentView(R.layout.activity_product_search_list);

        View backButton = findViewById(R.id.action_bar_back_button);
        if (backButton != null)
        {
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }

        listTypeButton = (ImageView) findViewById(R.id.list_type);
        if (listTypeButton != null)
        {
            listTypeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Switching layouts is ignored while a request or parse is pending, the same
                    // rule the sort buttons follow.
                    if (loadTask != null || request != null)
                    {
                        return;
                    }
                    toggleListType();
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        tileAdapter = new TileAdapter();
        // Both adapters exist for the whole life of the screen. Only one is attached at a time,
        // and the other is refreshed when toggled to.
        normalAdapter = new KeywordSearchAdapter(this, products, searchType);
        normalAdapter.setLayoutIds(R.layout.list_item_common_recycler_view_header, R.layout.list_item_common_recycler_view_footer, R.layout.list_item_activity_product_search_list_recycler_view_normal);

        if (getListType() == ListType.TILE)
        {
            recyclerView.setAdapter(tileAdapter);
        }
        else
        {
            recyclerView.setAdapter(normalAdapter);
        }

        updateListTypeIcon();

        recyclerView.a(new RecyclerView.m()
        {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy)
            {
                super.a(recyclerView, dx, dy);

                // Only a positive dy can trigger a load of the next page.
                if (dy > 0)
                {
                    if (!hasMore)
                    {
                        return;
                    }

                    // The load goes ahead only once the sum of layoutManager.u() and l() has
                    // reached E().
                    if (layoutManager.u() + layoutManager.l() < layoutManager.E())
                    {
                        return;
                    }

                    // リストの一番下に辿り着いた時
                    LogUtil.debug("!!!!!  MoreListDataRequestListView - Page : %d !!!!!", page);
                    // hasMore is cleared before loadList, so further callbacks while this page is
                    // in flight do not request it again. showResult sets it back when more
                    // products remain.
                    disableLoadMore();
                    loadList();
                    return;
                }
            }
        });

        recyclerView.c(0);

        sortGroup = (LinearLayout) findViewById(R.id.search_sort_group);

        sortViews.put(SortType.RECOMMEND, (TextView) findViewById(R.id.search_sort_recommend));
        sortViews.put(SortType.POPULAR, (TextView) findViewById(R.id.search_sort_popular));
        sortViews.put(SortType.NEW, (TextView) findViewById(R.id.search_sort_new));
        sortViews.put(SortType.ORDER, (TextView) findViewById(R.id.search_sort_order));

        // Stays hidden until the first successful response calls updateSortButtons.
        hideSortGroup();
        for (SortType sortType : sortViews.keySet())
        {
            bindSortButton(sortViews.get(sortType), sortType);
        }

        titleView = (TextView) findViewById(R.id.action_bar_product_title);
        // With an empty count, the title shows with two trailing spaces until showResult supplies
        // total_count.
        setTitleWithCount(title, "");

        loadList();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling the Volley request and the task keeps their callbacks from reaching this
        // finished activity. Volley delivers nothing for a cancelled request, and a cancelled
        // AsyncTask skips onPostExecute.
        super.onDestroy();

        if (request != null)
        {
            request.cancel();
        }

        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
    }

    /**
     * Instead of reloading in place, this copies the extras, finishes this instance, and starts a
     * fresh one 500 ms later. The theme title is not copied.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        final long themeId = intent.getLongExtra(IntentKeys.EXTRA_THEME_ID, 0);
        final int tagId = intent.getIntExtra(IntentKeys.EXTRA_TAG_ID, 0);
        final int searchType = intent.getIntExtra(IntentKeys.EXTRA_SEARCH_TYPE, 0);
        final String tagName = intent.getStringExtra(IntentKeys.EXTRA_TAG_NAME);
        final String partnerName = intent.getStringExtra(IntentKeys.EXTRA_PARTNER_NAME);
        final String title = intent.getStringExtra(IntentKeys.EXTRA_TITLE);
        final String productIds = intent.getStringExtra(IntentKeys.EXTRA_PRODUCT_IDS);

        // The Handler posts to the looper of the calling thread. The captured extras are read
        // before finish(), so the new intent from IntentManager.productSearchIntent is started 500
        // ms after this instance has begun finishing.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = IntentManager.productSearchIntent(getApplicationContext());
                intent.putExtra(IntentKeys.EXTRA_THEME_ID, themeId);
                intent.putExtra(IntentKeys.EXTRA_TAG_ID, tagId);
                intent.putExtra(IntentKeys.EXTRA_SEARCH_TYPE, searchType);
                intent.putExtra(IntentKeys.EXTRA_TAG_NAME, tagName);
                intent.putExtra(IntentKeys.EXTRA_PARTNER_NAME, partnerName);
                intent.putExtra(IntentKeys.EXTRA_TITLE, title);
                intent.putExtra(IntentKeys.EXTRA_PRODUCT_IDS, productIds);
                startActivity(intent);
            }
        }, 500);

        finish();
    }
}
