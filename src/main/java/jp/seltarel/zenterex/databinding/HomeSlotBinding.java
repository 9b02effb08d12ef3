/*
 * Binds the home slot fragment layout, whose root is a CustomSwipeRefreshLayout holding a card, a
 * loading frame, a RecyclerView, a Lottie animation view and three included sub-layouts. inflate
 * creates the tree from R.layout.v2_fragment_common_home_slot and hands it to bind. bind resolves
 * each child by id, turns the included ones into their own binding objects, and only then calls
 * the private constructor. swipeRefreshLayout and getRoot return the same root object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

public final class HomeSlotBinding implements ViewBinding {
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final FrameLayout homeLoadingLayout;

  /**
   * Built by V3HomeSlotPromotionBinding.bind, so a view missing inside the included layout throws
   * from that nested call, naming the inner id rather than promotion_layout.
   */
  @NonNull
  public final V3HomeSlotPromotionBinding promotionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LottieAnimationView treasureView;

  /**
   * Both skeleton grid bindings are required. bind fails if either include id is absent from the
   * layout.
   */
  @NonNull
  public final SkeletonGridBinding viewSkeltonGrid;

  @NonNull
  public final SkeletonGridTabletBinding viewSkeltonGridTablet;

  private HomeSlotBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull FrameLayout homeLoadingLayout,
      @NonNull V3HomeSlotPromotionBinding promotionLayout, @NonNull RecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout,
      @NonNull LottieAnimationView treasureView, @NonNull SkeletonGridBinding viewSkeltonGrid,
      @NonNull SkeletonGridTabletBinding viewSkeltonGridTablet) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.homeLoadingLayout = homeLoadingLayout;
    this.promotionLayout = promotionLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.treasureView = treasureView;
    this.viewSkeltonGrid = viewSkeltonGrid;
    this.viewSkeltonGridTablet = viewSkeltonGridTablet;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind. When attachToParent
    // is true the view is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.v2_fragment_common_home_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSlotBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in id order: card_view, home_loading_layout, promotion_layout, recycler_view,
    // treasure_view, view_skelton_grid, view_skelton_grid_tablet. For example, if both
    // recycler_view and treasure_view are absent, id still holds recycler_view when the block is
    // left, so only that one is reported.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.home_loading_layout;
      FrameLayout homeLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLoadingLayout == null) {
        break missingId;
      }

      id = R.id.promotion_layout;
      View promotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (promotionLayout == null) {
        break missingId;
      }
      V3HomeSlotPromotionBinding binding_promotionLayout = V3HomeSlotPromotionBinding.bind(promotionLayout);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Assumes the root is a CustomSwipeRefreshLayout. This cast is reached only after the first
      // four lookups succeed.
      CustomSwipeRefreshLayout swipeRefreshLayout_ = (CustomSwipeRefreshLayout) rootView;

      id = R.id.treasure_view;
      LottieAnimationView treasureView = ViewBindings.findChildViewById(rootView, id);
      if (treasureView == null) {
        break missingId;
      }

      id = R.id.view_skelton_grid;
      View viewSkeltonGrid = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeltonGrid == null) {
        break missingId;
      }
      SkeletonGridBinding binding_viewSkeltonGrid = SkeletonGridBinding.bind(viewSkeltonGrid);

      id = R.id.view_skelton_grid_tablet;
      View viewSkeltonGridTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeltonGridTablet == null) {
        break missingId;
      }
      SkeletonGridTabletBinding binding_viewSkeltonGridTablet = SkeletonGridTabletBinding.bind(viewSkeltonGridTablet);

      return new HomeSlotBinding((CustomSwipeRefreshLayout) rootView, cardView, homeLoadingLayout,
          binding_promotionLayout, recyclerView, swipeRefreshLayout_, treasureView,
          binding_viewSkeltonGrid, binding_viewSkeltonGridTablet);
    }
    // The name has the form package:type/entry, for example jp.seltarel.zenterex:id/treasure_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
