/*
 * Binds the band_badge_image_layout tree: a FrameLayout root with one required ImageView under the
 * band_image id. The inflate methods build that tree and hand it to bind. Bind either returns an
 * instance holding both views or throws a NullPointerException naming band_image when the image is
 * absent.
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

public final class BandBadgeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bandImage;

  private BandBadgeImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView bandImage) {
    this.rootView = rootView;
    this.bandImage = bandImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BandBadgeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BandBadgeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the attachToParent flag alone decides whether parent receives
    // the root; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.band_badge_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BandBadgeImageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.band_image;
      ImageView bandImage = ViewBindings.findChildViewById(rootView, id);
      if (bandImage == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the top view of the tree is not a
      // FrameLayout.
      return new BandBadgeImageBinding((FrameLayout) rootView, bandImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
