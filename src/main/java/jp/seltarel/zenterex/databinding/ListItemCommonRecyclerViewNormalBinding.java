/*
 * Wraps the list_item_common_recycler_view_normal layout, whose root is itself the only bound
 * view. bind casts the given root to LinearLayout and stores it twice, as the private root and as
 * the public itemRootView, so both refer to the same object. No child lookup happens, so binding
 * fails only on a null root or a root that is not a LinearLayout.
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

public final class ListItemCommonRecyclerViewNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  private ListItemCommonRecyclerViewNormalBinding(@NonNull LinearLayout rootView,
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
  public static ListItemCommonRecyclerViewNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonRecyclerViewNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_common_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonRecyclerViewNormalBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts below, since casting null succeeds, and
    // the result would be a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemRootView = (LinearLayout) rootView;

    return new ListItemCommonRecyclerViewNormalBinding((LinearLayout) rootView, itemRootView);
  }
}
