/*
 * Binds the product thumbnail tile layout: three TextViews found under the LinearLayout root, plus
 * an included sub-layout wrapped in its own CommonTileTypeProductThumbnailImagesBinding. bind
 * resolves the ids in order and hands the included view to the nested bind before moving on. It
 * throws a NullPointerException naming the first id it cannot find. A returned instance has all
 * four fields set.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CommonTileProductThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final TextView genreText;

  /**
   * Holds a binding object rather than a view. The included layout's children are reached through
   * it, and its root through its own getRoot.
   */
  @NonNull
  public final CommonTileTypeProductThumbnailImagesBinding productBadgeThumbnailView;

  @NonNull
  public final TextView thumbnailTitle;

  private CommonTileProductThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignText, @NonNull TextView genreText,
      @NonNull CommonTileTypeProductThumbnailImagesBinding productBadgeThumbnailView,
      @NonNull TextView thumbnailTitle) {
    this.rootView = rootView;
    this.campaignText = campaignText;
    this.genreText = genreText;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
    this.thumbnailTitle = thumbnailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTileProductThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false gives the root LayoutParams matching the parent. When
   * attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static CommonTileProductThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_tile_type_product_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTileProductThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.campaign_text;
      TextView campaignText = ViewBindings.findChildViewById(rootView, id);
      if (campaignText == null) {
        break missingId;
      }

      id = R.id.genre_text;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.productBadgeThumbnailView;
      // Looked up as a plain View, because only the nested binding needs the concrete types of its
      // children.
      View productBadgeThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnailView == null) {
        break missingId;
      }
      // Runs before thumbnail_title is checked. The nested layout is therefore bound even when the
      // tile's title view later turns out to be missing.
      CommonTileTypeProductThumbnailImagesBinding binding_productBadgeThumbnailView = CommonTileTypeProductThumbnailImagesBinding.bind(productBadgeThumbnailView);

      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup and the nested bind have
      // succeeded.
      return new CommonTileProductThumbnailBinding((LinearLayout) rootView, campaignText, genreText,
          binding_productBadgeThumbnailView, thumbnailTitle);
    }
    // For example, if thumbnail_title is absent, id is left at R.id.thumbnail_title, and the
    // message names that resource in the form package:id/thumbnail_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
