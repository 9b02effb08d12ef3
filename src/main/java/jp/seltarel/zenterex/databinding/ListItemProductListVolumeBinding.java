/*
 * Binds one volume-list row to sixteen child views plus its FrameLayout root, so callers can
 * update the row without repeated id lookups. inflate builds the row from its layout and hands it
 * to bind. bind can also be called directly on an existing view; it resolves each child in a fixed
 * order and stops at the first one that is absent. All fields are final and set once, so a binding
 * always describes exactly one view tree.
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

public final class ListItemProductListVolumeBinding implements ViewBinding {
  /**
   * The row's top view. getRoot returns it, and itemRootView holds this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView campaignBadgeIcon;

  @NonNull
  public final TextView couponInfoMessage;

  /**
   * Held as a plain View, so callers get only View methods such as visibility changes. The same
   * applies to the start divider below.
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
   * Not a child lookup: bind stores the cast root here. This field and rootView are therefore one
   * object, and hiding it hides the whole row.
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
  public final FrameLayout volumeImageLayout;

  @NonNull
  public final LinearLayout volumeStartEpisodeLayout;

  @NonNull
  public final TextView volumeTrial;

  /**
   * Private, so instances come only from bind, which passes values it has already checked for
   * null.
   */
  private ListItemProductListVolumeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView campaignBadgeIcon, @NonNull TextView couponInfoMessage,
      @NonNull View episodeItemEndDivider, @NonNull View episodeItemStartDivider,
      @NonNull TextView episodeStatusMessage, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull ImageView lastMarkImage,
      @NonNull TextView playTime, @NonNull TextView preOrderStatus,
      @NonNull LinearLayout todayUpdateVolumeEventLayout, @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow, @NonNull ImageView volumeImage,
      @NonNull FrameLayout volumeImageLayout, @NonNull LinearLayout volumeStartEpisodeLayout,
      @NonNull TextView volumeTrial) {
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
    this.volumeImageLayout = volumeImageLayout;
    this.volumeStartEpisodeLayout = volumeStartEpisodeLayout;
    this.volumeTrial = volumeTrial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductListVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams from the root's layout attributes, so
    // whoever later adds the view has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductListVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that parent only shapes the LayoutParams; attaching is left to
    // the flag below.
    View root = inflater.inflate(R.layout.v3_list_item_product_list_volume, parent, false);
    // A true flag dereferences parent, so parent must be non-null in that case. With false, the
    // caller is responsible for adding the returned root somewhere.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductListVolumeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id holding the id it was looking for, and the code after
    // the block reports that id. For example, if play_time is absent, the seven lookups before it
    // succeed, id is left as R.id.play_time, the return is skipped, and the message ends with a
    // name such as package:id/play_time.
    missingId: {
      id = R.id.campaign_badge_icon;
      // findChildViewById is generic, so the ImageView cast happens at this assignment. A view of
      // another class under this id throws ClassCastException, not the missing-view error.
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

      // No lookup here, so this step cannot break out and id keeps its last value. A root that is
      // not a FrameLayout fails here with ClassCastException.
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

      id = R.id.volume_image_layout;
      FrameLayout volumeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeImageLayout == null) {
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

      // Reached only when all sixteen lookups returned non-null. The root is cast again for the
      // private rootView field.
      return new ListItemProductListVolumeBinding((FrameLayout) rootView, campaignBadgeIcon,
          couponInfoMessage, episodeItemEndDivider, episodeItemStartDivider, episodeStatusMessage,
          episodeTitle, itemRootView, lastMarkImage, playTime, preOrderStatus,
          todayUpdateVolumeEventLayout, todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow,
          volumeImage, volumeImageLayout, volumeStartEpisodeLayout, volumeTrial);
    }
    // getResourceName turns the failed numeric id into a readable package:type/entry name. The
    // failure is an unchecked NullPointerException, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
