/*
 * Gives typed access to the views of the fragment_product_search_list layout, whose root is a
 * CustomSwipeRefreshLayout holding a ProgressBar, a RecyclerView, a ScrollableTagView and several
 * LinearLayouts and TextViews. inflate builds it detached and calls bind, which looks up ten
 * children by id in order and exposes the root a second time as swipeRefreshLayout. The first
 * missing child stops binding with a NullPointerException naming its id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

public final class ProductSearchListBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout; getRoot returns it typed as CustomSwipeRefreshLayout.
   */
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar dataLoadingProgressBar;

  /**
   * Bound as a LinearLayout; its child views are not exposed by this class.
   */
  @NonNull
  public final LinearLayout networkErrorMessage;

  @NonNull
  public final TextView notFoundDataErrorMessage;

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
   * Not looked up: bind casts the root to fill this field, so it equals rootView.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameter order matches the field order and the call in bind; the several TextView and
   * LinearLayout parameters share types, so a swapped pair compiles and binds the wrong views.
   */
  private ProductSearchListBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull ProgressBar dataLoadingProgressBar, @NonNull LinearLayout networkErrorMessage,
      @NonNull TextView notFoundDataErrorMessage, @NonNull RecyclerView recyclerView,
      @NonNull ScrollableTagView scrollableTagView, @NonNull LinearLayout searchKeywordProductLayout,
      @NonNull TextView searchSortType1, @NonNull TextView searchSortType2,
      @NonNull TextView searchSortTypeDescription, @NonNull LinearLayout searchSortTypeLayout,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.dataLoadingProgressBar = dataLoadingProgressBar;
    this.networkErrorMessage = networkErrorMessage;
    this.notFoundDataErrorMessage = notFoundDataErrorMessage;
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
  public static ProductSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a non-null parent only supplies layout params, and addView below
    // attaches when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_product_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSearchListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each step sets id, searches, and breaks on null, so the throw reports the first missing id
    // in this order; e.g. with everything present up to search_sort_type_1 but no
    // search_sort_type_2, the message names search_sort_type_2.
    missingId: {
      id = R.id.data_loading_progress_bar;
      // The found view is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking.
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

      // Cast rather than searched, so it cannot break; a root that is not a
      // CustomSwipeRefreshLayout throws ClassCastException here.
      CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView;

      return new ProductSearchListBinding((CustomSwipeRefreshLayout) rootView,
          dataLoadingProgressBar, networkErrorMessage, notFoundDataErrorMessage, recyclerView,
          scrollableTagView, searchKeywordProductLayout, searchSortType1, searchSortType2,
          searchSortTypeDescription, searchSortTypeLayout, swipeRefreshLayout);
    }
    // Reached only by a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
