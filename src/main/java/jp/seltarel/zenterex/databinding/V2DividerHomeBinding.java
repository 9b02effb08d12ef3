/*
 * Binds a layout with no children referenced by id and keeps only its root view, typed as plain
 * View. inflate creates the tree from the resource, and bind wraps it.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class V2DividerHomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private V2DividerHomeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static V2DividerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2DividerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_divider_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2DividerHomeBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message rootView even though the
    // parameter is annotated non-null, because annotations are not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new V2DividerHomeBinding(rootView);
  }
}
