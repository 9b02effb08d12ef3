/*
 * Binds the R.layout.v2_activity_product_search_home layout, a CoordinatorLayout whose eighteen
 * required descendants include an AppBarLayout, a CustomEditText, two RecyclerViews, a
 * CustomSwipeRefreshLayout, a TabLayout and a ViewPagerWrapper, along with buttons and containers.
 * Both inflate overloads end in bind, which resolves each descendant once by id and passes all of
 * them to the constructor in one call. A missing view stops binding at the first absent id in
 * lookup order and produces a NullPointerException naming that id, so a partial binding is never
 * returned.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ViewPagerWrapper;
import jp.seltarel.zenterex.view.CustomEditText;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

public final class ProductSearchHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout changeKeywordSearchModeFrameView;

  @NonNull
  public final Button keywordSearchCancelButton;

  @NonNull
  public final LinearLayout keywordSearchFrameView;

  @NonNull
  public final LinearLayout keywordSearchHistoryHeader;

  @NonNull
  public final LinearLayout keywordSearchHistoryLayout;

  /**
   * A separate list from recyclerView below; the two are found under different ids, so each field
   * points at its own list.
   */
  @NonNull
  public final RecyclerView keywordSearchHistoryRecyclerView;

  @NonNull
  public final LinearLayout keywordSearchInputBoxView;

  @NonNull
  public final ImageButton keywordSearchInputKeywordClearButton;

  /**
   * Typed as CustomEditText, so callers use that class's members without casting.
   */
  @NonNull
  public final CustomEditText keywordSearchInputKeywordEditText;

  @NonNull
  public final LinearLayout keywordSearchLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchHistoryAllDelete;

  @NonNull
  public final ImageButton startKeywordSearchButton;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayoutKeywordSearchView;

  /**
   * Typed as ViewPagerWrapper; if the layout holds a different view class under
   * view_pager_keyword_search_view, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ViewPagerWrapper viewPagerKeywordSearchView;

  private ProductSearchHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout changeKeywordSearchModeFrameView,
      @NonNull Button keywordSearchCancelButton, @NonNull LinearLayout keywordSearchFrameView,
      @NonNull LinearLayout keywordSearchHistoryHeader,
      @NonNull LinearLayout keywordSearchHistoryLayout,
      @NonNull RecyclerView keywordSearchHistoryRecyclerView,
      @NonNull LinearLayout keywordSearchInputBoxView,
      @NonNull ImageButton keywordSearchInputKeywordClearButton,
      @NonNull CustomEditText keywordSearchInputKeywordEditText,
      @NonNull LinearLayout keywordSearchLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView searchHistoryAllDelete, @NonNull ImageButton startKeywordSearchButton,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabLayoutKeywordSearchView,
      @NonNull ViewPagerWrapper viewPagerKeywordSearchView) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.appBarLayout = appBarLayout;
    this.changeKeywordSearchModeFrameView = changeKeywordSearchModeFrameView;
    this.keywordSearchCancelButton = keywordSearchCancelButton;
    this.keywordSearchFrameView = keywordSearchFrameView;
    this.keywordSearchHistoryHeader = keywordSearchHistoryHeader;
    this.keywordSearchHistoryLayout = keywordSearchHistoryLayout;
    this.keywordSearchHistoryRecyclerView = keywordSearchHistoryRecyclerView;
    this.keywordSearchInputBoxView = keywordSearchInputBoxView;
    this.keywordSearchInputKeywordClearButton = keywordSearchInputKeywordClearButton;
    this.keywordSearchInputKeywordEditText = keywordSearchInputKeywordEditText;
    this.keywordSearchLayout = keywordSearchLayout;
    this.recyclerView = recyclerView;
    this.searchHistoryAllDelete = searchHistoryAllDelete;
    this.startKeywordSearchButton = startKeywordSearchButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayoutKeywordSearchView = tabLayoutKeywordSearchView;
    this.viewPagerKeywordSearchView = viewPagerKeywordSearchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the screen without a parent, so the root's layout params come only from the layout's
    // own attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater: the root is created with the parent for layout
    // params, then added by the check below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.v2_activity_product_search_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSearchHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each step assigns id before searching, so leaving the block by break keeps the id that
    // failed. Lookups follow id-name order; with both app_bar_layout and recycler_view missing,
    // the message names app_bar_layout only.
    missingId: {
      id = R.id.action_bar_back_button;
      // findChildViewById returns its result as whatever view type the variable declares; if the
      // layout holds another class under that id, this assignment throws ClassCastException
      // instead of the missing-view error.
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.change_keyword_search_mode_frame_view;
      LinearLayout changeKeywordSearchModeFrameView = ViewBindings.findChildViewById(rootView, id);
      if (changeKeywordSearchModeFrameView == null) {
        break missingId;
      }

      id = R.id.keyword_search_cancel_button;
      Button keywordSearchCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchCancelButton == null) {
        break missingId;
      }

      id = R.id.keyword_search_frame_view;
      LinearLayout keywordSearchFrameView = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchFrameView == null) {
        break missingId;
      }

      id = R.id.keyword_search_history_header;
      LinearLayout keywordSearchHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchHistoryHeader == null) {
        break missingId;
      }

      id = R.id.keyword_search_history_layout;
      LinearLayout keywordSearchHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.keyword_search_history_recycler_view;
      RecyclerView keywordSearchHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.keyword_search_input_box_view;
      LinearLayout keywordSearchInputBoxView = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchInputBoxView == null) {
        break missingId;
      }

      id = R.id.keyword_search_input_keyword_clear_button;
      ImageButton keywordSearchInputKeywordClearButton = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchInputKeywordClearButton == null) {
        break missingId;
      }

      id = R.id.keyword_search_input_keyword_edit_text;
      CustomEditText keywordSearchInputKeywordEditText = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchInputKeywordEditText == null) {
        break missingId;
      }

      id = R.id.keyword_search_layout;
      LinearLayout keywordSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchLayout == null) {
        break missingId;
      }

      // recycler_view is a different id from keyword_search_history_recycler_view, so the two
      // RecyclerView fields never resolve to the same view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_history_all_delete;
      TextView searchHistoryAllDelete = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryAllDelete == null) {
        break missingId;
      }

      id = R.id.start_keyword_search_button;
      ImageButton startKeywordSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (startKeywordSearchButton == null) {
        break missingId;
      }

      // The id is spelled swipe_refresh_Layout and is the same R.id constant the channel tab
      // binding uses for its refresh container; each lookup only searches below its own root.
      id = R.id.swipe_refresh_Layout;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_keyword_search_view;
      TabLayout tabLayoutKeywordSearchView = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutKeywordSearchView == null) {
        break missingId;
      }

      id = R.id.view_pager_keyword_search_view;
      ViewPagerWrapper viewPagerKeywordSearchView = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerKeywordSearchView == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the root cast throws ClassCastException
      // if the layout's root is not a CoordinatorLayout. Argument order must match the
      // constructor's parameter order, since six LinearLayouts and three ImageButtons share types
      // and a swap would still type-check.
      return new ProductSearchHomeBinding((CoordinatorLayout) rootView, actionBarBackButton,
          appBarLayout, changeKeywordSearchModeFrameView, keywordSearchCancelButton,
          keywordSearchFrameView, keywordSearchHistoryHeader, keywordSearchHistoryLayout,
          keywordSearchHistoryRecyclerView, keywordSearchInputBoxView,
          keywordSearchInputKeywordClearButton, keywordSearchInputKeywordEditText,
          keywordSearchLayout, recyclerView, searchHistoryAllDelete, startKeywordSearchButton,
          swipeRefreshLayout, tabLayoutKeywordSearchView, viewPagerKeywordSearchView);
    }
    // Turns the remembered id into its resource name, so the exception text names the missing
    // layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
