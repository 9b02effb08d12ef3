/*
 * Wraps the received-gift item layout: a FrameLayout root whose single required child, found by id
 * product_layout, is itself bound through ProductThumbnailBinding. inflate builds the view tree
 * and hands its root to bind. bind either returns the root paired with the nested binding, or
 * throws NullPointerException with the missing id's resource name.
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

public final class PresentListGiftViewHolderItemReceivedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Exposes the nested binding rather than the raw view, so the thumbnail's children are reached
   * through productLayout's own fields.
   */
  @NonNull
  public final ProductThumbnailBinding productLayout;

  private PresentListGiftViewHolderItemReceivedBinding(@NonNull FrameLayout rootView,
      @NonNull ProductThumbnailBinding productLayout) {
    this.rootView = rootView;
    this.productLayout = productLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentListGiftViewHolderItemReceivedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentListGiftViewHolderItemReceivedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.present_list_gift_view_holder_item_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentListGiftViewHolderItemReceivedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.product_layout;
      View productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }
      ProductThumbnailBinding binding_productLayout = ProductThumbnailBinding.bind(productLayout);

      // The root is cast only here, after the lookup. A root that is not a FrameLayout therefore
      // raises ClassCastException only when the child was found.
      return new PresentListGiftViewHolderItemReceivedBinding((FrameLayout) rootView,
          binding_productLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
