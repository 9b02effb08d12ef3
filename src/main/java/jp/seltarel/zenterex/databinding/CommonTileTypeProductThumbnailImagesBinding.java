/*
 * Wraps the common_tile_type_product_thumbnail_images layout, whose root is itself a
 * ProductBadgeThumbnailView. bind therefore looks up no children, and both rootView and
 * productBadgeThumbnailView point at that same view. inflate builds the root and passes it to
 * bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

public final class CommonTileTypeProductThumbnailImagesBinding implements ViewBinding {
  @NonNull
  private final ProductBadgeThumbnailView rootView;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnailView;

  private CommonTileTypeProductThumbnailImagesBinding(@NonNull ProductBadgeThumbnailView rootView,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnailView) {
    this.rootView = rootView;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
  }

  @Override
  @NonNull
  public ProductBadgeThumbnailView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTileTypeProductThumbnailImagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTileTypeProductThumbnailImagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view separately, so bind gets the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.common_tile_type_product_thumbnail_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTileTypeProductThumbnailImagesBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ProductBadgeThumbnailView thumbnailView = (ProductBadgeThumbnailView) rootView;

    return new CommonTileTypeProductThumbnailImagesBinding((ProductBadgeThumbnailView) rootView, thumbnailView);
  }
}
