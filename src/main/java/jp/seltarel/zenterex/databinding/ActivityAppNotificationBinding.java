/*
 * Wraps the view tree of R.layout.activity_app_notification and gives typed access to a
 * swipe-refresh container, a RecyclerView list and an embedded no-data error section. An instance
 * is made either by inflate, which builds the tree and passes it to bind, or by calling bind
 * directly on a tree that already exists. bind looks up each required child by id in a fixed order
 * and throws if any of them is absent. The no-data section is held as a nested
 * PresentNoDataErrorBinding rather than as a raw view, so its inner views are reached through that
 * object.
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

/**
 * バインドクラス
 */
public final class ActivityAppNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Nested binding for the no-data error section; its child views are read through this object,
   * not through fields of this class.
   */
  @NonNull
  public final PresentNoDataErrorBinding layoutNoDataError;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private ActivityAppNotificationBinding(@NonNull FrameLayout root,
      @NonNull PresentNoDataErrorBinding layoutNoDataError,
      @NonNull RecyclerView listRecyclerView,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.layoutNoDataError = layoutNoDataError;
    this.listRecyclerView = listRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; attaching
    // is always refused here and done explicitly below. When attachToParent is true, parent is
    // dereferenced, so it must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_app_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppNotificationBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_no_data_error;
      // The search covers views below rootView, and the first id that cannot be found stops the
      // whole bind.
      View layoutNoDataError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDataError == null) {
        break missingId;
      }
      // The found view is wrapped before the next lookup runs, so any exception from that bind
      // reaches the caller before the list and refresh ids are checked.
      PresentNoDataErrorBinding binding_layoutNoDataError = PresentNoDataErrorBinding.bind(layoutNoDataError);

      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new ActivityAppNotificationBinding((FrameLayout) rootView,
          binding_layoutNoDataError, listRecyclerView, swipeRefreshLayout);
    }
    // Example: if both list_recycler_view and swipe_refresh_layout are absent, id still holds the
    // list's id when the break happens, so only that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
