/*
 * Binds one item of the product preview list from product_preview_list_item: a
 * ResizableCustomImageView, a ProgressBar and two margin divider views inside a LinearLayout root.
 * Views flow from inflate through bind, which resolves each child by id in field order and fails
 * with a NullPointerException naming the first absent one. The root serves as both rootView and
 * itemRootView. Every field is final, so a binding stays tied to one view tree.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ProductPreviewListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ResizableCustomImageView dynamicImageView;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final View marginDivider;

  @NonNull
  public final View novelMarginDivider;

  @NonNull
  public final ProgressBar progressBar;

  private ProductPreviewListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ResizableCustomImageView dynamicImageView, @NonNull LinearLayout itemRootView,
      @NonNull View marginDivider, @NonNull View novelMarginDivider,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.dynamicImageView = dynamicImageView;
    this.itemRootView = itemRootView;
    this.marginDivider = marginDivider;
    this.novelMarginDivider = novelMarginDivider;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPreviewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation gets the parent for layout params but never attaches directly, so the item root is
    // what bind receives. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.product_preview_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.dynamic_image_view;
      ResizableCustomImageView dynamicImageView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicImageView == null) {
        break missingId;
      }

      // itemRootView comes from the root rather than a lookup, so it adds no missing-id case. Only
      // the four child ids can trigger the exception.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.margin_divider;
      View marginDivider = ViewBindings.findChildViewById(rootView, id);
      if (marginDivider == null) {
        break missingId;
      }

      id = R.id.novel_margin_divider;
      View novelMarginDivider = ViewBindings.findChildViewById(rootView, id);
      if (novelMarginDivider == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ProductPreviewListItemBinding((LinearLayout) rootView, dynamicImageView,
          itemRootView, marginDivider, novelMarginDivider, progressBar);
    }
    // Example: if dynamic_image_view and margin_divider are found but novel_margin_divider is not,
    // id names novel_margin_divider and progress_bar is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
