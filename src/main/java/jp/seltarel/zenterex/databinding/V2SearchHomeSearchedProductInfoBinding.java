/*
 * Binds the searched-product info block: a title, a description, a list and a frame for a view
 * pager, inside a LinearLayout root. inflate creates the view detached, adds it to the parent only
 * when asked, and calls bind. bind looks up the four children below the root in a fixed order,
 * throws on the first one absent, and casts the root only after all four are found.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class V2SearchHomeSearchedProductInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout viewPagerLayout;

  private V2SearchHomeSearchedProductInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull FrameLayout viewPagerLayout) {
    this.rootView = rootView;
    this.description = description;
    this.recyclerView = recyclerView;
    this.title = title;
    this.viewPagerLayout = viewPagerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2SearchHomeSearchedProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2SearchHomeSearchedProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.v2_search_home_searched_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2SearchHomeSearchedProductInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    // The lookups go description, recycler_view, title, view_pager_layout, so with title and
    // description both missing the message names description.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager_layout;
      // viewPagerLayout is found as a FrameLayout, so any view with this id below the root must be
      // one for the binding to hold it.
      FrameLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after every lookup
      // passed.
      return new V2SearchHomeSearchedProductInfoBinding((LinearLayout) rootView, description,
          recyclerView, title, viewPagerLayout);
    }
    // For example, a missing list gives a message naming jp.seltarel.zenterex:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
