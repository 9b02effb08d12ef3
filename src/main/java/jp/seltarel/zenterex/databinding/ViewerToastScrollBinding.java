/*
 * Binds the viewer toast scroll layout: a FrameLayout root with one ImageView under the id down.
 * bind returns a binding with that view set, or throws a NullPointerException naming down.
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

public final class ViewerToastScrollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView down;

  /**
   * Private, so instances come only from bind, after down has been found.
   */
  private ViewerToastScrollBinding(@NonNull FrameLayout rootView, @NonNull ImageView down) {
    this.rootView = rootView;
    this.down = down;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerToastScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToastScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and attaching is done below. A true attachToParent with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.viewer_toast_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToastScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.down;
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here after down has been found.
      return new ViewerToastScrollBinding((FrameLayout) rootView, down);
    }
    // The only id checked is down, so this message always names R.id.down.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
