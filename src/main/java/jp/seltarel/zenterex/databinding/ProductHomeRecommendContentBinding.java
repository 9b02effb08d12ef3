/*
 * Binds a layout of three thumbnail slots under a LinearLayout root. Each slot is an included
 * layout wrapped in a ProductHomeRecommendThumbnailBinding. bind finds each slot by id and binds
 * it at once, moving in the order 01, 02, 03. The first slot it cannot find ends the search with a
 * NullPointerException naming that id. All three nested bindings have the same type, so the same
 * accessors reach the children of every slot.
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

public final class ProductHomeRecommendContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view. The slot's children are read through it, and the slot
   * view itself through its getRoot.
   */
  @NonNull
  public final ProductHomeRecommendThumbnailBinding thumbnail01;

  @NonNull
  public final ProductHomeRecommendThumbnailBinding thumbnail02;

  @NonNull
  public final ProductHomeRecommendThumbnailBinding thumbnail03;

  private ProductHomeRecommendContentBinding(@NonNull LinearLayout rootView,
      @NonNull ProductHomeRecommendThumbnailBinding thumbnail01,
      @NonNull ProductHomeRecommendThumbnailBinding thumbnail02,
      @NonNull ProductHomeRecommendThumbnailBinding thumbnail03) {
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
  public static ProductHomeRecommendContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws. Passing parent with
   * attachToRoot false gives the root LayoutParams matching the parent.
   */
  @NonNull
  public static ProductHomeRecommendContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_home_recommend_view_pager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHomeRecommendContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail01;
      // A plain View is enough here, because the nested bind resolves the slot's own children.
      View thumbnail01 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail01 == null) {
        break missingId;
      }
      // Bound before thumbnail02 is looked up. If slot 02 is missing, slot 01 has already been
      // bound when the exception is thrown.
      ProductHomeRecommendThumbnailBinding binding_thumbnail01 = ProductHomeRecommendThumbnailBinding.bind(thumbnail01);

      id = R.id.thumbnail02;
      View thumbnail02 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail02 == null) {
        break missingId;
      }
      ProductHomeRecommendThumbnailBinding binding_thumbnail02 = ProductHomeRecommendThumbnailBinding.bind(thumbnail02);

      id = R.id.thumbnail03;
      View thumbnail03 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail03 == null) {
        break missingId;
      }
      ProductHomeRecommendThumbnailBinding binding_thumbnail03 = ProductHomeRecommendThumbnailBinding.bind(thumbnail03);

      // The cast to LinearLayout happens only after all three slots are found and bound.
      return new ProductHomeRecommendContentBinding((LinearLayout) rootView, binding_thumbnail01,
          binding_thumbnail02, binding_thumbnail03);
    }
    // For example, if thumbnail03 is absent, slots 01 and 02 are found and bound, id is left at
    // R.id.thumbnail03, and the message names that resource in the form package:id/thumbnail03.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
