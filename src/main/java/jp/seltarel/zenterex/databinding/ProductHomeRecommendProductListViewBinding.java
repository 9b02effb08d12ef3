/*
 * Binds the v3_product_home_recommend_product_list_view layout, whose LinearLayout root contains
 * one included layout under product_info_layout. bind finds that child and wraps it in a
 * ProductHomeSlotProductThumbnailBinding, so callers reach the thumbnail views through
 * productInfoLayout rather than by their own lookups. If the child is absent, bind throws a
 * NullPointerException naming product_info_layout.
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

public final class ProductHomeRecommendProductListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductHomeSlotProductThumbnailBinding productInfoLayout;

  private ProductHomeRecommendProductListViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProductHomeSlotProductThumbnailBinding productInfoLayout) {
    this.rootView = rootView;
    this.productInfoLayout = productInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHomeRecommendProductListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHomeRecommendProductListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. Attaching happens only when requested
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.v3_product_home_recommend_product_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeRecommendProductListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.product_info_layout;
      View productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }
      // Exceptions thrown by the nested bind pass straight through this method, since no handler
      // surrounds the call.
      ProductHomeSlotProductThumbnailBinding productInfoLayoutBinding = ProductHomeSlotProductThumbnailBinding.bind(productInfoLayout);

      // A root that is not a LinearLayout fails this cast with a ClassCastException after the
      // nested binding was already built.
      return new ProductHomeRecommendProductListViewBinding((LinearLayout) rootView,
          productInfoLayoutBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
