/*
 * Binds the R.layout.fragment_channel_tab layout: a FrameLayout root holding a RecyclerView, a
 * CustomSwipeRefreshLayout and an included error layout. Inflation goes through bind, which finds
 * each required descendant by id, wraps the error layout in NotFoundDataErrorBinding and throws a
 * NullPointerException naming the first missing id.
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

public final class FragmentChannelTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Wraps the included error layout in its own binding, so its inner views are reached through
   * this field.
   */
  @NonNull
  public final NotFoundDataErrorBinding layoutNotFoundDataError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private FragmentChannelTabBinding(@NonNull FrameLayout rootView,
      @NonNull NotFoundDataErrorBinding layoutNotFoundDataError,
      @NonNull RecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.layoutNotFoundDataError = layoutNotFoundDataError;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets layout params come from the parent while the
    // explicit addView below does the attaching; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_channel_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelTabBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing id in the order
    // layout_not_found_data_error, recycler_view, swipe_refresh_Layout.
    missingId: {
      id = R.id.layout_not_found_data_error;
      View layoutNotFoundDataError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotFoundDataError == null) {
        break missingId;
      }
      // Built before the list and refresh container are looked up, so an error from the nested
      // bind takes precedence over a missing later view.
      NotFoundDataErrorBinding binding_layoutNotFoundDataError = NotFoundDataErrorBinding.bind(layoutNotFoundDataError);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_Layout;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FragmentChannelTabBinding((FrameLayout) rootView, binding_layoutNotFoundDataError,
          recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
