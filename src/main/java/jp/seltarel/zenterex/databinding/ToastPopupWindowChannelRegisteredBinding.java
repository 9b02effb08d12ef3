/*
 * Binds the R.layout.toast_popup_window_channel_registerd layout, a FrameLayout root holding a
 * LinearLayout and three TextViews. bind resolves the four required descendants once by id and
 * either returns a complete binding or throws a NullPointerException naming the first id it could
 * not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ToastPopupWindowChannelRegisteredBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView leftMessage;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView rightMessage;

  private ToastPopupWindowChannelRegisteredBinding(@NonNull FrameLayout rootView,
      @NonNull TextView leftMessage, @NonNull LinearLayout messageLayout,
      @NonNull TextView messageText, @NonNull TextView rightMessage) {
    this.rootView = rootView;
    this.leftMessage = leftMessage;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.rightMessage = rightMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastPopupWindowChannelRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastPopupWindowChannelRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the check below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.toast_popup_window_channel_registerd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastPopupWindowChannelRegisteredBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // id is updated before each lookup, so a break reports the first missing view in the order
    // left_message, message_layout, message_text, right_message.
    missingId: {
      id = R.id.left_message;
      TextView leftMessage = ViewBindings.findChildViewById(rootView, id);
      if (leftMessage == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.right_message;
      TextView rightMessage = ViewBindings.findChildViewById(rootView, id);
      if (rightMessage == null) {
        break missingId;
      }

      // Runs only when all four views were found; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ToastPopupWindowChannelRegisteredBinding((FrameLayout) rootView, leftMessage,
          messageLayout, messageText, rightMessage);
    }
    // Maps the id left by the failed step to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
