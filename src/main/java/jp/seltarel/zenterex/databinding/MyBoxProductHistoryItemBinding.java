/*
 * Inflates the row layout list_item_fragment_my_box_product_history_list_recycler_view_normal and
 * wraps its LinearLayout root with seventeen public references, one of which is the root itself.
 * The others cover a bookmark ImageButton, an edit CheckBox and its background, several
 * ImageViews, text views for title, author, pre-order, stop status and ticket count, a
 * ProductBadgeThumbnailView, an event layout, and the views whose ids start with
 * wait_free_ticket_time_info. inflate passes the inflated root to bind. bind fetches the children
 * by id in field order and builds an instance only when all are present.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

/**
 * Each field is assigned once in the private constructor, so the references stay fixed for the
 * life of the bound tree.
 */
public final class MyBoxProductHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bookmarkSettingButton;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final FrameLayout editCheckboxBackground;

  @NonNull
  public final ImageView freePlusEnableIcon;

  /**
   * Declared as View, so the divider element in the layout may be of any view class.
   */
  @NonNull
  public final View itemEndDivider;

  /**
   * The same object as the root; bind casts it instead of looking it up.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView preOrderInfo;

  @NonNull
  public final TextView productAuthorName;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnailView;

  @NonNull
  public final TextView productStopStatusInfo;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final LinearLayout selectEventLayout;

  @NonNull
  public final TextView ticketCountInfo;

  @NonNull
  public final ImageView timeSavingTicketChargeAtOnceStateIcon;

  @NonNull
  public final ImageView waitFreeTicketTimeInfoChartImage;

  @NonNull
  public final FrameLayout waitFreeTicketTimeInfoFrameLayer;

  @NonNull
  public final TextView waitFreeTicketTimeInfoText;

  /**
   * Private, so bind is the only way in, and bind has already rejected any missing view.
   */
  private MyBoxProductHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton bookmarkSettingButton, @NonNull CheckBox editCheckbox,
      @NonNull FrameLayout editCheckboxBackground, @NonNull ImageView freePlusEnableIcon,
      @NonNull View itemEndDivider, @NonNull LinearLayout itemRootView,
      @NonNull TextView preOrderInfo, @NonNull TextView productAuthorName,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnailView,
      @NonNull TextView productStopStatusInfo, @NonNull TextView productTitle,
      @NonNull LinearLayout selectEventLayout, @NonNull TextView ticketCountInfo,
      @NonNull ImageView timeSavingTicketChargeAtOnceStateIcon,
      @NonNull ImageView waitFreeTicketTimeInfoChartImage,
      @NonNull FrameLayout waitFreeTicketTimeInfoFrameLayer,
      @NonNull TextView waitFreeTicketTimeInfoText) {
    this.rootView = rootView;
    this.bookmarkSettingButton = bookmarkSettingButton;
    this.editCheckbox = editCheckbox;
    this.editCheckboxBackground = editCheckboxBackground;
    this.freePlusEnableIcon = freePlusEnableIcon;
    this.itemEndDivider = itemEndDivider;
    this.itemRootView = itemRootView;
    this.preOrderInfo = preOrderInfo;
    this.productAuthorName = productAuthorName;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
    this.productStopStatusInfo = productStopStatusInfo;
    this.productTitle = productTitle;
    this.selectEventLayout = selectEventLayout;
    this.ticketCountInfo = ticketCountInfo;
    this.timeSavingTicketChargeAtOnceStateIcon = timeSavingTicketChargeAtOnceStateIcon;
    this.waitFreeTicketTimeInfoChartImage = waitFreeTicketTimeInfoChartImage;
    this.waitFreeTicketTimeInfoFrameLayer = waitFreeTicketTimeInfoFrameLayer;
    this.waitFreeTicketTimeInfoText = waitFreeTicketTimeInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyBoxProductHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and without parent layout params; the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyBoxProductHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only builds layout params here; attaching happens once, through
    // addView below.
    View root = inflater.inflate(R.layout.list_item_fragment_my_box_product_history_list_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyBoxProductHistoryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
    int id;
    missingId: {
      // Sixteen child lookups follow, and the block ends at the first miss. For example, with
      // product_title and ticket_count_info both missing, product_title is reported because it is
      // checked first.
      id = R.id.bookmark_setting_button;
      ImageButton bookmarkSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSettingButton == null) {
        break missingId;
      }

      id = R.id.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_checkbox_background;
      FrameLayout editCheckboxBackground = ViewBindings.findChildViewById(rootView, id);
      if (editCheckboxBackground == null) {
        break missingId;
      }

      id = R.id.free_plus_enable_icon;
      ImageView freePlusEnableIcon = ViewBindings.findChildViewById(rootView, id);
      if (freePlusEnableIcon == null) {
        break missingId;
      }

      id = R.id.item_end_divider;
      View itemEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemEndDivider == null) {
        break missingId;
      }

      // No lookup and no check: the row root doubles as itemRootView. findChildViewById searches
      // only below the root and could not return it anyway.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.pre_order_info;
      TextView preOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (preOrderInfo == null) {
        break missingId;
      }

      id = R.id.product_author_name;
      TextView productAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (productAuthorName == null) {
        break missingId;
      }

      id = R.id.productBadgeThumbnailView;
      // The view found must be a ProductBadgeThumbnailView; a layout with another class under this
      // id fails the cast here with ClassCastException instead of returning null.
      ProductBadgeThumbnailView productBadgeThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnailView == null) {
        break missingId;
      }

      id = R.id.product_stop_status_info;
      TextView productStopStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (productStopStatusInfo == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.select_event_layout;
      LinearLayout selectEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectEventLayout == null) {
        break missingId;
      }

      id = R.id.ticket_count_info;
      TextView ticketCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketCountInfo == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_charge_at_once_state_icon;
      ImageView timeSavingTicketChargeAtOnceStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketChargeAtOnceStateIcon == null) {
        break missingId;
      }

      id = R.id.wait_free_ticket_time_info_chart_image;
      ImageView waitFreeTicketTimeInfoChartImage = ViewBindings.findChildViewById(rootView, id);
      if (waitFreeTicketTimeInfoChartImage == null) {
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

      // Reached only when all sixteen lookups succeeded. The root cast requires the layout's top
      // element to be a LinearLayout; any other root type throws ClassCastException.
      return new MyBoxProductHistoryItemBinding((LinearLayout) rootView, bookmarkSettingButton,
          editCheckbox, editCheckboxBackground, freePlusEnableIcon, itemEndDivider, itemRootView,
          preOrderInfo, productAuthorName, productBadgeThumbnailView, productStopStatusInfo,
          productTitle, selectEventLayout, ticketCountInfo, timeSavingTicketChargeAtOnceStateIcon,
          waitFreeTicketTimeInfoChartImage, waitFreeTicketTimeInfoFrameLayer,
          waitFreeTicketTimeInfoText);
    }
    // Reached only after a break. getResourceName renders id as package:type/entry for the
    // message, so the exception names the exact missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
