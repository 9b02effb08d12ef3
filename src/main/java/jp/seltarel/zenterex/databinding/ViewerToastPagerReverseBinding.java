/*
 * Binds the reverse pager toast layout, a FrameLayout root with one ImageView exposed as left. The
 * inflate overloads inflate the layout and pass its root to bind, which is the only way to reach
 * the private constructor.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ViewerToastPagerReverseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView left;

  private ViewerToastPagerReverseBinding(@NonNull FrameLayout rootView, @NonNull ImageView left) {
    this.rootView = rootView;
    this.left = left;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerToastPagerReverseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToastPagerReverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. addView attaches afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewer_toast_pager_reverse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToastPagerReverseBinding bind(@NonNull View rootView) {
    // With a single required child, the lookup and the error are inline: a missing left view
    // throws a NullPointerException carrying its full resource name.
    ImageView left = ViewBindings.findChildViewById(rootView, R.id.left);
    if (left == null) {
      String missingId = rootView.getResources().getResourceName(R.id.left);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The FrameLayout cast runs only after the child is found, so a wrong root type throws
    // ClassCastException here.
    return new ViewerToastPagerReverseBinding((FrameLayout) rootView, left);
  }
}
