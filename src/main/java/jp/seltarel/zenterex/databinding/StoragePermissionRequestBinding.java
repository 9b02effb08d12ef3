/*
 * Binds the storage permission request layout, a RelativeLayout root with one required Button.
 * inflate builds the tree from R.layout.activity_storage_permission_request, and bind checks for
 * the button before constructing the binding. The root is exposed both by getRoot and as
 * activityStoragePermissionRequest.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class StoragePermissionRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as getRoot(). bind casts the root instead of searching for it, so this field can
   * never be the missing view.
   */
  @NonNull
  public final RelativeLayout activityStoragePermissionRequest;

  @NonNull
  public final Button storagePermissionRequestButton;

  private StoragePermissionRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityStoragePermissionRequest,
      @NonNull Button storagePermissionRequestButton) {
    this.rootView = rootView;
    this.activityStoragePermissionRequest = activityStoragePermissionRequest;
    this.storagePermissionRequestButton = storagePermissionRequestButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoragePermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoragePermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_storage_permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoragePermissionRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast precedes the button lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before storage_permission_request_button is ever checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.storage_permission_request_button;
      Button storagePermissionRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (storagePermissionRequestButton == null) {
        break missingId;
      }

      return new StoragePermissionRequestBinding((RelativeLayout) rootView, rootView_, storagePermissionRequestButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
