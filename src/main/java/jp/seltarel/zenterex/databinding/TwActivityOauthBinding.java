/*
 * Binds the tw__activity_oauth layout, which has a RelativeLayout root holding a ProgressBar and a
 * WebView found under R.id.tw__spinner and R.id.tw__web_view. inflate creates the tree, and bind
 * checks both children before construction, reporting the first one missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class TwActivityOauthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final WebView webView;

  private TwActivityOauthBinding(@NonNull RelativeLayout rootLayout, @NonNull ProgressBar spinner,
      @NonNull WebView webView) {
    this.rootLayout = rootLayout;
    this.spinner = spinner;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TwActivityOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwActivityOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root, so bind casts the right
    // view. When attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.tw__activity_oauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwActivityOauthBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported in the exception.
    int id;
    missingId: {
      // The spinner is checked first, so if both views are absent the message names the spinner's
      // ID.
      id = R.id.tw__spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tw__web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new TwActivityOauthBinding((RelativeLayout) rootView, spinner, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
