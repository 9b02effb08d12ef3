/*
 * Holds typed references to the product thumbnail layout: a product image plus four badge views
 * under a FrameLayout root. The inflate overloads create the layout and pass it to bind. bind
 * fetches each of the five children by id in the order the fields are declared. It either builds
 * the holder or throws a NullPointerException naming the first absent id. Every field is final and
 * set once in the private constructor, so one binding describes exactly one inflated view tree.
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
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BandBadgeImageLayout;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExclusiveBadgeImageLayout;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExtraBadgeImageView;

public final class ProductBadgeThumbnailViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BandBadgeImageLayout bandImage;

  @NonNull
  public final BmBadgeImageLayout bmImageLayout;

  @NonNull
  public final ExclusiveBadgeImageLayout exclusiveImage;

  @NonNull
  public final ExtraBadgeImageView extraBadgeImage;

  @NonNull
  public final ProductThumbnailImageView productImage;

  private ProductBadgeThumbnailViewBinding(@NonNull FrameLayout rootView,
      @NonNull BandBadgeImageLayout bandImage, @NonNull BmBadgeImageLayout bmImageLayout,
      @NonNull ExclusiveBadgeImageLayout exclusiveImage,
      @NonNull ExtraBadgeImageView extraBadgeImage,
      @NonNull ProductThumbnailImageView productImage) {
    this.rootView = rootView;
    this.bandImage = bandImage;
    this.bmImageLayout = bmImageLayout;
    this.exclusiveImage = exclusiveImage;
    this.extraBadgeImage = extraBadgeImage;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBadgeThumbnailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductBadgeThumbnailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater only borrows the parent's layout parameters; the addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.product_badge_thumbnail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductBadgeThumbnailViewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.band_image;
      // findChildViewById is generic, so the result is cast to BandBadgeImageLayout at this
      // assignment; a view with this id but of another type throws ClassCastException instead of
      // the missing-view exception.
      BandBadgeImageLayout bandImage = ViewBindings.findChildViewById(rootView, id);
      if (bandImage == null) {
        break missingId;
      }

      id = R.id.bm_image_layout;
      BmBadgeImageLayout bmImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bmImageLayout == null) {
        break missingId;
      }

      id = R.id.exclusive_image;
      ExclusiveBadgeImageLayout exclusiveImage = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveImage == null) {
        break missingId;
      }

      id = R.id.extra_badge_image;
      ExtraBadgeImageView extraBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (extraBadgeImage == null) {
        break missingId;
      }

      id = R.id.product_image;
      ProductThumbnailImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type fails after all five
      // lookups have already succeeded.
      return new ProductBadgeThumbnailViewBinding((FrameLayout) rootView, bandImage, bmImageLayout,
          exclusiveImage, extraBadgeImage, productImage);
    }
    // getResourceName turns the int id into its resource name for the message, for example the
    // entry for extra_badge_image when that child is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
