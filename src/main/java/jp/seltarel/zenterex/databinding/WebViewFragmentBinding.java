/*
 * Binds the web view fragment layout: a WebView and two error areas, each wrapped in its own
 * WebViewErrorBinding, inside a FrameLayout root. bind finds each child by id, failing with a
 * NullPointerException naming the first missing one, and hands each error area's root to
 * WebViewErrorBinding.bind.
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

public final class WebViewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  /**
   * Nested binding over the web_view_error subtree; zendeskErrorView is a separate instance of the
   * same class over another subtree.
   */
  @NonNull
  public final WebViewErrorBinding webViewError;

  @NonNull
  public final WebViewErrorBinding zendeskErrorView;

  private WebViewFragmentBinding(@NonNull FrameLayout rootView, @NonNull WebView webView,
      @NonNull WebViewErrorBinding webViewError, @NonNull WebViewErrorBinding zendeskErrorView) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewError = webViewError;
    this.zendeskErrorView = zendeskErrorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_common_fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_error;
      // Looked up as a plain View because it is passed on to the nested binding rather than
      // stored.
      View webViewError = ViewBindings.findChildViewById(rootView, id);
      if (webViewError == null) {
        break missingId;
      }
      // Runs before zendesk_error_view is checked; any exception from the nested bind propagates
      // from this call instead of reaching this method's error path.
      WebViewErrorBinding binding_webViewError = WebViewErrorBinding.bind(webViewError);

      id = R.id.zendesk_error_view;
      View zendeskErrorView = ViewBindings.findChildViewById(rootView, id);
      if (zendeskErrorView == null) {
        break missingId;
      }
      WebViewErrorBinding binding_zendeskErrorView = WebViewErrorBinding.bind(zendeskErrorView);

      // Stores the two nested bindings, not the raw error views.
      return new WebViewFragmentBinding((FrameLayout) rootView, webView, binding_webViewError,
          binding_zendeskErrorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
