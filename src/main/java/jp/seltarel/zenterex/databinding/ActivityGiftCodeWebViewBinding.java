/*
 * Typed view binding for the gift code web view screen: inflate builds the layout tree and bind
 * looks up each required child by id, failing with an exception when one is missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.activity_gift_code_web_view: a LinearLayout root with retryLayout, webView.
 */
public final class ActivityGiftCodeWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebViewErrorBinding retryLayout;

  @NonNull
  public final WebView webView;

  private ActivityGiftCodeWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull WebViewErrorBinding retryLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.retryLayout = retryLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftCodeWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftCodeWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root; attaching happens by hand below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gift_code_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftCodeWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup that fails jumps past the return with id still holding the id it
    // looked for.
    missingId: {
      id = R.id.retry_layout;
      View retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }
      // retry_layout is an included layout, bound through its own binding class.
      WebViewErrorBinding binding_retryLayout = WebViewErrorBinding.bind(retryLayout);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityGiftCodeWebViewBinding((LinearLayout) rootView, binding_retryLayout,
          webView);
    }
    // Turns the failed id into its resource name, e.g. a missing web view gives the full resource
    // name of R.id.web_view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
