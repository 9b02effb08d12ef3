/*
 * Wraps the header list item layout, whose top view is a LinearLayout, and exposes that one view
 * both as the root and as itemRootView; inflate builds the tree and bind wraps it with no child
 * lookups.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class ListItemCommonRecyclerViewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  private ListItemCommonRecyclerViewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonRecyclerViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonRecyclerViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null,
    // since the root is added to it by hand.
    View root = inflater.inflate(R.layout.list_item_common_recycler_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonRecyclerViewHeaderBinding bind(@NonNull View rootView) {
    // Explicit null check, since no child lookup runs that would fail first; a root that is not a
    // LinearLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemRootView = (LinearLayout) rootView;

    return new ListItemCommonRecyclerViewHeaderBinding((LinearLayout) rootView, itemRootView);
  }
}
