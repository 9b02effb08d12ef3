/*
 * Binds the badge image layout, a FrameLayout root holding the bm_image, bm_image_layout and
 * period_time_image views, and exposes them as typed fields. inflate always passes false for
 * attachToRoot, attaches by hand if asked, then hands the root to bind. bind looks up the three
 * ids in order and throws, naming the first one not found.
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

import jp.seltarel.zenterex.R;

public final class BmBadgeImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bmImage;

  @NonNull
  public final FrameLayout bmImageLayout;

  @NonNull
  public final ImageView periodTimeImage;

  private BmBadgeImageLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView bmImage,
      @NonNull FrameLayout bmImageLayout, @NonNull ImageView periodTimeImage) {
    this.rootView = rootView;
    this.bmImage = bmImage;
    this.bmImageLayout = bmImageLayout;
    this.periodTimeImage = periodTimeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BmBadgeImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BmBadgeImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; attaching is left to the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bm_badge_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BmBadgeImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id set to the missing view's id, so all
    // three views must exist for the constructor to run.
    missingId: {
      id = R.id.bm_image;
      ImageView bmImage = ViewBindings.findChildViewById(rootView, id);
      if (bmImage == null) {
        break missingId;
      }

      id = R.id.bm_image_layout;
      FrameLayout bmImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bmImageLayout == null) {
        break missingId;
      }

      id = R.id.period_time_image;
      ImageView periodTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (periodTimeImage == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; a different root type throws ClassCastException here
      // rather than the missing-view error.
      return new BmBadgeImageLayoutBinding((FrameLayout) rootView, bmImage, bmImageLayout,
          periodTimeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
