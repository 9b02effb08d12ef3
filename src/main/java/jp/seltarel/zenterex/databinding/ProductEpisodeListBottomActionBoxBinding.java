/*
 * Binds the v3_activity_product_episode_list_bottom_action_box_layout layout, a ConstraintLayout
 * holding bonus-coin info views and three bulk-buy link containers with two titles, to typed
 * fields. inflate produces the views, and bind resolves all eight children by id before building
 * the holder. If any child is absent, bind throws a NullPointerException that names the first
 * missing id instead of returning a partly filled object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * The constructor is private and only bind calls it, after every lookup has succeeded. As a
 * result, all eight public fields are non-null.
 */
public final class ProductEpisodeListBottomActionBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusCoinInfo;

  @NonNull
  public final ImageView bonusCoinInfoArrow;

  @NonNull
  public final LinearLayout bonusCoinInfoLayout;

  @NonNull
  public final LinearLayout bulkBuyLinkLayout;

  @NonNull
  public final LinearLayout bulkBuyLinkLayoutForNormal;

  @NonNull
  public final LinearLayout bulkBuyLinkLayoutForRent;

  @NonNull
  public final TextView bulkBuyLinkTitle;

  @NonNull
  public final TextView rentBulkBuyLinkTitle;

  private ProductEpisodeListBottomActionBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonusCoinInfo, @NonNull ImageView bonusCoinInfoArrow,
      @NonNull LinearLayout bonusCoinInfoLayout, @NonNull LinearLayout bulkBuyLinkLayout,
      @NonNull LinearLayout bulkBuyLinkLayoutForNormal,
      @NonNull LinearLayout bulkBuyLinkLayoutForRent, @NonNull TextView bulkBuyLinkTitle,
      @NonNull TextView rentBulkBuyLinkTitle) {
    this.rootView = rootView;
    this.bonusCoinInfo = bonusCoinInfo;
    this.bonusCoinInfoArrow = bonusCoinInfoArrow;
    this.bonusCoinInfoLayout = bonusCoinInfoLayout;
    this.bulkBuyLinkLayout = bulkBuyLinkLayout;
    this.bulkBuyLinkLayoutForNormal = bulkBuyLinkLayoutForNormal;
    this.bulkBuyLinkLayoutForRent = bulkBuyLinkLayoutForRent;
    this.bulkBuyLinkTitle = bulkBuyLinkTitle;
    this.rentBulkBuyLinkTitle = rentBulkBuyLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductEpisodeListBottomActionBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and no attachment. The caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductEpisodeListBottomActionBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches because, with attaching on, it would return the parent and bind
    // would search the wrong tree. A null parent combined with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.v3_activity_product_episode_list_bottom_action_box_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductEpisodeListBottomActionBoxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run in declaration order, and each one overwrites id first. When the block is
    // left by break, id therefore identifies exactly the view that returned null.
    missingId: {
      id = R.id.bonus_coin_info;
      TextView bonusCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinInfo == null) {
        break missingId;
      }

      id = R.id.bonus_coin_info_arrow;
      ImageView bonusCoinInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinInfoArrow == null) {
        break missingId;
      }

      id = R.id.bonus_coin_info_layout;
      // The container and its inner TextView and ImageView are bound as separate fields. Changes
      // such as visibility on bonusCoinInfoLayout affect its children without going through their
      // own fields.
      LinearLayout bonusCoinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinInfoLayout == null) {
        break missingId;
      }

      id = R.id.bulk_buy_link_layout;
      // Three separate link containers are bound, and each must exist in the layout even if only
      // one is shown at a time.
      LinearLayout bulkBuyLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyLinkLayout == null) {
        break missingId;
      }

      id = R.id.bulk_buy_link_layout_for_normal;
      LinearLayout bulkBuyLinkLayoutForNormal = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyLinkLayoutForNormal == null) {
        break missingId;
      }

      id = R.id.bulk_buy_link_layout_for_rent;
      // If the layout gave this id to a view that is not a LinearLayout, the generic lookup's
      // assignment throws ClassCastException, not the missing-view exception.
      LinearLayout bulkBuyLinkLayoutForRent = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyLinkLayoutForRent == null) {
        break missingId;
      }

      id = R.id.bulk_buy_link_title;
      TextView bulkBuyLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyLinkTitle == null) {
        break missingId;
      }

      id = R.id.rent_bulk_buy_link_title;
      TextView rentBulkBuyLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (rentBulkBuyLinkTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree with any other root type fails at
      // this cast.
      return new ProductEpisodeListBottomActionBoxBinding((ConstraintLayout) rootView,
          bonusCoinInfo, bonusCoinInfoArrow, bonusCoinInfoLayout, bulkBuyLinkLayout,
          bulkBuyLinkLayoutForNormal, bulkBuyLinkLayoutForRent, bulkBuyLinkTitle,
          rentBulkBuyLinkTitle);
    }
    // getResourceName gives a package:type/entry string. For example, a missing
    // rent_bulk_buy_link_title yields jp.seltarel.zenterex:id/rent_bulk_buy_link_title in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
