/*
 * Wraps the __debugdb_section_divider_view layout in a binding that exposes its root LinearLayout
 * and two ImageView children. inflate creates the layout detached, optionally adds it to the
 * parent, and passes it to bind. bind resolves both image views by id and fails with a
 * NullPointerException naming whichever is absent first.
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

public final class DebugDbSectionDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView sectionDivider;

  private DebugDbSectionDividerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDivider,
      @NonNull ImageView sectionDivider) {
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
  public static DebugDbSectionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater and calling addView separately keeps the returned root as the
   * layout itself. Calling with attachToParent true and a null parent throws from addView.
   */
  @NonNull
  public static DebugDbSectionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.__debugdb_section_divider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugDbSectionDividerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      // Reached only after iv_divider was found, so a failure here leaves id set to
      // section_divider.
      id = R.id.section_divider;
      ImageView sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, otherwise a ClassCastException
      // is thrown.
      return new DebugDbSectionDividerBinding((LinearLayout) rootView, ivDivider, sectionDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
