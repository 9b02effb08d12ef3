/*
 * Wraps layout activity_volume_view_pager_content, whose root is itself a
 * ResizableCustomImageView. bind checks for null and casts the root. image and getRoot then return
 * the same object, so there are no child lookups and no missing-view error.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class VolumeViewPagerContentBinding implements ViewBinding {
  @NonNull
  private final ResizableCustomImageView rootView;

  /**
   * Not a child view: it is the root under a second name.
   */
  @NonNull
  public final ResizableCustomImageView image;

  private VolumeViewPagerContentBinding(@NonNull ResizableCustomImageView rootView,
      @NonNull ResizableCustomImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ResizableCustomImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeViewPagerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeViewPagerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_volume_view_pager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeViewPagerContentBinding bind(@NonNull View rootView) {
    // An explicit check, because @NonNull is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class fails here with ClassCastException. The cast below repeats the same
    // conversion for the root field.
    ResizableCustomImageView image = (ResizableCustomImageView) rootView;

    return new VolumeViewPagerContentBinding((ResizableCustomImageView) rootView, image);
  }
}
