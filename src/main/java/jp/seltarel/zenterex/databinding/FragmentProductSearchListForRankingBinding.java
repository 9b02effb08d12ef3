/*
 * Binds a ranking search-list fragment layout rooted in a CustomSwipeRefreshLayout, exposing the
 * loading progress bar, the two error messages, the RecyclerView, the ScrollableTagView and the
 * period and sort-type controls. Both inflate overloads end in bind, which resolves sixteen
 * children by id in field order, then casts the root and passes everything to the private
 * constructor. Fields are final and set once, so a binding always reflects the single view tree it
 * was bound to, and a new tree needs a new bind call. If a child id is absent, bind stops at the
 * first one and throws with its resource name.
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

public final class FragmentProductSearchListForRankingBinding implements ViewBinding {
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar dataLoadingProgressBar;

  /**
   * A LinearLayout, unlike the not-found message below, which is a TextView. The declared type
   * must match the layout's element, or bind fails with a cast error.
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
  public final TextView searchPeriodType1;

  @NonNull
  public final TextView searchPeriodType2;

  @NonNull
  public final TextView searchPeriodType3;

  @NonNull
  public final LinearLayout searchSortChangePopup;

  @NonNull
  public final TextView searchSortType1;

  @NonNull
  public final TextView searchSortType2;

  @NonNull
  public final TextView searchSortTypeDescription;

  @NonNull
  public final LinearLayout searchSortTypeLayout;

  @NonNull
  public final TextView sortChangeButton;

  @NonNull
  public final LinearLayout sortChangeLayout;

  /**
   * Refers to the same object as getRoot's result, since bind casts the root into this field
   * instead of finding a child.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so bind is the only way to obtain an instance. Its arguments arrive in the same order
   * bind looks them up.
   */
  private FragmentProductSearchListForRankingBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull ProgressBar dataLoadingProgressBar, @NonNull LinearLayout networkErrorMessage,
      @NonNull TextView notFoundDataErrorMessage, @NonNull RecyclerView recyclerView,
      @NonNull ScrollableTagView scrollableTagView, @NonNull LinearLayout searchKeywordProductLayout,
      @NonNull TextView searchPeriodType1, @NonNull TextView searchPeriodType2,
      @NonNull TextView searchPeriodType3, @NonNull LinearLayout searchSortChangePopup,
      @NonNull TextView searchSortType1, @NonNull TextView searchSortType2,
      @NonNull TextView searchSortTypeDescription, @NonNull LinearLayout searchSortTypeLayout,
      @NonNull TextView sortChangeButton, @NonNull LinearLayout sortChangeLayout,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.dataLoadingProgressBar = dataLoadingProgressBar;
    this.networkErrorMessage = networkErrorMessage;
    this.notFoundDataErrorMessage = notFoundDataErrorMessage;
    this.recyclerView = recyclerView;
    this.scrollableTagView = scrollableTagView;
    this.searchKeywordProductLayout = searchKeywordProductLayout;
    this.searchPeriodType1 = searchPeriodType1;
    this.searchPeriodType2 = searchPeriodType2;
    this.searchPeriodType3 = searchPeriodType3;
    this.searchSortChangePopup = searchSortChangePopup;
    this.searchSortType1 = searchSortType1;
    this.searchSortType2 = searchSortType2;
    this.searchSortTypeDescription = searchSortTypeDescription;
    this.searchSortTypeLayout = searchSortTypeLayout;
    this.sortChangeButton = sortChangeButton;
    this.sortChangeLayout = sortChangeLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductSearchListForRankingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's XML layout parameters are dropped
    // until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductSearchListForRankingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout parameters. Attaching is a
    // separate step below, and requesting it with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_product_search_list_for_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductSearchListForRankingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the view about to be looked up. A break out of this block
    // therefore leaves id naming the first missing view, which the code after the block reports.
    missingId: {
      id = R.id.data_loading_progress_bar;
      // The result type is inferred from the variable, so if the layout declares a different view
      // class under this id, the assignment throws ClassCastException rather than reaching the
      // null check.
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

      // The three period labels and, further on, the two sort-type labels are separate ids. Each
      // one is required, so removing any from the layout makes bind throw.
      id = R.id.search_period_type_1;
      TextView searchPeriodType1 = ViewBindings.findChildViewById(rootView, id);
      if (searchPeriodType1 == null) {
        break missingId;
      }

      id = R.id.search_period_type_2;
      TextView searchPeriodType2 = ViewBindings.findChildViewById(rootView, id);
      if (searchPeriodType2 == null) {
        break missingId;
      }

      id = R.id.search_period_type_3;
      TextView searchPeriodType3 = ViewBindings.findChildViewById(rootView, id);
      if (searchPeriodType3 == null) {
        break missingId;
      }

      id = R.id.search_sort_change_popup;
      LinearLayout searchSortChangePopup = ViewBindings.findChildViewById(rootView, id);
      if (searchSortChangePopup == null) {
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

      id = R.id.sort_change_button;
      TextView sortChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (sortChangeButton == null) {
        break missingId;
      }

      id = R.id.sort_change_layout;
      LinearLayout sortChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortChangeLayout == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root is cast instead. Because this
      // comes after all sixteen lookups, a missing child is reported before a wrong root type
      // would be.
      CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView;

      return new FragmentProductSearchListForRankingBinding((CustomSwipeRefreshLayout) rootView,
          dataLoadingProgressBar, networkErrorMessage, notFoundDataErrorMessage, recyclerView,
          scrollableTagView, searchKeywordProductLayout, searchPeriodType1, searchPeriodType2,
          searchPeriodType3, searchSortChangePopup, searchSortType1, searchSortType2,
          searchSortTypeDescription, searchSortTypeLayout, sortChangeButton, sortChangeLayout,
          swipeRefreshLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified name, for example a missing sort_change_layout is reported by that name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
