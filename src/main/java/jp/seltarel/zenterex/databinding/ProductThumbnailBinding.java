/*
 * Binds the product thumbnail layout: a FrameLayout root, also exposed as baseLayout, that
 * contains a badge thumbnail view found by id. bind throws a NullPointerException naming
 * product_image if that view is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

public final class ProductThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseLayout;

  @NonNull
  public final ProductBadgeThumbnailView productImage;

  private ProductThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseLayout, @NonNull ProductBadgeThumbnailView productImage) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.product_thumbnail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductThumbnailBinding bind(@NonNull View rootView) {
    // baseLayout is the root itself. The cast runs before any lookup, so a root of the wrong class
    // fails with a ClassCastException even when the image view is present.
    FrameLayout baseLayout = (FrameLayout) rootView;

    // id keeps the lookup being tried, so a break leaves it naming the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.product_image;
      // The view under this id must be the app's badge thumbnail class, or the assignment throws a
      // ClassCastException.
      ProductBadgeThumbnailView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // baseLayout and the root argument are the same object, so getRoot and baseLayout return one
      // view.
      return new ProductThumbnailBinding((FrameLayout) rootView, baseLayout, productImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
