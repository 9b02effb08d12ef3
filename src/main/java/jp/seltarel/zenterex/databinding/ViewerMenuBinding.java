/*
 * Maps the reader overlay described by the viewer_menu layout onto twenty typed fields under a
 * RelativeLayout root. inflate parses the layout detached, optionally adds it to the parent, and
 * hands the root to bind. bind walks the ids in declaration order, each found view is kept in a
 * local, and only after every lookup succeeds is the private constructor called with all of them.
 * A null lookup jumps out of the labelled block with the failing id still in the local, and the
 * method throws with that id's resource name. The two seek bars come from a third-party vertical
 * seek bar library and are looked up like any platform widget.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.DisplayRateTooltipView;

/**
 * Instances are immutable after construction; callers read the public fields directly and reach
 * the overlay root through getRoot.
 */
public final class ViewerMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View buttonSetUnderline;

  @NonNull
  public final DisplayRateTooltipView displayRateTooltip;

  /**
   * Typed only as View, so callers needing a specific widget type must cast it themselves.
   */
  @NonNull
  public final View menuBgArea;

  /**
   * Named after the plain view id in the layout; like the other View-typed fields it gives no
   * widget-specific methods.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView viewerEndBookmark;

  @NonNull
  public final ImageView viewerEndInfoShareMore;

  @NonNull
  public final LinearLayout viewerMenuDisplayRateButton;

  @NonNull
  public final ImageView viewerMenuDisplayRateImage;

  @NonNull
  public final TextView viewerMenuDisplayRateText;

  @NonNull
  public final TextView viewerMenuLeftButton;

  @NonNull
  public final TextView viewerMenuRightButton;

  @NonNull
  public final LinearLayout viewerMenuScrollPagingToggle;

  @NonNull
  public final ImageView viewerMenuScrollPagingToggleImage;

  @NonNull
  public final TextView viewerMenuScrollPagingToggleText;

  @NonNull
  public final SeekBar viewerMenuSeekbar;

  @NonNull
  public final TextView viewerMenuTitle;

  @NonNull
  public final ImageButton viewerMenuTopBack;

  @NonNull
  public final View viewerMenuTopBackground;

  /**
   * Looked up separately from its container below; the binding does not check that this bar is
   * actually inside that wrapper.
   */
  @NonNull
  public final VerticalSeekBar viewerMenuVerticalSeekbar;

  /**
   * The wrapper is bound as its own field so callers can reach it directly as well as the bar it
   * holds.
   */
  @NonNull
  public final VerticalSeekBarWrapper viewerMenuVerticalSeekbarContainer;

  /**
   * Parameter order must match the argument order in bind exactly, since several neighbouring
   * parameters share a type and a swap would still compile.
   */
  private ViewerMenuBinding(@NonNull RelativeLayout rootView, @NonNull View buttonSetUnderline,
      @NonNull DisplayRateTooltipView displayRateTooltip, @NonNull View menuBgArea,
      @NonNull View view, @NonNull ImageView viewerEndBookmark,
      @NonNull ImageView viewerEndInfoShareMore,
      @NonNull LinearLayout viewerMenuDisplayRateButton,
      @NonNull ImageView viewerMenuDisplayRateImage,
      @NonNull TextView viewerMenuDisplayRateText, @NonNull TextView viewerMenuLeftButton,
      @NonNull TextView viewerMenuRightButton,
      @NonNull LinearLayout viewerMenuScrollPagingToggle,
      @NonNull ImageView viewerMenuScrollPagingToggleImage,
      @NonNull TextView viewerMenuScrollPagingToggleText, @NonNull SeekBar viewerMenuSeekbar,
      @NonNull TextView viewerMenuTitle, @NonNull ImageButton viewerMenuTopBack,
      @NonNull View viewerMenuTopBackground, @NonNull VerticalSeekBar viewerMenuVerticalSeekbar,
      @NonNull VerticalSeekBarWrapper viewerMenuVerticalSeekbarContainer) {
    this.rootView = rootView;
    this.buttonSetUnderline = buttonSetUnderline;
    this.displayRateTooltip = displayRateTooltip;
    this.menuBgArea = menuBgArea;
    this.view = view;
    this.viewerEndBookmark = viewerEndBookmark;
    this.viewerEndInfoShareMore = viewerEndInfoShareMore;
    this.viewerMenuDisplayRateButton = viewerMenuDisplayRateButton;
    this.viewerMenuDisplayRateImage = viewerMenuDisplayRateImage;
    this.viewerMenuDisplayRateText = viewerMenuDisplayRateText;
    this.viewerMenuLeftButton = viewerMenuLeftButton;
    this.viewerMenuRightButton = viewerMenuRightButton;
    this.viewerMenuScrollPagingToggle = viewerMenuScrollPagingToggle;
    this.viewerMenuScrollPagingToggleImage = viewerMenuScrollPagingToggleImage;
    this.viewerMenuScrollPagingToggleText = viewerMenuScrollPagingToggleText;
    this.viewerMenuSeekbar = viewerMenuSeekbar;
    this.viewerMenuTitle = viewerMenuTitle;
    this.viewerMenuTopBack = viewerMenuTopBack;
    this.viewerMenuTopBackground = viewerMenuTopBackground;
    this.viewerMenuVerticalSeekbar = viewerMenuVerticalSeekbar;
    this.viewerMenuVerticalSeekbarContainer = viewerMenuVerticalSeekbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the overlay root starts without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.viewer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is already in the parent before bind runs, so a failed
    // lookup leaves an attached but unbound overlay.
    return bind(root);
  }

  @NonNull
  public static ViewerMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // A missing view breaks out of this block; falling off its end is impossible because the block
    // ends in a return.
    missingId: {
      id = R.id.button_set_underline;
      View buttonSetUnderline = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetUnderline == null) {
        break missingId;
      }

      id = R.id.display_rate_tooltip;
      // The generic lookup casts to DisplayRateTooltipView at assignment, so a view with this id
      // of another class throws ClassCastException rather than taking the missing-view path.
      DisplayRateTooltipView displayRateTooltip = ViewBindings.findChildViewById(rootView, id);
      if (displayRateTooltip == null) {
        break missingId;
      }

      id = R.id.menu_bg_area;
      View menuBgArea = ViewBindings.findChildViewById(rootView, id);
      if (menuBgArea == null) {
        break missingId;
      }

      // findChildViewById looks only among the root's descendants, so this id must belong to a
      // child and not to the root itself.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewer_end_bookmark;
      ImageView viewerEndBookmark = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndBookmark == null) {
        break missingId;
      }

      id = R.id.viewer_end_info_share_more;
      ImageView viewerEndInfoShareMore = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndInfoShareMore == null) {
        break missingId;
      }

      // The display-rate button and its image and text are three separate lookups; each must exist
      // as its own id under the root.
      id = R.id.viewer_menu_display_rate_button;
      LinearLayout viewerMenuDisplayRateButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuDisplayRateButton == null) {
        break missingId;
      }

      id = R.id.viewer_menu_display_rate_image;
      ImageView viewerMenuDisplayRateImage = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuDisplayRateImage == null) {
        break missingId;
      }

      id = R.id.viewer_menu_display_rate_text;
      TextView viewerMenuDisplayRateText = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuDisplayRateText == null) {
        break missingId;
      }

      id = R.id.viewer_menu_left_button;
      TextView viewerMenuLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuLeftButton == null) {
        break missingId;
      }

      id = R.id.viewer_menu_right_button;
      TextView viewerMenuRightButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuRightButton == null) {
        break missingId;
      }

      id = R.id.viewer_menu_scroll_paging_toggle;
      LinearLayout viewerMenuScrollPagingToggle = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuScrollPagingToggle == null) {
        break missingId;
      }

      id = R.id.viewer_menu_scroll_paging_toggle_image;
      ImageView viewerMenuScrollPagingToggleImage = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuScrollPagingToggleImage == null) {
        break missingId;
      }

      id = R.id.viewer_menu_scroll_paging_toggle_text;
      TextView viewerMenuScrollPagingToggleText = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuScrollPagingToggleText == null) {
        break missingId;
      }

      // The horizontal bar is a platform SeekBar, while the vertical one further down comes from
      // the library, so the two need different setup code in callers.
      id = R.id.viewer_menu_seekbar;
      SeekBar viewerMenuSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuSeekbar == null) {
        break missingId;
      }

      id = R.id.viewer_menu_title;
      TextView viewerMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuTitle == null) {
        break missingId;
      }

      id = R.id.viewer_menu_top_back;
      ImageButton viewerMenuTopBack = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuTopBack == null) {
        break missingId;
      }

      id = R.id.viewer_menu_top_background;
      View viewerMenuTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuTopBackground == null) {
        break missingId;
      }

      // With the vertical bar and its wrapper both required, a layout variant that drops either
      // one makes every bind of this overlay throw.
      id = R.id.viewer_menu_vertical_seekbar;
      VerticalSeekBar viewerMenuVerticalSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuVerticalSeekbar == null) {
        break missingId;
      }

      // The last lookup; passing this check means all twenty child fields are non-null.
      id = R.id.viewer_menu_vertical_seekbar_container;
      VerticalSeekBarWrapper viewerMenuVerticalSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuVerticalSeekbarContainer == null) {
        break missingId;
      }

      // The root cast to RelativeLayout throws ClassCastException if bind is given a view of
      // another type, even after every child was found.
      return new ViewerMenuBinding((RelativeLayout) rootView, buttonSetUnderline,
          displayRateTooltip, menuBgArea, view, viewerEndBookmark, viewerEndInfoShareMore,
          viewerMenuDisplayRateButton, viewerMenuDisplayRateImage, viewerMenuDisplayRateText,
          viewerMenuLeftButton, viewerMenuRightButton, viewerMenuScrollPagingToggle,
          viewerMenuScrollPagingToggleImage, viewerMenuScrollPagingToggleText, viewerMenuSeekbar,
          viewerMenuTitle, viewerMenuTopBack, viewerMenuTopBackground, viewerMenuVerticalSeekbar,
          viewerMenuVerticalSeekbarContainer);
    }
    // id holds the id of the lookup that broke out, e.g. viewer_menu_title if it was the first
    // null, and getResourceName gives its package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
