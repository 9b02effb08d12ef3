/*
 * Binds the attendance list header: a FrameLayout root holding one resizable image. bind looks up
 * only the image by id and reuses the root as itemRootView. As a result, the only lookup failure
 * is a missing image, which throws a NullPointerException naming that id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ListItemAttendanceHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResizableCustomImageView image;

  /**
   * Same object as rootView, so it equals what getRoot returns.
   */
  @NonNull
  public final FrameLayout itemRootView;

  private ListItemAttendanceHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableCustomImageView image, @NonNull FrameLayout itemRootView) {
    this.rootView = rootView;
    this.image = image;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttendanceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttendanceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The header is inflated unattached and added afterwards, which keeps the returned view the
    // header root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_attendance_recycler_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttendanceHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.image;
      ResizableCustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout; no id lookup happens
      // for it.
      FrameLayout itemRootView = (FrameLayout) rootView;

      return new ListItemAttendanceHeaderBinding((FrameLayout) rootView, image, itemRootView);
    }
    // The single lookup in the block is R.id.image, so this always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
