/*
 * Binds a series item rooted in a FrameLayout that holds a single required image view.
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

public final class SlotItemSeriesViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView seriesImage;

  private SlotItemSeriesViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView seriesImage) {
    this.rootView = rootView;
    this.seriesImage = seriesImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlotItemSeriesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlotItemSeriesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it;
    // otherwise it may be null.
    View root = inflater.inflate(R.layout.slot_item_series_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlotItemSeriesViewBinding bind(@NonNull View rootView) {
    // With a single child, the check is done directly rather than through a labeled block and an
    // id variable, and the same resource id is reused for the error message.
    ImageView seriesImage = ViewBindings.findChildViewById(rootView, R.id.series_image);
    if (seriesImage == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.series_image))
      );
    }

    // The cast throws ClassCastException if the given root is not a FrameLayout, even when
    // series_image was found.
    return new SlotItemSeriesViewBinding((FrameLayout) rootView, seriesImage);
  }
}
