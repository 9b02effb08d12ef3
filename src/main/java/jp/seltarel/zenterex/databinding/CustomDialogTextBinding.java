/*
 * Binds the custom_dialog_text layout: a FrameLayout root holding a LinearLayout content area and
 * a DialogTextView. Callers either use inflate, which feeds the inflated root into bind, or call
 * bind directly on a view already inflated from this layout. bind resolves both children by id
 * before the private constructor stores them.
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

public final class CustomDialogTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The content container. bind checks it first, so when both children are absent the error names
   * content rather than text_view.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final DialogTextView textView;

  private CustomDialogTextBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull DialogTextView textView) {
    this.rootView = rootView;
    this.content = content;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, because attaching happens
    // through addView on the next lines. parent must then be non-null.
    View root = inflater.inflate(R.layout.custom_dialog_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }
      DialogTextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
      if (textView == null) {
        id = R.id.text_view;
        break missingId;
      }
      // The root is cast to FrameLayout only after both lookups succeed.
      return new CustomDialogTextBinding((FrameLayout) rootView, content, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
