/*
 * Wraps the root of the divider list item, which has no child views to look up. inflate creates
 * the view detached, adds it to the parent only when asked, and hands it to bind, which only
 * checks it for null.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class ListItemCommonRecyclerViewDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListItemCommonRecyclerViewDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonRecyclerViewDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonRecyclerViewDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed is false, so attachToParent true needs a non-null parent for the
    // addView call below.
    View root = inflater.inflate(R.layout.list_item_common_recycler_view_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonRecyclerViewDividerBinding bind(@NonNull View rootView) {
    // Nothing is cast or looked up here, so a root of any View type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemCommonRecyclerViewDividerBinding(rootView);
  }
}
