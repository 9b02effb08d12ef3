/*
 * Inflates the footer layout list_item_activity_payment_buy_coin_list_recycler_view_footer and
 * binds its LinearLayout root and one TextView. inflate hands the inflated root to bind, which
 * requires the comment child by id and otherwise throws with that id's resource name.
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

public final class BuyCoinListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final LinearLayout itemRootView;

  private BuyCoinListFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView comment,
      @NonNull LinearLayout itemRootView) {
    this.rootView = rootView;
    this.comment = comment;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyCoinListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyCoinListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_activity_payment_buy_coin_list_recycler_view_footer, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; the inflater was passed false, so the root is never
      // added twice.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyCoinListFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
    int id;
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // The root itself is the item view, so itemRootView and getRoot() return the same object.
      // ViewBindings.findChildViewById searches only the root's children, which is why the root is
      // cast here rather than found by id.
      LinearLayout itemRootView = (LinearLayout) rootView;

      return new BuyCoinListFooterBinding((LinearLayout) rootView, comment, itemRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
