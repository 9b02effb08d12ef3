/*
 * Binds the keyword-search product list screen. Its root is a swipe-refresh layout, and the views
 * below it include a coordinator layout, an app bar, a scrollable tag view, sort-type labels, a
 * recycler list, a loading progress bar and two error messages. inflate builds the tree and hands
 * it to bind. bind finds thirteen descendants by id in a fixed order and stops at the first one
 * that is absent, reporting its resource name. The root is both getRoot() and swipeRefreshLayout.
 * All references are final after construction, so holders of the binding read views without
 * further lookups.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

public final class FragmentProductSearchListForKeywordSearchBinding implements ViewBinding {
  /**
   * Root view; swipeRefreshLayout points to this same instance.
   */
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar dataLoadingProgressBar;

  @NonNull
  public final LinearLayout networkErrorMessage;

  @NonNull
  public final TextView notFoundDataErrorMessage;

  @NonNull
  public final AppBarLayout productSearchListAppBarLayout;

  @NonNull
  public final CoordinatorLayout productSearchListCoordinatorLayout;

  @NonNull
  public final FrameLayout productSearchListLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollableTagView scrollableTagView;

  @NonNull
  public final LinearLayout searchKeywordProductLayout;

  @NonNull
  public final TextView searchSortType1;

  @NonNull
  public final TextView searchSortType2;

  @NonNull
  public final TextView searchSortTypeDescription;

  @NonNull
  public final LinearLayout searchSortTypeLayout;

  /**
   * Set in bind by casting the root, not by an id lookup, so it equals getRoot().
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; bind is the only path to an instance and passes no null view.
   */
  private FragmentProductSearchListForKeywordSearchBinding(
      @NonNull CustomSwipeRefreshLayout rootView, @NonNull ProgressBar dataLoadingProgressBar,
      @NonNull LinearLayout networkErrorMessage, @NonNull TextView notFoundDataErrorMessage,
      @NonNull AppBarLayout productSearchListAppBarLayout,
      @NonNull CoordinatorLayout productSearchListCoordinatorLayout,
      @NonNull FrameLayout productSearchListLayout, @NonNull RecyclerView recyclerView,
      @NonNull ScrollableTagView scrollableTagView, @NonNull LinearLayout searchKeywordProductLayout,
      @NonNull TextView searchSortType1, @NonNull TextView searchSortType2,
      @NonNull TextView searchSortTypeDescription, @NonNull LinearLayout searchSortTypeLayout,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.dataLoadingProgressBar = dataLoadingProgressBar;
    this.networkErrorMessage = networkErrorMessage;
    this.notFoundDataErrorMessage = notFoundDataErrorMessage;
    this.productSearchListAppBarLayout = productSearchListAppBarLayout;
    this.productSearchListCoordinatorLayout = productSearchListCoordinatorLayout;
    this.productSearchListLayout = productSearchListLayout;
    this.recyclerView = recyclerView;
    this.scrollableTagView = scrollableTagView;
    this.searchKeywordProductLayout = searchKeywordProductLayout;
    this.searchSortType1 = searchSortType1;
    this.searchSortType2 = searchSortType2;
    this.searchSortTypeDescription = searchSortTypeDescription;
    this.searchSortTypeLayout = searchSortTypeLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductSearchListForKeywordSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductSearchListForKeywordSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the root's layout params here. attachToRoot stays false and attachment
    // is decided just below.
    View root = inflater.inflate(R.layout.fragment_product_search_list_for_keyword_search, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind validates the views, so a bind failure still leaves it
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProductSearchListForKeywordSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Lookups run in the order written, so when several views are absent the error names the
    // earliest one. For example, with both recycler_view and scrollable_tag_view gone,
    // recycler_view is reported.
    missingId: {
      id = R.id.data_loading_progress_bar;
      ProgressBar dataLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dataLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.network_error_message;
      LinearLayout networkErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorMessage == null) {
        break missingId;
      }

      id = R.id.not_found_data_error_message;
      TextView notFoundDataErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (notFoundDataErrorMessage == null) {
        break missingId;
      }

      id = R.id.product_search_list_app_bar_layout;
      AppBarLayout productSearchListAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (productSearchListAppBarLayout == null) {
        break missingId;
      }

      id = R.id.product_search_list_coordinator_layout;
      CoordinatorLayout productSearchListCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (productSearchListCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.product_search_list_layout;
      FrameLayout productSearchListLayout = ViewBindings.findChildViewById(rootView, id);
      if (productSearchListLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollable_tag_view;
      ScrollableTagView scrollableTagView = ViewBindings.findChildViewById(rootView, id);
      if (scrollableTagView == null) {
        break missingId;
      }

      id = R.id.search_keyword_product_layout;
      LinearLayout searchKeywordProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordProductLayout == null) {
        break missingId;
      }

      id = R.id.search_sort_type_1;
      TextView searchSortType1 = ViewBindings.findChildViewById(rootView, id);
      if (searchSortType1 == null) {
        break missingId;
      }

      id = R.id.search_sort_type_2;
      TextView searchSortType2 = ViewBindings.findChildViewById(rootView, id);
      if (searchSortType2 == null) {
        break missingId;
      }

      id = R.id.search_sort_type_description;
      TextView searchSortTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (searchSortTypeDescription == null) {
        break missingId;
      }

      id = R.id.search_sort_type_layout;
      LinearLayout searchSortTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchSortTypeLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up because the id search covers descendants only. A
      // root of another class passes all thirteen lookups and then fails here with
      // ClassCastException.
      CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView;

      // The private root field and swipeRefreshLayout both receive this one cast root.
      return new FragmentProductSearchListForKeywordSearchBinding((CustomSwipeRefreshLayout) rootView,
          dataLoadingProgressBar, networkErrorMessage, notFoundDataErrorMessage,
          productSearchListAppBarLayout, productSearchListCoordinatorLayout, productSearchListLayout,
          recyclerView, scrollableTagView, searchKeywordProductLayout, searchSortType1,
          searchSortType2, searchSortTypeDescription, searchSortTypeLayout, swipeRefreshLayout);
    }
    // Converts the int id left by the break into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a layout that lacks a required id, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
