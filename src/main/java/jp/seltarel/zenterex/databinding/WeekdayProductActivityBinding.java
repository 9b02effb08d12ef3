/*
 * Binds the weekday product screen, the activity_weekday_product layout under a LinearLayout root.
 * inflate parses the layout detached, optionally attaches it, and calls bind. bind resolves the
 * action bar buttons, app bar, banner, included tab area and pager in that order, wrapping the tab
 * area in its own nested binding. It throws with the first missing id's resource name instead of
 * returning a partial binding. Callers get the pager and tab views as final fields set once by the
 * private constructor.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class WeekdayProductActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final ImageButton actionBarSearchButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ResizableCustomImageView bannerImage;

  @NonNull
  public final ConstraintLayout bannerImageLayout;

  /**
   * A nested binding rather than a view, so the tab area's own children are reached through this
   * field's fields.
   */
  @NonNull
  public final WeekdayProductTabBinding tabLayoutArea;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after every lookup and the nested bind have succeeded.
   */
  private WeekdayProductActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull ImageButton actionBarSearchButton,
      @NonNull AppBarLayout appBarLayout, @NonNull ResizableCustomImageView bannerImage,
      @NonNull ConstraintLayout bannerImageLayout, @NonNull WeekdayProductTabBinding tabLayoutArea,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarSearchButton = actionBarSearchButton;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.bannerImageLayout = bannerImageLayout;
    this.tabLayoutArea = tabLayoutArea;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekdayProductActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller is responsible for attaching the root, for example as an
    // activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdayProductActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root, which bind needs for its root cast.
    View root = inflater.inflate(R.layout.activity_weekday_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdayProductActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_search_button;
      ImageButton actionBarSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSearchButton == null) {
        break missingId;
      }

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
      ConstraintLayout bannerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_area;
      // The include's root is found as a plain View because its type belongs to the nested layout.
      View tabLayoutArea = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutArea == null) {
        break missingId;
      }
      // The nested bind runs before the pager lookup, so a missing child inside the tab area
      // throws from WeekdayProductTabBinding.bind with that layout's id, even if view_pager is
      // present.
      WeekdayProductTabBinding binding_tabLayoutArea = WeekdayProductTabBinding.bind(tabLayoutArea);

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type fails with
      // ClassCastException after all lookups pass.
      return new WeekdayProductActivityBinding((LinearLayout) rootView, actionBarBackButton,
          actionBarSearchButton, appBarLayout, bannerImage, bannerImageLayout,
          binding_tabLayoutArea, viewPager);
    }
    // Only lookups made in this method set id, so the message names one of this layout's ids,
    // never a child of the tab area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
