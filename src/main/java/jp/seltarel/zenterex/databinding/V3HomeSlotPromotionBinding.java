/*
 * Binds the v3_home_slot_promotion layout, including a nested binding for the quick_menu subtree.
 * inflate builds the tree, and bind looks up the blur image, the background image, the page
 * indicator, the quick menu root and the InfiniteViewPager under a LinearLayout root. The quick
 * menu root is wrapped by HomeSlotQuickMenuBinding.bind before the pager is checked. All results
 * end up in public final fields, the quick menu as a binding object rather than a view.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomCirclePageIndicator;
import jp.seltarel.zenterex.view.InfiniteViewPager;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class V3HomeSlotPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final ResizableCustomImageView fakeBackgroundView;

  @NonNull
  public final CustomCirclePageIndicator pageIndicator;

  /**
   * Holds the nested binding for the quick_menu view, so the quick menu's own views are reached
   * through this object instead of through separate fields here.
   */
  @NonNull
  public final HomeSlotQuickMenuBinding quickMenu;

  @NonNull
  public final InfiniteViewPager viewPager;

  private V3HomeSlotPromotionBinding(@NonNull LinearLayout rootView, @NonNull ImageView blurView,
      @NonNull ResizableCustomImageView fakeBackgroundView,
      @NonNull CustomCirclePageIndicator pageIndicator, @NonNull HomeSlotQuickMenuBinding quickMenu,
      @NonNull InfiniteViewPager viewPager) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.fakeBackgroundView = fakeBackgroundView;
    this.pageIndicator = pageIndicator;
    this.quickMenu = quickMenu;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V3HomeSlotPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V3HomeSlotPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that inflate returns this layout's root. A true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.v3_home_slot_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V3HomeSlotPromotionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blur_view;
      ImageView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.fake_background_view;
      ResizableCustomImageView fakeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackgroundView == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      CustomCirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.quick_menu;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // bound by the next call.
      View quickMenu = ViewBindings.findChildViewById(rootView, id);
      if (quickMenu == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before view_pager is looked up.
      // If view_pager later turns out to be missing, this nested binding is discarded along with
      // the exception.
      HomeSlotQuickMenuBinding binding_quickMenu = HomeSlotQuickMenuBinding.bind(quickMenu);

      id = R.id.view_pager;
      InfiniteViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new V3HomeSlotPromotionBinding((LinearLayout) rootView, blurView, fakeBackgroundView,
          pageIndicator, binding_quickMenu, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
