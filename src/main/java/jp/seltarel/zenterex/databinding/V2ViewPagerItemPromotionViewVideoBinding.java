/*
 * Binds the promotion video pager item: an ExoPlayer PlayerView, a placeholder image and a
 * ResizableCustomImageView shadow image inside a FrameLayout root. inflate builds the layout and
 * passes the root to bind, which looks up the three children in order and throws a
 * NullPointerException naming the first missing id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class V2ViewPagerItemPromotionViewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView placeholder;

  /**
   * PlayerView from the ExoPlayer UI library; the assignment in bind requires the view under
   * player_view to be of this class.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ResizableCustomImageView shadowImage;

  private V2ViewPagerItemPromotionViewVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView placeholder,
      @NonNull PlayerView playerView, @NonNull ResizableCustomImageView shadowImage) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.playerView = playerView;
    this.shadowImage = shadowImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ViewPagerItemPromotionViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ViewPagerItemPromotionViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root is returned; a given parent only provides
    // layout params until addView, which requires it to be non-null.
    View root = inflater.inflate(R.layout.v2_view_pager_item_promotion_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ViewPagerItemPromotionViewVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run placeholder, player_view, shadow_image; a root lacking both player_view and
    // shadow_image exits at player_view, so only that id appears in the message.
    missingId: {
      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.shadow_image;
      ResizableCustomImageView shadowImage = ViewBindings.findChildViewById(rootView, id);
      if (shadowImage == null) {
        break missingId;
      }

      // The FrameLayout cast on the root happens only after all three children were found.
      return new V2ViewPagerItemPromotionViewVideoBinding((FrameLayout) rootView, placeholder, playerView,
          shadowImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
