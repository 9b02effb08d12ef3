/*
 * Binds the view_viewer_recommend layout, which has a ScrollView root and sixteen required
 * descendants: layouts, text views, a RecyclerView, a ProductThumbnailImageView and several plain
 * View entries. inflate builds the tree from the resource and hands its root to bind. bind finds
 * every descendant by id and stops at the first missing one; otherwise it builds the binding
 * through the private constructor. Callers read each view from its public final field instead of
 * calling findViewById, and use getRoot for the scroll container.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class ViewerRecommendViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as plain View, so any View class placed under bottom_weight_view satisfies the lookup;
   * the same holds for the other View-typed fields.
   */
  @NonNull
  public final View bottomWeightView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout imageBorder;

  @NonNull
  public final View listBottomSpace;

  @NonNull
  public final LinearLayout listViewDivider;

  @NonNull
  public final View pagerBottomSpaceView;

  @NonNull
  public final View pagerTopSpaceView;

  @NonNull
  public final ProductThumbnailImageView productImage;

  @NonNull
  public final LinearLayout productListLayout;

  @NonNull
  public final TextView recommendListLongTitle;

  @NonNull
  public final LinearLayout recommendListLongTitleLayout;

  @NonNull
  public final TextView recommendListShortTitle;

  @NonNull
  public final LinearLayout recommendTopLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondLineLast;

  @NonNull
  public final View topWeightView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Arguments follow the same alphabetical order as the fields.
   */
  private ViewerRecommendViewBinding(@NonNull ScrollView rootView, @NonNull View bottomWeightView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout imageBorder,
      @NonNull View listBottomSpace, @NonNull LinearLayout listViewDivider,
      @NonNull View pagerBottomSpaceView, @NonNull View pagerTopSpaceView,
      @NonNull ProductThumbnailImageView productImage, @NonNull LinearLayout productListLayout,
      @NonNull TextView recommendListLongTitle,
      @NonNull LinearLayout recommendListLongTitleLayout,
      @NonNull TextView recommendListShortTitle, @NonNull LinearLayout recommendTopLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView secondLineLast,
      @NonNull View topWeightView) {
    this.rootView = rootView;
    this.bottomWeightView = bottomWeightView;
    this.contentLayout = contentLayout;
    this.imageBorder = imageBorder;
    this.listBottomSpace = listBottomSpace;
    this.listViewDivider = listViewDivider;
    this.pagerBottomSpaceView = pagerBottomSpaceView;
    this.pagerTopSpaceView = pagerTopSpaceView;
    this.productImage = productImage;
    this.productListLayout = productListLayout;
    this.recommendListLongTitle = recommendListLongTitle;
    this.recommendListLongTitleLayout = recommendListLongTitleLayout;
    this.recommendListShortTitle = recommendListShortTitle;
    this.recommendTopLayout = recommendTopLayout;
    this.recyclerView = recyclerView;
    this.secondLineLast = secondLineLast;
    this.topWeightView = topWeightView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerRecommendViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerRecommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the ScrollView root instead of the
    // parent while still taking layout params from parent when one is given. The optional addView
    // below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_viewer_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerRecommendViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id is
    // updated before each lookup, it identifies the failing view after the break.
    missingId: {
      // Lookups run in alphabetical field order, not layout order, so when several views are
      // missing the one reported is the alphabetically first. If both product_image and
      // top_weight_view are absent, the first seven lookups pass and the exception names
      // product_image.
      id = R.id.bottom_weight_view;
      View bottomWeightView = ViewBindings.findChildViewById(rootView, id);
      if (bottomWeightView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.image_border;
      FrameLayout imageBorder = ViewBindings.findChildViewById(rootView, id);
      if (imageBorder == null) {
        break missingId;
      }

      id = R.id.list_bottom_space;
      View listBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (listBottomSpace == null) {
        break missingId;
      }

      id = R.id.list_view_divider;
      LinearLayout listViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (listViewDivider == null) {
        break missingId;
      }

      id = R.id.pager_bottom_space_view;
      View pagerBottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (pagerBottomSpaceView == null) {
        break missingId;
      }

      id = R.id.pager_top_space_view;
      View pagerTopSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (pagerTopSpaceView == null) {
        break missingId;
      }

      id = R.id.product_image;
      ProductThumbnailImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_list_layout;
      LinearLayout productListLayout = ViewBindings.findChildViewById(rootView, id);
      if (productListLayout == null) {
        break missingId;
      }

      id = R.id.recommend_list_long_title;
      TextView recommendListLongTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendListLongTitle == null) {
        break missingId;
      }

      id = R.id.recommend_list_long_title_layout;
      LinearLayout recommendListLongTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendListLongTitleLayout == null) {
        break missingId;
      }

      id = R.id.recommend_list_short_title;
      TextView recommendListShortTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendListShortTitle == null) {
        break missingId;
      }

      id = R.id.recommend_top_layout;
      LinearLayout recommendTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendTopLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The generic return value fixes the lookup's type, so a view of another class under
      // recycler_view throws ClassCastException here instead of the missing-view exception.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.second_line_last;
      TextView secondLineLast = ViewBindings.findChildViewById(rootView, id);
      if (secondLineLast == null) {
        break missingId;
      }

      id = R.id.top_weight_view;
      View topWeightView = ViewBindings.findChildViewById(rootView, id);
      if (topWeightView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a ScrollView.
      return new ViewerRecommendViewBinding((ScrollView) rootView, bottomWeightView, contentLayout,
          imageBorder, listBottomSpace, listViewDivider, pagerBottomSpaceView, pagerTopSpaceView,
          productImage, productListLayout, recommendListLongTitle, recommendListLongTitleLayout,
          recommendListShortTitle, recommendTopLayout, recyclerView, secondLineLast, topWeightView);
    }
    // getResourceName turns the saved numeric id into its package:id/name form, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
