/*
 * Wraps the LinearLayout root of layout __debug_custom_action_bar and exposes no child views.
 * inflate builds the layout and calls bind, which only checks for null and casts.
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

public final class DebugCustomActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DebugCustomActionBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugCustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugCustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.__debug_custom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugCustomActionBarBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time, so this check throws with the
    // parameter's name in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, any LinearLayout passes. A root of another type fails here with
    // ClassCastException.
    return new DebugCustomActionBarBinding((LinearLayout) rootView);
  }
}
