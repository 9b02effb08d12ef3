/*
 * Binds layout download_product_item_data_empty_holder_online_sub_header. It exposes the root
 * FrameLayout, both through getRoot and as itemRootView, and one TextView with id title. inflate
 * creates the layout and calls bind, which throws if title is not found under the root.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DownloadProductEmptyHolderSubHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root, kept as a named field so callers can reach it the same way they
   * reach title.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final TextView title;

  private DownloadProductEmptyHolderSubHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProductEmptyHolderSubHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProductEmptyHolderSubHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_product_item_data_empty_holder_online_sub_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProductEmptyHolderSubHeaderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the throw after the block can name it.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before title is checked.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DownloadProductEmptyHolderSubHeaderBinding((FrameLayout) rootView, itemRootView,
          title);
    }
    // Reached only through the break above, so id here is always R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
