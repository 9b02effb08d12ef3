/*
 * Wraps the __fragment_debug_navigation_drawer layout, whose root is a single ListView with no
 * bound children, so binding only checks and casts the root and looks up nothing by id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class DebugNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private DebugNavigationDrawerBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here; the addView step below
    // does the attaching.
    View root = inflater.inflate(R.layout.__fragment_debug_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugNavigationDrawerBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only null guard, so a null root fails here with a
    // NullPointerException naming rootView instead of leaving the field null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ListView.
    return new DebugNavigationDrawerBinding((ListView) rootView);
  }
}
