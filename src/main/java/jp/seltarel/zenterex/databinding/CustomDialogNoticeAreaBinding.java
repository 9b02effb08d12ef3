/*
 * Binds the dialog notice area, a FrameLayout root around a LinearLayout content block and three
 * DialogTextView texts: above the title, below it, and the body. inflate builds the tree from the
 * layout resource and passes its root to bind. bind resolves each child by id and, only when all
 * four are present, returns a binding exposing them as non-null public fields. A missing child
 * stops the lookup at once and raises an exception naming its id. The binding is immutable after
 * construction and only holds references into the inflated tree.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView;

public final class CustomDialogNoticeAreaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final DialogTextView textAboveTitle;

  @NonNull
  public final DialogTextView textBelowTitle;

  @NonNull
  public final DialogTextView textView;

  private CustomDialogNoticeAreaBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content, @NonNull DialogTextView textAboveTitle,
      @NonNull DialogTextView textBelowTitle, @NonNull DialogTextView textView) {
    this.rootView = rootView;
    this.content = content;
    this.textAboveTitle = textAboveTitle;
    this.textBelowTitle = textBelowTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogNoticeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogNoticeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent, which is what
    // bind needs; a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.custom_dialog_notice_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogNoticeAreaBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // The lookup order is content, text_above_title, text_below_title, text_view; the first one
    // not found is the one reported.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.text_above_title;
      DialogTextView textAboveTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAboveTitle == null) {
        break missingId;
      }

      id = R.id.text_below_title;
      DialogTextView textBelowTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBelowTitle == null) {
        break missingId;
      }

      id = R.id.text_view;
      DialogTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting fixes the precondition that the layout root is a FrameLayout; otherwise a
      // ClassCastException is thrown.
      return new CustomDialogNoticeAreaBinding((FrameLayout) rootView, content, textAboveTitle,
          textBelowTitle, textView);
    }
    // If, for example, text_below_title is absent, id still holds that id here and the message
    // ends with its resource name, so text_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
