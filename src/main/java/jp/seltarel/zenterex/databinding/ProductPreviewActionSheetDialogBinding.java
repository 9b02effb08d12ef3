/*
 * Binds the product_preview_action_sheet_dialog layout, whose root is a PullDownFrameLayout
 * holding a tooltip ImageView and a ViewPager2. bind looks up those two children by ID and reuses
 * the root as contentLayout, so contentLayout and getRoot refer to the same view. inflate creates
 * the tree first and then calls bind, which throws if either child is missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.PullDownFrameLayout;

public final class ProductPreviewActionSheetDialogBinding implements ViewBinding {
  @NonNull
  private final PullDownFrameLayout rootLayout;

  @NonNull
  public final ImageView navigationTooltip;

  @NonNull
  public final PullDownFrameLayout contentLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ProductPreviewActionSheetDialogBinding(@NonNull PullDownFrameLayout rootLayout,
      @NonNull ImageView navigationTooltip, @NonNull PullDownFrameLayout contentLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.navigationTooltip = navigationTooltip;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public PullDownFrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProductPreviewActionSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewActionSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_preview_action_sheet_dialog, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewActionSheetDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.navigation_tooltip;
      ImageView navigationTooltip = ViewBindings.findChildViewById(rootView, id);
      if (navigationTooltip == null) {
        break missingId;
      }

      // The root is cast, not looked up, and this happens before the pager lookup. A layout whose
      // top view is another class therefore fails here with ClassCastException instead of the
      // missing-ID message.
      PullDownFrameLayout contentLayout = (PullDownFrameLayout) rootView;

      // The ID name differs from the field name: R.id.view_pager2 fills viewPager, so renaming one
      // side means checking the other.
      id = R.id.view_pager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ProductPreviewActionSheetDialogBinding((PullDownFrameLayout) rootView,
          navigationTooltip, contentLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
