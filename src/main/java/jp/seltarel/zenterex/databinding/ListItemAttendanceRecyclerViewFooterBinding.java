/*
 * Binds the footer layout of an attendance list, exposing its description, feed button container,
 * footer layout, badge image, prize feed button and button title, plus the LinearLayout root under
 * a second name. inflate creates the view tree from the layout and passes it to bind. bind looks
 * up six children in order and builds the binding only if all of them are found. The first missing
 * child ends the search and becomes the id named in the thrown NullPointerException.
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

import jp.seltarel.zenterex.R;

public final class ListItemAttendanceRecyclerViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout feedButtonLayout;

  @NonNull
  public final LinearLayout footerLayoutView;

  /**
   * The same object as rootView; it is not looked up but taken from the root by cast in bind.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final ImageView newPrizeBadgeImage;

  @NonNull
  public final Button openPrizeFeedButton;

  @NonNull
  public final TextView prizeButtonTitle;

  private ListItemAttendanceRecyclerViewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull FrameLayout feedButtonLayout,
      @NonNull LinearLayout footerLayoutView, @NonNull LinearLayout itemRootView,
      @NonNull ImageView newPrizeBadgeImage, @NonNull Button openPrizeFeedButton,
      @NonNull TextView prizeButtonTitle) {
    this.rootView = rootView;
    this.description = description;
    this.feedButtonLayout = feedButtonLayout;
    this.footerLayoutView = footerLayoutView;
    this.itemRootView = itemRootView;
    this.newPrizeBadgeImage = newPrizeBadgeImage;
    this.openPrizeFeedButton = openPrizeFeedButton;
    this.prizeButtonTitle = prizeButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttendanceRecyclerViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttendanceRecyclerViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the footer root itself with layout params
    // of the parent's type; adding it afterwards with addView keeps the footer root as the value
    // passed to bind.
    View root = inflater.inflate(R.layout.list_item_attendance_recycler_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttendanceRecyclerViewFooterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.feed_button_layout;
      FrameLayout feedButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedButtonLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout_view;
      LinearLayout footerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (footerLayoutView == null) {
        break missingId;
      }

      // The descendant search in ViewBindings does not match the root view itself, so the root is
      // taken by cast; this step leaves id unchanged, so a later failure still names the right
      // child.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.new_prize_badge_image;
      ImageView newPrizeBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (newPrizeBadgeImage == null) {
        break missingId;
      }

      id = R.id.open_prize_feed_button;
      Button openPrizeFeedButton = ViewBindings.findChildViewById(rootView, id);
      if (openPrizeFeedButton == null) {
        break missingId;
      }

      id = R.id.prize_button_title;
      TextView prizeButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (prizeButtonTitle == null) {
        break missingId;
      }

      return new ListItemAttendanceRecyclerViewFooterBinding((LinearLayout) rootView, description,
          feedButtonLayout, footerLayoutView, itemRootView, newPrizeBadgeImage, openPrizeFeedButton,
          prizeButtonTitle);
    }
    // For example, if only new_prize_badge_image is missing, the three earlier lookups succeed, id
    // stays at the badge id, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
