/*
 * Binds the offline_viewer_end_info layout: a ScrollView root with a ConstraintLayout content
 * area, a ProductThumbnailImageView, four TextViews, a LinearLayout next-episode button and two
 * plain Views. inflate produces the view tree and passes its root to bind. bind looks up all nine
 * children by id in a fixed order and passes them, with the root cast to ScrollView, to the
 * private constructor. A failed lookup aborts binding with a NullPointerException naming that id,
 * so a partly filled binding is never returned.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class OfflineViewerEndInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed only as View, so bind accepts any widget with id bottom_weight_view, and callers get no
   * type-specific methods from it.
   */
  @NonNull
  public final View bottomWeightView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView moveDownloadPage;

  @NonNull
  public final TextView moveFirstPage;

  @NonNull
  public final ProductThumbnailImageView thumbnailImage;

  @NonNull
  public final View verticalDivider;

  /**
   * The next-episode button is a LinearLayout. Its label and the episode title are bound
   * separately as viewerEndInfoNextEpisodeButtonText and viewerEndInfoNextEpisodeTitle.
   */
  @NonNull
  public final LinearLayout viewerEndInfoNextEpisodeButton;

  @NonNull
  public final TextView viewerEndInfoNextEpisodeButtonText;

  @NonNull
  public final TextView viewerEndInfoNextEpisodeTitle;

  /**
   * Private, so the only way to get a binding is through bind, which checks all nine children for
   * null before calling it.
   */
  private OfflineViewerEndInfoBinding(@NonNull ScrollView rootView,
      @NonNull View bottomWeightView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView moveDownloadPage, @NonNull TextView moveFirstPage,
      @NonNull ProductThumbnailImageView thumbnailImage, @NonNull View verticalDivider,
      @NonNull LinearLayout viewerEndInfoNextEpisodeButton,
      @NonNull TextView viewerEndInfoNextEpisodeButtonText,
      @NonNull TextView viewerEndInfoNextEpisodeTitle) {
    this.rootView = rootView;
    this.bottomWeightView = bottomWeightView;
    this.contentLayout = contentLayout;
    this.moveDownloadPage = moveDownloadPage;
    this.moveFirstPage = moveFirstPage;
    this.thumbnailImage = thumbnailImage;
    this.verticalDivider = verticalDivider;
    this.viewerEndInfoNextEpisodeButton = viewerEndInfoNextEpisodeButton;
    this.viewerEndInfoNextEpisodeButtonText = viewerEndInfoNextEpisodeButtonText;
    this.viewerEndInfoNextEpisodeTitle = viewerEndInfoNextEpisodeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineViewerEndInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineViewerEndInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created against parent for layout params but not attached. addView below
    // attaches it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.offline_viewer_end_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineViewerEndInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks to the throw, skipping all later lookups. For
    // example, if move_first_page and thumbnail_image are both absent, only move_first_page is
    // reported because it is checked first.
    missingId: {
      View bottomWeightView = ViewBindings.findChildViewById(rootView, R.id.bottom_weight_view);
      if (bottomWeightView == null) {
        id = R.id.bottom_weight_view;
        break missingId;
      }
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }
      TextView moveDownloadPage = ViewBindings.findChildViewById(rootView, R.id.move_download_page);
      if (moveDownloadPage == null) {
        id = R.id.move_download_page;
        break missingId;
      }
      TextView moveFirstPage = ViewBindings.findChildViewById(rootView, R.id.move_first_page);
      if (moveFirstPage == null) {
        id = R.id.move_first_page;
        break missingId;
      }
      // findChildViewById is generic over its result type, so the declared type fixes what a match
      // must be. A view with this id but of another class fails at the assignment with a
      // ClassCastException.
      ProductThumbnailImageView thumbnailImage = ViewBindings.findChildViewById(rootView, R.id.thumbnail_image);
      if (thumbnailImage == null) {
        id = R.id.thumbnail_image;
        break missingId;
      }
      View verticalDivider = ViewBindings.findChildViewById(rootView, R.id.vertical_divider);
      if (verticalDivider == null) {
        id = R.id.vertical_divider;
        break missingId;
      }
      LinearLayout viewerEndInfoNextEpisodeButton = ViewBindings.findChildViewById(rootView, R.id.viewer_end_info_next_episode_button);
      if (viewerEndInfoNextEpisodeButton == null) {
        id = R.id.viewer_end_info_next_episode_button;
        break missingId;
      }
      TextView viewerEndInfoNextEpisodeButtonText = ViewBindings.findChildViewById(rootView, R.id.viewer_end_info_next_episode_button_text);
      if (viewerEndInfoNextEpisodeButtonText == null) {
        id = R.id.viewer_end_info_next_episode_button_text;
        break missingId;
      }
      TextView viewerEndInfoNextEpisodeTitle = ViewBindings.findChildViewById(rootView, R.id.viewer_end_info_next_episode_title);
      if (viewerEndInfoNextEpisodeTitle == null) {
        id = R.id.viewer_end_info_next_episode_title;
        break missingId;
      }
      return new OfflineViewerEndInfoBinding((ScrollView) rootView, bottomWeightView, contentLayout,
          moveDownloadPage, moveFirstPage, thumbnailImage, verticalDivider,
          viewerEndInfoNextEpisodeButton, viewerEndInfoNextEpisodeButtonText,
          viewerEndInfoNextEpisodeTitle);
    }
    // Resolves id to its resource name, so the message shows a name such as id/move_first_page
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
