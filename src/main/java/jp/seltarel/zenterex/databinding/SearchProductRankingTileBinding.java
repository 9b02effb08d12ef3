/*
 * Binds the list_item_search_product_ranking_tile layout, exposing its ConstraintLayout root and
 * nine children, among them text views, image views, a ResizableCustomImageView and an included
 * thumbnail layout. inflate builds the tree detached, optionally adds it to the parent and hands
 * it to bind. bind looks the children up one by one in a fixed order and wraps the included
 * thumbnail view in a CommonTileTypeProductThumbnailImagesBinding before continuing. The first
 * missing id ends the labelled block and becomes the message of a NullPointerException, so the
 * binding is built only when every lookup succeeds.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class SearchProductRankingTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final ImageView rankGapNew;

  @NonNull
  public final TextView rankGapNum;

  /**
   * Declared as a plain View, so bind accepts any view class under rank_gap_stay, while the other
   * children must match their declared types.
   */
  @NonNull
  public final View rankGapStay;

  @NonNull
  public final ResizableCustomImageView rankInImage;

  @NonNull
  public final ImageView rankUpOrDown;

  /**
   * Holds the nested binding of the included layout found under thumbnail_layout, not the included
   * view itself.
   */
  @NonNull
  public final CommonTileTypeProductThumbnailImagesBinding thumbnailLayout;

  @NonNull
  public final TextView thumbnailTitle;

  private SearchProductRankingTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView campaignText, @NonNull TextView genreText, @NonNull ImageView rankGapNew,
      @NonNull TextView rankGapNum, @NonNull View rankGapStay,
      @NonNull ResizableCustomImageView rankInImage, @NonNull ImageView rankUpOrDown,
      @NonNull CommonTileTypeProductThumbnailImagesBinding thumbnailLayout,
      @NonNull TextView thumbnailTitle) {
    this.rootView = rootView;
    this.campaignText = campaignText;
    this.genreText = genreText;
    this.rankGapNew = rankGapNew;
    this.rankGapNum = rankGapNum;
    this.rankGapStay = rankGapStay;
    this.rankInImage = rankInImage;
    this.rankUpOrDown = rankUpOrDown;
    this.thumbnailLayout = thumbnailLayout;
    this.thumbnailTitle = thumbnailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchProductRankingTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchProductRankingTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so bind sees the tile's own root. addView runs only
    // when attachToParent is true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_product_ranking_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchProductRankingTileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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

      id = R.id.rank_gap_new;
      ImageView rankGapNew = ViewBindings.findChildViewById(rootView, id);
      if (rankGapNew == null) {
        break missingId;
      }

      id = R.id.rank_gap_num;
      TextView rankGapNum = ViewBindings.findChildViewById(rootView, id);
      if (rankGapNum == null) {
        break missingId;
      }

      id = R.id.rank_gap_stay;
      View rankGapStay = ViewBindings.findChildViewById(rootView, id);
      if (rankGapStay == null) {
        break missingId;
      }

      id = R.id.rank_in_image;
      ResizableCustomImageView rankInImage = ViewBindings.findChildViewById(rootView, id);
      if (rankInImage == null) {
        break missingId;
      }

      id = R.id.rank_up_or_down;
      ImageView rankUpOrDown = ViewBindings.findChildViewById(rootView, id);
      if (rankUpOrDown == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      View thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }
      // This nested bind runs between the thumbnail_layout and thumbnail_title lookups, so an
      // exception from it propagates before thumbnail_title is checked.
      CommonTileTypeProductThumbnailImagesBinding thumbnailLayoutBinding = CommonTileTypeProductThumbnailImagesBinding.bind(thumbnailLayout);

      // If every earlier view exists but thumbnail_title does not, id holds R.id.thumbnail_title
      // when the block is left and the message names it.
      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException after all
      // nine children were found.
      return new SearchProductRankingTileBinding((ConstraintLayout) rootView, campaignText,
          genreText, rankGapNew, rankGapNum, rankGapStay, rankInImage, rankUpOrDown,
          thumbnailLayoutBinding, thumbnailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
