/*
 * Wraps the tree of R.layout.dialog_loading, a FrameLayout root holding one required image view
 * with id indicator_image_view. inflate builds the tree and delegates to bind. bind looks up that
 * image below the root and either returns the binding or throws a NullPointerException with the
 * id's resource name.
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

/**
 * バインドクラス
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Image view for the loading indicator; it is the only child this binding holds.
   */
  @NonNull
  public final ImageView indicatorImageView;

  private DialogLoadingBinding(@NonNull FrameLayout root, @NonNull ImageView indicatorImageView) {
    this.root = root;
    this.indicatorImageView = indicatorImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to obtain layout params; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicator_image_view;
      // Searches below rootView only.
      ImageView indicatorImageView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImageView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type fails with ClassCastException.
      return new DialogLoadingBinding((FrameLayout) rootView, indicatorImageView);
    }
    // Only the indicator id can be missing, so it is the one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
