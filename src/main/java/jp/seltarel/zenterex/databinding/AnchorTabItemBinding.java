/*
 * Inflates or wraps the anchor_tab_item layout and holds typed references to its root LinearLayout
 * and five child views. Both inflate overloads end in bind. bind looks each child up by id in a
 * fixed order and builds the instance only when all five are found; otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final and set once in the
 * private constructor, so a binding keeps pointing at the view tree it was built from.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AnchorTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View borderView;

  @NonNull
  public final View endMargin;

  @NonNull
  public final View startMargin;

  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final TextView tabTitle;

  private AnchorTabItemBinding(@NonNull LinearLayout rootView, @NonNull View borderView,
      @NonNull View endMargin, @NonNull View startMargin, @NonNull LinearLayout tab,
      @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.endMargin = endMargin;
    this.startMargin = startMargin;
    this.tab = tab;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that bind always receives the layout's own root rather than the
   * parent. When attachToParent is true the root is added afterwards, which requires a non-null
   * parent or addView throws a NullPointerException.
   */
  @NonNull
  public static AnchorTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.anchor_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorTabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup. If, say, border_view is found but end_margin is not,
    // the break leaves id holding R.id.end_margin and the message names that view.
    missingId: {
      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.end_margin;
      View endMargin = ViewBindings.findChildViewById(rootView, id);
      if (endMargin == null) {
        break missingId;
      }

      id = R.id.start_margin;
      View startMargin = ViewBindings.findChildViewById(rootView, id);
      if (startMargin == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The cast assumes the given root is a LinearLayout; any other root type fails here with a
      // ClassCastException, even after all children were found.
      return new AnchorTabItemBinding((LinearLayout) rootView, borderView, endMargin, startMargin,
          tab, tabTitle);
    }
    // getResourceName turns the numeric id into its resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
