/*
 * Binds the unlimited_view_timer_view layout: a FrameLayout root holding a BlurView and two text
 * views for minutes and seconds. inflate builds the tree and optionally adds it to a parent. bind
 * then looks up blur_view, minute_text and second_text in that order, and either returns a binding
 * holding all three or throws naming the first one not found.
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

import eightbitlab.com.blurview.BlurView;

import jp.seltarel.zenterex.R;

public final class UnlimitedViewTimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the reference is held; no BlurView setup happens in this code.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final TextView secondText;

  private UnlimitedViewTimerBinding(@NonNull FrameLayout rootView, @NonNull BlurView blurView,
      @NonNull TextView minuteText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.minuteText = minuteText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedViewTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedViewTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. A true attachToParent needs a
    // non-null parent for addView.
    View view = inflater.inflate(R.layout.unlimited_view_timer_view, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static UnlimitedViewTimerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported when that view is missing.
    int id;
    // id is set before each lookup, so a break leaves it at the first missing view. For example,
    // when only second_text is absent, blur_view and minute_text are found and id ends as
    // R.id.second_text.
    missingId: {
      id = R.id.blur_view;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.minute_text;
      TextView minuteText = ViewBindings.findChildViewById(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast needs the layout's top view to be a
      // FrameLayout.
      return new UnlimitedViewTimerBinding((FrameLayout) rootView, blurView, minuteText,
          secondText);
    }
    // getResourceName turns the int id into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
