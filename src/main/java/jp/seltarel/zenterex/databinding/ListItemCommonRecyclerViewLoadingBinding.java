/*
 * Binds list_item_common_recycler_view_loading, a FrameLayout that contains a ProgressBar with the
 * id more_loading_progress_bar. bind reuses the root itself as itemRootView and looks up only the
 * progress bar. If the progress bar is absent, bind throws with its resource name. The inflate
 * overloads build the tree first and then call bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ListItemCommonRecyclerViewLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the private root, because bind passes rootView for both, so changes through
   * either reference affect one view.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final ProgressBar moreLoadingProgressBar;

  private ListItemCommonRecyclerViewLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView, @NonNull ProgressBar moreLoadingProgressBar) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.moreLoadingProgressBar = moreLoadingProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonRecyclerViewLoadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonRecyclerViewLoadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attaching is left to the addView step.
    View root = inflater.inflate(R.layout.list_item_common_recycler_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonRecyclerViewLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup or id is needed here because the item root is the root view itself; the cast
      // throws ClassCastException before any lookup runs if the root is not a FrameLayout.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.more_loading_progress_bar;
      ProgressBar moreLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (moreLoadingProgressBar == null) {
        // Apart from the return, this break is the only way out of the block, so when the message
        // is built id holds more_loading_progress_bar.
        break missingId;
      }

      return new ListItemCommonRecyclerViewLoadingBinding((FrameLayout) rootView, itemRootView,
          moreLoadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
