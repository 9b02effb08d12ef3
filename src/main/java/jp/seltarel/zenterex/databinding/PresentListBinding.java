/*
 * Binds the v2_activity_present_list layout: a FrameLayout root holding an included no-data error
 * layout, a RecyclerView and a CustomSwipeRefreshLayout. inflate creates the tree detached and
 * delegates to bind, which looks up the three children in order. For the included layout, bind
 * wraps the found view in its own PresentNoDataErrorBinding, so callers reach its children through
 * layoutNoDataError. A missing child makes bind throw a NullPointerException naming the first
 * absent id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

public final class PresentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding rather than a raw View, built from the included view found under
   * layout_no_data_error.
   */
  @NonNull
  public final PresentNoDataErrorBinding layoutNoDataError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private PresentListBinding(@NonNull FrameLayout rootView,
      @NonNull PresentNoDataErrorBinding layoutNoDataError, @NonNull RecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.layoutNoDataError = layoutNoDataError;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when attachToParent is true, so a
    // null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.v2_activity_present_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_no_data_error;
      View layoutNoDataError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDataError == null) {
        break missingId;
      }
      // The nested bind runs before the recycler view lookup, so any exception it raises
      // propagates out before the remaining ids are checked.
      PresentNoDataErrorBinding layoutNoDataErrorBinding = PresentNoDataErrorBinding.bind(layoutNoDataError);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new PresentListBinding((FrameLayout) rootView, layoutNoDataErrorBinding, recyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
