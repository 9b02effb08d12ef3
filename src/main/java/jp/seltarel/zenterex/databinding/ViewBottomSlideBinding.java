/*
 * Binds the bottom slide view, a LinearLayout root holding a border view and a list. inflate
 * creates the view detached, adds it to the parent only when asked, and passes it to bind. bind
 * finds the border first and the list second, below the root, and throws naming whichever lookup
 * failed first.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ViewBottomSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View borderView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewBottomSlideBinding(@NonNull LinearLayout rootView, @NonNull View borderView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.view_bottom_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSlideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    missingId: {
      id = R.id.border_view;
      // Held as a plain View, so any widget type with this id is accepted.
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast once both lookups pass, and a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewBottomSlideBinding((LinearLayout) rootView, borderView, recyclerView);
    }
    // A missing border gives a message naming jp.seltarel.zenterex:id/border_view, and the list is
    // then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
