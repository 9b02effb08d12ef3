/*
 * Binds a row layout for the coin purchase list,
 * list_item_activity_payment_buy_coin_list_recycler_view_event, to typed fields. inflate builds
 * the row and hands its LinearLayout root to bind. bind finds six children by ID, including texts
 * for price, coins, expiry, limit count and title, plus a divider, and it throws a
 * NullPointerException naming the first one missing. itemRootView is the root cast, not a lookup,
 * so it and getRoot refer to the same view.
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

public final class ListItemPaymentBuyCoinListEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargePriceInfo;

  @NonNull
  public final TextView coinInfo;

  @NonNull
  public final TextView expiredAtDescription;

  /**
   * Same object as rootView; it is taken by a cast, so no ID check applies to it.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView limitCountDescription;

  /**
   * Typed as plain View, so any view class at start_divider satisfies the lookup.
   */
  @NonNull
  public final View startDivider;

  @NonNull
  public final TextView title;

  private ListItemPaymentBuyCoinListEventBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chargePriceInfo, @NonNull TextView coinInfo,
      @NonNull TextView expiredAtDescription, @NonNull LinearLayout itemRootView,
      @NonNull TextView limitCountDescription, @NonNull View startDivider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chargePriceInfo = chargePriceInfo;
    this.coinInfo = coinInfo;
    this.expiredAtDescription = expiredAtDescription;
    this.itemRootView = itemRootView;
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
  public static ListItemPaymentBuyCoinListEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the row is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentBuyCoinListEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, when requested, happens through addView after inflating, so bind always receives
    // the row's own root.
    View root = inflater.inflate(R.layout.list_item_activity_payment_buy_coin_list_recycler_view_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentBuyCoinListEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and id holds the ID being searched, so a break reports that ID.
    missingId: {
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

      id = R.id.expired_at_description;
      TextView expiredAtDescription = ViewBindings.findChildViewById(rootView, id);
      if (expiredAtDescription == null) {
        break missingId;
      }

      // A cast instead of a lookup: a non-LinearLayout root throws ClassCastException here, and id
      // keeps the last ID searched, expired_at_description.
      LinearLayout itemRootView = (LinearLayout) rootView;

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

      // Reached only after all six lookups succeed; rootView fills both the root and the
      // itemRootView parameters.
      return new ListItemPaymentBuyCoinListEventBinding((LinearLayout) rootView, chargePriceInfo,
          coinInfo, expiredAtDescription, itemRootView, limitCountDescription, startDivider,
          title);
    }
    // Converts the failed int ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
