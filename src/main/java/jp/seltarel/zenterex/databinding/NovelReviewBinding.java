/*
 * Wraps the views of the activity_novel_review layout: an error section and a WebView under a
 * FrameLayout root. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * the two children and either returns a binding or throws, naming the first id it could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class NovelReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The error child is held as its own binding, so callers reach its inner views through errorView
   * and not through a plain View.
   */
  @NonNull
  public final WebViewErrorBinding errorView;

  @NonNull
  public final WebView webView;

  private NovelReviewBinding(@NonNull FrameLayout rootView, @NonNull WebViewErrorBinding errorView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovelReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NovelReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only supplies LayoutParams; attaching happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_novel_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovelReviewBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The error child's own binding is built before web_view is looked up.
      WebViewErrorBinding binding_errorView = WebViewErrorBinding.bind(errorView);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This cast requires the root to be a FrameLayout, and it runs only after both children are
      // found.
      return new NovelReviewBinding((FrameLayout) rootView, binding_errorView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
