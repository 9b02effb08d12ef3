/*
 * Binds the activity_user_serial_code layout, a FrameLayout root holding one TextView with id
 * user_serial_code_info. Either inflate overload builds the tree and calls bind. bind returns the
 * holder when that view exists and otherwise throws NullPointerException naming the id.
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

public final class UserSerialCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView userSerialCodeInfo;

  private UserSerialCodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView userSerialCodeInfo) {
    this.rootView = rootView;
    this.userSerialCodeInfo = userSerialCodeInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSerialCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSerialCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, so inflate returns the FrameLayout root.
    // addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_serial_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSerialCodeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.user_serial_code_info;
      TextView userSerialCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (userSerialCodeInfo == null) {
        break missingId;
      }

      // Only one lookup is made, so the error path can only ever name user_serial_code_info.
      return new UserSerialCodeBinding((FrameLayout) rootView, userSerialCodeInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
