/*
 * Binds a popup toast layout made of a message text and a close button frame. bind looks up both
 * children by id and throws a NullPointerException naming the first absent one. It then records
 * the FrameLayout root in two fields, the private rootView_ returned by getRoot and the public
 * rootView. Both fields hold the same object, so either reference reaches the same popup content.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ToastPopupWindowTextMessageBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this field apart from the public rootView field, since two
   * fields cannot share a name; bind gives both the same root.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final FrameLayout rootView;

  private ToastPopupWindowTextMessageBinding(@NonNull FrameLayout rootView_,
      @NonNull FrameLayout closeButton, @NonNull TextView messageText,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ToastPopupWindowTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastPopupWindowTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters because attach is false; with attachToParent true it
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.toast_popup_window_text_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastPopupWindowTextMessageBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.close_button;
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // No lookup: the root itself fills the public rootView field, so it and getRoot() are one
      // object.
      FrameLayout rootView_ = (FrameLayout) rootView;

      // The two root arguments cross names at this call: the cast parameter rootView goes to
      // rootView_ and the local rootView_ goes to rootView, and because both refer to the same
      // view the order does not change the result.
      return new ToastPopupWindowTextMessageBinding((FrameLayout) rootView, closeButton,
          messageText, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
