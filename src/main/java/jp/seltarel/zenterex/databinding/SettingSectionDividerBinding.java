/*
 * Binds a section divider row of the settings list: a LinearLayout root with two ImageViews found
 * by id, ivDivider and sectionDivider. inflate builds the row and passes it to bind. bind throws a
 * NullPointerException naming the first id it cannot find, so a returned binding always has both
 * images.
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

public final class SettingSectionDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView sectionDivider;

  private SettingSectionDividerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDivider, @NonNull ImageView sectionDivider) {
    this.rootView = rootView;
    this.ivDivider = ivDivider;
    this.sectionDivider = sectionDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSectionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root layout_ attributes are not resolved until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSectionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_fragment_setting_main_list_recycler_section_divider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSectionDividerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.iv_divider;
      // ivDivider is looked up first, so if both images are missing the exception names
      // iv_divider.
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.section_divider;
      ImageView sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root class fails this cast with a
      // ClassCastException.
      return new SettingSectionDividerBinding((LinearLayout) rootView, ivDivider, sectionDivider);
    }
    // Only reached by a break, with id set to the image that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
