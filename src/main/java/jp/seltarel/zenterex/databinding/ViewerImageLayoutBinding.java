/*
 * Binds layout viewer_image_layout, whose RelativeLayout root holds an ImageViewerImageViewTouch
 * with id image_view and a ProgressBar with id progress_view. inflate creates the tree and calls
 * bind. bind finds both views, image first, and throws with the resource name of the first one
 * that is absent. The fields are final, so the binding stays tied to one tree.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerImageViewTouch;

public final class ViewerImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageViewerImageViewTouch, so the view with id image_view must be of that class. The
   * generic result of findChildViewById is cast on assignment, and a view of another class fails
   * at that point.
   */
  @NonNull
  public final ImageViewerImageViewTouch imageView;

  @NonNull
  public final ProgressBar progressView;

  private ViewerImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageViewerImageViewTouch imageView, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerImageLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // If both views are missing, the error names image_view because it is checked first.
    missingId: {
      id = R.id.image_view;
      ImageViewerImageViewTouch imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a wrong root type is reported only after both
      // children are found.
      return new ViewerImageLayoutBinding((RelativeLayout) rootView, imageView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
