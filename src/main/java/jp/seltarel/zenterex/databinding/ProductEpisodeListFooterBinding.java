/*
 * Gives typed access to the footer of the product episode list layout: a FrameLayout root, also
 * exposed as itemRootView, an emptyView LinearLayout, an errorMessageView LinearLayout and a
 * ProgressBar. bind checks all three children before it builds the holder, so every field is
 * non-null. inflate only creates the tree and passes it on.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ProductEpisodeListFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout errorMessageView;

  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final ProgressBar moreLoadingProgressBar;

  private ProductEpisodeListFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout errorMessageView,
      @NonNull FrameLayout itemRootView, @NonNull ProgressBar moreLoadingProgressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorMessageView = errorMessageView;
    this.itemRootView = itemRootView;
    this.moreLoadingProgressBar = moreLoadingProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductEpisodeListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductEpisodeListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params taken from parent.
    // The root is then added only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_footer,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductEpisodeListFooterBinding bind(@NonNull View rootView) {
    int id;
    // Checks run empty_view, error_message_view, more_loading_progress_bar. The first absent one
    // ends the block with id still set to it.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_message_view;
      LinearLayout errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      // The cast sits after two lookups, so a missing empty or error view is reported before a
      // root of the wrong type throws ClassCastException.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.more_loading_progress_bar;
      ProgressBar moreLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (moreLoadingProgressBar == null) {
        break missingId;
      }

      return new ProductEpisodeListFooterBinding((FrameLayout) rootView, emptyView, errorMessageView, itemRootView, moreLoadingProgressBar);
    }
    // For example, if only the progress bar is absent, id is R.id.more_loading_progress_bar and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
