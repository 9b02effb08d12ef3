/*
 * Binds the search product list item layout to final fields. The layout is a LinearLayout row
 * holding a BmBadgeImageLayout, title, author, narrator, like count, campaign text and an episode
 * update icon. inflate builds the row and passes it to bind, which finds seven children by id in
 * order and throws at the first one that is absent. itemRootView is not looked up; it is the root
 * itself, the same object getRoot returns.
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
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout;

public final class SearchProductListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final ImageView episodeUpdateFinishIcon;

  /**
   * Refers to the same LinearLayout as rootView; bind fills it by casting the root instead of
   * searching by id.
   */
  @NonNull
  public final LinearLayout itemRootView;

  /**
   * Assigning the lookup result to this class inserts a cast, so a view of another class under
   * list_bm_image_layout makes bind throw ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final BmBadgeImageLayout listBmImageLayout;

  @NonNull
  public final TextView productAuthorName;

  @NonNull
  public final TextView productLikeCount;

  @NonNull
  public final TextView productNarratorName;

  @NonNull
  public final TextView thumbnailTitle;

  private SearchProductListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView campaignText,
      @NonNull ImageView episodeUpdateFinishIcon, @NonNull LinearLayout itemRootView,
      @NonNull BmBadgeImageLayout listBmImageLayout, @NonNull TextView productAuthorName,
      @NonNull TextView productLikeCount, @NonNull TextView productNarratorName,
      @NonNull TextView thumbnailTitle) {
    this.rootView = rootView;
    this.campaignText = campaignText;
    this.episodeUpdateFinishIcon = episodeUpdateFinishIcon;
    this.itemRootView = itemRootView;
    this.listBmImageLayout = listBmImageLayout;
    this.productAuthorName = productAuthorName;
    this.productLikeCount = productLikeCount;
    this.productNarratorName = productNarratorName;
    this.thumbnailTitle = thumbnailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchProductListItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error after a break names the view that failed, not the
    // last one that succeeded.
    int id;
    missingId: {
      id = R.id.campaign_text;
      TextView campaignText = ViewBindings.findChildViewById(rootView, id);
      if (campaignText == null) {
        break missingId;
      }

      id = R.id.episode_update_finish_icon;
      ImageView episodeUpdateFinishIcon = ViewBindings.findChildViewById(rootView, id);
      if (episodeUpdateFinishIcon == null) {
        break missingId;
      }

      // Cast between lookups: a root that is not a LinearLayout throws ClassCastException here,
      // before list_bm_image_layout and the later ids are checked.
      LinearLayout itemRootView = (LinearLayout) rootView;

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

      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what makes every field
      // safe to mark non-null.
      return new SearchProductListItemBinding((LinearLayout) rootView, campaignText,
          episodeUpdateFinishIcon, itemRootView, listBmImageLayout, productAuthorName,
          productLikeCount, productNarratorName, thumbnailTitle);
    }
    // Built from the id of the first missing view; lookups after it were skipped, so further
    // absent views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout parameters while keeping
    // the returned root the row itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
