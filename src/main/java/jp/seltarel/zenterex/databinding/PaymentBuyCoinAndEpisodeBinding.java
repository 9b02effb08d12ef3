/*
 * Collects the views of the v2_activity_payment_buy_coin_and_episode layout into one object with
 * typed final fields for 35 views plus the FrameLayout root. Both inflate overloads build the view
 * tree from that layout and hand it to bind. bind looks up every required id in a fixed order and
 * builds the binding through the private constructor. The first id that finds nothing stops the
 * lookups and becomes a NullPointerException naming that id. The binding only holds view
 * references and sets no text, visibility or listeners.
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
import jp.seltarel.zenterex.view.ResizableCustomImageView;

/**
 * Every view field is public, final and set once in the constructor, so a binding keeps pointing
 * at the same view objects for its whole life. Inflating again makes a new binding; it does not
 * refresh this one.
 */
public final class PaymentBuyCoinAndEpisodeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; its static type is FrameLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only ImageButton here. The view under action_bar_back_button must be an ImageButton or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView bulkBuyBonusCoin;

  @NonNull
  public final TextView bulkBuyBonusCoinExpiredDate;

  /**
   * Held as LinearLayout, so the view under this id must be a LinearLayout; the same holds for
   * every LinearLayout field below.
   */
  @NonNull
  public final LinearLayout bulkBuyBonusCoinInfoLayout;

  /**
   * Typed as plain View, so any view class is accepted under this id, and only View methods are
   * available without a cast. The other two divider fields work the same way.
   */
  @NonNull
  public final View bulkBuyBonusCoinInfoLayoutDivider;

  @NonNull
  public final TextView campaignEpisodePrice;

  @NonNull
  public final TextView campaignOriginalEpisodePrice;

  /**
   * Bound like its neighbours. Nothing in this class sets text or visibility on it or on any other
   * field; that is left to code that holds the binding.
   */
  @NonNull
  public final TextView campaignOriginalEpisodePriceHidden;

  @NonNull
  public final LinearLayout campaignPriceInfoLayout;

  @NonNull
  public final TextView chargeCoin;

  @NonNull
  public final TextView couponDiscountCoinLimitMessage;

  @NonNull
  public final TextView couponEventBadge;

  @NonNull
  public final TextView couponInfoDescription;

  @NonNull
  public final LinearLayout couponInfoLayout;

  @NonNull
  public final TextView couponInfoTitle;

  @NonNull
  public final TextView discountEventBadge;

  @NonNull
  public final TextView episodePrice;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final TextView firstBuyBonusCoin;

  @NonNull
  public final TextView firstBuyBonusCoinExpiredDays;

  @NonNull
  public final LinearLayout firstBuyBonusCoinInfoLayout;

  @NonNull
  public final View firstBuyBonusCoinInfoLayoutDivider;

  @NonNull
  public final TextView insufficientCoin;

  @NonNull
  public final TextView myCoin;

  @NonNull
  public final LinearLayout originalEpisodeChargePriceInfoLine;

  /**
   * Declared and looked up as LinearLayout despite the FrameLayout in its name. The code, not the
   * name, decides that the view under payment_info_check_frame_layout must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout paymentInfoCheckFrameLayout;

  @NonNull
  public final LinearLayout priceInfoLayout;

  /**
   * Declared as the app's ResizableCustomImageView, so the view under promotion_banner_image_view
   * must be that class or a subclass of it.
   */
  @NonNull
  public final ResizableCustomImageView promotionBannerImageView;

  @NonNull
  public final TextView submitMessage;

  @NonNull
  public final TextView termsOfServiceLink;

  @NonNull
  public final TextView todayUpdateVolumeEventBonusCoin;

  @NonNull
  public final TextView todayUpdateVolumeEventBonusCoinExpiredDays;

  @NonNull
  public final LinearLayout todayUpdateVolumeEventBonusCoinInfoLayout;

  @NonNull
  public final View todayUpdateVolumeEventBonusCoinInfoLayoutDivider;

  /**
   * Private, so an instance can only come from bind. The 36 arguments arrive in the same order as
   * the fields and are stored unchanged, with no checks here.
   */
  private PaymentBuyCoinAndEpisodeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull TextView actionBarTitle,
      @NonNull TextView bulkBuyBonusCoin, @NonNull TextView bulkBuyBonusCoinExpiredDate,
      @NonNull LinearLayout bulkBuyBonusCoinInfoLayout,
      @NonNull View bulkBuyBonusCoinInfoLayoutDivider, @NonNull TextView campaignEpisodePrice,
      @NonNull TextView campaignOriginalEpisodePrice,
      @NonNull TextView campaignOriginalEpisodePriceHidden,
      @NonNull LinearLayout campaignPriceInfoLayout, @NonNull TextView chargeCoin,
      @NonNull TextView couponDiscountCoinLimitMessage, @NonNull TextView couponEventBadge,
      @NonNull TextView couponInfoDescription, @NonNull LinearLayout couponInfoLayout,
      @NonNull TextView couponInfoTitle, @NonNull TextView discountEventBadge,
      @NonNull TextView episodePrice, @NonNull TextView episodeTitle,
      @NonNull TextView firstBuyBonusCoin, @NonNull TextView firstBuyBonusCoinExpiredDays,
      @NonNull LinearLayout firstBuyBonusCoinInfoLayout,
      @NonNull View firstBuyBonusCoinInfoLayoutDivider, @NonNull TextView insufficientCoin,
      @NonNull TextView myCoin, @NonNull LinearLayout originalEpisodeChargePriceInfoLine,
      @NonNull LinearLayout paymentInfoCheckFrameLayout, @NonNull LinearLayout priceInfoLayout,
      @NonNull ResizableCustomImageView promotionBannerImageView, @NonNull TextView submitMessage,
      @NonNull TextView termsOfServiceLink, @NonNull TextView todayUpdateVolumeEventBonusCoin,
      @NonNull TextView todayUpdateVolumeEventBonusCoinExpiredDays,
      @NonNull LinearLayout todayUpdateVolumeEventBonusCoinInfoLayout,
      @NonNull View todayUpdateVolumeEventBonusCoinInfoLayoutDivider) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarTitle = actionBarTitle;
    this.bulkBuyBonusCoin = bulkBuyBonusCoin;
    this.bulkBuyBonusCoinExpiredDate = bulkBuyBonusCoinExpiredDate;
    this.bulkBuyBonusCoinInfoLayout = bulkBuyBonusCoinInfoLayout;
    this.bulkBuyBonusCoinInfoLayoutDivider = bulkBuyBonusCoinInfoLayoutDivider;
    this.campaignEpisodePrice = campaignEpisodePrice;
    this.campaignOriginalEpisodePrice = campaignOriginalEpisodePrice;
    this.campaignOriginalEpisodePriceHidden = campaignOriginalEpisodePriceHidden;
    this.campaignPriceInfoLayout = campaignPriceInfoLayout;
    this.chargeCoin = chargeCoin;
    this.couponDiscountCoinLimitMessage = couponDiscountCoinLimitMessage;
    this.couponEventBadge = couponEventBadge;
    this.couponInfoDescription = couponInfoDescription;
    this.couponInfoLayout = couponInfoLayout;
    this.couponInfoTitle = couponInfoTitle;
    this.discountEventBadge = discountEventBadge;
    this.episodePrice = episodePrice;
    this.episodeTitle = episodeTitle;
    this.firstBuyBonusCoin = firstBuyBonusCoin;
    this.firstBuyBonusCoinExpiredDays = firstBuyBonusCoinExpiredDays;
    this.firstBuyBonusCoinInfoLayout = firstBuyBonusCoinInfoLayout;
    this.firstBuyBonusCoinInfoLayoutDivider = firstBuyBonusCoinInfoLayoutDivider;
    this.insufficientCoin = insufficientCoin;
    this.myCoin = myCoin;
    this.originalEpisodeChargePriceInfoLine = originalEpisodeChargePriceInfoLine;
    this.paymentInfoCheckFrameLayout = paymentInfoCheckFrameLayout;
    this.priceInfoLayout = priceInfoLayout;
    this.promotionBannerImageView = promotionBannerImageView;
    this.submitMessage = submitMessage;
    this.termsOfServiceLink = termsOfServiceLink;
    this.todayUpdateVolumeEventBonusCoin = todayUpdateVolumeEventBonusCoin;
    this.todayUpdateVolumeEventBonusCoinExpiredDays = todayUpdateVolumeEventBonusCoinExpiredDays;
    this.todayUpdateVolumeEventBonusCoinInfoLayout = todayUpdateVolumeEventBonusCoinInfoLayout;
    this.todayUpdateVolumeEventBonusCoinInfoLayoutDivider = todayUpdateVolumeEventBonusCoinInfoLayoutDivider;
  }

  /**
   * Returns the same root view that bind received, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no LayoutParams from a container.
   * Use the three-argument form when the view will go into a known parent.
   */
  @NonNull
  public static PaymentBuyCoinAndEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBuyCoinAndEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams for the root from the parent
    // without adding the root to it; attaching is done separately just below.
    View root = inflater.inflate(R.layout.v2_activity_payment_buy_coin_and_episode, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // root is added after inflation finishes and before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout that lacks a required id fails the same way whether
    // it was inflated here or passed in directly.
    return bind(root);
  }

  /**
   * Accepts a root built elsewhere, such as an already inflated view. The root must be a
   * FrameLayout holding all 35 ids below, each with a view of the matching class.
   */
  @NonNull
  public static PaymentBuyCoinAndEpisodeBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each lookup breaks out of this labelled block on null, which skips the constructor call and
    // falls through to the error code after the block. Reaching the return means every view was
    // found.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if only
      // campaign_price_info_layout is absent, the first nine lookups succeed and the tenth breaks
      // with id set to that id, so the error names it. A second missing id would be reported only
      // after the first is restored.
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.bulk_buy_bonus_coin;
      TextView bulkBuyBonusCoin = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyBonusCoin == null) {
        break missingId;
      }

      id = R.id.bulk_buy_bonus_coin_expired_date;
      TextView bulkBuyBonusCoinExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyBonusCoinExpiredDate == null) {
        break missingId;
      }

      id = R.id.bulk_buy_bonus_coin_info_layout;
      LinearLayout bulkBuyBonusCoinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyBonusCoinInfoLayout == null) {
        break missingId;
      }

      // The divider is fetched as plain View, so this lookup cannot fail on class; only a missing
      // id breaks here.
      id = R.id.bulk_buy_bonus_coin_info_layout_divider;
      View bulkBuyBonusCoinInfoLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyBonusCoinInfoLayoutDivider == null) {
        break missingId;
      }

      id = R.id.campaign_episode_price;
      TextView campaignEpisodePrice = ViewBindings.findChildViewById(rootView, id);
      if (campaignEpisodePrice == null) {
        break missingId;
      }

      id = R.id.campaign_original_episode_price;
      TextView campaignOriginalEpisodePrice = ViewBindings.findChildViewById(rootView, id);
      if (campaignOriginalEpisodePrice == null) {
        break missingId;
      }

      // Views found so far are only local variables, so on a break they are dropped and a failed
      // bind leaves no partial binding behind.
      id = R.id.campaign_original_episode_price_hidden;
      TextView campaignOriginalEpisodePriceHidden = ViewBindings.findChildViewById(rootView, id);
      if (campaignOriginalEpisodePriceHidden == null) {
        break missingId;
      }

      id = R.id.campaign_price_info_layout;
      LinearLayout campaignPriceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignPriceInfoLayout == null) {
        break missingId;
      }

      id = R.id.charge_coin;
      TextView chargeCoin = ViewBindings.findChildViewById(rootView, id);
      if (chargeCoin == null) {
        break missingId;
      }

      id = R.id.coupon_discount_coin_limit_message;
      TextView couponDiscountCoinLimitMessage = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountCoinLimitMessage == null) {
        break missingId;
      }

      id = R.id.coupon_event_badge;
      TextView couponEventBadge = ViewBindings.findChildViewById(rootView, id);
      if (couponEventBadge == null) {
        break missingId;
      }

      id = R.id.coupon_info_description;
      TextView couponInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoDescription == null) {
        break missingId;
      }

      id = R.id.coupon_info_layout;
      LinearLayout couponInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoLayout == null) {
        break missingId;
      }

      id = R.id.coupon_info_title;
      TextView couponInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoTitle == null) {
        break missingId;
      }

      id = R.id.discount_event_badge;
      TextView discountEventBadge = ViewBindings.findChildViewById(rootView, id);
      if (discountEventBadge == null) {
        break missingId;
      }

      id = R.id.episode_price;
      TextView episodePrice = ViewBindings.findChildViewById(rootView, id);
      if (episodePrice == null) {
        break missingId;
      }

      // Each id is looked up from rootView, not from a view found earlier, so the position of one
      // view inside another is never checked.
      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.first_buy_bonus_coin;
      TextView firstBuyBonusCoin = ViewBindings.findChildViewById(rootView, id);
      if (firstBuyBonusCoin == null) {
        break missingId;
      }

      id = R.id.first_buy_bonus_coin_expired_days;
      TextView firstBuyBonusCoinExpiredDays = ViewBindings.findChildViewById(rootView, id);
      if (firstBuyBonusCoinExpiredDays == null) {
        break missingId;
      }

      id = R.id.first_buy_bonus_coin_info_layout;
      LinearLayout firstBuyBonusCoinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstBuyBonusCoinInfoLayout == null) {
        break missingId;
      }

      id = R.id.first_buy_bonus_coin_info_layout_divider;
      View firstBuyBonusCoinInfoLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstBuyBonusCoinInfoLayoutDivider == null) {
        break missingId;
      }

      id = R.id.insufficient_coin;
      TextView insufficientCoin = ViewBindings.findChildViewById(rootView, id);
      if (insufficientCoin == null) {
        break missingId;
      }

      id = R.id.my_coin;
      TextView myCoin = ViewBindings.findChildViewById(rootView, id);
      if (myCoin == null) {
        break missingId;
      }

      id = R.id.original_episode_charge_price_info_line;
      LinearLayout originalEpisodeChargePriceInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (originalEpisodeChargePriceInfoLine == null) {
        break missingId;
      }

      id = R.id.payment_info_check_frame_layout;
      LinearLayout paymentInfoCheckFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoCheckFrameLayout == null) {
        break missingId;
      }

      id = R.id.price_info_layout;
      LinearLayout priceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoLayout == null) {
        break missingId;
      }

      // A view of the wrong class under this id does not break out of the block. The assignment
      // throws ClassCastException instead, which skips the missing-view message.
      id = R.id.promotion_banner_image_view;
      ResizableCustomImageView promotionBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (promotionBannerImageView == null) {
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

      id = R.id.today_update_volume_event_bonus_coin;
      TextView todayUpdateVolumeEventBonusCoin = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventBonusCoin == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_bonus_coin_expired_days;
      TextView todayUpdateVolumeEventBonusCoinExpiredDays = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventBonusCoinExpiredDays == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_bonus_coin_info_layout;
      LinearLayout todayUpdateVolumeEventBonusCoinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventBonusCoinInfoLayout == null) {
        break missingId;
      }

      // The last of the 35 lookups; once it succeeds, control cannot reach the error code below
      // the block.
      id = R.id.today_update_volume_event_bonus_coin_info_layout_divider;
      View todayUpdateVolumeEventBonusCoinInfoLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventBonusCoinInfoLayoutDivider == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all lookups succeed. A root of another class that
      // contains every id still fails here, with ClassCastException.
      return new PaymentBuyCoinAndEpisodeBinding((FrameLayout) rootView, actionBarBackButton,
          actionBarTitle, bulkBuyBonusCoin, bulkBuyBonusCoinExpiredDate, bulkBuyBonusCoinInfoLayout,
          bulkBuyBonusCoinInfoLayoutDivider, campaignEpisodePrice, campaignOriginalEpisodePrice,
          campaignOriginalEpisodePriceHidden, campaignPriceInfoLayout, chargeCoin,
          couponDiscountCoinLimitMessage, couponEventBadge, couponInfoDescription, couponInfoLayout,
          couponInfoTitle, discountEventBadge, episodePrice, episodeTitle, firstBuyBonusCoin,
          firstBuyBonusCoinExpiredDays, firstBuyBonusCoinInfoLayout,
          firstBuyBonusCoinInfoLayoutDivider, insufficientCoin, myCoin,
          originalEpisodeChargePriceInfoLine, paymentInfoCheckFrameLayout, priceInfoLayout,
          promotionBannerImageView, submitMessage, termsOfServiceLink, todayUpdateVolumeEventBonusCoin,
          todayUpdateVolumeEventBonusCoinExpiredDays, todayUpdateVolumeEventBonusCoinInfoLayout,
          todayUpdateVolumeEventBonusCoinInfoLayoutDivider);
    }
    // getResourceName turns the int id into its full name. For example, R.id.my_coin becomes
    // "jp.seltarel.zenterex:id/my_coin", assuming that is the app package.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though no null is dereferenced, so code that
    // wants to catch a failed bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
