/*
 * Binds one row of a product's episode list. The row holds a thumbnail, title, play time, status
 * and reread-ticket texts, a campaign badge, a last-mark image, a trial button, a today-update
 * event strip and two dividers. inflate builds the tree under a FrameLayout root and hands it to
 * bind. bind finds thirteen descendants by id and stops at the first one that is absent, reporting
 * its resource name. The root is also exposed as itemRootView, and all fields are final once set.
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

public final class ListItemProductHomeProductEpisodeListRecyclerViewSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView campaignBadgeIcon;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind.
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
   * The same object as the root; bind sets it by casting, not by an id lookup.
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

  /**
   * The id search returns whatever view carries volume_image. The assignment in bind throws
   * ClassCastException unless that view is a ProductThumbnailImageView or a subclass.
   */
  @NonNull
  public final ProductThumbnailImageView volumeImage;

  @NonNull
  public final Button volumeTrial;

  /**
   * Private; bind is the only path to an instance and guarantees that no argument is null.
   */
  private ListItemProductHomeProductEpisodeListRecyclerViewSingleBinding(
      @NonNull FrameLayout rootView, @NonNull ImageView campaignBadgeIcon,
      @NonNull View episodeItemEndDivider, @NonNull View episodeItemStartDivider,
      @NonNull TextView episodeStatusMessage, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull ImageView lastMarkImage,
      @NonNull TextView playTime, @NonNull TextView rereadTicketMessage,
      @NonNull LinearLayout todayUpdateVolumeEventLayout,
      @NonNull TextView todayUpdateVolumeEventText,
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
  public static ListItemProductHomeProductEpisodeListRecyclerViewSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductHomeProductEpisodeListRecyclerViewSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name has an extra activity segment that the class name lacks. Search for
    // this name, not the class name, to find the XML.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_single, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductHomeProductEpisodeListRecyclerViewSingleBinding bind(
      @NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Returning inside the block means all thirteen views were found. A break leaves the failing
    // view's id in id.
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

      // The id search walks only the root's descendants, so the root is taken by cast. A root that
      // is not a FrameLayout throws ClassCastException here.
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
      ProductThumbnailImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      // This is the last required lookup, so reaching the return below proves every view is
      // present.
      id = R.id.volume_trial;
      Button volumeTrial = ViewBindings.findChildViewById(rootView, id);
      if (volumeTrial == null) {
        break missingId;
      }

      // The root is cast again for the private field; it is the same object as itemRootView.
      return new ListItemProductHomeProductEpisodeListRecyclerViewSingleBinding((FrameLayout) rootView,
          campaignBadgeIcon, episodeItemEndDivider, episodeItemStartDivider, episodeStatusMessage,
          episodeTitle, itemRootView, lastMarkImage, playTime, rereadTicketMessage,
          todayUpdateVolumeEventLayout, todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow,
          volumeImage, volumeTrial);
    }
    // Resolves the int id to its qualified resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
