/*
 * Wraps the floating-button layout, a RelativeLayout root holding a balloon container with its
 * text, a click image and a Lottie animation view, in one object whose public fields give typed
 * access to those four children. Callers either inflate the layout through an inflate overload,
 * which ends in bind, or pass an already inflated root to bind directly. bind is the only caller
 * of the private constructor, so every instance has all four children set.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class AdFloatingButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout balloonLayout;

  @NonNull
  public final TextView balloonViewText;

  @NonNull
  public final ImageView clickView;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Reached only from bind after every lookup has succeeded, so no field is ever null.
   */
  private AdFloatingButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout balloonLayout, @NonNull TextView balloonViewText,
      @NonNull ImageView clickView, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.balloonLayout = balloonLayout;
    this.balloonViewText = balloonViewText;
    this.clickView = clickView;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFloatingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFloatingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false here and done by addView below, which throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.view_ad_floating_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdFloatingButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id holding the
    // missing child's id. Lookups run in field-name order, so when several children are missing
    // only the first in that order is reported.
    missingId: {
      id = R.id.balloon_layout;
      ConstraintLayout balloonLayout = ViewBindings.findChildViewById(rootView, id);
      if (balloonLayout == null) {
        break missingId;
      }

      id = R.id.balloon_view_text;
      TextView balloonViewText = ViewBindings.findChildViewById(rootView, id);
      if (balloonViewText == null) {
        break missingId;
      }

      id = R.id.click_view;
      ImageView clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, and it throws ClassCastException if
      // the root is not a RelativeLayout.
      return new AdFloatingButtonBinding((RelativeLayout) rootView, balloonLayout, balloonViewText,
          clickView, lottieView);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
