/*
 * Inflates the layout_theme_sub_title content into a caller-supplied parent and exposes moreIcon
 * and title. Unlike the other bindings here, there is no detached inflate: inflate always adds the
 * views to parent, and parent itself becomes the binding's root, typed only as View. bind checks
 * more_icon, then title, and throws naming the first one missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ThemeSubTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView title;

  private ThemeSubTitleBinding(@NonNull View rootView, @NonNull ImageView moreIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeSubTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required, because the layout is inflated straight into it and it is the root
    // handed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so they are already parent's
    // descendants when bind searches it.
    inflater.inflate(R.layout.layout_theme_sub_title, parent);
    return bind(parent);
  }

  @NonNull
  public static ThemeSubTitleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.more_icon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type works as the root here.
      return new ThemeSubTitleBinding(rootView, moreIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
