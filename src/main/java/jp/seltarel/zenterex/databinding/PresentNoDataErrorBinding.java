/*
 * Binds the no-data error layout, a LinearLayout holding one message text view. inflate creates
 * the view detached, adds it to the parent only when asked, and passes it to bind. bind looks the
 * text view up below the root and throws when it is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class PresentNoDataErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  private PresentNoDataErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentNoDataErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from one and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentNoDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only supplies layout params; attachToParent true needs it to be non-null
    // for addView.
    View root = inflater.inflate(R.layout.present_no_data_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentNoDataErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    missingId: {
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the lookup has
      // passed.
      return new PresentNoDataErrorBinding((LinearLayout) rootView, errorText);
    }
    // For example, a missing error_text gives the message naming
    // jp.seltarel.zenterex:id/error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
