/*
 * Gives typed access to the custom_dialog layout. inflate creates the tree and passes it to bind,
 * which resolves five children by id and stores them with the RelativeLayout root in final fields.
 * The five children are four LinearLayouts and a ScrollView. bind throws as soon as any of the
 * five ids is absent, so a returned instance has every field set. Code that already holds a view
 * inflated from custom_dialog can skip inflate and call bind directly.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout outsideContainer;

  @NonNull
  public final LinearLayout rightSideContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout scrollViewChild;

  private CustomDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout outsideContainer, @NonNull LinearLayout rightSideContainer,
      @NonNull ScrollView scrollView, @NonNull LinearLayout scrollViewChild) {
    this.rootView = rootView;
    this.container = container;
    this.outsideContainer = outsideContainer;
    this.rightSideContainer = rightSideContainer;
    this.scrollView = scrollView;
    this.scrollViewChild = scrollViewChild;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent there are no parent-derived layout params, so the caller
    // sets them when it adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false for attach lets the inflater build the root's layout params for
    // that parent type, while this method decides on adding it; with attachToParent true, a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go container, outside_container, right_side_container, scroll_view,
    // scroll_view_child; id is overwritten before each one, so a break leaves it at the first id
    // not found.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.outside_container;
      LinearLayout outsideContainer = ViewBindings.findChildViewById(rootView, id);
      if (outsideContainer == null) {
        break missingId;
      }

      id = R.id.right_side_container;
      LinearLayout rightSideContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightSideContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_child;
      // Searched from rootView, not from scrollView, so it is found wherever it sits below the
      // root.
      LinearLayout scrollViewChild = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChild == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CustomDialogBinding((RelativeLayout) rootView, container, outsideContainer,
          rightSideContainer, scrollView, scrollViewChild);
    }
    // Reached only through a break; for example, a missing right_side_container yields a message
    // ending in id/right_side_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
