/*
 * Binds a grid layout that has no child views needing references, so the binding exposes only its
 * GridLayout root. inflate builds the tree and passes it to bind, which just checks and casts the
 * root.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class SkeletonGridBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  private SkeletonGridBinding(@NonNull GridLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the grid itself comes back rather than the parent; attaching is
    // handled below.
    View root = inflater.inflate(R.layout.view_skeleton_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonGridBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only input this method rejects, and it does
    // so with a NullPointerException carrying the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a GridLayout, otherwise the cast throws ClassCastException.
    return new SkeletonGridBinding((GridLayout) rootView);
  }
}
