/*
 * Inflates R.layout.main_tab_search and binds its RelativeLayout root, an ImageView and a
 * TextView. inflate passes the root to bind, which finds icon and then title by id. It returns an
 * instance, or throws naming the first id not found.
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

public final class MainTabSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView title;

  private MainTabSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout contentLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_tab_search, parent, false);
    if (attachToParent) {
      // The inflater got false, so this is the only place the root is added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a child lookup, so it is the same object as
      // getRoot() and needs no missing-id check.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MainTabSearchBinding((RelativeLayout) rootView, icon, contentLayout, title);
    }
    // If both ids are missing, id here is icon, since icon is checked before title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
