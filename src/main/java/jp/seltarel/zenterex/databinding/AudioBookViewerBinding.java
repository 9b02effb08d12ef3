/*
 * Wraps the audio book viewer layout so callers reach its views through typed fields instead of
 * repeated id lookups. inflate builds the view tree from R.layout.activity_audio_book_viewer and
 * hands its root to bind. bind resolves each required child by id, turns the two included
 * sub-layouts into their own binding objects, and passes everything to the private constructor.
 * Because bind is the only caller of that constructor, every public field holds a view that was
 * actually found. The root FrameLayout is held twice, as rootView_ for getRoot and as the public
 * rootView.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;

import eightbitlab.com.blurview.BlurView;

import jp.seltarel.zenterex.R;

public final class AudioBookViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  /**
   * Built by AudioBookViewerEndRecommendListBinding.bind from the view with the include's id, so a
   * view missing inside it throws from that call rather than from this bind.
   */
  @NonNull
  public final AudioBookViewerEndRecommendListBinding audioBookViewerEndRecommendList;

  @NonNull
  public final Guideline guidelineHalf;

  @NonNull
  public final ConstraintLayout playEndContentLayout;

  @NonNull
  public final LinearLayout playEndLayout;

  @NonNull
  public final PlayerControlView playerControlView;

  /**
   * Same object as rootView_ and getRoot(); bind fills both from the one root view it is given.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AudioBookViewerEndNextEpisodeInfoBinding topLayout;

  @NonNull
  public final ImageView viewerEndClose;

  @NonNull
  public final BlurView viewerEndLayout;

  private AudioBookViewerBinding(@NonNull FrameLayout rootView_,
      @NonNull AudioBookViewerEndRecommendListBinding audioBookViewerEndRecommendList,
      @NonNull Guideline guidelineHalf, @NonNull ConstraintLayout playEndContentLayout,
      @NonNull LinearLayout playEndLayout, @NonNull PlayerControlView playerControlView,
      @NonNull FrameLayout rootView, @NonNull AudioBookViewerEndNextEpisodeInfoBinding topLayout,
      @NonNull ImageView viewerEndClose, @NonNull BlurView viewerEndLayout) {
    this.rootView_ = rootView_;
    this.audioBookViewerEndRecommendList = audioBookViewerEndRecommendList;
    this.guidelineHalf = guidelineHalf;
    this.playEndContentLayout = playEndContentLayout;
    this.playEndLayout = playEndLayout;
    this.playerControlView = playerControlView;
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.viewerEndClose = viewerEndClose;
    this.viewerEndLayout = viewerEndLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AudioBookViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioBookViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // which is what bind needs. The parent still supplies layout params, and the view is added by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_audio_book_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioBookViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A null lookup leaves this block with id still set to that lookup, so the exception names the
    // first missing view in lookup order, and later views go unchecked. Reaching the return means
    // every lookup succeeded.
    missingId: {
      id = R.id.audio_book_viewer_end_recommend_list;
      View audioBookViewerEndRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (audioBookViewerEndRecommendList == null) {
        break missingId;
      }
      AudioBookViewerEndRecommendListBinding binding_audioBookViewerEndRecommendList = AudioBookViewerEndRecommendListBinding.bind(audioBookViewerEndRecommendList);

      id = R.id.guideline_half;
      Guideline guidelineHalf = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHalf == null) {
        break missingId;
      }

      id = R.id.play_end_content_layout;
      ConstraintLayout playEndContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (playEndContentLayout == null) {
        break missingId;
      }

      id = R.id.play_end_layout;
      LinearLayout playEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (playEndLayout == null) {
        break missingId;
      }

      id = R.id.player_control_view;
      PlayerControlView playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout. This cast runs only after the first five lookups
      // succeed, so a tree missing one of those views fails with the missing-id exception instead
      // of a ClassCastException.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.top_layout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      AudioBookViewerEndNextEpisodeInfoBinding binding_topLayout = AudioBookViewerEndNextEpisodeInfoBinding.bind(topLayout);

      id = R.id.viewer_end_close;
      ImageView viewerEndClose = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndClose == null) {
        break missingId;
      }

      id = R.id.viewer_end_layout;
      BlurView viewerEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndLayout == null) {
        break missingId;
      }

      return new AudioBookViewerBinding((FrameLayout) rootView, binding_audioBookViewerEndRecommendList, guidelineHalf, playEndContentLayout, playEndLayout, playerControlView, rootView_, binding_topLayout, viewerEndClose, viewerEndLayout);
    }
    // getResourceName throws Resources.NotFoundException if id is not in the app's resource table,
    // and that exception then replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
