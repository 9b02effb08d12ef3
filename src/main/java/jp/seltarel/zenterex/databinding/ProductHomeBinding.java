/*
 * Binds the product home screen layout, a FrameLayout root whose descendants include action-bar
 * buttons and a title, a custom action bar frame, a free-plus ticket info text and frame, a list
 * RecyclerView with a search option box, three product thumbnails with matching frames, a floating
 * recommend-slot frame with its close frame, two time-saving ticket images and a tooltip target
 * view. bind is the single route to the private constructor. It looks up twenty-one children in
 * field-name order and stops at the first absent one with a NullPointerException naming it;
 * otherwise it returns an instance with every public field set. Both inflate overloads inflate the
 * layout and end in bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class ProductHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each action-bar view is found by its own id, independent of customActionBarLayout. Moving one
   * within the layout therefore does not affect bind, as long as its id and type stay the same.
   */
  @NonNull
  public final ImageButton actionBarAlarmButton;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final ImageButton actionBarBookmarkButton;

  @NonNull
  public final TextView actionBarProductTitle;

  @NonNull
  public final ImageButton actionBarShareButton;

  @NonNull
  public final FrameLayout customActionBarLayout;

  /**
   * freePlusTicketInfo is the TextView and freePlusTicketInfoLayout is the FrameLayout. Both must
   * exist in the layout even if one is hidden at runtime, because bind requires every id
   * regardless of visibility.
   */
  @NonNull
  public final TextView freePlusTicketInfo;

  @NonNull
  public final FrameLayout freePlusTicketInfoLayout;

  /**
   * Typed as the androidx RecyclerView, so the view under list_recycler_view must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final FrameLayout listSearchOptionBox;

  /**
   * The three thumbnail views pair by number with productImageLayout1 to productImageLayout3, and
   * that numbering is the only link the code makes between them.
   */
  @NonNull
  public final ProductThumbnailImageView productImage1;

  @NonNull
  public final ProductThumbnailImageView productImage2;

  @NonNull
  public final ProductThumbnailImageView productImage3;

  @NonNull
  public final FrameLayout productImageLayout1;

  @NonNull
  public final FrameLayout productImageLayout2;

  @NonNull
  public final FrameLayout productImageLayout3;

  /**
   * Both recommend-slot fields, including the close one, are typed as FrameLayout. Changing the
   * close control to another widget class means changing this type and the matching lookup in bind
   * together.
   */
  @NonNull
  public final FrameLayout recommendProductSlotFloatingClose;

  @NonNull
  public final FrameLayout recommendProductSlotFloatingLayout;

  @NonNull
  public final ImageView timeSavingTicket;

  @NonNull
  public final ImageView timeSavingTicketGuide;

  /**
   * Declared as plain View, so any widget class under tooltip_target_view satisfies the lookup,
   * and callers get only View methods without casting.
   */
  @NonNull
  public final View tooltipTargetView;

  /**
   * Takes the root plus twenty-one children in field-name order. It is private so callers cannot
   * skip the presence checks in bind.
   */
  private ProductHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBarAlarmButton, @NonNull ImageButton actionBarBackButton,
      @NonNull ImageButton actionBarBookmarkButton, @NonNull TextView actionBarProductTitle,
      @NonNull ImageButton actionBarShareButton, @NonNull FrameLayout customActionBarLayout,
      @NonNull TextView freePlusTicketInfo, @NonNull FrameLayout freePlusTicketInfoLayout,
      @NonNull RecyclerView listRecyclerView, @NonNull FrameLayout listSearchOptionBox,
      @NonNull ProductThumbnailImageView productImage1,
      @NonNull ProductThumbnailImageView productImage2,
      @NonNull ProductThumbnailImageView productImage3, @NonNull FrameLayout productImageLayout1,
      @NonNull FrameLayout productImageLayout2, @NonNull FrameLayout productImageLayout3,
      @NonNull FrameLayout recommendProductSlotFloatingClose,
      @NonNull FrameLayout recommendProductSlotFloatingLayout, @NonNull ImageView timeSavingTicket,
      @NonNull ImageView timeSavingTicketGuide, @NonNull View tooltipTargetView) {
    this.rootView = rootView;
    this.actionBarAlarmButton = actionBarAlarmButton;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarBookmarkButton = actionBarBookmarkButton;
    this.actionBarProductTitle = actionBarProductTitle;
    this.actionBarShareButton = actionBarShareButton;
    this.customActionBarLayout = customActionBarLayout;
    this.freePlusTicketInfo = freePlusTicketInfo;
    this.freePlusTicketInfoLayout = freePlusTicketInfoLayout;
    this.listRecyclerView = listRecyclerView;
    this.listSearchOptionBox = listSearchOptionBox;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.productImageLayout1 = productImageLayout1;
    this.productImageLayout2 = productImageLayout2;
    this.productImageLayout3 = productImageLayout3;
    this.recommendProductSlotFloatingClose = recommendProductSlotFloatingClose;
    this.recommendProductSlotFloatingLayout = recommendProductSlotFloatingLayout;
    this.timeSavingTicket = timeSavingTicket;
    this.timeSavingTicketGuide = timeSavingTicketGuide;
    this.tooltipTargetView = tooltipTargetView;
  }

  /**
   * Narrows the interface's View return to FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params, but attaching is
    // left to addView below. Passing attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_product_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id is assigned before each lookup, so when any check breaks out of this block, id still
    // holds the id that was not found, and the code after the block turns it into a name.
    missingId: {
      // Lookups proceed alphabetically by field name. If several views are absent, only the first
      // in this order is reported; once it is fixed, the next one surfaces on the following run.
      id = R.id.action_bar_alarm_button;
      ImageButton actionBarAlarmButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarAlarmButton == null) {
        break missingId;
      }

      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_bookmark_button;
      ImageButton actionBarBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBookmarkButton == null) {
        break missingId;
      }

      id = R.id.action_bar_product_title;
      TextView actionBarProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarProductTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_share_button;
      ImageButton actionBarShareButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarShareButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      FrameLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }

      id = R.id.free_plus_ticket_info;
      TextView freePlusTicketInfo = ViewBindings.findChildViewById(rootView, id);
      if (freePlusTicketInfo == null) {
        break missingId;
      }

      id = R.id.free_plus_ticket_info_layout;
      FrameLayout freePlusTicketInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (freePlusTicketInfoLayout == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.list_search_option_box;
      FrameLayout listSearchOptionBox = ViewBindings.findChildViewById(rootView, id);
      if (listSearchOptionBox == null) {
        break missingId;
      }

      // Each lookup result is assigned to its declared type, so a view with this id but a
      // different class throws ClassCastException instead of the missing-view error.
      id = R.id.product_image_1;
      ProductThumbnailImageView productImage1 = ViewBindings.findChildViewById(rootView, id);
      if (productImage1 == null) {
        break missingId;
      }

      id = R.id.product_image_2;
      ProductThumbnailImageView productImage2 = ViewBindings.findChildViewById(rootView, id);
      if (productImage2 == null) {
        break missingId;
      }

      id = R.id.product_image_3;
      ProductThumbnailImageView productImage3 = ViewBindings.findChildViewById(rootView, id);
      if (productImage3 == null) {
        break missingId;
      }

      id = R.id.product_image_layout_1;
      FrameLayout productImageLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (productImageLayout1 == null) {
        break missingId;
      }

      id = R.id.product_image_layout_2;
      FrameLayout productImageLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (productImageLayout2 == null) {
        break missingId;
      }

      id = R.id.product_image_layout_3;
      FrameLayout productImageLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (productImageLayout3 == null) {
        break missingId;
      }

      id = R.id.recommend_product_slot_floating_close;
      FrameLayout recommendProductSlotFloatingClose = ViewBindings.findChildViewById(rootView, id);
      if (recommendProductSlotFloatingClose == null) {
        break missingId;
      }

      id = R.id.recommend_product_slot_floating_layout;
      FrameLayout recommendProductSlotFloatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendProductSlotFloatingLayout == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket;
      ImageView timeSavingTicket = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicket == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_guide;
      ImageView timeSavingTicketGuide = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketGuide == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all twenty-one children were
      // found.
      id = R.id.tooltip_target_view;
      View tooltipTargetView = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTargetView == null) {
        break missingId;
      }

      // The root cast comes after every child lookup, so a root that is not a FrameLayout surfaces
      // as ClassCastException only when all the children exist.
      return new ProductHomeBinding((FrameLayout) rootView, actionBarAlarmButton,
          actionBarBackButton, actionBarBookmarkButton, actionBarProductTitle, actionBarShareButton,
          customActionBarLayout, freePlusTicketInfo, freePlusTicketInfoLayout, listRecyclerView,
          listSearchOptionBox, productImage1, productImage2, productImage3, productImageLayout1,
          productImageLayout2, productImageLayout3, recommendProductSlotFloatingClose,
          recommendProductSlotFloatingLayout, timeSavingTicket, timeSavingTicketGuide,
          tooltipTargetView);
    }
    // getResourceName yields the full package:type/entry name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
