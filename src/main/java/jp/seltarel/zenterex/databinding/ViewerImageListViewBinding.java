/*
 * Wraps viewer_image_layout_listview, whose root is a RelativeLayout holding a
 * ResizableCustomImageView and a ProgressBar. The inflate overloads inflate the layout detached,
 * attach it to the parent on request, and call bind. bind looks up the image view and then the
 * progress bar by id and throws, naming the id, for the first one missing. Otherwise it returns a
 * binding that holds both views.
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
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ViewerImageListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ResizableCustomImageView dynamicImageView;

  @NonNull
  public final ProgressBar progressBar;

  private ViewerImageListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ResizableCustomImageView dynamicImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.dynamicImageView = dynamicImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerImageListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerImageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; the parent only supplies
    // layout params unless attachToParent asks for addView. In that case parent must not be null.
    View root = inflater.inflate(R.layout.viewer_image_layout_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerImageListViewBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be named in the error.
    int id;
    // Because dynamic_image_view is checked first, it is the id reported when both children are
    // missing.
    missingId: {
      id = R.id.dynamic_image_view;
      // The view found for this id must be a ResizableCustomImageView; a plain ImageView with the
      // same id throws ClassCastException when assigned.
      ResizableCustomImageView dynamicImageView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicImageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ViewerImageListViewBinding((RelativeLayout) rootView, dynamicImageView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
