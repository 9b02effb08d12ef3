/*
 * Binds the fragment_genre_product_list layout. Its FrameLayout root holds an app bar, a banner
 * image and its container, a coordinator layout, a tab layout, a view pager wrapper and an
 * included action bar. bind looks each up in turn; the found action bar view is wrapped in its own
 * CustomActionBarLayoutBinding, so callers reach the inner views through that nested object. The
 * first failed lookup stops the chain and ends in a throw naming its id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ViewPagerWrapper;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class GenreProductListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ResizableCustomImageView bannerImage;

  @NonNull
  public final LinearLayout bannerImageLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Holds a nested binding, not a view; its root is the view found under custom_action_bar_layout.
   */
  @NonNull
  public final CustomActionBarLayoutBinding customActionBarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPagerWrapper viewPager;

  private GenreProductListBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ResizableCustomImageView bannerImage,
      @NonNull LinearLayout bannerImageLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CustomActionBarLayoutBinding customActionBarLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPagerWrapper viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.bannerImageLayout = bannerImageLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.customActionBarLayout = customActionBarLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only lends layout params. A true attachToParent
    // needs a non-null parent for addView.
    View view = inflater.inflate(R.layout.fragment_genre_product_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static GenreProductListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported when that view is missing.
    int id;
    // Seven outer ids are checked in the order written, and id always holds the one being checked
    // when a break happens.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_image;
      // The view under this id must be a ResizableCustomImageView, or the generic lookup's cast
      // fails at this assignment; the same holds for ViewPagerWrapper below.
      ResizableCustomImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_image_layout;
      LinearLayout bannerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      // Typed as a plain View because it is only handed to CustomActionBarLayoutBinding.bind, not
      // stored directly.
      View customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }
      // Runs before tab_layout and view_pager are checked. Any exception thrown inside this nested
      // bind propagates unchanged, and the later ids are never looked up.
      CustomActionBarLayoutBinding binding_customActionBarLayout = CustomActionBarLayoutBinding.bind(customActionBarLayout);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerWrapper viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GenreProductListBinding((FrameLayout) rootView, appBarLayout, bannerImage,
          bannerImageLayout, coordinatorLayout, binding_customActionBarLayout, tabLayout, viewPager);
    }
    // id here is one of the seven outer lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
