/*
 * Binds the dialog_my_home_tutorial layout, whose LinearLayout root holds a LinearLayout close
 * button and a LottieAnimationView, to typed fields. inflate builds the tree and passes its root
 * to bind. bind requires both children; otherwise it throws a NullPointerException that names the
 * missing resource.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class DialogMyHomeTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final LottieAnimationView lottie;

  private DialogMyHomeTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout closeButton, @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyHomeTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyHomeTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView, not by the inflater, so the inflated root reaches bind
    // instead of the parent.
    View root = inflater.inflate(R.layout.dialog_my_home_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyHomeTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, close_button then lottie, and the first one absent is the
    // one reported, since id still holds it.
    missingId: {
      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.lottie;
      // The assignment to LottieAnimationView casts the found view, so a view of another class at
      // this ID throws ClassCastException.
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast fails.
      return new DialogMyHomeTutorialBinding((LinearLayout) rootView, closeButton, lottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
