/*
 * Binds the cover popup layout: a FrameLayout root holding a close ImageView, a
 * ResizableCustomImageView, a LinearLayout and a ProgressBar. Both inflate overloads end in bind.
 * bind checks the four ids in order and either builds the binding with all of them or throws a
 * NullPointerException naming the first one missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class DialogCoverPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Declared as the app's ResizableCustomImageView. A view of another class under this id makes
   * the assignment in bind throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ResizableCustomImageView image;

  /**
   * A LinearLayout found by id. It is a different view from rootView, which bind casts to
   * FrameLayout.
   */
  @NonNull
  public final LinearLayout outer;

  @NonNull
  public final ProgressBar progressView;

  private DialogCoverPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
      @NonNull ResizableCustomImageView image, @NonNull LinearLayout outer,
      @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.image = image;
    this.outer = outer;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoverPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoverPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams matching the parent,
    // while attaching is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_cover_popup, parent, false);
    // Requires a non-null parent when the flag is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after the attach, so a layout with a missing view is still left inside parent
    // when bind throws.
    return bind(root);
  }

  @NonNull
  public static DialogCoverPopupBinding bind(@NonNull View rootView) {
    int id;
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
      LinearLayout outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root cast runs last. A root that is not a FrameLayout throws ClassCastException here
      // even though all four children were found.
      return new DialogCoverPopupBinding((FrameLayout) rootView, closeButton, image, outer,
          progressView);
    }
    // For example, if progress_view is absent, the other three lookups pass, id stays at
    // R.id.progress_view, and the message names that resource in the form
    // package:id/progress_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
