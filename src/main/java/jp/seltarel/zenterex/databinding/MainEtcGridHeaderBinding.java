/*
 * Binds the header of the etc grid list. It has a FrameLayout root with coin balance texts, coin
 * purchase and free-coin offerwall entries, an account registration text, a help CardView and a
 * coin LinearLayout. inflate builds the layout and passes it to bind, which looks up the children
 * by id in a fixed order. If one is missing, bind throws a NullPointerException naming the first
 * missing id. A header holder can then update counts and set click handlers through the fields,
 * with no further findViewById calls.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class MainEtcGridHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountRegisterNew;

  @NonNull
  public final TextView buyCoin;

  @NonNull
  public final CardView coinChargeRankHelpLayoutNew;

  @NonNull
  public final LinearLayout coinLayout;

  @NonNull
  public final TextView expireGiftCoin;

  @NonNull
  public final TextView getFreeCoinOfferwall;

  @NonNull
  public final TextView giftCoin;

  /**
   * Not found by id: this is the root FrameLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final TextView myBuyCoinInfo;

  @NonNull
  public final TextView myCoinInfo;

  private MainEtcGridHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView accountRegisterNew, @NonNull TextView buyCoin,
      @NonNull CardView coinChargeRankHelpLayoutNew, @NonNull LinearLayout coinLayout,
      @NonNull TextView expireGiftCoin, @NonNull TextView getFreeCoinOfferwall,
      @NonNull TextView giftCoin, @NonNull FrameLayout itemRootView, @NonNull TextView myBuyCoinInfo,
      @NonNull TextView myCoinInfo) {
    this.rootView = rootView;
    this.accountRegisterNew = accountRegisterNew;
    this.buyCoin = buyCoin;
    this.coinChargeRankHelpLayoutNew = coinChargeRankHelpLayoutNew;
    this.coinLayout = coinLayout;
    this.expireGiftCoin = expireGiftCoin;
    this.getFreeCoinOfferwall = getFreeCoinOfferwall;
    this.giftCoin = giftCoin;
    this.itemRootView = itemRootView;
    this.myBuyCoinInfo = myBuyCoinInfo;
    this.myCoinInfo = myCoinInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainEtcGridHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the header is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainEtcGridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_etc_grid_list_recycler_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the constructor's argument order, so with several views missing the exception
   * reports the earliest, such as account_register_new before my_coin_info.
   */
  @NonNull
  public static MainEtcGridHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.account_register_new;
      TextView accountRegisterNew = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterNew == null) {
        break missingId;
      }

      id = R.id.buy_coin;
      TextView buyCoin = ViewBindings.findChildViewById(rootView, id);
      if (buyCoin == null) {
        break missingId;
      }

      id = R.id.coin_charge_rank_help_layout_new;
      // This id must be on the androidx CardView class; a different view class under it makes the
      // assignment throw a ClassCastException.
      CardView coinChargeRankHelpLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (coinChargeRankHelpLayoutNew == null) {
        break missingId;
      }

      id = R.id.coin_layout;
      // coin_layout must be a LinearLayout, and the coin texts are looked up from the root rather
      // than from this layout.
      LinearLayout coinLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinLayout == null) {
        break missingId;
      }

      id = R.id.expire_gift_coin;
      TextView expireGiftCoin = ViewBindings.findChildViewById(rootView, id);
      if (expireGiftCoin == null) {
        break missingId;
      }

      id = R.id.get_free_coin_offerwall;
      TextView getFreeCoinOfferwall = ViewBindings.findChildViewById(rootView, id);
      if (getFreeCoinOfferwall == null) {
        break missingId;
      }

      id = R.id.gift_coin;
      TextView giftCoin = ViewBindings.findChildViewById(rootView, id);
      if (giftCoin == null) {
        break missingId;
      }

      // No lookup here: the item root is the passed view itself, so a non-FrameLayout root fails
      // with a ClassCastException before the remaining lookups run.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.my_buy_coin_info;
      TextView myBuyCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (myBuyCoinInfo == null) {
        break missingId;
      }

      id = R.id.my_coin_info;
      TextView myCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (myCoinInfo == null) {
        break missingId;
      }

      // All nine child lookups found a view, so every field of the new binding is non-null.
      return new MainEtcGridHeaderBinding((FrameLayout) rootView, accountRegisterNew, buyCoin,
          coinChargeRankHelpLayoutNew, coinLayout, expireGiftCoin, getFreeCoinOfferwall, giftCoin,
          itemRootView, myBuyCoinInfo, myCoinInfo);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into a readable
    // type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
