/*
 * Runs the search tab, which has two modes: a main mode with a grid of fixed genres plus tags from
 * the server, and a keyword mode with an input box and two pages of product and author results.
 * The d override requests the main data, and its response is parsed by TagLoadTask, which refills
 * tags and rebuilds the grid through showMainResults. In keyword mode, typing sends auto-complete
 * requests and hiding the keyboard sends a submitted request, both through requestKeywordSearch,
 * which drops repeats using lastAuto and lastWord. Each keyword response is parsed by a
 * KeywordSearchTask, which refills the shared productResults and authorResults lists held by the
 * two KeywordSearchFragments and updates the tab titles. showMainResults and showKeywordSearch
 * switch modes, and keywordRequest is nulled on the return to main mode.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.search;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.activity.product.search.ProductSearchListActivity;
import jp.seltarel.zenterex.analytics.AnalyticsTracker;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.model.Genre;
import jp.seltarel.zenterex.model.TagItem;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.CustomEditText;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the views and state of both modes in fields, because listeners, handlers and the two
 * AsyncTask inner classes all read and write the same fields on the main thread.
 */
public class MainSearchFragment extends BaseMainTabFragment {

    /**
     * Each constant carries an integer code, fixed in the constructor; UNKNOWN uses -100, apart
     * from the positive codes of the other two.
     */
    public enum SearchMode {
        UNKNOWN(-100),
        MAIN(1),
        KEYWORD_SEARCH(2);

        private final int code;

        SearchMode(int code) {
            this.code = code;
        }
    }

    ViewPager viewPager;
    KeywordSearchFragment productKeywordFragment;
    KeywordSearchFragment authorKeywordFragment;
    SearchPagerAdapter pagerAdapter;
    /**
     * Both result lists are handed to the keyword fragments when those are first created. After
     * that they are only cleared and refilled, never reassigned while non-null, so the fragments
     * and this class keep sharing the same instances.
     */
    ArrayList<Product> productResults;
    ArrayList<Product> authorResults;
    /**
     * Holds the task for the latest keyword response, so showMainResults can cancel it when
     * leaving keyword mode.
     */
    KeywordSearchTask keywordSearchTask;

    SearchResultAdapter resultAdapter;
    ArrayList<Genre> genres;
    ArrayList<TagItem> tags;
    /**
     * Created on the first main response and kept afterwards; v cancels it.
     */
    TagLoadTask tagLoadTask;

    /**
     * Each field holds the last request of its kind, so a new request can cancel the one before
     * it. keywordRequest is also set to null in showMainResults and is checked as a marker by the
     * back-key handler and the not-found messages.
     */
    ApiRequest mainSearchRequest;
    ApiRequest keywordRequest;

    View keywordSearchFrame;

    CustomEditText keywordInput;
    SearchTextWatcher searchTextWatcher;
    Button cancelButton;
    ImageButton clearButton;

    TabLayout tabLayout;
    TabLayout.Tab productTab;
    TabLayout.Tab authorTab;
    TextView productTabTitle;
    TextView authorTabTitle;

    View changeModeFrame;
    ImageButton startSearchButton;

    AppBarLayout appBarLayout;
    View actionBarFrame;
    TextView actionBarTitle;

    /**
     * Set to MAIN by showMainResults and to KEYWORD_SEARCH by showKeywordSearch.
     */
    SearchMode mode = SearchMode.MAIN;

    /**
     * Must run before initViews, because the grid's span lookup and the first SearchResultAdapter
     * both read genres.
     */
    private void initGenres()
    {
        // The grid follows list order, so the ids run 1, 2, 3, 4, 10, 6, 5, 7, 9 on screen. Nine
        // genres fill three full rows of the three-column grid.
        genres = new ArrayList<>();
        genres.add(new Genre(1, a(R.string.product_cateogry_main_activity_genre_001), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_love)));
        genres.add(new Genre(2, a(R.string.product_cateogry_main_activity_genre_002), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_fantasy)));
        genres.add(new Genre(3, a(R.string.product_cateogry_main_activity_genre_003), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_drama)));
        genres.add(new Genre(4, a(R.string.product_cateogry_main_activity_genre_004), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_dailylife)));
        genres.add(new Genre(10, a(R.string.product_cateogry_main_activity_genre_250_005), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_gourmet)));
        genres.add(new Genre(6, a(R.string.product_cateogry_main_activity_genre_250_006), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_sports)));
        genres.add(new Genre(5, a(R.string.product_cateogry_main_activity_genre_005), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_action)));
        genres.add(new Genre(7, a(R.string.product_cateogry_main_activity_genre_007), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_horror)));
        genres.add(new Genre(9, a(R.string.product_cateogry_main_activity_genre_250_009), ContextCompat.getDrawable(j(), R.drawable.search_ico_genre_underground)));

        // Tags start empty, so the first grid, built before any server response, shows only the
        // genres.
        tags = new ArrayList<>();
    }

    /**
     * Parses the main response's tags off the main thread into parsedTags, then on the main thread
     * copies them into the shared tags list and rebuilds the grid.
     */
    private class TagLoadTask extends AsyncTask {

        ArrayList<TagItem> parsedTags = new ArrayList<>();

        /**
         * Runs on a background thread and parses the tags into a list of its own. When the response
         * has no "tags" array it returns null, so onTagsLoaded does not rebuild the grid.
         */
        protected JSONObject parseTags(JSONObject... params) {
            JSONObject result = null;
            JSONObject res = params[0];
            result = res;
            JSONArray t = res.optJSONObject("data").optJSONArray("tags");
            if (res != null && t != null) {
                // Items are appended to parsedTags, which starts empty for each new task instance.
                for (int i = 0; i < t.length(); i++) {
                    JSONObject obj = t.optJSONObject(i);
                    TagItem item = new TagItem();
                    item.parse(obj);
                    parsedTags.add(item);
                }
            } else {
                result = null;
            }
            return result;
        }

        /**
         * Runs on the main thread through onPostExecute. A null result, which means no tags array
         * was found, leaves the current tags and grid as they are.
         */
        protected void onTagsLoaded(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                // The tags list is cleared and refilled in place rather than replaced, and
                // showMainResults then builds a new adapter over it and puts the screen into main
                // mode.
                tags.clear();
                tags.addAll(parsedTags);
                showMainResults();
            }
        }

        /**
         * The raw AsyncTask hands over the same array that was passed to execute, which is a
         * JSONObject[], so this cast holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return parseTags((JSONObject[]) params);
        }

        /**
         * Called on the main thread with the value parseTags returned, which may be null.
         */
        @Override
        protected void onPostExecute(Object object) {
            onTagsLoaded((JSONObject) object);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Parsing starts only when optString("data") is non-empty. A missing data key gives an empty
     * string, so such responses are ignored.
     */
    Response.Listener<JSONObject> mainResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(" !!!!! Search Main Request OK !!!!! " + '\n' + response.toString());

            if (!StringUtils.isEmpty(response.optString("data"))) {
                if (tagLoadTask == null) {
                    tagLoadTask = new TagLoadTask();
                }
                // The response is wrapped in a JSONObject array so the cast in doInBackground
                // matches.
                tagLoadTask.execute(new JSONObject[]{response});
            }
        }
    };

    /**
     * Failures are only logged, so the grid keeps showing whatever genres and tags it already has.
     */
    Response.ErrorListener mainErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
        }
    };

    /**
     * Sends an empty parameter map. A pending main request is cancelled first, so with Volley only
     * the newest one delivers a response.
     */
    private synchronized void requestMainSearch()
    {
        HashMap<String, String> map = new HashMap<>();

        if (mainSearchRequest != null)
        {
            mainSearchRequest.cancel();
        }
        mainSearchRequest = ApiClient.getInstance().requestSearchMain(map, mainResponseListener, mainErrorListener);
    }

    /**
     * Hold the auto flag and trimmed word of the last keyword request sent. showKeywordSearch and
     * the input's click listener clear them, so the same word can be sent again.
     */
    String lastAuto = "";
    String lastWord = "";

    private void resetKeywordState()
    {
        lastAuto = "";
        lastWord = "";
    }

    /**
     * The auto value is "Y" for auto-complete while typing, sent from the text watcher, and "N"
     * for a submitted search, sent from hideKeyboard. Any failure, such as a null word, is caught
     * and logged, and no request is sent.
     */
    private synchronized void requestKeywordSearch(String auto, String word) {

        try
        {
            // Trimming comes before the repeat check, so "ab " and "ab" count as the same word.
            word = word.trim();

            // Example: typing "ab" sends Y/ab; adding a space still trims to "ab" and is skipped.
            // Hiding the keyboard then sends N/ab, because the auto value differs.
            if (lastAuto.equals(auto) && lastWord.equals(word)) {
                return;
            }

            // auto-complete needs at least two characters, a submitted search at least one
            if (auto.equals("Y") && word.length() <= 1) {
                return;
            }
            if (auto.equals("N") && word.length() == 0) {
                return;
            }

            // Values other than "Y" or "N" pass both length checks and are sent as given.
            HashMap<String, String> map = new HashMap<>();
            map.put("auto", auto);
            map.put("word", word);

            // A pending keyword request is cancelled first, so only the newest response reaches
            // keywordResponseListener.
            if (keywordRequest != null)
            {
                keywordRequest.cancel();
            }
            keywordRequest = ApiClient.getInstance().requestSearchKeyword(map, keywordResponseListener, keywordErrorListener);

            // The last values are recorded only after the request has been created, so if creating
            // it throws, the same word can be tried again.
            lastAuto = auto;
            lastWord = word;

            // The analytics event is sent only for submitted searches, never for auto-complete.
            if (auto.equals("N") && word.length() > 0) {
                AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.AnalyticsEvent.Ver2TextSearchKeyword, (HashMap) DataLayer.mapOf("text_search_keyword", word));
            }

        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * A new KeywordSearchTask is made for every response, since an AsyncTask instance can run only
     * once. Responses whose data is empty are ignored and leave the current lists in place.
     */
    Response.Listener<JSONObject> keywordResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(" !!!!! Keyword Search Request OK !!!!! " + '\n' + response.toString());

            if (!StringUtils.isEmpty(response.optString("data"))) {
                // The field is overwritten with no cancel of the earlier task, so two tasks can be
                // in flight at once.
                keywordSearchTask = new KeywordSearchTask();
                keywordSearchTask.execute(new JSONObject[]{response});
            }
        }
    };

    Response.ErrorListener keywordErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
        }
    };

    /**
     * Input box text change
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Shows the clear button only while there is text. Auto-complete is requested from two
         * characters of raw text upward.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (keywordInput == null || clearButton == null) return;
            if (keywordInput.getText().length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else if (keywordInput.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            }

            // This counts the untrimmed text, and requestKeywordSearch checks again after
            // trimming. " a" passes here but trims to "a", which is then dropped.
            if (keywordInput != null && keywordInput.getText().length() > 1)
            {
                requestKeywordSearch("Y", keywordInput.getText().toString());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Builds the product tab at position 0 and the author tab at position 1 with custom title
     * layouts, and links tab selection to the pager. It runs each time keyword mode is entered
     * with both buttons present, and new tab objects are created every time.
     */
    private void initTabs()
    {
        if (tabLayout == null) return;

        // The tags PRODUCT and AUTHOR_NAME label the tabs; the pager itself is driven by position.
        productTab = tabLayout.newTab().setTag("PRODUCT")
                .a(AppGlobalApplication.getInstance().getString(R.string.main_search_fragment_keyword_search_tab_product));
        authorTab = tabLayout.newTab().setTag("AUTHOR_NAME")
                .a(AppGlobalApplication.getInstance().getString(R.string
                        .main_search_fragment_keyword_search_tab_product_author));

        tabLayout.b();
        tabLayout.addTab(productTab, 0);
        tabLayout.addTab(authorTab, 1);

        productTab.a(R.layout.keyword_search_tab_product);
        authorTab.a(R.layout.keyword_search_tab_author_name);

        // The title views are kept in fields because KeywordSearchTask writes result counts into
        // them and the page listener restyles them.
        productTabTitle = (TextView) productTab.getCustomView().findViewById(R.id.title);
        authorTabTitle = (TextView) authorTab.getCustomView().findViewById(R.id.title);

        productTabTitle.setText(AppGlobalApplication.getInstance().getString(R.string.main_search_fragment_keyword_search_tab_product));
        authorTabTitle.setText(AppGlobalApplication.getInstance().getString(R.string.main_search_fragment_keyword_search_tab_product_author));

        // Each of the three callbacks hides the keyboard, which also submits the current text;
        // only the first callback moves the pager to the tab's position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
                hideKeyboard();

                int position = tab.getPosition();
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {
                hideKeyboard();
            }

            @Override
            public void c(TabLayout.Tab tab) {
                hideKeyboard();
            }
        });

        // Both colours come from resources and are set together on the tab layout.
        tabLayout.setTabTextColors(ContextCompat.getColor(j(), R.color.app_font_color_black), ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
        // Starts keyword mode with the product tab selected.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Empties or creates the shared result lists, creates each keyword fragment once over them,
     * and attaches a new adapter and a page listener to the pager. Page 0, the product results, is
     * shown first.
     */
    private void initViewPager()
    {
        if (viewPager == null) {}

        // Clearing instead of replacing keeps the list instances the fragments already hold.
        if (productResults == null)
        {
            productResults = new ArrayList<>();
        }
        else
        {
            productResults.clear();
        }


        if (authorResults == null)
        {
            authorResults = new ArrayList<>();
        }
        else
        {
            authorResults.clear();
        }


        // The fragments survive later calls, so the lists given here must stay the same objects;
        // the else branches above ensure that.
        if (productKeywordFragment == null) {
            productKeywordFragment = KeywordSearchFragment.newInstance(ProductSearchListActivity.SearchType
                    .KEYWORD_SEARCH_FOR_PRODUCT, productResults);
        }
        if (authorKeywordFragment == null) {
            authorKeywordFragment = KeywordSearchFragment.newInstance(ProductSearchListActivity.SearchType
                    .KEYWORD_SEARCH_FOR_AUTHOR_NAME, authorResults);
        }

        // The fragments are passed product first, then author, matching tab positions 0 and 1.
        pagerAdapter = new SearchPagerAdapter(k().e(), productKeywordFragment, authorKeywordFragment);
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void a(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called with the new page position. It selects the matching tab and makes that tab's
            // title bold with the selected colour; positions other than 0 and 1 only select the
            // tab.
            @Override
            public void b(int position) {
                LogUtil.debugFormat("!!!!! Page Position : %d !!!!!", position);

                try {
                    if (tabLayout != null) {

                        // getTabAt returns null for an index with no tab, and the catch below logs
                        // the resulting exception.
                        tabLayout.getTabAt(position).select();

                        //Change tab selection
                        if (position == 0) {
                            productTabTitle.setTypeface(null, Typeface.BOLD);
                            authorTabTitle.setTypeface(null, Typeface.NORMAL);

                            productTabTitle.setTextColor(ContextCompat.getColor(j(), R.color
                                    .app_tab_layout_default_selected_tab_font_color));
                            authorTabTitle.setTextColor(ContextCompat.getColor(j(), R.color
                                    .app_tab_layout_default_unselected_tab_font_color));
                        } else if (position == 1) {
                            productTabTitle.setTypeface(null, Typeface.NORMAL);
                            authorTabTitle.setTypeface(null, Typeface.BOLD);

                            productTabTitle.setTextColor(ContextCompat.getColor(j(), R.color
                                    .app_tab_layout_default_unselected_tab_font_color));
                            authorTabTitle.setTextColor(ContextCompat.getColor(j(), R.color
                                    .app_tab_layout_default_selected_tab_font_color));
                        }
                    }

                    hideKeyboard();

                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        });
        // A limit of 2 keeps both result pages alive while the other is shown.
        viewPager.setOffscreenPageLimit(2);

        // Leaves a 20 dp gap between the two pages while swiping.
        viewPager.setPageMargin(DisplayUtils.dpToPx(20));

        // The adapter is set after the listener and page settings, and then page 0 is chosen.
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);
    }

    /**
     * After 100 ms, if the soft keyboard no longer accepts text, moves to the only page that has
     * results. Example: 3 products and 0 authors show page 0, 0 products and 2 authors show page
     * 1, and results on both pages or on neither leave the page unchanged.
     */
    private void selectTabByResults()
    {
        try
        {
            // The Handler is bound to the calling thread's looper, and all callers here run on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While the input still accepts text, the page is left alone.
                    if (((InputMethodManager)AppGlobalApplication.getInstance().getSystemService(AppGlobalApplication
                            .getInstance().INPUT_METHOD_SERVICE)).isAcceptingText() == false)
                    {
                        //check results
                        if (productResults.size() > 0 && authorResults.size() == 0)
                        {
                            viewPager.setCurrentItem(0);
                        }
                        else if (productResults.size() == 0 && authorResults.size() > 0)
                        {
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
            }, 100);
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
    }
    /**
     * Hides the soft keyboard and makes the input unfocusable, then submits any non-empty text as
     * an "N" search. Tab changes, page changes, Enter, focus loss, onTabShown and showMainResults
     * all call it, and the repeat check in requestKeywordSearch stops duplicate submits.
     */
    private void hideKeyboard()
    {
        try {
            ((InputMethodManager) AppGlobalApplication.getInstance().getSystemService(AppGlobalApplication.getInstance().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
            // Turning focusability off drops focus from the input; showKeyboard turns it back on.
            keywordInput.setFocusable(false);
            keywordInput.setFocusableInTouchMode(false);

            // With empty input no request is sent. If keywordInput is null, the call above throws
            // first and the catch logs it.
            if (keywordInput != null && keywordInput.getText().length() > 0) {
                requestKeywordSearch("N", keywordInput.getText().toString());
            }
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
    }
    /**
     * Reverses the focus settings of hideKeyboard, then asks for the soft keyboard for the input.
     */
    private void showKeyboard()
    {
        try
        {
            keywordInput.setFocusable(true);
            keywordInput.setFocusableInTouchMode(true);
            keywordInput.requestFocus();

            InputMethodManager imm = (InputMethodManager) AppGlobalApplication.getInstance().getSystemService(AppGlobalApplication
                    .getInstance().INPUT_METHOD_SERVICE);
            // The request is made twice, first with SHOW_IMPLICIT and then with no flags.
            imm.showSoftInput(keywordInput, InputMethodManager.SHOW_IMPLICIT);
            imm.showSoftInput(keywordInput, 0);
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Switches to main mode with a new grid adapter over genres and tags. It also shows the button
     * that enters keyword mode, hides the keyword frame, expands the app bar, and cancels and
     * empties all keyword results. It runs from initViews, after tags load, from the cancel button
     * and from onTabHidden.
     */
    public synchronized void showMainResults() {
        try {

            // This can submit the current text as a search, but the request it makes is cancelled
            // further down in this method when the app bar is present.
            hideKeyboard();

            mode = SearchMode.MAIN;

            // A new adapter is built on each call, so newly loaded tags appear.
            resultAdapter = new SearchResultAdapter(activity, genres, tags);
            resultAdapter.setFragment(this);
            resultAdapter.setScrollViews(appBarLayout, actionBarFrame, actionBarTitle, recyclerView, keywordSearchFrame);
            resultAdapter.setItemLayouts(R.layout
                            .grid_list_item_activity_product_search_main_grid_list_recycler_view_header,
                    R.layout
                            .grid_list_item_activity_product_search_main_grid_list_recycler_view_footer,
                    R.layout
                            .grid_list_item_activity_product_search_main_grid_list_recycler_view_normal);

            // The same layout manager is reused; its span lookup set in initViews still applies.
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(resultAdapter);

            // Tapping the search button hides this frame and enters keyword mode.
            changeModeFrame.setVisibility(View.VISIBLE);
            startSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeModeFrame.setVisibility(View.GONE);
                    showKeywordSearch();
                }
            });

            // The app-bar and cleanup steps run only when both keywordSearchFrame and appBarLayout
            // exist.
            if (keywordSearchFrame != null) {
                keywordSearchFrame.setVisibility(View.GONE);

                if (appBarLayout != null) {
                    appBarLayout.setEnabled(true);
                    appBarLayout.setExpanded(true);

                    // After 100 ms the grid and app bar become visible again, and the keyword
                    // frame gets back the scrolling behaviour that showKeywordSearch set to null,
                    // so it lays out below the app bar again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.VISIBLE);
                            appBarLayout.setVisibility(View.VISIBLE);

                            ((CoordinatorLayout.LayoutParams) keywordSearchFrame.getLayoutParams()).setBehavior(new
                                    AppBarLayout.ScrollingViewBehavior());
                            keywordSearchFrame.requestLayout();

                        }
                    }, 100);

                    // A pending keyword request and its parsing are cancelled, so no late result
                    // refills the lists emptied below. A null keywordRequest marks that no
                    // keyword search has been made since the return to main mode. The back-key
                    // handler and the not-found message both check it.
                    if (keywordRequest != null) {
                        keywordRequest.cancel();
                    }
                    if (keywordSearchTask != null) {
                        keywordSearchTask.cancel(true);
                    }
                    keywordRequest = null;
                    // The lists are emptied in place and the fragments get the empty lists with
                    // the current input text.
                    if (productResults != null && productKeywordFragment != null) {
                        productResults.clear();
                        productKeywordFragment.updateKeywordList(productResults, keywordInput.getText().toString());
                    }

                    if (authorResults != null && authorKeywordFragment != null) {
                        authorResults.clear();
                        authorKeywordFragment.updateKeywordList(authorResults, keywordInput.getText().toString());
                    }

                }
            }

        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Switches to keyword mode: it hides the grid, collapses and then hides the app bar, clears
     * the input and opens the keyboard. It also installs the input's listeners and builds the tabs
     * and pager. Nothing changes visually unless keywordSearchFrame, recyclerView and appBarLayout
     * all exist.
     */
    public synchronized void showKeywordSearch() {

        mode = SearchMode.KEYWORD_SEARCH;

        // Clearing the last request values lets the first word typed in this session be sent even
        // if it matches the previous session's word.
        resetKeywordState();

        if (keywordSearchFrame != null) {

            keywordSearchFrame.setVisibility(View.VISIBLE);

            if (recyclerView != null) {

                recyclerView.setVisibility(View.GONE);

                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false);
                    appBarLayout.setEnabled(false);

                    // After 300 ms the app bar is hidden and the keyword frame's scrolling
                    // behaviour is removed; showMainResults restores both.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appBarLayout.setVisibility(View.GONE);
                            ((CoordinatorLayout.LayoutParams) keywordSearchFrame.getLayoutParams()).setBehavior(null);

                        }
                    }, 300);

                    if (keywordInput != null) {

                        //키보드 포커싱 맞춰주기 (꼼수 적용)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard();
                            }
                        }, 100);

                        // The input is emptied before the watcher is reattached. A watcher still
                        // attached from an earlier session sees an empty text and only hides the
                        // clear button.
                        keywordInput.setText("");

                        if (searchTextWatcher == null) {
                            searchTextWatcher = new SearchTextWatcher();
                        }
                        // Removing before adding keeps a single registration of the shared
                        // watcher, however often keyword mode is entered.
                        keywordInput.removeTextChangedListener(searchTextWatcher);
                        keywordInput.addTextChangedListener(searchTextWatcher);
                        keywordInput.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                resetKeywordState();
                                showKeyboard();

                            }
                        });

                        // Enter on key-down submits through hideKeyboard and then picks the page
                        // that has results; returning true consumes the key.
                        keywordInput.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent
                                        .KEYCODE_ENTER)) {
                                    hideKeyboard();
                                    selectTabByResults();
                                    return true;
                                }
                                return false;
                            }
                        });

                        // When focus is lost, hideKeyboard runs, which submits any non-empty text.
                        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (!b) {
                                    hideKeyboard();
                                }
                            }
                        });

                        // The page is chosen only when a keyword request has been made since the
                        // last return to main mode and both lists exist.
                        keywordInput.setCustomBackKeyActionListener(new CustomEditText.BackKeyActionListener() {
                            @Override
                            public void onBackKeyPressed() {
                                if (keywordRequest != null && productResults != null && authorResults != null) {
                                    selectTabByResults();
                                }
                            }
                        });

                        // The tabs and pager are built only inside these checks, so both buttons
                        // must exist for keyword results to be shown.
                        if (cancelButton != null) {
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showMainResults();
                                }
                            });

                            if (clearButton != null) {
                                // On touch down the input is emptied and the keyboard reopened;
                                // returning false lets the touch continue to the button's normal
                                // handling.
                                clearButton.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                            try {
                                                keywordInput.setText("");
                                                showKeyboard();
                                            } catch (Exception e) {
                                                LogUtil.logException(e);
                                            }
                                        }
                                        return false;
                                    }
                                });
                                clearButton.setVisibility(View.GONE);

                                // initTabs runs before initViewPager, so the page listener's
                                // restyling finds the title views already set.
                                initTabs();
                                initViewPager();
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Three columns; header and footer rows take all three.
     */
    GridLayoutManager gridLayoutManager;
    final int spanCount = 3;

    RecyclerView recyclerView;
    /**
     * Finds the views of both modes and ends with showMainResults. That needs the app-bar views
     * from initActionBar and genres from initGenres, which onCreateView sets up first.
     */
    private void initViews(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler_view);
        gridLayoutManager = new GridLayoutManager(j(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With nine genres, positions 0 and 10 are full-width header and footer, and
                // positions 1 to 9 fill three rows of three.
                if (position != 0 && position != (genres.size()+1))
                {
                    return 1;
                }
                return spanCount;
            }
        });

        changeModeFrame = view.findViewById(R.id.change_keyword_search_mode_frame_view);
        startSearchButton = (ImageButton) view.findViewById(R.id.start_keyword_search_button);

        keywordSearchFrame = (View) view.findViewById(R.id.keyword_search_frame_view);
        keywordInput = (CustomEditText) view.findViewById(R.id.keyword_search_input_keyword_edit_text);
        cancelButton = (Button) view.findViewById(R.id.keyword_search_cancel_button);
        clearButton = (ImageButton) view.findViewById(R.id.keyword_search_input_keyword_clear_button);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_keyword_search_view);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_keyword_search_view);

        // The first main-mode screen is built here, before any tags arrive.
        showMainResults();
    }

    /**
     * Looks up the app bar, its custom frame and title, and sets the frame's scroll flags and the
     * title text.
     */
    private void initActionBar(View view)
    {
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        actionBarFrame = view.findViewById(R.id.custom_action_bar_frame);
        ((AppBarLayout.LayoutParams) actionBarFrame.getLayoutParams()).setScrollFlags(9);
        actionBarTitle = (TextView) view.findViewById(R.id.custom_action_bar_title);
        actionBarTitle.setText(AppGlobalApplication.getInstance().getResources().getString(R.string
                .navigation_menu_search));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_main_search, container, false);

        // The order matters: initViews calls showMainResults, which uses genres and the app-bar
        // views set up by the two calls before it.
        initGenres();
        initActionBar(v);
        initViews(v);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * When the tab is hidden, the screen is returned to main mode with the app bar expanded, and
     * after 100 ms the title text is set again. Nothing happens unless the grid, app bar and title
     * all exist.
     */
    @Override
    public void onTabHidden() {
        super.onTabHidden();

        try {
            if (recyclerView != null && appBarLayout != null && actionBarTitle != null) {

                appBarLayout.setExpanded(true);
                // Leaving the tab drops any keyword results and returns to the grid.
                showMainResults();
                recyclerView.a(0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionBarTitle.setText(AppGlobalApplication.getInstance().getResources()
                                .getString(R.string.navigation_menu_search));
                    }
                }, 100);
            }

        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void onTabShown() {
        super.onTabShown();

        // This also submits any non-empty input text as a search.
        hideKeyboard();
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
    }

    /**
     * Creates the fragment and passes an empty Bundle to g, whose override here only calls super.
     */
    public static synchronized MainSearchFragment newInstance() {
        MainSearchFragment fragment = new MainSearchFragment();
        Bundle args = new Bundle();

        fragment.g(args);

        return fragment;
    }

    /**
     * The main data is requested each time this override runs, after the superclass step.
     */
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        requestMainSearch();
    }

    @Override
    public void g(Bundle args) {
        super.g(args);
    }

    @Override
    public void t() {
        super.t();
    }

    /**
     * Cancels the pending main request and the tag task, so neither delivers into the fragment
     * afterwards.
     */
    @Override
    public void v() {
        super.v();

        if (mainSearchRequest != null) {
            mainSearchRequest.cancel();
        }
        if (tagLoadTask != null) {
            tagLoadTask.cancel(true);
        }
    }

    /**
     * Parses keyword results in the background, then on the main thread copies them into the shared
     * productResults and authorResults lists. Each list is cleared and refilled instead of replaced, so the lists handed to the
     * keyword fragments stay the same instances.
     */
    private class KeywordSearchTask extends AsyncTask
    {
        ArrayList<Product> parsedProducts = new ArrayList<>();
        ArrayList<Product> parsedAuthors = new ArrayList<>();

        /**
         * Reads data.t_products into parsedProducts and data.a_products into parsedAuthors; a
         * missing array leaves its list empty. It returns the response, or null when the response
         * is null or parsing throws. For example, with no data object the first call below throws,
         * the catch logs it, and null is returned, so nothing is shown.
         */
        protected JSONObject parseSearchResults (JSONObject... params) {
            JSONObject result = null;
            try {
                JSONObject response = params[0];

                if (response != null) {
                    // Each element becomes a Product through Product.parse.
                    JSONArray productList = response.optJSONObject("data").optJSONArray("t_products");

                    if (response != null && productList != null) {
                        for (int i = 0; i < productList.length(); i++) {
                            JSONObject obj = productList.optJSONObject(i);
                            Product item = new Product();
                            item.parse(obj);

                            parsedProducts.add(item);
                        }
                    }


                    // Author matches are parsed into the same Product type as title matches.
                    JSONArray authorList = response.optJSONObject("data").optJSONArray("a_products");

                    if (response != null && authorList != null) {
                        for (int i = 0; i < authorList.length(); i++) {
                            JSONObject obj = authorList.optJSONObject(i);
                            Product item = new Product();
                            item.parse(obj);

                            parsedAuthors.add(item);
                        }
                    }

                    // The result is set only after both arrays have been read, so a failure
                    // part-way leaves it null.
                    result = response;
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            return result;
        }

        /**
         * Runs on the main thread. It copies the parsed items into the shared lists, passes them
         * with the response's word to both fragments, writes the counts into the tab titles, and
         * may switch pages. For submitted searches it also shows not-found messages on empty
         * pages.
         */
        protected void showSearchResults (JSONObject result)
        {
            try {
                super.onPostExecute(result);

                // A null result leaves the lists, titles and pages unchanged.
                if (result != null) {

                    if (productResults == null) {
                        productResults = new ArrayList<>();
                    }
                    else
                    {
                        productResults.clear();
                    }
                    productResults.addAll(parsedProducts);

                    if (authorResults == null) {
                        authorResults = new ArrayList<>();
                    }
                    else
                    {
                        authorResults.clear();
                    }
                    authorResults.addAll(parsedAuthors);

                    // The word comes from the response's data, not from the input box.
                    String word = result.optJSONObject("data").optString("word");

                    if (productKeywordFragment != null && productResults != null)
                    {
                        productKeywordFragment.updateKeywordList(productResults, word);
                    }
                    if (authorKeywordFragment != null && authorResults != null)
                    {
                        authorKeywordFragment.updateKeywordList(authorResults, word);
                    }

                    // Each title is a resource format string filled with its list's size, for
                    // example a count of 0 when the array was missing.
                    productTabTitle.setText(String.format(AppGlobalApplication.getInstance().getString(R.string
                            .main_search_fragment_keyword_search_tab_product_total_count), productResults.size()));
                    authorTabTitle.setText(String.format(AppGlobalApplication.getInstance().getString(R.string
                            .main_search_fragment_keyword_search_tab_product_author_total_count), authorResults.size()));

                    // The page is switched after a 100 ms delay, and only if the keyboard is no
                    // longer accepting text.
                    selectTabByResults();

                    // lastAuto holds the auto value of the most recently sent request, so
                    // auto-complete results never show the not-found message. A null
                    // keywordRequest, as after showMainResults, suppresses it as well.
                    if (lastAuto.equals("Y") == false) {

                        if (keywordRequest != null && (productResults == null || productResults.size() == 0)) {
                            productKeywordFragment.showNotFoundMessage();
                        }

                        if (keywordRequest != null && (authorResults == null || authorResults.size() == 0)) {
                            authorKeywordFragment.showNotFoundMessage();
                        }
                    }

                }
            }
            catch (Exception e)
            {
                LogUtil.logException(e);
            }
        }

        /**
         * As in TagLoadTask, the array passed to execute is a JSONObject[], so this cast holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return parseSearchResults((JSONObject[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Called on the main thread with the value parseSearchResults returned, which may be null.
         */
        @Override
        protected void onPostExecute(Object object) {
            showSearchResults((JSONObject) object);
        }

    }
}
