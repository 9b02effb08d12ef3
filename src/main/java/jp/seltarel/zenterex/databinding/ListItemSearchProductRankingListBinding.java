/*
 * Binds a ranking list row rooted in a RelativeLayout: product texts for author, narrator, like
 * count and campaign, rank movement indicators for up, down, stay and new, grouping layouts, a
 * badge image layout and a thumbnail title. One child, thumbnail_layout, is wrapped in a nested
 * ProductThumbnailImagesBinding instead of being stored as a plain view. inflate builds the tree
 * from the layout and calls bind. bind checks fourteen ids in a fixed order, binds the nested
 * layout right after its lookup, and builds the object only when every id is present.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout;

public final class ListItemSearchProductRankingListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final LinearLayout infoGroup;

  @NonNull
  public final BmBadgeImageLayout listBmImageLayout;

  @NonNull
  public final TextView productAuthorName;

  @NonNull
  public final TextView productLikeCount;

  @NonNull
  public final TextView productNarratorName;

  @NonNull
  public final TextView rankGapDown;

  @NonNull
  public final ImageView rankGapNew;

  /**
   * Typed only as View, so callers get no widget-specific methods on this indicator, and the
   * cast-free lookup accepts any view type in the layout.
   */
  @NonNull
  public final View rankGapStay;

  @NonNull
  public final TextView rankGapUp;

  @NonNull
  public final LinearLayout rankGroup;

  @NonNull
  public final TextView rankIn;

  /**
   * Holds a nested binding rather than a view; the views inside that part of the row are reached
   * through its fields.
   */
  @NonNull
  public final ProductThumbnailImagesBinding thumbnailLayout;

  @NonNull
  public final TextView thumbnailTitle;

  private ListItemSearchProductRankingListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView campaignText, @NonNull LinearLayout infoGroup,
      @NonNull BmBadgeImageLayout listBmImageLayout, @NonNull TextView productAuthorName,
      @NonNull TextView productLikeCount, @NonNull TextView productNarratorName,
      @NonNull TextView rankGapDown, @NonNull ImageView rankGapNew, @NonNull View rankGapStay,
      @NonNull TextView rankGapUp, @NonNull LinearLayout rankGroup, @NonNull TextView rankIn,
      @NonNull ProductThumbnailImagesBinding thumbnailLayout, @NonNull TextView thumbnailTitle) {
    this.rootView = rootView;
    this.campaignText = campaignText;
    this.infoGroup = infoGroup;
    this.listBmImageLayout = listBmImageLayout;
    this.productAuthorName = productAuthorName;
    this.productLikeCount = productLikeCount;
    this.productNarratorName = productNarratorName;
    this.rankGapDown = rankGapDown;
    this.rankGapNew = rankGapNew;
    this.rankGapStay = rankGapStay;
    this.rankGapUp = rankGapUp;
    this.rankGroup = rankGroup;
    this.rankIn = rankIn;
    this.thumbnailLayout = thumbnailLayout;
    this.thumbnailTitle = thumbnailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchProductRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchProductRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the row layout params of the parent's type and
    // still returns the row root for bind; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.list_item_search_product_ranking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchProductRankingListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.campaign_text;
      TextView campaignText = ViewBindings.findChildViewById(rootView, id);
      if (campaignText == null) {
        break missingId;
      }

      id = R.id.info_group;
      LinearLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.list_bm_image_layout;
      BmBadgeImageLayout listBmImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (listBmImageLayout == null) {
        break missingId;
      }

      id = R.id.product_author_name;
      TextView productAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (productAuthorName == null) {
        break missingId;
      }

      id = R.id.product_like_count;
      TextView productLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (productLikeCount == null) {
        break missingId;
      }

      id = R.id.product_narrator_name;
      TextView productNarratorName = ViewBindings.findChildViewById(rootView, id);
      if (productNarratorName == null) {
        break missingId;
      }

      id = R.id.rank_gap_down;
      TextView rankGapDown = ViewBindings.findChildViewById(rootView, id);
      if (rankGapDown == null) {
        break missingId;
      }

      id = R.id.rank_gap_new;
      ImageView rankGapNew = ViewBindings.findChildViewById(rootView, id);
      if (rankGapNew == null) {
        break missingId;
      }

      id = R.id.rank_gap_stay;
      View rankGapStay = ViewBindings.findChildViewById(rootView, id);
      if (rankGapStay == null) {
        break missingId;
      }

      id = R.id.rank_gap_up;
      TextView rankGapUp = ViewBindings.findChildViewById(rootView, id);
      if (rankGapUp == null) {
        break missingId;
      }

      id = R.id.rank_group;
      LinearLayout rankGroup = ViewBindings.findChildViewById(rootView, id);
      if (rankGroup == null) {
        break missingId;
      }

      id = R.id.rank_in;
      TextView rankIn = ViewBindings.findChildViewById(rootView, id);
      if (rankIn == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      // Looked up as a plain View because the nested binding below needs only the view; a null
      // result breaks out like any other child.
      View thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, and the returned binding, not the
      // raw view, is what the constructor receives.
      ProductThumbnailImagesBinding binding_thumbnailLayout = ProductThumbnailImagesBinding.bind(thumbnailLayout);

      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; several share the
      // TextView type, so swapping two of them would still compile but bind the wrong widgets.
      return new ListItemSearchProductRankingListBinding((RelativeLayout) rootView, campaignText,
          infoGroup, listBmImageLayout, productAuthorName, productLikeCount, productNarratorName,
          rankGapDown, rankGapNew, rankGapStay, rankGapUp, rankGroup, rankIn,
          binding_thumbnailLayout, thumbnailTitle);
    }
    // For example, if rank_gap_stay is missing, the eight lookups before it have succeeded, id
    // holds rank_gap_stay, and the message names it; thumbnail_layout and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
