/*
 * Binds the product_xl layout. inflate builds the tree from the resource and passes the root to
 * bind, which requires five descendants under a LinearLayout root: three ImageViews, a
 * ProductBadgeThumbnailView and a title TextView. The found views are stored in public final
 * fields so callers can fill them without further lookups, and getRoot returns the LinearLayout
 * for placing in a parent.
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

public final class ProductXlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newImage;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnail;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView upImage;

  private ProductXlBinding(@NonNull LinearLayout rootView, @NonNull ImageView newImage,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnail, @NonNull ImageView rankImage,
      @NonNull TextView title, @NonNull ImageView upImage) {
    this.rootView = rootView;
    this.newImage = newImage;
    this.productBadgeThumbnail = productBadgeThumbnail;
    this.rankImage = rankImage;
    this.title = title;
    this.upImage = upImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductXlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductXlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, so bind always
    // receives this layout's root. A manual addView follows only when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.product_xl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductXlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.new_image;
      ImageView newImage = ViewBindings.findChildViewById(rootView, id);
      if (newImage == null) {
        break missingId;
      }

      id = R.id.productBadgeThumbnailView;
      // The lookup is generic, so if the view under this id is not a ProductBadgeThumbnailView,
      // the assignment throws ClassCastException instead of breaking out.
      ProductBadgeThumbnailView productBadgeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnail == null) {
        break missingId;
      }

      id = R.id.rank_image;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.up_image;
      ImageView upImage = ViewBindings.findChildViewById(rootView, id);
      if (upImage == null) {
        break missingId;
      }

      return new ProductXlBinding((LinearLayout) rootView, newImage, productBadgeThumbnail,
          rankImage, title, upImage);
    }
    // This is reached only through a break, so id holds the first id in field order whose lookup
    // returned null. For example, if new_image and the badge view exist but rank_image does not,
    // the message carries rank_image's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
