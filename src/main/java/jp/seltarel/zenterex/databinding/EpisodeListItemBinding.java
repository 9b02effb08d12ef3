/*
 * Binds one episode list row: a FrameLayout root holding title, status and reread messages, play
 * time, thumbnail, trial button, badge and mark images, two divider views and a today-update event
 * area. inflate builds the row from its layout and passes it to bind. bind looks up each child by
 * id in a fixed order and, at the first one missing, throws a NullPointerException naming that id.
 * Once built, every field points at a view of that one row, so a holder can keep the binding and
 * update views without more lookups.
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
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class EpisodeListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView campaignBadgeIcon;

  @NonNull
  public final View episodeItemEndDivider;

  @NonNull
  public final View episodeItemStartDivider;

  @NonNull
  public final TextView episodeStatusMessage;

  @NonNull
  public final TextView episodeTitle;

  /**
   * Not a child lookup: this is the root FrameLayout itself, so it and getRoot return the same
   * view.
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
  public final ProductThumbnailImageView volumeImage;

  @NonNull
  public final Button volumeTrial;

  private EpisodeListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView campaignBadgeIcon,
      @NonNull View episodeItemEndDivider, @NonNull View episodeItemStartDivider,
      @NonNull TextView episodeStatusMessage, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull ImageView lastMarkImage,
      @NonNull TextView playTime, @NonNull TextView rereadTicketMessage,
      @NonNull LinearLayout todayUpdateVolumeEventLayout, @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow,
      @NonNull ProductThumbnailImageView volumeImage, @NonNull Button volumeTrial) {
    this.rootView = rootView;
    this.campaignBadgeIcon = campaignBadgeIcon;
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
    this.volumeTrial = volumeTrial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the row's root
    // layout_ attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call. attachToParent is honoured by addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the constructor's argument order, so if several views are missing the
   * exception names the earliest one; for example, the badge icon is reported before the title.
   */
  @NonNull
  public static EpisodeListItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.campaign_badge_icon;
      ImageView campaignBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignBadgeIcon == null) {
        break missingId;
      }

      id = R.id.episode_item_end_divider;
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

      // No lookup and no break here: the item root is the passed view itself, cast. A root that is
      // not a FrameLayout fails at this point with a ClassCastException.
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
      // The lookup's generic result is cast to the app's own image view class at this assignment,
      // so a view of another class under this id gives a ClassCastException rather than null.
      ProductThumbnailImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.volume_trial;
      Button volumeTrial = ViewBindings.findChildViewById(rootView, id);
      if (volumeTrial == null) {
        break missingId;
      }

      // Reaching here means all thirteen child lookups found a view, so no field of the binding is
      // null.
      return new EpisodeListItemBinding((FrameLayout) rootView, campaignBadgeIcon,
          episodeItemEndDivider, episodeItemStartDivider, episodeStatusMessage, episodeTitle,
          itemRootView, lastMarkImage, playTime, rereadTicketMessage, todayUpdateVolumeEventLayout,
          todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow, volumeImage, volumeTrial);
    }
    // Only reached by a break, with id still set to the failed lookup. getResourceName turns it
    // into its package:type/name form, such as one ending in id/play_time, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
