/*
 * Binds the product thumbnail layout, a FrameLayout root with a title TextView and a rank
 * ImageView, to typed fields. inflate creates the tree and passes it to bind, which checks
 * product_title before rank_icon and throws naming the first id it cannot find, so a built
 * instance always holds both views.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ProductHomeSlotProductThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final ImageView rankIcon;

  private ProductHomeSlotProductThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView productTitle, @NonNull ImageView rankIcon) {
    this.rootView = rootView;
    this.productTitle = productTitle;
    this.rankIcon = rankIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHomeSlotProductThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHomeSlotProductThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because the root is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.product_home_slot_product_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeSlotProductThumbnailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If both views are missing, the message names product_title only, since it is checked
      // first.
      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException even when both
      // children are found.
      return new ProductHomeSlotProductThumbnailBinding((FrameLayout) rootView, productTitle,
          rankIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
