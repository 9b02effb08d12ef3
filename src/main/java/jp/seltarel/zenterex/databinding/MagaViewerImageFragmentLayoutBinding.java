/*
 * Wraps the image viewer layout in an object holding its FrameLayout root, a ProgressBar and an
 * ImageView. inflate creates the view tree and passes it to bind. bind resolves both children by
 * id and throws a NullPointerException naming the first one that is absent. The fields are
 * assigned once, in the private constructor.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.maga_viewer_image_fragment_layout: a FrameLayout root with loadingView,
 * viewerImage.
 */
public final class MagaViewerImageFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView viewerImage;

  private MagaViewerImageFragmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingView, @NonNull ImageView viewerImage) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.viewerImage = viewerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagaViewerImageFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagaViewerImageFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.maga_viewer_image_fragment_layout, parent, false);
    // parent is @Nullable, but this branch dereferences it, so a caller asking to attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagaViewerImageFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // loading_view is looked up first, so when both children are missing the message names it,
      // not viewer_image.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.viewer_image;
      ImageView viewerImage = ViewBindings.findChildViewById(rootView, id);
      if (viewerImage == null) {
        break missingId;
      }

      // A root of any class other than FrameLayout fails this cast with ClassCastException, even
      // though both lookups succeeded.
      return new MagaViewerImageFragmentLayoutBinding((FrameLayout) rootView, loadingView,
          viewerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
