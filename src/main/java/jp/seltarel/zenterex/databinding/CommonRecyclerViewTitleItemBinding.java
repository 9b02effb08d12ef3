/*
 * Binds the list_item_common_recycler_view_title layout and exposes its LinearLayout root twice,
 * as getRoot() and as itemRootView, alongside the title TextView found beneath it. inflate and
 * bind share one path that ends in bind.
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

public final class CommonRecyclerViewTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView title;

  private CommonRecyclerViewTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRecyclerViewTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRecyclerViewTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null for addView.
    View view = inflater.inflate(R.layout.list_item_common_recycler_view_title, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CommonRecyclerViewTitleItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // itemRootView is the root itself, not a child lookup, so it cannot be missing. Only a root
      // that is not a LinearLayout fails here, with ClassCastException.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommonRecyclerViewTitleItemBinding((LinearLayout) rootView, itemRootView, title);
    }
    // Reached only when title is not found, so id here is always R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
