/*
 * Gives typed access to the fourteen views of an episode list row: title, status and reread
 * messages, play time, images, two dividers, a today-update event strip and a trial button.
 * inflate creates the row and passes its root to bind. bind looks up thirteen children by id in
 * field order, stops at the first one absent and names it in the exception. The remaining field,
 * itemRootView, is not looked up but is the root itself.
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

public final class ProductEpisodeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView campaignBadgeIcon;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup; the same holds for
   * the start divider.
   */
  @NonNull
  public final View episodeItemEndDivider;

  @NonNull
  public final View episodeItemStartDivider;

  @NonNull
  public final TextView episodeStatusMessage;

  @NonNull
  public final TextView episodeTitle;

  /**
   * The same object as rootView: bind assigns the root here instead of searching for it, so
   * getRoot and this field return the one FrameLayout.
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
  public final Button volumeTrial;

  /**
   * Receives the root twice, as rootView and as itemRootView; bind passes the same view for both.
   */
  private ProductEpisodeItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView campaignBadgeIcon, @NonNull View episodeItemEndDivider,
      @NonNull View episodeItemStartDivider, @NonNull TextView episodeStatusMessage,
      @NonNull TextView episodeTitle, @NonNull FrameLayout itemRootView,
      @NonNull ImageView lastMarkImage, @NonNull TextView playTime,
      @NonNull TextView rereadTicketMessage, @NonNull LinearLayout todayUpdateVolumeEventLayout,
      @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow, @NonNull ImageView volumeImage,
      @NonNull Button volumeTrial) {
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
  public static ProductEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductEpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind gets the row root rather than the parent; attaching, when requested,
    // happens through addView below.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_single_webtoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductEpisodeItemBinding bind(@NonNull View rootView) {
    // With thirteen lookups, the id left in this variable is what lets the message say which one
    // failed: a row lacking play_time but having every earlier view reports play_time and never
    // checks reread_ticket_message.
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

      // itemRootView is taken from the root directly rather than searched for, so it cannot be
      // missing and id is left unchanged; the cast throws ClassCastException if the root is not a
      // FrameLayout, before any later lookup runs.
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

      // The event strip's layout, text and arrow are looked up separately, and all three must be
      // present for bind to succeed.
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

      // The lookup casts unchecked, so a view under volume_trial that is not a Button or subclass
      // fails on this assignment with ClassCastException rather than returning null.
      id = R.id.volume_trial;
      Button volumeTrial = ViewBindings.findChildViewById(rootView, id);
      if (volumeTrial == null) {
        break missingId;
      }

      // The first argument and itemRootView are the same FrameLayout.
      return new ProductEpisodeItemBinding((FrameLayout) rootView, campaignBadgeIcon,
          episodeItemEndDivider, episodeItemStartDivider, episodeStatusMessage, episodeTitle,
          itemRootView, lastMarkImage, playTime, rereadTicketMessage, todayUpdateVolumeEventLayout,
          todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow, volumeImage, volumeTrial);
    }
    // id still holds the lookup that broke out, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
