/*
 * Binds a search-result tile layout whose FrameLayout root contains one nested product-thumbnail
 * layout. bind first finds that nested view by id and wraps it in
 * CommonTileProductThumbnailBinding, then casts the root. Both inflate overloads feed bind the
 * inflated root. A missing thumbnail id ends in NullPointerException naming that id.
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

public final class ListItemSearchProductTileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonTileProductThumbnailBinding commonTileTypeProductThumbnail;

  /**
   * Always the same object as the root, taken from the cast in bind.
   */
  @NonNull
  public final FrameLayout itemRootView;

  private ListItemSearchProductTileBinding(@NonNull FrameLayout rootView,
      @NonNull CommonTileProductThumbnailBinding commonTileTypeProductThumbnail,
      @NonNull FrameLayout itemRootView) {
    this.rootView = rootView;
    this.commonTileTypeProductThumbnail = commonTileTypeProductThumbnail;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchProductTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchProductTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from that container. It also
    // keeps the returned view as the layout root that bind expects.
    View root = inflater.inflate(R.layout.list_item_search_product_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchProductTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.common_tile_type_product_thumbnail;
      View commonTileTypeProductThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (commonTileTypeProductThumbnail == null) {
        break missingId;
      }
      // Here the child binding is built before the root cast. An exception from the nested bind
      // therefore surfaces before a wrong root type would be detected.
      CommonTileProductThumbnailBinding binding_commonTileTypeProductThumbnail = CommonTileProductThumbnailBinding.bind(commonTileTypeProductThumbnail);

      FrameLayout itemRootView = (FrameLayout) rootView;

      // The cast sits after the lookup, so a non-FrameLayout root that does contain the thumbnail
      // id throws ClassCastException here.
      return new ListItemSearchProductTileBinding((FrameLayout) rootView,
          binding_commonTileTypeProductThumbnail, itemRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
