/*
 * Binds the recommended-product thumbnail layout: a LinearLayout root holding an ImageView, a
 * ProductBadgeThumbnailView from the app's own view package, and a title TextView. inflate
 * produces an unattached root and hands it to bind. bind resolves the three children by id in
 * order. It either returns the filled binding or throws a NullPointerException carrying the
 * resource name of the first unresolved id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

/**
 * Binds R.layout.product_home_recommend_thumbnail: a LinearLayout root with productImage,
 * productBadgeThumbnailView, productTitle.
 */
public final class ProductHomeRecommendThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnailView;

  @NonNull
  public final TextView productTitle;

  private ProductHomeRecommendThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView productImage, @NonNull ProductBadgeThumbnailView productBadgeThumbnailView,
      @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHomeRecommendThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for callers with no parent, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHomeRecommendThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_home_recommend_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeRecommendThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // Unlike the snake_case ids around it, this id is spelled productBadgeThumbnailView. A view
      // with this id that is not a ProductBadgeThumbnailView throws ClassCastException at this
      // assignment rather than being reported as missing.
      id = R.id.productBadgeThumbnailView;
      ProductBadgeThumbnailView productBadgeThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnailView == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // This line is reached only after all three lookups returned non-null, which is what lets
      // the constructor's @NonNull parameters hold.
      return new ProductHomeRecommendThumbnailBinding((LinearLayout) rootView, productImage,
          productBadgeThumbnailView, productTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
