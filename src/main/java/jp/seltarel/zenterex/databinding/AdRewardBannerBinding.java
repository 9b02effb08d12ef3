/*
 * Wraps an inflated banner layout and exposes its image view and container as fields, so callers
 * do not look them up again. Either inflate method builds the view tree from the layout resource
 * and hands it to bind. bind finds each required child, casts the root to FrameLayout and builds
 * the immutable binding. bind can also be called directly on a tree inflated elsewhere.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class AdRewardBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResizableCustomImageView bannerImage;

  @NonNull
  public final ConstraintLayout bannerLayout;

  private AdRewardBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableCustomImageView bannerImage, @NonNull ConstraintLayout bannerLayout) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bannerLayout = bannerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdRewardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdRewardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_etc_grid_list_recycler_view_banner_for_ad_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdRewardBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.banner_image;
      ResizableCustomImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. A root that is not a FrameLayout fails here with
      // a ClassCastException instead of the missing-view error.
      return new AdRewardBannerBinding((FrameLayout) rootView, bannerImage, bannerLayout);
    }
    // If banner_image is present but banner_layout is not, id still holds R.id.banner_layout, so
    // the exception text ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
