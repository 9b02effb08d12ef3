/*
 * Wraps one download-episode row layout and keeps direct references to its root and ten descendant
 * views, so callers do not repeat id lookups. Either inflate overload builds the view tree and
 * passes it to bind. bind finds each required view by id and stops at the first one that is
 * absent, reporting that view's resource name. The root is returned by getRoot and is also exposed
 * as itemRootView, so both refer to one LinearLayout. Fields are final and set once, and instances
 * can only be built through bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class DownloadEpisodeItemViewHolderBinding implements ViewBinding {
  /**
   * Root of the layout; itemRootView holds this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final FrameLayout editCheckboxBackground;

  @NonNull
  public final LinearLayout editModeNoticeMessage;

  @NonNull
  public final LottieAnimationView episodeDownloadLottieStatus;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final LinearLayout itemContentView;

  /**
   * Not found by id: bind casts the root itself, so this is the object getRoot() returns.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final FrameLayout volumeImageLayout;

  /**
   * Private, so every instance passes through bind, which has already rejected any absent view.
   */
  private DownloadEpisodeItemViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull CheckBox editCheckbox,
      @NonNull FrameLayout editCheckboxBackground, @NonNull LinearLayout editModeNoticeMessage,
      @NonNull LottieAnimationView episodeDownloadLottieStatus, @NonNull TextView episodeTitle,
      @NonNull LinearLayout itemContentView, @NonNull LinearLayout itemRootView,
      @NonNull TextView statusMessage, @NonNull ImageView volumeImage,
      @NonNull FrameLayout volumeImageLayout) {
    this.rootView = rootView;
    this.description = description;
    this.editCheckbox = editCheckbox;
    this.editCheckboxBackground = editCheckboxBackground;
    this.editModeNoticeMessage = editModeNoticeMessage;
    this.episodeDownloadLottieStatus = episodeDownloadLottieStatus;
    this.episodeTitle = episodeTitle;
    this.itemContentView = itemContentView;
    this.itemRootView = itemRootView;
    this.statusMessage = statusMessage;
    this.volumeImage = volumeImage;
    this.volumeImageLayout = volumeImageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadEpisodeItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadEpisodeItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params. attachToRoot stays false so the
    // caller's flag decides attachment below.
    View root = inflater.inflate(R.layout.download_episode_item_view_holder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind checks the views, so a failing bind throws with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static DownloadEpisodeItemViewHolderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Reaching the return inside this block means every view was found. Leaving the block by break
    // means id holds the view that failed.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_checkbox_background;
      FrameLayout editCheckboxBackground = ViewBindings.findChildViewById(rootView, id);
      if (editCheckboxBackground == null) {
        break missingId;
      }

      id = R.id.edit_mode_notice_message;
      LinearLayout editModeNoticeMessage = ViewBindings.findChildViewById(rootView, id);
      if (editModeNoticeMessage == null) {
        break missingId;
      }

      id = R.id.episode_download_lottie_status;
      LottieAnimationView episodeDownloadLottieStatus = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownloadLottieStatus == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.item_content_view;
      LinearLayout itemContentView = ViewBindings.findChildViewById(rootView, id);
      if (itemContentView == null) {
        break missingId;
      }

      // The root is cast instead of searched, because the id search covers only the root's
      // descendants. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.status_message;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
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

      // rootView is cast a second time for the private root field, giving the same object as
      // itemRootView.
      return new DownloadEpisodeItemViewHolderBinding((LinearLayout) rootView, description,
          editCheckbox, editCheckboxBackground, editModeNoticeMessage, episodeDownloadLottieStatus,
          episodeTitle, itemContentView, itemRootView, statusMessage, volumeImage, volumeImageLayout);
    }
    // getResourceName turns the int id into its qualified "package:id/name" form. For example, an
    // absent status_message view is reported by name, not as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
