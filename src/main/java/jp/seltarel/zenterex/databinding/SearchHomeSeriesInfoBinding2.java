/*
 * Wraps the v2_search_home_series_info_item layout: a FrameLayout root holding one
 * HeightRateImageView under label_image. Both inflate methods build the tree and pass it to bind.
 * Bind returns the two views together, or throws a NullPointerException naming label_image when it
 * is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

public final class SearchHomeSeriesInfoBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field type is HeightRateImageView, so the layout must declare that class or a subclass for
   * label_image; a plain ImageView there would make bind throw a ClassCastException.
   */
  @NonNull
  public final HeightRateImageView labelImage;

  private SearchHomeSeriesInfoBinding2(@NonNull FrameLayout rootView,
      @NonNull HeightRateImageView labelImage) {
    this.rootView = rootView;
    this.labelImage = labelImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeSeriesInfoBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeSeriesInfoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, only shapes the root's layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.v2_search_home_series_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeSeriesInfoBinding2 bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.label_image;
      HeightRateImageView labelImage = ViewBindings.findChildViewById(rootView, id);
      if (labelImage == null) {
        break missingId;
      }

      // Casts the root without checking, so a tree whose top view is not a FrameLayout throws a
      // ClassCastException even after label_image was found.
      return new SearchHomeSeriesInfoBinding2((FrameLayout) rootView, labelImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
