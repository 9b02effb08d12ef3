/*
 * Binds the three required children of the dialog_tutorial_view_in_pager layout under a
 * ConstraintLayout root: a LinearLayout exposed as button, an ImageView and a TextView.
 * Construction always runs from inflate to bind to the private constructor, so every public field
 * is non-null once an instance exists. bind checks the ids in the order button, image, text_view
 * and stops at the first one not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DialogTutorialViewInPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textView;

  private DialogTutorialViewInPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout button, @NonNull ImageView image, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialViewInPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTutorialViewInPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached by the inflater, so the returned view
    // is this layout's root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tutorial_view_in_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialViewInPagerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // The lookup result is assigned to LinearLayout, so a view with this id but another class
      // throws ClassCastException instead of taking the missing-id path.
      id = R.id.button;
      LinearLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new DialogTutorialViewInPagerBinding((ConstraintLayout) rootView, button, image,
          textView);
    }
    // This point is reached only through a break. For example, if button and image exist but
    // text_view does not, the message names text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
