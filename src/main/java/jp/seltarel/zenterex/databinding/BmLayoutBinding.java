/*
 * Binds a FrameLayout-rooted layout to typed fields for three ImageViews and a nested FrameLayout.
 * The inflate overloads inflate the layout resource and pass the root to bind. bind finds the four
 * children in a fixed order and constructs the binding only if all are present; otherwise it
 * throws, naming the first one that is absent. getRoot returns the FrameLayout root so the caller
 * can attach or display it.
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

public final class BmLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView allFreeImage;

  @NonNull
  public final ImageView bmImage;

  @NonNull
  public final FrameLayout bmImageLayout;

  @NonNull
  public final ImageView periodTimeImage;

  private BmLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView allFreeImage,
      @NonNull ImageView bmImage, @NonNull FrameLayout bmImageLayout,
      @NonNull ImageView periodTimeImage) {
    this.rootView = rootView;
    this.allFreeImage = allFreeImage;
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
  public static BmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the inflated root, not the parent, is what bind
    // receives. A non-null parent only supplies layout params unless attachToParent is true, in
    // which case it must be non-null for the addView call.
    View root = inflater.inflate(R.layout.bm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BmLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Lookups run in the order all_free_image, bm_image, bm_image_layout, period_time_image. If
    // the first is found and bm_image is absent, id is left at R.id.bm_image, and that name
    // appears in the exception.
    missingId: {
      id = R.id.all_free_image;
      ImageView allFreeImage = ViewBindings.findChildViewById(rootView, id);
      if (allFreeImage == null) {
        break missingId;
      }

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

      // The root must be a FrameLayout or this cast fails. bmImageLayout is a separate child found
      // by ID, not the root itself.
      return new BmLayoutBinding((FrameLayout) rootView, allFreeImage, bmImage, bmImageLayout,
          periodTimeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
