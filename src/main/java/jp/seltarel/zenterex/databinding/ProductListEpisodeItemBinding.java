/*
 * Wraps the episode list item layout v3_list_item_product_list_episode, whose root is a
 * FrameLayout. The binding exposes two divider views, several text views, two image views, an
 * event layout, a ProductThumbnailImageView and the image container as final fields. Both inflate
 * overloads end in bind. bind resolves the twelve children by id one after another and throws at
 * the first absent one. The remaining field, itemRootView, is the root itself rather than a
 * looked-up child. A constructed binding therefore holds all thirteen views non-null.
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
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class ProductListEpisodeItemBinding implements ViewBinding {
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
  public final FrameLayout volumeImageLayout;

  /**
   * The constructor is private, so a binding can be built only by bind, after every lookup has
   * succeeded.
   */
  private ProductListEpisodeItemBinding(@NonNull FrameLayout rootView,
      @NonNull View episodeItemEndDivider, @NonNull View episodeItemStartDivider,
      @NonNull TextView episodeStatusMessage, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull ImageView lastMarkImage,
      @NonNull TextView playTime, @NonNull TextView rereadTicketMessage,
      @NonNull LinearLayout todayUpdateVolumeEventLayout,
      @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow,
      @NonNull ProductThumbnailImageView volumeImage, @NonNull FrameLayout volumeImageLayout) {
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
  public static ProductListEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListEpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the item layout and not the parent. The
    // item is attached only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.v3_list_item_product_list_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListEpisodeItemBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be named in the error.
    int id;
    // The lookups run in field order, so for example if both play_time and volume_image are
    // absent, only play_time is reported. break leaves the block and falls through to the throw.
    missingId: {
      id = R.id.episode_item_end_divider;
      // The dividers are typed as plain View, so any view class with these ids is accepted. The
      // other lookups cast to their declared class on assignment and throw ClassCastException on a
      // mismatch.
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

      // This is the same object as rootView, and it needs no lookup. Because the cast comes after
      // the first four lookups, a root that is not a FrameLayout fails here with
      // ClassCastException only once those four views have been found.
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
      // The event layout must be a LinearLayout; a mismatching class fails at this assignment
      // instead of at break.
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
      // The view with id volume_image must be a ProductThumbnailImageView or one of its
      // subclasses, not a plain ImageView.
      ProductThumbnailImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.volume_image_layout;
      FrameLayout volumeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeImageLayout == null) {
        break missingId;
      }

      // Both rootView and itemRootView are passed from the same root view, so the binding holds
      // that view under two fields.
      return new ProductListEpisodeItemBinding((FrameLayout) rootView, episodeItemEndDivider,
          episodeItemStartDivider, episodeStatusMessage, episodeTitle, itemRootView, lastMarkImage,
          playTime, rereadTicketMessage, todayUpdateVolumeEventLayout, todayUpdateVolumeEventText,
          todayUpdateVolumeEventTextArrow, volumeImage, volumeImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
