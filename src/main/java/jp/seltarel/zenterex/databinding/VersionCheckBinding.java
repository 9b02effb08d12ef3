/*
 * Binds the version-check screen, a FrameLayout root holding a text view for the current app
 * version and an update button. inflate builds the tree from the layout resource and passes its
 * root to bind. bind looks up both children by id and returns a binding exposing them, or throws
 * naming the first one missing. The binding holds only these references, so callers fill the
 * version text and attach a listener to the button.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class VersionCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currentAppVersionInfo;

  @NonNull
  public final Button newVersionUpdateButton;

  private VersionCheckBinding(@NonNull FrameLayout rootView,
      @NonNull TextView currentAppVersionInfo, @NonNull Button newVersionUpdateButton) {
    this.rootView = rootView;
    this.currentAppVersionInfo = currentAppVersionInfo;
    this.newVersionUpdateButton = newVersionUpdateButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching during inflation the returned view is the layout root; when attachToParent
    // is true it is added to the parent afterwards.
    View root = inflater.inflate(R.layout.activity_version_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionCheckBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // current_app_version_info is checked before new_version_update_button, so if both are absent
    // only the first is reported.
    missingId: {
      id = R.id.current_app_version_info;
      TextView currentAppVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (currentAppVersionInfo == null) {
        break missingId;
      }

      id = R.id.new_version_update_button;
      Button newVersionUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (newVersionUpdateButton == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw ClassCastException.
      return new VersionCheckBinding((FrameLayout) rootView, currentAppVersionInfo,
          newVersionUpdateButton);
    }
    // The id left over from the failed lookup is turned into its resource name, e.g.
    // package:id/new_version_update_button, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
