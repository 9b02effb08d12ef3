/*
 * Binds the splash layout R.layout.activity_splash: a FrameLayout root with a
 * ResizableCustomImageView at splash_banner_image and a plain View at splash_banner_margin_view.
 * inflate creates the tree, and bind checks both children in that order, throwing a
 * NullPointerException that names the first absent id.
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
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResizableCustomImageView splashBannerImage;

  /**
   * Typed as a plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View splashBannerMarginView;

  private SplashBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableCustomImageView splashBannerImage, @NonNull View splashBannerMarginView) {
    this.rootView = rootView;
    this.splashBannerImage = splashBannerImage;
    this.splashBannerMarginView = splashBannerMarginView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.splash_banner_image;
      ResizableCustomImageView splashBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (splashBannerImage == null) {
        break missingId;
      }

      id = R.id.splash_banner_margin_view;
      // This lookup runs only after splash_banner_image was found, so when both are absent only
      // splash_banner_image is reported.
      View splashBannerMarginView = ViewBindings.findChildViewById(rootView, id);
      if (splashBannerMarginView == null) {
        break missingId;
      }

      // The FrameLayout cast happens last, so a root of another type fails with ClassCastException
      // only after both children were found.
      return new SplashBinding((FrameLayout) rootView, splashBannerImage, splashBannerMarginView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
