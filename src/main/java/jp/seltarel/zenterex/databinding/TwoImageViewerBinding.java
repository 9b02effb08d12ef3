/*
 * Wraps the viewer_two_image_layout tree. Its FrameLayout root contains a ZoomableLayout, a
 * LinearLayout of zoomable children, and left, center and right slots that each pair a FrameLayout
 * with a ResizableCustomImageView. It also holds progress bars for the left and right slots plus a
 * separate progressView. Both inflate methods end in bind, which finds the eleven children by id
 * in a fixed order and returns an instance only when every one exists; the first absent id stops
 * the search and is named in a NullPointerException.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;
import jp.seltarel.zenterex.viewer.imageviewer.view.ZoomableLayout;

public final class TwoImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All three image fields share the ResizableCustomImageView type, so center_image_view,
   * left_image_view and right_image_view must each be declared with that class or a subclass, or
   * bind throws a ClassCastException.
   */
  @NonNull
  public final ResizableCustomImageView centerImageView;

  @NonNull
  public final FrameLayout centerLayout;

  @NonNull
  public final ResizableCustomImageView leftImageView;

  @NonNull
  public final FrameLayout leftLayout;

  @NonNull
  public final ProgressBar leftProgressView;

  /**
   * Looked up under progress_view with no side prefix; it is a ProgressBar distinct from
   * leftProgressView and rightProgressView, and all three must exist for bind to succeed.
   */
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ResizableCustomImageView rightImageView;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final ProgressBar rightProgressView;

  @NonNull
  public final LinearLayout zoomableChildrenLayout;

  /**
   * Resolved by its own id, just like zoomableChildrenLayout, so each of the two lookups can fail
   * independently and report its own id.
   */
  @NonNull
  public final ZoomableLayout zoomableLayout;

  /**
   * Private, so bind is the only caller; every argument has already passed a null check there,
   * which is what lets all eleven public fields be final and non-null.
   */
  private TwoImageViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableCustomImageView centerImageView, @NonNull FrameLayout centerLayout,
      @NonNull ResizableCustomImageView leftImageView, @NonNull FrameLayout leftLayout,
      @NonNull ProgressBar leftProgressView, @NonNull ProgressBar progressView,
      @NonNull ResizableCustomImageView rightImageView, @NonNull FrameLayout rightLayout,
      @NonNull ProgressBar rightProgressView, @NonNull LinearLayout zoomableChildrenLayout,
      @NonNull ZoomableLayout zoomableLayout) {
    this.rootView = rootView;
    this.centerImageView = centerImageView;
    this.centerLayout = centerLayout;
    this.leftImageView = leftImageView;
    this.leftLayout = leftLayout;
    this.leftProgressView = leftProgressView;
    this.progressView = progressView;
    this.rightImageView = rightImageView;
    this.rightLayout = rightLayout;
    this.rightProgressView = rightProgressView;
    this.zoomableChildrenLayout = zoomableChildrenLayout;
    this.zoomableLayout = zoomableLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attaching happens only through the addView below; passing
    // attachToParent true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.viewer_two_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoImageViewerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Eleven lookups run in this order. When several views are missing, for instance both
    // left_layout and zoomable_layout, only left_layout appears in the exception, because it is
    // the earlier one.
    missingId: {
      id = R.id.center_image_view;
      ResizableCustomImageView centerImageView = ViewBindings.findChildViewById(rootView, id);
      if (centerImageView == null) {
        break missingId;
      }

      id = R.id.center_layout;
      FrameLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.left_image_view;
      ResizableCustomImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.left_layout;
      FrameLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.left_progress_view;
      ProgressBar leftProgressView = ViewBindings.findChildViewById(rootView, id);
      if (leftProgressView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ResizableCustomImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.right_layout;
      FrameLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_progress_view;
      ProgressBar rightProgressView = ViewBindings.findChildViewById(rootView, id);
      if (rightProgressView == null) {
        break missingId;
      }

      id = R.id.zoomable_children_layout;
      LinearLayout zoomableChildrenLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomableChildrenLayout == null) {
        break missingId;
      }

      id = R.id.zoomable_layout;
      ZoomableLayout zoomableLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomableLayout == null) {
        break missingId;
      }

      // The root is cast rather than checked, so a top view that is not a FrameLayout throws a
      // ClassCastException even after all eleven children were found.
      return new TwoImageViewerBinding((FrameLayout) rootView, centerImageView, centerLayout,
          leftImageView, leftLayout, leftProgressView, progressView, rightImageView, rightLayout,
          rightProgressView, zoomableChildrenLayout, zoomableLayout);
    }
    // Converts the failed id into its package:type/entry resource name, ending for example in
    // id/right_progress_view, so the message identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
