/*
 * Binds the my page tab layout: a badge icon, an icon and a title inside a RelativeLayout root.
 * inflate builds the layout and hands the root to bind; bind checks badge_icon, icon and title in
 * that order and throws a NullPointerException naming the first one missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class MainTabMypageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView icon;

  /**
   * Public alias of the private rootView, assigned from the root itself.
   */
  @NonNull
  public final RelativeLayout contentRootView;

  @NonNull
  public final TextView title;

  private MainTabMypageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badgeIcon,
      @NonNull ImageView icon, @NonNull RelativeLayout contentRootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.icon = icon;
    this.contentRootView = contentRootView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabMypageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabMypageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is returned for bind; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_tab_mypage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabMypageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If badge_icon exists but icon does not, the break leaves id as R.id.icon, which the error
    // path reports.
    missingId: {
      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from the root between lookups; a root that is not a RelativeLayout throws
      // ClassCastException here, after both icons were found.
      RelativeLayout contentRootView = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MainTabMypageBinding((RelativeLayout) rootView, badgeIcon, icon, contentRootView,
          title);
    }
    // id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
