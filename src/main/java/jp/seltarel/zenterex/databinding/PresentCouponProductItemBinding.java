/*
 * Gives typed access to the eight child views of the list_item_fragment_present_coupon_product
 * layout: a ProductThumbnailImageView, a FrameLayout and six LinearLayouts. inflate creates the
 * item from that layout and hands the root to bind. bind finds each child by id in field order,
 * throws NullPointerException naming the first missing id, and only then calls the private
 * constructor. A returned binding thus has all nine references, the root included, set to non-null
 * views.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class PresentCouponProductItemBinding implements ViewBinding {
  /**
   * The item's outer FrameLayout; bind casts the view it is given to this type, so bind must
   * receive the layout root, not one of its children.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dokusenImage;

  @NonNull
  public final LinearLayout originalImage;

  @NonNull
  public final LinearLayout productBandAudio;

  @NonNull
  public final LinearLayout productBandNovel;

  @NonNull
  public final LinearLayout productBandSmartoon;

  @NonNull
  public final ProductThumbnailImageView productImage;

  @NonNull
  public final FrameLayout productThumbnailLayout;

  @NonNull
  public final LinearLayout senkouImage;

  /**
   * Only bind calls this, after all eight lookups have returned non-null; the arguments are stored
   * as given.
   */
  private PresentCouponProductItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dokusenImage, @NonNull LinearLayout originalImage,
      @NonNull LinearLayout productBandAudio, @NonNull LinearLayout productBandNovel,
      @NonNull LinearLayout productBandSmartoon, @NonNull ProductThumbnailImageView productImage,
      @NonNull FrameLayout productThumbnailLayout, @NonNull LinearLayout senkouImage) {
    this.rootView = rootView;
    this.dokusenImage = dokusenImage;
    this.originalImage = originalImage;
    this.productBandAudio = productBandAudio;
    this.productBandNovel = productBandNovel;
    this.productBandSmartoon = productBandSmartoon;
    this.productImage = productImage;
    this.productThumbnailLayout = productThumbnailLayout;
    this.senkouImage = senkouImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentCouponProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the item is returned detached and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentCouponProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the item root; a non-null parent only
    // provides layout params here.
    View root = inflater.inflate(R.layout.list_item_fragment_present_coupon_product, parent, false);
    // attachToParent true requires a non-null parent because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentCouponProductItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.dokusen_image;
      // findChildViewById is generic, so the assignment casts the found view to LinearLayout; a
      // view of another type under this id throws ClassCastException rather than reaching the null
      // check.
      LinearLayout dokusenImage = ViewBindings.findChildViewById(rootView, id);
      if (dokusenImage == null) {
        break missingId;
      }

      id = R.id.original_image;
      LinearLayout originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      id = R.id.product_band_audio;
      LinearLayout productBandAudio = ViewBindings.findChildViewById(rootView, id);
      if (productBandAudio == null) {
        break missingId;
      }

      id = R.id.product_band_novel;
      LinearLayout productBandNovel = ViewBindings.findChildViewById(rootView, id);
      if (productBandNovel == null) {
        break missingId;
      }

      id = R.id.product_band_smartoon;
      LinearLayout productBandSmartoon = ViewBindings.findChildViewById(rootView, id);
      if (productBandSmartoon == null) {
        break missingId;
      }

      id = R.id.product_image;
      // The view at this id must be a ProductThumbnailImageView; a plain image view would fail the
      // implied cast in the same way.
      ProductThumbnailImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_thumbnail_layout;
      FrameLayout productThumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (productThumbnailLayout == null) {
        break missingId;
      }

      id = R.id.senkou_image;
      LinearLayout senkouImage = ViewBindings.findChildViewById(rootView, id);
      if (senkouImage == null) {
        break missingId;
      }

      // The FrameLayout cast requires the item root to be of that type; another root type throws
      // ClassCastException even though every child was found.
      return new PresentCouponProductItemBinding((FrameLayout) rootView, dokusenImage,
          originalImage, productBandAudio, productBandNovel, productBandSmartoon, productImage,
          productThumbnailLayout, senkouImage);
    }
    // For example, with product_image absent, the five earlier lookups succeed, id is
    // R.id.product_image at the break and the message ends with <package>:id/product_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
