/*
 * Binds a LinearLayout-rooted error panel to typed fields for the panel itself, a message text and
 * a retry button. inflate inflates the layout resource and passes the root to bind. bind looks up
 * the message and then the button, throwing with the resource name of the first absent one.
 * getRoot and errorLayout refer to the same LinearLayout.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class WebViewErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button retryButton;

  private WebViewErrorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorMessage, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the new root is what bind sees. A non-null parent is still
    // required when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.web_view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewErrorBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      // errorLayout is the root cast to LinearLayout, not a looked-up child. That cast is the one
      // failure here that does not go through the missing-ID path.
      LinearLayout errorLayout = (LinearLayout) rootView;

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // If error_message was found but retry_button is absent, id is left at R.id.retry_button and
      // the exception names that ID.
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // errorLayout and the root are passed as the same object, so both fields point at one view.
      return new WebViewErrorBinding((LinearLayout) rootView, errorLayout, errorMessage,
          retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
