/*
 * Gives typed access to the views of one grid item in the
 * fragment_main_etc_grid_list_recycler_view_normal layout: a ConstraintLayout root, also exposed
 * as itemRootView, two ImageViews and a title TextView. bind finds each child in a fixed order and
 * creates the holder only when all are present. inflate is a convenience that builds the tree
 * first.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class MainEtcGridListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout itemRootView;

  @NonNull
  public final TextView title;

  private MainEtcGridListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeIcon,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout itemRootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.iconImage = iconImage;
    this.itemRootView = itemRootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainEtcGridListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainEtcGridListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_main_etc_grid_list_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainEtcGridListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run badge_icon, icon_image, title, and the first missing one stops the block. If
    // both image views are missing, the message names only badge_icon.
    missingId: {
      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a missing badge or icon is reported before a root
      // of the wrong type causes ClassCastException.
      ConstraintLayout itemRootView = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MainEtcGridListBinding((ConstraintLayout) rootView, badgeIcon, iconImage,
          itemRootView, title);
    }
    // getResourceName turns the stored id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
