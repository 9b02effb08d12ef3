/*
 * Binds viewer_toast_pager, a FrameLayout root whose one required child is the ImageView with id
 * right. inflate builds the tree unattached, adds it to the parent on request, and hands it to
 * bind, which throws if that child is absent.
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

public final class ViewerToastPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView right;

  private ViewerToastPagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView right) {
    this.rootView = rootView;
    this.right = right;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerToastPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is created with no parent LayoutParams and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToastPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_toast_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToastPagerBinding bind(@NonNull View rootView) {
    ImageView right = ViewBindings.findChildViewById(rootView, R.id.right);
    if (right == null) {
      // With only one lookup there is no labeled block, so the id is named directly in the
      // message.
      String missingId = rootView.getResources().getResourceName(R.id.right);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewerToastPagerBinding((FrameLayout) rootView, right);
  }
}
