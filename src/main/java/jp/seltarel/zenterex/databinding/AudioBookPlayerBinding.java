/*
 * Inflates or wraps the audio-book player layout and holds typed references to its sixteen child
 * views plus the LinearLayout root. Both inflate overloads end in bind. bind looks up each
 * required id in a fixed order and stops at the first one that is absent. Only when all sixteen
 * are found does it call the private constructor, so every public field on a returned instance is
 * non-null. A failed lookup becomes a NullPointerException that names the missing resource.
 * Instances hold nothing but these final references.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import jp.seltarel.zenterex.R;

public final class AudioBookPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the concrete LinearLayout that bind has
   * already cast to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView autoPlayMode;

  @NonNull
  public final ImageView customExoFfwd;

  @NonNull
  public final ImageView customExoNext;

  @NonNull
  public final ImageView customExoPrev;

  @NonNull
  public final ImageView customExoRew;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Declared as the ExoPlayer DefaultTimeBar, so callers get its time-bar API without a cast. If
   * the view under exo_progress is some other class, the assignment in bind throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final TextView playSpeed;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView seekBarMovieTime;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView viewerClose;

  /**
   * Private, so an instance can only come from bind, directly or through inflate. By that point
   * every argument has been found and checked for null.
   */
  private AudioBookPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView autoPlayMode, @NonNull ImageView customExoFfwd,
      @NonNull ImageView customExoNext, @NonNull ImageView customExoPrev,
      @NonNull ImageView customExoRew, @NonNull TextView episodeTitle,
      @NonNull TextView exoDuration, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull TextView playSpeed, @NonNull TextView productTitle,
      @NonNull TextView seekBarMovieTime, @NonNull ImageView thumbnail,
      @NonNull ImageView viewerClose) {
    this.rootView = rootView;
    this.autoPlayMode = autoPlayMode;
    this.customExoFfwd = customExoFfwd;
    this.customExoNext = customExoNext;
    this.customExoPrev = customExoPrev;
    this.customExoRew = customExoRew;
    this.episodeTitle = episodeTitle;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.playSpeed = playSpeed;
    this.productTitle = productTitle;
    this.seekBarMovieTime = seekBarMovieTime;
    this.thumbnail = thumbnail;
    this.viewerClose = viewerClose;
  }

  /**
   * Returns the exact view passed to bind. The cast in bind already guarantees it is a
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment. The caller must add getRoot() to a hierarchy, and the
   * root's layout_ attributes get no parent LayoutParams to build against.
   */
  @NonNull
  public static AudioBookPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioBookPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is left to addView below. Passing parent
    // anyway lets the inflater create LayoutParams for the root that match the parent's type.
    View root = inflater.inflate(R.layout.audio_book_player_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // When it is false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a view turns out to be missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AudioBookPlayerBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Each break leaves this labeled block and skips the return, landing on the throw below. The
    // block itself can only end by returning.
    missingId: {
      id = R.id.auto_play_mode;
      ImageView autoPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayMode == null) {
        break missingId;
      }

      id = R.id.custom_exo_ffwd;
      ImageView customExoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (customExoFfwd == null) {
        break missingId;
      }

      id = R.id.custom_exo_next;
      ImageView customExoNext = ViewBindings.findChildViewById(rootView, id);
      if (customExoNext == null) {
        break missingId;
      }

      id = R.id.custom_exo_prev;
      ImageView customExoPrev = ViewBindings.findChildViewById(rootView, id);
      if (customExoPrev == null) {
        break missingId;
      }

      id = R.id.custom_exo_rew;
      ImageView customExoRew = ViewBindings.findChildViewById(rootView, id);
      if (customExoRew == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.play_speed;
      TextView playSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playSpeed == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.seek_bar_movie_time;
      TextView seekBarMovieTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMovieTime == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.viewer_close;
      ImageView viewerClose = ViewBindings.findChildViewById(rootView, id);
      if (viewerClose == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new AudioBookPlayerBinding((LinearLayout) rootView, autoPlayMode, customExoFfwd,
          customExoNext, customExoPrev, customExoRew, episodeTitle, exoDuration, exoPause, exoPlay,
          exoPosition, exoProgress, playSpeed, productTitle, seekBarMovieTime, thumbnail,
          viewerClose);
    }
    // For example, if the layout lacks exo_pause, the block exits with id equal to R.id.exo_pause,
    // and the message ends with that resource's full name in the form package:id/exo_pause. Views
    // later in the order are never checked, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
