/*
 * Binds the promotion video control layout, a FrameLayout root containing a CustomExoPlayerTimeBar
 * with id exo_progress. inflate builds it from R.layout.v2_control_view_promotion_video, and bind
 * checks that this single child exists before constructing, so exoProgress is never null on an
 * instance.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.CustomExoPlayerTimeBar;

public final class PromotionVideoControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomExoPlayerTimeBar exoProgress;

  private PromotionVideoControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull CustomExoPlayerTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionVideoControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionVideoControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only lends layout params; attaching is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_control_view_promotion_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionVideoControlViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.exo_progress;
      // If a view with id exo_progress exists but is not a CustomExoPlayerTimeBar, this assignment
      // throws ClassCastException rather than taking the missing-id path.
      CustomExoPlayerTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing exo_progress is reported even
      // when the root is not a FrameLayout.
      return new PromotionVideoControlViewBinding((FrameLayout) rootView, exoProgress);
    }
    // With a single lookup, this message can only name exo_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
