/*
 * Binds the product_preview_indicator_item layout to typed fields. The layout is a
 * ConstraintLayout holding navigation arrows, a close button, page index and total texts, a title,
 * tooltip views, a cross-popup area made of a Group with message, close and thumbnail, and a
 * header. inflate creates the tree and calls bind. bind looks up nineteen children by id and also
 * exposes the root itself under a second field. It builds the holder only when every lookup
 * succeeds, and otherwise throws with the first missing id.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

/**
 * All twenty public fields are final and set only in the private constructor, which bind alone
 * calls. A holder therefore never has a null view.
 */
public final class ProductPreviewIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView crossPopupInfoClose;

  /**
   * This is a ConstraintLayout Group, which is not a container. Changing its visibility or
   * elevation applies to the views it references inside the same ConstraintLayout, not to children
   * of its own.
   */
  @NonNull
  public final Group crossPopupInfoLayout;

  @NonNull
  public final TextView crossPopupInfoMessage;

  @NonNull
  public final ProductBadgeThumbnailView crossPopupInfoThumbnail;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView highlightNotice;

  /**
   * This refers to the same object as getRoot, typed as ConstraintLayout. It is a second name for
   * the root, not a separate child.
   */
  @NonNull
  public final ConstraintLayout itemRootView;

  @NonNull
  public final TextView pageIndex;

  @NonNull
  public final TextView pageTotal;

  @NonNull
  public final TextView slotTitle;

  @NonNull
  public final ImageView thumbnailBg;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final LinearLayout tooltipInnerLayout;

  @NonNull
  public final LinearLayout tooltipLayout;

  @NonNull
  public final TextView tooltipText;

  /**
   * Typed as plain View, so whatever widget the layout uses under this id is accepted.
   */
  @NonNull
  public final View topMarginDivider;

  @NonNull
  public final LinearLayout viewerImageHeader;

  private ProductPreviewIndicatorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight, @NonNull ImageView close,
      @NonNull ImageView crossPopupInfoClose, @NonNull Group crossPopupInfoLayout,
      @NonNull TextView crossPopupInfoMessage,
      @NonNull ProductBadgeThumbnailView crossPopupInfoThumbnail,
      @NonNull LinearLayout headerLayout, @NonNull TextView highlightNotice,
      @NonNull ConstraintLayout itemRootView, @NonNull TextView pageIndex,
      @NonNull TextView pageTotal, @NonNull TextView slotTitle, @NonNull ImageView thumbnailBg,
      @NonNull ImageView tooltipIcon, @NonNull LinearLayout tooltipInnerLayout,
      @NonNull LinearLayout tooltipLayout, @NonNull TextView tooltipText,
      @NonNull View topMarginDivider, @NonNull LinearLayout viewerImageHeader) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.close = close;
    this.crossPopupInfoClose = crossPopupInfoClose;
    this.crossPopupInfoLayout = crossPopupInfoLayout;
    this.crossPopupInfoMessage = crossPopupInfoMessage;
    this.crossPopupInfoThumbnail = crossPopupInfoThumbnail;
    this.headerLayout = headerLayout;
    this.highlightNotice = highlightNotice;
    this.itemRootView = itemRootView;
    this.pageIndex = pageIndex;
    this.pageTotal = pageTotal;
    this.slotTitle = slotTitle;
    this.thumbnailBg = thumbnailBg;
    this.tooltipIcon = tooltipIcon;
    this.tooltipInnerLayout = tooltipInnerLayout;
    this.tooltipLayout = tooltipLayout;
    this.tooltipText = tooltipText;
    this.topMarginDivider = topMarginDivider;
    this.viewerImageHeader = viewerImageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPreviewIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from the XML root are not applied, and the caller
    // attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root rather than the parent, which
    // bind requires. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.product_preview_indicator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewIndicatorItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step records its id before searching, so a break carries the id of the view that was
    // not found. The search stops at the first missing view, so later absent views are not
    // reported.
    missingId: {
      id = R.id.arrow_left;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.close;
      // The id here is R.id.close. The lookup and the resulting field both use that exact name,
      // close.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cross_popup_info_close;
      ImageView crossPopupInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (crossPopupInfoClose == null) {
        break missingId;
      }

      id = R.id.cross_popup_info_layout;
      // The Group is found like any other view because it sits in the hierarchy with its own id. A
      // missing Group aborts bind just as a missing visible view would.
      Group crossPopupInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (crossPopupInfoLayout == null) {
        break missingId;
      }

      id = R.id.cross_popup_info_message;
      TextView crossPopupInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (crossPopupInfoMessage == null) {
        break missingId;
      }

      id = R.id.cross_popup_info_thumbnail;
      // The generic lookup takes its type from this assignment. A view under
      // cross_popup_info_thumbnail that is not a ProductBadgeThumbnailView throws
      // ClassCastException here instead of reaching the missing-id message.
      ProductBadgeThumbnailView crossPopupInfoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (crossPopupInfoThumbnail == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.highlight_notice;
      TextView highlightNotice = ViewBindings.findChildViewById(rootView, id);
      if (highlightNotice == null) {
        break missingId;
      }

      // The root is cast directly with no lookup and no null check, and id is left unchanged. If
      // the root is not a ConstraintLayout, this cast throws ClassCastException before page_index
      // is searched.
      ConstraintLayout itemRootView = (ConstraintLayout) rootView;

      id = R.id.page_index;
      // pageIndex and pageTotal are separate TextViews. This class sets no text on them, so any
      // numbering is up to the caller.
      TextView pageIndex = ViewBindings.findChildViewById(rootView, id);
      if (pageIndex == null) {
        break missingId;
      }

      id = R.id.page_total;
      TextView pageTotal = ViewBindings.findChildViewById(rootView, id);
      if (pageTotal == null) {
        break missingId;
      }

      id = R.id.slot_title;
      TextView slotTitle = ViewBindings.findChildViewById(rootView, id);
      if (slotTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail_bg;
      ImageView thumbnailBg = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBg == null) {
        break missingId;
      }

      id = R.id.tooltip_icon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      id = R.id.tooltip_inner_layout;
      // The tooltip uses nested LinearLayouts, tooltipLayout containing tooltipInnerLayout, and
      // each is a required binding. Removing either from the layout makes bind throw.
      LinearLayout tooltipInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipInnerLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_layout;
      LinearLayout tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.top_margin_divider;
      // Because the field type is View, any widget with this id passes the type check. Only its
      // absence fails.
      View topMarginDivider = ViewBindings.findChildViewById(rootView, id);
      if (topMarginDivider == null) {
        break missingId;
      }

      id = R.id.viewer_image_header;
      LinearLayout viewerImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewerImageHeader == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as itemRootView, after the cast above
      // has already confirmed it is a ConstraintLayout.
      return new ProductPreviewIndicatorItemBinding((ConstraintLayout) rootView, arrowLeft,
          arrowRight, close, crossPopupInfoClose, crossPopupInfoLayout, crossPopupInfoMessage,
          crossPopupInfoThumbnail, headerLayout, highlightNotice, itemRootView, pageIndex, pageTotal,
          slotTitle, thumbnailBg, tooltipIcon, tooltipInnerLayout, tooltipLayout, tooltipText,
          topMarginDivider, viewerImageHeader);
    }
    // Reached only through a break. For example, if tooltip_text is missing, fifteen lookups
    // succeed before it, id is R.id.tooltip_text, and the exception names
    // jp.seltarel.zenterex:id/tooltip_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
