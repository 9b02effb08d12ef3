/*
 * Binds one row of the coin purchase list to typed fields for its three TextViews, a nested
 * LinearLayout, a divider View and the root. inflate builds the row and calls bind. bind checks
 * each child id in a fixed order, reuses the root for itemRootView, and only then builds the
 * binding, whose fields are final references into the row's view tree.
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

public final class ListItemBuyCoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView bounsCoinInfo;

  /**
   * Looked up separately from bounsCoinInfo, so both the TextView id and the layout id must exist
   * in the row.
   */
  @NonNull
  public final LinearLayout bounsCoinInfoLayout;

  @NonNull
  public final TextView chargePriceInfo;

  @NonNull
  public final TextView coinInfo;

  @NonNull
  public final LinearLayout itemRootView;

  /**
   * Typed as plain View, so any view class under line_divider is accepted.
   */
  @NonNull
  public final View lineDivider;

  private ListItemBuyCoinBinding(@NonNull LinearLayout rootView, @NonNull TextView bounsCoinInfo,
      @NonNull LinearLayout bounsCoinInfoLayout, @NonNull TextView chargePriceInfo,
      @NonNull TextView coinInfo, @NonNull LinearLayout itemRootView, @NonNull View lineDivider) {
    this.root = rootView;
    this.bounsCoinInfo = bounsCoinInfo;
    this.bounsCoinInfoLayout = bounsCoinInfoLayout;
    this.chargePriceInfo = chargePriceInfo;
    this.coinInfo = coinInfo;
    this.itemRootView = itemRootView;
    this.lineDivider = lineDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemBuyCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBuyCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root layout params from that parent
    // without adding it; with true, addView appends the row after the parent's existing children.
    View root = inflater.inflate(R.layout.list_item_activity_payment_buy_coin_list_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBuyCoinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bouns_coin_info;
      TextView bounsCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (bounsCoinInfo == null) {
        break missingId;
      }

      id = R.id.bouns_coin_info_layout;
      LinearLayout bounsCoinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bounsCoinInfoLayout == null) {
        break missingId;
      }

      id = R.id.charge_price_info;
      TextView chargePriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (chargePriceInfo == null) {
        break missingId;
      }

      id = R.id.coin_info;
      TextView coinInfo = ViewBindings.findChildViewById(rootView, id);
      if (coinInfo == null) {
        break missingId;
      }

      // Cast rather than looked up, because the lookup helper never matches the root; placing it
      // between coin_info and line_divider does not change which id is reported missing.
      LinearLayout itemRootView = (LinearLayout) rootView;

      // If only this id is missing, the four views found earlier are discarded when the exception
      // is thrown.
      id = R.id.line_divider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      return new ListItemBuyCoinBinding((LinearLayout) rootView, bounsCoinInfo,
          bounsCoinInfoLayout, chargePriceInfo, coinInfo, itemRootView, lineDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
