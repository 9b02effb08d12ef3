/*
 * Binds the reverse-scroll toast, a FrameLayout root holding one image. inflate creates the view
 * detached, adds it to the parent only when asked, and calls bind. bind finds the image below the
 * root, or throws naming the missing id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ViewerToastScrollReverseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView downImage;

  private ViewerToastScrollReverseBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView downImage) {
    this.rootView = rootView;
    this.downImage = downImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerToastScrollReverseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToastScrollReverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs it to be non-null for
    // addView.
    View root = inflater.inflate(R.layout.viewer_toast_scroll_reverse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToastScrollReverseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    missingId: {
      // The downImage field is filled from the id named down.
      id = R.id.down;
      ImageView downImage = ViewBindings.findChildViewById(rootView, id);
      if (downImage == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the image was
      // found.
      return new ViewerToastScrollReverseBinding((FrameLayout) rootView, downImage);
    }
    // A missing image gives a message naming jp.seltarel.zenterex:id/down.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
