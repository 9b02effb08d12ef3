/*
 * Gives typed access to the tab layout and view pager inside the
 * v2_activity_common_tab_bar_web_view layout, whose root is a LinearLayout. Both inflate overloads
 * inflate the view detached and pass it to bind, which finds each child by id and either builds
 * the holder or throws.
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
import jp.seltarel.zenterex.kotlin.view.MinWidthAdjustedTabLayout;
import jp.seltarel.zenterex.kotlin.view.ViewPagerWrapper;

public final class CommonTabBarWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinWidthAdjustedTabLayout tabLayout;

  @NonNull
  public final ViewPagerWrapper viewPager;

  private CommonTabBarWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull MinWidthAdjustedTabLayout tabLayout, @NonNull ViewPagerWrapper viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTabBarWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTabBarWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, and the view is added by addView below instead; a
    // non-null parent still supplies the root's layout params. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.v2_activity_common_tab_bar_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTabBarWebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks to the throw below. Lookups run in order, so if tab_layout is found
    // but view_pager is not, id is R.id.view_pager and the message names that resource.
    missingId: {
      id = R.id.tab_layout;
      MinWidthAdjustedTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerWrapper viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new CommonTabBarWebViewBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
