/*
 * Binds the pre-order coin-and-episode purchase layout to eighteen named child views under a
 * FrameLayout root. inflate builds the tree from its layout and passes it to bind. bind can also
 * be called on an existing tree; it looks up each child in a fixed order and throws on the first
 * one that is absent. The private constructor only receives views bind has already found, and
 * every field is final and non-null afterwards.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class PaymentBuyCoinAndEpisodeForPreOrderBinding implements ViewBinding {
  /**
   * The top view of the screen, returned by getRoot. Unlike the row binding, no public field
   * refers to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView chargeCoin;

  /**
   * Typed as a plain View, like insufficientCoinDivider, so only View methods such as
   * setVisibility are available on it.
   */
  @NonNull
  public final View chargeCoinDivider;

  @NonNull
  public final LinearLayout chargeCoinLayout;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView episodePrice;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final TextView insufficientCoin;

  @NonNull
  public final View insufficientCoinDivider;

  @NonNull
  public final LinearLayout insufficientCoinLayout;

  @NonNull
  public final TextView myCoin;

  @NonNull
  public final LinearLayout paymentInfoCheckFrameLayout;

  @NonNull
  public final LinearLayout preOrderDesc7;

  @NonNull
  public final TextView preOrderEventCoinInfo;

  @NonNull
  public final FrameLayout submitLayout;

  @NonNull
  public final TextView submitMessage;

  @NonNull
  public final TextView termsOfServiceLink;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private PaymentBuyCoinAndEpisodeForPreOrderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull TextView actionBarTitle,
      @NonNull TextView chargeCoin, @NonNull View chargeCoinDivider,
      @NonNull LinearLayout chargeCoinLayout, @NonNull TextView comment,
      @NonNull TextView episodePrice, @NonNull TextView episodeTitle,
      @NonNull TextView insufficientCoin, @NonNull View insufficientCoinDivider,
      @NonNull LinearLayout insufficientCoinLayout, @NonNull TextView myCoin,
      @NonNull LinearLayout paymentInfoCheckFrameLayout, @NonNull LinearLayout preOrderDesc7,
      @NonNull TextView preOrderEventCoinInfo, @NonNull FrameLayout submitLayout,
      @NonNull TextView submitMessage, @NonNull TextView termsOfServiceLink) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarTitle = actionBarTitle;
    this.chargeCoin = chargeCoin;
    this.chargeCoinDivider = chargeCoinDivider;
    this.chargeCoinLayout = chargeCoinLayout;
    this.comment = comment;
    this.episodePrice = episodePrice;
    this.episodeTitle = episodeTitle;
    this.insufficientCoin = insufficientCoin;
    this.insufficientCoinDivider = insufficientCoinDivider;
    this.insufficientCoinLayout = insufficientCoinLayout;
    this.myCoin = myCoin;
    this.paymentInfoCheckFrameLayout = paymentInfoCheckFrameLayout;
    this.preOrderDesc7 = preOrderDesc7;
    this.preOrderEventCoinInfo = preOrderEventCoinInfo;
    this.submitLayout = submitLayout;
    this.submitMessage = submitMessage;
    this.termsOfServiceLink = termsOfServiceLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBuyCoinAndEpisodeForPreOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes produce no LayoutParams until the view
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBuyCoinAndEpisodeForPreOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the LayoutParams and attaching is left to the
    // branch below.
    View root = inflater.inflate(R.layout.v2_activity_payment_buy_coin_and_episode_for_pre_order, parent, false);
    // This branch calls addView on parent, so passing true with a null parent fails. With false,
    // the caller must attach the returned root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBuyCoinAndEpisodeForPreOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here with id still naming that view, and the throw after the block
    // uses it. For example, if my_coin is missing, the eleven lookups before it succeed, id stays
    // R.id.my_coin, and the message ends with a name like package:id/my_coin. Reordering the
    // checks changes which id gets reported when several are missing.
    missingId: {
      id = R.id.action_bar_back_button;
      // findChildViewById returns a generic type, so the cast to ImageButton happens at this
      // assignment. A view of another class here throws ClassCastException, not the missing-view
      // error.
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.charge_coin;
      TextView chargeCoin = ViewBindings.findChildViewById(rootView, id);
      if (chargeCoin == null) {
        break missingId;
      }

      id = R.id.charge_coin_divider;
      View chargeCoinDivider = ViewBindings.findChildViewById(rootView, id);
      if (chargeCoinDivider == null) {
        break missingId;
      }

      id = R.id.charge_coin_layout;
      LinearLayout chargeCoinLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargeCoinLayout == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.episode_price;
      TextView episodePrice = ViewBindings.findChildViewById(rootView, id);
      if (episodePrice == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.insufficient_coin;
      TextView insufficientCoin = ViewBindings.findChildViewById(rootView, id);
      if (insufficientCoin == null) {
        break missingId;
      }

      id = R.id.insufficient_coin_divider;
      View insufficientCoinDivider = ViewBindings.findChildViewById(rootView, id);
      if (insufficientCoinDivider == null) {
        break missingId;
      }

      id = R.id.insufficient_coin_layout;
      LinearLayout insufficientCoinLayout = ViewBindings.findChildViewById(rootView, id);
      if (insufficientCoinLayout == null) {
        break missingId;
      }

      id = R.id.my_coin;
      TextView myCoin = ViewBindings.findChildViewById(rootView, id);
      if (myCoin == null) {
        break missingId;
      }

      id = R.id.payment_info_check_frame_layout;
      // The declared type is LinearLayout, so the view with this id in the layout must be a
      // LinearLayout, or this assignment throws ClassCastException.
      LinearLayout paymentInfoCheckFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoCheckFrameLayout == null) {
        break missingId;
      }

      id = R.id.pre_order_desc_7;
      LinearLayout preOrderDesc7 = ViewBindings.findChildViewById(rootView, id);
      if (preOrderDesc7 == null) {
        break missingId;
      }

      id = R.id.pre_order_event_coin_info;
      TextView preOrderEventCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (preOrderEventCoinInfo == null) {
        break missingId;
      }

      id = R.id.submit_layout;
      FrameLayout submitLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitLayout == null) {
        break missingId;
      }

      id = R.id.submit_message;
      TextView submitMessage = ViewBindings.findChildViewById(rootView, id);
      if (submitMessage == null) {
        break missingId;
      }

      id = R.id.terms_of_service_link;
      TextView termsOfServiceLink = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceLink == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The root must be a FrameLayout,
      // or this cast throws ClassCastException.
      return new PaymentBuyCoinAndEpisodeForPreOrderBinding((FrameLayout) rootView,
          actionBarBackButton, actionBarTitle, chargeCoin, chargeCoinDivider, chargeCoinLayout,
          comment, episodePrice, episodeTitle, insufficientCoin, insufficientCoinDivider,
          insufficientCoinLayout, myCoin, paymentInfoCheckFrameLayout, preOrderDesc7,
          preOrderEventCoinInfo, submitLayout, submitMessage, termsOfServiceLink);
    }
    // getResourceName converts the failed id into a package:type/entry string, and the result is
    // thrown as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
