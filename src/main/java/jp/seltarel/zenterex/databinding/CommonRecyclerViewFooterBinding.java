/*
 * Binds the footer row shown under recycler lists, exposing an empty-state layout, an error
 * message layout with network and not-found texts, and a progress bar for loading more. inflate
 * builds the view tree from the footer layout and delegates to bind. bind resolves the five
 * children by id in field order and then builds the holder. Which of these views is visible is not
 * decided here, since the class only keeps references that stay fixed for the object's life.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CommonRecyclerViewFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout errorMessageView;

  /**
   * Not a child: bind sets it to the root itself, so it and getRoot() are the same FrameLayout.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final ProgressBar moreLoadingProgressBar;

  @NonNull
  public final TextView networkErrorMessage;

  @NonNull
  public final TextView notFoundDataErrorMessage;

  private CommonRecyclerViewFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout errorMessageView,
      @NonNull FrameLayout itemRootView, @NonNull ProgressBar moreLoadingProgressBar,
      @NonNull TextView networkErrorMessage, @NonNull TextView notFoundDataErrorMessage) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorMessageView = errorMessageView;
    this.itemRootView = itemRootView;
    this.moreLoadingProgressBar = moreLoadingProgressBar;
    this.networkErrorMessage = networkErrorMessage;
    this.notFoundDataErrorMessage = notFoundDataErrorMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRecyclerViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRecyclerViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters because attach is false; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_common_recycler_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRecyclerViewFooterBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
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

      // The cast happens between lookups, so a root of another type throws ClassCastException
      // before more_loading_progress_bar is checked.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.more_loading_progress_bar;
      ProgressBar moreLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (moreLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.network_error_message;
      TextView networkErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorMessage == null) {
        break missingId;
      }

      // Last lookup; only when it succeeds are all five children known to be present.
      id = R.id.not_found_data_error_message;
      TextView notFoundDataErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (notFoundDataErrorMessage == null) {
        break missingId;
      }

      return new CommonRecyclerViewFooterBinding((FrameLayout) rootView, emptyView,
          errorMessageView, itemRootView, moreLoadingProgressBar, networkErrorMessage,
          notFoundDataErrorMessage);
    }
    // Reports only the first absent child: if network_error_message and
    // not_found_data_error_message are both absent, the message names network_error_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
