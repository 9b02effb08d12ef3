/*
 * Binds the web-view fragment layout. inflate builds a FrameLayout tree, and bind resolves the
 * WebView and the web_view_error child, wrapping the latter in its own WebViewErrorBinding before
 * constructing the holder. A missing child stops bind with a NullPointerException naming its id.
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

public final class CommonFragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  /**
   * Holds the nested binding for the web_view_error child rather than the raw view.
   */
  @NonNull
  public final WebViewErrorBinding webViewError;

  private CommonFragmentWebViewBinding(@NonNull FrameLayout rootView, @NonNull WebView webView,
      @NonNull WebViewErrorBinding webViewError) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewError = webViewError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.common_fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFragmentWebViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_error;
      View webViewError = ViewBindings.findChildViewById(rootView, id);
      if (webViewError == null) {
        break missingId;
      }
      // Runs only after the null check, so WebViewErrorBinding.bind never receives null.
      WebViewErrorBinding binding_webViewError = WebViewErrorBinding.bind(webViewError);

      return new CommonFragmentWebViewBinding((FrameLayout) rootView, webView,
          binding_webViewError);
    }
    // id is either web_view or web_view_error, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
