/*
 * Binds a header row layout that exposes no views except its LinearLayout root. inflate builds the
 * view from the layout resource, and bind wraps it without any id lookup.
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

public final class ListItemMyChannelHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemMyChannelHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyChannelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_my_channel_header, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyChannelHeaderBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would be stored
    // silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ListItemMyChannelHeaderBinding((LinearLayout) rootView);
  }
}
