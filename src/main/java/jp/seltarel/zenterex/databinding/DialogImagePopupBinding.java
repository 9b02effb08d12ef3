/*
 * Binds the image popup dialog layout: a LinearLayout root containing an image, a checkbox row
 * with its own icon and label, a close control and an outer container, each typed as the layout
 * declares it. Both inflate methods end in bind, which needs all six child ids to resolve and
 * otherwise throws, naming the first absent one.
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
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class DialogImagePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so no CheckBox or Button API is reachable through this field or
   * closeButton.
   */
  @NonNull
  public final LinearLayout checkbox;

  @NonNull
  public final ImageView checkboxImage;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final ResizableCustomImageView image;

  @NonNull
  public final LinearLayout outer;

  private DialogImagePopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout checkbox,
      @NonNull ImageView checkboxImage, @NonNull TextView checkboxText,
      @NonNull LinearLayout closeButton, @NonNull ResizableCustomImageView image,
      @NonNull LinearLayout outer) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxImage = checkboxImage;
    this.checkboxText = checkboxText;
    this.closeButton = closeButton;
    this.image = image;
    this.outer = outer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no container to produce layout params
    // from, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_popup, parent, false);
    // parent must be non-null here; the inflate above used attachToRoot false, so the root is
    // added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run checkbox, checkbox_image, checkbox_text, close_button, image, outer; the first
    // null stops the sequence and leaves id pointing at it.
    missingId: {
      id = R.id.checkbox;
      LinearLayout checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_image;
      ImageView checkboxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkboxImage == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ResizableCustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.outer;
      LinearLayout outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root isn't a LinearLayout, which is a
      // separate failure from a missing child.
      return new DialogImagePopupBinding((LinearLayout) rootView, checkbox, checkboxImage,
          checkboxText, closeButton, image, outer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
