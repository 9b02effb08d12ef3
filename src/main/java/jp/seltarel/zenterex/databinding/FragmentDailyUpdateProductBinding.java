/*
 * Binds the fragment_daily_update_product layout: a LinearLayout root holding an app bar, a banner
 * image inside its own layout, a tab strip and a ViewPagerWrapper. inflate creates the root, and
 * bind looks up the five children by ID in field order, throwing on the first one absent. The
 * private constructor then stores the results, and afterwards the binding only hands out these
 * references.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ViewPagerWrapper;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class FragmentDailyUpdateProductBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the view it is given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ResizableCustomImageView bannerImage;

  @NonNull
  public final LinearLayout bannerImageLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPagerWrapper viewPager;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private FragmentDailyUpdateProductBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ResizableCustomImageView bannerImage,
      @NonNull LinearLayout bannerImageLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPagerWrapper viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.bannerImageLayout = bannerImageLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyUpdateProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so no container layout parameters and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyUpdateProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the returned view is the layout root. When
    // attachToParent is true the root is added to parent afterwards, which throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_daily_update_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyUpdateProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id left at the missing view's ID,
    // which the statements after the block report.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_image;
      ResizableCustomImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_image_layout;
      LinearLayout bannerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageLayout == null) {
        break missingId;
      }

      // tab_layout and view_pager are looked up separately; bind does not link the tabs to the
      // pager.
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

      // ClassCastException here means the root given to bind is not a LinearLayout.
      return new FragmentDailyUpdateProductBinding((LinearLayout) rootView, appBarLayout,
          bannerImage, bannerImageLayout, tabLayout, viewPager);
    }
    // For a layout without view_pager, the message ends with that ID's resource name, such as
    // ":id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
