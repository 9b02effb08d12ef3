/*
 * Wraps the list_item_my_channel_footer layout, whose LinearLayout root has no child views
 * referenced here, so bind only checks and casts the root.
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

public final class MyChannelFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MyChannelFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyChannelFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyChannelFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_my_channel_footer, parent, false);
    if (attachToParent) {
      // Added here rather than by the inflater, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyChannelFooterBinding bind(@NonNull View rootView) {
    // Despite the @NonNull annotation, a null argument is rejected here with the message rootView,
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new MyChannelFooterBinding((LinearLayout) rootView);
  }
}
