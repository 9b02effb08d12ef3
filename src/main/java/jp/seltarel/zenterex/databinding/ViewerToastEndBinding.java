/*
 * Wraps a layout whose root RelativeLayout is itself the toast, so there are no children to look
 * up. inflate builds the view and passes it to bind, which only checks for null and casts the
 * root.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class ViewerToastEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind passes the single cast root for both.
   */
  @NonNull
  public final RelativeLayout toast;

  private ViewerToastEndBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout toast) {
    this.rootView = rootView;
    this.toast = toast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerToastEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToastEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the LayoutParams, and the true branch below
    // calls addView on it.
    View root = inflater.inflate(R.layout.viewer_toast_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToastEndBinding bind(@NonNull View rootView) {
    // Since there is no child lookup to fail, this null check is the only way bind reports a
    // missing view, and it names the argument instead of a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException here.
    RelativeLayout toast = (RelativeLayout) rootView;

    return new ViewerToastEndBinding((RelativeLayout) rootView, toast);
  }
}
