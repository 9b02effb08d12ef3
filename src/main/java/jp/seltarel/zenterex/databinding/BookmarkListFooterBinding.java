/*
 * Holds typed references to the views of the bookmark list footer item: an empty view, an error
 * message view, two error message texts and a loading progress bar. inflate builds the layout with
 * a FrameLayout root and passes it to bind, which can also take a root inflated elsewhere. bind
 * resolves the children in a fixed order and throws a NullPointerException naming the first
 * missing id; after that the object only holds the references.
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

public final class BookmarkListFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout errorMessageView;

  /**
   * Same object as rootView; bind fills it from the root rather than from a child lookup.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final ProgressBar moreLoadingProgressBar;

  @NonNull
  public final TextView networkErrorMessage;

  @NonNull
  public final TextView notFoundDataErrorMessage;

  private BookmarkListFooterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout errorMessageView, @NonNull FrameLayout itemRootView,
      @NonNull ProgressBar moreLoadingProgressBar, @NonNull TextView networkErrorMessage,
      @NonNull TextView notFoundDataErrorMessage) {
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
  public static BookmarkListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflated root, not the parent, is returned and
    // passed to bind; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.list_item_fragment_bookmark_list_recycler_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkListFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of the checks decides which id is reported: if both empty_view and
    // network_error_message are absent, the exit happens at empty_view and only that id is named.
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

      id = R.id.not_found_data_error_message;
      TextView notFoundDataErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (notFoundDataErrorMessage == null) {
        break missingId;
      }

      return new BookmarkListFooterBinding((FrameLayout) rootView, emptyView, errorMessageView,
          itemRootView, moreLoadingProgressBar, networkErrorMessage, notFoundDataErrorMessage);
    }
    // Only reached via break; id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
