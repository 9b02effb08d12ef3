/*
 * Binds the custom dialog button layout, giving typed access to its button container, content
 * frame, icon and three text views under a FrameLayout root. The inflate overloads inflate without
 * attaching, add the result to parent if asked, and then delegate to bind, so both paths get the
 * same checks. bind resolves six child ids in a fixed order and throws, naming the first that
 * cannot be found.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CustomDialogButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subTextLeft;

  @NonNull
  public final TextView subTextRight;

  @NonNull
  public final TextView textView;

  private CustomDialogButtonBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull FrameLayout content, @NonNull ImageView icon,
      @NonNull TextView subTextLeft, @NonNull TextView subTextRight, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.content = content;
    this.icon = icon;
    this.subTextLeft = subTextLeft;
    this.subTextRight = subTextRight;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and that
    // root is what bind must receive.
    View root = inflater.inflate(R.layout.custom_dialog_button, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved; the error path after the block reads it to name the missing
    // view.
    int id;
    // Any null result breaks here. For example, if only sub_text_right is absent, button_layout
    // through sub_text_left resolve, and id holds sub_text_right's id at the break.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sub_text_left;
      TextView subTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (subTextLeft == null) {
        break missingId;
      }

      id = R.id.sub_text_right;
      TextView subTextRight = ViewBindings.findChildViewById(rootView, id);
      if (subTextRight == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CustomDialogButtonBinding((FrameLayout) rootView, buttonLayout, content, icon,
          subTextLeft, subTextRight, textView);
    }
    // Reached only through a break; the message carries the missing id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
