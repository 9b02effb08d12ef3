/*
 * Wraps the R.layout.present_list_notice_info_view_holder layout, which exposes no child views, so
 * the binding holds only its FrameLayout root.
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

public final class PresentNoticeInfoViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PresentNoticeInfoViewHolderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentNoticeInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentNoticeInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.present_list_notice_info_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentNoticeInfoViewHolderBinding bind(@NonNull View rootView) {
    // Explicit guard despite the NonNull annotation: a null rootView fails here with the message
    // rootView, whereas casting null would succeed and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed; the cast throws ClassCastException if the layout's root is not
    // a FrameLayout.
    return new PresentNoticeInfoViewHolderBinding((FrameLayout) rootView);
  }
}
