/*
 * Binds the single-volume row of a product home episode list: a FrameLayout root with badge,
 * title, status and time texts, two dividers, images, and two LinearLayout groups. inflate
 * inflates that layout file and hands the root to bind. bind looks up fifteen children in a fixed
 * order, stops at the first one that is absent and reports its resource name, and otherwise builds
 * the binding with every reference. itemRootView is not looked up; it is the root itself.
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

public final class ProductHomeEpisodeSingleVolumeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView campaignBadgeIcon;

  @NonNull
  public final TextView couponInfoMessage;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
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
   * Same object as rootView and as getRoot's result. bind takes it by casting the root, not by a
   * child lookup.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final ImageView lastMarkImage;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final TextView preOrderStatus;

  @NonNull
  public final LinearLayout todayUpdateVolumeEventLayout;

  @NonNull
  public final TextView todayUpdateVolumeEventText;

  @NonNull
  public final ImageView todayUpdateVolumeEventTextArrow;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final LinearLayout volumeStartEpisodeLayout;

  @NonNull
  public final TextView volumeTrial;

  /**
   * Arguments follow the field order. All of them are found views except itemRootView, which
   * repeats rootView.
   */
  private ProductHomeEpisodeSingleVolumeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView campaignBadgeIcon, @NonNull TextView couponInfoMessage,
      @NonNull View episodeItemEndDivider, @NonNull View episodeItemStartDivider,
      @NonNull TextView episodeStatusMessage, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull ImageView lastMarkImage,
      @NonNull TextView playTime, @NonNull TextView preOrderStatus,
      @NonNull LinearLayout todayUpdateVolumeEventLayout,
      @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow, @NonNull ImageView volumeImage,
      @NonNull LinearLayout volumeStartEpisodeLayout, @NonNull TextView volumeTrial) {
    this.rootView = rootView;
    this.campaignBadgeIcon = campaignBadgeIcon;
    this.couponInfoMessage = couponInfoMessage;
    this.episodeItemEndDivider = episodeItemEndDivider;
    this.episodeItemStartDivider = episodeItemStartDivider;
    this.episodeStatusMessage = episodeStatusMessage;
    this.episodeTitle = episodeTitle;
    this.itemRootView = itemRootView;
    this.lastMarkImage = lastMarkImage;
    this.playTime = playTime;
    this.preOrderStatus = preOrderStatus;
    this.todayUpdateVolumeEventLayout = todayUpdateVolumeEventLayout;
    this.todayUpdateVolumeEventText = todayUpdateVolumeEventText;
    this.todayUpdateVolumeEventTextArrow = todayUpdateVolumeEventTextArrow;
    this.volumeImage = volumeImage;
    this.volumeStartEpisodeLayout = volumeStartEpisodeLayout;
    this.volumeTrial = volumeTrial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHomeEpisodeSingleVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and layout params in the root's XML are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHomeEpisodeSingleVolumeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this row's FrameLayout, which bind
    // requires. With attach true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_single_volume, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeEpisodeSingleVolumeBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in the order of the assignments to id below. The first one that returns null
    // breaks out with id still naming it, so only one missing view is reported even if several are
    // absent.
    missingId: {
      id = R.id.campaign_badge_icon;
      // The generic lookup casts to the declared type, so a view with this id but of another class
      // throws ClassCastException here, not the missing-view error.
      ImageView campaignBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignBadgeIcon == null) {
        break missingId;
      }

      id = R.id.coupon_info_message;
      TextView couponInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoMessage == null) {
        break missingId;
      }

      id = R.id.episode_item_end_divider;
      // Found as type View, so a widget of any class with this id satisfies the lookup.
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

      // Cast between lookups. A root that is not a FrameLayout throws ClassCastException at this
      // point, after the first six lookups have passed and before the rest run.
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

      id = R.id.pre_order_status;
      TextView preOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (preOrderStatus == null) {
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

      id = R.id.volume_start_episode_layout;
      LinearLayout volumeStartEpisodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeStartEpisodeLayout == null) {
        break missingId;
      }

      id = R.id.volume_trial;
      TextView volumeTrial = ViewBindings.findChildViewById(rootView, id);
      if (volumeTrial == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and itemRootView end up as
      // the same object.
      return new ProductHomeEpisodeSingleVolumeBinding((FrameLayout) rootView, campaignBadgeIcon,
          couponInfoMessage, episodeItemEndDivider, episodeItemStartDivider, episodeStatusMessage,
          episodeTitle, itemRootView, lastMarkImage, playTime, preOrderStatus,
          todayUpdateVolumeEventLayout, todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow,
          volumeImage, volumeStartEpisodeLayout, volumeTrial);
    }
    // Resolves the int id to its package:type/entry name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
