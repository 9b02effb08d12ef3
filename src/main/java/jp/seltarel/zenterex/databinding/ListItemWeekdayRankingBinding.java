/*
 * Binds the weekday ranking list item, whose one required child is a horizontally scrolling
 * products list. inflate creates the view detached, attaches it only when asked, then calls bind.
 * bind finds the list by id below the root and wraps both in a new binding. It needs a
 * LinearLayout root and throws, naming the missing id's resource, when the list cannot be found.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ForceHorizontalScrollableRecyclerView;

public final class ListItemWeekdayRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ForceHorizontalScrollableRecyclerView horizontalProductsRecyclerView;

  private ListItemWeekdayRankingBinding(@NonNull LinearLayout rootView,
      @NonNull ForceHorizontalScrollableRecyclerView horizontalProductsRecyclerView) {
    this.rootView = rootView;
    this.horizontalProductsRecyclerView = horizontalProductsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWeekdayRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWeekdayRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and the view is added by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_weekday_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWeekdayRankingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    missingId: {
      id = R.id.horizontal_products_recycler_view;
      ForceHorizontalScrollableRecyclerView horizontalProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProductsRecyclerView == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeded, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      return new ListItemWeekdayRankingBinding((LinearLayout) rootView, horizontalProductsRecyclerView);
    }
    // The int id becomes a readable name such as
    // jp.seltarel.zenterex:id/horizontal_products_recycler_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
