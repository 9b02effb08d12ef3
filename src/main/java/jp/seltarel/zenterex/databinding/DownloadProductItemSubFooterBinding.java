/*
 * Wraps download_product_item_sub_footer, whose root is a FrameLayout. The only view it exposes
 * besides the root is itemRootView, which is the root itself. bind therefore makes no lookups and
 * has no missing-id case; it only casts the given view.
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

public final class DownloadProductItemSubFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemRootView;

  private DownloadProductItemSubFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProductItemSubFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProductItemSubFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is attached by addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.download_product_item_sub_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProductItemSubFooterBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemRootView and rootView are the same object. Both casts throw ClassCastException if the
    // root is not a FrameLayout.
    FrameLayout itemRootView = (FrameLayout) rootView;

    return new DownloadProductItemSubFooterBinding((FrameLayout) rootView, itemRootView);
  }
}
