/*
 * Binds the dialog_cross_popup_image_type layout: a RelativeLayout root with three required
 * children, closeButton, image and outer. inflate creates the root and hands it to bind, which
 * finds the children by ID in that order. It builds the binding only when all three exist;
 * otherwise it throws with the missing ID's resource name.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class DialogCrossPopupImageTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ResizableCustomImageView image;

  @NonNull
  public final FrameLayout outer;

  private DialogCrossPopupImageTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ResizableCustomImageView image,
      @NonNull FrameLayout outer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.image = image;
    this.outer = outer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCrossPopupImageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCrossPopupImageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root instead of the parent. attachToParent
    // set to true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cross_popup_image_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCrossPopupImageTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each break leaves the block with id set to the lookup that failed; the block ends in a
    // return, so success never reaches the throw below.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ResizableCustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.outer;
      FrameLayout outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new DialogCrossPopupImageTypeBinding((RelativeLayout) rootView, closeButton, image,
          outer);
    }
    // Converts the numeric ID into its full resource name for the message, for example one ending
    // in "id/outer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
