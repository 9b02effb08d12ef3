/*
 * Wraps the inflated badge layout, a FrameLayout root holding one ImageView, so callers reach the
 * image through a typed field instead of repeated lookups. Both inflate overloads end in bind.
 * bind searches below the root for the image's id and either builds the binding or throws
 * NullPointerException naming the missing id.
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

public final class ExclusiveBadgeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView exclusiveImage;

  private ExclusiveBadgeImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView exclusiveImage) {
    this.rootView = rootView;
    this.exclusiveImage = exclusiveImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExclusiveBadgeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExclusiveBadgeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params, and attaching is
    // done by hand below. A null parent with attachToParent true therefore fails at addView.
    View root = inflater.inflate(R.layout.exclusive_badge_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExclusiveBadgeImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.exclusive_image;
      ImageView exclusiveImage = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveImage == null) {
        break missingId;
      }

      return new ExclusiveBadgeImageBinding((FrameLayout) rootView, exclusiveImage);
    }
    // Reached only through the break, with id still holding the lookup that failed, so the message
    // names exclusive_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
