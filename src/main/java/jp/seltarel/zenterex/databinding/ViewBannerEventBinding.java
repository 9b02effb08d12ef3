/*
 * Binds the event banner layout: a ConstraintLayout root holding one ResizableCustomImageView.
 * inflate builds the tree and passes it to bind. bind either returns a binding with the image set
 * or throws a NullPointerException naming banner_image_view.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ViewBannerEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's ResizableCustomImageView. A view of another class under
   * banner_image_view makes bind throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ResizableCustomImageView bannerImageView;

  private ViewBannerEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizableCustomImageView bannerImageView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and attaching is done below. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_banner_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_image_view;
      ResizableCustomImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException once the
      // image has been found.
      return new ViewBannerEventBinding((ConstraintLayout) rootView, bannerImageView);
    }
    // Only one id is checked, so whenever this line runs, id is R.id.banner_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
