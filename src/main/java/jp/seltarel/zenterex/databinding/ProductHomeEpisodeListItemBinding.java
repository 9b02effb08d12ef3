/*
 * Gives typed access to the fourteen public views of one episode list item from
 * list_item_activity_product_home_product_episode_list_recycler_view_normal, whose root is a
 * FrameLayout. inflate builds the item detached and calls bind, which looks up thirteen children
 * by id in a fixed order and takes itemRootView from the root itself. A missing child ends the
 * lookups at once with a NullPointerException naming that id; the holder is built only when all
 * are found.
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

public final class ProductHomeEpisodeListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView campaignBadgeIcon;

  /**
   * This and episodeItemStartDivider are typed as plain View, so callers get only View methods
   * without a cast.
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
   * Same object as rootView and getRoot; it is not looked up by id.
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
   * Parameters follow the field order and bind passes them in the same order; swapping two
   * same-typed arguments, such as the two dividers or any of the TextViews, would still compile
   * and bind the wrong views.
   */
  private ProductHomeEpisodeListItemBinding(@NonNull FrameLayout rootView,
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
  public static ProductHomeEpisodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHomeEpisodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; a non-null parent only supplies layout params, and addView
    // below attaches the view, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeEpisodeListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every lookup sets id before searching, so a break leaves id at the view that was not found;
    // e.g. if every view up to play_time exists but reread_ticket_message does not, the message
    // names reread_ticket_message. Later views are not searched once one is missing.
    missingId: {
      id = R.id.campaign_badge_icon;
      // Each found view is cast to its declared type on assignment, so a view of another type
      // under one of these ids throws ClassCastException rather than reaching the break.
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

      // Taken from the root with a cast, not searched, so id is unchanged and this step cannot
      // break; a root that is not a FrameLayout throws ClassCastException here.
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

      id = R.id.volume_trial;
      Button volumeTrial = ViewBindings.findChildViewById(rootView, id);
      if (volumeTrial == null) {
        break missingId;
      }

      // rootView and itemRootView receive the same FrameLayout.
      return new ProductHomeEpisodeListItemBinding((FrameLayout) rootView, campaignBadgeIcon,
          episodeItemEndDivider, episodeItemStartDivider, episodeStatusMessage, episodeTitle,
          itemRootView, lastMarkImage, playTime, rereadTicketMessage, todayUpdateVolumeEventLayout,
          todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow, volumeImage, volumeTrial);
    }
    // Converts the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
