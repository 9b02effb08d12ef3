/*
 * Binds the custom snackbar layout, a FrameLayout root with a single message TextView. Typed
 * access to the root comes through getRoot and to the message through the public field. The
 * inflate overloads inflate the layout and pass its root to bind, which builds the instance.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AudioBookPlayerCustomSnackbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView customMessage;

  private AudioBookPlayerCustomSnackbarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView customMessage) {
    this.rootView = rootView;
    this.customMessage = customMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioBookPlayerCustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioBookPlayerCustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the parent only supplies layout params. The
    // explicit addView does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_book_player_custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioBookPlayerCustomSnackbarBinding bind(@NonNull View rootView) {
    // With only one required child there is no labeled block, so a missing message view is
    // reported right here by its resource name.
    TextView customMessage = ViewBindings.findChildViewById(rootView, R.id.custom_message);
    if (customMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.custom_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AudioBookPlayerCustomSnackbarBinding((FrameLayout) rootView, customMessage);
  }
}
