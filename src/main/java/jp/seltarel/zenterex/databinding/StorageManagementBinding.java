/*
 * Holds the views of a storage management layout with a LinearLayout root: available and cached
 * size texts, a delete-cache container and an image view. Inflation goes through bind, which
 * requires all four children and then wraps them with the cast root in an immutable binding. The
 * same bind path runs whether the tree comes from inflate or from a view inflated elsewhere.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class StorageManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableSize;

  @NonNull
  public final TextView cachedSize;

  @NonNull
  public final FrameLayout deleteCacheLayout;

  /**
   * Found with R.id.iv_go. Like the other fields, it is non-null in any binding that gets
   * constructed.
   */
  @NonNull
  public final ImageView ivGo;

  private StorageManagementBinding(@NonNull LinearLayout rootView, @NonNull TextView availableSize,
      @NonNull TextView cachedSize, @NonNull FrameLayout deleteCacheLayout,
      @NonNull ImageView ivGo) {
    this.rootView = rootView;
    this.availableSize = availableSize;
    this.cachedSize = cachedSize;
    this.deleteCacheLayout = deleteCacheLayout;
    this.ivGo = ivGo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false means the root's layout attributes are read against the parent's
    // type. Whether the root is added depends only on attachToParent.
    View root = inflater.inflate(R.layout.activity_storage_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorageManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.available_size;
      TextView availableSize = ViewBindings.findChildViewById(rootView, id);
      if (availableSize == null) {
        break missingId;
      }

      id = R.id.cached_size;
      TextView cachedSize = ViewBindings.findChildViewById(rootView, id);
      if (cachedSize == null) {
        break missingId;
      }

      id = R.id.delete_cache_layout;
      FrameLayout deleteCacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteCacheLayout == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all four views exist, so the
      // constructor never receives null.
      id = R.id.iv_go;
      ImageView ivGo = ViewBindings.findChildViewById(rootView, id);
      if (ivGo == null) {
        break missingId;
      }

      return new StorageManagementBinding((LinearLayout) rootView, availableSize, cachedSize,
          deleteCacheLayout, ivGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
