/*
 * Binds a dialog layout whose FrameLayout root holds a LinearLayout, a LottieAnimationView and a
 * TextView. inflate builds the hierarchy from the layout resource and hands it to bind. bind finds
 * the three children by id in order and throws a NullPointerException naming the first missing
 * one. Only when all three exist is the instance built.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class CustomDialogTimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LottieAnimationView loadingAnimView;

  @NonNull
  public final TextView timerText;

  private CustomDialogTimerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull LottieAnimationView loadingAnimView, @NonNull TextView timerText) {
    this.rootView = rootView;
    this.content = content;
    this.loadingAnimView = loadingAnimView;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the dialog root is created free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params, and attaching is done by the addView
    // below. Passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.custom_dialog_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTimerBinding bind(@NonNull View rootView) {
    int id;
    // For example, if content and loading_anim_view are found but timer_text is not, id still
    // equals R.id.timer_text at the break and the message names it.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loading_anim_view;
      LottieAnimationView loadingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimView == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      return new CustomDialogTimerBinding((FrameLayout) rootView, content, loadingAnimView,
          timerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
