/*
 * Binds the twenty views of the product ticket info list item layout, whose root is a
 * LinearLayout, into final fields, so callers reach the gift, reread, wait-free and unlimited
 * ticket views without their own lookups. The inflate overloads create the layout and hand its
 * root to bind. bind resolves nineteen ids one after another, in alphabetical order of field name,
 * and stops at the first that is absent, throwing with that id's resource name. The root itself
 * fills the twentieth field and is also what getRoot returns.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class ProductTicketInfoBinding implements ViewBinding {
  /**
   * Same object that getRoot returns and that productTicketInfoRootView also holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView giftTicketInfoText;

  @NonNull
  public final LinearLayout giftTicketLayout;

  @NonNull
  public final LinearLayout productFreeTicketInfoFrame;

  @NonNull
  public final FrameLayout productFreeTicketInfoLayout;

  @NonNull
  public final FrameLayout productMyTicketInfoFrame;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot give
   * back the same LinearLayout.
   */
  @NonNull
  public final LinearLayout productTicketInfoRootView;

  @NonNull
  public final TextView productWaitFreeTicketInfoText;

  @NonNull
  public final TextView rereadTicketInfoText;

  @NonNull
  public final LinearLayout rereadTicketLayout;

  /**
   * Typed as plain View, so whatever view class carries this id is accepted without a narrower
   * cast.
   */
  @NonNull
  public final View ticketDividerFirst;

  /**
   * Also a plain View, accepted under its id with no narrower cast.
   */
  @NonNull
  public final View ticketDividerSecond;

  @NonNull
  public final LinearLayout unlimitedAvailableStateLayout;

  @NonNull
  public final TextView unlimitedAvailableStateText;

  @NonNull
  public final LinearLayout unlimitedUseStateLayout;

  @NonNull
  public final TextView unlimitedViewRemainTime;

  @NonNull
  public final LottieAnimationView unlimitedViewTimerLottie;

  @NonNull
  public final Button waitFreeTicketTimeInfoButton;

  @NonNull
  public final ImageView waitFreeTicketTimeInfoChart;

  @NonNull
  public final FrameLayout waitFreeTicketTimeInfoFrameLayer;

  @NonNull
  public final TextView waitFreeTicketTimeInfoText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ProductTicketInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView giftTicketInfoText,
      @NonNull LinearLayout giftTicketLayout, @NonNull LinearLayout productFreeTicketInfoFrame,
      @NonNull FrameLayout productFreeTicketInfoLayout,
      @NonNull FrameLayout productMyTicketInfoFrame,
      @NonNull LinearLayout productTicketInfoRootView,
      @NonNull TextView productWaitFreeTicketInfoText, @NonNull TextView rereadTicketInfoText,
      @NonNull LinearLayout rereadTicketLayout, @NonNull View ticketDividerFirst,
      @NonNull View ticketDividerSecond, @NonNull LinearLayout unlimitedAvailableStateLayout,
      @NonNull TextView unlimitedAvailableStateText, @NonNull LinearLayout unlimitedUseStateLayout,
      @NonNull TextView unlimitedViewRemainTime,
      @NonNull LottieAnimationView unlimitedViewTimerLottie,
      @NonNull Button waitFreeTicketTimeInfoButton, @NonNull ImageView waitFreeTicketTimeInfoChart,
      @NonNull FrameLayout waitFreeTicketTimeInfoFrameLayer,
      @NonNull TextView waitFreeTicketTimeInfoText) {
    this.rootView = rootView;
    this.giftTicketInfoText = giftTicketInfoText;
    this.giftTicketLayout = giftTicketLayout;
    this.productFreeTicketInfoFrame = productFreeTicketInfoFrame;
    this.productFreeTicketInfoLayout = productFreeTicketInfoLayout;
    this.productMyTicketInfoFrame = productMyTicketInfoFrame;
    this.productTicketInfoRootView = productTicketInfoRootView;
    this.productWaitFreeTicketInfoText = productWaitFreeTicketInfoText;
    this.rereadTicketInfoText = rereadTicketInfoText;
    this.rereadTicketLayout = rereadTicketLayout;
    this.ticketDividerFirst = ticketDividerFirst;
    this.ticketDividerSecond = ticketDividerSecond;
    this.unlimitedAvailableStateLayout = unlimitedAvailableStateLayout;
    this.unlimitedAvailableStateText = unlimitedAvailableStateText;
    this.unlimitedUseStateLayout = unlimitedUseStateLayout;
    this.unlimitedViewRemainTime = unlimitedViewRemainTime;
    this.unlimitedViewTimerLottie = unlimitedViewTimerLottie;
    this.waitFreeTicketTimeInfoButton = waitFreeTicketTimeInfoButton;
    this.waitFreeTicketTimeInfoChart = waitFreeTicketTimeInfoChart;
    this.waitFreeTicketTimeInfoFrameLayer = waitFreeTicketTimeInfoFrameLayer;
    this.waitFreeTicketTimeInfoText = waitFreeTicketTimeInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductTicketInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block and skips the lookups after it, so only one id
    // is ever reported; for example, if both reread_ticket_layout and ticket_divider_first are
    // absent, the message names only reread_ticket_layout.
    missingId: {
      id = R.id.gift_ticket_info_text;
      TextView giftTicketInfoText = ViewBindings.findChildViewById(rootView, id);
      if (giftTicketInfoText == null) {
        break missingId;
      }

      id = R.id.gift_ticket_layout;
      LinearLayout giftTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftTicketLayout == null) {
        break missingId;
      }

      id = R.id.product_free_ticket_info_frame;
      LinearLayout productFreeTicketInfoFrame = ViewBindings.findChildViewById(rootView, id);
      if (productFreeTicketInfoFrame == null) {
        break missingId;
      }

      id = R.id.product_free_ticket_info_layout;
      FrameLayout productFreeTicketInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productFreeTicketInfoLayout == null) {
        break missingId;
      }

      id = R.id.product_my_ticket_info_frame;
      FrameLayout productMyTicketInfoFrame = ViewBindings.findChildViewById(rootView, id);
      if (productMyTicketInfoFrame == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups, so a root that is not a LinearLayout
      // throws ClassCastException before any later id is checked, even if one of those ids is also
      // missing.
      LinearLayout productTicketInfoRootView = (LinearLayout) rootView;

      id = R.id.product_wait_free_ticket_info_text;
      TextView productWaitFreeTicketInfoText = ViewBindings.findChildViewById(rootView, id);
      if (productWaitFreeTicketInfoText == null) {
        break missingId;
      }

      id = R.id.reread_ticket_info_text;
      TextView rereadTicketInfoText = ViewBindings.findChildViewById(rootView, id);
      if (rereadTicketInfoText == null) {
        break missingId;
      }

      id = R.id.reread_ticket_layout;
      LinearLayout rereadTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (rereadTicketLayout == null) {
        break missingId;
      }

      id = R.id.ticket_divider_first;
      View ticketDividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (ticketDividerFirst == null) {
        break missingId;
      }

      id = R.id.ticket_divider_second;
      View ticketDividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (ticketDividerSecond == null) {
        break missingId;
      }

      id = R.id.unlimited_available_state_layout;
      LinearLayout unlimitedAvailableStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAvailableStateLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_available_state_text;
      TextView unlimitedAvailableStateText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAvailableStateText == null) {
        break missingId;
      }

      id = R.id.unlimited_use_state_layout;
      LinearLayout unlimitedUseStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedUseStateLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_view_remain_time;
      TextView unlimitedViewRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewRemainTime == null) {
        break missingId;
      }

      id = R.id.unlimited_view_timer_lottie;
      LottieAnimationView unlimitedViewTimerLottie = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewTimerLottie == null) {
        break missingId;
      }

      id = R.id.wait_free_ticket_time_info_button;
      Button waitFreeTicketTimeInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (waitFreeTicketTimeInfoButton == null) {
        break missingId;
      }

      id = R.id.wait_free_ticket_time_info_chart;
      ImageView waitFreeTicketTimeInfoChart = ViewBindings.findChildViewById(rootView, id);
      if (waitFreeTicketTimeInfoChart == null) {
        break missingId;
      }

      id = R.id.wait_free_ticket_time_info_frame_layer;
      FrameLayout waitFreeTicketTimeInfoFrameLayer = ViewBindings.findChildViewById(rootView, id);
      if (waitFreeTicketTimeInfoFrameLayer == null) {
        break missingId;
      }

      id = R.id.wait_free_ticket_time_info_text;
      TextView waitFreeTicketTimeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (waitFreeTicketTimeInfoText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as productTicketInfoRootView, so both
      // fields refer to one view.
      return new ProductTicketInfoBinding((LinearLayout) rootView, giftTicketInfoText,
          giftTicketLayout, productFreeTicketInfoFrame, productFreeTicketInfoLayout,
          productMyTicketInfoFrame, productTicketInfoRootView, productWaitFreeTicketInfoText,
          rereadTicketInfoText, rereadTicketLayout, ticketDividerFirst, ticketDividerSecond,
          unlimitedAvailableStateLayout, unlimitedAvailableStateText, unlimitedUseStateLayout,
          unlimitedViewRemainTime, unlimitedViewTimerLottie, waitFreeTicketTimeInfoButton,
          waitFreeTicketTimeInfoChart, waitFreeTicketTimeInfoFrameLayer,
          waitFreeTicketTimeInfoText);
    }
    // getResourceName yields the full package:type/entry name of the id that failed, so the
    // message points at one exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProductTicketInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no parent-supplied layout parameters and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductTicketInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the item's own root rather than
    // the parent; attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_ticket_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
