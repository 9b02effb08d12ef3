/*
 * Binds a toast layout, a FrameLayout root holding an icon ImageView and a message TextView, to
 * typed fields. bind looks up icon and then message, throwing with the name of the first missing
 * id, and exposes the root twice: through getRoot and as the public toastRootView.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ToastType001Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * The same object as the root view, not a separate child; bind gets it by casting rootView
   * rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout toastRootView;

  private ToastType001Binding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull FrameLayout toastRootView) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.toastRootView = toastRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastType001Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastType001Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_type_001, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastType001Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked before message, so if both are absent the exception names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root itself is this view; a root that is not
      // a FrameLayout throws ClassCastException here.
      FrameLayout toastRootView = (FrameLayout) rootView;

      return new ToastType001Binding((FrameLayout) rootView, icon, message, toastRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
