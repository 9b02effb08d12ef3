/*
 * Binds a LinearLayout row that holds three included thumbnail layouts and exposes each one as its
 * own nested CommonTileProductThumbnailBinding instead of a bare view. bind finds each container
 * by id and immediately wraps it with the nested type's bind. A caller then reaches thumbnail
 * contents through thumbnail01 to thumbnail03 and reaches the row itself through getRoot.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CommonTileTypeProductInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail01;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail02;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail03;

  private CommonTileTypeProductInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTileProductThumbnailBinding thumbnail01,
      @NonNull CommonTileProductThumbnailBinding thumbnail02,
      @NonNull CommonTileProductThumbnailBinding thumbnail03) {
    this.rootView = rootView;
    this.thumbnail01 = thumbnail01;
    this.thumbnail02 = thumbnail02;
    this.thumbnail03 = thumbnail03;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTileTypeProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTileTypeProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. addView attaches the row afterwards and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_tile_type_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTileTypeProductInfoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id is set before each search, so a break leaves it at the missing container's id. Containers
    // are checked in the order 01, 02, 03, and only the first missing one is named.
    missingId: {
      id = R.id.thumbnail01;
      View thumbnail01 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail01 == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its container is found and before the next container is
      // looked up, so the work for thumbnail01 is already done even if thumbnail02 turns out to be
      // missing.
      CommonTileProductThumbnailBinding binding_thumbnail01 = CommonTileProductThumbnailBinding.bind(thumbnail01);

      id = R.id.thumbnail02;
      View thumbnail02 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail02 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail02 = CommonTileProductThumbnailBinding.bind(thumbnail02);

      id = R.id.thumbnail03;
      View thumbnail03 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail03 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail03 = CommonTileProductThumbnailBinding.bind(thumbnail03);

      // The LinearLayout cast happens last, after all three nested bindings exist, so a wrong root
      // type shows up as ClassCastException only when every container was found.
      return new CommonTileTypeProductInfoBinding((LinearLayout) rootView, binding_thumbnail01,
          binding_thumbnail02, binding_thumbnail03);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
