/*
 * Wraps the footer banner divider layout, a single LinearLayout with no required children. bind
 * makes no id lookups, so it cannot fail on missing views; it only rejects a null root and casts
 * it. rootView and itemRootView are the same LinearLayout object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class FooterBannerDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  private FooterBannerDividerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBannerDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterBannerDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_etc_grid_list_recycler_view_footer_banner_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBannerDividerBinding bind(@NonNull View rootView) {
    // The check is explicit because no lookup would fail first. Without it, a null root would pass
    // the cast, since casting null yields null, and would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemRootView = (LinearLayout) rootView;

    return new FooterBannerDividerBinding((LinearLayout) rootView, itemRootView);
  }
}
