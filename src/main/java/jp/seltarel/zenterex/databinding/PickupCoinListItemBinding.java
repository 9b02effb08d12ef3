/*
 * Holds the views of one row in the pickup coin purchase list, built from the
 * list_item_activity_payment_buy_coin_list_recycler_view_pickup layout with a LinearLayout root.
 * Both inflate overloads end in bind. bind resolves eight required children in field order, takes
 * the root itself as itemRootView, and passes everything to the private constructor. If any id is
 * absent, bind throws NullPointerException naming that id, so a returned instance never holds a
 * null field.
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

public final class PickupCoinListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bonusCoinInfo;

  @NonNull
  public final TextView chargePriceInfo;

  @NonNull
  public final LinearLayout coinContent;

  @NonNull
  public final TextView coinInfo;

  /**
   * Refers to the same LinearLayout as rootView, not to a separate child view.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView limitAndExpiredAtDescription;

  @NonNull
  public final TextView limitCountDescription;

  @NonNull
  public final View startDivider;

  @NonNull
  public final TextView title;

  private PickupCoinListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bonusCoinInfo, @NonNull TextView chargePriceInfo,
      @NonNull LinearLayout coinContent, @NonNull TextView coinInfo,
      @NonNull LinearLayout itemRootView, @NonNull TextView limitAndExpiredAtDescription,
      @NonNull TextView limitCountDescription, @NonNull View startDivider, @NonNull TextView title) {
    this.rootView = rootView;
    this.bonusCoinInfo = bonusCoinInfo;
    this.chargePriceInfo = chargePriceInfo;
    this.coinContent = coinContent;
    this.coinInfo = coinInfo;
    this.itemRootView = itemRootView;
    this.limitAndExpiredAtDescription = limitAndExpiredAtDescription;
    this.limitCountDescription = limitCountDescription;
    this.startDivider = startDivider;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupCoinListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupCoinListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false sizes the root from the parent's layout params without adding
    // it. true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_activity_payment_buy_coin_list_recycler_view_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupCoinListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.bonus_coin_info;
      TextView bonusCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinInfo == null) {
        break missingId;
      }

      id = R.id.charge_price_info;
      TextView chargePriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (chargePriceInfo == null) {
        break missingId;
      }

      id = R.id.coin_content;
      LinearLayout coinContent = ViewBindings.findChildViewById(rootView, id);
      if (coinContent == null) {
        break missingId;
      }

      id = R.id.coin_info;
      TextView coinInfo = ViewBindings.findChildViewById(rootView, id);
      if (coinInfo == null) {
        break missingId;
      }

      // The root is taken as itemRootView without a lookup, so it adds no missing-id case. The
      // cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.limit_and_expired_at_description;
      TextView limitAndExpiredAtDescription = ViewBindings.findChildViewById(rootView, id);
      if (limitAndExpiredAtDescription == null) {
        break missingId;
      }

      id = R.id.limit_count_description;
      TextView limitCountDescription = ViewBindings.findChildViewById(rootView, id);
      if (limitCountDescription == null) {
        break missingId;
      }

      id = R.id.start_divider;
      View startDivider = ViewBindings.findChildViewById(rootView, id);
      if (startDivider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PickupCoinListItemBinding((LinearLayout) rootView, bonusCoinInfo, chargePriceInfo,
          coinContent, coinInfo, itemRootView, limitAndExpiredAtDescription, limitCountDescription,
          startDivider, title);
    }
    // Example: with every view present except start_divider, the lookups for the six ids before it
    // succeed and id is left at R.id.start_divider. title is never searched, and the message
    // carries start_divider's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
