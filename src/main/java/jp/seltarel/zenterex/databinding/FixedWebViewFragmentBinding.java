/*
 * Holds typed references to the views of the common_fragment_fixed_web_view layout. Both inflate
 * overloads parse the layout and pass its root to bind. bind looks up the web view and the
 * included error layout by id and fails with the missing id's resource name if either is absent.
 * bind also works on a view tree that was inflated elsewhere.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.FixedWebView;

public final class FixedWebViewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FixedWebView webView;

  @NonNull
  public final WebViewErrorBinding webViewError;

  private FixedWebViewFragmentBinding(@NonNull FrameLayout rootView, @NonNull FixedWebView webView,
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
  public static FixedWebViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixedWebViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and attaching happens below, so
    // bind always receives the layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_fragment_fixed_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedWebViewFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.web_view;
      FixedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_error;
      View webViewError = ViewBindings.findChildViewById(rootView, id);
      if (webViewError == null) {
        break missingId;
      }
      // The error child is the root of an included layout, so its own binding resolves that
      // layout's children and can throw for them too.
      WebViewErrorBinding binding_webViewError = WebViewErrorBinding.bind(webViewError);

      return new FixedWebViewFragmentBinding((FrameLayout) rootView, webView,
          binding_webViewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
