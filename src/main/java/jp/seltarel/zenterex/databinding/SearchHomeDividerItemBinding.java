/*
 * Binds the v2_search_home_divider_item layout, whose only named view is its LinearLayout root.
 * bind performs no child lookups, so it cannot fail on a missing id. It only rejects a null root
 * and exposes the same view as both getRoot() and itemRootView.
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

public final class SearchHomeDividerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  private SearchHomeDividerItemBinding(@NonNull LinearLayout rootView,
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
  public static SearchHomeDividerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeDividerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_search_home_divider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeDividerItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts unchanged and produce a binding whose
    // views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemRootView is the root itself, so both fields refer to one view. A root that is not a
    // LinearLayout throws a ClassCastException here.
    LinearLayout itemRootView = (LinearLayout) rootView;

    return new SearchHomeDividerItemBinding((LinearLayout) rootView, itemRootView);
  }
}
