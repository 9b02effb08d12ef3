/*
 * Binds the v2_activity_common_session_expire layout, exposing only its FrameLayout root through
 * getRoot and no child views. inflate builds the tree and calls bind, which needs no id lookups
 * and so has no missing-view error path.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class V2ActivityCommonSessionExpireBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private V2ActivityCommonSessionExpireBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ActivityCommonSessionExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ActivityCommonSessionExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_activity_common_session_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ActivityCommonSessionExpireBinding bind(@NonNull View rootView) {
    // The only failures here are this null test, which throws with the message rootView, and the
    // FrameLayout cast below if the root has another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new V2ActivityCommonSessionExpireBinding((FrameLayout) rootView);
  }
}
