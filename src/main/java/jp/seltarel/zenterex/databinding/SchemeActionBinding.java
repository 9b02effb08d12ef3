/*
 * Wraps the scheme action activity layout, which binds only its FrameLayout root. inflate builds
 * the layout and passes it to bind, which checks for null and casts.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class SchemeActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SchemeActionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchemeActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchemeActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_scheme_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchemeActionBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check rejects a null root with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SchemeActionBinding((FrameLayout) rootView);
  }
}
