/*
 * Binds the bottom action box of a bulk purchase layout. It covers price and original price texts,
 * event and selected-item texts, a bulk mode title and layout, and a bonus coin info group made of
 * a text, an arrow image, a guideline and a container. inflate builds the tree from the layout
 * resource, and bind resolves all ten children in declaration order before casting the root to
 * ConstraintLayout. Any absent child aborts construction with a NullPointerException naming it, so
 * bind never returns a partly filled binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ProductBuyBulkBottomActionBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusCoinInfo;

  @NonNull
  public final ImageView bonusCoinInfoArrow;

  /**
   * Guideline is a View subclass from ConstraintLayout, so it is found by id like the others even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline bonusCoinInfoGuide;

  @NonNull
  public final LinearLayout bonusCoinInfoLayout;

  @NonNull
  public final LinearLayout bulkBuyModeLayout;

  @NonNull
  public final TextView bulkBuyModeTitle;

  @NonNull
  public final TextView eventInfo;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView selectItemInfo;

  /**
   * Parameter order must match the argument order at the single call in bind. Several parameters
   * share the TextView type, so swapping two of them would still compile.
   */
  private ProductBuyBulkBottomActionBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonusCoinInfo, @NonNull ImageView bonusCoinInfoArrow,
      @NonNull Guideline bonusCoinInfoGuide, @NonNull LinearLayout bonusCoinInfoLayout,
      @NonNull LinearLayout bulkBuyModeLayout, @NonNull TextView bulkBuyModeTitle,
      @NonNull TextView eventInfo, @NonNull TextView originalPrice, @NonNull TextView price,
      @NonNull TextView selectItemInfo) {
    this.rootView = rootView;
    this.bonusCoinInfo = bonusCoinInfo;
    this.bonusCoinInfoArrow = bonusCoinInfoArrow;
    this.bonusCoinInfoGuide = bonusCoinInfoGuide;
    this.bonusCoinInfoLayout = bonusCoinInfoLayout;
    this.bulkBuyModeLayout = bulkBuyModeLayout;
    this.bulkBuyModeTitle = bulkBuyModeTitle;
    this.eventInfo = eventInfo;
    this.originalPrice = originalPrice;
    this.price = price;
    this.selectItemInfo = selectItemInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBuyBulkBottomActionBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductBuyBulkBottomActionBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v3_activity_product_buy_bulk_bottom_action_box_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductBuyBulkBottomActionBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    // The ten lookups share one id variable, and each assignment comes before its lookup so that a
    // break at any check reports the id just tried. For example, if bonus_coin_info_guide is
    // missing, the first two views have been found, id equals R.id.bonus_coin_info_guide, and the
    // remaining seven are never looked up.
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

      id = R.id.bonus_coin_info_guide;
      Guideline bonusCoinInfoGuide = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinInfoGuide == null) {
        break missingId;
      }

      id = R.id.bonus_coin_info_layout;
      LinearLayout bonusCoinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinInfoLayout == null) {
        break missingId;
      }

      id = R.id.bulk_buy_mode_layout;
      LinearLayout bulkBuyModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyModeLayout == null) {
        break missingId;
      }

      id = R.id.bulk_buy_mode_title;
      TextView bulkBuyModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyModeTitle == null) {
        break missingId;
      }

      id = R.id.event_info;
      TextView eventInfo = ViewBindings.findChildViewById(rootView, id);
      if (eventInfo == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.select_item_info;
      TextView selectItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (selectItemInfo == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a missing view is reported before a
      // wrong root type would be.
      return new ProductBuyBulkBottomActionBoxBinding((ConstraintLayout) rootView, bonusCoinInfo,
          bonusCoinInfoArrow, bonusCoinInfoGuide, bonusCoinInfoLayout, bulkBuyModeLayout,
          bulkBuyModeTitle, eventInfo, originalPrice, price, selectItemInfo);
    }
    // Uses the resources of rootView to resolve the name. The message is the fixed prefix followed
    // by the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
