/*
 * Gives typed access to a layout rooted in a ConstraintLayout that shows a badge thumbnail view, a
 * subtitle and a synopsis text. The inflate overloads produce the tree and delegate to bind. bind
 * checks the three children in order and only then builds the object through the private
 * constructor, so every public field is non-null.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

public final class HomeSlotSynopsysProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnailView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView synopsysText;

  private HomeSlotSynopsysProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnailView, @NonNull TextView subTitle,
      @NonNull TextView synopsysText) {
    this.rootView = rootView;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
    this.subTitle = subTitle;
    this.synopsysText = synopsysText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSlotSynopsysProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSlotSynopsysProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null and only affects the layout params; with it
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.home_slot_synopsys_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSlotSynopsysProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      // This id is camelCase, unlike the snake_case ids below, so the R field name must match the
      // layout's id exactly as written there.
      id = R.id.productBadgeThumbnailView;
      ProductBadgeThumbnailView productBadgeThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnailView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.synopsys_text;
      TextView synopsysText = ViewBindings.findChildViewById(rootView, id);
      if (synopsysText == null) {
        break missingId;
      }

      return new HomeSlotSynopsysProductBinding((ConstraintLayout) rootView,
          productBadgeThumbnailView, subTitle, synopsysText);
    }
    // getResourceName turns the int id into its full package:type/entry name; for example, a
    // missing sub_title gives a message ending in id/sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
