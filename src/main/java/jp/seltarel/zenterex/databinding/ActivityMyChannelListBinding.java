/*
 * Wraps the views of the my-channel-list layout so callers get typed references instead of
 * repeated id lookups. Either inflate overload produces the root view and hands it to bind, which
 * finds each required child by id, binds the included error layout through its own binding class,
 * and builds the instance. bind can also be called directly on a view that is already inflated.
 * The root itself must be a CustomSwipeRefreshLayout, and it is exposed twice, through getRoot and
 * as swipeRefreshLayout.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

public final class ActivityMyChannelListBinding implements ViewBinding {
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final NotFoundDataErrorBinding layoutNotFoundDataError;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private ActivityMyChannelListBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull NotFoundDataErrorBinding layoutNotFoundDataError,
      @NonNull RecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.layoutNotFoundDataError = layoutNotFoundDataError;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built from it. Attaching is done by hand
    // below so that bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_my_channel_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyChannelListBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id. Reaching
    // the return means every required view was found.
    missingId: {
      id = R.id.layout_not_found_data_error;
      View layoutNotFoundDataError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotFoundDataError == null) {
        break missingId;
      }
      NotFoundDataErrorBinding binding_layoutNotFoundDataError = NotFoundDataErrorBinding.bind(layoutNotFoundDataError);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, not the missing-view error.
      CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView;

      return new ActivityMyChannelListBinding((CustomSwipeRefreshLayout) rootView,
          binding_layoutNotFoundDataError, recyclerView, swipeRefreshLayout);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
