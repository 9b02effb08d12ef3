/*
 * Wraps the tree of R.layout.v2_common_fragment_fixed_web_view, holding a FixedWebView and two
 * separate error sections. Each error section is wrapped in its own WebViewErrorBinding. bind
 * resolves the web view first, then web_view_error, then zendesk_error_view. Each error view is
 * bound as soon as it is found, before the next lookup runs. Any missing id stops the process with
 * a NullPointerException that names the first absent id.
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

/**
 * バインドクラス
 */
public final class FragmentFixedWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FixedWebView webView;

  /**
   * Nested binding for the error section with id web_view_error.
   */
  @NonNull
  public final WebViewErrorBinding webViewError;

  /**
   * A second, independent WebViewErrorBinding over a different view; it shares its type with
   * webViewError but wraps other view instances.
   */
  @NonNull
  public final WebViewErrorBinding zendeskErrorView;

  private FragmentFixedWebViewBinding(@NonNull FrameLayout root, @NonNull FixedWebView webView,
      @NonNull WebViewErrorBinding webViewError, @NonNull WebViewErrorBinding zendeskErrorView) {
    this.root = root;
    this.webView = webView;
    this.webViewError = webViewError;
    this.zendeskErrorView = zendeskErrorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFixedWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to derive layout params and attaches afterwards when asked; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.v2_common_fragment_fixed_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedWebViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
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
      // Wraps the first error view before the second lookup, so any exception from this nested
      // bind reaches the caller before zendesk_error_view is checked.
      WebViewErrorBinding binding_webViewError = WebViewErrorBinding.bind(webViewError);

      id = R.id.zendesk_error_view;
      View zendeskErrorView = ViewBindings.findChildViewById(rootView, id);
      if (zendeskErrorView == null) {
        break missingId;
      }
      // The second nested bind runs on its own view, so the two error bindings never hold the same
      // child views.
      WebViewErrorBinding binding_zendeskErrorView = WebViewErrorBinding.bind(zendeskErrorView);

      // The root must be a FrameLayout; with all three views found, a ClassCastException is the
      // only remaining way this line can fail.
      return new FragmentFixedWebViewBinding((FrameLayout) rootView, webView, binding_webViewError,
          binding_zendeskErrorView);
    }
    // Example: if only zendesk_error_view is absent, the web view and the first error binding have
    // already been created, and that id's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
