/*
 * Binds the views of the present_list_gacha_view_holder layout into one object with a field per
 * view: a LinearLayout root holding a card, a count label and a RecyclerView. Both inflate
 * overloads create the layout and pass its root to bind. bind looks up each child by id in a fixed
 * order and builds the instance only when all three are found. Otherwise it throws, naming the
 * first id that was missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class GachaViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView emptyLayout;

  @NonNull
  public final TextView gachaCount;

  @NonNull
  public final RecyclerView recyclerView;

  private GachaViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView emptyLayout, @NonNull TextView gachaCount,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.gachaCount = gachaCount;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GachaViewHolderBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break the error can name exactly the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.empty_layout;
      MaterialCardView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.gacha_count;
      TextView gachaCount = ViewBindings.findChildViewById(rootView, id);
      if (gachaCount == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded; a root that is not a
      // LinearLayout throws ClassCastException.
      return new GachaViewHolderBinding((LinearLayout) rootView, emptyLayout, gachaCount,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GachaViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GachaViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters without
    // adding the view; attaching happens below instead, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.present_list_gacha_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
