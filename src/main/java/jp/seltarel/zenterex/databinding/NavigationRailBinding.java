/*
 * Binds a layout whose root is itself the Material NavigationRailView, so there are no child
 * lookups and bind cannot fail over a missing id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigationrail.NavigationRailView;

import jp.seltarel.zenterex.R;

public final class NavigationRailBinding implements ViewBinding {
  @NonNull
  private final NavigationRailView rootView;

  /**
   * This and rootView refer to the same object; both expose the one rail view.
   */
  @NonNull
  public final NavigationRailView navigation;

  private NavigationRailBinding(@NonNull NavigationRailView rootView,
      @NonNull NavigationRailView navigation) {
    this.rootView = rootView;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public NavigationRailView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationRailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationRailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent relies on addView below and so
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_rail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationRailBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the casts unchanged and produce a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with a ClassCastException.
    NavigationRailView navigation = (NavigationRailView) rootView;

    return new NavigationRailBinding((NavigationRailView) rootView, navigation);
  }
}
