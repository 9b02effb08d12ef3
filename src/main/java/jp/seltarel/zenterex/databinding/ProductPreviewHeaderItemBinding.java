/*
 * Binds the header item of a product preview list, a LinearLayout containing title, description,
 * campaign and like-count texts, a ProductBadgeThumbnailView and several nested LinearLayouts.
 * Both inflate overloads create the view from R.layout.product_preview_header_item and pass it to
 * bind. bind resolves nine children by id and reuses the root itself as itemRootView. Lookups run
 * in field order and the first absent id ends binding with a NullPointerException, so callers get
 * either a fully populated binding or none.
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
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

public final class ProductPreviewHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  /**
   * Aliases rootView; it is taken from the root, not found by id, so it never triggers the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LinearLayout likeCountLayout;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnail;

  @NonNull
  public final LinearLayout productInfoLayout;

  @NonNull
  public final TextView redirectProductHome;

  @NonNull
  public final TextView title;

  private ProductPreviewHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignText, @NonNull TextView description,
      @NonNull LinearLayout descriptionLayout, @NonNull LinearLayout itemRootView,
      @NonNull TextView likeCount, @NonNull LinearLayout likeCountLayout,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnail,
      @NonNull LinearLayout productInfoLayout, @NonNull TextView redirectProductHome,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.campaignText = campaignText;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.itemRootView = itemRootView;
    this.likeCount = likeCount;
    this.likeCountLayout = likeCountLayout;
    this.productBadgeThumbnail = productBadgeThumbnail;
    this.productInfoLayout = productInfoLayout;
    this.redirectProductHome = redirectProductHome;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPreviewHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the header is returned detached, and its root gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false so the inflater returns the header root itself; parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.product_preview_header_item, parent, false);
    // The attach is done explicitly after inflating, and attachToParent true needs a non-null
    // parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewHeaderItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.campaign_text;
      TextView campaignText = ViewBindings.findChildViewById(rootView, id);
      if (campaignText == null) {
        break missingId;
      }

      id = R.id.description;
      // The lookup searches only descendants of rootView, so the view with id description must lie
      // below the root; the root's own id never satisfies it.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      // Taken directly from the root with no id search; id still holds R.id.description_layout
      // from the previous successful step, and a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.like_count_layout;
      LinearLayout likeCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeCountLayout == null) {
        break missingId;
      }

      id = R.id.product_badge_thumbnail;
      // The inferred generic type casts the found view to ProductBadgeThumbnailView; a different
      // view class at this id throws ClassCastException instead of reporting a missing id.
      ProductBadgeThumbnailView productBadgeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnail == null) {
        break missingId;
      }

      id = R.id.product_info_layout;
      LinearLayout productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }

      id = R.id.redirect_product_home;
      TextView redirectProductHome = ViewBindings.findChildViewById(rootView, id);
      if (redirectProductHome == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This casts the same root that was already cast for itemRootView, so rootView and
      // itemRootView refer to one object.
      return new ProductPreviewHeaderItemBinding((LinearLayout) rootView, campaignText, description,
          descriptionLayout, itemRootView, likeCount, likeCountLayout, productBadgeThumbnail,
          productInfoLayout, redirectProductHome, title);
    }
    // For example, if only title is absent, all eight earlier lookups succeed, id is R.id.title at
    // the break, and getResourceName yields a name of the form <package>:id/title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
