/*
 * Binds the product_list_tile layout: a LinearLayout root with badge and rank ImageViews, title
 * and subtitle TextViews, a title area, a spacer view and an included thumbnail block. bind
 * resolves each child by id in a fixed order and throws with the name of the first missing id. For
 * thumbnail_images it finds the included root and hands it to
 * CommonTileTypeProductThumbnailImagesBinding.bind, storing that nested binding rather than the
 * raw view. inflate builds the tree and then delegates to bind.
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

public final class ProductListTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newBadge;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final TextView subTitle;

  /**
   * A binding object for the included thumbnail layout rather than a plain view; that part of the
   * tree is reached through its own fields.
   */
  @NonNull
  public final CommonTileTypeProductThumbnailImagesBinding thumbnailImages;

  @NonNull
  public final LinearLayout titleArea;

  /**
   * Typed as plain View, so only View methods are available on it.
   */
  @NonNull
  public final View titleToSubTitleSpace;

  @NonNull
  public final ImageView upBadge;

  private ProductListTileBinding(@NonNull LinearLayout rootView, @NonNull ImageView newBadge,
      @NonNull TextView productTitle, @NonNull ImageView rankImage, @NonNull TextView subTitle,
      @NonNull CommonTileTypeProductThumbnailImagesBinding thumbnailImages,
      @NonNull LinearLayout titleArea, @NonNull View titleToSubTitleSpace,
      @NonNull ImageView upBadge) {
    this.rootView = rootView;
    this.newBadge = newBadge;
    this.productTitle = productTitle;
    this.rankImage = rankImage;
    this.subTitle = subTitle;
    this.thumbnailImages = thumbnailImages;
    this.titleArea = titleArea;
    this.titleToSubTitleSpace = titleToSubTitleSpace;
    this.upBadge = upBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.product_list_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListTileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is new_badge, product_title, rank_image, sub_title, thumbnail_images, title_area,
    // title_to_sub_title_space, up_badge; the first id absent in this order is named in the
    // exception.
    missingId: {
      id = R.id.new_badge;
      ImageView newBadge = ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.rank_image;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail_images;
      // Found as a plain View because the nested binding's bind is the one that handles this part
      // of the tree.
      View thumbnailImages = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImages == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, ahead of the checks for
      // title_area and the ids after it.
      CommonTileTypeProductThumbnailImagesBinding binding_thumbnailImages = CommonTileTypeProductThumbnailImagesBinding.bind(thumbnailImages);

      id = R.id.title_area;
      LinearLayout titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.title_to_sub_title_space;
      View titleToSubTitleSpace = ViewBindings.findChildViewById(rootView, id);
      if (titleToSubTitleSpace == null) {
        break missingId;
      }

      id = R.id.up_badge;
      ImageView upBadge = ViewBindings.findChildViewById(rootView, id);
      if (upBadge == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the nested binding, not the raw
      // view, goes into thumbnailImages.
      return new ProductListTileBinding((LinearLayout) rootView, newBadge, productTitle, rankImage,
          subTitle, binding_thumbnailImages, titleArea, titleToSubTitleSpace, upBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
