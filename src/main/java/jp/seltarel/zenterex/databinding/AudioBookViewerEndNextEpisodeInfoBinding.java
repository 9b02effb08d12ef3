/*
 * Binds the views of the audio_book_viewer_end_next_episode_info layout to typed final fields.
 * Callers either inflate the layout, which passes the new root to bind, or call bind on a root
 * that is already inflated. bind looks up each required child by ID in a fixed order and throws on
 * the first one it cannot find. Only when all thirteen are present does it call the private
 * constructor, which stores them with the root. getRoot hands that root back so it can be placed
 * on screen.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout;
import jp.seltarel.zenterex.kotlin.view.viewer.NextButtonBalloonView;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class AudioBookViewerEndNextEpisodeInfoBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; it is a LinearLayout because bind casts the given root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BmBadgeImageLayout bmImageLayout;

  @NonNull
  public final NextButtonBalloonView nextButtonTooltip;

  @NonNull
  public final ResizableCustomImageView nextEpisodeImage;

  @NonNull
  public final LinearLayout nextEpisodeInfoLayout;

  @NonNull
  public final TextView nextEpisodeIsNoneMessage;

  @NonNull
  public final TextView nextEpisodePlayTime;

  @NonNull
  public final TextView nextEpisodeProductTitle;

  @NonNull
  public final LinearLayout nextEpisodeRead;

  @NonNull
  public final FrameLayout nextEpisodeReadLayout;

  @NonNull
  public final TextView nextEpisodeReadText;

  @NonNull
  public final TextView nextEpisodeTitle;

  @NonNull
  public final TextView playerReplay;

  @NonNull
  public final TextView redirectProductHome;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private AudioBookViewerEndNextEpisodeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull BmBadgeImageLayout bmImageLayout, @NonNull NextButtonBalloonView nextButtonTooltip,
      @NonNull ResizableCustomImageView nextEpisodeImage,
      @NonNull LinearLayout nextEpisodeInfoLayout, @NonNull TextView nextEpisodeIsNoneMessage,
      @NonNull TextView nextEpisodePlayTime, @NonNull TextView nextEpisodeProductTitle,
      @NonNull LinearLayout nextEpisodeRead, @NonNull FrameLayout nextEpisodeReadLayout,
      @NonNull TextView nextEpisodeReadText, @NonNull TextView nextEpisodeTitle,
      @NonNull TextView playerReplay, @NonNull TextView redirectProductHome) {
    this.rootView = rootView;
    this.bmImageLayout = bmImageLayout;
    this.nextButtonTooltip = nextButtonTooltip;
    this.nextEpisodeImage = nextEpisodeImage;
    this.nextEpisodeInfoLayout = nextEpisodeInfoLayout;
    this.nextEpisodeIsNoneMessage = nextEpisodeIsNoneMessage;
    this.nextEpisodePlayTime = nextEpisodePlayTime;
    this.nextEpisodeProductTitle = nextEpisodeProductTitle;
    this.nextEpisodeRead = nextEpisodeRead;
    this.nextEpisodeReadLayout = nextEpisodeReadLayout;
    this.nextEpisodeReadText = nextEpisodeReadText;
    this.nextEpisodeTitle = nextEpisodeTitle;
    this.playerReplay = playerReplay;
    this.redirectProductHome = redirectProductHome;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioBookViewerEndNextEpisodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioBookViewerEndNextEpisodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters for that container.
    // Passing false keeps the inflater from adding the view, so it returns the layout root rather
    // than the parent, and bind always receives the root.
    View root = inflater.inflate(R.layout.audio_book_viewer_end_next_episode_info, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioBookViewerEndNextEpisodeInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A labeled block: each break jumps past it with id still holding the ID that failed, so the
    // code after the block can name it. The return at the end of the block is reached only when
    // every lookup succeeded.
    missingId: {
      id = R.id.bm_image_layout;
      BmBadgeImageLayout bmImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bmImageLayout == null) {
        break missingId;
      }

      id = R.id.next_button_tooltip;
      NextButtonBalloonView nextButtonTooltip = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonTooltip == null) {
        break missingId;
      }

      id = R.id.next_episode_image;
      ResizableCustomImageView nextEpisodeImage = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeImage == null) {
        break missingId;
      }

      id = R.id.next_episode_info_layout;
      LinearLayout nextEpisodeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeInfoLayout == null) {
        break missingId;
      }

      id = R.id.next_episode_is_none_message;
      TextView nextEpisodeIsNoneMessage = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeIsNoneMessage == null) {
        break missingId;
      }

      id = R.id.next_episode_play_time;
      TextView nextEpisodePlayTime = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodePlayTime == null) {
        break missingId;
      }

      id = R.id.next_episode_product_title;
      TextView nextEpisodeProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeProductTitle == null) {
        break missingId;
      }

      id = R.id.next_episode_read;
      LinearLayout nextEpisodeRead = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeRead == null) {
        break missingId;
      }

      id = R.id.next_episode_read_layout;
      FrameLayout nextEpisodeReadLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeReadLayout == null) {
        break missingId;
      }

      id = R.id.next_episode_read_text;
      TextView nextEpisodeReadText = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeReadText == null) {
        break missingId;
      }

      id = R.id.next_episode_title;
      TextView nextEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.player_replay;
      TextView playerReplay = ViewBindings.findChildViewById(rootView, id);
      if (playerReplay == null) {
        break missingId;
      }

      id = R.id.redirect_product_home;
      TextView redirectProductHome = ViewBindings.findChildViewById(rootView, id);
      if (redirectProductHome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, such as
      // the root of some other layout.
      return new AudioBookViewerEndNextEpisodeInfoBinding((LinearLayout) rootView, bmImageLayout,
          nextButtonTooltip, nextEpisodeImage, nextEpisodeInfoLayout, nextEpisodeIsNoneMessage,
          nextEpisodePlayTime, nextEpisodeProductTitle, nextEpisodeRead, nextEpisodeReadLayout,
          nextEpisodeReadText, nextEpisodeTitle, playerReplay, redirectProductHome);
    }
    // getResourceName turns the numeric ID into its package:type/entry form; for example, a
    // missing player_replay gives a name ending in "id/player_replay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
