/*
 * Wraps the two-image tutorial toast layout, whose root LinearLayout is itself the only view
 * exposed. bind does no child lookup and needs only a non-null root of that type.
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

public final class TwoImageTutorialToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as getRoot(); bind passes the one root for both.
   */
  @NonNull
  public final LinearLayout toast;

  private TwoImageTutorialToastBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toast) {
    this.rootView = rootView;
    this.toast = toast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoImageTutorialToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoImageTutorialToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_toast_two_image_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoImageTutorialToastBinding bind(@NonNull View rootView) {
    // A null root would pass both casts below silently, since casting null succeeds in Java, so it
    // is rejected here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    LinearLayout toast = (LinearLayout) rootView;

    return new TwoImageTutorialToastBinding((LinearLayout) rootView, toast);
  }
}
