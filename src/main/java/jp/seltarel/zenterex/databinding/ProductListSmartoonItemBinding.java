/*
 * Binds the thirteen views of one episode row in the v3_list_item_product_list_smartoon layout to
 * final fields. inflate parses the layout without attaching it, optionally adds it to the parent,
 * and then calls bind. bind resolves each child under the root in a fixed order and stops at the
 * first null, throwing with that view's resource name. The root doubles as itemRootView, so the
 * layout root must be a FrameLayout carrying that role. A list adapter can build one of these per
 * row and reuse the fields instead of calling findViewById on each rebind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Every public field is non-null once construction succeeds, because bind never builds an instance
 * with a missing view.
 */
public final class ProductListSmartoonItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View episodeItemEndDivider;

  @NonNull
  public final View episodeItemStartDivider;

  @NonNull
  public final TextView episodeStatusMessage;

  @NonNull
  public final TextView episodeTitle;

  /**
   * The same object as rootView; it is exposed under a second name and is not looked up by id.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final ImageView lastMarkImage;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final TextView rereadTicketMessage;

  @NonNull
  public final LinearLayout todayUpdateVolumeEventLayout;

  @NonNull
  public final TextView todayUpdateVolumeEventText;

  @NonNull
  public final ImageView todayUpdateVolumeEventTextArrow;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final FrameLayout volumeImageLayout;

  /**
   * Private, so bind is the only way to get an instance and the all-found rule cannot be bypassed.
   */
  private ProductListSmartoonItemBinding(@NonNull FrameLayout rootView,
      @NonNull View episodeItemEndDivider, @NonNull View episodeItemStartDivider,
      @NonNull TextView episodeStatusMessage, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull ImageView lastMarkImage,
      @NonNull TextView playTime, @NonNull TextView rereadTicketMessage,
      @NonNull LinearLayout todayUpdateVolumeEventLayout,
      @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow, @NonNull ImageView volumeImage,
      @NonNull FrameLayout volumeImageLayout) {
    this.rootView = rootView;
    this.episodeItemEndDivider = episodeItemEndDivider;
    this.episodeItemStartDivider = episodeItemStartDivider;
    this.episodeStatusMessage = episodeStatusMessage;
    this.episodeTitle = episodeTitle;
    this.itemRootView = itemRootView;
    this.lastMarkImage = lastMarkImage;
    this.playTime = playTime;
    this.rereadTicketMessage = rereadTicketMessage;
    this.todayUpdateVolumeEventLayout = todayUpdateVolumeEventLayout;
    this.todayUpdateVolumeEventText = todayUpdateVolumeEventText;
    this.todayUpdateVolumeEventTextArrow = todayUpdateVolumeEventTextArrow;
    this.volumeImage = volumeImage;
    this.volumeImageLayout = volumeImageLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListSmartoonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for callers that attach the row themselves, for example by returning it
    // from a list adapter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListSmartoonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params; passing attach false here is what keeps the
    // returned root the row and not the parent.
    View root = inflater.inflate(R.layout.v3_list_item_product_list_smartoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a lookup failure throws with the row possibly already
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ProductListSmartoonItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in field order; with several children missing, the exception reports only the
      // first one, here the end divider.
      id = R.id.episode_item_end_divider;
      // findChildViewById searches the root's descendants, and its generic return type casts at
      // assignment, so a child with the right id but a different class throws ClassCastException
      // rather than reaching the null check.
      View episodeItemEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeItemEndDivider == null) {
        break missingId;
      }

      id = R.id.episode_item_start_divider;
      View episodeItemStartDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeItemStartDivider == null) {
        break missingId;
      }

      id = R.id.episode_status_message;
      TextView episodeStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (episodeStatusMessage == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // No null check or id update is needed: the root itself is the item view, so a
      // non-FrameLayout root fails with ClassCastException here instead of a missing-view error.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.last_mark_image;
      ImageView lastMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (lastMarkImage == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.reread_ticket_message;
      TextView rereadTicketMessage = ViewBindings.findChildViewById(rootView, id);
      if (rereadTicketMessage == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_layout;
      LinearLayout todayUpdateVolumeEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventLayout == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_text;
      TextView todayUpdateVolumeEventText = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventText == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_text_arrow;
      ImageView todayUpdateVolumeEventTextArrow = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventTextArrow == null) {
        break missingId;
      }

      id = R.id.volume_image;
      ImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.volume_image_layout;
      // The last check; reaching the constructor below means all twelve lookups returned non-null.
      FrameLayout volumeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeImageLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; it is the same reference as
      // itemRootView.
      return new ProductListSmartoonItemBinding((FrameLayout) rootView, episodeItemEndDivider,
          episodeItemStartDivider, episodeStatusMessage, episodeTitle, itemRootView, lastMarkImage,
          playTime, rereadTicketMessage, todayUpdateVolumeEventLayout, todayUpdateVolumeEventText,
          todayUpdateVolumeEventTextArrow, volumeImage, volumeImageLayout);
    }
    // getResourceName turns the numeric id into a package:id/name string so the message identifies
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
