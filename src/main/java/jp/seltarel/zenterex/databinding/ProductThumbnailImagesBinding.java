/*
 * Binds the common_list_type_product_thumbnail_images layout: a FrameLayout root holding one
 * ProductBadgeThumbnailView with the id productBadgeThumbnailView. inflate creates the tree
 * detached, attaches it only on request and calls bind. bind returns a binding for the root and
 * that view, or throws a NullPointerException naming the id when the view is absent.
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

public final class ProductThumbnailImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnailView;

  private ProductThumbnailImagesBinding(@NonNull FrameLayout rootView,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnailView) {
    this.rootView = rootView;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductThumbnailImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductThumbnailImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_list_type_product_thumbnail_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductThumbnailImagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.productBadgeThumbnailView;
      // The generic lookup result is assigned to ProductBadgeThumbnailView. A view of another
      // class under this id therefore throws a ClassCastException here instead of a missing-view
      // error.
      ProductBadgeThumbnailView productBadgeThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnailView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ProductThumbnailImagesBinding((FrameLayout) rootView, productBadgeThumbnailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
