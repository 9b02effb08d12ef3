/*
 * Wraps the custom_dialog_time_saving layout: a FrameLayout root holding a RelativeLayout content
 * area and a DialogTimeSavingCounterView. Either inflate overload builds the tree, using the
 * parent only for layout params, optionally adds it to that parent, and then calls bind. bind
 * looks up content first and the counter view second. The first one not found is named in the
 * NullPointerException it throws.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTimeSavingCounterView;

public final class CustomDialogTimeSavingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final DialogTimeSavingCounterView timeSavingView;

  private CustomDialogTimeSavingBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout content, @NonNull DialogTimeSavingCounterView timeSavingView) {
    this.rootView = rootView;
    this.content = content;
    this.timeSavingView = timeSavingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTimeSavingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTimeSavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever the caller asked, and the manual addView below does the
    // attaching. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dialog_time_saving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTimeSavingBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This is reached only when content was found, so a failure here reports time_saving_view.
      id = R.id.time_saving_view;
      DialogTimeSavingCounterView timeSavingView = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new CustomDialogTimeSavingBinding((FrameLayout) rootView, content, timeSavingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
