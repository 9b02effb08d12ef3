/*
 * Binds the product_preview_footer_item layout, whose only bound view is its LinearLayout root.
 * inflate builds that view and passes it to bind, which needs no ID lookups and just wraps the
 * root. As a result, itemRootView and getRoot always refer to the same object.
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

public final class ProductPreviewFooterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  private ProductPreviewFooterItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPreviewFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment is done by addView, so bind
    // receives the footer root itself.
    View root = inflater.inflate(R.layout.product_preview_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewFooterItemBinding bind(@NonNull View rootView) {
    // No lookup can fail first here, so a null root is rejected up front with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout; the same view fills
    // both constructor parameters.
    LinearLayout itemRootView = (LinearLayout) rootView;
    return new ProductPreviewFooterItemBinding((LinearLayout) rootView, itemRootView);
  }
}
