/*
 * Binds the v3_home_slot_theme_top_banner layout, a FrameLayout root with a
 * ResizableCustomImageView banner image and a ConstraintLayout, to typed fields. inflate builds
 * the tree and delegates to bind. bind resolves the image first and the layout second, and stops
 * with a NullPointerException that names the first id missing.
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

public final class V3HomeSlotThemeTopBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResizableCustomImageView bannerImageView;

  @NonNull
  public final ConstraintLayout bannerInLayout;

  private V3HomeSlotThemeTopBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableCustomImageView bannerImageView,
      @NonNull ConstraintLayout bannerInLayout) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.bannerInLayout = bannerInLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V3HomeSlotThemeTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V3HomeSlotThemeTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.v3_home_slot_theme_top_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V3HomeSlotThemeTopBannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    // Each lookup sets id first so the shared error path below can name whichever view failed. For
    // example, the error names banner_in_layout when only the image was found.
    missingId: {
      id = R.id.banner_image_view;
      ResizableCustomImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.banner_in_layout;
      ConstraintLayout bannerInLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerInLayout == null) {
        break missingId;
      }

      return new V3HomeSlotThemeTopBannerBinding((FrameLayout) rootView, bannerImageView,
          bannerInLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
