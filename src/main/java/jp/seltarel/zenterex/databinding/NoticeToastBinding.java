/*
 * Inflates R.layout.dialog_notice_toast and binds its LinearLayout root, a close ImageView and a
 * message TextView. bind looks up notice_toast_close and then notice_toast_text. It returns an
 * instance only when both exist, and otherwise throws with the missing id's resource name.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class NoticeToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noticeToastClose;

  @NonNull
  public final TextView noticeToastText;

  private NoticeToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView noticeToastClose,
      @NonNull TextView noticeToastText) {
    this.rootView = rootView;
    this.noticeToastClose = noticeToastClose;
    this.noticeToastText = noticeToastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeToastBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notice_toast, parent, false);
    if (attachToParent) {
      // The inflater was given false, so this addView is the only attach and happens only when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeToastBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
    int id;
    missingId: {
      // Close is checked first, so when both ids are missing the message names notice_toast_close.
      id = R.id.notice_toast_close;
      ImageView noticeToastClose = ViewBindings.findChildViewById(rootView, id);
      if (noticeToastClose == null) {
        break missingId;
      }

      id = R.id.notice_toast_text;
      TextView noticeToastText = ViewBindings.findChildViewById(rootView, id);
      if (noticeToastText == null) {
        break missingId;
      }

      // The cast assumes dialog_notice_toast's top element is a LinearLayout; another root type
      // throws ClassCastException.
      return new NoticeToastBinding((LinearLayout) rootView, noticeToastClose, noticeToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
